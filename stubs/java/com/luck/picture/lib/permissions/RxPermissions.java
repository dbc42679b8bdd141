// Stand-in for PictureSelector's copy of RxPermissions (com.luck.picture.lib.permissions.RxPermissions):
// checks each permission first (granted ones are answered at once) and asks for the rest through a
// headless fragment, answering when the system dialog returns. Results come as RxJava 2
// Observables on the main thread.
package com.luck.picture.lib.permissions;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * One value: true when every permission is granted.
     */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions)
                .buffer(permissions.length)
                .map(list -> {
                    for (Permission p : list) {
                        if (!p.granted) {
                            return false;
                        }
                    }
                    return true;
                });
    }

    /**
     * One Permission per name, in the order given.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(() -> {
            List<Observable<Permission>> answers = new ArrayList<>();
            List<String> pending = new ArrayList<>();
            PermissionsFragment fragment = null;
            for (String name : permissions) {
                // Unlike RxPermissions, this code does not first check whether device policy has
                // revoked a permission, so such a permission goes to the dialog.
                if (ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED) {
                    answers.add(Observable.just(new Permission(name, true, false)));
                } else if (Build.VERSION.SDK_INT < 23) {
                    answers.add(Observable.just(new Permission(name, false, false)));
                } else {
                    if (fragment == null) {
                        fragment = fragment();
                    }
                    answers.add(fragment.subjectFor(name, pending));
                }
            }
            if (!pending.isEmpty()) {
                fragment.ask(pending.toArray(new String[0]));
            }
            return Observable.concat(answers);
        });
    }

    private PermissionsFragment fragment() {
        FragmentManager manager = activity.getFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }

    /**
     * Headless fragment that owns the system permission request.
     */
    public static class PermissionsFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        private final Map<String, PublishSubject<Permission>> subjects = new HashMap<>();

        public PermissionsFragment() {
            setRetainInstance(true);
        }

        PublishSubject<Permission> subjectFor(String name, List<String> pending) {
            PublishSubject<Permission> subject = subjects.get(name);
            if (subject == null) {
                subject = PublishSubject.create();
                subjects.put(name, subject);
                pending.add(name);
            }
            return subject;
        }

        @TargetApi(23)
        void ask(String[] names) {
            requestPermissions(names, REQUEST_CODE);
        }

        @TargetApi(23)
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                PublishSubject<Permission> subject = subjects.remove(permissions[i]);
                // A result with no waiting subject is skipped and the loop goes on, whereas
                // RxPermissions logs an error and stops handling the remaining results.
                if (subject == null) {
                    continue;
                }
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                subject.onNext(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale(permissions[i])));
                subject.onComplete();
            }
        }
    }
}
