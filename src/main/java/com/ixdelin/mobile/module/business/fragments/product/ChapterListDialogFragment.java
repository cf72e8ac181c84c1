/*
 * Shows a bottom sheet listing chapters handed in by the caller, passes the tapped row position to
 * an optional listener, and then closes. The caller chains setChapters and
 * setOnChapterSelectedListener before the view is created, because initViews builds the adapter
 * from whichever list the field holds at that moment. The dialog is a ChapterListDialog, whose
 * window is resized to the screen height minus the status bar.
 */
package com.ixdelin.mobile.module.business.fragments.product;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.ixdelin.mobile.module.business.BusinessResources.Ids;
import com.ixdelin.mobile.module.business.BusinessResources.Layouts;
import com.ixdelin.mobile.module.business.chapters.ChapterAdapter;
import com.ixdelin.mobile.module.business.models.Chapter;
import com.ixdelin.mobile.module.common.utils.PriceUtils;
import com.ixdelin.mobile.module.common.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class ChapterListDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Starts as an empty list, so initViews can build the adapter and show the empty view when
     * setChapters was never called. setChapters swaps the reference instead of copying the list.
     */
    private List<Chapter> chapters = new ArrayList<>();
    private OnChapterSelectedListener listener;

    private ImageView dismissButton;
    private ChapterAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Captured in onAttach, which the fragment lifecycle runs before onCreateView. initViews uses
     * it for the layout manager and for inflating the empty view.
     */
    private Context context;
    private View emptyView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returns the custom dialog instead of the default one, so its onCreate can size the
        // window.
        return new ChapterListDialog(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Layouts.mbusiness_fragment_music_list, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        dismissButton = (ImageView) view.findViewById(Ids.iv_btn_dismiss);
        dismissButton.setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(Ids.recycler_music);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ChapterAdapter(Layouts.mbusiness_item_product_chapter_inner_item, chapters);
        // The empty view is inflated at most once per fragment instance, and only when the list is
        // empty at the moment the adapter is built.
        if (chapters.size() == 0 && emptyView == null) {
            emptyView = LayoutInflater.from(context).inflate(Layouts.mbusiness_view_empty, null);
            adapter.setEmptyView(emptyView);
        }
        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // Only clicks on the row's layout_chapter_inner_item child count. The adapter
                // position goes straight to the listener, and the sheet closes even when no
                // listener is set.
                if (view.getId() == Ids.layout_chapter_inner_item) {
                    if (listener != null) {
                        listener.onChapterSelected(position);
                    }
                    dismiss();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Ids.iv_btn_dismiss) {
            dismiss();
        }
    }

    /**
     * Must be called before the view is created, because later calls do not reach the adapter
     * already built in initViews. Returns this for chaining.
     */
    public ChapterListDialogFragment setChapters(ArrayList<Chapter> chapters) {
        this.chapters = chapters;
        return this;
    }

    /**
     * Returns this so it can be chained after setChapters. A null listener is allowed, and
     * selections then only close the sheet.
     */
    public ChapterListDialogFragment setOnChapterSelectedListener(OnChapterSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnChapterSelectedListener {
        void onChapterSelected(int position);
    }

    public static class ChapterListDialog extends BottomSheetDialog {

        public ChapterListDialog(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Window window = getWindow();
            if (window == null) return;

            // When the dialog knows no owner activity, the window keeps its default size.
            Activity activity = getOwnerActivity();
            if (activity == null) return;

            // Example: a screen height of 1920 and a status bar of 72 give a window 1848 tall. A
            // result of zero or less falls back to MATCH_PARENT.
            int windowHeight = PriceUtils.getScreenHeight(activity) - StatusBarUtils.getStatusBarHeight(activity);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, windowHeight <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT : windowHeight);
        }
    }
}
