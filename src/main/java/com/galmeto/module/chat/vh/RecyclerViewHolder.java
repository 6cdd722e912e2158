/*
 * Base for list item holders that keep a reference to their adapter. Subclasses implement bindItem
 * to fill a holder with an item. onRecycled and onAttached are empty hooks for subclasses.
 */
package com.galmeto.module.chat.vh;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class RecyclerViewHolder<T extends RecyclerView.Adapter, V extends BaseViewHolder, K> {

    private final T adapter;

    public RecyclerViewHolder(T adapter) {
        this.adapter = adapter;
    }

    /**
     * Called for each item with its holder and adapter position.
     */
    public abstract void bindItem(V holder, K item, int position);

    public void onRecycled() {

    }

    public void onAttached() {

    }

    public T getAdapter() {
        return adapter;
    }
}
