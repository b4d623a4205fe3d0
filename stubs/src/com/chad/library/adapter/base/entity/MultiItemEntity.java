// Stand-in for BaseRecyclerViewAdapterHelper v2 (com.github.CymChad:BaseRecyclerViewAdapterHelper 2.9.x; not served by any registry here): only the members this app calls, written from its callers.
package com.chad.library.adapter.base.entity;

/** An item that says which view type it is shown with. */
public interface MultiItemEntity {
    int getItemType();
}
