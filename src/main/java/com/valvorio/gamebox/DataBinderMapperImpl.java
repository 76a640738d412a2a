/*
 * Maps the app's three bound layouts to their binding classes and back. getDataBinder picks a
 * layout's binding after checking the inflated root's tag, getLayoutId turns a tag back into its
 * layout id, and convertBrIdToString names the binding variable ids. The layout id and the tag
 * must agree: a known layout with the wrong tag is an error, while an unknown layout is simply not
 * handled here.
 */
package com.valvorio.gamebox;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.valvorio.gamebox.databinding.ActivityBillBindingImpl;
import com.valvorio.gamebox.databinding.ActivityForgetPwdBindingImpl;
import com.valvorio.gamebox.databinding.ActivityGameDetailBindingImpl;

/**
 * The app's binding mapper, as the data-binding build generates it: it creates the binding of each
 * bound layout from its inflated root, whose tag "layout/<name>_0" marks it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The tag may be null or any object; calling equals on the string literal handles both, so
        // a null tag reaches the exception below.
        Object tag = view.getTag();
        String name;
        // Example: activity_bill with tag "layout/activity_bill_0" returns its binding, but with a
        // null tag it falls through to the throw, whose message ends "Received: null".
        if (layoutId == R.layout.activity_bill) {
            name = "activity_bill";
            if ("layout/activity_bill_0".equals(tag)) {
                return new ActivityBillBindingImpl(component, view);
            }
        } else if (layoutId == R.layout.activity_forget_pwd) {
            name = "activity_forget_pwd";
            if ("layout/activity_forget_pwd_0".equals(tag)) {
                return new ActivityForgetPwdBindingImpl(component, view);
            }
        } else if (layoutId == R.layout.activity_game_detail) {
            name = "activity_game_detail";
            if ("layout/activity_game_detail_0".equals(tag)) {
                return new ActivityGameDetailBindingImpl(component, view);
            }
        } else {
            // An unknown layout id gets null so a merged mapper can try its other mappers; this
            // early return is also why name is always assigned when the throw is reached.
            return null;
        }
        throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No bound layout has a <merge> root.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/activity_bill_0".equals(tag)) {
            return R.layout.activity_bill;
        } else if ("layout/activity_forget_pwd_0".equals(tag)) {
            return R.layout.activity_forget_pwd;
        } else if ("layout/activity_game_detail_0".equals(tag)) {
            return R.layout.activity_game_detail;
        }
        // Zero marks a tag that names none of these three layouts.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only ids 0, 2 and 3 have names here; any other id, 1 included, gives null.
        switch (localId) {
            case 0:
                return "_all";
            case 2:
                return "data";
            case 3:
                return "game";
            default:
                return null;
        }
    }
}
