package com.eric.xlee.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Interface for receiving notification when a child is selected.
 */
@Deprecated
public interface OnChildSelectedListener {
    /**
     * Callback method to be invoked when a child in this view has been selected.
     *
     * @param parent The ViewGroup where the View is displayed.
     * @param view The View that is selected.
     * @param position The position of the selected View in the adapter.
     * @param id The row id of the selected View in the adapter.
     */
    void onChildSelected(ViewGroup parent, View view, int position, long id);
}
