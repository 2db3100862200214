package app.alerts;

/**
 * Runs on the UI thread when the page asks to transmit the position and it can't: mode 0 asks for
 * the location permission, mode 1 offers the location settings because location is off.
 */
public final class GeoWarningTask implements Runnable {
    public final int mode;
    public final ActivityHolder holder;

    public GeoWarningTask(ActivityHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                AppUtils.validateLocationPermissions(this.holder.activity);
                return;
            default:
                AppUtils.showConfirmDialog(this.holder.activity, "Ubicación desactivada", "Activar", "Ahora NO",
                        "Para transmitir su posición debe activar la ubicación del dispositivo.",
                        new SettingsClickListener(this.holder.activity, 1), new CancelClickListener(0));
                return;
        }
    }
}
