/*
 * Gives subclasses a fixed way to build their view: onCreateView inflates the layout id from
 * setLayout(), passes the root to dealView for wiring, and keeps it so that the findViewById
 * helper can search it.
 */
package com.valvorio.gamebox.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class WishesBaseFragment extends BaseFragment {
    protected static final String TAG = "BaseFragment";
    public static String H5="3"; // H5游戏标志

    public View fragment_view;
    protected FragmentActivity mActivity; // 上下文activity
    protected Context mContext;               // 上下文
    private View mView;                          // 主view
    public Activity context;

    public String SUCCEED="1";
    public String BT="0";
    public String discount="1";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mContext first comes from onAttach; a non-null container then replaces it with the
        // container's context.
        if (null != container) {
            mContext = container.getContext();
        }
        mView = inflater.inflate(setLayout(), container, false);
        dealView(mView);
        return mView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    protected abstract int setLayout();

    protected abstract void dealView(View view);

    /**
     * 桥链findViewById
     *
     * @param id 资源id
     * @return id对应的view
     */
    protected <V extends View> V findViewById(int id) {
        // View.NO_ID returns null at once; any other id is searched in mView, which exists only
        // after onCreateView has inflated the layout.
        if (id == View.NO_ID) {
            return null;
        }
        return (V) mView.findViewById(id);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires the host to be a FragmentActivity.
        mActivity = (FragmentActivity) context;
        mContext = context;
    }



}
