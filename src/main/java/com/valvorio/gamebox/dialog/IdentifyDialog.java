/*
 * Real-name verification dialog built on BaseDialogFragment.Builder, with setCancelable(false) set
 * in the constructor. In entry mode, the confirm button checks the ID number with IDCardValidate;
 * when it passes, the name and ID go to the listener and the dialog closes. setIdentified(true)
 * switches to a read-only view: it hides the button and the line1 and line2 views, then fetches
 * the stored name and ID on an AsyncTask to fill the fields.
 */
package com.valvorio.gamebox.dialog;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.CheckResult;
import com.valvorio.gamebox.network.GetDataImpl;
import com.valvorio.gamebox.util.IDCardValidate;
import com.valvorio.gamebox.util.MyApplication;
import com.valvorio.gamebox.util.Util;

import java.text.ParseException;

/**
 * 实名认证对话框
 */
public class IdentifyDialog extends BaseDialogFragment.Builder<BaseDialogFragment.Builder> implements View.OnClickListener {

    private ImageView ivClose;
    private TextView btnConfirm;
    private EditText etName;
    private EditText etID;

    private OnListener mListener;

    public IdentifyDialog(FragmentActivity activity) {
        super(activity);

        setContentView(R.layout.dialog_identify);

        etName = findViewById(R.id.et_name);
        etID = findViewById(R.id.et_id);
        btnConfirm = findViewById(R.id.btn_confirm);
        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        setCancelable(false);
    }

    public IdentifyDialog setListener(OnListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Only true changes anything; passing false leaves the dialog in entry mode with the confirm
     * button visible.
     */
    public IdentifyDialog setIdentified(boolean identified) {
        if (identified) {
            getData();
            btnConfirm.setVisibility(View.GONE);
            getContentView().findViewById(R.id.line1).setVisibility(View.GONE);
            getContentView().findViewById(R.id.line2).setVisibility(View.GONE);
        }
        return this;
    }

    private void getData() {
        new AsyncTask<Void, Void, CheckResult>() {

            @Override
            protected CheckResult doInBackground(Void... voids) {
                return GetDataImpl.getInstance(getContext()).getAuthentication(MyApplication.id);
            }

            @Override
            protected void onPostExecute(CheckResult checkResult) {
                super.onPostExecute(checkResult);
                // The fields are filled and made non-focusable only when the lookup returns A
                // equal to "1". A null or any other result leaves them empty and editable.
                if (checkResult == null) {
                    return;
                }
                if ("1".equals(checkResult.getA())) {
                    etName.setText(checkResult.getC().getRealname());
                    etID.setText(checkResult.getC().getId_card());
                    etName.setFocusable(false);
                    etID.setFocusable(false);
                }
            }
        }.execute();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // An empty string from IDCardValidate means the number passed. Any other text is
                // shown as a toast, and the dialog stays open for correction.
                String idCard = etID.getText().toString();
                String info = null;
                try {
                    info = IDCardValidate.IDCardValidate(idCard);
                    if (!info.equals("")) {
                        Util.toast(getContext(), info);
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    return;
                }
                // Only the ID number is validated; the name is passed as typed, possibly empty.
                if (mListener != null) {
                    mListener.onConfirm(etName.getText().toString(),etID.getText().toString());
                }
                dismiss();
                break;
            // Any other clicked view, which here is the close icon, dismisses without calling the
            // listener.
            default:
                dismiss();
                break;
        }
    }

    public interface OnListener {

        void onConfirm(String name,String id);

    }

}
