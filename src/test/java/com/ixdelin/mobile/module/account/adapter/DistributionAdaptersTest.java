/*
 * Tests the distribution member, distributor and favour adapters by binding models built from JSON
 * into rows and reading the text of named views. Money fields are in cents and are expected as
 * yuan with two decimals after a currency sign. Some checks also cover which areas are visible, or
 * the span inside a styled label. Each adapter is checked with a full item and with an item
 * missing most of its fields.
 */
package com.ixdelin.mobile.module.account.adapter;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.DistributionMember;
import com.ixdelin.mobile.module.account.models.Distributor;
import com.ixdelin.mobile.module.account.models.GroupDistributor;
import com.ixdelin.mobile.module.common.models.Favor;
import com.ixdelin.mobile.module.common.models.FavorProduct;
import com.ixdelin.mobile.module.common.models.FavorReserve;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.ixdelin.mobile.module.account.AccountTestHost.activity;
import static com.ixdelin.mobile.module.account.AccountTestHost.list;
import static com.ixdelin.mobile.module.account.AccountTestHost.rows;
import static com.ixdelin.mobile.module.account.AccountTestHost.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DistributionAdaptersTest {
    /**
     * The first member has every figure; the second has only an integral income and an empty
     * vendor name, so its row covers the missing-value paths.
     */
    private static final String MEMBER = "[{'nickName':'Ann','totalSale':12345,'thisMonthSale':500,'thisMonthBalanceIncome':75,"
            + "'thisMonthIntegralIncome':'12.0','vendorName':'Tea Co'},{'nickName':'Bo','thisMonthIntegralIncome':'3','vendorName':''}]";

    @Test
    public void distributionMembersShowFiguresInBothLayouts() {
        Activity activity = activity();
        // The same data is bound with the flag set to true and to false, and every check in the
        // loop must hold for both layouts.
        for (boolean distributor : new boolean[]{true, false}) {
            List<View> rows = rows(activity, new DistributionMemberAdapter(activity, list(DistributionMember.class, MEMBER), distributor));
            View ann = rows.get(0);
            assertEquals("Ann", text(ann, R.id.distributor_name));
            // 12345, 500 and 75 cents give "￥123.45", "￥5.00" and "￥0.75".
            assertEquals("￥123.45", text(ann, R.id.distributor_all_price));
            assertEquals("￥5.00", text(ann, R.id.distributor_month_price));
            assertEquals("￥0.75", text(ann, R.id.distributor_month_get));
            // The integral income arrives as the string '12.0' and is expected as "12", while '3'
            // stays "3".
            assertEquals("12", text(ann, R.id.distribution_month_integral_invest));
            Spanned vendor = (Spanned) ((TextView) ann.findViewById(R.id.distributor_vendor_name)).getText();
            assertEquals("供应商: Tea Co", vendor.toString());
            // "供应商: " is five characters long, so the colour span must start exactly at the vendor
            // name.
            assertEquals(5, vendor.getSpanStart(vendor.getSpans(0, vendor.length(), ForegroundColorSpan.class)[0]));
            assertEquals("", text(rows.get(1), R.id.distributor_vendor_name));
            assertEquals("3", text(rows.get(1), R.id.distribution_month_integral_invest));
        }
        View titled = rows(activity, new DistributionMemberAdapter(activity, list(DistributionMember.class, MEMBER), true)).get(0);
        // This title is checked only for the layout built with the flag true.
        assertEquals("本月收益", text(titled, R.id.distribution_month_invest_title));
    }

    @Test
    public void distributorsShowIncomeByTypeOrTheGroupFigures() {
        Activity activity = activity();
        List<View> rows = rows(activity, new DistributorAdapter(activity, list(Distributor.class, "[{'distributorName':'A','incomeType':1,'integral':30,'billMoney':990},"
                + "{'incomeType':2,'income':250},{'incomeType':3,'integral':5,'income':100}]"), null));
        // For incomeType 1, 2 and 3, the expected visibility of the integral area and the balance
        // area: integral only, balance only, then both.
        int[][] visible = {{View.VISIBLE, View.GONE}, {View.GONE, View.VISIBLE}, {View.VISIBLE, View.VISIBLE}};
        for (int i = 0; i < 3; i++) {
            assertEquals(visible[i][0], rows.get(i).findViewById(R.id.distributor_integral_get_area).getVisibility());
            assertEquals(visible[i][1], rows.get(i).findViewById(R.id.distributor_balance_get_area).getVisibility());
        }
        assertEquals("A", text(rows.get(0), R.id.distributor_name));
        assertEquals("+30", text(rows.get(0), R.id.distributor_integral_get));
        // billMoney 990 cents gives "销售额：￥9.90".
        assertEquals("销售额：￥9.90", text(rows.get(0), R.id.distributor_price));
        assertEquals("￥2.50", text(rows.get(1), R.id.distributor_balance_get));
        assertEquals("+5", text(rows.get(2), R.id.distributor_integral_get));

        // Here only the group list is passed, and the row shows the group figures: 800, 2000 and
        // 120 cents give ￥8.00, ￥20.00 and ￥1.20.
        View group = rows(activity, new DistributorAdapter(activity, null, list(GroupDistributor.class, "[{'nickName':'G','groupDistributionSale':800,"
                + "'payMoney':2000,'distributionMoney':120,'distributionIntegral':7}]"))).get(0);
        assertEquals("团队奖金：￥8.00", text(group, R.id.distributor_group_bonus));
        assertEquals("订单金额：￥20.00", text(group, R.id.distributor_get));
        assertEquals("￥1.20", text(group, R.id.distributor_balance_get));
        assertEquals("+7", text(group, R.id.distributor_integral_get));
    }

    @Test
    public void favoursShowProductsAndReservationsValidOrNot() {
        Activity activity = activity();
        // The copy widens the list's element type to Favor, the type the adapter takes.
        List<Favor> products = new ArrayList<>(list(FavorProduct.class, "[{'title':'Tea','commentNum':12,'price':1250,'validate':true},{'title':'Old','validate':false}]"));
        // With type 1, a product row shows its comment count and its price; 1250 cents is
        // "¥12.50".
        List<View> rows = rows(activity, new FavorAdapter(activity, products, 1));
        assertEquals("Tea", text(rows.get(0), R.id.favor_title));
        assertEquals("12条评价", text(rows.get(0), R.id.favor_comment));
        assertEquals("¥12.50", text(rows.get(0), R.id.favor_price));
        // An item with validate false shows "已失效" in the price field instead of a price.
        assertEquals("已失效", text(rows.get(1), R.id.favor_price));

        List<Favor> reserves = new ArrayList<>(list(FavorReserve.class, "[{'title':'Spa','subTitle':'2 hours','price':9900,'validate':true}]"));
        View reserve = rows(activity, new FavorAdapter(activity, reserves, 3)).get(0);
        assertEquals("2 hours", text(reserve, R.id.favor_subtitle));
        // With type 3, the 9900-cent price gets the "起" suffix: "¥99.00起".
        assertEquals("¥99.00起", text(reserve, R.id.favor_price));
    }
}
