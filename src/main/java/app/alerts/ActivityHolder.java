/*
 * Connects a WebView page to native Android features. Each @JavascriptInterface method can be
 * called from page script. These methods read or write preferences through the shared AppSettings,
 * start or stop the alert, polling and location services, open system settings or other apps
 * through intents, or drive text-to-speech. The three public fields must be assigned before the
 * page calls in, because most methods dereference activity or settings without a null check.
 * WebView runs bridge calls on a background thread, so window changes, warnings and dialogs are
 * posted through runOnUiThread with small task objects. Two separate speech engines coexist: the
 * instance field tts serves the speech* methods, and the static AppUtils.tts serves the speak*
 * methods.
 */
package app.alerts;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.gardaren.alerthor.AlertaService;
import com.gardaren.alerthor.AlertaServicePolling;
import com.gardaren.alerthor.GeolocService;
import com.gardaren.alerthor.MainActivity;
import com.gardaren.alerthor.R;
import com.gardaren.alerthor.WorkerAlertaServicePooling;
import com.gardaren.alerthor.WorkerSincronizador;

import app.compat.NotificationChannels;
import app.permissions.PermissionHelper;
import app.store.AppSettings;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds the state that every bridge method shares. Instances are plain objects; wiring the fields
 * and exposing the object to the page happens elsewhere.
 */
public final class ActivityHolder {

    /**
     * Context for every intent, service call and helper in this class, and the owner of
     * runOnUiThread for UI work. It must be set before any bridge call.
     */
    public MainActivity activity;
    /**
     * Engine used only by speechInit, speechIsSpeaking, speechSpeak and speechStop. It stays null
     * until speechInit runs.
     */
    public TextToSpeech tts;
    /**
     * Preference wrapper. Reads with explicit defaults cast store to SharedPreferences directly.
     * Writes go through editor() and are persisted by commitChanges() or applyChanges().
     */
    public AppSettings settings;

    /**
     * Saves the flag synchronously before changing orientation, so esWideScreen reports the new
     * choice even if the orientation call throws. True requests landscape and false requests
     * portrait; a failure is only logged.
     */
    @JavascriptInterface
    public void CambiarOrientacionPantalla(final boolean active) {
        settings.putFlag("Conf_OrientacionPantalla", active);
        settings.commitChanges();
        final Activity context = activity;
        Log.d("APPLOG", "AppUtils CambiarOrientacionPantalla()");
        try {
            if (active) {
                context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                return;
            }
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            Log.e("APPLOG", "AppUtils CambiarOrientacionPantalla()", e);
        }
    }

    /**
     * Returns the text from AppUtils.buildDeviceInfoJson, which the page receives as a JavaScript
     * string.
     */
    @JavascriptInterface
    public String CheckearDispositivo() {
        Log.d("APPLOG", "JavascriptInterface: CheckearDispositivo() ");
        return AppUtils.buildDeviceInfoJson(activity);
    }

    /**
     * Cancels the scheduled polling worker first, then stops the polling service. The stop is
     * skipped when the static AlertaServicePolling.isRunning flag is false.
     */
    @JavascriptInterface
    public void DetenerPooling() {
        Log.d("APPLOG", "JavascriptInterface: DetenerPooling() ");
        final Context context = activity;
        WorkerAlertaServicePooling.cancelSchedule(context);
        if (AlertaServicePolling.isRunning) {
            Log.d("APPLOG", "AlertaServicePolling - StopServicio()");
            context.stopService(new Intent(context, AlertaServicePolling.class));
        }
    }

    /**
     * Starts polling at once and also schedules the periodic worker. DetenerPooling reverses both
     * steps.
     */
    @JavascriptInterface
    public void IniciarPooling() {
        Log.d("APPLOG", "JavascriptInterface: IniciarPooling() ");
        final MainActivity context = activity;
        AlertaServicePolling.startPolling(context);
        WorkerAlertaServicePooling.scheduleWork(context);
    }

    /**
     * Turns the page's JSON into a Bundle of strings and hands it to AppUtils.processAlert as if
     * it were a received alert. For example, {"tipo":1,"sonido":"a"} becomes tipo="1" and
     * sonido="a", because getString converts numbers to text.
     */
    @JavascriptInterface
    public void ProbarAlertaLocal(final String data) {
        final MainActivity context = activity;
        Log.d("APPLOG", "JavascriptInterface: ProbarAlerta() ");
        final Bundle bundle = new Bundle();
        try {
            final JSONObject json = new JSONObject(data);
            final Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                bundle.putString(key, json.getString(key));
            }
        } catch (Exception e) {
            Log.e("APPLOG", "Exception buildBundleFromJson ", e);
        }
        try {
            AppUtils.processAlert(context, bundle);
        } catch (Exception e) {
            AppUtils.showToast(context, "Ocurri\u00f3 un error. Intente Nuevamente.");
        }
    }

    /**
     * Not exposed to script; geolocTransmitir and respondioVoy share it. Guards run in this order:
     * an active transmission flag returns silently, a missing location permission shows warning 0,
     * and a disabled provider shows warning 1. Only a positive time is saved as Conf_GeoTime, but
     * the raw value is always passed on to GeolocService.start.
     */
    public final void startGeoTransmission(final int time) {
        final Activity context = activity;
        Log.d("APPLOG", "JavascriptInterface: transmitirGeo(" + time + ")");
        // PROPERTY_TRANSMITIENDO_GEO is cleared by geolocDetener, so a second start does nothing
        // until that stop call runs.
        if (((SharedPreferences) settings.store).getBoolean("PROPERTY_TRANSMITIENDO_GEO", false)) {
            return;
        }
        if (!AppUtils.hasLocationPermission(context)) {
            // The warning is posted to the UI thread because this method runs on the bridge thread
            // when called from script.
            context.runOnUiThread(new GeoWarningTask(this, 0));
            return;
        }
        if (!AppUtils.isLocationProviderEnabled(context)) {
            context.runOnUiThread(new GeoWarningTask(this, 1));
            return;
        }
        // A zero or negative time leaves the saved interval unchanged. For example, respondioVoy's
        // -10 starts the service without overwriting a stored 60.
        if (time > 0) {
            settings.editor().putInt("Conf_GeoTime", time);
            settings.applyChanges();
        }
        GeolocService.start(context, time);
    }

    /**
     * Places the call directly with ACTION_CALL, which requires the CALL_PHONE permission that
     * tienePermisoLlamadas and validarPermisoLlamadas deal with. The page text is appended to the
     * tel: URI as given.
     */
    @JavascriptInterface
    public void callTel(final String tel) {
        final Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + tel));
        activity.startActivity(intent);
    }

    /**
     * Replaces only the stored password and commits synchronously. The user name and id written by
     * loginOK stay unchanged.
     */
    @JavascriptInterface
    public void cambiarPass(final String pass) {
        Log.d("APPLOG", "JavascriptInterface: cambiarPass() ");
        settings.editor().putString("PROPERTY_PASSWORD", pass);
        settings.commitChanges();
    }

    /**
     * Returns whatever int AlertSoundPlayer.setMusicVolume reports for the requested level.
     */
    @JavascriptInterface
    public int cambiarVolumen(final int volumen) {
        return AlertSoundPlayer.setMusicVolume(activity, volumen);
    }

    /**
     * Replaces the system clipboard's primary clip with the text, as plain text labelled "text".
     */
    @JavascriptInterface
    public void copyText(final String text) {
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("text", text));
    }

    @JavascriptInterface
    public void deleteALLNotificationChannels() {
        AppUtils.deleteNotificationChannels(activity);
    }

    /**
     * Reads the same flag that CambiarOrientacionPantalla writes, so true means landscape was the
     * last choice.
     */
    @JavascriptInterface
    public boolean esWideScreen() {
        Log.d("APPLOG", "JavascriptInterface: esWideScreen() ");
        return settings.getFlag("Conf_OrientacionPantalla");
    }

    /**
     * Clears the transmitting flag whether or not stopService found a running service. This lets
     * startGeoTransmission accept a new start afterwards; the stop result is only logged.
     */
    @JavascriptInterface
    public void geolocDetener() {
        Log.d("APPLOG", "JavascriptInterface: geolocDetener() ");
        boolean stop = activity.stopService(new Intent(activity, GeolocService.class));
        settings.editor().putBoolean("PROPERTY_TRANSMITIENDO_GEO", false);
        settings.commitChanges();
        Log.d("APPLOG", "JavascriptInterface: geolocDetener() stop " + stop);
    }

    /**
     * The page sends the interval as text. Integer.parseInt throws NumberFormatException for
     * non-numeric input before any guard in startGeoTransmission runs.
     */
    @JavascriptInterface
    public void geolocTransmitir(final String timeout) {
        Log.d("APPLOG", "JavascriptInterface: geolocTransmitir(" + timeout + ")");
        startGeoTransmission(Integer.parseInt(timeout));
    }

    @JavascriptInterface
    public String getAllPrefs() {
        Log.d("APPLOG", "JavascriptInterface: getAllPrefs() ");
        return settings.dumpPreferences();
    }

    @JavascriptInterface
    public String getAppVersion() {
        return AppUtils.getAppVersionName(activity);
    }

    /**
     * Returns the Settings.Secure ANDROID_ID value as the device code.
     */
    @JavascriptInterface
    public String getCodDisp() {
        Log.d("APPLOG", "JavascriptInterface: getModelo() ");
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @JavascriptInterface
    public boolean getConfBoolean(final String property) {
        Log.d("APPLOG", "JavascriptInterface: getConfBoolean(" + property + ") ");
        return settings.getFlag(property);
    }

    /**
     * Defaults to true when the key was never written. The other boolean reads here go through
     * getFlag instead.
     */
    @JavascriptInterface
    public boolean getConfGeoAutomatico() {
        Log.d("APPLOG", "JavascriptInterface: getConfGeoAutomatico() ");
        return ((SharedPreferences) settings.store).getBoolean("Conf_GeoAutomatico", true);
    }

    /**
     * Reads any int key the page names; a missing key yields 0.
     */
    @JavascriptInterface
    public int getConfInt(final String property) {
        Log.d("APPLOG", "JavascriptInterface: getConfInt(" + property + ") ");
        return ((SharedPreferences) settings.store).getInt(property, 0);
    }

    @JavascriptInterface
    public int getConfMusica() {
        Log.d("APPLOG", "JavascriptInterface: getConfMusica() ");
        return settings.getMusicMode();
    }

    /**
     * Reads any string key the page names; a missing key yields an empty string.
     */
    @JavascriptInterface
    public String getConfString(final String property) {
        Log.d("APPLOG", "JavascriptInterface: getConfString(" + property + ") ");
        return ((SharedPreferences) settings.store).getString(property, "");
    }

    /**
     * Falls back to 30 when Conf_TimeOutSilenciarAlerta was never stored.
     */
    @JavascriptInterface
    public int getConfTimeOutSilenciarTime() {
        Log.d("APPLOG", "JavascriptInterface: getConfTimeOutSilenciarTime() ");
        return ((SharedPreferences) settings.store).getInt("Conf_TimeOutSilenciarAlerta", 30);
    }

    @JavascriptInterface
    public int getConfVolumen() {
        Log.d("APPLOG", "JavascriptInterface: getConfVolumen() ");
        return settings.getVolume();
    }

    /**
     * Tipo: ("Motorola", "HTC", etc, etc, etc.
     */
    @JavascriptInterface
    public String getMarca() {
        Log.d("APPLOG", "JavascriptInterface: getMarca() ");
        return Build.MANUFACTURER;
    }

    @JavascriptInterface
    public String getModelo() {
        Log.d("APPLOG", "JavascriptInterface: getModelo() ");
        return Build.MODEL;
    }

    @JavascriptInterface
    public String getToken() {
        Log.d("APPLOG", "JavascriptInterface: getToken() ");
        return settings.getPushToken();
    }

    /**
     * Reports the flag that startGeoTransmission checks and geolocDetener clears. It is false
     * until something sets it.
     */
    @JavascriptInterface
    public boolean getTransmitiendoGeo() {
        return ((SharedPreferences) settings.store).getBoolean("PROPERTY_TRANSMITIENDO_GEO", false);
    }

    @JavascriptInterface
    public String getURLAPP() {
        return settings.getAppUrl();
    }

    /**
     * Returns an empty string when no last alert was stored.
     */
    @JavascriptInterface
    public String getUltimaAlerta() {
        Log.d("APPLOG", "JavascriptInterface: getUltimaAlerta() ");
        return ((SharedPreferences) settings.store).getString("PROPERTY_ULTIMA_ALERTA", "");
    }

    @JavascriptInterface
    public int getUltimoTimeoutGeo() {
        Log.d("APPLOG", "JavascriptInterface: getUltimoTimeoutGeo() ");
        return settings.getGeoTime();
    }

    /**
     * This is the permission check that startGeoTransmission applies first; habilitadoGps mirrors
     * its second check.
     */
    @JavascriptInterface
    public boolean habilitadoGeo() {
        Log.d("APPLOG", "JavascriptInterface: habilitadoGeo() ");
        return AppUtils.hasLocationPermission(activity);
    }

    @JavascriptInterface
    public boolean habilitadoGps() {
        Log.d("APPLOG", "JavascriptInterface: habilitadoGps() ");
        return AppUtils.isLocationProviderEnabled(activity);
    }

    @JavascriptInterface
    public void irAAppGallery(final String urlHuawei) {
        final Context context = activity;
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("appmarket://details?id=" + urlHuawei));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (final ActivityNotFoundException anfe) {
            Toast.makeText(context, "Huawei AppGallery not found!",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens this app's details screen. When that action cannot be resolved, it falls back to the
     * general application list in system settings.
     */
    @JavascriptInterface
    public void irAConfigApp() {
        final Context context = activity;
        Log.d("APPLOG", "AppUtils irAConfigAPP()");
        try {
            final Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            final Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            context.startActivity(settingsIntent);
        }
    }

    /**
     * Chooses an autostart settings screen by case-insensitive match on Build.MANUFACTURER. The
     * first branch uses an action string; the others name an explicit component. Any other
     * manufacturer leaves the intent empty.
     */
    @JavascriptInterface
    public void irAConfigAutoStart() {
        final Context context = activity;
        Log.d("APPLOG", "AppUtils irAConfigAutoStart()");
        String manufacturer = Build.MANUFACTURER;
        try {
            Intent intent = new Intent();
            if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                intent = new Intent("miui.intent.action.OP_AUTO_START");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
            } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
            } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
            } else if ("Letv".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
            } else if ("Honor".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
            }
            // The intent is started only if at least one activity matches. An empty or
            // unresolvable intent therefore does nothing, and exceptions are only logged.
            final List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Log.e("APPLOG", "AppUtils irAConfigAutoStart() ex", e);
        }
    }

    /**
     * Opens the battery saver screen by its action string. No handler catches a failure here, so
     * an exception reaches the bridge caller.
     */
    @JavascriptInterface
    public void irAConfigBattery() {
        final Context context = activity;
        Log.d("APPLOG", "AppUtils irAConfigBattery()");
        final Intent intent = new Intent("android.settings.BATTERY_SAVER_SETTINGS");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }

    /**
     * Opens the battery-optimization settings screen, with this package name passed as the
     * APP_PACKAGE extra.
     */
    @JavascriptInterface
    public void irAConfigBatteryOptimization() {
        final Context context = activity;
        Log.d("APPLOG", "AppUtils irAConfigBatteryOptimization()");
        final Intent intent = new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
        intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void irAConfigDNDPolicyAccess() {
        final Context context = activity;
        Log.d("APPLOG", "AppUtils irAConfigNotifPolicyAccess()");
        final Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void irAConfigIgnoreBackgroundDataRestrictions() {
        AppUtils.openBackgroundDataSettings(activity);
    }

    @JavascriptInterface
    public void irAConfigNotif() {
        AppUtils.openNotificationSettings(activity, false);
    }

    /**
     * Passes the page's code through unchanged, with null as the second argument to the AppUtils
     * helper.
     */
    @JavascriptInterface
    public void irAConfigNotificationChannel(final String code) {
        final Context context = activity;
        AppUtils.openNotificationChannelSettings(context, null, code);
    }

    /**
     * Opens any URI the page supplies with ACTION_VIEW. The log line runs only if startActivity
     * returned normally.
     */
    @JavascriptInterface
    public void irAExplorador(final String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        Log.d("APPLOG", "irAExplorador " + url);
    }

    /**
     * Tries the native app's deep link first. If startActivity throws, the same page opens as an
     * https URL in whatever handles it.
     */
    @JavascriptInterface
    public void irAFace() {
        final Context context = activity;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("fb://facewebmodal/f?href=https://www.facebook.com/examplepage/")));
        } catch (Exception e) {
            Log.e("APPLOG", "irAFace", e);
            // Abre la url en el browser
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/examplepage/")));
        }
    }

    @JavascriptInterface
    public void irAIgnoreBattery() {
        AppUtils.requestIgnoreBatteryOptimizations(activity);
    }

    /**
     * Restricts the profile URL to the native app's package. If that package is missing,
     * startActivity throws, and the unrestricted URL opens instead.
     */
    @JavascriptInterface
    public void irAInstagram() {
        final Context context = activity;
        try {
            final Intent likeIng = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/_u/examplepage/"));
            likeIng.setPackage("com.instagram.android");
            context.startActivity(likeIng);
        } catch (Exception e) {
            Log.e("APPLOG", "irAInstagram", e);
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://instagram.com/examplepage/")));
        }
    }

    /**
     * Builds a geo query with the coordinates and the description as the label. For example, lat
     * "-34.6", lon "-58.4" and desc "Base" give geo:0,0?q=-34.6,-58.4(Base).
     */
    @JavascriptInterface
    public void irAMapa(final String lat, final String lon, final String desc) {
        final Context context = activity;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("geo:0,0?q=" + lat + ","
                + lon + "(" + desc + ")"));
        // From API 30 (Android 11) the intent is pinned to the maps package. It is started only
        // when resolveActivity finds a handler; otherwise nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            intent.setPackage("com.google.android.apps.maps");
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Opens this app's store listing in the store package. If that package is absent, the same
     * https URL opens in any handler.
     */
    @JavascriptInterface
    public void irAPlayStore() {
        final Context context = activity;
        try {
            final Intent playStoreintent = new Intent(Intent.ACTION_VIEW);
            playStoreintent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.gardaren.alerthor"));
            playStoreintent.setPackage("com.android.vending");
            context.startActivity(playStoreintent);
        } catch (Exception e) {
            Log.e("APPLOG", "irAPlayStore", e);
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.gardaren.alerthor")));
        }
    }

    /**
     * Same pattern as irAPlayStore but for the Play Services listing. Its failure log reuses the
     * "irAPlayStore" label.
     */
    @JavascriptInterface
    public void irAPlayStorePlayServices() {
        final Context context = activity;
        try {
            final Intent playStoreintent = new Intent(Intent.ACTION_VIEW);
            playStoreintent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms"));
            playStoreintent.setPackage("com.android.vending");
            context.startActivity(playStoreintent);
        } catch (Exception e) {
            Log.e("APPLOG", "irAPlayStore", e);
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")));
        }
    }

    @JavascriptInterface
    public void irAPlayStoreWebView() {
        AppUtils.openPlayStore(activity);
    }

    /**
     * irARedirect, mantenerEncendidaLaPantalla and noMantenerEncendidaLaPantalla differ only in
     * the WindowTask index (0, 1 or 2), each run on the UI thread.
     */
    @JavascriptInterface
    public void irARedirect() {
        Log.d("APPLOG", "JavascriptInterface: irARedirect() ");
        activity.runOnUiThread(new WindowTask(this, 0));
    }

    /**
     * Appends the phone number and text to the chat link as given. If the app package is absent,
     * it falls back to the bare send URL and drops both values.
     */
    @JavascriptInterface
    public void irAWhatsapp(final String telefono, final String textPre) {
        final Context context = activity;
        try {
            final Intent whatsapp = new Intent(Intent.ACTION_VIEW, Uri.parse("http://api.whatsapp.com/send?phone=" + telefono + "&text=" + textPre));
            whatsapp.setPackage("com.whatsapp");
            context.startActivity(whatsapp);
        } catch (Exception e) {
            Log.e("APPLOG", "irAWhatsapp", e);
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://api.whatsapp.com/send")));
        }
    }

    /**
     * Calls setDefaults before writing. Then it removes the saved error flag, stores user,
     * password and user id, and commits synchronously. The redirect runs only after the commit
     * returns.
     */
    @JavascriptInterface
    public void loginOK(final String usuario, final String password, final String idUsuario) {
        Log.d("APPLOG", "JavascriptInterface: loginOK()");
        settings.setDefaults();
        settings.editor().remove("PROPERTY_ERROR_GUARDADO");
        settings.editor().putString("PROPERTY_USUARIO", usuario);
        settings.editor().putString("PROPERTY_PASSWORD", password);
        settings.editor().putString("PROPERTY_ID_USUARIO", idUsuario);
        settings.commitChanges();
        irARedirect();
    }

    /**
     * Only logs; the data argument is ignored.
     */
    @JavascriptInterface
    public void loginSocial(final String data) {
        Log.d("APPLOG", "JavascriptInterface: loginSocial() NO USADO");
    }

    /**
     * Any exception from AppUtils.logout is logged and not passed back to the page.
     */
    @JavascriptInterface
    public void logout() {
        Log.d("APPLOG", "JavascriptInterface: logout() ");
        try {
            AppUtils.logout(activity);
        } catch (Exception ex) {
            Log.e("APPLOG", "JavascriptInterface: logout() ", ex);
        }
    }

    @JavascriptInterface
    public void mantenerEncendidaLaPantalla() {
        Log.d("APPLOG", "JavascriptInterface: irARedirect() ");
        activity.runOnUiThread(new WindowTask(this, 1));
    }

    /**
     * Packs title and message under tituloAlerta and mensajeAlerta, the same keys
     * startServicioAlerta fills. It then shows them on the fixed channel id passed here.
     */
    @JavascriptInterface
    public void mostratNotificacion(final String titulo, final String mensaje) {
        Log.d("APPLOG", "JavascriptInterface: mostratNotificacion() ");
        final Bundle data = new Bundle();
        data.putString("tituloAlerta", titulo);
        data.putString("mensajeAlerta", mensaje);
        AppUtils.showMessageNotification(activity, data, "ALERTHOR_NOTIFICACIONES_6");
    }

    @JavascriptInterface
    public void noMantenerEncendidaLaPantalla() {
        Log.d("APPLOG", "JavascriptInterface: irARedirect() ");
        activity.runOnUiThread(new WindowTask(this, 2));
    }

    @JavascriptInterface
    public void pedirValoracion() {
        AppUtils.requestAppReview(activity, 50);
    }

    @JavascriptInterface
    public boolean pluginSMSInstalado() {
        Log.d("APPLOG", "JavascriptInterface: pluginSMSInstalado() ");
        return AppUtils.checkSmsPluginInstalled(activity);
    }

    /**
     * Returns whatever version text AppUtils reports for the SMS plugin package name.
     */
    @JavascriptInterface
    public String pluginSMSVersion() {
        Log.d("APPLOG", "JavascriptInterface: pluginSMSVersion() ");
        return AppUtils.getPackageVersion(activity, "com.gardaren.alerthor.sms");
    }

    @JavascriptInterface
    public void resetTokenPush() {
        Log.d("APPLOG", "JavascriptInterface: resetTokenPush() ");
        AppUtils.refreshPushToken(activity);
    }

    /**
     * Starts location transmission with -10. Because that is not positive, startGeoTransmission
     * keeps the saved Conf_GeoTime and passes -10 to GeolocService.start.
     */
    @JavascriptInterface
    public void respondioVoy() {
        Log.d("APPLOG", "JavascriptInterface: respondioVoy() ");
        startGeoTransmission(-10);
    }

    /**
     * Writes any boolean key the page names and saves it asynchronously with applyChanges.
     */
    @JavascriptInterface
    public void setConfBoolean(final String property, final boolean value) {
        Log.d("APPLOG", "JavascriptInterface: setConfBoolean(" + property + ") " + value);
        settings.putFlag(property, value);
        settings.applyChanges();
    }

    /**
     * Stores an int only when the text has a non-whitespace code point. At the first such code
     * point it parses the whole trimmed string, saves the value and leaves the loop. For example,
     * "  42 " stores 42, while "" or "   " stores nothing.
     */
    @JavascriptInterface
    public void setConfInt(final String property, final String valor) {
        Log.d("APPLOG", "JavascriptInterface: setConfInt(" + property + ") " + valor);
        for (int index = 0; index < valor.length(); ) {
            final int cp = valor.codePointAt(index);
            if (!Character.isWhitespace(cp)) {
                // Text that is not a plain integer, such as "4 2" or "x", makes Integer.parseInt
                // throw to the caller before anything is written.
                final int value = Integer.parseInt(valor.trim());
                settings.editor().putInt(property, value);
                settings.applyChanges();
                break;
            }
            // Advancing by charCount treats a surrogate pair as one code point rather than two
            // chars.
            index += Character.charCount(cp);
        }
    }

    /**
     * Writes any string key the page names, including keys that other getters here read with their
     * own defaults.
     */
    @JavascriptInterface
    public void setConfString(final String property, final String valor) {
        Log.d("APPLOG", "JavascriptInterface: setConfString(" + property + ") " + valor);
        settings.editor().putString(property, valor);
        settings.applyChanges();
    }

    @JavascriptInterface
    public void setURLAPP(final String url) {
        settings.editor().putString("PROPERTY_URL_APP", url);
        settings.applyChanges();
    }

    /**
     * Returns the int result of WorkerSincronizador.syncDevice unchanged.
     */
    @JavascriptInterface
    public int sincronizarDispositivo() {
        Log.d("APPLOG", "JavascriptInterface: sincronizarDispositivo() ");
        return WorkerSincronizador.syncDevice(activity);
    }

    /**
     * Called only for its side effect; this method does not keep the returned engine.
     */
    @JavascriptInterface
    public void speakInit() {
        Log.d("APPLOG", "JavascriptInterface: speakInit() ");
        AppUtils.getTextToSpeech(activity);
    }

    /**
     * Shuts down the static engine and nulls it, so the next speakPlay gets a fresh one from
     * getTextToSpeech.
     */
    @JavascriptInterface
    public void speakLiberar() {
        Log.d("APPLOG", "JavascriptInterface: speakLiberar() ");
        if (AppUtils.tts != null) {
            AppUtils.tts.shutdown();
            AppUtils.tts = null;
        }
    }

    /**
     * Does nothing unless AppUtils.speechEnabled is true. Each call refreshes the static engine
     * through getTextToSpeech, then queues the text behind any current speech with QUEUE_ADD.
     */
    @JavascriptInterface
    public void speakPlay(final String textToSpeak) {
        Log.d("APPLOG", "JavascriptInterface: speak() ");
        final MainActivity context = activity;
        if (AppUtils.speechEnabled) {
            AppUtils.tts = AppUtils.getTextToSpeech(context);
            if (AppUtils.tts != null) {
                AppUtils.tts.speak(textToSpeak, TextToSpeech.QUEUE_ADD, null, null);
            }
        } else {
            Log.d("APPLOG", "TextToSpeech No Tiene");
        }
    }

    /**
     * Stops current and queued speech on the static engine but keeps it, unlike speakLiberar.
     */
    @JavascriptInterface
    public void speakStop() {
        Log.d("APPLOG", "JavascriptInterface: speakStop() ");
        if (AppUtils.tts != null) {
            AppUtils.tts.stop();
        }
    }

    /**
     * Init
     */
    @JavascriptInterface
    public void speechInit() {
        // Creates the instance engine once; later calls reuse it. Readiness is reported
        // asynchronously to TtsInitListener.
        if (tts == null) {
            tts = new TextToSpeech(activity, new TtsInitListener());
        }
    }

    /**
     * True/False - Si esta hablando
     */
    @JavascriptInterface
    public boolean speechIsSpeaking() {
        // Returns false when speechInit has not created an engine.
        boolean result = false;
        if (tts != null) {
            result = tts.isSpeaking();
        }
        return result;
    }

    /**
     * Speak
     */
    @JavascriptInterface
    public int speechSpeak(final String text) {
        // QUEUE_FLUSH drops pending utterances, unlike speakPlay's QUEUE_ADD. Without an engine
        // the method returns 1; otherwise it returns the engine's result code.
        int result = 1;
        if (tts != null) {
            result = tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        }
        return result;
    }

    /**
     * Stop
     */
    @JavascriptInterface
    public int speechStop() {
        // Returns 1 when no engine exists; otherwise it returns the engine's stop result.
        int result = 1;
        if (tts != null) {
            result = tts.stop();
        }
        return result;
    }

    /**
     * Starts the alert service with a synthetic alert: fixed placeholder fields, idAlerta "-1" and
     * the sound chosen by the page. fechaHora is the current time in whole seconds, so 1234567 ms
     * becomes "1234".
     */
    @JavascriptInterface
    public void startServicioAlerta(final String sonido) {
        Log.d("APPLOG", "JavascriptInterface: startServicioAlerta() ");
        final Bundle data = new Bundle();
        final String now = String.valueOf(System.currentTimeMillis() / 1000);
        data.putString("idAlerta", "-1");
        data.putString("tipo", "1");
        data.putString("tipoAlerta", "Tipo");
        data.putString("tituloAlerta", "titulo");
        data.putString("mensajeAlerta", "mensaje");
        data.putString("nombreCentral", "-");
        data.putString("nombreAlertador", "-");
        data.putString("fechaHora", now);
        data.putString("TTL", "100");
        data.putString("color", "0");
        data.putString("geo", "0");
        data.putString("fechaHora", now);
        data.putString("sonido", sonido);
        data.putString("tipoPack", "1");
        final Context context = activity;
        final Intent intent = new Intent(context, AlertaService.class);
        intent.putExtras(data);
        // From API 26 (Android 8) a service started from the background must be started in
        // foreground mode, so the compat helper is used there. Older versions use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannels.startForegroundService(context, intent);
            return;
        }
        context.startService(intent);
    }

    /**
     * Stops AlertaService whether or not it was running; stopService simply reports false when it
     * was not.
     */
    @JavascriptInterface
    public void stopServicioAlerta() {
        Log.d("APPLOG", "JavascriptInterface: stopServicioAlerta() ");
        final Context context = activity;
        Log.d("APPLOG", "AlertaService - pararAlerta()");
        context.stopService(new Intent(context, AlertaService.class));
    }

    @JavascriptInterface
    public boolean tieneConfigAutoStart() {
        return AppUtils.hasAutoStartSettings();
    }

    /**
     * Each permission getter compares PermissionHelper's result against PERMISSION_GRANTED, so any
     * other result reads as false.
     */
    @JavascriptInterface
    public boolean tienePermisoCamara() {
        Log.d("APPLOG", "JavascriptInterface: tienePermisoCamara() ");
        return PermissionHelper.checkPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @JavascriptInterface
    public boolean tienePermisoLlamadas() {
        Log.d("APPLOG", "JavascriptInterface: tienePermisoLlamadas() ");
        return PermissionHelper.checkPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True whenever the stored push token differs from an empty string.
     */
    @JavascriptInterface
    public boolean tieneToken() {
        Log.d("APPLOG", "JavascriptInterface: getToken() ");
        return !"".equals(settings.getPushToken());
    }

    /**
     * Returns at once if the camera permission is granted. Otherwise it asks AppUtils to request
     * it with code 8056 and the camera rationale text.
     */
    @JavascriptInterface
    public void validarPermisoCamara() {
        Log.d("APPLOG", "JavascriptInterface: validarPermisoCamara() ");
        final MainActivity activity = this.activity;
        //Comprobamos si está concedido
        if (PermissionHelper.checkPermission(this.activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) return;
        //Preguntamos por el permiso
        AppUtils.requestPermission(activity, Manifest.permission.CAMERA, 8056, activity.getString(R.string.permission_required_camera));
    }

    /**
     * Returns at once when AppUtils.canUseFullScreenIntent allows it. Otherwise it shows the
     * permission dialog, whose dismissal is handled by SettingsDismissListener with index 0.
     */
    @JavascriptInterface
    public void validarPermisoFullScreenIntent() {
        Log.d("APPLOG", "JavascriptInterface: validarPermisoFullScreenIntent() ");
        final MainActivity activity = this.activity;
        //Comprobamos si está concedido
        if (AppUtils.canUseFullScreenIntent(activity)) return;
        final String message = activity.getString(R.string.permission_required_full_screen_intent);
        AppUtils.showPermissionRequiredDialog(activity, message,
                new SettingsDismissListener(activity, 0));
    }

    /**
     * Same flow as validarPermisoCamara, but for CALL_PHONE with code 8055 and the call rationale
     * text.
     */
    @JavascriptInterface
    public void validarPermisoLlamadas() {
        Log.d("APPLOG", "JavascriptInterface: validarPermisoLlamadas() ");
        final MainActivity activity = this.activity;
        // Comprobamos si está concedido
        if (PermissionHelper.checkPermission(this.activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) return;
        // Preguntamos por el permiso
        AppUtils.requestPermission(activity, Manifest.permission.CALL_PHONE, 8055, activity.getString(R.string.permission_required_call));
    }

    /**
     * Only logs; no validation happens here.
     */
    @JavascriptInterface
    public void validarUsuarioLogueado() {
        Log.d("APPLOG", "JavascriptInterface: validarUsuarioLogueado() DEPRECATED");
    }

}
