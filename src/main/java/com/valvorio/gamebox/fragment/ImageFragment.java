/*
 * Displays one image whose URL is passed in getInstance's arguments, loaded with Glide into the
 * layout's ImageView.
 */
package com.valvorio.gamebox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valvorio.gamebox.R;

/**
 * One screenshot of ImageActivity's gallery.
 */
public class ImageFragment extends BaseFragment {

    /**
     * The URL goes in the arguments bundle so that onCreateView can read it again when the
     * fragment is recreated.
     */
    public static ImageFragment getInstance(String url) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_image, container, false);
        ImageView image = (ImageView) fragment_view.findViewById(R.id.image);
        // Glide.with(this) ties the request to this fragment's lifecycle; if loading fails,
        // wancms_default_pic is shown instead.
        Glide.with(this).load(getArguments().getString("url")).error(R.mipmap.wancms_default_pic).into(image);
        return fragment_view;
    }
}
