/*
 * Callbacks for a list item click, by position or string id, and for a long click.
 */
package com.valvorio.gamebox.myinterface;

public interface OnItemClickListener {

    void onItemClick(int position);

    void onItemClick(String id);

    void onItemLongClick();
}
