package com.dalnotec.app.customviewlibs.smooth_checkbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round check box, declared in layouts: a filled circle with a white tick when checked, a grey
 * ring when not. Clicking it changes nothing by itself; callers set the state in their click
 * listeners.
 */
public class SmoothCheckBox extends View {

    private boolean mChecked;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mDensity;

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public boolean isChecked() {
        return mChecked;
    }

    /**
     * 功能：设置选中状态
     *
     * @param checked 是否选中
     * @param animate 是否带动画；新状态都会立即画出
     */
    public void setChecked(boolean checked, boolean animate) {
        mChecked = checked;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (20 * mDensity);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec),
                resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = 1.5f * mDensity;
        float radius = Math.min(cx, cy) - stroke;
        mPaint.setStrokeWidth(stroke);
        if (mChecked) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.parseColor("#FB4846"));
            canvas.drawCircle(cx, cy, radius, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.WHITE);
            canvas.drawLine(cx - radius * 0.5f, cy, cx - radius * 0.1f, cy + radius * 0.4f, mPaint);
            canvas.drawLine(cx - radius * 0.1f, cy + radius * 0.4f, cx + radius * 0.5f, cy - radius * 0.35f, mPaint);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.parseColor("#DFDFDF"));
            canvas.drawCircle(cx, cy, radius, mPaint);
        }
    }

}
