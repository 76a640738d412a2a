/*
 * Gives all three callbacks empty bodies, so an abstract subclass overrides only the ones it
 * needs.
 */
package com.valvorio.gamebox.myinterface;

public abstract class OnItemClickListenerImp implements OnItemClickListener {

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onItemClick(String id) {

    }

    @Override
    public void onItemLongClick() {

    }
}
