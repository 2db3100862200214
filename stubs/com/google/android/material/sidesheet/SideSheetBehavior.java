// Stand-in for Material SideSheetBehavior: a sheet on the right edge of its parent, expanded or hidden.
package com.google.android.material.sidesheet;

import android.view.View;

import java.lang.ref.WeakReference;

public class SideSheetBehavior<V extends View> {
    private static final int STATE_EXPANDED = 3;

    // The sheet's view.
    public WeakReference<V> viewRef;

    // Settles the sheet at the place of the given state: expanded lies along the parent's right
    // edge, any other state lies just past it.
    public void startSettling(View child, int state, boolean isReleasing) {
        View parent = (View) child.getParent();
        int parentWidth = parent != null ? parent.getWidth() : child.getRight();
        int left = state == STATE_EXPANDED ? parentWidth - child.getWidth() : parentWidth;
        child.offsetLeftAndRight(left - child.getLeft());
    }
}
