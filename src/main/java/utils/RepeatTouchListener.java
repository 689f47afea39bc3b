/*
 * Turns a press and hold into repeated clicks. Touch down clicks once at once and posts a runnable
 * to the main-thread handler; after the initial delay the runnable reschedules itself every
 * interval and clicks the view that was touched. Touch up or cancel removes the runnable, which
 * ends the chain, and hides the guide view.
 */
package utils;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Clicks once on touch down and again every interval while the touch is held, after the initial
 * delay; the guide view is hidden when the touch ends.
 */
public class RepeatTouchListener implements View.OnTouchListener {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int initialDelay;
    private final int interval;
    private final View guideView;
    private final View.OnClickListener clickListener;
    /**
     * Set on each touch down and read by the runnable, so repeated clicks go to the view currently
     * held.
     */
    private View touchedView;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            // Reschedules before clicking, so each tick is timed from the start of this run, and
            // removeCallbacks on release stops the chain at the next step.
            handler.postDelayed(this, interval);
            clickListener.onClick(touchedView);
        }
    };

    public RepeatTouchListener(int initialDelay, int interval, View guideView, View.OnClickListener clickListener) {
        this.initialDelay = initialDelay;
        this.interval = interval;
        this.guideView = guideView;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchedView = view;
                // Clears any chain left from an earlier touch, so two chains never run at once.
                handler.removeCallbacks(repeat);
                handler.postDelayed(repeat, initialDelay);
                clickListener.onClick(view);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeat);
                guideView.setVisibility(View.GONE);
                return true;
            default:
                // Moves and other actions are not consumed.
                return false;
        }
    }
}
