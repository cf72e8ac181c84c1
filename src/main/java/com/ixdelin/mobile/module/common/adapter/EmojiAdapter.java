/*
 * Builds one page of an emoji grid from a shared list of emoji keys, turning each key into an
 * image through ImageLoaderHelper's bitmap lookup. The constructor copies at most 20 entries for
 * the given page and then appends the list's final entry, so every page ends with that same entry.
 * getItem returns null for that final slot to set it apart from ordinary emojis.
 */
package com.ixdelin.mobile.module.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixdelin.mobile.module.common.R;
import com.ixdelin.mobile.module.common.utils.ImageLoaderHelper;

import java.util.ArrayList;

public class EmojiAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> emojis;

    public EmojiAdapter(Context context, ArrayList<String> origin, int page) {
        this.context = context;
        emojis = new ArrayList<>();
        // Page 1 covers indices 20 to 39. With 30 keys it copies 20 through 28, skips key 29 here,
        // then appends key 29, giving 10 items. The origin list must hold at least one element.
        int from = page * 20;
        int to = from + 20;
        for (int i = from; i < to; i++) {
            if (i < origin.size() - 1) {
                emojis.add(origin.get(i));
            }
        }
        emojis.add(origin.get(origin.size() - 1));
    }

    @Override
    public int getCount() {
        return emojis.size();
    }

    @Override
    public Object getItem(int position) {
        if (position == emojis.size() - 1) {
            return null;
        }
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mcommon_item_emoji, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.icon.setImageBitmap(ImageLoaderHelper.getInstance(context).getBitmap(emojis.get(position)));
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
    }
}
