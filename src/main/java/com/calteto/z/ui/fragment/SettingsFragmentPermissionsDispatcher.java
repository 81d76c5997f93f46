/*
 * Gates the station update behind WRITE_EXTERNAL_STORAGE. updateStationsWithPermissionCheck runs
 * the update at once when the permission is held, and otherwise has the fragment request it under
 * REQUEST_UPDATESTATIONS. The fragment forwards its permission result here, where a granted result
 * runs the update and a denied one shows the refusal message.
 */
package com.calteto.z.ui.fragment;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import permissions.dispatcher.PermissionUtils;

final class SettingsFragmentPermissionsDispatcher {

    private static final int REQUEST_UPDATESTATIONS = 2;

    private static final String[] PERMISSION_UPDATESTATIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The class holds only static helpers, so it is never instantiated.
     */
    private SettingsFragmentPermissionsDispatcher() {
    }

    static void updateStationsWithPermissionCheck(SettingsFragment target) {
        FragmentActivity activity = target.requireActivity();
        String[] permissions = PERMISSION_UPDATESTATIONS;
        if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
            target.updateStations();
        } else {
            target.requestPermissions(permissions, REQUEST_UPDATESTATIONS);
        }
    }

    static void onRequestPermissionsResult(SettingsFragment target, int requestCode, int[] grantResults) {
        // Results for other request codes are ignored here.
        if (requestCode == REQUEST_UPDATESTATIONS) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.updateStations();
            } else {
                target.showDeniedMessageForUpdateStations();
            }
        }
    }

}
