/*
 * Runs MainActivity.autoUpdate only once WRITE_EXTERNAL_STORAGE is held. If the permission is
 * missing, it is requested with REQUEST_AUTOUPDATE; the activity forwards the result here, and the
 * update runs if the grant results verify, otherwise the denied message is shown.
 */
package com.calteto.z.ui.activity;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
  private static final String[] PERMISSION_AUTOUPDATE = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE} ;

  /**
   * Used to recognise the result of this request; results with any other request code are ignored.
   */
  private static final int REQUEST_AUTOUPDATE = 1;

  private MainActivityPermissionsDispatcher() {
  }

  static void autoUpdateWithPermissionCheck(MainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_AUTOUPDATE)) {
      target.autoUpdate();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_AUTOUPDATE, REQUEST_AUTOUPDATE);
    }
  }

  static void onRequestPermissionsResult(MainActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_AUTOUPDATE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.autoUpdate();
        } else {
          target.showDeniedMessageForCheckAutoUpdate();
        }
      break;
      default:
      break;
    }
  }
}
