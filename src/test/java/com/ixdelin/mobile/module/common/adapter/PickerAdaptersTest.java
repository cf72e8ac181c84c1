/*
 * Robolectric tests for the picker adapters: area columns, country and district lists with letter
 * headers, emoji and action grids paged by a GridPagerAdapter, three fragment pager adapters and
 * two comment-image grids. Each test puts a real host view around an adapter and shows it through
 * the TestHost helpers. It then reads texts, colours, visibility, sizes or fragment states from
 * what was rendered. Several tests change the adapter after it is shown and lay the view out
 * again, so their assertions check the updated data rather than the first pass.
 */
package com.ixdelin.mobile.module.common.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.R;
import com.ixdelin.mobile.module.common.models.CountryArea;
import com.ixdelin.mobile.module.common.widget.wheel.model.District;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static com.ixdelin.mobile.module.common.TestHost.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PickerAdaptersTest {
    private final AppCompatActivity activity = activity();

    /**
     * Wraps an adapter in a fresh ListView and shows it, returning the list so later steps can lay
     * it out again.
     */
    private ListView list(android.widget.ListAdapter adapter) {
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        return show(activity, list);
    }

    /**
     * Resolves a colour resource to its ARGB value so it can be compared with the colour a
     * TextView reports.
     */
    private int color(int res) {
        return activity.getResources().getColor(res);
    }

    @Test
    public void areaColumnsMarkTheSelectedRow() {
        // The adapter starts with three cities and selection 0. setItems then swaps in two new
        // items with index 1 selected, so after the next layout only the new data may show.
        ArrayList<String> items = new ArrayList<>(Arrays.asList("北京", "上海", "广州"));
        AreaSelectAdapter select = new AreaSelectAdapter(activity, items, 0);
        ListView list = list(select);
        select.setItems(new ArrayList<>(Arrays.asList("杭州", "宁波")), 1);
        layout(list);
        assertEquals(2, list.getChildCount());
        TextView title = list.getChildAt(1).findViewById(R.id.title);
        assertEquals("宁波", title.getText().toString());
        // The selected row gets the highlight colour and a visible select mark, while the other
        // row keeps the major colour and has its mark gone.
        assertEquals(color(R.color.text_color_high_light), title.getCurrentTextColor());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.select).getVisibility());
        assertEquals(color(R.color.r_color_major), ((TextView) list.getChildAt(0).findViewById(R.id.title)).getCurrentTextColor());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.select).getVisibility());

        // AreaHighlightAdapter marks the selection with a white title background instead of the
        // mark. The mark stays hidden even on the selected row, and unselected titles have a
        // ColorDrawable of colour 0.
        AreaHighlightAdapter highlight = new AreaHighlightAdapter(activity, items, 0);
        list = list(highlight);
        highlight.setSelectedIndex(2);
        layout(list);
        assertEquals(color(R.color.white), ((ColorDrawable) list.getChildAt(2).findViewById(R.id.title).getBackground()).getColor());
        assertEquals(0, ((ColorDrawable) list.getChildAt(0).findViewById(R.id.title).getBackground()).getColor());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.select).getVisibility());
    }

    @Test
    public void countriesAndDistrictsGetPinyinLetterHeaders() {
        // Headers come from the pinyin initial of each name. 阿根廷 and 澳大利亚 both start with A, so
        // only the first row shows the header; 巴西 opens B.
        CountryAreaAdapter countries = new CountryAreaAdapter(activity, Arrays.asList(
                new CountryArea("阿根廷", "+54"), new CountryArea("澳大利亚", "+61"), new CountryArea("巴西", "+55")));
        ListView list = list(countries);
        assertEquals("阿根廷", text(list.getChildAt(0), R.id.item_country_select_name));
        assertEquals("+54", text(list.getChildAt(0), R.id.item_country_select_no));
        assertEquals("A", text(list.getChildAt(0), R.id.item_country_select_title));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.item_country_select_title).getVisibility());
        assertEquals("B", text(list.getChildAt(2), R.id.item_country_select_title));
        // getPositionForSection gives the first row whose letter matches, here 2 for B.
        assertEquals(2, countries.getPositionForSection('B'));

        // 朝阳区 opens C and 海淀区 opens H. 怀柔区 shares H, so its header is hidden, and 1区, which begins
        // with a digit, is filed under #.
        DistrictAdapter districts = new DistrictAdapter(activity, Arrays.asList(
                new District("朝阳区"), new District("海淀区"), new District("怀柔区"), new District("1区")));
        list = list(districts);
        assertEquals("C", text(list.getChildAt(0), R.id.district_catalog));
        assertEquals("海淀区", text(list.getChildAt(1), R.id.district_name));
        assertEquals("H", text(list.getChildAt(1), R.id.district_catalog));
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.district_catalog).getVisibility());
        assertEquals("#", text(list.getChildAt(3), R.id.district_catalog));
        assertEquals(1, districts.getPositionForSection('H'));
    }

    @Test
    public void emojiAndActionGridsArePagesOfAPager() {
        // Twenty-five names are made by cycling through the first three entries of emoji_names;
        // only the count matters to the assertions.
        ArrayList<String> emojis = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            emojis.add(activity.getResources().getStringArray(R.array.emoji_names)[i % 3]);
        }
        GridView page1 = new GridView(activity), page2 = new GridView(activity), actions = new GridView(activity);
        // The third constructor argument is the page index into the same name list.
        page1.setAdapter(new EmojiAdapter(activity, emojis, 0));
        page2.setAdapter(new EmojiAdapter(activity, emojis, 1));
        actions.setAdapter(new ActionAdapter(activity));
        // The pager starts with one page, and setPages then replaces the page list with three. The
        // current item moves to the last page before the layout pass.
        GridPagerAdapter pages = new GridPagerAdapter(Arrays.asList(page1));
        ViewPager pager = pager(pages);
        pages.setPages(Arrays.asList(page1, page2, actions));
        pager.setCurrentItem(2);
        layout(pager);

        // Page 0 reports 21 items and page 1 reports 5, and in both the last item is null. The
        // null slot on page 1 still renders an ImageView holding a bitmap drawable.
        assertEquals(21, page1.getAdapter().getCount());
        assertNull(page1.getAdapter().getItem(20));
        assertEquals(5, page2.getAdapter().getCount());
        assertNotNull(page2.getAdapter().getItem(3));
        assertNull(page2.getAdapter().getItem(4));
        assertTrue(((ImageView) page2.getChildAt(4)).getDrawable() instanceof BitmapDrawable);
        // After the move to page 2, the actions grid is the last child the pager holds.
        assertSame(actions, pager.getChildAt(pager.getChildCount() - 1));
        assertEquals("拍照", text(actions.getChildAt(0), R.id.text));
        assertEquals("图片", text(actions.getChildAt(1), R.id.text));
        // ActionAdapter items are drawable resource ids; item 1 is the picture icon labelled 图片.
        assertEquals(R.mipmap.ic_im_picture, actions.getAdapter().getItem(1));
    }

    /**
     * The generated id keeps this pager's id distinct from the other view ids in the activity.
     */
    private ViewPager pager(PagerAdapter adapter) {
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        pager.setAdapter(adapter);
        return show(activity, pager);
    }

    @Test
    public void fragmentPagersShowTheirFragmentsWithTitles() {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment a = new Fragment(), b = new Fragment(), c = new Fragment(), d = new Fragment();
        // TabPagerAdapter.addFragment returns the adapter, so calls chain. insertFragment places a
        // fragment by position, which puts D before C.
        TabPagerAdapter tabs = new TabPagerAdapter(fm).addFragment(a, "推荐").addFragment(b, "热门");
        FragmentListPagerAdapter listed = new FragmentListPagerAdapter(fm);
        listed.addFragment(c, "C");
        listed.insertFragment(d, "D", 0);
        FragmentTitleAdapter titled = new FragmentTitleAdapter(fm);
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        // Each pager gets its own generated id, because fragment pager adapters add their
        // fragments to the container with the pager's id; shared ids would mix the pages of the
        // three adapters.
        for (PagerAdapter adapter : Arrays.asList(tabs, listed, titled)) {
            ViewPager pager = new ViewPager(activity);
            pager.setId(View.generateViewId());
            pager.setAdapter(adapter);
            screen.addView(pager, new LinearLayout.LayoutParams(1080, 600));
        }
        show(activity, screen);
        // Fragment transactions commit asynchronously, and running them now makes isAdded reflect
        // the pages the pagers created.
        fm.executePendingTransactions();

        assertEquals("热门", tabs.getPageTitle(1));
        assertTrue(a.isAdded() && b.isAdded());
        assertEquals(2, listed.getCount());
        assertEquals("D", listed.getPageTitle(0));
        assertTrue(d.isAdded());
        Fragment e = new Fragment();
        // Inserting E at 0 moves D to position 1 and C to 2. The pager stays on item 0 and by
        // default keeps one page on each side, so C falls out of range and is detached.
        listed.insertFragment(e, "E", 0);
        layout(screen);
        fm.executePendingTransactions();
        assertTrue(e.isAdded() && d.isAdded() && c.isDetached());
        // FragmentTitleAdapter starts empty, and adding a fragment also records its title at the
        // new position.
        assertEquals(0, titled.getCount());
        titled.addFragment(new Fragment(), "E");
        assertEquals("E", titled.getPageTitle(0));
    }

    @Test
    public void commentPicturesShowAtMostTheMaximumAsSquares() {
        // Three image paths with a maximum of 2 give only two cells; the third path is not shown.
        GridView grid = new GridView(activity);
        grid.setNumColumns(3);
        grid.setAdapter(new CircleImageAdapter(activity, Arrays.asList("a.png", "http://img/b.png", "c.png"), 2));
        show(activity, grid);
        assertEquals(2, grid.getChildCount());
        View cell = grid.getChildAt(1).findViewById(R.id.circle_image_item_image);
        // Each image cell is as high as it is wide, 360 on this grid.
        assertEquals(360, cell.getWidth());
        assertEquals(360, cell.getHeight());
    }

    @Test
    public void pickedCommentImagesReportTheirDeleteButton() {
        CommentImageAdapter adapter = new CommentImageAdapter(R.layout.mcommon_item_send_comment_image, Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"));
        // -1 means the listener never ran, and -2 means it reported a view other than the delete
        // button.
        final int[] deleted = {-1};
        adapter.setOnItemChildClickListener((a, view, position) -> deleted[0] = view.getId() == R.id.send_comment_del ? position : -2);
        android.support.v7.widget.RecyclerView list = recycler(activity, adapter, new android.support.v7.widget.GridLayoutManager(activity, 3));
        assertEquals(2, list.getChildCount());
        row(list, 1).findViewById(R.id.send_comment_del).performClick();
        assertEquals(1, deleted[0]);
    }
}
