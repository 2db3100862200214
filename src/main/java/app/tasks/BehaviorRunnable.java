package app.tasks;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

/** Runs a delayed callback or a side sheet settle, selected by {@code mode}. */
public final class BehaviorRunnable implements Runnable {
    /**
     * mode 0 reports offset to a DialogDismissListener through onLoadFailed; every other mode
     * treats target as a SideSheetBehavior.
     */
    public final int mode;
    public final int offset;
    public final Object target;

    public BehaviorRunnable(Object target, int offset, int mode) {
        this.mode = mode;
        this.target = target;
        this.offset = offset;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ((DialogDismissListener) this.target).onLoadFailed(this.offset);
                return;
            default:
                break;
        }

        View chipsGroup;
        SideSheetBehavior sheet;
        sheet = (SideSheetBehavior) this.target;
        chipsGroup = (View) sheet.viewRef.get();
        // When p yields null, nothing happens.
        if (chipsGroup != null) {
            sheet.startSettling(chipsGroup, this.offset, false);
        }
    }

}
