/*
 * Hosts the app's web interface in a WebView and prepares the device for receiving alerts. When
 * started with Extra_esAlerta, it shows over the lock screen and loads the page at once. Otherwise
 * initCommon counts the launch, checks power saving, notifications, do-not-disturb, full-screen,
 * audio, WebView version and location, schedules the workers and then loads the page. loadWebPage
 * builds the accionAPP URL from the intent's alert extras and the stored credentials. A new intent
 * or any user interaction calls stopAlerta, which ends alert mode.
 */
package com.gardaren.alerthor;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.DelegateContextAvailableListener;
import androidx.appcompat.app.DelegateSavedStateProvider;

import helpers.NotificationManagerHelper;

import helpers.BackNavigationCallback;
import helpers.LockScreenHelper;

import app.alerts.AppUtils;
import app.alerts.CancelClickListener;
import app.alerts.SettingsClickListener;
import app.alerts.SettingsDismissListener;

import app.compat.NotificationChannels;
import app.store.AppSettings;

import functions.MethodReference;

import android.Manifest;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import androidx.savedstate.SavedStateRegistry;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.core.app.NotificationManagerCompat;

public class MainActivity extends AppCompatActivity {

    /**
     * True only while the activity is open for an alert and nothing has interrupted it yet;
     * stopAlerta clears it.
     */
    public boolean esAlerta;
    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Used as the chosen file when the picker result carries no data URI.
     */
    public Uri capturedImageUri;
    /**
     * The WebView file chooser callback waiting for an answer; onActivityResult answers it once
     * and then clears it.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public AppSettings prefs;
    public BackNavigationCallback backCallback;

    public MainActivity() {
        ((SavedStateRegistry) savedStateRegistryController.savedStateRegistry).registerSavedStateProvider("androidx:appcompat", new DelegateSavedStateProvider(this));
        addOnContextAvailableListener(new DelegateContextAvailableListener(this));
    }

    // ----------------------------------------------------------------------------------------
    // GESTION DEL CICLO DE VIDA DE LA ACTIVITY
    // ----------------------------------------------------------------------------------------

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("NILO - MainActivity", "onCreate()");
        this.prefs = AppSettings.create(this);
        Log.d("NILO - MainActivity", "prefs: " + ((SharedPreferences) this.prefs.store).getAll().keySet());
        // A set flag locks the screen to landscape, otherwise portrait; a failure here is only
        // logged.
        boolean orientacion = this.prefs.getFlag("Conf_OrientacionPantalla");
        Log.d("NILO", "AppUtils CambiarOrientacionPantalla()");
        try {
            // 0 = horizontal, 1 = vertical
            if (orientacion) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            Log.e("NILO", "AppUtils CambiarOrientacionPantalla()", e);
        }
        setContentView(R.layout.activity_main);
        this.progressBar = findViewById(R.id.main_progress_bar);
        this.webView = findViewById(R.id.webview);
        TextView versionTextView = findViewById(R.id.app_version);
        versionTextView.setText(AppUtils.getAppVersionName(this));
        AppUtils.createNotificationChannels(this);
        // From Android 13 on, the notification permission is requested with code 8057 when it has
        // not been granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && app.permissions.PermissionHelper.checkPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            AppUtils.requestPermission(this, Manifest.permission.POST_NOTIFICATIONS, 8057, getString(R.string.txt_alerta_push_permission_request));
        }
        AppUtils.checkAppVersionChange(this);
        this.backCallback = new BackNavigationCallback(this);
        // Registering with this activity as lifecycle owner ties the back callback to the
        // activity's lifecycle.
        getOnBackPressedDispatcher().addCallback(this, this.backCallback);
    }

    @Override public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Log.d("NILO - MainActivity", "onPostCreate()");
        Log.d("NILO - MainActivity", "Inicializando...");
        if (getIntent().getExtras() != null) {
            AppUtils.dumpBundle(getIntent().getExtras(), false);
            // esAlerta stays false when the launch intent has no extras.
            this.esAlerta = getIntent().getBooleanExtra("Extra_esAlerta", false);
        } else {
            Log.d("NILO", "getExtras es null");
        }
        if (this.esAlerta) {
            Log.d("NILO - MainActivity", "inicializarPorAlerta...");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                try {
                    // If the needed platform methods are missing, a NoSuchMethodError is recorded
                    // like any other exception and the activity still continues.
                    LockScreenHelper.enableOverLockScreen(this);
                    setDefaultKeyMode(android.app.Activity.DEFAULT_KEYS_DISABLE);
                } catch (NoSuchMethodError exc) {
                    FirebaseCrashlytics.getInstance().recordException(exc);
                    Log.e("NILO", "Enable setTurnScreenOn and setShowWhenLocked is not present on device!", exc);
                } catch (Exception exc) {
                    FirebaseCrashlytics.getInstance().recordException(exc);
                    Log.e("NILO", "Enable setTurnScreenOn and setShowWhenLocked EXCEPTION!", exc);
                }
            } else {
                // Before 8.1, window flags keep the screen on and show the activity over the
                // keyguard.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannels.dismissKeyguard((KeyguardManager) NotificationManagerHelper.getKeyguardService(this), this);
            }
            // An alert launch skips initCommon, so no permission dialogs or worker scheduling
            // interrupt the alert.
            loadWebPage();
        } else {
            initCommon();
        }
    }

    @Override public final void onResume() {
        Log.d("NILO - MainActivity", "onResume()");
        super.onResume();
        if (this.backCallback != null) {
            // Re-enables the back callback and fires its change hook so the dispatcher picks up
            // the new state.
            this.backCallback.isEnabled = true;
            MethodReference enabledChangedCallback = this.backCallback.enabledChangedCallback;
            if (enabledChangedCallback != null) {
                enabledChangedCallback.invoke();
            }
        }
    }

    @Override public final void onStop() {
        Log.d("NILO - MainActivity", "onStop()");
        super.onStop();
    }

    @Override public final void onDestroy() {
        Log.d("NILO - MainActivity", "onDestroy()");
        WebView webView = this.webView;
        if (webView != null) {
            // The WebView is torn down before super.onDestroy so it releases its resources
            // together with the activity.
            webView.removeAllViews();
            this.webView.destroy();
        }
        super.onDestroy();
    }

    @Override public final void onNewIntent(Intent intent) {
        Log.d("NILO", "MainActivity - onNewIntent()");
        // A new intent ends the current alert before the default handling runs.
        stopAlerta();
        super.onNewIntent(intent);
    }

    @Override public final void onUserInteraction() {
        Log.d("NILO", "MainActivity - onUserInteraction()");
        stopAlerta();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d("NILO", "MainActivity onActivityResult()");
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request 4999 is handled, and only when a chooser callback is waiting; other results
        // are ignored here.
        if (requestCode == 4999 && this.filePathCallback != null) {
            if (resultCode == RESULT_OK) {
                try {
                    Uri[] uriArr = new Uri[1];
                    Log.d("NILO - MainActivity", "onActivityResult()  mCapturedImageURI:" + this.capturedImageUri);
                    // The returned data URI is preferred. Without one, capturedImageUri is used;
                    // if both are missing, the exception path answers null.
                    if (intent == null || intent.getData() == null) {
                        Uri uri = this.capturedImageUri;
                        if (uri != null) {
                            uriArr[0] = uri;
                        } else {
                            throw new Exception("Sin intent.getData ni mCapturedImageURI");
                        }
                    } else {
                        uriArr[0] = intent.getData();
                    }
                    this.filePathCallback.onReceiveValue(uriArr);
                } catch (Exception e) {
                    Log.e("NILO", "MainActivity onActivityResult ", e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    this.filePathCallback.onReceiveValue(null);
                }
            } else {
                this.filePathCallback.onReceiveValue(null);
            }
            // Clearing the callback ensures it is never answered twice.
            this.filePathCallback = null;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 8050 and 8053 are both location requests: a grant starts the workers and a denial
        // shows an info dialog. All other codes are ignored.
        if (requestCode != 8050) {
            if (requestCode == 8053) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startWorkers();
                    return;
                }
                AppUtils.showInfoDialog(this, "Geolocalizacion Exacta no Concedida por el Usuario", "ENTERADO", "Para usar las funciones de Geolocalización debe otorgar permisos a la aplicación desde la configuración de Android.");
            }
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startWorkers();
        } else {
            AppUtils.showInfoDialog(this, "Geolocalizacion Siempre no Concedida por el Usuario", "ENTERADO", "Para usar las funciones de Geolocalización debe otorgar permisos a la aplicación desde la configuración de Android.");
        }
    }

    public final void initCommon() {
        int count;
        boolean hasNotificationPermission;
        Log.d("NILO - MainActivity", "inicializarComun...");
        // The launch counter is incremented and stored, then passed to requestAppReview at the
        // end; the first launch stores 1.
        count = ((SharedPreferences)this.prefs.store).getInt("PROPERTY_COUNT_INGRESOS_V600", 0) + 1;
        SharedPreferences.Editor editor = this.prefs.editor();
        editor.putInt("PROPERTY_COUNT_INGRESOS_V600", count);
        this.prefs.commitChanges();
        AppUtils.validarBackgroundData(this, true);
        Log.d("NILO", "AppUtils isPowerSaveMode() SDK_INT=" + Build.VERSION.SDK_INT);
        try {
            if (((PowerManager) getSystemService(Context.POWER_SERVICE)).isPowerSaveMode()) {
                // While power-save mode is on, an info dialog shows a string resource.
                AppUtils.showInfoDialog(this, "", "OK", getString(2131820776));
            }
        } catch (Exception e) {
            Log.e("NILO", "AppUtils isPowerSaveMode()", e);
        }
        Log.d("NILO", "AppUtils validarWhitelistPowerSaving() SDK_INT=" + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (!((PowerManager) getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(getPackageName())) {
                    AppUtils.showWhitelistPowerSavingDialog(this);
                }
            } catch (Exception e) {
                Log.e("NILO", "AppUtils validarWhitelistPowerSaving()", e);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android 10 on, notifications count as usable only if they are enabled and
                // not paused; Android 7 to 9 checks only enabled, and older versions use the
                // compat class.
                if (!notificationManager.areNotificationsEnabled() || notificationManager.areNotificationsPaused()) {
                    hasNotificationPermission = false;
                } else {
                    hasNotificationPermission = true;
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                hasNotificationPermission = notificationManager.areNotificationsEnabled();
            } else {
                hasNotificationPermission = new NotificationManagerCompat(this).areNotificationsEnabled();
            }
        } else {
            hasNotificationPermission = new NotificationManagerCompat(this).areNotificationsEnabled();
        }
        Log.d("NILO - AppUtils", "validarNotificacionesActivadas() " + hasNotificationPermission + " SDK_INT=" + Build.VERSION.SDK_INT);
        if (!hasNotificationPermission) {
            AppUtils.openNotificationSettings(this, true);
        }
        if (!AppUtils.isDndPolicyGranted(this)) {
            Log.i("NILO", "Notification policy access not granted. Opening settings.");
            // The dialog does not block, and the remaining checks go on at once.
            AppUtils.showPermissionRequiredDialog(this, this.getString(R.string.txt_permiso_no_molestar), new SettingsDismissListener(this, 1));
        }
        Log.d("NILO", "Notification policy access already granted.");
        if (!AppUtils.canUseFullScreenIntent(this)) {
            AppUtils.showPermissionRequiredDialog(this, this.getString(R.string.txt_permiso_fullscreen), new SettingsDismissListener(this, 0));
        }
        if (app.permissions.PermissionHelper.checkPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            AppUtils.requestPermission(this, Manifest.permission.RECORD_AUDIO, 8051, getString(R.string.txt_alerta_audio_permission_request));
        }
        GoogleApiAvailability.INSTANCE.makeGooglePlayServicesAvailable(this);
        try {
            String webViewVersion = AppUtils.getWebViewVersion(this);
            Log.d("NILO", "CheckVersionWebView versionCode: " + webViewVersion);
            // An update is suggested when the version is "" or "0", or when its first '|' part is
            // below 404409600. For example, "300000000|x" prompts. A non-numeric value throws and
            // is only logged.
            if ("".equals(webViewVersion) || "0".equals(webViewVersion) || 404409600L > Long.parseLong(webViewVersion.split("\\|")[0])) {
                AppUtils.showConfirmDialog(this, "Actualizacion del sistema requerida", "Actualizar", "Ahora NO",
                        "La APP requiere una actualización del Motor Web del Sistema Android para funcionar correctamente. Recomendamos actualizarlo o es probable que no funcione correctamente.",
                        new SettingsClickListener(this, 0), new CancelClickListener(0));
            }
        } catch (Exception e) {
            Log.e("NILO", "CheckVersionWebView Exception ", e);
        }
        AppUtils.getBatteryLevel(this);
        // Location and camera checks run only when the stored flag says some central uses
        // geolocation.
        if (((SharedPreferences) this.prefs.store).getBoolean("PROPERTY_CENTRALES_CON_GEO", false)) {
            AppUtils.validateLocationPermissions(this);
            if (app.permissions.PermissionHelper.checkPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                AppUtils.requestPermission(this, Manifest.permission.CAMERA, 8056, getString(R.string.txt_geoloc_camera_permission_request));
            }
        }
        // Workers are scheduled before the page loads, and the review request comes last with the
        // launch count.
        startWorkers();
        loadWebPage();
        AppUtils.requestAppReview(this, count);
    }

    public final void startWorkers() {
        // Periodic sync is scheduled only once a user id is stored; alert mode 3 also schedules
        // the polling worker.
        if (!this.prefs.getUserId().isEmpty()) {
            Log.d("NILO", "SINCRONIZAR desde MainActivity iniciarWorkers");
            WorkerSincronizador.schedulePeriodicSync(this, "MainActivity");
        }
        if (this.prefs.getAlertMode() == 3) {
            WorkerAlertaServicePooling.scheduleWork(this);
        }
    }

    public final void loadWebPage() {
        String alertId;
        String centralId;
        String url;
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                alertId = extras.getString("idAlerta");
                // An alert id that is missing, "0" or "-1" means no alert, so tipo, central and
                // alert all go out empty. Until the URL is built, url holds the tipo value.
                if (alertId != null && !"0".equals(alertId) && !"-1".equals(alertId)) {
                    url = extras.getString("tipo");
                    centralId = extras.getString("idCentral");
                } else {
                    url = "";
                    alertId = url;
                    centralId = alertId;
                }
            } else {
                url = "";
                alertId = url;
                centralId = alertId;
            }
            AppSettings prefs = AppSettings.create(this);
            SharedPreferences sharedPref = (SharedPreferences) prefs.store;
            // User id, username and password go to AppUtils.base64Encode and are then URL-encoded;
            // if encoding throws, the unencoded value is used.
            String credentials = AppUtils.base64Encode(prefs.getUserId(), sharedPref.getString("PROPERTY_USUARIO", ""), sharedPref.getString("PROPERTY_PASSWORD", ""));
            try {
                credentials = URLEncoder.encode(credentials, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.e("NILO", "encodeURL: UnsupportedEncodingException", e);
            } catch (Exception e) {
                Log.e("NILO", "encodeURL: Exception", e);
            }
            // For example, tipo "1", central "3" and alert "42" give
            // "<appUrl>/accionAPP?tipo=1&t=1&v=<version>&q=<credentials>&c=3&a=42".
            url = prefs.getAppUrl() + "/accionAPP?tipo=" + url + "&t=1&v=" + AppUtils.getAppVersionName(this) + "&q=" +
                    credentials +
                    "&c=" + centralId + "&a=" + alertId;
            AppUtils.setupWebView(this, this.webView, this.progressBar, url);
        } catch (Exception e) {
            // Any failure while building or loading the page ends in this dialog, and the
            // exception is recorded.
            AppUtils.showInfoDialog(this, "Error cargando pantalla", "OK", "Probablemente no tenga actualizada la aplicacion del sistema: (Android System Webview o Google Chrome). Pruebe actualizarla desde Google Play.");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public final void stopAlerta() {
        // The flag makes repeat calls, from every later interaction, do nothing after the first.
        if (this.esAlerta) {
            Log.d("NILO", "MainActivity - pararAlerta()");
            // AlertaService is stopped only in alert mode 1.
            if (this.prefs.getAlertMode() == 1) {
                Log.d("NILO", "AlertaService - pararAlerta()");
                stopService(new Intent(this, AlertaService.class));
            }
            // Clears the keep-screen-on flag that the pre-8.1 alert path set.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            this.esAlerta = false;
        }
    }

}
