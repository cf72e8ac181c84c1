package com.ixdelin.mobile.module.common;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import mallserver.MallServer;

import static org.robolectric.Shadows.shadowOf;

/** What the adapter tests share: a host screen, a list laid out on it, texts, the mall server stand-in */
public class TestHost {

    /**
     * Each call builds and sets up a new activity.
     */
    public static AppCompatActivity activity() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** shows the view as the screen's content and lays it out at phone size */
    public static <V extends View> V show(AppCompatActivity activity, V view) {
        activity.setContentView(view);
        layout(view);
        return view;
    }

    public static void layout(View view) {
        // Exact 1080 x 1920 specs make sizes asserted in tests predictable, e.g. 1080 / 3 columns
        // = 360-pixel cells.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** a vertical RecyclerView on the screen showing the adapter */
    public static RecyclerView recycler(AppCompatActivity activity, RecyclerView.Adapter adapter, RecyclerView.LayoutManager manager) {
        RecyclerView list = new RecyclerView(activity);
        // A null manager means a vertical LinearLayoutManager.
        list.setLayoutManager(manager == null ? new LinearLayoutManager(activity) : manager);
        list.setAdapter(adapter);
        return show(activity, list);
    }

    public static View row(RecyclerView list, int position) {
        // Throws NullPointerException when no bound holder exists at that position, e.g. before
        // layout or off screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }


    /** the stand-in server with the data (single quotes for double), the API clients pointed at it */
    public static MallServer serve(String json) throws Exception {
        MallServer server = new MallServer(json.replace('\'', '"'));
        // Clients read the base URL from the "mall.baseUrl" system property, so the latest serve
        // call wins.
        System.setProperty("mall.baseUrl", server.start());
        return server;
    }

    /** runs the main thread's work until the condition holds (at most 5 s) */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 10 ms make the 5 s limit. A timeout does not fail here; the caller's next
        // assertion reports it.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
