/*
 * Builds dialogs from a layout. The Builder inflates the layout and records a click listener per
 * view id; create() makes a fresh BaseDialog, sets its content and cancelable flag, and attaches
 * each recorded listener. setContentView must come before findViewById and create(). show() reuses
 * the dialog from an earlier create() or makes one. The self-typed B lets subclasses chain setters
 * and keep their own type.
 */
package com.valvorio.gamebox.dialog;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The app's dialog, made by its Builder from a layout and click listeners on the layout's views.
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        super(context);
    }

    /** A click on a view of the dialog's layout. */
    public interface OnClickListener {
        void onClick(BaseDialog dialog, View view);
    }

    public static class Builder<B extends Builder> {

        private final Context mContext;
        private View mContentView;
        private boolean mCancelable = true;
        /**
         * Keyed by view id, so a second listener for the same id replaces the first.
         */
        private final SparseArray<OnClickListener> mClickArray = new SparseArray<>();
        private BaseDialog mDialog;

        public Builder(Context context) {
            mContext = context;
        }

        public B setContentView(int layoutId) {
            // A throwaway FrameLayout parent lets the root's layout parameters be resolved, while
            // attachToRoot false keeps the view free to become the dialog's content.
            mContentView = LayoutInflater.from(mContext).inflate(layoutId, new FrameLayout(mContext), false);
            return (B) this;
        }

        public View getContentView() {
            return mContentView;
        }

        public <V extends View> V findViewById(int id) {
            return mContentView.findViewById(id);
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return (B) this;
        }

        public boolean isCancelable() {
            return mCancelable;
        }

        /**
         * A listener added after create() is not attached to the existing dialog until create()
         * runs again.
         */
        public B setOnClickListener(int id, OnClickListener listener) {
            mClickArray.put(id, listener);
            return (B) this;
        }

        public Context getContext() {
            return mContext;
        }

        /** The dialog, once create() or show() has made it. */
        public BaseDialog getDialog() {
            return mDialog;
        }

        public BaseDialog create() {
            mDialog = new BaseDialog(mContext);
            mDialog.setContentView(mContentView);
            mDialog.setCancelable(mCancelable);
            // Each recorded id must exist in the layout or the lookup here returns null; the
            // lambda reads mDialog when clicked, so it passes the dialog made by the latest
            // create().
            for (int i = 0; i < mClickArray.size(); i++) {
                final OnClickListener listener = mClickArray.valueAt(i);
                mContentView.findViewById(mClickArray.keyAt(i)).setOnClickListener(v -> listener.onClick(mDialog, v));
            }
            return mDialog;
        }

        public BaseDialog show() {
            if (mDialog == null) {
                create();
            }
            mDialog.show();
            return mDialog;
        }

        public void dismiss() {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }
}
