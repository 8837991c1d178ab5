/*
 * Builds a RoundViewDelegate from the layout's own attributes in its constructor and hands it out
 * through getDelegate.
 */
package com.wellatro.qiyuan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout on a rounded background (see RoundViewDelegate for its attributes).
 */
public class RoundLinearLayout extends LinearLayout {

    private final RoundViewDelegate delegate;

    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors end here, so the delegate always exists. A layout created in code
        // passes null attributes.
        delegate = new RoundViewDelegate(this, context, attrs);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
