// Stand-in for SignatureView: a signature pad that draws touch strokes into a backing bitmap.
package com.kyanogen.signatureview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SignatureView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private boolean mEmpty = true;
    private float mLastX;
    private float mLastY;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        // The layout attributes are ignored here, so the pen is always black at width 10 until
        // setPenSize is called and the background is always white. The library reads pen size, pen
        // colour and background colour from XML.
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(10);
    }

    public void setPenSize(float size) {
        mPaint.setStrokeWidth(size);
    }

    public boolean isBitmapEmpty() {
        return mEmpty;
    }

    public void clearCanvas() {
        if (mBitmap != null) {
            mBitmap.eraseColor(Color.WHITE);
        }
        mEmpty = true;
        invalidate();
    }

    public Bitmap getSignatureBitmap() {
        ensureBitmap(getWidth(), getHeight());
        return mBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            Bitmap old = mBitmap;
            mBitmap = null;
            ensureBitmap(w, h);
            if (old != null) {
                mCanvas.drawBitmap(old, 0, 0, null);
            }
        }
    }

    /** Creates the bitmap if missing; with no size yet it takes the screen width and half of it. */
    private void ensureBitmap(int w, int h) {
        if (mBitmap != null) {
            return;
        }
        if (w <= 0 || h <= 0) {
            w = getResources().getDisplayMetrics().widthPixels;
            h = w / 2;
        }
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mBitmap.eraseColor(Color.WHITE);
        mCanvas = new Canvas(mBitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ensureBitmap(getWidth(), getHeight());
                mCanvas.drawPoint(x, y, mPaint);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (mCanvas == null) {
                    return true;
                }
                mCanvas.drawLine(mLastX, mLastY, x, y, mPaint);
                break;
            default:
                return true;
        }
        mLastX = x;
        mLastY = y;
        mEmpty = false;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
    }
}
