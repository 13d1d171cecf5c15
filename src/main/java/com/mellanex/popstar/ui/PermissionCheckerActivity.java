/*
 * Base activity that checks the permissions a subclass lists and asks only for those not yet
 * granted. onCreate starts the check when onCheckPermissionBefore allows. With nothing missing,
 * the subclass hears onCheckPermissionFinished at once; otherwise the system's answer comes back
 * through onRequestPermissionsFinished.
 */
package com.mellanex.popstar.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PermissionCheckerActivity extends Activity {
    private static final String TAG = "PermissionChecker";
    /**
     * Marks this class's own request, so results for other request codes are passed over.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (onCheckPermissionBefore()) {
            CheckAppPermission();
        }
    }

    public void CheckAppPermission() {
        List<String> notGranted = new ArrayList<>();
        for (String permission : getAppPermissions()) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(permission);
            }
        }
        Log.i(TAG, "not granted: " + notGranted);
        if (notGranted.isEmpty()) {
            // A new list holding every listed permission, not only the checked ones.
            onCheckPermissionFinished(new ArrayList<>(Arrays.asList(getAppPermissions())));
        } else {
            // checkSelfPermission and requestPermissions exist only from API 23.
            requestPermissions(notGranted.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_PERMISSIONS) {
            return;
        }
        // Pairs each name with its result by index; when the request is interrupted both arrays
        // can be empty, and the subclass then gets an empty list and map.
        Map<String, Boolean> grantedMap = new HashMap<>();
        for (int i = 0; i < permissions.length; i++) {
            grantedMap.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        onRequestPermissionsFinished(Arrays.asList(permissions), grantedMap);
    }

    public abstract String[] getAppPermissions();

    public abstract String[] getAppNecessaryPermissions();

    // Returns true to check permissions as soon as the activity is created.
    public abstract boolean onCheckPermissionBefore();

    public void onCheckPermissionFinished(List<String> neededPermission) {
    }

    public void onRequestPermissionsFinished(List<String> list_permission, Map<String, Boolean> grantedMap) {
    }

    public abstract void goNext(boolean isActivityDestroyed);
}
