/*
 * Stand-in for iwgang's CountdownView (cn.iwgang.countdownview), which no reachable registry serves.
 * Only the members the app calls: start(ms) counts down for real (drawn as HH:mm:ss, a tick a second),
 * stop() stops it, and the end listener is told when it reaches zero.
 */
package cn.iwgang.countdownview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

public class CountdownView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CountDownTimer timer;
    private long remaining;
    private OnCountdownEndListener onCountdownEndListener;

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    /**
     * The attribute set only reaches View and the text is fixed at 14sp, unlike the library, which
     * reads its text size, colours and shown fields from layout attributes.
     */
    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void start(long millisecond) {
        stop();
        remaining = millisecond;
        timer = new CountDownTimer(millisecond, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remaining = millisUntilFinished;
                invalidate();
            }

            @Override
            public void onFinish() {
                remaining = 0;
                timer = null;
                invalidate();
                if (onCountdownEndListener != null) {
                    onCountdownEndListener.onEnd(CountdownView.this);
                }
            }
        };
        timer.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setOnCountdownEndListener(OnCountdownEndListener onCountdownEndListener) {
        this.onCountdownEndListener = onCountdownEndListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) paint.measureText("00:00:00"), widthMeasureSpec),
                resolveSize((int) paint.getFontSpacing(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long seconds = remaining / 1000;
        String text = String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        canvas.drawText(text, 0, -paint.ascent(), paint);
    }
}
