package com.valvorio.gamebox.util;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

/**
 * A text span drawn with a left-to-right colour gradient.
 */
public class LinearGradientFontSpan extends ReplacementSpan {

    private final int startColor;
    private final int endColor;

    public LinearGradientFontSpan(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    /**
     * The whole text in a gradient from startColor to endColor.
     */
    public static SpannableString getRadiusGradientSpan(String text, int startColor, int endColor) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new LinearGradientFontSpan(startColor, endColor), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float width = paint.measureText(text, start, end);
        paint.setShader(new LinearGradient(x, 0, x + width, 0, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawText(text, start, end, x, y, paint);
        paint.setShader(null);
    }
}
