package com.evtavel.net.buz.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 饼状图：每一块的角度按它的值占全部值之和的比例，从正上方顺时针依次画出。
 */
public class PieChartView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final List<PieceDataHolder> pieces = new ArrayList<>();
    /**
     * Radius in px; 0 until set, in which case the pie fills the smaller side of the view.
     */
    private int circleRadius;

    public PieChartView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setPieChartCircleRadius(int radius) {
        this.circleRadius = radius;
        requestLayout();
        invalidate();
    }

    public void setData(List<PieceDataHolder> data) {
        pieces.clear();
        if (data != null) {
            pieces.addAll(data);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (circleRadius > 0) {
            int size = circleRadius * 2;
            setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                    resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = 0;
        for (PieceDataHolder piece : pieces) {
            total += piece.value;
        }
        if (total <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = circleRadius > 0 ? circleRadius
                : Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        float startAngle = -90;
        for (PieceDataHolder piece : pieces) {
            float sweep = piece.value / total * 360f;
            paint.setColor(piece.color);
            canvas.drawArc(oval, startAngle, sweep, true, paint);
            startAngle += sweep;
        }
    }

    /**
     * 饼状图中的一块：值与颜色
     */
    public static class PieceDataHolder {
        private final float value;
        private final int color;

        public PieceDataHolder(float value, int color) {
            this.value = value;
            this.color = color;
        }
    }
}
