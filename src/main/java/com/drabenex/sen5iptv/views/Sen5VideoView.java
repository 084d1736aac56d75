package com.drabenex.sen5iptv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The player's video view, declared in the main layout.
 */
public class Sen5VideoView extends VideoView {

    /**
     * This is the two-argument form that layout inflation calls. No code-only constructor is
     * offered.
     */
    public Sen5VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
