package com.valvorio.gamebox.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.GameDetail;

/**
 * Concrete binding for the game detail layout. The screen fills the views itself, so the game
 * variable is only stored and no view is bound to it.
 */
public class ActivityGameDetailBindingImpl extends ActivityGameDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set so the first rebind treats everything as changed.
     */
    private long mDirtyFlags = -1L;

    public ActivityGameDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 slots: the root at index 0 plus the 23 ids listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }

    private ActivityGameDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order; the indices are those of sViewsWithIds.
        super(bindingComponent, root, 0, (RelativeLayout) bindings[0], (ImageView) bindings[20], (TextView) bindings[17], (TextView) bindings[16], (ImageView) bindings[4], (RelativeLayout) bindings[8], (ImageView) bindings[9], (RelativeLayout) bindings[10], (ImageView) bindings[2], (ImageView) bindings[12], (ImageView) bindings[13], (ImageView) bindings[19], (ImageView) bindings[6], (RelativeLayout) bindings[14], (ImageView) bindings[11], (LinearLayout) bindings[3], (LinearLayout) bindings[21], (LinearLayout) bindings[1], (LinearLayout) bindings[7], (TabLayout) bindings[22], (RelativeLayout) bindings[15], (LinearLayout) bindings[18], (TextView) bindings[5], (ViewPager) bindings[23]);
        // Clears the layout tag on the root so it is not mistaken for another binding's marker.
        this.activityGameDetails.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 1 is the game variable, bit 2 a full invalidation.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 3 is the game variable; any other id is rejected with false.
        if(3 == variableId) {
            this.setGame((GameDetail.CBean) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setGame(@Nullable GameDetail.CBean game) {
        this.mGame = game;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    protected void executeBindings() {
        synchronized(this) {
            // Clears under the lock; nothing in the layout reads the game.
            this.mDirtyFlags = 0L;
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        // The indices follow the views' order in the layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_bottom, 1);
        sViewsWithIds.put(R.id.gamedetail_iv_comment, 2);
        sViewsWithIds.put(R.id.layout_download, 3);
        sViewsWithIds.put(R.id.down_status, 4);
        sViewsWithIds.put(R.id.text_download, 5);
        sViewsWithIds.put(R.id.h5_down_status, 6);
        sViewsWithIds.put(R.id.rl_content, 7);
        sViewsWithIds.put(R.id.game_details_img_rl, 8);
        sViewsWithIds.put(R.id.game_details_iv, 9);
        sViewsWithIds.put(R.id.game_details_navigation, 10);
        sViewsWithIds.put(R.id.iv_back, 11);
        sViewsWithIds.put(R.id.gamedetail_iv_download, 12);
        sViewsWithIds.put(R.id.gamedetail_iv_share, 13);
        sViewsWithIds.put(R.id.head_layout, 14);
        sViewsWithIds.put(R.id.tag1, 15);
        sViewsWithIds.put(R.id.detail_game_name, 16);
        sViewsWithIds.put(R.id.detail_game_describe, 17);
        sViewsWithIds.put(R.id.tag2, 18);
        sViewsWithIds.put(R.id.gift, 19);
        sViewsWithIds.put(R.id.cupon, 20);
        sViewsWithIds.put(R.id.ll_benefit, 21);
        sViewsWithIds.put(R.id.tab, 22);
        sViewsWithIds.put(R.id.vp_game_details, 23);
    }
}
