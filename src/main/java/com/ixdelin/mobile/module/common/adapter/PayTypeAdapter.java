/*
 * Lists payment methods for a single-choice picker and tracks which one is selected. The
 * constructor fills the list with built-in methods switched on by integer resources. setPayTypeIds
 * then narrows and reorders that list to the ids a caller supplies, and addThirdPartyPays appends
 * channels described by remote data. Each PayType carries its own selected flag and selectedIndex
 * mirrors its position: selectPayType moves both together, and the getters read through
 * selectedIndex.
 */
package com.ixdelin.mobile.module.common.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.R;
import com.ixdelin.mobile.module.common.utils.ImageLoader;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;
import com.ixdelin.mobile.module.common.models.ThridPay;

import java.util.ArrayList;
import java.util.List;

public class PayTypeAdapter extends BaseAdapter {

    private List<PayType> payTypes;
    /**
     * Position of the flagged entry. It starts at 0, which matches the first built-in entry that
     * loadPayTypes flags.
     */
    private int selectedIndex;
    private Drawable selectedDrawable;
    private Context context;

    public PayTypeAdapter(Context context) {
        this.context = context;
        loadPayTypes();
    }

    /**
     * Only entries already in payTypes can survive, so each call keeps a subset of the previous
     * result, ordered as in payMethod. For example, built-ins with codes 2, 3 and 5 and the input
     * "5","2" leave [5, 2]. Unmatched ids are dropped, and a non-numeric string makes
     * Integer.valueOf throw NumberFormatException. A null list changes nothing, while an empty
     * list removes every entry.
     */
    public void setPayTypeIds(ArrayList<String> payMethod) {
        if (payMethod == null)
            return;
        if (payMethod.size() == 0) {
            payTypes.clear();
        } else {
            List<PayType> payTypesRe = new ArrayList<>();
            for (String s : payMethod) {
                int id = Integer.valueOf(s);
                PayType payType = findPayTypeByType(id);
                if (payType != null) {
                    payTypesRe.add(payType);
                }
            }
            payTypes = payTypesRe;
            // Filtering may have removed the flagged entry, so a selection is restored here.
            ensureSelection();
        }
    }

    private void ensureSelection() {
        if (payTypes == null || payTypes.isEmpty()) {
            return;
        }
        // The first flagged entry wins. If a repeated id placed the same object twice, indexOf
        // still returns its first position. When no entry is flagged, entry 0 becomes selected.
        boolean has = false;
        for (PayType type : payTypes) {
            if (type.selected) {
                has = true;
                selectedIndex = payTypes.indexOf(type);
                break;
            }
        }
        if (!has) {
            payTypes.get(0).selected = true;
            selectedIndex = 0;
        }
    }

    private PayType findPayTypeByType(int type) {
        for (PayType payType : payTypes) {
            if (type == payType.type) {
                return payType;
            }
        }
        return null;
    }

    /**
     * Each channel becomes an entry with type code 7, which makes getView load the icon from a URL
     * and show a plain name instead of resources. An entry is preselected only when the list is
     * empty at the moment it is added, so an existing choice keeps its selection.
     */
    public void addThirdPartyPays(List<ThridPay> pays) {
        if (pays == null || pays.isEmpty()) {
            return;
        }
        for (ThridPay v : pays) {
            PayType type = new PayType();
            type.iconUrl = v.getIcon();
            type.name = v.getChannelName();
            type.type = 7;
            type.url = v.getUrl();
            type.key = "thirdparty." + v.getChannelKey();
            if (payTypes.size() == 0) {
                type.selected = true;
                selectedIndex = 0;
            }
            payTypes.add(type);
        }
        notifyDataSetChanged();
    }

    /**
     * Built-in methods are added in a fixed order, each enabled when its integer resource equals
     * 1. Only the first one added is flagged, so the earliest enabled method becomes the default.
     */
    private void loadPayTypes() {
        payTypes = new ArrayList<>();
        if (context.getResources().getInteger(R.integer.pay_support_alipay) == 1) {
            PayType type = new PayType();
            type.iconRes = R.mipmap.ic_pay_with_alipay;
            type.nameRes = R.string.alipay_pay_type;
            type.selected = true;
            type.type = 2;
            payTypes.add(type);
        }

        if (context.getResources().getInteger(R.integer.pay_support_wechat) == 1) {
            PayType type = new PayType();
            type.iconRes = R.mipmap.ic_pay_with_wechat;

            type.nameRes = R.string.wechat_pay_type;
            if (payTypes.size() == 0) {
                type.selected = true;
            }
            type.type = 3;
            payTypes.add(type);
        }

        if (context.getResources().getInteger(R.integer.pay_support_unionpay) == 1) {
            PayType type = new PayType();
            type.iconRes = R.mipmap.ic_pay_with_unionpay;

            type.nameRes = R.string.union_pay_type;
            if (payTypes.size() == 0) {
                type.selected = true;
            }
            type.type = 5;
            payTypes.add(type);
        }

        if (context.getResources().getInteger(R.integer.pay_support_paypal) == 1) {
            PayType type = new PayType();
            type.iconRes = R.mipmap.ic_pay_with_paypal;

            type.nameRes = R.string.paypal_pay_type;
            if (payTypes.size() == 0) {
                type.selected = true;
            }
            type.type = 6;
            payTypes.add(type);
        }

        // The check icon for the selected state is tinted once here and shared by every selected
        // row.
        selectedDrawable = context.getResources().getDrawable(R.mipmap.ic_pay_selected);
        selectedDrawable.setColorFilter(context.getResources().getColor(R.color.text_color_high_light), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public int getCount() {
        return payTypes == null ? 0 : payTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return payTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayTypeViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_type, parent, false);
            holder = new PayTypeViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.pay_type_icon);
            holder.label = (TextView) convertView.findViewById(R.id.pay_type_text);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.pay_type_select);
            convertView.setTag(holder);
        } else {
            holder = (PayTypeViewHolder) convertView.getTag();
        }

        PayType type = payTypes.get(position);
        if (7 == type.type) {
            ImageLoader.with(context).load(ImageUrlUtils.getFullUrl(type.iconUrl)).into(holder.icon);
            holder.label.setText(type.name);
        } else {
            holder.icon.setImageResource(type.iconRes);
            holder.label.setText(type.nameRes);
        }

        if (type.selected) {
            holder.selectIcon.setImageDrawable(selectedDrawable);
        } else {
            holder.selectIcon.setImageResource(R.mipmap.ic_pay_normal);
        }
        return convertView;
    }

    /**
     * Clears the flag at the old selectedIndex before setting the new one, which keeps a single
     * entry flagged as long as selectedIndex is accurate. The position must lie within the list,
     * and an empty list is ignored.
     */
    public void selectPayType(int position) {
        if (payTypes == null || payTypes.size() == 0) {
            return;
        }
        payTypes.get(selectedIndex).selected = false;
        payTypes.get(position).selected = true;
        selectedIndex = position;
        notifyDataSetChanged();
    }

    /**
     * Requires a non-empty list, because get throws IndexOutOfBoundsException when there are no
     * entries.
     */
    public PayType getSelectedPayType() {
        return payTypes.get(selectedIndex);
    }

    public int getSelectedType() {
        return payTypes.get(selectedIndex).type;
    }

    public class PayType {
        public int iconRes;
        public String iconUrl;
        public String url;
        public String key;//支付key
        public int nameRes;
        public String name;
        public boolean selected;
        public int type;

    }

    static class PayTypeViewHolder {
        ImageView icon;
        TextView label;
        ImageView selectIcon;
    }
}
