/*
 * Robolectric tests for VoucherAdapter: how cash and discount vouchers render, what a guest's
 * claim tap does, and how a signed-in claim succeeds or fails against a MallServer. The voucher
 * list is a single field parsed from single-quoted JSON, so the adapter and the assertions share
 * the same objects and a claim shows up as isReceived on them. Sign-in state comes from a session
 * token written to the user preferences before UserManager reloads. tearDown stops any server a
 * test started.
 */
package com.ixdelin.mobile.module.common.adapter;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.account.activities.LoginActivity;
import com.ixdelin.mobile.module.common.R;
import com.ixdelin.mobile.module.common.models.Voucher;
import com.ixdelin.mobile.module.common.utils.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import mallserver.MallServer;

import static com.ixdelin.mobile.module.common.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoucherAdapterTest {
    private final AppCompatActivity activity = activity();
    /**
     * This stays null unless a test calls serve, which is why tearDown checks it.
     */
    private MallServer server;
    private final List<Voucher> vouchers = new Gson().fromJson(("[{'objectId':1,'name':'New user','voucherType':0,'faceValue':1000,"
            + "'manJian':true,'manJianMoney':9950,'effectiveTimes':[{'begin':1796126400000,'end':1798718400000}]},"
            + "{'objectId':2,'name':'Tea','voucherType':1,'discountStr':'8.5','voucherEffectiveDateType':1,'effectiveDays':7},"
            + "{'objectId':3,'name':'Taken','faceValue':550,'received':true,'effectiveTimes':[]}]").replace('\'', '"'),
            new TypeToken<List<Voucher>>() {}.getType());

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private RecyclerView list(boolean signedIn, boolean alt) {
        if (signedIn) {
            // commit writes synchronously, so the reload right after sees the token. Without the
            // flag nothing is written and the user stays a guest.
            activity.getSharedPreferences("user", 0).edit().putString("sessionToken", "t1").commit();
        }
        UserManager.getInstance().reload();
        // alt chooses the claim endpoint: the claim tests see /member/vouchers/{id}/receive with
        // alt set and /vouchers/{id}/receive without it.
        return recycler(activity, new VoucherAdapter(vouchers, alt), null);
    }

    @Test
    public void vouchersShowValueThresholdValidityAndAGuestIsSentToSignIn() {
        RecyclerView list = list(false, false);
        View cash = row(list, 0), discount = row(list, 1), taken = row(list, 2);
        assertEquals("New user", text(cash, R.id.voucher_title));
        // Money is in cents: faceValue 1000 shows as ¥10, and the manJian threshold 9950 as
        // 满99.50可用.
        assertEquals("¥10", text(cash, R.id.voucher_value));
        assertEquals("满99.50可用", text(cash, R.id.voucher_status));
        assertEquals("有效期：  26/12/01 - 26/12/31", text(cash, R.id.voucher_expire));
        assertEquals("立即领取", text(cash, R.id.voucher_btn));
        assertEquals("8.5折", text(discount, R.id.voucher_value));
        // A discount voucher shows its discount string followed by 折 and hides the threshold line.
        assertEquals(View.GONE, discount.findViewById(R.id.voucher_status).getVisibility());
        TextView days = discount.findViewById(R.id.voucher_expire);
        assertEquals("领取后7天内有效", days.getText().toString());
        // Relative validity reads 领取后7天内有效, with a colour span that starts at index 3, where the
        // day count begins.
        assertEquals(3, ((Spanned) days.getText()).getSpanStart(((Spanned) days.getText()).getSpans(0, 8, ForegroundColorSpan.class)[0]));
        // A voucher already received shows 已领取 with its button disabled.
        assertEquals("已领取", text(taken, R.id.voucher_btn));
        assertFalse(taken.findViewById(R.id.voucher_btn).isEnabled());

        // Without a session token, the claim button opens LoginActivity instead of reaching the
        // server.
        cash.findViewById(R.id.voucher_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aClaimShowsTheVoucherClaimedWithTheDatesTheServerGives() throws Exception {
        // The reply for the claim carries voucher 2 with a relative validity of 7 days.
        server = serve("{'vouchers':[{'objectId':2,'voucherEffectiveDateType':1,'effectiveDays':7}]}");
        RecyclerView list = list(true, true);
        row(list, 1).findViewById(R.id.voucher_btn).performClick();
        // The test waits until the shared model is flagged as received, then lays the list out
        // again so the row is rebound.
        waitFor(() -> vouchers.get(1).isReceived());
        layout(list);
        assertTrue(server.requests().contains("POST /member/vouchers/2/receive"));
        assertEquals("已领取", text(row(list, 1), R.id.voucher_btn));
        assertFalse(row(list, 1).findViewById(R.id.voucher_btn).isEnabled());
        // After the claim, the relative text gives way to a concrete date range in two-digit
        // fields; only its shape is checked.
        assertTrue(text(row(list, 1), R.id.voucher_expire).matches("有效期：  \\d\\d/\\d\\d/\\d\\d - \\d\\d/\\d\\d/\\d\\d"));
    }

    @Test
    public void aFailedClaimIsReported() throws Exception {
        // An empty voucher list in the reply makes the claim fail. The test expects a toast and
        // the voucher left unclaimed.
        server = serve("{'vouchers':[]}");
        RecyclerView list = list(true, false);
        row(list, 0).findViewById(R.id.voucher_btn).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(server.requests().contains("POST /vouchers/1/receive"));
        assertEquals("no such voucher", ShadowToast.getTextOfLatestToast());
        assertFalse(vouchers.get(0).isReceived());
    }
}
