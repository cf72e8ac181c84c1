package com.ixdelin.mobile.module.cms.article;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdelin.mobile.module.account.activities.LoginActivity;
import com.ixdelin.mobile.module.cms.activities.ArticleViewActivity;
import com.ixdelin.mobile.module.cms.activities.PicArticleViewActivity;
import com.ixdelin.mobile.module.cms.activities.VideoArticleViewActivity;
import com.ixdelin.mobile.module.cms.models.Cms;
import com.ixdelin.mobile.module.common.utils.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mallserver.MallServer;

import static com.ixdelin.mobile.module.common.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleOpenerTest {
    private final Activity activity = activity();
    private MallServer server;

    /**
     * Only tests that call serve set the field; the others leave it null.
     */
    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * The test JSON uses single quotes, which are swapped for double quotes before Gson parses it.
     */
    private static Cms cms(String json) {
        return new Gson().fromJson(json.replace('\'', '"'), Cms.class);
    }

    /**
     * UserManager caches what it read, so it must reload after the write. The integral string is
     * the point balance the pay checks compare against the price, for example 10 against 30.
     */
    private void signIn(String integral) {
        activity.getSharedPreferences("user", 0).edit().putString("sessionToken", "t1").putString("integral", integral).commit();
        UserManager.getInstance().reload();
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Idling the main looper runs the work the click posted before the test goes on.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taking the intent removes it, so later checks see only screens started after this one.
     */
    private static Intent started(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void freeArticlesOpenTheirScreenByType() {
        // With no session token stored, the user is a guest. That does not matter for free
        // articles: type 2 opens the picture screen, with describe passed as desc and img as
        // imageUrl.
        UserManager.getInstance().reload();
        assertTrue(new ArticleOpener(activity).openArticle(cms("{'id':'c1','type':2,'title':'Tea','describe':'Green tea','img':'t.png'}")));
        Intent intent = started(activity, PicArticleViewActivity.class);
        assertEquals("c1", intent.getStringExtra("id"));
        assertEquals("Tea", intent.getStringExtra("title"));
        assertEquals("Green tea", intent.getStringExtra("desc"));
        assertEquals("t.png", intent.getStringExtra("imageUrl"));

        // Opened from inside an ArticleViewActivity, a type 3 article reports success but starts
        // no new screen.
        Activity article = Robolectric.buildActivity(ArticleViewActivity.class).setup().get();
        assertTrue(new ArticleOpener(article).openArticle(cms("{'id':'c2','type':3}")));
        assertNull(shadowOf(article).getNextStartedActivity());
    }

    @Test
    public void aGuestIsAskedToSignInFirst() {
        UserManager.getInstance().reload();
        // Already paid, but a guest still gets the sign-in dialog and a false result; confirming
        // it opens LoginActivity.
        assertFalse(new ArticleOpener(activity).openArticle(cms("{'id':'c1','isPay':true,'pay':true}")));
        assertEquals("付费文章，请先登录", message());
        press(DialogInterface.BUTTON_POSITIVE);
        started(activity, LoginActivity.class);
    }

    @Test
    public void aPurchaseIsRefusedUntilTheServerAcceptsIt() throws Exception {
        // The server knows c1 as type 3 and refuses payment until acceptPayments(true).
        server = serve("{'cms':[{'id':'c1','type':3}]}");
        signIn("100");
        final int[] paid = new int[1];
        ArticleOpener opener = new ArticleOpener(activity);
        opener.setPayCallback(() -> paid[0]++);
        Cms cms = cms("{'id':'c1','type':3,'isPay':true,'xIntegral':30}");

        // The first attempt asks to pay 30 points and posts to /cms/c1/pay. On refusal it shows
        // the failure toast, leaves pay false, opens nothing, and does not call the callback.
        assertFalse(opener.openArticle(cms));
        assertEquals("阅读本文需支付30积分，是否支付？", message());
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().contains("POST /cms/c1/pay"));
        assertFalse(cms.getPay());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // After acceptance, pay turns true and the balance drops from 100 to 70. The callback runs
        // once, since the failed try did not count, and type 3 opens the video screen.
        server.acceptPayments(true);
        opener.openArticle(cms);
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(cms::getPay);
        assertEquals("已支付30积分", ShadowToast.getTextOfLatestToast());
        assertEquals("70", UserManager.getInstance().getIntegral(activity));
        assertEquals(1, paid[0]);
        assertEquals("c1", started(activity, VideoArticleViewActivity.class).getStringExtra("id"));
    }

    @Test
    public void shortOfPointsOrAnExpiredPurchaseInAnArticleScreenLeavesIt() {
        // A balance of 10 is below the price of 30, so the shortage dialog appears, and confirming
        // it finishes the article screen it was shown on.
        Activity article = Robolectric.buildActivity(ArticleViewActivity.class).setup().get();
        signIn("10");
        assertFalse(new ArticleOpener(article).openArticle(cms("{'id':'c1','isPay':true,'xIntegral':30}")));
        assertEquals("积分不足", message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(article.isFinishing());

        signIn("100");
        // Module m1 is stored as not forever, with a validity that the pay prompt quotes.
        activity.getSharedPreferences("cms_modules", 0).edit().putString("m1", "{\"forever\":false,\"validity\":\"30天\"}").commit();
        // The expiry is 1000. A service time of 999 still opens the article, which has no type and
        // so opens the plain screen. A service time of 1000, equal to the expiry, counts as
        // expired and asks to pay again with the validity; cancelling opens nothing.
        String bought = "{'id':'c2','isPay':true,'pay':true,'model':'m1','xIntegral':30,'expirationTime':1000,'serviceTime':";
        assertTrue(new ArticleOpener(activity).openArticle(cms(bought + "999}")));
        started(activity, ArticleViewActivity.class);
        assertFalse(new ArticleOpener(activity).openArticle(cms(bought + "1000}")));
        assertEquals("阅读本文需支付30积分，有效期30天，是否支付？", message());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anArticleOpenedByIdGetsItsTypeFromTheServer() throws Exception {
        // openArticleById finishes later, hence the waits. Known id c9 is type 3 and opens the
        // video screen; an id the server lacks still opens the plain article screen with that id.
        server = serve("{'cms':[{'id':'c9','type':3}]}");
        ArticleOpener opener = new ArticleOpener(activity);
        opener.openArticleById("c9");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("c9", started(activity, VideoArticleViewActivity.class).getStringExtra("id"));
        opener.openArticleById("gone");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("gone", started(activity, ArticleViewActivity.class).getStringExtra("id"));
    }
}
