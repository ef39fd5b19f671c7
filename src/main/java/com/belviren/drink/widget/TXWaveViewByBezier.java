/*
 * Draws one animated wave and fills everything below it. startAnimation drives offset from 0 to 1
 * in a loop, and each frame invalidates the view. onDraw turns offset into a horizontal shift of a
 * path of quadratic curves. Detaching cancels the animator, and only another startAnimation call
 * restarts it.
 */
package com.belviren.drink.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 用贝塞尔曲线画的水波，水位即 View 的高度。waveType 0、1 为前后两层
 */
public class TXWaveViewByBezier extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Height of the wave's midline in pixels, 8 dp times density; density 2 gives 16.
     */
    private final float amplitude;
    private int waveType;
    private float offset;
    private ValueAnimator animator;

    public TXWaveViewByBezier(Context context, AttributeSet attrs) {
        super(context, attrs);
        amplitude = 8 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
        setWaveType(0);
    }

    public void setWaveType(int waveType) {
        this.waveType = waveType;
        // The two colors differ only in the alpha byte, so type 0 draws more opaque than other
        // types.
        paint.setColor(waveType == 0 ? 0x9987CEEB : 0x5587CEEB);
        invalidate();
    }

    /**
     * 开始水波的无限循环动画
     */
    public void startAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        // waveType is read here, so a later setWaveType changes the speed only after
        // startAnimation runs again.
        animator.setDuration(waveType == 0 ? 2000 : 3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0) {
            return;
        }
        // One wave spans the view width, so offset moving from 0 to 1 shifts exactly one
        // wavelength and each repeat joins seamlessly.
        float waveLength = width;
        // 第二层水波错开半个波长，并反向流动
        float shift = waveType == 0 ? offset * waveLength : (0.5f - offset) * waveLength;
        path.reset();
        // Starting two wavelengths to the left keeps the start at or before -width for every
        // shift. Example: width 400, type 0 and offset 0.25 give shift 100, start -700, and curves
        // from -700 to 500.
        float x = shift - 2 * waveLength;
        path.moveTo(x, amplitude);
        while (x < width) {
            // A quadratic curve reaches halfway toward its control point, so the crest sits at
            // amplitude/2 and the trough at 1.5 times amplitude, e.g. 8 and 24 px when amplitude
            // is 16.
            path.quadTo(x + waveLength / 4, 0, x + waveLength / 2, amplitude);
            path.quadTo(x + waveLength * 3 / 4, 2 * amplitude, x + waveLength, amplitude);
            x += waveLength;
        }
        path.lineTo(x, height);
        path.lineTo(shift - 2 * waveLength, height);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }
}
