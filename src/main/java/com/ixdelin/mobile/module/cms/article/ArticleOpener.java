/*
 * Decides whether a content item may be opened and, if so, starts the matching viewer screen.
 * openArticle checks paid items: a guest is asked to sign in, an unpaid item goes to
 * showPayDialog, and a time-limited module purchase is checked again against the item's two time
 * values. The pay dialog compares the cached integral balance with the price and calls the pay API
 * on confirm. On success it marks the item paid, updates the local balance, notifies the optional
 * PayCallback and opens the viewer. When the host activity is already one of the three viewer
 * screens, no new screen is started, and declining finishes that host instead.
 */
package com.ixdelin.mobile.module.cms.article;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.ixdelin.mobile.module.cms.R;
import com.ixdelin.mobile.module.cms.activities.ArticleViewActivity;
import com.ixdelin.mobile.module.cms.activities.PicArticleViewActivity;
import com.ixdelin.mobile.module.cms.activities.VideoArticleViewActivity;
import com.ixdelin.mobile.module.cms.api.CmsApi;
import com.ixdelin.mobile.module.cms.models.Cms;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.CommonApi;
import com.ixdelin.mobile.module.common.utils.ActivityUtils;
import com.ixdelin.mobile.module.common.utils.DialogUtils;
import com.ixdelin.mobile.module.common.utils.LogUtils;
import com.ixdelin.mobile.module.common.utils.ModuleUtils;
import com.ixdelin.mobile.module.common.utils.UserManager;
import com.ixdelin.mobile.module.common.models.CmsModule;

import okhttp3.ResponseBody;

public class ArticleOpener {

    /**
     * Called after a payment succeeds, before the pay dialog is dismissed and before any viewer is
     * started.
     */
    public interface PayCallback {
        void onPaid();
    }

    private Activity activity;
    /**
     * True when the host is already a viewer screen; opening then only reports success, and the
     * host goes on showing the content itself.
     */
    private boolean articleActivity;
    /**
     * Optional; when null, nothing is notified after payment.
     */
    private PayCallback payCallback;

    public ArticleOpener(Activity activity) {
        this.activity = activity;

        if (activity instanceof ArticleViewActivity
                || activity instanceof PicArticleViewActivity
                || activity instanceof VideoArticleViewActivity){
            articleActivity = true;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    /**
     * Returns true when the item may be shown now; outside a viewer host a viewer has also been
     * started. Returns false when a sign-in or pay dialog was shown instead. Items whose getIsPay
     * is false skip every check.
     */
    public boolean openArticle(final Cms cms) {
        if (cms.getIsPay()) {
            if (UserManager.getInstance().isGuest(activity)) {
                showSignInPrompt(R.string.cms_pay_need_sign_in);
                return false;
            }
            if (!cms.getPay()) {
                showPayDialog(cms);
                return false;
            }

            // Without a module config the purchase is treated as permanent, so the paid flag alone
            // lets the item open.
            CmsModule cmsModule = ModuleUtils.getCmsModule(activity, cms.getModel());
            boolean isForever = true;
            if (cmsModule != null) {
                isForever = cmsModule.isForever();
            }
            if (!isForever) {
                // The service time is compared with the expiration time; e.g. 1000 against 900
                // shows the pay dialog again, while 800 against 900 opens the item.
                long expired = cms.getServiceTime();
                long timeNow = cms.getExpirationTime();
                if (timeNow > 0) { // Only check expiry when an expiration time is set
                    if (expired >= timeNow) {
                        showPayDialog(cms);
                        return false;
                    }
                }
            }
        }

        if (!articleActivity) {
            startArticleActivity(cms);
        }
        return true;
    }

    /**
     * OK dismisses the dialog and opens the login screen; cancel only closes it.
     */
    private void showSignInPrompt(int promptRes) {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(promptRes))
                .setPositiveButton(activity.getString(R.string.cms_pay_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityUtils.startLogin(activity);
                    }
                })
                .setNegativeButton(activity.getString(R.string.cms_pay_cancel), null)
                .create()
                .show();
    }

    private void showPayDialog(final Cms cms) {
        // The balance is stored by UserManager as a string and parsed here; a non-numeric value
        // makes Long.parseLong throw NumberFormatException.
        final long integral = Long.parseLong(UserManager.getInstance().getIntegral(activity));
        // Computed once here and written back as the new balance after a successful payment; e.g.
        // balance 50 and price 20 give 30. Balance 10 and price 20 give -10, which shows the
        // low-balance dialog instead.
        final long remaining = integral - cms.getXIntegral();
        if (remaining < 0) {
            showIntegralLowDialog();
            return;
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        final CmsModule cmsModule = ModuleUtils.getCmsModule(activity, cms.getModel());
        boolean isForever = true;
        String validity = "";
        if (cmsModule != null) {
            isForever = cmsModule.isForever();
            validity = cmsModule.getValidity();
        }
        String promptString;
        // Picks one of three messages: a permanent purchase with a price, a permanent purchase
        // priced zero or below, or a time-limited purchase that also shows the module's validity
        // text, which is empty when there is no module config.
        if (isForever) {
            promptString = String.format(activity.getString(R.string.cms_pay_message),
                    cms.getXIntegral());
            if (cms.getXIntegral() <= 0) {
                promptString = String.format(activity.getString(R.string.cms_pay_message_free),
                        cms.getXIntegral());
            }
        } else {
            promptString = String.format(activity.getString(R.string.cms_pay_message_day_range),
                    cms.getXIntegral(), validity);
        }

        dialogBuilder.setMessage(promptString);
        dialogBuilder.setPositiveButton(R.string.cms_pay_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // The dialog reference is captured so both API callbacks can dismiss it once the
                // request finishes.
                CmsApi.getInstance().payCms(cms.getId(), new ApiCallbacks.Callback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody result) {
                        // Marks the item paid in memory, so a later openArticle on the same object
                        // passes the paid check without another request.
                        cms.setPay(true);
                        // The toast and the balance write happen only for a positive price, so a
                        // free item leaves the cached balance unchanged.
                        if (cms.getXIntegral() > 0) {
                            LogUtils.showToast(activity, String.format(
                                    activity.getString(R.string.cms_pay_cost_integral),
                                    cms.getXIntegral()));
                            UserManager.getInstance().setIntegral(activity, String.valueOf(remaining));
                        }
                        if (payCallback != null) {
                            payCallback.onPaid();
                        }
                        dialog.dismiss();

                        // Same rule as in openArticle: inside a viewer host the content is already
                        // on screen.
                        if (!articleActivity) {
                            startArticleActivity(cms);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        dialog.dismiss();
                        LogUtils.showToast(activity, R.string.cms_pay_fail);
                    }
                });
            }
        });
        // Declining finishes the host only when it is one of the three viewer screens; anywhere
        // else the dialog simply closes.
        dialogBuilder.setNegativeButton(R.string.cms_pay_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                if (activity instanceof ArticleViewActivity
                        || activity instanceof VideoArticleViewActivity
                        || activity instanceof PicArticleViewActivity) {
                    activity.finish();
                }
            }
        });
        dialogBuilder.show();
    }

    private void showIntegralLowDialog() {
        // Uses the same finish rule as declining payment.
        DialogUtils.showMessageDialog(activity, R.string.cms_pay_integral_low, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                if (activity instanceof ArticleViewActivity
                        || activity instanceof VideoArticleViewActivity
                        || activity instanceof PicArticleViewActivity) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Type 3 opens the video viewer, type 2 the picture viewer, and any other value the plain
     * viewer. The id, title, description and image URL are passed as extras.
     */
    private void startArticleActivity(Cms cms) {
        Intent intent;
        if (cms.getType() == 3) {
            intent = new Intent(activity, VideoArticleViewActivity.class);
        } else if (cms.getType() == 2) {
            intent = new Intent(activity, PicArticleViewActivity.class);
        } else {
            intent = new Intent(activity, ArticleViewActivity.class);
        }
        intent.putExtra("id", cms.getId());
        intent.putExtra("title", cms.getTitle());
        intent.putExtra("desc", cms.getDescribe());
        intent.putExtra("imageUrl", cms.getImg());
        activity.startActivity(intent);
    }

    /**
     * Fetches the item only to choose the viewer, then passes just the id and makes no payment
     * checks. If the fetch fails it falls back to the plain viewer.
     */
    public void openArticleById(final String articleId) {
        CommonApi.getInstance().getCms(articleId, new ApiCallbacks.Callback<Cms>() {
            @Override
            public void onSuccess(Cms result) {
                Intent intent;
                if (result.getType() == 3) {
                    intent = new Intent(activity, VideoArticleViewActivity.class);
                } else if (result.getType() == 2){
                    intent = new Intent(activity, PicArticleViewActivity.class);
                } else {
                    intent = new Intent(activity, ArticleViewActivity.class);
                }
                intent.putExtra("id", articleId);
                activity.startActivity(intent);
            }

            @Override
            public void onFail(Throwable e) {
                Intent intent = new Intent(activity, ArticleViewActivity.class);
                intent.putExtra("id", articleId);
                activity.startActivity(intent);
            }
        });
    }
}
