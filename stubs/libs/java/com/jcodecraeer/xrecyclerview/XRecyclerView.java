// Stand-in for XRecyclerView: a RecyclerView with header views, a custom footer, pull-to-refresh
// (downward drag at the top) and load-more when an idle scroll leaves the last item visible.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_HEADER_BASE = -100000;
    private static final int TYPE_FOOTER = -200000;

    private final List<View> mHeaders = new ArrayList<>();
    private View mFootView;
    private CustomFooterViewCallBack mFooterCallBack;
    private LoadingListener mLoadingListener;
    private WrapAdapter mWrapAdapter;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadingMoreEnabled = true;
    private boolean mLoadingData;
    private boolean mRefreshing;
    private boolean mNoMore;
    private final float mPullThreshold;
    private float mDownY;
    private boolean mDownAtTop;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPullThreshold = 50 * context.getResources().getDisplayMetrics().density;
    }

    public void addHeaderView(View view) {
        mHeaders.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setFootView(View view, CustomFooterViewCallBack callBack) {
        mFootView = view;
        mFooterCallBack = callBack;
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void refreshComplete() {
        mRefreshing = false;
    }

    public void loadMoreComplete() {
        mLoadingData = false;
        if (mFooterCallBack != null) {
            mFooterCallBack.onLoadMoreComplete(mFootView);
        }
    }

    public void setNoMore(boolean noMore) {
        mLoadingData = false;
        mNoMore = noMore;
        if (mFooterCallBack != null) {
            mFooterCallBack.onSetNoMore(mFootView, noMore);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            mWrapAdapter.mInner.unregisterAdapterDataObserver(mWrapAdapter.mObserver);
        }
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load-more is checked only for LinearLayoutManager and its GridLayoutManager subclass, so
        // a StaggeredGridLayoutManager never triggers it here. The library also handles staggered
        // grids.
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || !mLoadingMoreEnabled
                || mLoadingData || mNoMore || mWrapAdapter == null
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int count = mWrapAdapter.mInner.getItemCount();
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (count > 0 && last >= mHeaders.size() + count - 1) {
            mLoadingData = true;
            if (mFooterCallBack != null) {
                mFooterCallBack.onLoadingMore(mFootView);
            }
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDownAtTop = !canScrollVertically(-1);
                break;
            // This stub draws no refresh header that follows the finger. Refresh fires only on
            // release, after a drag of more than 50 dp that starts at the top and is still at the
            // top on release. The library shows its arrow refresh header while pulling.
            case MotionEvent.ACTION_UP:
                if (mDownAtTop && mPullRefreshEnabled && !mRefreshing && mLoadingListener != null
                        && ev.getY() - mDownY > mPullThreshold && !canScrollVertically(-1)) {
                    mRefreshing = true;
                    mLoadingListener.onRefresh();
                }
                mDownAtTop = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mDownAtTop = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Holder whose full-width frame carries one header or the footer view. */
    private static class FrameHolder extends ViewHolder {
        FrameHolder(View itemView) {
            super(itemView);
        }
    }

    /** Puts the headers before and the footer after the app's items, shifting positions. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter mInner;
        final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + mHeaders.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + mHeaders.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + mHeaders.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + mHeaders.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + mHeaders.size(), toPosition + mHeaders.size());
            }
        };

        WrapAdapter(Adapter inner) {
            mInner = inner;
            inner.registerAdapterDataObserver(mObserver);
        }

        private int footerCount() {
            // With no footer view set, this stub shows no footer at all, whereas the library
            // supplies its own loading-more footer by default.
            return mFootView != null && mLoadingMoreEnabled ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return mHeaders.size() + mInner.getItemCount() + footerCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < mHeaders.size()) {
                return TYPE_HEADER_BASE + position;
            }
            int inner = position - mHeaders.size();
            return inner < mInner.getItemCount() ? mInner.getItemViewType(inner) : TYPE_FOOTER;
        }

        @Override
        public long getItemId(int position) {
            int inner = position - mHeaders.size();
            return inner >= 0 && inner < mInner.getItemCount() ? mInner.getItemId(inner) : NO_ID;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_FOOTER) {
                view = mFootView;
            } else if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + mHeaders.size()) {
                view = mHeaders.get(viewType - TYPE_HEADER_BASE);
            } else {
                return mInner.onCreateViewHolder(parent, viewType);
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            frame.addView(view);
            return new FrameHolder(frame);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!(holder instanceof FrameHolder)) {
                mInner.onBindViewHolder(holder, position - mHeaders.size());
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!(holder instanceof FrameHolder)) {
                mInner.onBindViewHolder(holder, position - mHeaders.size(), payloads);
            }
        }
    }
}
