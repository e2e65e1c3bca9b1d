// Stand-in for com.klinker.android.sliding (not served here): an activity that shows a header
// image and a title above the content its subclass sets in init().
package com.klinker.android.sliding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;

public abstract class SlidingActivity extends AppCompatActivity {
    private MultiShrinkScroller scroller;

    public abstract void init(Bundle savedInstanceState);

    /**
     * Lays out a fixed header, title and content. There is no scrolling header or swipe-to-close,
     * unlike the library's SlidingActivity, whose header shrinks as the content scrolls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scroller = new MultiShrinkScroller(this);
        setContentView(scroller);
        configureScroller(scroller);
        init(savedInstanceState);
    }

    protected void configureScroller(MultiShrinkScroller scroller) {
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        scroller.title.setText(title);
    }

    public void setImage(Bitmap bitmap) {
        scroller.header.setImageBitmap(bitmap);
    }

    public void setPrimaryColors(int primaryColor, int primaryColorDark) {
        scroller.header.setBackgroundColor(primaryColor);
        scroller.title.setBackgroundColor(primaryColorDark);
        scroller.title.setTextColor(0xFFFFFFFF);
    }

    public void setContent(int layoutResID) {
        scroller.content.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, scroller.content, true);
    }
}
