/*
 * Backs a ListView of geographic areas, showing each area's name under a letter header. The header
 * appears only on the first row and on rows whose letter differs from the previous row's. The
 * letter is the area's first letter in upper case; anything outside A to Z, and any area with an
 * empty name, falls under '#'. getPositionForSection maps a letter back to the first row that
 * carries it, for section-index scrolling.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.models.GeoArea;
import com.ixdelin.mobile.module.common.CommonResources;
import com.ixdelin.mobile.module.common.utils.ViewUtils;

import java.util.List;

public class DistrictAdapter extends BaseAdapter implements SectionIndexer {

    private List<GeoArea> areas;

    private Context context;

    public DistrictAdapter(Context context, List<GeoArea> areas) {
        this.context = context;
        this.areas = areas;
    }

    @Override
    public boolean isEmpty() {
        // Returns true for a null list as well as an empty one.
        return !(areas != null && areas.size() > 0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GeoArea district = areas.get(position);
        View view = convertView;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(
                    CommonResources.Layouts.mcommon_item_district, null);
        }
        TextView catalog = (TextView) ViewUtils.get(view, CommonResources.Ids.district_catalog);
        TextView nameTv = (TextView) ViewUtils.get(view, CommonResources.Ids.district_name);

        // 目录名称取首字母，非 A-Z 时归入 #
        String catalogStr = "#";
        if (!TextUtils.isEmpty(district.getName())) {
            catalogStr = district.getFirstLetter().toUpperCase();
            if (catalogStr.charAt(0) < 'A' || catalogStr.charAt(0) > 'Z') {
                catalogStr = "#";
            }
        }

        // With rows keyed B, B, C, position 0 shows "B". Position 1 hides its header because its
        // key matches row 0. Position 2 shows "C".
        if (position == 0) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(catalogStr);
        } else {
            // The previous row's key is computed with the same rules, so the comparison matches
            // the header that row displayed.
            String previousCatalogStr;
            GeoArea previousDistrict = areas.get(position - 1);
            previousCatalogStr = "#";
            if (!TextUtils.isEmpty(previousDistrict.getName())) {
                previousCatalogStr = previousDistrict.getFirstLetter().toUpperCase();
                if (previousCatalogStr.charAt(0) < 'A' || previousCatalogStr.charAt(0) > 'Z') {
                    previousCatalogStr = "#";
                }
            }

            if (catalogStr.equals(previousCatalogStr)) {
                catalog.setVisibility(View.GONE);
            } else {
                catalog.setVisibility(View.VISIBLE);
                catalog.setText(catalogStr);
            }
        }

        nameTv.setText(district.getName());
        return view;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans every row, comparing the first char of each row's key with section as a char code.
        // Section 'C' (67) returns the first row keyed C, and a section that matches no row
        // returns 0.
        for (int i = 0; i < areas.size(); i++) {
            String sortStr = areas.get(i).getFirstLetter().toUpperCase();
            // Here the emptiness test applies to the letter itself, not to the name.
            if (TextUtils.isEmpty(sortStr) || sortStr.charAt(0) < 'A' || sortStr.charAt(0) > 'Z') {
                sortStr = "#";
            }
            if (sortStr.toUpperCase().charAt(0) == section) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

}
