package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry): a list item that
 * names its own row type, read by BaseMultiItemQuickAdapter.
 */
public interface MultiItemEntity {
    int getItemType();
}
