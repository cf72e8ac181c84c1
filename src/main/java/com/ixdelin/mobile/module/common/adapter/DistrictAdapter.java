/*
 * Lists districts by name and shows a letter header above the first row of each group. The group
 * key is the upper-cased first pinyin letter of the name, or "#" when the name is empty or the
 * letter is outside A to Z. A header shows only when the key differs from the previous row's, so
 * the list must already be sorted by that key. Reused rows are searched with ViewUtils.get instead
 * of a holder class.
 */
package com.ixdelin.mobile.module.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.R;
import com.ixdelin.mobile.module.common.utils.ViewUtils;
import com.ixdelin.mobile.module.common.utils.PinyinUtils;
import com.ixdelin.mobile.module.common.widget.wheel.model.District;

import java.util.List;

public class DistrictAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private List<District> districts;

    public DistrictAdapter(Context context, List<District> districts) {
        this.context = context;
        this.districts = districts;
    }

    @Override
    public int getCount() {
        return districts.size();
    }

    @Override
    public Object getItem(int position) {
        return districts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEmpty() {
        return districts == null || districts.size() == 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        District district = districts.get(position);
        if (convertView == null) {
            // Inflated with a null parent, so the item root's XML layout params are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.mcommon_item_district, null);
        }
        // Both views are looked up through ViewUtils.get on every bind, for new and recycled rows
        // alike.
        TextView tvCatalog = (TextView) ViewUtils.get(convertView, R.id.district_catalog);
        TextView tvTitle = (TextView) ViewUtils.get(convertView, R.id.district_name);

        String firstPinyin = "#";
        if (!TextUtils.isEmpty(district.name)) {
            String pinyin = PinyinUtils.getPinyin(district.name);
            // For example, pinyin "beijing" gives "B"; a first character that is not a Latin
            // letter falls back to "#".
            firstPinyin = pinyin.substring(0, 1).toUpperCase();
            char firstChar = firstPinyin.charAt(0);
            if (firstChar < 'A' || firstChar > 'Z') {
                firstPinyin = "#";
            }
        }

        // The first row always shows its header.
        if (position == 0) {
            tvCatalog.setVisibility(View.VISIBLE);
            tvCatalog.setText(firstPinyin);
        } else {
            District previous = districts.get(position - 1);
            String prePinyin = "#";
            if (!TextUtils.isEmpty(previous.name)) {
                String pinyin = PinyinUtils.getPinyin(previous.name);
                prePinyin = pinyin.substring(0, 1).toUpperCase();
                char preChar = prePinyin.charAt(0);
                if (preChar < 'A' || preChar > 'Z') {
                    prePinyin = "#";
                }
            }
            // Matching keys hide the header, so it shows once for each run of rows with the same
            // key.
            if (firstPinyin.equals(prePinyin)) {
                tvCatalog.setVisibility(View.GONE);
            } else {
                tvCatalog.setVisibility(View.VISIBLE);
                tvCatalog.setText(firstPinyin);
            }
        }

        tvTitle.setText(district.name);

        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        // A linear scan returns the first row whose upper-cased first pinyin character equals
        // sectionIndex as a char code, e.g. 72 for "H". An empty name compares as '#', and no
        // match returns 0.
        for (int i = 0; i < districts.size(); i++) {
            District area = districts.get(i);
            String pinyin = "#";
            if (!TextUtils.isEmpty(area.name)) {
                pinyin = PinyinUtils.getPinyin(area.name);
            }
            String sortStr = pinyin.substring(0, 1);
            if (sortStr.toUpperCase().charAt(0) == sectionIndex) {
                return i;
            }
        }

        return 0;
    }

}
