package com.eric.xlee.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Interface for receiving notification when a child has been laid out after the current selection.
 * This is useful for focus.  When horizontal rows need to have same titles on top of same row,
 * they need to scroll at same time, "onChildLaidOut" in each row can normalize alignments and
 * listeners can adjust scroll positions of each row.
 */
public interface OnChildLaidOutListener {
    /**
     * Callback method to be invoked when an item in this view has been
     * laid out after current selection.
     *
     * @param parent The ViewGroup where the View is displayed.
     * @param view The View that is laid out.
     * @param position The position of the View in the adapter.
     * @param id The row id of the item that is laid out.
     */
    void onChildLaidOut(ViewGroup parent, View view, int position, long id);
}
