/*
 * Runs CurrentStationFragment.recordAudio behind a runtime permission check. When the permission
 * in PERMISSION_RECORDAUDIO is held, it records at once; otherwise it asks the fragment to request
 * it, and the fragment's permission result is routed back here.
 */
package com.calteto.z.ui.fragment;

import permissions.dispatcher.PermissionUtils;

final class CurrentStationFragmentPermissionsDispatcher {
  private static final String[] PERMISSION_RECORDAUDIO = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_RECORDAUDIO = 0;

  private CurrentStationFragmentPermissionsDispatcher() {
  }

  static void recordAudioWithPermissionCheck(CurrentStationFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_RECORDAUDIO)) {
      target.recordAudio();
    } else {
      target.requestPermissions(PERMISSION_RECORDAUDIO, REQUEST_RECORDAUDIO);
    }
  }

  static void onRequestPermissionsResult(CurrentStationFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_RECORDAUDIO:
      // Records only when every requested permission was granted; otherwise the user sees the
      // denial message.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.recordAudio();
      } else {
        target.showDeniedMessageForRecAudio();
      }
      break;
      // Results for other request codes are ignored, so other permission requests from the
      // fragment pass through untouched.
      default:
      break;
    }
  }
}
