/*
 * Handles a dialog button press. Mode 0 does nothing, and any other mode cancels the dialog, which
 * also fires its cancel listener.
 */
package app.alerts;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    public CancelClickListener(int mode) {
        this.mode = mode;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0:
                ignoreClick(dialogInterface, which);
                return;
            default:
                dialogInterface.cancel();
                return;
        }
    }

    private void ignoreClick(DialogInterface dialogInterface, int which) {
    }
}
