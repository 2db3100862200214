package app.tasks;

import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.sidesheet.SideSheetBehavior;

/** Runs a delayed callback or a side sheet settle, selected by {@code mode}. */
public final class BehaviorRunnable implements Runnable {
    /**
     * mode 0 reports stateOrReason to a ResourcesCompat.FontCallback through onFontRetrievalFailed; every other mode
     * treats target as a SideSheetBehavior.
     */
    public final int mode;
    public final int stateOrReason;
    public final Object target;

    public BehaviorRunnable(Object target, int stateOrReason, int mode) {
        this.mode = mode;
        this.target = target;
        this.stateOrReason = stateOrReason;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ((ResourcesCompat.FontCallback) this.target).onFontRetrievalFailed(this.stateOrReason);
                return;
            default:
                break;
        }

        View sheetView;
        SideSheetBehavior sheet;
        sheet = (SideSheetBehavior) this.target;
        sheetView = (View) sheet.viewRef.get();
        // When viewRef yields null, nothing happens.
        if (sheetView != null) {
            sheet.startSettling(sheetView, this.stateOrReason, false);
        }
    }

}
