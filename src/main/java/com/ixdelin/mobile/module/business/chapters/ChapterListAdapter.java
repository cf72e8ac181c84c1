/*
 * Shows a product's chapters in a RecyclerView as a header row, one row per chapter, and a footer.
 * The footer either asks the host for more chapters or switches between the first 10 rows and
 * every fetched chapter. A chapter that has sub-chapters expands in place into a list backed by
 * InnerChapterAdapter. Its sub-chapters are fetched once through BusinessApiClient and then cached
 * by chapter id. Only one row is kept expanded, tracked through expandedPosition and expandedList.
 * Taps on playable chapters or sub-chapters check purchase and trial status, then open the text,
 * audio or video activity; audio sub-chapters also pass an ordered playlist.
 */
package com.ixdelin.mobile.module.business.chapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import com.ixdelin.mobile.module.business.BusinessResources;
import com.ixdelin.mobile.module.business.activities.knowledge.KnowledgeMusicActivity;
import com.ixdelin.mobile.module.business.activities.knowledge.KnowledgeTextActivity;
import com.ixdelin.mobile.module.business.activities.knowledge.KnowledgeVideoActivity;
import com.ixdelin.mobile.module.business.api.BusinessApiClient;
import com.ixdelin.mobile.module.business.fragments.product.KnowledgeProductInfoFragment;
import com.ixdelin.mobile.module.business.models.Chapter;
import com.ixdelin.mobile.module.business.models.ProductChapters;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.utils.LogUtils;
import com.ixdelin.mobile.module.common.utils.ClickUtils;
import com.ixdelin.mobile.module.common.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;

public class ChapterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Fetched chapters plus the server's total count. Comparing getCount() with
     * getResults().size() tells whether more pages exist. It must be non-null when the constructor
     * runs, because the constructor reads both values.
     */
    private ProductChapters chapters;
    private String productId;
    private Context context;
    /**
     * Receives the footer's progress bar when the footer is tapped while chapters remain on the
     * server.
     */
    private KnowledgeProductInfoFragment.ChapterViewCallback moreListener;
    /**
     * True when every fetched chapter is shown and nothing remains to fetch. False either while
     * pages remain or after the footer collapsed the list to 10 rows; getDisplayCount reads it to
     * decide.
     */
    private boolean allLoaded = false;
    /**
     * Adapter position of the expanded chapter row, counting the header, or -1 when none is
     * expanded. The matching results index is therefore expandedPosition-1.
     */
    private int expandedPosition = -1;
    /**
     * Set while a sub-chapter request runs. Any further expand tap skips fetching until the
     * request ends.
     */
    private boolean loading;
    /**
     * Inner list view of the currently expanded row, kept so it can be hidden when another row
     * expands.
     */
    private NoScrollListView expandedList;
    /**
     * Sub-chapter lists keyed by chapter id. Each value is the same ArrayList instance the row's
     * InnerChapterAdapter displays, so a rebind shows fetched data without another request.
     */
    private HashMap<String, ArrayList<Chapter>> innerChaptersCache;

    /**
     * When the first page already holds the full count, for example count 8 with 8 results,
     * allLoaded starts true and the footer offers collapse.
     */
    public ChapterListAdapter(Context context, ProductChapters chapters, String productId,KnowledgeProductInfoFragment.ChapterViewCallback moreListener) {
        this.chapters = chapters;
        this.productId = productId;
        this.context = context;
        this.moreListener = moreListener;
        if (chapters.getCount() == chapters.getResults().size()) {
            allLoaded = true;
        }
        innerChaptersCache = new HashMap<>();
    }

    /**
     * Adds a fetched page to the end of the results; when chapters is null the call does nothing.
     * Once results reach the total count, allLoaded becomes true and the footer switches to
     * collapse.
     */
    public void appendChapters(ArrayList<Chapter> chapterList){
        if (this.chapters == null){
            return;
        }
        this.chapters.getResults().addAll(chapterList);
        if (chapters.getCount() == chapters.getResults().size()){
            allLoaded = true;
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the data set and copies each old chapter's expanded flag (showKnot) onto the new
     * chapter with the same id, so a refresh keeps open rows open. Every old chapter is compared
     * with every new one. allLoaded can only be raised here, never cleared.
     */
    public void updateChapters(ProductChapters chapters) {
        for (int i=0;i<this.chapters.getResults().size();i++){
            for (Chapter chapter : chapters.getResults()){
                if (this.chapters.getResults().get(i).getId().equals(chapter.getId())){
                    chapter.setShowKnot(this.chapters.getResults().get(i).isShowKnot());
                }
            }
        }
        this.chapters = chapters;
        if (chapters.getCount() == chapters.getResults().size()) {
            allLoaded = true;
        }
        notifyDataSetChanged();
    }

    /**
     * Inflates the header, chapter or footer layout for view types 0, 1 and 2, matching
     * getItemViewType. Any other type returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(BusinessResources.Layouts.mbusiness_item_product_chapter_header, parent, false);
            holder = new TitleHolder(view);
            view.setTag(holder);
        }
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(BusinessResources.Layouts.mbusiness_item_product_chapter_item, parent, false);
            holder = new ChapterItemHolder(view);
            view.setTag(holder);
        }
        if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(BusinessResources.Layouts.mbusiness_item_product_chapter_footer, parent, false);
            holder = new MoreHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    /**
     * Binds by view type. Chapter rows read results at position-1 because position 0 is the
     * header.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 0){
            // Falls back to the default header text when the product sets no title alias.
            if (TextUtils.isEmpty(chapters.getChapterTitleAlias())){
                ((TitleHolder)holder).titleText.setText(BusinessResources.Strings.default_chapter_title_alias);
            }else{
                ((TitleHolder)holder).titleText.setText(chapters.getChapterTitleAlias());
            }
        }else if (viewType == 2){
            MoreHolder moreHolder = (MoreHolder) holder;
            // Footer label: "more" with a down icon while chapters remain on the server,
            // "collapse" with an up icon when every fetched chapter is shown, otherwise "more" to
            // expand the collapsed list.
            if (chapters.getCount() > chapters.getResults().size()) {
                moreHolder.moreText.setText(context.getString(BusinessResources.Strings.panic_list_more));
                moreHolder.moreIcon.setImageResource(BusinessResources.Drawables.ic_list_down);
            } else if (allLoaded) {
                moreHolder.moreText.setText(context.getString(BusinessResources.Strings.collapse_text));
                moreHolder.moreIcon.setImageResource(BusinessResources.Drawables.ic_list_top);
            }else{
                moreHolder.moreText.setText(context.getString(BusinessResources.Strings.panic_list_more));
                moreHolder.moreIcon.setImageResource(BusinessResources.Drawables.ic_list_down);
            }
        }else if (viewType == 1){
            final ChapterItemHolder itemHolder = ((ChapterItemHolder)holder);
            final Chapter chapter = chapters.getResults().get(position-1);
            // The number in the title is the adapter position, so the first chapter reads 1. It is
            // followed by the product's chapter alias, or a default word when none is set, and
            // then the chapter title.
            itemHolder.titleView.setText(String.format(context.getString(BusinessResources.Strings.default_chapter_title_alias_custom),position,TextUtils.isEmpty(chapters.getChapterAlias()) ? context.getString(BusinessResources.Strings.default_chapter_zhang_alias) : chapters.getChapterAlias(),chapter.getChapterTitle() ));
            // Holders are recycled, so a listener from a previously bound chapter is removed
            // before this chapter sets its own.
            itemHolder.itemView.setOnClickListener(null);
            // A row with sub-chapters gets a new InnerChapterAdapter on every bind. It uses the
            // cached list if one was fetched. Otherwise it gets an empty list, which
            // loadInnerChapters later fills and puts in the cache.
            if (chapter.isExistKnot()){
                ArrayList<Chapter> chapterList = innerChaptersCache.containsKey(chapter.getId()) ? innerChaptersCache.get(chapter.getId()) : new ArrayList<Chapter>();
                itemHolder.innerList.setAdapter(new InnerChapterAdapter(context,chapterList,chapters.isHaveBuy()));
            }
            // Leaf chapter with content: shows its stats and opens a content screen on tap.
            if (!chapter.isExistKnot() && chapter.getContentTypes() != null && chapter.getContentTypes().size() != 0){
                itemHolder.tryingReadView.setVisibility(View.GONE);
                // The trial label appears only while the product is unbought. Audio (type 2) takes
                // precedence over video (type 3), and anything else is labelled as reading.
                if (chapter.isTryingToRead() && !chapters.isHaveBuy()){
                    itemHolder.tryingReadView.setVisibility(View.VISIBLE);
                    if (chapter.getContentTypes().contains(2)){
                        itemHolder.tryingReadView.setText(BusinessResources.Strings.try_listen);
                    }else if (chapter.getContentTypes().contains(3)){
                        itemHolder.tryingReadView.setText(BusinessResources.Strings.try_see);
                    }else{
                        itemHolder.tryingReadView.setText(BusinessResources.Strings.try_read);
                    }
                }
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.canClick()){
                            // An unbought product allows only trial chapters; any other tap shows
                            // a toast and opens nothing.
                            if (!chapters.isHaveBuy() && !(chapter.isTryingToRead() )){
                                LogUtils.showToast(context,BusinessResources.Strings.not_buy_toast);
                                return;
                            }
                            // Type 1 alone opens the text screen; otherwise audio is checked
                            // before video. A chapter matching none of these opens nothing.
                            if (chapter.getContentTypes().size() == 1 && chapter.getContentTypes().contains(1)){
                                context.startActivity(new Intent(context, KnowledgeTextActivity.class).putExtra("intent_key_chapter_id",chapter.getId()).putExtra("intent_key_product_id",productId));
                            }else if (chapter.getContentTypes().contains(2)){
                                context.startActivity(new Intent(context, KnowledgeMusicActivity.class).putExtra("intent_key_chapter_id",chapter.getId()).putExtra("intent_key_product_id",productId));
                            }else if (chapter.getContentTypes().contains(3)){
                                context.startActivity(new Intent(context, KnowledgeVideoActivity.class).putExtra("intent_key_chapter_id",chapter.getId()).putExtra("intent_key_product_id",productId));
                            }
                        }
                    }
                });
                itemHolder.expandIcon.setVisibility(View.GONE);
                itemHolder.innerList.setVisibility(View.GONE);
                itemHolder.infoLayout.setVisibility(View.VISIBLE);
                itemHolder.readCountView.setText(String.valueOf(chapter.getWatchNum()));
                // Duration and play button are shown only for audio or video chapters.
                if (chapter.getContentTypes() == null || (!chapter.getContentTypes().contains(2) && !chapter.getContentTypes().contains(3))){
                    itemHolder.readTimeView.setVisibility(View.GONE);
                    itemHolder.playView.setVisibility(View.GONE);
                }else{
                    itemHolder.readTimeView.setVisibility(View.VISIBLE);
                    itemHolder.playView.setVisibility(View.VISIBLE);
                    // Formats the duration in seconds as zero-padded mm:ss: 125 gives "02:05" and
                    // 754 gives "12:34". Minutes are not wrapped at 60, so 3700 gives "61:40".
                    String timeString = ((chapter.getDuration()/60) >= 10 ? String.valueOf((chapter.getDuration()/60)) : "0".concat(String.valueOf((chapter.getDuration()/60)))).concat(":").concat((chapter.getDuration()%60) >= 10 ? String.valueOf((chapter.getDuration()%60)) : "0".concat(String.valueOf((chapter.getDuration()%60))));
                    itemHolder.readTimeView.setText(timeString);
                itemHolder.playView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                }
            }else if (chapter.isExistKnot()){
                itemHolder.expandIcon.setVisibility(View.VISIBLE);
                itemHolder.innerList.setVisibility(View.VISIBLE);
                itemHolder.infoLayout.setVisibility(View.GONE);
                if (chapter.isShowKnot()) {
                    itemHolder.expandIcon.setImageResource(BusinessResources.Drawables.ic_list_top);
                    itemHolder.innerList.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.expandIcon.setImageResource(BusinessResources.Drawables.ic_list_down);
                    itemHolder.innerList.setVisibility(View.GONE);
                }
                // Sub-chapter tap. The items come from the inner list's own adapter, so the index
                // matches what is on screen.
                itemHolder.innerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (ClickUtils.canClick()){
                            final ArrayList<Chapter> innerChapters = ((InnerChapterAdapter)parent.getAdapter()).getChapters();
                            final Chapter item = innerChapters.get(position);
                            // Same purchase gate as leaf chapters, applied to the tapped
                            // sub-chapter.
                            if (!chapters.isHaveBuy() && !item.isTryingToRead()){
                                LogUtils.showToast(context,BusinessResources.Strings.not_buy_toast);
                                return;
                            }
                            if (item.getContentTypes().size() == 1 && item.getContentTypes().contains(1)){
                                context.startActivity(new Intent(context, KnowledgeTextActivity.class).putExtra("intent_key_chapter_id",item.getId()).putExtra("intent_key_product_id",productId));
                            }else if (item.getContentTypes().contains(2)){
                                // Audio sub-chapters open the player with a playlist. A bought
                                // product includes every audio sub-chapter; an unbought one
                                // includes only audio trial sub-chapters.
                                if (chapters.isHaveBuy()){
                                    // A one-element array lets the anonymous classes record the
                                    // tapped item's playlist index and read it back later.
                                    final int[] trueIndex = new int[1];
                                    // The playlist is built on an io thread and delivered on the
                                    // main thread. For example, sub-chapters [A text, B audio, C
                                    // audio] with C tapped give the list [B, C] and index 1.
                                    Observable.create(new ObservableOnSubscribe<ArrayList<Chapter>>() {
                                        @Override
                                        public void subscribe(ObservableEmitter<ArrayList<Chapter>> emitter) throws Exception {
                                            ArrayList<Chapter> list = new ArrayList<>();
                                            for (Chapter innerChapter : innerChapters){
                                                if (innerChapter.getContentTypes().contains(2)){
                                                    list.add(innerChapter);
                                                    if (innerChapter.getId().equals(item.getId())){
                                                        trueIndex[0] = list.size()-1;
                                                        LogUtils.log( Thread.currentThread().getName()+"thread");
                                                    }
                                                }
                                            }
                                            emitter.onNext(list);
                                        }
                                    }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer() {
                                        @Override
                                        public void onNext(Object o) {
                                            openMusicPlayer((ArrayList<Chapter>) o);
                                        }

                                        // Opens the player with the playlist, the tapped item's
                                        // index in it and the product id.
                                        public void openMusicPlayer(ArrayList<Chapter> list) {
                                            Intent intent = new Intent(context, KnowledgeMusicActivity.class);
                                            intent.putExtra("current_chapter_position",trueIndex[0]);
                                            intent.putExtra("chapter_list",list);
                                            intent.putExtra("intent_key_product_id",productId);
                                            context.startActivity(intent);
                                        }

                                        @Override
                                        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });

                                }else{
                                    // Same flow as the bought case, except the index counts only
                                    // trial audio sub-chapters.
                                    final int[] trueIndex = new int[1];
                                    Observable.create(new ObservableOnSubscribe<ArrayList<Chapter>>() {
                                        @Override
                                        public void subscribe(ObservableEmitter<ArrayList<Chapter>> emitter) throws Exception {
                                            ArrayList<Chapter> list = new ArrayList<>();
                                            for (Chapter innerChapter : innerChapters){
                                                // Only sub-chapters that are both trial and audio
                                                // make it into the playlist.
                                                if (innerChapter.isTryingToRead() && innerChapter.getContentTypes().contains(2)){
                                                    list.add(innerChapter);
                                                    if (innerChapter.getId().equals(item.getId())){
                                                        trueIndex[0] = list.size()-1;
                                                        LogUtils.log( Thread.currentThread().getName()+"thread");
                                                    }
                                                }
                                            }
                                            emitter.onNext(list);
                                        }
                                    }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer() {
                                        @Override
                                        public void onNext(Object o) {
                                            openMusicPlayer((ArrayList<Chapter>) o);
                                        }

                                        public void openMusicPlayer(ArrayList<Chapter> list) {
                                            Intent intent = new Intent(context, KnowledgeMusicActivity.class);
                                            intent.putExtra("current_chapter_position",trueIndex[0]);
                                            intent.putExtra("chapter_list",list);
                                            intent.putExtra("intent_key_product_id",productId);
                                            context.startActivity(intent);
                                        }

                                        @Override
                                        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                                }

                            }else if (item.getContentTypes().contains(3)){
                                // Video sub-chapters open the video screen with no playlist.
                                context.startActivity(new Intent(context, KnowledgeVideoActivity.class).putExtra("intent_key_chapter_id",item.getId()).putExtra("intent_key_product_id",productId));
                            }
                        }
                    }
                });
                // A row tap toggles this chapter's sub-chapter list. Expanding collapses any other
                // expanded row and fetches sub-chapters on first open.
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (chapter.isShowKnot()){
                            itemHolder.expandIcon.setImageResource(BusinessResources.Drawables.ic_list_down);
                            itemHolder.innerList.setVisibility(View.GONE);
                            chapter.setShowKnot(false);
                            // No row is expanded now.
                            expandedPosition = -1;
                        }else{
                            itemHolder.expandIcon.setImageResource(BusinessResources.Drawables.ic_list_top);
                            itemHolder.innerList.setVisibility(View.VISIBLE);
                            chapter.setShowKnot(true);
                            // only one chapter stays expanded: collapse the previous one
                            if (expandedPosition != -1){
                                // The previous row's chapter sits at results index
                                // expandedPosition-1 because of the header. Its expand icon is
                                // found through the parent view of the stored inner list.
                                chapters.getResults().get(expandedPosition-1).setShowKnot(false);
                                expandedList.setVisibility(View.GONE);
                                View expandedRow = (View)expandedList.getParent();
                                ((ImageView)expandedRow.findViewById(BusinessResources.Ids.chapter_inner_tag)).setImageResource(BusinessResources.Drawables.ic_list_down);
                            }
                            // This row becomes the one that a later expand will collapse.
                            expandedList = itemHolder.innerList;
                            expandedPosition = position;
                            // Fetches only when nothing is cached for this chapter. If another
                            // fetch is already running, the tap skips fetching and the list stays
                            // empty until a later expand.
                            if (innerChaptersCache.get(chapter.getId()) == null) {
                                if (loading) return;
                                loading = true;
                                loadInnerChapters(chapter.getId(), (InnerChapterAdapter) itemHolder.innerList.getAdapter());
                            }
                        }
                    }
                });
            }else{
                // A chapter with neither sub-chapters nor content shows only its title and has no
                // tap action.
                itemHolder.expandIcon.setVisibility(View.GONE);
                itemHolder.innerList.setVisibility(View.GONE);
                itemHolder.infoLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Header plus shown chapter rows, plus a footer only when the total count exceeds 10. For
        // example, count 8 gives 9 items, and count 25 with 20 fetched gives 22 items.
        return getDisplayCount()+1+(chapters.getCount() <= 10 ? 0 : 1);
    }

    /**
     * Number of chapter rows to show. When every chapter is fetched but allLoaded is false,
     * meaning the footer collapsed the list, it shows 10; otherwise it shows every fetched
     * chapter, for example 20 when 20 of 25 are fetched.
     */
    public int getDisplayCount(){
        // collapsed list shows only the first 10 chapters
        if (!allLoaded && chapters.getCount() <= chapters.getResults().size()){
            return 10;
        }
        return chapters.getResults().size();
    }

    /**
     * Count of fetched chapters, regardless of collapse.
     */
    public int getResultCount() {
        return chapters.getResults().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header, displayCount+1 is the footer, and everything between is a
        // chapter row. With 10 shown, position 0 is the header, 1 to 10 are chapters and 11 is the
        // footer.
        if (position == 0){
            return 0;
        }else if (position == getDisplayCount()+1){
            return 2;
        }else{
            return 1;
        }
    }

    /**
     * Holds the header's title text view.
     */
    public class TitleHolder extends RecyclerView.ViewHolder {
        private TextView titleText;

        public TitleHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(BusinessResources.Ids.review_title);
        }
    }

    /**
     * Holds one chapter row's views. Its itemView field is the same root view that is passed to
     * the superclass.
     */
    public static class ChapterItemHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ImageView expandIcon;
        private View infoLayout;
        private TextView readCountView;
        private TextView readTimeView;
        private TextView playView;
        private TextView tryingReadView;
        private NoScrollListView innerList;
        private View itemView;

        public ChapterItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = (TextView) itemView.findViewById(BusinessResources.Ids.chapter_title);
            expandIcon = (ImageView) itemView.findViewById(BusinessResources.Ids.chapter_inner_tag);
            innerList = (NoScrollListView) itemView.findViewById(BusinessResources.Ids.inner_chapter);
            infoLayout = itemView.findViewById(BusinessResources.Ids.chapter_info);
            readCountView = (TextView) itemView.findViewById(BusinessResources.Ids.read_count);
            readTimeView = (TextView) itemView.findViewById(BusinessResources.Ids.read_time);
            playView = (TextView) itemView.findViewById(BusinessResources.Ids.play);
            tryingReadView = (TextView) itemView.findViewById(BusinessResources.Ids.trying_read);
        }
    }

    /**
     * Footer holder. It is non-static because its tap reads and changes adapter state (chapters,
     * allLoaded) and calls notifyDataSetChanged.
     */
    public class MoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView moreText;
        ImageView moreIcon;
        /**
         * Shown while a page request runs.
         */
        View progressBar;

        public MoreHolder(View itemView) {
            super(itemView);
            moreText = (TextView) itemView.findViewById(BusinessResources.Ids.chapter_more);
            moreIcon = (ImageView) itemView.findViewById(BusinessResources.Ids.chapter_more_img);
            progressBar = itemView.findViewById(BusinessResources.Ids.progress_bar);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Ignores taps while the progress bar is showing.
            if (progressBar.getVisibility() == View.VISIBLE)
                return;
            // With chapters left on the server, it passes the progress bar to the host listener
            // and shows it. The labels stay on "more".
            if (chapters.getCount() > chapters.getResults().size()) {
                moreListener.onViewAttached(progressBar);
                progressBar.setVisibility(View.VISIBLE);
                moreText.setText(context.getString(BusinessResources.Strings.panic_list_more));
                moreIcon.setImageResource(BusinessResources.Drawables.ic_list_down);
            } else if (allLoaded) {
                moreText.setText(context.getString(BusinessResources.Strings.panic_list_more));
                moreIcon.setImageResource(BusinessResources.Drawables.ic_list_down);
                allLoaded = false;
                notifyDataSetChanged();
            } else {
                moreText.setText(context.getString(BusinessResources.Strings.collapse_text));
                moreIcon.setImageResource(BusinessResources.Drawables.ic_list_top);
                allLoaded = true;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Requests the sub-chapters of chapter id and appends them to the inner adapter's own list. It
     * then caches that list, marks the currently expanded chapter as open, refreshes the inner
     * list and clears loading. On failure only loading is cleared, so nothing is cached and the
     * next expand tries again.
     */
    private void loadInnerChapters(final String id, final InnerChapterAdapter adapter) {
        BusinessApiClient.getInstance().fetchProductChapter(productId, id, new ApiCallbacks.Callback<ProductChapters>() {
            @Override
            public void onSuccess(ProductChapters result) {
                LogUtils.logStatus("fetchProductChapter success");
                adapter.getChapters().addAll(result.getResults());
                innerChaptersCache.put(id, adapter.getChapters());
                // Marks whichever row is expanded when the response arrives, which may differ from
                // the row that started the request.
                if (expandedPosition != -1) chapters.getResults().get(expandedPosition-1).setShowKnot(true);
                adapter.notifyDataSetChanged();
                loading = false;
            }

            @Override
            public void onFail(Throwable e) {
                LogUtils.logStatus("fetchProductChapter failed");
                loading = false;
            }
        });
    }
}
