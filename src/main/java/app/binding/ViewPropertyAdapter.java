package app.binding;

import android.text.TextUtils;
import android.view.View;

import androidx.core.view.ViewCompat.AccessibilityViewProperty;
import androidx.core.view.ViewCompat.Api28Impl;
import androidx.core.view.ViewCompat.Api30Impl;

/**
 * Adapter whose read, write and change test are chosen by kind: kinds 1 and 2 carry CharSequence
 * values, while kind 0 and every other kind carry Boolean values.
 */
public final class ViewPropertyAdapter extends AccessibilityViewProperty {
    // Selects which view property this adapter reads and writes.
    public final int kind;

    public ViewPropertyAdapter(int key, Class type, int changeType, int minSdk, int kind) {
        super(0);
        this.kind = kind;
        this.mTagKey = key;
        this.mType = type;
        this.mContentChangeType = changeType;
        this.mFrameworkMinimumSdk = minSdk;
    }

    @Override // ViewCompat.AccessibilityViewProperty
    public final Object frameworkGet(View view) {
        switch (this.kind) {
            case 0:
                return Api28Impl.isScreenReaderFocusable(view);
            case 1:
                return Api28Impl.getAccessibilityPaneTitle(view);
            case 2:
                return Api30Impl.getStateDescription(view);
            default:
                return Api28Impl.isAccessibilityHeading(view);
        }
    }

    @Override // ViewCompat.AccessibilityViewProperty
    public final void frameworkSet(View view, Object obj) {
        switch (this.kind) {
            case 0:
                Api28Impl.setScreenReaderFocusable(view, (Boolean) obj);
                return;
            case 1:
                Api28Impl.setAccessibilityPaneTitle(view, (CharSequence) obj);
                return;
            case 2:
                Api30Impl.setStateDescription(view, (CharSequence) obj);
                return;
            default:
                Api28Impl.setAccessibilityHeading(view, (Boolean) obj);
                return;
        }
    }

    @Override // ViewCompat.AccessibilityViewProperty
    public final boolean shouldUpdate(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
            default:
                Boolean bool = (Boolean) obj;
                Boolean bool2 = (Boolean) obj2;
                // Null counts as false, so null and FALSE compare equal; a change is reported only
                // when one side is true and the other is not.
                return !(bool != null && bool.booleanValue()) != (bool2 == null || !bool2.booleanValue());
            case 1:
            case 2:
                // Text kinds compare by content, and TextUtils.equals treats two nulls as equal.
                return !TextUtils.equals((CharSequence) obj, (CharSequence) obj2);
        }
    }
}
