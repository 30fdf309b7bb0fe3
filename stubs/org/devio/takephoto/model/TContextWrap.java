// Stand-in for TakePhoto 4.1.x (not served): the Fragment that asks for pictures and permissions.
package org.devio.takephoto.model;

import androidx.fragment.app.Fragment;

public class TContextWrap {
    private final Fragment fragment;

    private TContextWrap(Fragment fragment) {
        this.fragment = fragment;
    }

    public static TContextWrap of(Fragment fragment) {
        return new TContextWrap(fragment);
    }

    public Fragment getFragment() {
        return fragment;
    }
}
