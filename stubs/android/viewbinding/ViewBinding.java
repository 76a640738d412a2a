/*
 * A small replacement of android.viewbinding.ViewBinding, written for this project: the data-binding
 * runtime's ViewDataBinding implements it, and its artifact is not served.
 */
package android.viewbinding;

import android.view.View;

public interface ViewBinding {

    View getRoot();
}
