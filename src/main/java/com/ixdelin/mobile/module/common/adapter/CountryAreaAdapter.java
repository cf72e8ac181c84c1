/*
 * Lists country or area entries with name and code and shows a letter header above the first row
 * of each group. A row's key is the upper-cased first letter of the name's pinyin, or "#" when the
 * name is empty or the letter is outside A to Z. A header shows when the key differs from the
 * previous row's, so the list must be sorted by that key for each letter to appear once.
 * getPositionForSection lets an index bar jump to the first row starting with a given character.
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
import com.ixdelin.mobile.module.common.utils.PinyinUtils;
import com.ixdelin.mobile.module.common.models.CountryArea;

import java.util.List;

public class CountryAreaAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private List<CountryArea> areas;

    public CountryAreaAdapter(Context context, List<CountryArea> areas) {
        this.context = context;
        this.areas = areas;
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryViewHolder holder;
        CountryArea countryArea = areas.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.mcommon_item_country_select, null);
            holder = new CountryViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.item_country_select_name);
            holder.codeView = (TextView) convertView.findViewById(R.id.item_country_select_no);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_country_select_title);
            convertView.setTag(holder);
        } else {
            holder = (CountryViewHolder) convertView.getTag();
        }

        // For example, a name whose pinyin starts with "z" is grouped under "Z", and one starting
        // with a digit under "#".
        String firstPinyin = "#";
        if (!TextUtils.isEmpty(countryArea.getCountry())) {
            firstPinyin = PinyinUtils.getPinyin(countryArea.getCountry()).substring(0, 1).toUpperCase();
            char firstChar = firstPinyin.charAt(0);
            if (firstChar < 'A' || firstChar > 'Z') {
                firstPinyin = "#";
            }
        }
        // The first row always shows its header.
        if (position == 0) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(firstPinyin);
        } else {
            // The previous row's key is rebuilt with the same rule rather than stored, so each
            // bind converts two names to pinyin.
            CountryArea previous = areas.get(position - 1);
            String prePinyin = "#";
            if (!TextUtils.isEmpty(previous.getCountry())) {
                prePinyin = PinyinUtils.getPinyin(previous.getCountry()).substring(0, 1).toUpperCase();
                char preChar = prePinyin.charAt(0);
                if (preChar < 'A' || preChar > 'Z') {
                    prePinyin = "#";
                }
            }
            if (firstPinyin.equals(prePinyin)) {
                holder.titleView.setVisibility(View.GONE);
            } else {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(firstPinyin);
            }
        }

        holder.nameView.setText(countryArea.getCountry());
        holder.codeView.setText(countryArea.getCode());
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        // A linear scan compares the upper-cased first pinyin character with sectionIndex as a
        // char code; e.g. 66 matches the first row keyed "B". Characters outside A to Z are not
        // turned into "#" here, and an empty name compares as '#'. With no match the method
        // returns 0.
        for (int i = 0; i < areas.size(); i++) {
            CountryArea area = areas.get(i);
            String pinyin = "#";
            if (!TextUtils.isEmpty(area.getCountry())) {
                pinyin = PinyinUtils.getPinyin(area.getCountry());
            }
            String sortStr = pinyin.substring(0, 1);
            if (sortStr.toUpperCase().charAt(0) == sectionIndex) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public boolean isEmpty() {
        // Treats a null list as empty.
        return areas == null || areas.size() == 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0.
        return 0;
    }

    static class CountryViewHolder {
        TextView nameView;
        TextView codeView;
        TextView titleView;
    }
}
