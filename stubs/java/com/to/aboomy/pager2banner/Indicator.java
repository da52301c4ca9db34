// Stand-in for Pager2Banner (com.to.aboomy.pager2banner), which no registry here serves: what a
// banner indicator is told about pages, and how it sits in the banner.
package com.to.aboomy.pager2banner;

import android.view.View;
import android.widget.RelativeLayout;

public interface Indicator {
    void initIndicatorCount(int pagerCount, int currentPage);

    View getView();

    RelativeLayout.LayoutParams getParams();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
