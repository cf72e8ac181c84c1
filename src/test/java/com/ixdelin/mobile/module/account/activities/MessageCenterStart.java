/*
 * Reads one JSON document. Its "server" member is handed to MallServer as text, and its
 * "strangers" member is parsed by Gson into Stranger objects for MLParrot. After building the
 * activity, it pumps the main looper for a fixed time rather than waiting on a condition, then
 * stops the server. It then lays the list out tall and prints one line per laid-out row, plus the
 * empty view's text when that view is visible.
 */
package com.ixdelin.mobile.module.account.activities;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.account.R;
import com.maxleap.im.MLParrot;
import com.maxleap.im.entity.Stranger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import mallserver.MallServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): the mall server stand-in and the IM stand-in get the data of
 * start/message-center.json (or of the file named by -Dstart.data), Robolectric opens the message
 * center, and the rows it shows are printed. -Dbbc=false opens the customer-service mode.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterStart {

    @Test
    public void start() throws Exception {
        String file = System.getProperty("start.data");
        // Without the start.data property the bundled resource is read; either source is decoded
        // as UTF-8.
        JsonObject data = JsonParser.parseReader(new InputStreamReader(file == null
                ? getClass().getResourceAsStream("/start/message-center.json")
                : new java.io.FileInputStream(file), StandardCharsets.UTF_8)).getAsJsonObject();
        // toString writes the member back out as JSON text, so no quote replacement is needed,
        // unlike in the tests.
        MallServer server = new MallServer(data.get("server").toString());
        System.setProperty("mall.baseUrl", server.start());
        // The anonymous TypeToken subclass keeps the List<Stranger> element type, which a plain
        // class literal would lose.
        List<Stranger> strangers = new Gson().fromJson(data.get("strangers"), new TypeToken<List<Stranger>>() {
        }.getType());
        MLParrot.getInstance().setStrangers(strangers);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class);
        // Any bbc value other than exactly "false", including no value at all, opens the activity
        // with the extra set to true.
        intent.putExtra("INTENT_KEY_IS_BBC", !"false".equals(System.getProperty("bbc")));
        MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().get();
        // Always runs 200 rounds of idling plus a 10 ms sleep, about two seconds, whatever has
        // loaded by then.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        server.stop();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.commu_recycle);
        // A 4000 px height lays out more rows than the tests' 1920; only attached children are
        // visited, so rows beyond that height are not printed.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        StringBuilder screen = new StringBuilder("\n== " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle() + "\n");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each line is "(*) " for a visible unread indicator or four spaces, then the name,
            // message and date joined by " | ".
            screen.append(row.findViewById(R.id.commu_indicator).getVisibility() == View.VISIBLE ? "(*) " : "    ")
                    .append(((TextView) row.findViewById(R.id.commu_name)).getText()).append(" | ")
                    .append(((TextView) row.findViewById(R.id.commu_message)).getText()).append(" | ")
                    .append(((TextView) row.findViewById(R.id.commu_date)).getText()).append('\n');
        }
        if (activity.findViewById(R.id.empty).getVisibility() == View.VISIBLE) {
            screen.append(((TextView) activity.findViewById(R.id.empty)).getText()).append('\n');
        }
        System.out.println(screen);
    }
}
