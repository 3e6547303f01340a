/*
 * Click handler that dials the shop's contact number. dialNumber is stored on the activity before
 * the permission check, so it is still there when the permission result comes back or when
 * placeCall runs.
 */
package com.normevo.store185.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.view.View;

class ContactUsCallPermissionListener implements View.OnClickListener {

    final ContactUsActivity activity;

    ContactUsCallPermissionListener(ContactUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The CALL_PHONE runtime permission is requested when it is not granted yet
        activity.dialNumber = activity.contactNumber.replaceAll("-", "");
        if (android.support.v4.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 identifies this request in the activity's permission result callback.
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            activity.placeCall();
        }
    }
}
