/*
 * Draws a fixed row of COUNT stars from one five-pointed Path that the constructor builds once and
 * onDraw reuses for every star. setStar clamps the score and asks for a redraw, and onMeasure
 * sizes the view to the stars plus the gaps between them. onDraw paints each star grey, then
 * repaints its filled part in orange through a clip rectangle.
 */
package com.app.bimo.commonui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of five stars filled up to the given score, halves included.
 */
public class RatingBar extends View {
    private static final int COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final float starSize, gap;
    /**
     * Score in stars, kept within 0..COUNT by setStar; it starts at 0, so nothing is filled.
     */
    private float starNum;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        starSize = 14 * density;
        gap = 4 * density;
        // Ten vertices alternate between the outer radius starSize/2 (even i) and the inner radius
        // starSize/5 (odd i), 36 degrees apart. They start straight up at -90 degrees and are
        // centred in a starSize square.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? starSize / 2 : starSize / 5;
            float x = starSize / 2 + (float) (r * Math.cos(angle));
            float y = starSize / 2 + (float) (r * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    public void setStar(float star) {
        // Clamped so that onDraw never fills past the last star: setStar(7) stores 5 and
        // setStar(-1) stores 0.
        starNum = Math.max(0, Math.min(COUNT, star));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The desired size is all stars plus COUNT-1 gaps. At density 1 that is 5*14 + 4*4 = 86 px
        // wide and 14 px tall, which resolveSize then fits to the parent's spec.
        setMeasuredDimension(resolveSize((int) (COUNT * starSize + (COUNT - 1) * gap), widthMeasureSpec),
                resolveSize((int) starSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < COUNT; i++) {
            // save/restore undoes this star's translate and clip, so they do not pile up on the
            // next star.
            canvas.save();
            canvas.translate(i * (starSize + gap), 0);
            paint.setColor(Color.parseColor("#D2D2D2"));
            canvas.drawPath(star, paint);
            // fill is how much of star i is covered. With starNum 3.5, star 3 gets 0.5 and star 4
            // gets -0.5, so star 4 stays grey. Any value between 0 and 1 clips to half width, so
            // 3.2 also shows half of star 3.
            float fill = Math.min(1, starNum - i);
            if (fill > 0) {
                canvas.clipRect(0, 0, starSize * (fill >= 1 ? 1 : 0.5f), starSize);
                paint.setColor(Color.parseColor("#FF8041"));
                canvas.drawPath(star, paint);
            }
            canvas.restore();
        }
    }
}
