package com.valvorio.gamebox.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the app's fragments: the inflated view, the host screen and the server's status codes.
 */
public class BaseFragment extends Fragment {

    /** Set by the subclass in onCreateView. */
    public View fragment_view;
    public Activity context;

    /** Status "a" of a successful reply. */
    public String SUCCEED = "1";
    public String BT = "0";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = getActivity();
    }
}
