package com.veltavex.salk.util.imageProcessing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a blurred copy of the view given to setBlurredView, which lies under it.
 */
public class BlurringView extends View {

    private View blurredView = null;

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurredView == null || blurredView.getWidth() == 0 || blurredView.getHeight() == 0) return;
        // Drawn at an eighth of its size, then scaled back up with filtering, which blurs it.
        Bitmap small = Bitmap.createBitmap(Math.max(1, blurredView.getWidth() / 8), Math.max(1, blurredView.getHeight() / 8), Bitmap.Config.ARGB_8888);
        Canvas smallCanvas = new Canvas(small);
        smallCanvas.scale(small.getWidth() / (float) blurredView.getWidth(), small.getHeight() / (float) blurredView.getHeight());
        blurredView.draw(smallCanvas);
        canvas.drawBitmap(small, null, new Rect(0, 0, getWidth(), getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
    }
}
