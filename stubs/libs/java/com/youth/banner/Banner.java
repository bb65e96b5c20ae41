// Stand-in for the Banner library's Banner: shows one image at a time, advances on a timer while
// auto play runs, reports clicks with the shown index, and shows an "n/total" indicator on the
// image as drawn (an image scaled to fit may leave bands of the banner uncovered).
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Images swap by visibility and only on the timer, with no swiping, unlike the Banner library,
 * which pages them in a ViewPager the user can swipe.
 */
public class Banner extends FrameLayout {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<ImageView> mViews = new ArrayList<>();
    private List<?> mImages = new ArrayList<>();
    private boolean mAutoPlay = true;
    private int mDelayTime = 2000;
    private int mIndicatorGravity = Gravity.CENTER_HORIZONTAL;
    private OnBannerListener mListener;
    private ImageLoader mImageLoader;
    private TextView mIndicator;
    private int mCurrent;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mViews.size() > 1) {
                show((mCurrent + 1) % mViews.size());
            }
            mHandler.postDelayed(this, mDelayTime);
        }
    };

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner setImages(List<?> images) {
        mImages = images == null ? new ArrayList<>() : images;
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    /** 5 puts the indicator at the left, 7 at the right, anything else in the centre. */
    public Banner setIndicatorGravity(int type) {
        mIndicatorGravity = type == 5 ? Gravity.START : type == 7 ? Gravity.END : Gravity.CENTER_HORIZONTAL;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner start() {
        stopAutoPlay();
        removeAllViews();
        mViews.clear();
        for (Object path : mImages) {
            ImageView imageView = new ImageView(getContext());
            if (mImageLoader != null) {
                mImageLoader.displayImage(getContext(), path, imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnBannerClick(mCurrent);
                    }
                }
            });
            mViews.add(imageView);
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // The indicator here is always an "n/total" label, whereas the Banner library draws circle
        // dots by default unless another banner style is set.
        mIndicator = new TextView(getContext());
        mIndicator.setTextColor(Color.WHITE);
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | mIndicatorGravity));
        show(0);
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        mHandler.removeCallbacks(mNext);
        if (mAutoPlay && mViews.size() > 1) {
            mHandler.postDelayed(mNext, mDelayTime);
        }
    }

    public void stopAutoPlay() {
        mHandler.removeCallbacks(mNext);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Drawable drawable = mViews.isEmpty() ? null : mViews.get(mCurrent).getDrawable();
        if (drawable == null) {
            return;
        }
        ImageView image = mViews.get(mCurrent);
        RectF shown = new RectF(drawable.getBounds());
        image.getImageMatrix().mapRect(shown);
        shown.offset(image.getLeft() + image.getPaddingLeft(), image.getTop() + image.getPaddingTop());
        // Moving the label onto the drawn image's bottom edge is this stub's own step; the library
        // places its indicator against the banner itself.
        mIndicator.offsetLeftAndRight(Math.max(0, (int) Math.ceil(shown.left) - mIndicator.getLeft())
                + Math.min(0, (int) shown.right - mIndicator.getRight()));
        mIndicator.offsetTopAndBottom((int) shown.bottom - mIndicator.getBottom());
    }

    /** Index of the image on show. */
    public int getCurrentItem() {
        return mCurrent;
    }

    private void show(int index) {
        mCurrent = index;
        for (int i = 0; i < mViews.size(); i++) {
            mViews.get(i).setVisibility(i == index ? VISIBLE : GONE);
        }
        mIndicator.setText(mViews.isEmpty() ? "" : (index + 1) + "/" + mViews.size());
    }
}
