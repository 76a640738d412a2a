/*
 * Lets an implementer bind itself as the click listener for many views at once by id; the default
 * onClick ignores clicks until overridden.
 */
package com.valvorio.gamebox.myinterface;

import android.support.annotation.IdRes;
import android.view.View;

public interface ClickAction extends View.OnClickListener {

    <V extends View> V findViewById(@IdRes int viewId);

    @Override
    default void onClick(View v) { }

    default void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }
}
