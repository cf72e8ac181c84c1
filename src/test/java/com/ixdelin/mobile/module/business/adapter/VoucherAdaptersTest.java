/*
 * Covers three voucher adapters. The first is the order voucher list, with its checkboxes and
 * single-select mode. The other two are collectable voucher lists whose clicks call a local
 * MallServer to receive a voucher once a session is stored. Sign-in is simulated by writing a
 * session token and member id to the "user" shared preferences and reloading UserManager. Launched
 * screens are read through started(), and any server a test creates is stopped after it.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.support.v7.app.AppCompatActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.account.activities.LoginActivity;
import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.activities.SearchActivity;
import com.ixdelin.mobile.module.business.activities.ShopActivity;
import com.ixdelin.mobile.module.common.activities.VoucherDetailActivity;
import com.ixdelin.mobile.module.common.models.MemberVoucher;
import com.ixdelin.mobile.module.common.models.Voucher;
import com.ixdelin.mobile.module.common.utils.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import mallserver.MallServer;

import static com.ixdelin.mobile.module.business.Hosts.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoucherAdaptersTest {
    private final AppCompatActivity activity = activity();
    /**
     * Set only by the tests that need network; it stays null otherwise, which tearDown checks.
     */
    private MallServer server;

    {
        // Runs for each test instance after the activity field is created, so UserManager reflects
        // the stored preferences before any test signs in.
        UserManager.getInstance().reload();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private void signIn() {
        // commit() writes synchronously, so the reload right after it sees the new token and
        // member id.
        activity.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("sessionToken", "s1").putString("memberId", "m1").commit();
        UserManager.getInstance().reload();
    }

    @Test
    public void orderVouchersShowValueScopeAndValidityAndSingleSelectKeepsOne() {
        // Face values and thresholds are in hundredths: 1000 shows as ¥10, 550 as ¥5.50, and a
        // manJianMoney of 10000 as a 100 threshold. The deprecated Date constructor counts years
        // from 1900 and months from zero. The validity text shows both ends as yy/MM/dd.
        List<MemberVoucher> vouchers = json("[{'voucherFaceValue':1000,'manJian':true,'manJianMoney':10000,'voucherUseType':1,'voucherName':'Tea 10',"
                + "'giveSource':2,'mallType':1,'voucherEffectiveTimes':[{'begin':" + new Date(126, 11, 1).getTime() + ",'end':" + new Date(126, 11, 31).getTime() + "}]},"
                + "{'voucherFaceValue':550,'voucherUseType':2,'voucherName':'Tea 5.5','mallName':'Tea House'}]", new TypeToken<List<MemberVoucher>>() {}.getType());
        VoucherAdapter adapter = new VoucherAdapter(activity, vouchers);
        RecyclerView list = list(activity, adapter);
        View platform = row(list, 0), shop = row(list, 1);
        assertEquals("¥10", text(platform, R.id.voucher_value));
        assertEquals("满100元可用", text(platform, R.id.voucher_status));
        assertEquals("平台券", text(platform, R.id.voucher_label));
        assertEquals("全部店铺可用", text(platform, R.id.voucher_desc));
        assertEquals("有效期：  26/12/01 - 26/12/31", text(platform, R.id.voucher_expire));
        assertEquals("¥5.50", text(shop, R.id.voucher_value));
        // The shop voucher has no manJian flag, so its threshold view is hidden rather than left
        // empty.
        assertEquals(View.GONE, shop.findViewById(R.id.voucher_status).getVisibility());
        assertEquals("店铺券", text(shop, R.id.voucher_label));
        assertEquals("限Tea House部分商品使用", text(shop, R.id.voucher_desc));

        // Without single-select, both checkboxes can stay checked together.
        platform.findViewById(R.id.checkbox).performClick();
        shop.findViewById(R.id.checkbox).performClick();
        assertTrue(vouchers.get(0).isChecked() && vouchers.get(1).isChecked());
        // After switching to single-select, the first voucher is unchecked in the model and the
        // list is laid out again so the row rebinds. Clicking it then checks it and clears the
        // other voucher.
        adapter.setSingleSelect(true);
        vouchers.get(0).setChecked(false);
        layout(list);
        row(list, 0).findViewById(R.id.checkbox).performClick();
        assertTrue(vouchers.get(0).isChecked());
        assertFalse(vouchers.get(1).isChecked());
    }

    @Test
    public void shopVouchersAreCollectedBySignedInUsersOnly() throws Exception {
        // The fake server's data holds only voucher 7, and after both receive requests only
        // voucher 7 ends up marked collected.
        server = serve("{'vouchers':[{'objectId':7,'faceValue':500}]}");
        List<Voucher> vouchers = json("[{'objectId':7,'faceValue':500,'manJian':true,'manJianMoney':5000},{'objectId':8,'faceValue':300}]",
                new TypeToken<List<Voucher>>() {}.getType());
        RecyclerView list = list(activity, new VoucherAdapter2(vouchers));
        // A faceValue of 500 shows as ¥5, and a manJianMoney of 5000 shows as a 50 threshold.
        assertEquals("¥5", text(row(list, 0), R.id.voucher_value));
        assertEquals("满50元可用", text(row(list, 0), R.id.voucher_status));
        assertEquals("店铺优惠券", text(row(list, 0), R.id.voucher_title));
        assertEquals("立即领取", text(row(list, 0), R.id.voucher_btn));
        // Without a session, a row click opens the login screen instead of calling the server.
        row(list, 0).performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        signIn();
        row(list, 0).performClick();
        row(list, 1).performClick();
        // Waits for both POSTs and the first voucher's flag, then lays out so the rows rebind to
        // the new state. The null from started() shows the signed-in clicks launched no screen.
        await(() -> server.requests().size() == 2 && vouchers.get(0).isGet());
        layout(list);
        assertTrue(server.requests().containsAll(java.util.Arrays.asList("POST /vouchers/7/receive", "POST /vouchers/8/receive")));
        assertEquals("已领取", text(row(list, 0), R.id.voucher_btn));
        assertEquals("立即领取", text(row(list, 1), R.id.voucher_btn));
        assertFalse(vouchers.get(1).isGet());
        assertNull(started());
    }

    @Test
    public void detailVouchersAreCollectedWithTheirDatesThenOpenWhereToUseThem() throws Exception {
        // Voucher 7 is valid for 7 days from collection, while voucher 8 arrives already collected
        // with a threshold of 3000 and a value of 300.
        server = serve("{'vouchers':[{'objectId':7,'voucherEffectiveDateType':1,'effectiveDays':7}]}");
        List<Voucher> vouchers = json("[{'objectId':7,'name':'Shop 5','faceValue':500,'useType':1,'mallId':'s9','voucherEffectiveDateType':1,'effectiveDays':7},"
                + "{'objectId':8,'name':'Plat 3','faceValue':300,'manJian':true,'manJianMoney':3000,'giveSource':2,'get':true}]",
                new TypeToken<List<Voucher>>() {}.getType());
        RecyclerView list = list(activity, new VoucherAdapter3(vouchers));
        TextView expire = row(list, 0).findViewById(R.id.voucher_expire);
        assertEquals("领取后7天内有效", expire.getText().toString());
        ForegroundColorSpan days = ((Spanned) expire.getText()).getSpans(0, expire.length(), ForegroundColorSpan.class)[0];
        // The day count is the only coloured span, and it starts at index 3, where the 7 follows
        // the three-character prefix.
        assertEquals(3, ((Spanned) expire.getText()).getSpanStart(days));
        assertEquals("去使用", text(row(list, 1), R.id.voucher_btn));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.iv_voucher_received).getVisibility());

        row(list, 0).findViewById(R.id.voucher_btn).performClick();
        // The first button tap without a session goes to login and leaves the voucher uncollected.
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        signIn();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the button lets one click through in half a second
        row(list, 0).findViewById(R.id.voucher_btn).performClick();
        await(() -> vouchers.get(0).isGet());
        layout(list);
        // Collecting shows a toast and turns the button into the use action. The relative validity
        // becomes a fixed range that starts today.
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals("去使用", text(row(list, 0), R.id.voucher_btn));
        String today = new SimpleDateFormat("yy/MM/dd").format(new Date());
        assertTrue(text(row(list, 0), R.id.voucher_expire).startsWith("有效期：  " + today + " - "));

        // The use action depends on the voucher. The shop voucher (useType 1) opens its shop by
        // mallId. The platform voucher opens search with its id and a line built from manJianMoney
        // 3000 and faceValue 300, that is 30 and 3.
        row(list, 0).findViewById(R.id.voucher_btn).performClick();
        Intent shop = started();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("s9", shop.getStringExtra("id"));
        row(list, 1).findViewById(R.id.voucher_btn).performClick();
        Intent search = started();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("8", search.getStringExtra("voucher_id"));
        assertEquals("以下商品满30元减3元", search.getStringExtra("voucher_info"));

        // Clicking a collected row outside its button opens the voucher detail with a
        // MemberVoucher holding status 6 and the voucher's name.
        row(list, 1).performClick();
        Intent detail = started();
        assertEquals(VoucherDetailActivity.class.getName(), detail.getComponent().getClassName());
        MemberVoucher voucher = (MemberVoucher) detail.getSerializableExtra("voucher");
        assertEquals(6, voucher.getStatus());
        assertEquals("Plat 3", voucher.getVoucherName());
        assertTrue(detail.getBooleanExtra("voucher_type", false));
        // Keeps the old row view, rebinds the list with notifyDataSetChanged, then clicks that old
        // view; no launch is expected from it.
        View plat = row(list, 1);
        list.getAdapter().notifyDataSetChanged();
        plat.performClick();
        assertNull(started());
    }
}
