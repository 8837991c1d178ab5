/*
 * A TextView whose rounded background comes from a RoundViewDelegate made in the two-argument
 * constructor. The one-argument form passes null attrs, and getDelegate lets callers restyle the
 * background at runtime.
 */
package com.wellatro.qiyuan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView on a rounded background (see RoundViewDelegate for its attributes).
 */
public class RoundTextView extends TextView {

    private final RoundViewDelegate delegate;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundViewDelegate(this, context, attrs);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
