package app.binding;

import android.text.TextUtils;
import android.view.View;

import L.A_2;
import L.H_2;
import L.J_2;

/**
 * Adapter whose read, write and change test are chosen by kind: kinds 1 and 2 carry CharSequence
 * values, while kind 0 and every other kind carry Boolean values.
 */
public final class ViewPropertyAdapter extends A_2 {
    // Selects which view property this adapter reads and writes.
    public final int kind;

    public ViewPropertyAdapter(int key, Class type, int changeType, int minSdk, int kind) {
        super(0);
        this.kind = kind;
        this.o = key;
        this.r = type;
        this.q = changeType;
        this.p = minSdk;
    }

    @Override // L.A_2
    public final Object c(View view) {
        switch (this.kind) {
            case 0:
                return H_2.d(view);
            case 1:
                return H_2.b(view);
            case 2:
                return J_2.b(view);
            default:
                return H_2.c(view);
        }
    }

    @Override // L.A_2
    public final void d(View view, Object value) {
        switch (this.kind) {
            case 0:
                H_2.j(view, (Boolean) value);
                return;
            case 1:
                H_2.h(view, (CharSequence) value);
                return;
            case 2:
                J_2.e(view, (CharSequence) value);
                return;
            default:
                H_2.g(view, (Boolean) value);
                return;
        }
    }

    @Override // L.A_2
    public final boolean g(Object oldValue, Object newValue) {
        switch (this.kind) {
            case 0:
            default:
                Boolean oldFlag = (Boolean) oldValue;
                Boolean newFlag = (Boolean) newValue;
                // Null counts as false, so null and FALSE compare equal; a change is reported only
                // when one side is true and the other is not.
                return !(oldFlag != null && oldFlag.booleanValue()) != (newFlag == null || !newFlag.booleanValue());
            case 1:
            case 2:
                // Text kinds compare by content, and TextUtils.equals treats two nulls as equal.
                return !TextUtils.equals((CharSequence) oldValue, (CharSequence) newValue);
        }
    }
}
