package com.zallevio.penguAdmin.design;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's plain text view, for code and layouts alike.
 */
public class MyTextView extends TextView {

    public MyTextView(Context context) {
        super(context);
    }

    /**
     * This is the constructor that layout inflation calls, with the XML attributes.
     */
    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
