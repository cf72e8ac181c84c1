package com.ixdelin.mobile.module.account;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Shows an account adapter's rows in a real list of a real activity */
public class AccountTestHost {

    public static AppCompatActivity activity() {
        // setup() runs create, start and resume, so the activity is ready to take views.
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** the rows of a ListAdapter (in a ListView) or RecyclerView.Adapter (in a RecyclerView), laid out on a phone screen */
    public static List<View> rows(Activity activity, Object adapter) {
        ViewGroup list;
        if (adapter instanceof ListAdapter) {
            list = new ListView(activity);
            ((ListView) list).setAdapter((ListAdapter) adapter);
        } else {
            list = new RecyclerView(activity);
            ((RecyclerView) list).setLayoutManager(new LinearLayoutManager(activity));
            ((RecyclerView) list).setAdapter((RecyclerView.Adapter<?>) adapter);
        }
        // The list has to be attached, measured and laid out; otherwise neither ListView nor
        // RecyclerView creates its row views.
        activity.setContentView(list);
        // 1080x1920 px is a phone screen. Only rows that fit in it are created and returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        // The children are the laid-out rows on screen, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** the models that Gson reads from the JSON array (single quotes for double) */
    public static <T> List<T> list(Class<T> type, String json) {
        // Single quotes become double ones, so JSON in Java strings needs no escaping. A single
        // quote inside a value is turned into a double one too.
        return new Gson().fromJson(json.replace('\'', '"'), TypeToken.getParameterized(List.class, type).getType());
    }
}
