package com.ixdelin.mobile.module.business;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Type;
import java.util.function.BooleanSupplier;

import mallserver.MallServer;

import static org.robolectric.Shadows.shadowOf;

/** What the business module's adapter tests share: a host activity, a list laid out in it, texts, started screens */
public class Hosts {

    public static AppCompatActivity activity() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** the view shown as the activity's content, measured and laid out on a 1080x1920 screen */
    public static <V extends View> V show(AppCompatActivity activity, V view) {
        activity.setContentView(view);
        layout(view);
        return view;
    }

    public static void layout(View view) {
        idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    public static RecyclerView list(AppCompatActivity activity, RecyclerView.Adapter adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        return show(activity, list);
    }

    /** a ListView with the adapter, laid out as the activity's content */
    public static ListView list(AppCompatActivity activity, ListAdapter adapter) {
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        return show(activity, list);
    }

    /** the model(s) from JSON written with single quotes */
    public static <T> T json(String json, Type type) {
        return new Gson().fromJson(json.replace('\'', '"'), type);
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
            idle();
            Thread.sleep(10);
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the next screen started, or null */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
