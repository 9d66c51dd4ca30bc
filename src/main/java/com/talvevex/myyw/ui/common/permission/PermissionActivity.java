/*
 * Lets subclasses run an action behind runtime permissions. checkPermission runs the callback at
 * once when every permission is already granted. Otherwise it keeps the callback and the
 * rationale's string resource and asks the system, and onRequestPermissionsResult then runs or
 * drops the kept callback.
 */
package com.talvevex.myyw.ui.common.permission;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * Asks for runtime permissions and runs the callback once all of them are granted; a refusal
 * shows the screen's explanation instead.
 */
public abstract class PermissionActivity extends AppCompatActivity {
    private static final int REQUEST_PERMISSIONS = 0x7A;
    private PermissionCallback pendingCallback;
    private int pendingRationale;

    public void checkPermission(PermissionCallback callback, int rationale, String... permissions) {
        // With no permissions given the flag stays true and the callback runs directly.
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.superPermission();
            return;
        }
        pendingCallback = callback;
        pendingRationale = rationale;
        ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS || pendingCallback == null) {
            return;
        }
        PermissionCallback callback = pendingCallback;
        // Cleared before the results are read, so after a refusal the callback is dropped and a
        // new check is needed.
        pendingCallback = null;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                // A single refused permission is enough to show the rationale instead of running
                // the callback.
                Toast.makeText(this, pendingRationale, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        callback.superPermission();
    }

    public void requestPermission(PermissionCallback callback, int rationale, String... permissions) {
        checkPermission(callback, rationale, permissions);
    }

    public interface PermissionCallback {
        void superPermission();
    }
}
