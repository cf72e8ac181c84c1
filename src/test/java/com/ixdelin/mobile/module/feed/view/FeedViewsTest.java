/*
 * Robolectric tests for two feed views. CustomAttrTextView lays tag strings out in wrapped lines
 * and sizes itself from them. VideoProgressController mirrors a player's position on a SeekBar and
 * a time label and turns drags into seeks. The tag test derives the expected heights from a Paint
 * set up like the view's attributes, so its numbers must follow any change to the 10px padding,
 * 30px text size or 8px line spacing. The player side is driven by the small Player fake, whose
 * position the test moves and whose seekedTo records the last seek.
 */
package com.ixdelin.mobile.module.feed.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixdelin.mobile.module.feed.R;
import com.pili.pldroid.player.IMediaController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static com.ixdelin.mobile.module.common.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedViewsTest {
    private final AppCompatActivity activity = activity();

    @Test
    public void tagTextsWrapOverLinesAndSizeTheView() {
        CustomAttrTextView tags = new CustomAttrTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.textColorCustomAttrTextView, "#333333")
                .addAttribute(R.attr.paddingCustomAttrTextView, "10px")
                .addAttribute(R.attr.textSizeCustomAttrTextView, "30px")
                .addAttribute(R.attr.lineSpacingCustomAttrTextView, "8px").build());
        Paint paint = new Paint();
        paint.setTextSize(30);
        // The width holds exactly the two texts joined by four spaces, plus 10px of padding on
        // each side and 1px spare, so a third text must wrap.
        int width = 20 + (int) paint.measureText("颜色:红色    尺码:XL") + 1;
        LinearLayout screen = show(activity, new LinearLayout(activity));
        screen.addView(tags, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout(screen);
        // With no texts set, the view measures zero high.
        assertEquals(0, tags.getHeight());

        // One line is the distance from the font's top to its bottom at 30px.
        int line = Math.abs(paint.getFontMetricsInt().top - paint.getFontMetricsInt().bottom);
        tags.setTexts(new ArrayList<>(Arrays.asList("颜色:红色", "尺码:XL")));
        layout(screen);
        // Two texts on one line give one line height plus 20 for the top and bottom padding.
        assertEquals(line + 20, tags.getHeight());

        tags.setTexts(new ArrayList<>(Arrays.asList("颜色:红色", "尺码:XL", "再加一段")));
        layout(screen);
        // The third text wraps: two lines, one 8px gap between them, and the padding.
        assertEquals(2 * line + 8 + 20, tags.getHeight());
        tags.draw(new Canvas(Bitmap.createBitmap(width, tags.getHeight(), Bitmap.Config.ARGB_8888)));

        // a text moved to the next line counts there: the third text does not join it
        screen.updateViewLayout(tags, new LinearLayout.LayoutParams(20 + (int) Math.ceil(paint.measureText("    颜色:红色")), LinearLayout.LayoutParams.WRAP_CONTENT));
        tags.setTexts(new ArrayList<>(Arrays.asList("颜色:红色", "尺码:XL", "颜色:红色")));
        layout(screen);
        assertEquals(3 * line + 2 * 8 + 20, tags.getHeight());
        ArrayList<String> drawn = new ArrayList<>();
        // A Canvas subclass records each drawText call, so the order and the exact strings drawn
        // can be checked without pixels; no separators appear among them.
        tags.draw(new Canvas(Bitmap.createBitmap(width, tags.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        assertEquals(Arrays.asList("颜色:红色", "尺码:XL", "颜色:红色"), drawn);

        // the measure puts the separator before a short text after a moved one, as the drawing does
        tags.setTexts(new ArrayList<>(Arrays.asList("颜色:红色", "尺码:XL", "XL")));
        layout(screen);
        assertEquals(3 * line + 2 * 8 + 20, tags.getHeight());

        // a layout that gives no text colour: the texts are drawn in black
        CustomAttrTextView plain = new CustomAttrTextView(activity, Robolectric.buildAttributeSet().build());
        screen.addView(plain, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        plain.setTexts(new ArrayList<>(Arrays.asList("XL")));
        layout(screen);
        int[] color = {0};
        plain.draw(new Canvas(Bitmap.createBitmap(width, plain.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                color[0] = paint.getColor();
            }
        });
        assertEquals(Color.BLACK, color[0]);
    }

    /** a player at a position, playing */
    static class Player implements IMediaController.MediaPlayerControl {
        /**
         * position and duration are in milliseconds and may be changed between looper runs;
         * seekedTo stays -1 until the controller seeks.
         */
        long position, duration, seekedTo = -1;

        Player(long position, long duration) {
            this.position = position;
            this.duration = duration;
        }

        public boolean isPlaying() {
            return true;
        }

        public long getCurrentPosition() {
            return position;
        }

        public long getDuration() {
            return duration;
        }

        public void seekTo(long to) {
            seekedTo = to;
        }
    }

    @Test
    public void theSeekBarAndTimeFollowThePlayerAndDragsSeek() {
        SeekBar seekBar = new SeekBar(activity);
        TextView time = new TextView(activity);
        // setMediaPlayer fills the bar and the label at once, before any looper tick.
        VideoProgressController controller = new VideoProgressController(seekBar, time);
        Player shortVideo = new Player(30_000, 60_000);
        controller.setMediaPlayer(shortVideo);
        // For a 60 s video, the label uses mm:ss and the bar counts whole seconds: 30_000 of
        // 60_000 ms shows 00:30/01:00 with max 60.
        assertEquals("00:30/01:00", time.getText().toString());
        assertEquals(60, seekBar.getMax());
        shortVideo.position = 42_000;
        // Idling the main looper for one second lets the controller read the new position of
        // 42_000 ms, which gives progress 42.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(42, seekBar.getProgress());
        assertEquals("00:42/01:00", time.getText().toString());
        assertTrue(controller.isShowing());

        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        // The listener the controller installed is fetched from the shadow and called directly, as
        // a user's drag would call it. After the release, the player has been sent to 10 × 1000 =
        // 10_000 ms.
        drag.onStartTrackingTouch(seekBar);
        seekBar.setProgress(10);
        drag.onStopTrackingTouch(seekBar);
        assertEquals(10_000, shortVideo.seekedTo);
        // The first controller stops refreshing before a second one takes over the same label, so
        // only the new one writes to it.
        controller.stopUpdating();

        SeekBar longBar = new SeekBar(activity);
        controller = new VideoProgressController(longBar, time);
        Player longVideo = new Player(3_600_000, 7_200_000);
        controller.setMediaPlayer(longVideo);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // An hour-long position switches the label to h:mm:ss, and the bar becomes a percentage:
        // 3_600_000 of 7_200_000 ms gives 50.
        assertEquals("1:00:00/2:00:00", time.getText().toString());
        assertEquals(50, longBar.getProgress());
        drag = shadowOf(longBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(longBar);
        longBar.setProgress(25);
        drag.onStopTrackingTouch(longBar);
        // Progress 25 maps back to 25 / 100 × 7_200_000 = 1_800_000 ms.
        assertEquals(1_800_000, longVideo.seekedTo);
    }
}
