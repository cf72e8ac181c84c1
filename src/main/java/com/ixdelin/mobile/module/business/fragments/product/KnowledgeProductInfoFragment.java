/*
 * Shows one product's info page: a 16:9 banner, title, intro, description, an optional link to a
 * detail web page, an optional comment preview and a paged chapter list. newInstance stores the
 * product id in the arguments, and onCreate reads it back. onCreateView starts independent
 * requests for the product, the chapters and, when an integer resource enables them, the comments,
 * and each callback fills only its own views. Chapter paging is driven by ChapterListAdapter: when
 * it hands over its loading view, the next page is requested from chapterOffset. refresh resets
 * that offset so the next result replaces the list, and the fragment stays registered on EventBus
 * only between onStart and onStop.
 */
package com.ixdelin.mobile.module.business.fragments.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.BusinessResources.Ids;
import com.ixdelin.mobile.module.business.BusinessResources.Integers;
import com.ixdelin.mobile.module.business.BusinessResources.Layouts;
import com.ixdelin.mobile.module.business.BusinessResources.Strings;
import com.ixdelin.mobile.module.business.adapter.BannerAdapter;
import com.ixdelin.mobile.module.business.adapter.CommentAdapter;
import com.ixdelin.mobile.module.business.activities.knowledge.KnowledgeProductDetailActivity;
import com.ixdelin.mobile.module.business.api.BusinessApiClient;
import com.ixdelin.mobile.module.business.chapters.ChapterListAdapter;
import com.ixdelin.mobile.module.business.models.ProductChapters;
import com.ixdelin.mobile.module.common.activities.WebViewActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.utils.LogUtils;
import com.ixdelin.mobile.module.common.utils.PriceUtils;
import com.ixdelin.mobile.module.common.utils.UserManager;
import com.ixdelin.mobile.module.common.models.AMEvent;
import com.ixdelin.mobile.module.common.models.Comment;
import com.ixdelin.mobile.module.common.models.Level;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.widget.NumberIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KnowledgeProductInfoFragment extends Fragment implements View.OnClickListener {

    private RecyclerView commentRecycler;
    private ViewPager viewPager;
    private NumberIndicator indicator;
    private TextView titleView;
    private TextView subTitleView;
    private TextView descView;
    private TextView detailButton;
    private Activity activity;
    private BannerAdapter bannerAdapter;
    private View contentView;

    private RecyclerView chapterRecycler;
    private ChapterListAdapter chapterAdapter;
    /**
     * Holds the number of chapters the adapter already has, and is sent as the offset of the next
     * request. Zero marks a fresh load, so the next success calls updateChapters instead of
     * appendChapters.
     */
    private int chapterOffset = 0;
    /**
     * Number of chapters asked for per request.
     */
    private int chapterPageSize = 10;
    private String productId;
    /**
     * Progress view handed over by the adapter through ChapterViewCallback. Both success and
     * failure hide it and clear the field, so each view is hidden only once.
     */
    private View loadingView;
    /**
     * Set once the adapter holds at least the total count reported by the server.
     */
    private boolean chaptersLoaded;

    //评论部分
    private List<Comment> comments = new ArrayList<>();
    /**
     * Stays null when the integer resource turns comments off.
     */
    private CommentAdapter commentAdapter;

    private Product product;

    /**
     * Built at most once in onResume from the level id stored for the user.
     */
    private Level level;
    /**
     * Read from UserManager in onCreate and read again by refresh.
     */
    private String cacheKey;

    /**
     * Puts the id under "product_id" in the arguments, which the framework keeps when it recreates
     * the fragment, and onCreate reads it back from there.
     */
    public static KnowledgeProductInfoFragment newInstance(String productId) {
        KnowledgeProductInfoFragment fragment = new KnowledgeProductInfoFragment();

        Bundle arguments = new Bundle();
        arguments.putString("product_id", productId);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            productId = arguments.getString("product_id");
        }
        cacheKey = UserManager.getInstance().getCacheKey(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Layouts.mbusiness_fragment_knowledge_product_info_detail, container, false);
        initViews(view);
        // Both loads run on every onCreateView, so a recreated view fetches the product and
        // chapters again.
        loadProduct(productId);
        loadChapters(productId);
        return view;
    }

    private void initViews(View view) {
        activity = getActivity();

        viewPager = (ViewPager) view.findViewById(Ids.view_pager);
        // Example: the banner height is the screen width times 9/16 with integer division, so a
        // width of 1080 gives 9720 / 16 = 607.
        viewPager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PriceUtils.getScreenWidth(activity) * 9 / 16));
        indicator = (NumberIndicator) view.findViewById(Ids.indicator);
        // Hidden until showBanner decides from the number of banner items.
        indicator.setVisibility(View.GONE);
        titleView = (TextView) view.findViewById(Ids.title);
        subTitleView = (TextView) view.findViewById(Ids.sub_title);
        descView = (TextView) view.findViewById(Ids.desc_content);
        detailButton = (TextView) view.findViewById(Ids.show_detail);
        chapterRecycler = (RecyclerView) view.findViewById(Ids.product_chapter_recycler_view);
        contentView = view.findViewById(Ids.real_content);
        setupPageListener();

        commentRecycler = (RecyclerView) view.findViewById(Ids.product_comment_recycler_view);
        commentRecycler.setNestedScrollingEnabled(false);
        // A resource value of 1 turns on the comment preview and its request. Any other value
        // hides the list and sends no request.
        if (activity.getResources().getInteger(Integers.business_product_is_show_comment) == 1) {
            commentRecycler.setNestedScrollingEnabled(false);
            commentRecycler.setHasFixedSize(false);
            commentRecycler.setLayoutManager(new LinearLayoutManager(activity));
            commentAdapter = new CommentAdapter(comments, productId, 0, activity);
            // The adapter shows at most two comments, and the total count from the server is
            // passed to it separately.
            commentAdapter.setDisplayLimit(2);
            commentRecycler.setAdapter(commentAdapter);

            BusinessApiClient.getInstance().fetchProductComments(productId, new ApiCallbacks.Callback<MaxResponse<Comment>>() {
                @Override
                public void onSuccess(MaxResponse<Comment> result) {
                    // A null or empty result returns at once, so neither the list nor the total
                    // count changes.
                    if (result == null || result.getResults() == null || result.getResults().size() <= 0) {
                        return;
                    }
                    // Adds to the same list object the adapter was built with, then passes the
                    // server's total count to the adapter.
                    comments.addAll(result.getResults());
                    commentAdapter.setTotalCount(result.getCount());
                }

                @Override
                public void onFail(Throwable e) {
                    commentAdapter.onLoadFailed();
                }
            });
        } else {
            commentRecycler.setVisibility(View.GONE);
        }
    }

    private void loadProduct(String productId) {
        BusinessApiClient.getInstance().fetchProduct(productId, new ApiCallbacks.Callback<Product>() {
            @Override
            public void onSuccess(Product result) {
                LogUtils.log("getproduct success");
                // The field must be set first, because showBanner and showProductInfo both read
                // it.
                product = result;
                showBanner();
                showProductInfo();
            }

            @Override
            public void onFail(Throwable error) {
                LogUtils.log("getproduct failed");
                LogUtils.handleError(activity, error);
            }
        });
    }

    private void loadChapters(String productId) {
        BusinessApiClient.getInstance().fetchProductChapters(productId, chapterOffset, chapterPageSize, new ApiCallbacks.Callback<ProductChapters>() {
            @Override
            public void onSuccess(ProductChapters result) {
                LogUtils.log("fetchProductChapter success");
                // Clearing the loading view comes first, so it is hidden even when the result
                // turns out to be empty.
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                    loadingView = null;
                }

                // Passes the purchase state on only when the host is
                // KnowledgeProductDetailActivity.
                if (activity instanceof KnowledgeProductDetailActivity) {
                    ((KnowledgeProductDetailActivity) activity).setHaveBuy(result.isHaveBuy());
                }

                // A total count of zero hides the chapter list and returns, leaving the offset and
                // adapter as they were.
                if (result.getCount() == 0) {
                    chapterRecycler.setVisibility(View.GONE);
                    return;
                }
                chapterRecycler.setVisibility(View.VISIBLE);
                // The first non-empty result builds the adapter with the whole result. Its
                // callback stores the loading view and asks for the next page, and later results
                // replace the list when the offset is 0 or append otherwise.
                if (chapterAdapter == null) {
                    chapterAdapter = new ChapterListAdapter(activity, result, productId, new ChapterViewCallback() {
                        @Override
                        public void onViewAttached(View view) {
                            loadingView = view;
                            loadChapters(productId);
                        }
                    });
                    chapterRecycler.setNestedScrollingEnabled(false);
                    chapterRecycler.setHasFixedSize(false);
                    chapterRecycler.setLayoutManager(new LinearLayoutManager(activity));
                    chapterRecycler.setAdapter(chapterAdapter);
                } else {
                    if (chapterOffset == 0) {
                        chapterAdapter.updateChapters(result);
                    } else {
                        chapterAdapter.appendChapters(result.getResults());
                    }
                }

                // Example: with 25 chapters and pages of 10, the offset goes to 10, then 20, then
                // 25, and only after the third page does 25 <= 25 set chaptersLoaded.
                chapterOffset = chapterAdapter.getResultCount();
                if (result.getCount() <= chapterOffset) {
                    chaptersLoaded = true;
                }
            }

            @Override
            public void onFail(Throwable error) {
                LogUtils.log("fetchProductChapter failed");

                //获取数据失败，去掉转动图标
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                    loadingView = null;
                }
            }
        });
    }

    private void showBanner() {
        // The banner list holds only the wide picture, so its size is 1 and the indicator stays
        // hidden. The videos go to BannerAdapter separately, and the indicator counts from 1.
        List<String> bannerData = new ArrayList<>();
        bannerData.add(product.getWidePic());
        bannerAdapter = new BannerAdapter(activity, bannerData, product.getVideos());
        viewPager.setAdapter(bannerAdapter);

        if (bannerData.size() <= 1) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
        }
        indicator.setItemCount(bannerData.size());
        indicator.setIndex(1);
    }

    private void showProductInfo() {
        titleView.setText(product.getTitle());
        subTitleView.setText(product.getIntro());
        descView.setText(product.getDescription());
        // The button appears only when the detail is non-empty. A click opens WebViewActivity with
        // a title string and the detail value under "intent_key_content".
        if (TextUtils.isEmpty(product.getDetail())) {
            detailButton.setVisibility(View.GONE);
        } else {
            detailButton.setVisibility(View.VISIBLE);
            detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    String title = activity.getString(Strings.see_all_detail_desc_activity_title);
                    String url = product.getDetail();
                    intent.putExtra("intent_key_title", title);
                    intent.putExtra("intent_key_content", url);
                    activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing or non-Integer value leaves the id at -1. A Level is then created only for a
        // positive id, and only while none exists.
        Object levelObject = UserManager.getInstance().getValue(activity, "level", "id");
        int levelId = -1;
        if (levelObject instanceof Integer)   {
            levelId = (int) levelObject;
        }
        if (level == null && levelId > 0) {
            level = new Level();
            level.setId(levelId);
        }
    }

    /**
     * Setting the offset to 0 makes the next chapter success call updateChapters, so the list is
     * replaced instead of appended.
     */
    public void refresh() {
        cacheKey = UserManager.getInstance().getCacheKey(activity);
        chapterOffset = 0;
        loadProduct(productId);
        loadChapters(productId);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setupPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {//当页面选中时
                //position从0开始
                indicator.setIndex(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered from onStart until onStop, so events arrive only while the fragment is
        // started. Because the subscription is sticky, a Logined event posted earlier is delivered
        // as soon as it registers.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLoginedEvent(AMEvent.Logined event) {
        AMEvent.Logined loginedEvent = EventBus.getDefault().getStickyEvent(AMEvent.Logined.class);
        if (loginedEvent != null) {
            if (product != null) {
            }
        }
    }

    /**
     * Implemented in loadChapters. The chapter adapter calls it with its loading view to request
     * the next page.
     */
    public interface ChapterViewCallback {
        void onViewAttached(View view);
    }
}
