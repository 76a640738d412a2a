/*
 * Concrete binding for the bill layout with no bound variables: it resolves its five id-bearing
 * views plus the root into fixed slots, and its dirty-flag cycle only records pending work and
 * clears it.
 */
package com.valvorio.gamebox.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valvorio.gamebox.R;

public class ActivityBillBindingImpl extends ActivityBillBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with all bits set; the constructor's invalidateAll call replaces it with 1 before any
     * pass runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityBillBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: index 0 is the root and indices 1 to 5 come from the id table in the static
        // block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityBillBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (RadioButton) bindings[3], (RadioButton) bindings[4], (RadioGroup) bindings[2], (RecyclerView) bindings[5]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's plain tag is cleared, and setRootTag then associates the root view with this
        // binding.
        this.mboundView0.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Stores nothing and reports true for every id and value.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings pass, and again after each
            // invalidateAll.
            return this.mDirtyFlags != 0L;
        }
    }

    protected void executeBindings() {
        synchronized(this) {
            // Clears under the lock; nothing is bound.
            this.mDirtyFlags = 0L;
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        // Maps view ids to binding slots; the indices must match the casts in the private
        // constructor, e.g. R.id.radg at slot 2 becomes the RadioGroup.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.radg, 2);
        sViewsWithIds.put(R.id.rad1, 3);
        sViewsWithIds.put(R.id.rad2, 4);
        sViewsWithIds.put(R.id.rv, 5);
    }
}
