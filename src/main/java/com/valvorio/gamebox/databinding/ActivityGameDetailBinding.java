/*
 * Abstract binding for the game detail layout: it exposes twenty-four views of that screen, from
 * image views and text views to a TabLayout and a ViewPager, as final fields, plus a bindable
 * GameDetail.CBean. Static factories inflate R.layout.activity_game_detail or attach to an
 * existing view of it, with the shorter overloads supplying the library's default component, and
 * setGame is left abstract for a subclass.
 */
package com.valvorio.gamebox.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.GameDetail;

public abstract class ActivityGameDetailBinding extends ViewDataBinding {
    /**
     * Each view field is final and non-null: the constructor assigns it once from the inflated
     * tree, and it can never be reassigned.
     */
    @NonNull
    public final RelativeLayout activityGameDetails;
    @NonNull
    public final ImageView cupon;
    @NonNull
    public final TextView detailGameDescribe;
    @NonNull
    public final TextView detailGameName;
    @NonNull
    public final ImageView downStatus;
    @NonNull
    public final RelativeLayout gameDetailsImgRl;
    @NonNull
    public final ImageView gameDetailsIv;
    @NonNull
    public final RelativeLayout gameDetailsNavigation;
    @NonNull
    public final ImageView gamedetailIvComment;
    @NonNull
    public final ImageView gamedetailIvDownload;
    @NonNull
    public final ImageView gamedetailIvShare;
    @NonNull
    public final ImageView gift;
    @NonNull
    public final ImageView h5DownStatus;
    @NonNull
    public final RelativeLayout headLayout;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final LinearLayout layoutDownload;
    @NonNull
    public final LinearLayout llBenefit;
    @NonNull
    public final LinearLayout llBottom;
    @NonNull
    public final LinearLayout rlContent;
    @NonNull
    public final TabLayout tab;
    @NonNull
    public final RelativeLayout tag1;
    @NonNull
    public final LinearLayout tag2;
    @NonNull
    public final TextView textDownload;
    @NonNull
    public final ViewPager vpGameDetails;
    /**
     * Marked bindable so a change can be announced as a property change; starts null, and getGame
     * returns whatever was last stored.
     */
    @Bindable
    protected GameDetail.CBean mGame;

    /**
     * Takes the views in the same order as the fields; a subclass that swaps two arguments of the
     * same type, such as two ImageViews, would compile yet wire the wrong widgets.
     */
    protected ActivityGameDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout activityGameDetails, ImageView cupon, TextView detailGameDescribe, TextView detailGameName, ImageView downStatus, RelativeLayout gameDetailsImgRl, ImageView gameDetailsIv, RelativeLayout gameDetailsNavigation, ImageView gamedetailIvComment, ImageView gamedetailIvDownload, ImageView gamedetailIvShare, ImageView gift, ImageView h5DownStatus, RelativeLayout headLayout, ImageView ivBack, LinearLayout layoutDownload, LinearLayout llBenefit, LinearLayout llBottom, LinearLayout rlContent, TabLayout tab, RelativeLayout tag1, LinearLayout tag2, TextView textDownload, ViewPager vpGameDetails) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityGameDetails = activityGameDetails;
        this.cupon = cupon;
        this.detailGameDescribe = detailGameDescribe;
        this.detailGameName = detailGameName;
        this.downStatus = downStatus;
        this.gameDetailsImgRl = gameDetailsImgRl;
        this.gameDetailsIv = gameDetailsIv;
        this.gameDetailsNavigation = gameDetailsNavigation;
        this.gamedetailIvComment = gamedetailIvComment;
        this.gamedetailIvDownload = gamedetailIvDownload;
        this.gamedetailIvShare = gamedetailIvShare;
        this.gift = gift;
        this.h5DownStatus = h5DownStatus;
        this.headLayout = headLayout;
        this.ivBack = ivBack;
        this.layoutDownload = layoutDownload;
        this.llBenefit = llBenefit;
        this.llBottom = llBottom;
        this.rlContent = rlContent;
        this.tab = tab;
        this.tag1 = tag1;
        this.tag2 = tag2;
        this.textDownload = textDownload;
        this.vpGameDetails = vpGameDetails;
    }

    /**
     * Returns the stored bean as is; null if none was set.
     */
    @Nullable
    public GameDetail.CBean getGame() {
        return this.mGame;
    }

    @NonNull
    public static ActivityGameDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Entry point for inflating against a parent: with attachToRoot false, the parent's layout
        // params still shape the root without it being added.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityGameDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Passes the layout id to the library, which creates the binding registered for
        // R.layout.activity_game_detail; the return type is inferred from this method.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_game_detail, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityGameDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityGameDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Null parent and no attach: the root is returned detached, without parent layout params.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_game_detail, null, false, component);
    }

    public static ActivityGameDetailBinding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout instead of creating new views.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityGameDetailBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast to this class holds only if the library maps the view's layout to a subclass of
        // this binding.
        return (ActivityGameDetailBinding) bind(component, view, R.layout.activity_game_detail);
    }

    /**
     * Left abstract; callers set the bean through this and read it back with getGame.
     */
    public abstract void setGame(@Nullable GameDetail.CBean game);
}
