/*
 * Adapts one accessibility property of a View to the AccessibilityViewProperty base, with kind
 * choosing the property. Kind 0 is screen-reader focusable, 1 the pane title, 2 the state
 * description (API 30 framework call) and any other kind the heading flag. frameworkGet and
 * frameworkSet call the matching framework methods. shouldUpdate decides whether a new value
 * differs enough from the old one to be applied.
 */
package app.binding;

import android.text.TextUtils;
import android.view.View;

import androidx.core.view.ViewCompat.AccessibilityViewProperty;
import androidx.core.view.ViewCompat.Api28Impl;
import androidx.core.view.ViewCompat.Api30Impl;

public final class ViewPropertyAdapter extends AccessibilityViewProperty {
    // Selects which view property this adapter reads and writes.
    public final int kind;

    /**
     * Calls super(0) and then sets the inherited tag key, value type, content change type and
     * minimum framework SDK directly.
     */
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
    public final void frameworkSet(View view, Object value) {
        switch (this.kind) {
            case 0:
                Api28Impl.setScreenReaderFocusable(view, (Boolean) value);
                return;
            case 1:
                Api28Impl.setAccessibilityPaneTitle(view, (CharSequence) value);
                return;
            case 2:
                Api30Impl.setStateDescription(view, (CharSequence) value);
                return;
            default:
                Api28Impl.setAccessibilityHeading(view, (Boolean) value);
                return;
        }
    }

    @Override // ViewCompat.AccessibilityViewProperty
    public final boolean shouldUpdate(Object oldValue, Object newValue) {
        switch (this.kind) {
            case 0:
            default:
                Boolean oldFlag = (Boolean) oldValue;
                Boolean newFlag = (Boolean) newValue;
                // Treats null as false and returns true only when the two truth values differ. For
                // example, old null and new false gives false, while old true and new null gives
                // true.
                return !(oldFlag != null && oldFlag.booleanValue()) != (newFlag == null || !newFlag.booleanValue());
            case 1:
            case 2:
                // Text is compared by content with TextUtils.equals, which is null-safe, so two
                // nulls count as equal.
                return !TextUtils.equals((CharSequence) oldValue, (CharSequence) newValue);
        }
    }
}
