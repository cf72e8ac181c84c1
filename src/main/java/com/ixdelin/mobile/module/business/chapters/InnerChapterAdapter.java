/*
 * Supplies the sub-chapter rows of an expanded chapter, each showing a number, title, view count,
 * duration for audio or video, and a trial label. It displays the list it was given by reference.
 * ChapterListAdapter appends fetched sub-chapters to that list, calls notifyDataSetChanged, and
 * reads the list back through getChapters when an item is tapped.
 */
package com.ixdelin.mobile.module.business.chapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.BusinessResources;
import com.ixdelin.mobile.module.business.models.Chapter;

import java.util.ArrayList;

public class InnerChapterAdapter extends BaseAdapter {

    private ArrayList<Chapter> chapters;
    private Context context;
    /**
     * When true, trial labels stay hidden.
     */
    private boolean haveBought;

    public InnerChapterAdapter(Context context, ArrayList<Chapter> chapters, boolean haveBought) {
        this.context = context;
        this.chapters = chapters;
        this.haveBought = haveBought;
    }

    /**
     * Returns the held list itself, which callers append to and read from.
     */
    public ArrayList<Chapter> getChapters() {
        return chapters;
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public Object getItem(int position) {
        return chapters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InnerChapterHolder holder;
        View view;
        // New views get their subviews looked up once and stored in a holder tag; recycled views
        // reuse that holder.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(BusinessResources.Layouts.mbusiness_item_product_chapter_inner_item, parent, false);
            holder = new InnerChapterHolder();
            holder.numberView = (TextView) view.findViewById(BusinessResources.Ids.chapter_inner_no);
            holder.titleView = (TextView) view.findViewById(BusinessResources.Ids.chapter_inner_title);
            holder.readCountView = (TextView) view.findViewById(BusinessResources.Ids.read_count);
            holder.readTimeView = (TextView) view.findViewById(BusinessResources.Ids.read_time);
            holder.playView = (TextView) view.findViewById(BusinessResources.Ids.play);
            holder.tryingReadView = (TextView) view.findViewById(BusinessResources.Ids.trying_read);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (InnerChapterHolder) view.getTag();
        }
        Chapter chapter = chapters.get(position);
        // Two-digit number counted from 1: position 0 gives "01", 8 gives "09", 9 gives "10".
        holder.numberView.setText(position >= 9 ? String.valueOf(position+1) : "0".concat(String.valueOf(position+1)));
        holder.readCountView.setText(String.valueOf(chapter.getWatchNum()));
        holder.titleView.setText(chapter.getChapterTitle());
        if (chapter.getContentTypes().contains(2) || chapter.getContentTypes().contains(3)){
            holder.readTimeView.setVisibility(View.VISIBLE);
            holder.playView.setVisibility(View.VISIBLE);
            // Duration as zero-padded mm:ss; for example, 65 seconds gives "01:05".
            String timeString = ((chapter.getDuration()/60) >= 10 ? String.valueOf((chapter.getDuration()/60)) : "0".concat(String.valueOf((chapter.getDuration()/60)))).concat(":").concat((chapter.getDuration()%60) >= 10 ? String.valueOf((chapter.getDuration()%60)) : "0".concat(String.valueOf((chapter.getDuration()%60))));
            holder.readTimeView.setText(timeString);
            holder.playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else{
            holder.readTimeView.setVisibility(View.GONE);
            holder.playView.setVisibility(View.GONE);
        }
        // Hidden first because a recycled view may still show the previous row's label.
        holder.tryingReadView.setVisibility(View.GONE);
        if (chapter.isTryingToRead() && !haveBought){
            holder.tryingReadView.setVisibility(View.VISIBLE);
            // Audio wins over video; anything else is labelled as reading.
            if (chapter.getContentTypes().contains(2)){
                holder.tryingReadView.setText(BusinessResources.Strings.try_listen);
            }else if (chapter.getContentTypes().contains(3)){
                holder.tryingReadView.setText(BusinessResources.Strings.try_see);
            }else{
                holder.tryingReadView.setText(BusinessResources.Strings.try_read);
            }
        }
        return view;
    }

    /**
     * Subviews of one row, kept in the view's tag.
     */
    static class InnerChapterHolder {
        TextView numberView;
        TextView titleView;
        TextView readCountView;
        TextView readTimeView;
        TextView playView;
        TextView tryingReadView;
    }

}
