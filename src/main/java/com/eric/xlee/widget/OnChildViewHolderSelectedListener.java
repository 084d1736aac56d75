package com.eric.xlee.widget;

import android.support.v7.widget.RecyclerView;

/**
 * Interface for receiving notification when a new Row or an item in a row has been selected.
 * Note that this listener is not the same as "select" event of View.
 */
public abstract class OnChildViewHolderSelectedListener {

    /**
     * Callback method to be invoked when an item in this view has been
     * selected.
     *
     * @param parent   The RecyclerView where the selection happened.
     * @param child    The ViewHolder of the selected child.
     * @param position The position of the View being selected.
     * @param subposition The position of the item being selected within the child View.
     */
    public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child,
            int position, int subposition) {
    }
}
