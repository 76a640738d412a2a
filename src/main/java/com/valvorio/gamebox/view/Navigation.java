/*
 * Builds a dark title bar in code from three children layered in a FrameLayout: a 48dp back arrow
 * at the start, a centred title, and a right-hand text button that stays hidden until it has a
 * use. The title and the right-hand text come from the Navigation styled attributes. The
 * right-hand button also appears when setMoreClickListener is called. The back arrow finishes
 * whichever Activity is held, which is first the one the view was created in and is replaced by
 * any later setFinish.
 */
package com.valvorio.gamebox.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvorio.gamebox.R;

/**
 * Title bar, like layout/title_bar: a back arrow that closes the screen, the title (app:title)
 * and an optional "more" button on the right (app:moreText, or shown by setMoreClickListener).
 */
public class Navigation extends FrameLayout {

    private final TextView tvMore;
    private Activity activity;

    public Navigation(Context context) {
        this(context, null);
    }

    public Navigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (48 * dp));
        setBackgroundColor(0xFF3A3A3A);
        // A non-Activity context leaves the back arrow doing nothing until setFinish supplies a
        // screen.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }

        ImageView back = new ImageView(context);
        back.setImageResource(R.mipmap.back);
        back.setPadding((int) (12 * dp), (int) (12 * dp), (int) (12 * dp), (int) (12 * dp));
        back.setOnClickListener(v -> {
            if (activity != null) {
                activity.finish();
            }
        });
        addView(back, new LayoutParams((int) (48 * dp), (int) (48 * dp), Gravity.START | Gravity.CENTER_VERTICAL));

        TextView tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        tvMore = new TextView(context);
        tvMore.setTextColor(Color.WHITE);
        tvMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvMore.setPadding((int) (12 * dp), 0, (int) (12 * dp), 0);
        tvMore.setGravity(Gravity.CENTER);
        tvMore.setVisibility(GONE);
        addView(tvMore, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Navigation);
        tvTitle.setText(a.getString(R.styleable.Navigation_title));
        String more = a.getString(R.styleable.Navigation_moreText);
        // Both attributes are read before recycle, since the TypedArray must not be used after it.
        a.recycle();
        if (!TextUtils.isEmpty(more)) {
            tvMore.setText(more);
            tvMore.setVisibility(VISIBLE);
        }
    }

    /**
     * The screen that the back arrow closes.
     */
    public void setFinish(Activity activity) {
        // Replaces the screen taken from the constructor's context.
        this.activity = activity;
    }

    public void setMoreClickListener(View.OnClickListener listener) {
        // Keeps a moreText given in XML and falls back to the default label "更多" only when none
        // was set.
        if (TextUtils.isEmpty(tvMore.getText())) {
            tvMore.setText("更多");
        }
        tvMore.setVisibility(VISIBLE);
        tvMore.setOnClickListener(listener);
    }
}
