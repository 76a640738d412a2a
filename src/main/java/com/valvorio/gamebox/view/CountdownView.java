package com.valvorio.gamebox.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The "get code" button: a tap starts a 60-second countdown during which it can't be tapped;
 * resetState ends it early (for example when the code could not be sent).
 */
public class CountdownView extends AppCompatTextView implements Runnable {

    private static final int TOTAL_SECONDS = 60;

    private CharSequence mText;
    private int mSeconds;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts the countdown before the click listener runs, so that the listener can reset it.
     */
    @Override
    public boolean performClick() {
        if (mSeconds == 0) {
            mText = getText();
            mSeconds = TOTAL_SECONDS;
            setEnabled(false);
            run();
        }
        return super.performClick();
    }

    @Override
    public void run() {
        if (mSeconds == 0) {
            resetState();
            return;
        }
        setText(mSeconds + "秒");
        mSeconds--;
        postDelayed(this, 1000);
    }

    /**
     * Stops the countdown and makes the button usable again.
     */
    public void resetState() {
        removeCallbacks(this);
        if (mText != null) {
            setText(mText);
        }
        mSeconds = 0;
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
