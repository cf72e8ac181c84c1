package com.ixdelin.mobile.module.business;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.robolectric.Robolectric;

import java.lang.reflect.Type;
import java.util.function.BooleanSupplier;

import mallserver.MallServer;

import static org.robolectric.Shadows.shadowOf;

/** Hosts an adapter in a real list of a real activity, for the business tests */
public class AdapterHost {

    public static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** the model(s) from JSON written with single quotes */
    public static <T> T json(String json, Type type) {
        return new Gson().fromJson(json.replace('\'', '"'), type);
    }

    public static RecyclerView recycler(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        return layout(list);
    }

    public static ListView list(Activity activity, ListAdapter adapter) {
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        return layout(list);
    }

    /** measures and lays the list out at phone size, after the main looper ran what was posted */
    public static <V extends View> V layout(V list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    public static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    public static int color(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    /** a mall server stand-in with this data (single quotes), which the API clients call */
    public static MallServer serve(String json) throws Exception {
        MallServer server = new MallServer(json.replace('\'', '"'));
        System.setProperty("mall.baseUrl", server.start());
        return server;
    }

    /** runs the main looper until the condition holds (at most 5 s) */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
