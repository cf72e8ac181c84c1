/*
 * Drives a SeekBar and a time label from the attached player through a Handler loop that refreshes
 * once a second. setMediaPlayer attaches the player and starts the loop. Each tick updates the bar
 * and the "position/total" text, then reschedules itself unless stopUpdating was called or
 * playback is within one second of its end. Dragging the bar pauses the ticks, and ending the drag
 * seeks the player and restarts them. The bar counts seconds for videos shorter than 100 seconds
 * and percent otherwise, a scale fixed once a positive duration is first seen.
 */
package com.ixdelin.mobile.module.feed.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.utils.LogUtils;
import com.pili.pldroid.player.IMediaController;

/**
 * 视频控制栏
 */
public class VideoProgressController implements IMediaController{
    private SeekBar seekBar;
    private TextView timeText;
    private IMediaController.MediaPlayerControl player;
    /**
     * seeking is true while the user drags, which blocks progress updates; stopped ends the tick
     * loop.
     */
    private boolean seeking, stopped;
    /**
     * seekStep is duration/100 in milliseconds and stays 0 until a positive duration is seen, at
     * which point duration is cached too.
     */
    private long seekStep, duration;

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the controller
     * must be created on a thread with a looper, such as the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler progressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 1 is the only tick, and each handled tick schedules the next one a second
            // later.
            if (msg.what == 1) {
                updateProgress();
                if (!seeking) {
                    if (player != null && player.isPlaying()) {
                        LogUtils.log("mPlayer.getCurrentPosition():" + player.getCurrentPosition());
                        LogUtils.log("mPlayer.mDuration:" + duration);
                        //距视频结束不足1s时停止刷新
                        if (player != null && duration > 0 && duration - player.getCurrentPosition() < 1000) return;
                    }
                }
                // stopUpdating does not remove a queued tick, so one more update can run before
                // the loop stops.
                if (!stopped) {
                    progressHandler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        }
    };

    public VideoProgressController(SeekBar seekBar, TextView timeText) {
        this.seekBar = seekBar;
        this.timeText = timeText;
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            /**
             * 当拖动条的滑块位置发生改变时，触发该方法。
             */
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) return;
            }

            /**
             * 当拖动条开始拖动时，触发该方法
             */
            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
                seeking = true;
                // Pending ticks are dropped so the bar is not moved under the user's finger.
                progressHandler.removeMessages(1);
            }

            /**
             * 当拖动停止时，触发该方法
             */
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (player == null) return;
                //进度以秒为单位
                if (seekStep > 0 && seekStep < 1000) {
                    // With a 60000 ms video, seekStep is 600 and the max is 60, so progress 30
                    // seeks to 30000 ms.
                    player.seekTo(seekBar.getProgress() * 1000);
                } else {//按进度条拖动百分比
                    // With a 300000 ms video, progress 30 seeks to 300000 * 30 / 100 = 90000 ms.
                    player.seekTo(duration * seekBar.getProgress() / 100);
                }
                progressHandler.removeMessages(1);
                seeking = false;
                // Ticks restart here even after stopUpdating, but the next handled tick then does
                // not reschedule.
                progressHandler.sendEmptyMessageDelayed(1, 1000);
            }
        });
    }

    // Update time text (position & total) & seekbar max
    private void updateTime() {
        //set time text
        timeText.setText(formatTime(player.getCurrentPosition()).concat("/").concat(formatTime(player.getDuration())));
        //seekStep not computed yet, derive it from the duration
        if (seekStep <= 0 && player.getDuration() > 0) {
            // This runs on every tick, but only the first call with a positive duration sets the
            // scale, because seekStep is positive afterwards.
            duration = player.getDuration();
            seekStep = duration / 100;
            //seekStep小于1s,分割progress=视频毫秒数/1000
            if (seekStep < 1000) {
                // Under 100 seconds the bar gets one step per second; for longer videos the max is
                // left as set, and progress is written as a percentage.
                seekBar.setMax((int) duration / 1000);
            }
        }
    }

    private String formatTime(long time) {
        String sec, min, hour;

        // Milliseconds become [h:]mm:ss: 3723000 gives 3723 s, so sec 03, then 62 min leaves min
        // 02 and hour 1, giving 1:02:03; 45000 gives 00:45. Hours are not padded.
        time /= 1000;
        sec = String.valueOf(time % 60);
        sec = time % 60 < 10 ? ("0" + sec) : sec;
        time /= 60;
        if (time > 0) {
            min = String.valueOf(time % 60);
            min = time % 60 < 10 ? ("0" + min) : min;
        } else {
            min = null;
        }
        time /= 60;
        if (time > 0) {
            hour = String.valueOf(time);
        } else {
            hour = null;
        }

        hour = TextUtils.isEmpty(hour) ? "" : (hour + ":");
        min = TextUtils.isEmpty(min) ? "00" : min;
        return hour + min + ":" + sec;
    }

    // Update progress
    private long updateProgress() {
        // Returns 0 without touching the views while no player is attached or the user is
        // dragging.
        if (player == null || seeking) return 0;
        long position = player.getCurrentPosition();
        // Within a second of the end, the position snaps to the duration so the bar shows
        // completion.
        if (duration - position < 1000) {
            position = duration;
        }
        if (seekBar != null) {
            // The bar is left alone until the duration is known and the position is past zero.
            if (seekStep > 0 && position > 0) {
                //seekStep小于1s,分割progress=视频毫秒数/1000
                if (seekStep < 1000) {
                    seekBar.setProgress((int) (position / 1000));
                } else {
                    seekBar.setProgress((int) (position / seekStep));
                }
            }
        }
        updateTime();
        return position;
    }


    @Override
    public void setAnchorView(View view) {

    }

    @Override
    public void setEnabled(boolean b) {

    }

    @Override
    public void show(int timeout) {

    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public boolean isShowing() {
        // show and hide do nothing, so showing is reported from the time label's own visibility.
        return timeText.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setMediaPlayer(IMediaController.MediaPlayerControl mediaPlayerControl) {
        player = mediaPlayerControl;
        // The label and scale are filled at once when a duration is already available, and the
        // first tick follows a second later.
        updateTime();
        progressHandler.sendEmptyMessageDelayed(1, 1000);
    }

    public void stopUpdating() {
        stopped = true;
    }
}
