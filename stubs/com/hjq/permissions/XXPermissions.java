/*
 * A small replacement of XXPermissions (the OnPermission API), written for this project (the library
 * is not served): checks through ContextCompat and asks through the support library from a headless
 * fragment, which receives the answer. With constantRequest() a denied permission that may still be
 * asked for is asked again.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XXPermissions {

    private final FragmentActivity activity;
    private String[] permissions = new String[0];
    private boolean constant;

    private XXPermissions(Activity activity) {
        this.activity = (FragmentActivity) activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public static boolean isHasPermission(Context context, String... permissions) {
        return denied(context, permissions).isEmpty();
    }

    public XXPermissions constantRequest() {
        constant = true;
        return this;
    }

    public XXPermissions permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request(OnPermission call) {
        if (isHasPermission(activity, permissions)) {
            call.hasPermission(new ArrayList<>(Arrays.asList(permissions)), true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.constant = constant;
        fragment.call = call;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "XXPermissions").commitNowAllowingStateLoss();
    }

    private static List<String> denied(Context context, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * Asks once it is added, hands the answer to the OnPermission and removes itself.
     */
    public static class PermissionFragment extends Fragment {

        private static final int REQUEST_CODE = 0x5A;
        String[] permissions;
        boolean constant;
        OnPermission call;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (call == null) {
                // Recreated by the system without its caller: nothing to answer.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] asked, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || call == null) {
                return;
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean quick = false;
            for (int i = 0; i < asked.length; i++) {
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(asked[i]);
                } else {
                    denied.add(asked[i]);
                    if (!shouldShowRequestPermissionRationale(asked[i])) {
                        quick = true;
                    }
                }
            }
            if (constant && !denied.isEmpty() && !quick) {
                requestPermissions(permissions, REQUEST_CODE);
                return;
            }
            OnPermission result = call;
            call = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (!granted.isEmpty()) {
                result.hasPermission(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                result.noPermission(denied, quick);
            }
        }
    }
}
