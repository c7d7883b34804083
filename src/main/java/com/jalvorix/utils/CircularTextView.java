/*
 * Custom text view that paints two filled circles under its text in onDraw. It draws the full
 * circle in the stroke colour first, then a smaller one in the solid colour, which leaves a ring.
 * One Paint is reused for both, switched only by colour. The setters convert their input, store it
 * and call invalidate so the next draw uses it.
 */
package com.jalvorix.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose text sits on a filled circle with a stroke round it. The circle's diameter is
 * the larger of the view's width and height, centred in the view. Until the setters are called the
 * circle is white with a 1dp black stroke.
 */
public class CircularTextView extends AppCompatTextView {

    private float strokeWidth;
    private int strokeColor = Color.BLACK;
    private int solidColor = Color.WHITE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularTextView(Context context) {
        super(context);
        init();
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The default stroke is 1dp. density is pixels per dp, so 3.0 on a 480dpi screen gives a
        // 3px ring.
        strokeWidth = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 100x40 view the diameter is 100 and the radius 50, centred at (50, 20), so the
        // circle extends past the top and bottom edges.
        int diameter = Math.max(getWidth(), getHeight());
        float radius = diameter / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;

        // The stroke is a circle of the stroke colour, with the solid circle drawn inside it.
        paint.setColor(strokeColor);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(solidColor);
        // Math.max keeps the inner radius from going negative when the stroke is wider than the
        // radius. For example, a 2px radius with a 3px stroke draws no inner circle.
        canvas.drawCircle(cx, cy, Math.max(0f, radius - strokeWidth), paint);

        // super.onDraw comes last so that the text is drawn on top of the circles.
        super.onDraw(canvas);
    }

    /**
     * Stroke width in dp.
     */
    public void setStrokeWidth(int dp) {
        strokeWidth = dp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    /**
     * A colour string as Color.parseColor takes it, e.g. "#000000".
     */
    public void setStrokeColor(String color) {
        // Color.parseColor throws IllegalArgumentException on an unknown string, and the old
        // colour is kept.
        strokeColor = Color.parseColor(color);
        invalidate();
    }

    /**
     * A colour string as Color.parseColor takes it, e.g. "#F66E9C".
     */
    public void setSolidColor(String color) {
        solidColor = Color.parseColor(color);
        invalidate();
    }
}
