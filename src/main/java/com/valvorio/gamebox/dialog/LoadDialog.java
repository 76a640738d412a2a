/*
 * Shows a loading animation in a dialog. onCreate sets the anim_loading frame animation as the
 * image's background and ties its playback to the dialog, starting it when shown and stopping it
 * when dismissed.
 */
package com.valvorio.gamebox.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.valvorio.gamebox.R;

public class LoadDialog extends AlertDialog {
    private ImageView image;
    private AnimationDrawable animationDrawable;
    private ImageView imageView;
    private Context context;
    private  ImageView image_close;
    public LoadDialog (Context context) {
        super(context, R.style.dialogCoin);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and setContentView add content.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load_dialog);
        image = (ImageView) findViewById(R.id.image);
        image.setBackgroundResource(R.drawable.anim_loading);
        // The cast requires anim_loading to inflate to an AnimationDrawable. This one instance is
        // shared by both listeners below.
        animationDrawable = (AnimationDrawable) image.getBackground();
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                animationDrawable.stop();
            }
        });
        // Starting in onShow rather than onCreate runs the animation only once the dialog is
        // showing.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                animationDrawable.start();
            }
        });
    }
}
