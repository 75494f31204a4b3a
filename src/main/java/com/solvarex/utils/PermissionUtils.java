/*
 * Checks and requests the storage and camera runtime permissions, one group at a time.
 * hasPermissionGranted checks read and write storage first; if either is missing, it requests that
 * pair and returns false without looking at the camera. The camera is checked only after storage
 * is granted, so reaching it takes another call. Each request goes through
 * shouldShowRequestPermission, which either shows a dialog with request and settings buttons or
 * requests directly. The system delivers the outcome to the activity's permission callback with
 * PERMISSION_REQUEST_CODE.
 */
package com.solvarex.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import java.util.Arrays;

public class PermissionUtils {

    /**
     * The same code 1 is used for both the storage and the camera requests. A result handler must
     * look at the returned permissions, not the code, to tell the two apart.
     */
    public static final int PERMISSION_REQUEST_CODE = 1;

    public static String[] READWRITE_PERMISSION =
            {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };

    public static String[] CAMERA_PERMISSION =
            {
                    Manifest.permission.CAMERA,
            };

    public static boolean hasPermissionGranted(Activity activity) {
        // The permission order here differs from READWRITE_PERMISSION, but both are checked and
        // any missing one fails the check.
        if (!PermissionUtils.hasReadWritePermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.shouldShowRequestPermission(activity,
                    "Read External storage,Write External storage", READWRITE_PERMISSION);
            return false;
        } else {
            if (!PermissionUtils.hasCameraPermission(activity,
                    Manifest.permission.CAMERA)) {
                PermissionUtils.shouldShowRequestPermission(activity,
                        "Camera Permission ", CAMERA_PERMISSION);
                return false;
            }
        }
        return true;
    }


    /**
     * Before API 23 permissions are granted at install, so the method returns true. A null
     * context, a null array or an empty array also gives true. Otherwise the loop stops at the
     * first permission that is not granted.
     */
    private static boolean hasCameraPermission(Context context, String... permissions) {
        //Always return true for SDK < M, let the system deal with the permissions
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        boolean hasAllPermissions = true;
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                int permissionWriteExternalStorage = ActivityCompat.checkSelfPermission(context, permission);

                boolean hasPermission = permissionWriteExternalStorage == PackageManager.PERMISSION_GRANTED;
                if (!hasPermission) {
                    hasAllPermissions = false;
                    break;
                }
            }
        }
        return hasAllPermissions;
    }


    /**
     * Same logic as hasCameraPermission: true below API 23 or with null or empty input, false at
     * the first permission not granted.
     */
    private static boolean hasReadWritePermission(Context context, String... permissions) {
        //Always return true for SDK < M, let the system deal with the permissions
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        boolean hasReadWritePermission = true;
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                int permissionWriteExternalStorage = ActivityCompat.checkSelfPermission(context, permission);

                boolean hasPermission = permissionWriteExternalStorage == PackageManager.PERMISSION_GRANTED;
                if (!hasPermission) {
                    hasReadWritePermission = false;
                    break;
                }
            }
        }
        return hasReadWritePermission;
    }


    private static void shouldShowRequestPermission(final Activity mActivity, String msg, final String... permissions) {
        // True when any permission has no rationale pending, which includes permissions never
        // asked for and ones denied permanently. Only when every permission has a rationale
        // pending is the request made directly, without the dialog.
        boolean shouldShowRequest = shouldShowRequestDialog(mActivity, permissions);
        if (shouldShowRequest) {
            Arrays.toString(permissions);
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setMessage(msg);
            builder.setTitle("Please grant these permissions");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The request is asynchronous; the result arrives later in the activity's
                    // callback.
                    ActivityCompat.requestPermissions(mActivity,
                            permissions,
                            PERMISSION_REQUEST_CODE);
                }
            });

            builder.setNeutralButton("Open Settings", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    // Opens the system details page for this app's package. startActivity returns
                    // no result, so the permission state has to be checked again afterwards.
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package",
                            mActivity.getPackageName(), null);
                    intent.setData(uri);
                    mActivity.startActivity(intent);
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();

        } else {
            // Direct request, taken when the system reports a rationale for every permission.
            ActivityCompat.requestPermissions(mActivity,
                    permissions,
                    PERMISSION_REQUEST_CODE);
        }


    }

    /**
     * Returns true as soon as one permission has shouldShowRequestPermissionRationale false. For
     * example, if read storage has a rationale pending and write does not, the result is true.
     * Null arguments give false.
     */
    private static boolean shouldShowRequestDialog(Activity context, String... permissions) {
        boolean shouldShowDialog = false;
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
                    shouldShowDialog = true;
                    break;
                }

            }
        }
        return shouldShowDialog;
    }
}
