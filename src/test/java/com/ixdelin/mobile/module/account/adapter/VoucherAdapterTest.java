/*
 * Renders VoucherAdapter rows from JSON vouchers, once as a gift list (first argument true) and
 * once as a member list, and checks value, threshold, label, scope text, validity and which views
 * are shown. Taps are read back from the activity's shadow to check what each one starts: the
 * detail screen from the row, a search or a shop from the use button, or a share chooser. The last
 * test rebinds a row after its voucher changes, to check that the use button is hidden again.
 */
package com.ixdelin.mobile.module.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.business.activities.SearchActivity;
import com.ixdelin.mobile.module.business.activities.ShopActivity;
import com.ixdelin.mobile.module.common.activities.VoucherDetailActivity;
import com.ixdelin.mobile.module.common.models.MemberVoucher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.TimeZone;

import static com.ixdelin.mobile.module.account.AccountTestHost.list;
import static com.ixdelin.mobile.module.account.AccountTestHost.rows;
import static com.ixdelin.mobile.module.account.AccountTestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoucherAdapterTest {
    /**
     * A new activity for each test; every tap's started intent is read from its shadow.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private List<View> show(boolean isGiven, String json) {
        // UTC, so that validity times given as epoch milliseconds format the same on any machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        return rows(activity, new VoucherAdapter(isGiven, activity, list(MemberVoucher.class, json)));
    }

    private Intent tap(View row, int id) {
        (id == 0 ? row : row.findViewById(id)).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertShown(View row, int id, boolean shown) {
        // A hidden view is expected to be GONE; INVISIBLE would fail this check.
        assertEquals(shown ? View.VISIBLE : View.GONE, row.findViewById(id).getVisibility());
    }

    @Test
    public void giftVouchersShowTheirStylesAndScopesAndOpenWhereTheyAreUsed() {
        // The first voucher's face value is 1000 cents, shown as whole units without decimals, and
        // its threshold is 5000 cents. Its validity ends 2592000000 ms after it begins, exactly 30
        // days, which the row shows as two short dates 30 days apart.
        List<View> list = show(true, "[{'voucherId':'v1','voucherName':'Ten off','status':2,'voucherFaceValue':1000,'manJian':true,'manJianMoney':5000,"
                + "'voucherUseType':1,'shareType':true,'giveSource':2,'mallType':1,'givingCode':'G1','voucherEffectiveTimes':[{'begin':0,'end':2592000000}]},"
                + "{'status':1,'voucherType':1,'discountStr':'8.5','giveSource':1,'mallName':'Tea','voucherUseType':2},"
                + "{'status':3,'giveItemType':2,'giveSource':1,'voucherUseType':1},"
                + "{'status':2,'giveSource':1,'voucherUseType':1,'mallId':'m9','mallName':'Tea','voucherFaceValue':500}]");
        View platform = list.get(0);
        assertEquals("¥10", text(platform, R.id.voucher_value));
        assertEquals("满50可用", text(platform, R.id.voucher_status));
        // giveSource 2 gives the platform label; the vouchers with giveSource 1 get the shop
        // label.
        assertEquals("平台券", text(platform, R.id.voucher_label));
        assertEquals("全部店铺可用", text(platform, R.id.voucher_desc));
        assertEquals("有效期：  70/01/01 - 70/01/31", text(platform, R.id.voucher_expire));
        assertEquals("去使用", text(platform, R.id.voucher_btn));
        // shareType true shows the share area; the icon stays hidden while status is 2.
        assertShown(platform, R.id.area_voucher_share, true);
        assertShown(platform, R.id.iv_icon, false);
        View used = list.get(1);
        // A voucherType 1 voucher shows discountStr followed by a discount suffix, in place of a
        // money value, and shows no threshold line.
        assertEquals("8.5折", text(used, R.id.voucher_value));
        assertShown(used, R.id.voucher_status, false);
        assertShown(used, R.id.iv_icon, true);
        assertEquals("店铺券", text(used, R.id.voucher_label));
        assertEquals("限Tea部分商品使用", text(used, R.id.voucher_desc));
        // giveItemType 2 switches the scope text to reservation goods, and status 3 hides the use
        // button.
        assertEquals("全部预约商品可用", text(list.get(2), R.id.voucher_desc));
        assertShown(list.get(2), R.id.voucher_btn, false);
        assertEquals("限Tea全店商品使用", text(list.get(3), R.id.voucher_desc));

        Intent detail = tap(platform, 0);
        assertEquals(VoucherDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Ten off", ((MemberVoucher) detail.getSerializableExtra("voucher")).getVoucherName());
        assertTrue(detail.getBooleanExtra("voucher_type", false));
        Intent search = tap(platform, R.id.voucher_btn);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("v1", search.getStringExtra("voucher_id"));
        // The search extra states the threshold and value again in whole units, 50 and 10.
        assertEquals("以下商品满50元减10元", search.getStringExtra("voucher_info"));
        // The fourth voucher has a mallId, and its button opens ShopActivity with that id instead
        // of the search.
        Intent shop = tap(list.get(3), R.id.voucher_btn);
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("m9", shop.getStringExtra("id"));
        Intent share = tap(platform, R.id.area_voucher_share);
        // Sharing starts a chooser that wraps the real share intent, whose text ends with the
        // voucher's givingCode G1.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("送你一张优惠券", text.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("点开领取，下单立减\nhttps://m.ixdelin.com/voucher/receive/bycode?code=G1", text.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void memberVouchersShowNoLabelAndSearchWithTheirValue() {
        // The second voucher's status 30, like status 1, hides the use button and shows the icon.
        List<View> list = show(false, "[{'voucherId':'v2','status':2,'voucherFaceValue':500,'voucherUseType':1},"
                + "{'status':30,'giveItemType':2,'voucherUseType':2}]");
        View usable = list.get(0);
        // In the member list the label is hidden whatever the voucher's fields.
        assertShown(usable, R.id.voucher_label, false);
        assertEquals("全场通用", text(usable, R.id.voucher_desc));
        Intent search = tap(usable, R.id.voucher_btn);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // Here the face value 500 cents is written with two decimals, as 5.00, unlike the whole
        // units shown in the gift list.
        assertEquals("以下商品可用5.00元优惠券", search.getStringExtra("voucher_info"));
        assertEquals("指定预约商品可用", text(list.get(1), R.id.voucher_desc));
        assertShown(list.get(1), R.id.voucher_btn, false);
        assertShown(list.get(1), R.id.iv_icon, true);
    }

    @Test
    public void aRowReboundToAUsedVoucherHidesTheUseButton() {
        List<MemberVoucher> vouchers = list(MemberVoucher.class, "[{'status':2}]");
        VoucherAdapter adapter = new VoucherAdapter(false, activity, vouchers);
        // The rows helper places the rows in a RecyclerView, and the test takes it back from the
        // first row's parent.
        RecyclerView list = (RecyclerView) rows(activity, adapter).get(0).getParent();
        // The list keeps a reference to this same list object, so replacing the entry and
        // notifying is enough for the row to change.
        vouchers.set(0, list(MemberVoucher.class, "[{'status':1}]").get(0));
        adapter.notifyDataSetChanged();
        // Idling lets the RecyclerView carry out the rebind, so the same row view is then bound to
        // the status-1 voucher.
        shadowOf(Looper.getMainLooper()).idle();
        // The button must end up GONE after the rebind, so binding has to set its visibility for
        // every status, not just when the row is first created.
        assertShown(list.getChildAt(0), R.id.voucher_btn, false);
    }
}
