// Stand-in for com.klinker.android.sliding (not served here): a header image, a title and the
// content under them, which fills the rest of the screen.
package com.klinker.android.sliding;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The header keeps its size on scrolling, unlike the library's shrinking header.
 */
public class MultiShrinkScroller extends LinearLayout {
    final ImageView header;
    final TextView title;
    final FrameLayout content;

    public MultiShrinkScroller(Context context) {
        super(context);
        setOrientation(VERTICAL);
        header = new ImageView(context);
        header.setScaleType(ImageView.ScaleType.CENTER_CROP);
        title = new TextView(context);
        title.setTextSize(22);
        title.setPadding(24, 16, 24, 16);
        content = new FrameLayout(context);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(title);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setIntermediateHeaderHeightRatio(0.5f);
    }

    /** The header's height as a share of the screen's width. */
    public void setIntermediateHeaderHeightRatio(float ratio) {
        header.getLayoutParams().height = (int) (ratio * getResources().getDisplayMetrics().widthPixels);
        header.requestLayout();
    }
}
