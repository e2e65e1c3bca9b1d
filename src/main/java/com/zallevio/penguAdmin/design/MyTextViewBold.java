package com.zallevio.penguAdmin.design;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's bold text view, for headlines in code and layouts alike.
 */
public class MyTextViewBold extends TextView {

    public MyTextViewBold(Context context) {
        super(context);
        // Only the style changes; the current typeface family is kept.
        setTypeface(getTypeface(), Typeface.BOLD);
    }

    public MyTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs after the XML attributes are applied, so bold overrides any textStyle set in a
        // layout.
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
