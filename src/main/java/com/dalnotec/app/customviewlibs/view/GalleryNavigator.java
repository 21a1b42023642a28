package com.dalnotec.app.customviewlibs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a banner, one per page. The dot at the current position is drawn in the
 * first colour given to setPaints, the others in the second. Callers invalidate() after a change.
 */
public class GalleryNavigator extends View {

    private int size;

    private int position;

    private Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 圆点半径和圆点间距（像素）
     */
    private float radius;

    private float spacing;

    public GalleryNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 10 * density;
    }

    /**
     * 功能：设置圆点个数
     */
    public void setSize(int size) {
        this.size = size;
        requestLayout();
    }

    /**
     * 功能：设置当前位置
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 功能：设置圆点颜色
     *
     * @param selectedColor   当前位置的颜色
     * @param unselectedColor 其他位置的颜色
     */
    public void setPaints(int selectedColor, int unselectedColor) {
        selectedPaint.setColor(selectedColor);
        unselectedPaint.setColor(unselectedColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (size * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (spacing) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The row is centred in the view.
        float left = (getWidth() - size * spacing) / 2 + spacing / 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < size; i++) {
            canvas.drawCircle(left + i * spacing, cy, radius,
                    i == position ? selectedPaint : unselectedPaint);
        }
    }

}
