// Stand-in for Pager2Banner (com.to.aboomy.pager2banner), which no registry here serves: a banner
// over ViewPager2. It shows the pages of the adapter it is given, turns them every few seconds
// while attached (wrapping from the last page to the first), and keeps its indicator in step.
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class Banner extends RelativeLayout {
    private static final long TURNING_INTERVAL = 2500;

    private final ViewPager2 mPager;
    private Indicator mIndicator;
    private RecyclerView.Adapter<?> mAdapter;
    private boolean mTurning = true;

    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Any change of the data resets the pages and the indicator.
            mPages.notifyDataSetChanged();
            int count = getRealCount();
            int current = Math.min(mPager.getCurrentItem(), Math.max(count - 1, 0));
            if (mIndicator != null) mIndicator.initIndicatorCount(count, current);
            if (count > 0 && mIndicator != null) mIndicator.onPageSelected(current);
            restartTurning();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) { onChanged(); }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) { onChanged(); }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) { onChanged(); }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) { onChanged(); }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) { onChanged(); }
    };

    /** The pager's adapter: hands every call on to the banner's adapter. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private final RecyclerView.Adapter mPages = new RecyclerView.Adapter() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((RecyclerView.Adapter) mAdapter).onBindViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            // The pager holds exactly the real pages in this stub, with none of the extra looping
            // pages Pager2Banner adds. Pager positions therefore equal data positions.
            return getRealCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }
    };

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            int count = getRealCount();
            // Turning from the last page jumps straight back to page 0 without smooth scrolling in
            // this stub. Pager2Banner instead pads the pager with extra pages at each end, so
            // turning keeps scrolling forward.
            if (count > 1) mPager.setCurrentItem((mPager.getCurrentItem() + 1) % count, mPager.getCurrentItem() + 1 < count);
            postDelayed(this, TURNING_INTERVAL);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPager = new ViewPager2(context);
        addView(mPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mIndicator != null) mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                if (mIndicator != null && position < getRealCount()) mIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mIndicator != null) mIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    private int getRealCount() {
        return mAdapter == null ? 0 : mAdapter.getItemCount();
    }

    public Banner setIndicator(Indicator indicator) {
        return setIndicator(indicator, true);
    }

    /** With attachToRoot the indicator's view is laid over the pages by its own params. */
    public Banner setIndicator(Indicator indicator, boolean attachToRoot) {
        if (mIndicator != null && mIndicator.getView().getParent() == this) removeView(mIndicator.getView());
        mIndicator = indicator;
        if (attachToRoot) addView(indicator.getView(), indicator.getParams());
        indicator.initIndicatorCount(getRealCount(), mPager.getCurrentItem());
        return this;
    }

    public Banner setAdapter(RecyclerView.Adapter<?> adapter) {
        if (mAdapter != null) mAdapter.unregisterAdapterDataObserver(mObserver);
        mAdapter = adapter;
        if (mPager.getAdapter() == null) mPager.setAdapter(mPages);
        if (adapter != null) adapter.registerAdapterDataObserver(mObserver);
        mObserver.onChanged();
        return this;
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return mAdapter;
    }

    public void startTurning() {
        mTurning = true;
        restartTurning();
    }

    public void stopTurning() {
        mTurning = false;
        removeCallbacks(mTurn);
    }

    private void restartTurning() {
        removeCallbacks(mTurn);
        if (mTurning && isAttachedToWindow() && getRealCount() > 1) postDelayed(mTurn, TURNING_INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }
}
