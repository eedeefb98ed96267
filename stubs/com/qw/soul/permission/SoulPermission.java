// Stand-in for SoulPermission (com.qw.soul.permission), not served by any registry. It checks the permissions for the
// activity in front (tracked through InitProvider, as the library does) and asks for the missing ones through a
// headless fragment, which hands the system's answer to the listener.
package com.qw.soul.permission;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.util.ArrayList;
import java.util.List;

public class SoulPermission {
    public static final String FRAGMENT_TAG = "soul_permission_fragment";
    private static final SoulPermission INSTANCE = new SoulPermission();
    private Activity topActivity;

    public static SoulPermission getInstance() {
        return INSTANCE;
    }

    static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(@NonNull Activity a, Bundle b) {
                INSTANCE.topActivity = a;
            }

            public void onActivityStarted(@NonNull Activity a) {
            }

            public void onActivityResumed(@NonNull Activity a) {
                INSTANCE.topActivity = a;
            }

            public void onActivityPaused(@NonNull Activity a) {
            }

            public void onActivityStopped(@NonNull Activity a) {
            }

            public void onActivitySaveInstanceState(@NonNull Activity a, @NonNull Bundle b) {
            }

            public void onActivityDestroyed(@NonNull Activity a) {
                if (INSTANCE.topActivity == a) {
                    INSTANCE.topActivity = null;
                }
            }
        });
    }

    public void checkAndRequestPermissions(Permissions permissions, CheckRequestPermissionsListener listener) {
        Activity activity = topActivity;
        String[] names = permissions.getPermissionsString();
        List<String> missing = new ArrayList<>();
        for (String name : names) {
            if (ContextCompat.checkSelfPermission(activity, name) != PackageManager.PERMISSION_GRANTED) {
                missing.add(name);
            }
        }
        if (missing.isEmpty()) {
            Permission[] all = new Permission[names.length];
            for (int i = 0; i < names.length; i++) {
                all[i] = new Permission(names[i], PackageManager.PERMISSION_GRANTED);
            }
            listener.onAllPermissionOk(all);
            return;
        }
        // Only a FragmentActivity can host the request in this stub, because the activity is cast
        // to one before the fragment is added. SoulPermission also serves a plain Activity,
        // through a platform fragment.
        RequestFragment fragment = new RequestFragment();
        fragment.listener = listener;
        fragment.names = missing.toArray(new String[0]);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 0x51;
        CheckRequestPermissionsListener listener;
        String[] names;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(names, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            List<Permission> refused = new ArrayList<>();
            Permission[] all = new Permission[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                int result = i < grantResults.length ? grantResults[i] : PackageManager.PERMISSION_DENIED;
                all[i] = new Permission(permissions[i], result);
                if (!all[i].isGranted()) {
                    refused.add(all[i]);
                }
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (refused.isEmpty() && permissions.length > 0) {
                listener.onAllPermissionOk(all);
            } else {
                listener.onPermissionDenied(refused.toArray(new Permission[0]));
            }
        }
    }
}
