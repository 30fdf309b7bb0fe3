// Stand-in for RxPermissions (not served): asks the Activity for permissions through a headless
// fragment and reports each answer as a Permission.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(String... permissions) {
        List<Observable<Permission>> answers = new ArrayList<>();
        List<String> asked = new ArrayList<>();
        RequestFragment fragment = fragment();
        for (String name : permissions) {
            if (ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED) {
                answers.add(Observable.just(new Permission(true, false)));
            } else {
                PublishSubject<Permission> subject = PublishSubject.create();
                fragment.subjects.add(subject);
                answers.add(subject);
                asked.add(name);
            }
        }
        // The request goes out as soon as requestEach is called, not when the returned Observable
        // is subscribed to, as it does in RxPermissions.
        if (!asked.isEmpty()) fragment.requestPermissions(asked.toArray(new String[0]), 42);
        return Observable.concat(answers);
    }

    private RequestFragment fragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    public static class RequestFragment extends Fragment {
        final List<PublishSubject<Permission>> subjects = new ArrayList<>();

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Answers go to the waiting subjects in the order they were asked, not matched by
            // permission name as in RxPermissions.
            for (int i = 0; i < permissions.length && !subjects.isEmpty(); i++) {
                PublishSubject<Permission> subject = subjects.remove(0);
                subject.onNext(new Permission(grantResults[i] == PackageManager.PERMISSION_GRANTED,
                        shouldShowRequestPermissionRationale(permissions[i])));
                subject.onComplete();
            }
        }
    }
}
