/*
 * Feeds a RecyclerView whose first row, when there are banners, is an auto-paging banner carousel;
 * the remaining rows are product cells bound by ProductGridHelper. Row positions after the banner
 * row are shifted down by one to index the product list. The carousel, its timer and its tap
 * handler all share currentPage: the timer advances it, page selection overwrites it, and a tap
 * reads it modulo the banner count to find the banner to open. The timer starts when the pager is
 * attached to the window and is cancelled when the pager is detached.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.activities.ProductAllTypeActivity;
import com.ixdelin.mobile.module.business.util.ProductGridHelper;
import com.ixdelin.mobile.module.common.utils.DisplayUtils;
import com.ixdelin.mobile.module.common.utils.LinkOpener;
import com.ixdelin.mobile.module.common.utils.LogUtils;
import com.ixdelin.mobile.module.common.utils.ProductNavigator;
import com.ixdelin.mobile.module.common.models.NewBanner;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.widget.Indicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 带有bannner的adapter
 */

public class BannerProductAdapter extends RecyclerView.Adapter<BannerProductAdapter.BannerHolder> {

    private Context context;
    private List<NewBanner> banners;
    private List<Product> products;
    /**
     * Virtual page index in the endless banner pager, not a banner index; reduce it modulo
     * banners.size() before using it as one.
     */
    private int currentPage;
    /**
     * The adapter keeps only one timer, and each new attach cancels the previous one before
     * starting another.
     */
    private Timer timer;
    private ProductGridHelper productHelper;

    public BannerProductAdapter(Context context, List<NewBanner> banners, List<Product> products) {
        this.context = context;
        // Null lists become empty ones, so getItemCount and getItemViewType can call size()
        // without checks.
        if (banners != null) {
            this.banners = banners;
        } else {
            this.banners = new ArrayList<>();
        }
        if (products != null) {
            this.products = products;
        } else {
            this.products = new ArrayList<>();
        }
        this.productHelper = new ProductGridHelper(this.context, this, DisplayUtils.dpToPx(this.context, 2));
    }

    /**
     * Copies the given lists, so later edits to the caller's lists do not change the rows; null
     * counts as empty, and every row is redrawn afterwards.
     */
    public void updateData(List<NewBanner> banners, List<Product> products) {
        if (banners != null) {
            this.banners = new ArrayList<>();
            this.banners.addAll(banners);
        } else {
            this.banners = new ArrayList<>();
        }
        if (products != null) {
            this.products = new ArrayList<>();
            this.products.addAll(products);
        } else {
            this.products = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public BannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = null;
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.mbusiness_item_type_model_banner, parent, false);
                // the banner pages by time while it is shown
                final ViewPager bannerPager = (ViewPager) view.findViewById(R.id.head_view_pager);
                // Auto-paging is tied to window attachment, so it runs only while the banner row
                // is on screen.
                bannerPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        if (timer != null) {
                            timer.cancel();
                        }

                        timer = new Timer();
                        // The first step comes after 5000 ms, then one every 5000 ms.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // TimerTask runs on the timer's own thread, so the page change is
                                // posted to the pager's UI thread.
                                bannerPager.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        currentPage = currentPage + 1;
                                        bannerPager.setCurrentItem(currentPage);
                                    }
                                });
                            }
                        }, 5000, 5000);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        timer.cancel();
                    }
                });
                break;
            case 1:
                //use small image product
                view = inflater.inflate(R.layout.mbusiness_item_product_small_one_for_type, parent, false);
                // These settings live in the one shared helper, so they apply to every product row
                // it binds, not only to this holder.
                this.productHelper.setImageSize(100);
                this.productHelper.setStyle(ProductGridHelper.STYLE_COMPACT);
                break;
            default:
                break;
        }
        return new BannerHolder(view);
    }

    @Override
    public void onBindViewHolder(final BannerHolder h, int position) {
        int viewType = getItemViewType(position);
        // One when a banner row sits at position 0, so row 3 maps to product 2; zero otherwise.
        int offset =  this.banners != null && this.banners.size() > 0 ? 1 : 0;
        switch (viewType) {
            case 0:
                // A new pager adapter on each bind picks up the current banner list, and the
                // counter is reset to match the pager's starting page 0.
                BannerPagerAdapter2 bannerPagerAdapter = new BannerPagerAdapter2(this.context, this.banners);
                h.bannerPager.setAdapter(bannerPagerAdapter);
                currentPage = 0;
                h.indicator.setCount(this.banners.size());
                h.indicator.setCurrentIndex(0);
                // The dots appear only when there is more than one banner to page through.
                if (this.banners.size() > 1) {
                    h.indicator.setVisibility(View.VISIBLE);
                } else {
                    h.indicator.setVisibility(View.GONE);
                }
                // Holders are reused, so old listeners are cleared first; otherwise each rebind
                // would stack another listener on the same pager.
                h.bannerPager.clearOnPageChangeListeners();
                h.bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Keeps the shared counter in step with swipes so the timer continues from
                        // the shown page. The indicator gets the real banner index; for example,
                        // page 5 of three banners lights dot 2.
                        currentPage = position;
                        if (banners.size() > 0) {
                            h.indicator.setCurrentIndex(position % banners.size());
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                // onSingleTapConfirmed fires only for a single tap, so drags that swipe the pager
                // do not open a banner.
                final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        LogUtils.log("banner onSingleTapConfirmed");
                        int page = currentPage;
                        if (banners.size() > 0) {
                            page = page % banners.size();
                        }
                        // The banner type picks the target: 1 is a category (an in-app list when
                        // jump is 1, otherwise a web page built from the category id), 2 is a
                        // product page, 3 is the banner's own URL and 4 is a shop screen. Any
                        // other type does nothing.
                        NewBanner banner = banners.get(page);
                        if (banner.getMallBannerType() == 1) {    //category
                            if (banner.getCategory().getJump() == 1) {
                                Intent intent = new Intent(context, ProductAllTypeActivity.class);
                                intent.putExtra("title", banner.getBannerName());
                                context.startActivity(intent);
                            } else {
                                String url = "https://".concat("www.shop.example").concat("/mall/platform/category/").concat(banner.getCategory().getId());
                                String title = banner.getBannerName();
                                LinkOpener.openUrl(context, url, title);
                            }
                        } else if (banner.getMallBannerType() == 2) {  //product
                            context.startActivity(ProductNavigator.getProductIntent(context, banner.getProduct().getId()));
                        } else if (banner.getMallBannerType() == 3) {  //custom url
                            LinkOpener.openUrl(context, banner.getCustom().getUrlStr(), banner.getBannerName());
                        } else if (banner.getMallBannerType() == 4) {
                            Intent intent = new Intent();
                            // The shop screen is reached through an implicit intent whose scheme
                            // comes from the app_id string. It is started only if some activity
                            // resolves it, because startActivity throws when nothing matches.
                            intent.setData(Uri.parse(context.getString(com.ixdelin.mobile.module.common.R.string.app_id) + "://module.business.shop"));
                            intent.setAction("ixdelin.action.goto");
                            intent.putExtra("id", banner.getShop().getId());
                            if (intent.resolveActivity(context.getPackageManager()) != null) {
                                context.startActivity(intent);
                            }
                        }
                        return true;
                    }
                });
                h.bannerPager.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The detector only watches the events; returning false leaves them to the
                        // ViewPager, so swiping still works.
                        detector.onTouchEvent(event);
                        return false;
                    }
                });
                break;
            case 1:
                Product product = products.get(position - offset);
                productHelper.bindProduct(h, product, false, position);
                break;
            default:
                break;
        }
    }


    @Override
    public int getItemCount() {
        // Adds one row for the banner carousel only when there is at least one banner.
        return (this.banners != null && this.banners.size() != 0) ? products.size() + 1 : products.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (this.banners != null && this.banners.size() != 0) {
            // Type 0 is the banner row and type 1 is a product row.
            return position == 0 ? 0 : 1;
        } else {
            return 1;
        }
    }

    /**
     * Extends the product grid holder so ProductGridHelper can bind product rows with it; the
     * pager and indicator fields are used only on the banner row.
     */
    class BannerHolder extends ProductGridHelper.ItemViewHolder {
        public ViewPager bannerPager;
        public Indicator indicator;

        public BannerHolder(View itemView) {
            super(itemView);
            bannerPager = (ViewPager) itemView.findViewById(R.id.head_view_pager);
            indicator = (Indicator) itemView.findViewById(R.id.head_indicator_layout);
        }
    }

}
