/*
 * Bundles several unrelated helpers that share two untyped fields, store and extra, whose contents
 * depend on how the instance was built. Each method casts those fields to the types it expects, so
 * a method only works on an instance prepared for it, and otherwise a cast or dereference fails.
 * The create form wraps an app-private SharedPreferences file. In that form, extra holds one
 * lazily created Editor that setters stage changes on until applyChanges or commitChanges runs.
 * The int constructor builds the dispatch table used by evaluate or the callback maps used by
 * runCallbacks. Other methods persist installation JSON through a FirebaseApp, query work tags
 * from a Room database, or forward action-mode events to an AppCompat delegate.
 */
package app.store;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import androidx.appcompat.view.SupportActionModeWrapper;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.ViewGroup;

import androidx.room.InvalidationTracker;
import androidx.room.RoomSQLiteQuery;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import androidx.collection.SimpleArrayMap;

import com.google.android.gms.internal.measurement.Command;
import com.google.android.gms.internal.measurement.CommandHandler;
import com.google.android.gms.internal.measurement.DefaultMapping;
import com.google.android.gms.internal.measurement.EvalScope;
import com.google.android.gms.internal.measurement.EventValue;
import com.google.android.gms.internal.measurement.InterpreterUtils;
import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.local.EnumOrdinals;
import com.google.firebase.installations.local.PersistedInstallationEntry;

import androidx.appcompat.app.AnimationEndListener;
import androidx.appcompat.app.AppCompatDelegateImpl;




import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;


import androidx.appcompat.view.menu.MenuWrapperICS;
import androidx.core.internal.view.SupportMenu;


import org.json.JSONException;
import org.json.JSONObject;



import kotlin.jvm.internal.Intrinsics;

public final class AppSettings {
    /**
     * Builds the preferences-backed form: store becomes the private SharedPreferences file named
     * after the package plus "_preferences", and extra stays null until editor() first runs.
     */
    public static AppSettings create(Context context) {
        AppSettings appSettings = new AppSettings();

        appSettings.store = context.getSharedPreferences( context.getPackageName() + "_preferences", Context.MODE_PRIVATE);

        return appSettings;
    }

    /**
     * Stages each setting's default on the shared editor, removes any stored error entry, and
     * applies everything in one asynchronous batch; because editor() returns the cached Editor,
     * changes staged earlier but not yet applied are flushed here too.
     */
    public void setDefaults () {

        Log.d("APP", "PreferencesUtils setearConfiguracionParametrosDefault");
        editor()
                .putInt("Conf_Volumen", 50)
                .putInt("Conf_Musica", 1)
                .putInt("Conf_TimeOutSilenciarAlerta", 30)
                .putInt("Conf_GeoTime", 15)
                .putInt("Conf_Alerta_Modo", 1)
                .putBoolean("Conf_Sonido_Remoto", false)
                .putBoolean("Conf_Sonido_Speech", false)
                .putBoolean("Conf_Vibrar", true)
                .putBoolean("Conf_GeoAutomatico", true)
                .putBoolean("Conf_GeoFencing", true)
                .putBoolean("Conf_GeoFencingNotify", false)
                .putBoolean("Conf_OrientacionPantalla", false)
                .remove("PROPERTY_ERROR_GUARDADO")
                .apply();
    }

    /**
     * Stages an entry of the form "yyyy-MM-dd HH:mm:" followed by the message on the shared
     * editor; it reaches storage only when an apply or commit later runs on that same editor.
     */
    public  void saveError (String error) {

        // Milliseconds since the epoch, which SimpleDateFormat.format accepts as a Number; the
        // pattern is rendered in the device's default time zone.
        long ahora = new java.util.Date().getTime();
        SimpleDateFormat formatoISOdateTimeUTC = new SimpleDateFormat( "yyyy-MM-dd HH:mm");

        editor().putString("PROPERTY_ERROR_GUARDADO", formatoISOdateTimeUTC.format(ahora) + ":" + error);
    }

    /**
     * Returns the stored GeoTime value, or 15 when the key is absent.
     */
    public  int getGeoTime () {

        try {
            return  ((SharedPreferences) store).getInt("Conf_GeoTime", 15);
        }  catch (Exception ex) {
            editor().putInt("Conf_GeoTime", 15).apply();
            return 15;
        }
    }

    /**
     * Returns an empty string, not null, when no push token has been stored.
     */
    public  String getPushToken () {
        return  ((SharedPreferences) store).getString("PROPERTY_TOKEN_PUSH",  "");
    }

    /**
     * Returns an empty string, not null, when no user id has been stored.
     */
    public  String getUserId () {
        return  ((SharedPreferences) store).getString("PROPERTY_ID_USUARIO",  "");
    }

    /**
     * Falls back to a built-in default address when none is stored.
     */
    public  String getAppUrl () {
        return  ((SharedPreferences) store).getString("PROPERTY_URL_APP",  "https://app.example");
    }

    public  boolean isDeveloperMode () {
        return  ((SharedPreferences) store).getBoolean("Conf_DevelloperMode",  false);
    }

    public  int getAlertMode() {
        return  ((SharedPreferences) store).getInt("Conf_Alerta_Modo",  1);
    }

    public  int getVolume () {
        return  ((SharedPreferences) store).getInt("Conf_Volumen",  50);
    }

    /**
     * Defaults to 0 when unset, while setDefaults writes 1, so the result differs before and after
     * defaults are applied.
     */
    public  int getMusicMode () {
        return  ((SharedPreferences) store).getInt("Conf_Musica",  0);
    }

    /**
     * Reads any boolean preference by key, giving false when it is missing; a non-boolean value
     * under that key makes getBoolean throw ClassCastException.
     */
    public  boolean getFlag (String property)
    {
        return  ((SharedPreferences) store).getBoolean(property, false);
    }

    /**
     * Only stages the value on the shared editor; it reaches storage after applyChanges or
     * commitChanges.
     */
    public  void putFlag (String property, boolean value)
    {
        editor().putBoolean(property, value);
    }

    /**
     * Joins every stored entry as "key: value | ", skipping the last-alert entry and leaving a
     * trailing separator; order follows the map from getAll, which is unspecified. For example,
     * volume 50 and vibrate true give "Conf_Volumen: 50 | Conf_Vibrar: true | " in some order.
     */
    public  String dumpPreferences () {

        StringBuilder buffer = new StringBuilder();
        Map<String, ?> preferences = ((SharedPreferences) store).getAll();
        Set<String> keys = preferences.keySet();

        for(String key : keys) {
            if ("PROPERTY_ULTIMA_ALERTA".equals(key)) {
                continue;
            }

            buffer.append(String.format("%s: %s | ", key,  preferences.get(key)));
        }

        return buffer.toString();
    }

    /**
     * Creates one Editor on first use and caches it in extra, so every setter in this form stages
     * onto the same Editor and a single apply or commit flushes them all.
     */
    public SharedPreferences.Editor editor() {
        if (extra  == null) {
            extra = ((SharedPreferences) store).edit();
        }

        return (SharedPreferences.Editor) extra;
    }

    /**
     * Updates the in-memory preferences at once and writes to disk in the background; does nothing
     * if no editor was ever requested.
     */
    public void applyChanges() {
        if (extra != null) {
            ((SharedPreferences.Editor) extra).apply();
        }
    }

    /**
     * Writes synchronously, blocking until the disk write finishes; the success flag returned by
     * commit is not passed on.
     */
    public void commitChanges() {
        if (extra != null) {
            ((SharedPreferences.Editor) extra).commit();
        }
    }

    /**
     * Primary backing object, typed by the form in use: SharedPreferences, a TreeMap, HashMap,
     * SparseIntArray, AtomicInteger, table-name array, cached persistence File, work database or
     * action-mode callback wrapper.
     */
    public Object store;
    /**
     * Secondary object paired with store, such as the cached Editor, a fallback CommandHandler, a
     * FirebaseApp, an invalidation observer or an AppCompatDelegateImpl.
     */
    public Object extra;

    /**
     * Leaves both fields null; create, or code assigning the public fields, fills them afterwards.
     */
    public AppSettings() {

    }

    // Each kind sets up a different pair of backing objects.
    public AppSettings(int kind) {
        switch (kind) {
            // Kind 6 gives two empty TreeMaps that runCallbacks reads as before- and
            // after-callback tables keyed by Integer.
            case 6:
                store = new TreeMap<>();
                extra = new TreeMap<>();
                return;
            // Kind 9 pairs an empty SparseIntArray with the shared DefaultMapping instance.
            case 9: {
                DefaultMapping mapping = DefaultMapping.INSTANCE;
                store = new SparseIntArray();
                extra = mapping;
                return;
            }
            // Kind 12 holds two counters starting at zero.
            case 12:
                store = new AtomicInteger();
                extra = new AtomicInteger();
                return;
            // Any other kind builds the table evaluate dispatches on: store maps command codes to
            // group handlers, and extra is CommandHandler(6), used for names that have no entry.
            default: {
                store = new HashMap<>();
                extra = new CommandHandler(6);

                // Each group handler lists its commands, and register then maps each command's
                // code to it; a code listed by two groups would end up with the later one, since
                // HashMap.put replaces.
                CommandHandler bitwise = new CommandHandler(0);
                ArrayList bitwiseOps = bitwise.supportedCommands;
                bitwiseOps.add(Command.BITWISE_AND);
                bitwiseOps.add(Command.BITWISE_LEFT_SHIFT);
                bitwiseOps.add(Command.BITWISE_NOT);
                bitwiseOps.add(Command.BITWISE_OR);
                bitwiseOps.add(Command.BITWISE_RIGHT_SHIFT);
                bitwiseOps.add(Command.BITWISE_UNSIGNED_RIGHT_SHIFT);
                bitwiseOps.add(Command.BITWISE_XOR);
                register(bitwise);

                CommandHandler comparison = new CommandHandler(1);
                ArrayList comparisonOps = comparison.supportedCommands;
                comparisonOps.add(Command.EQUALS);
                comparisonOps.add(Command.GREATER_THAN);
                comparisonOps.add(Command.GREATER_THAN_EQUALS);
                comparisonOps.add(Command.IDENTITY_EQUALS);
                comparisonOps.add(Command.IDENTITY_NOT_EQUALS);
                comparisonOps.add(Command.LESS_THAN);
                comparisonOps.add(Command.LESS_THAN_EQUALS);
                comparisonOps.add(Command.NOT_EQUALS);
                register(comparison);

                CommandHandler control = new CommandHandler(2);
                ArrayList controlOps = control.supportedCommands;
                controlOps.add(Command.APPLY);
                controlOps.add(Command.BLOCK);
                controlOps.add(Command.BREAK);
                controlOps.add(Command.CASE);
                controlOps.add(Command.DEFAULT);
                controlOps.add(Command.CONTINUE);
                controlOps.add(Command.DEFINE_FUNCTION);
                controlOps.add(Command.FN);
                controlOps.add(Command.IF);
                controlOps.add(Command.QUOTE);
                controlOps.add(Command.RETURN);
                controlOps.add(Command.SWITCH);
                controlOps.add(Command.TERNARY);
                register(control);

                CommandHandler logical = new CommandHandler(3);
                ArrayList logicalOps = logical.supportedCommands;
                logicalOps.add(Command.AND);
                logicalOps.add(Command.NOT);
                logicalOps.add(Command.OR);
                register(logical);

                CommandHandler loops = new CommandHandler(4);
                ArrayList loopOps = loops.supportedCommands;
                loopOps.add(Command.FOR_IN);
                loopOps.add(Command.FOR_IN_CONST);
                loopOps.add(Command.FOR_IN_LET);
                loopOps.add(Command.FOR_LET);
                loopOps.add(Command.FOR_OF);
                loopOps.add(Command.FOR_OF_CONST);
                loopOps.add(Command.FOR_OF_LET);
                loopOps.add(Command.WHILE);
                register(loops);

                CommandHandler math = new CommandHandler(5);
                ArrayList mathOps = math.supportedCommands;
                mathOps.add(Command.ADD);
                mathOps.add(Command.DIVIDE);
                mathOps.add(Command.MODULUS);
                mathOps.add(Command.MULTIPLY);
                mathOps.add(Command.NEGATE);
                mathOps.add(Command.POST_DECREMENT);
                mathOps.add(Command.POST_INCREMENT);
                mathOps.add(Command.PRE_DECREMENT);
                mathOps.add(Command.PRE_INCREMENT);
                mathOps.add(Command.SUBTRACT);
                register(math);

                // Handler 7 takes value and variable operations; number 6 is not registered here
                // and serves only as the fallback in extra.
                CommandHandler values = new CommandHandler(7);
                ArrayList valueOps = values.supportedCommands;
                valueOps.add(Command.ASSIGN);
                valueOps.add(Command.CONST);
                valueOps.add(Command.CREATE_ARRAY);
                valueOps.add(Command.CREATE_OBJECT);
                valueOps.add(Command.EXPRESSION_LIST);
                valueOps.add(Command.GET);
                valueOps.add(Command.GET_INDEX);
                valueOps.add(Command.GET_PROPERTY);
                valueOps.add(Command.NULL);
                valueOps.add(Command.SET_PROPERTY);
                valueOps.add(Command.TYPEOF);
                valueOps.add(Command.UNDEFINED);
                valueOps.add(Command.VAR);
                register(values);
                return;
            }
        }
    }

    /**
     * Room-observer form: store keeps the observed table names and extra the callback; a null
     * tables array makes checkNotNullParameter throw.
     */
    public AppSettings(String[] tables, InvalidationTracker.Observer callback) {
        extra = callback;
        Intrinsics.checkNotNullParameter(tables, "tables");
        store = tables;
    }

    /**
     * Serializes the entry to JSON, writes it to a temp file in the app files directory, then
     * renames that file onto the persistence file, so the target is replaced in one step rather
     * than rewritten in place. JSON and I/O failures are caught without rethrowing, leaving any
     * previous file as it was; extra must be a FirebaseApp.
     */
    public void saveInstallation(PersistedInstallationEntry installation) {
        JSONObject persistedInstallation = new JSONObject();
        try {
            persistedInstallation.put("Fid", installation.fid);
            // Stores the status as its enum ordinal, which readInstallation maps back by indexing
            // the table from EnumOrdinals.values(5).
            persistedInstallation.put("Status", EnumOrdinals.ordinal(installation.registrationStatus));
            persistedInstallation.put("AuthToken", installation.authToken);
            persistedInstallation.put("RefreshToken", installation.refreshToken);
            persistedInstallation.put("TokenCreationEpochInSecs", installation.tokenCreationEpochInSecs);
            persistedInstallation.put("ExpiresInSecs", installation.expiresInSecs);
            persistedInstallation.put("FisError", installation.fisError);

            FirebaseApp app = (FirebaseApp) extra;
            app.checkNotDeleted();
            File tmpFile = File.createTempFile("PersistedInstallation", "tmp", app.applicationContext.getFilesDir());
            FileOutputStream out = new FileOutputStream(tmpFile);
            try {
                out.write(persistedInstallation.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            // renameTo reports failure by returning false instead of throwing, so the failure is
            // turned into an IOException, which the catch below absorbs.
            if (!tmpFile.renameTo(getPersistenceFile())) {
                throw new IOException( "unable to rename the tmpfile to PersistedInstallation");
            }
        } catch (JSONException exception) {
        } catch (IOException exception) {
        }
    }

    /**
     * Reads the whole persistence file 16 KB at a time and parses it; a missing, unreadable or
     * malformed file yields an empty JSON object, so each field takes its default: null strings,
     * zero numbers and status index 0.
     */
    public PersistedInstallationEntry readInstallation() {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        JSONObject jsonObject;

        try {
            try (FileInputStream in = new FileInputStream(getPersistenceFile())) {
                while (true) {
                    // read returns -1 only at end of file, and a count of 0 writes nothing, so the
                    // loop simply continues.
                    int count = in.read(buf, 0, buf.length);
                    if (count >= 0) {
                        content.write(buf, 0, count);
                    } else {
                        break;
                    }
                }
                jsonObject = new JSONObject(content.toString());
            }
        } catch (IOException | JSONException exception) {
            jsonObject = new JSONObject();
        }
        String fid = jsonObject.optString("Fid", null);
        int registrationStatus = jsonObject.optInt("Status", 0);
        String authToken = jsonObject.optString("AuthToken", null);
        String refreshToken = jsonObject.optString("RefreshToken", null);
        long tokenCreationEpochInSecs = jsonObject.optLong("TokenCreationEpochInSecs", 0);
        long expiresInSecs = jsonObject.optLong("ExpiresInSecs", 0);
        String fisError = jsonObject.optString("FisError", null);

        // An index outside the table from EnumOrdinals.values(5) throws
        // ArrayIndexOutOfBoundsException, and a mapped value of 0 is rejected with
        // NullPointerException.
        int status = EnumOrdinals.values(5)[registrationStatus];
        if (status == 0) {
            throw new NullPointerException("Null registrationStatus");
        }
        String missing = status == 0 ? " registrationStatus" : "";
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        }

        return new PersistedInstallationEntry(
                fid,
                status,
                authToken,
                refreshToken,
                expiresInSecs,
                tokenCreationEpochInSecs,
                fisError);
    }


    /**
     * Builds the persistence file on first use and caches it in store, re-checking inside the lock
     * so two first callers do not both build it. The name is "PersistedInstallation", a dot, the
     * app's persistence key and ".json", in the app files directory; extra must be a FirebaseApp.
     */
    public  File getPersistenceFile() {

        if (store == null) {
                synchronized (this) {
                    if (store == null) {
                        FirebaseApp app = (FirebaseApp) extra;
                        app.checkNotDeleted();
                        Context applicationContext =  app.applicationContext;
                        store = new File(
                                applicationContext.getFilesDir(), PERSISTED_INSTALLATION + "." + ((FirebaseApp) extra).getPersistenceKey() + ".json");
                    }
                }
            }

        return (File) store;
    }



    /**
     * Prefix shared by the persistence file name and the temp file that saveInstallation renames
     * onto it.
     */
    private static final String PERSISTED_INSTALLATION = "PersistedInstallation";

    /**
     * Returns each distinct tag for the given work spec id in cursor order, or an empty list for
     * an unknown id; store must be the work database, and assertNotMainThread rejects calls on the
     * main thread.
     */
    public ArrayList getWorkTags(String workSpecId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", 1);
        query.bind(workSpecId, 1);
        WorkDatabase database = (WorkDatabase_Impl) store;
        database.assertNotMainThread();
        Cursor cursor = database.query(query);
        ArrayList tags;
        try {
            // Presizes the list to the row count so adding rows does not grow it.
            tags = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                tags.add(cursor.getString(0));
            }
        } finally {
            // Closing the cursor and releasing the pooled query in finally returns both even when
            // reading a row throws.
            cursor.close();
            query.release();
        }
        return tags;
    }

    /**
     * Ends an action mode in this order: tells the wrapped framework callback, drops a pending
     * popup show, fades out the action-mode bar, clears the delegate's current mode, requests
     * insets and announces the change. store must be the callback wrapper and extra the
     * AppCompatDelegateImpl.
     */
    public void finishActionMode(androidx.appcompat.view.ActionMode mode)
    {
        SupportActionModeWrapper.CallbackWrapper handler = (SupportActionModeWrapper.CallbackWrapper) store;
        ((ActionMode.Callback) handler.mWrappedCallback).onDestroyActionMode(handler.getActionModeWrapper(mode));
        AppCompatDelegateImpl appCompatDelegateImpl = (AppCompatDelegateImpl) extra;

        if (appCompatDelegateImpl.mActionModePopup != null) {
            // Removes the queued show runnable so the popup does not appear after the mode has
            // ended.
            appCompatDelegateImpl.mWindow.getDecorView().removeCallbacks(appCompatDelegateImpl.mShowActionModePopup);
        }

        Object actionBarContextView = appCompatDelegateImpl.mActionModeView;
        if (actionBarContextView != null) {
            ViewPropertyAnimatorCompat previousAnimator = appCompatDelegateImpl.mFadeAnim;
            // Cancels a running fade so it cannot compete with the new fade-out.
            if (previousAnimator != null) {
                previousAnimator.cancel();
            }

            ViewPropertyAnimatorCompat viewPropertyAnimatorCompat = ViewCompat.animate(appCompatDelegateImpl.mActionModeView);
            viewPropertyAnimatorCompat.alpha(0.0f);
            appCompatDelegateImpl.mFadeAnim = viewPropertyAnimatorCompat;
            // The end listener is given this instance, so work tied to the fade's end can reach
            // both backing objects.
            viewPropertyAnimatorCompat.setListener(new AnimationEndListener(2, this));
        }
        // Clearing the mode before onActionModeChanged means the change is announced with no mode
        // active.
        appCompatDelegateImpl.mActionMode = null;
        ViewGroup viewGroup = appCompatDelegateImpl.mSubDecor;
        ViewCompat.requestApplyInsets(viewGroup);
        appCompatDelegateImpl.onActionModeChanged();
        return;

    }

    /**
     * Requests insets on the sub-decor, then asks the wrapped framework callback to prepare,
     * passing framework-facing wrappers of the mode and menu, and returns that callback's result.
     */
    public boolean  prepareActionMode(androidx.appcompat.view.ActionMode mode, Menu menu) {
        AppCompatDelegateImpl appCompatDelegateImpl = (AppCompatDelegateImpl) extra;

        ViewGroup viewGroup = appCompatDelegateImpl.mSubDecor;
        ViewCompat.requestApplyInsets(viewGroup);

        SupportActionModeWrapper.CallbackWrapper handler = (SupportActionModeWrapper.CallbackWrapper) store;
        ActionMode.Callback callback = (ActionMode.Callback) handler.mWrappedCallback;
        SupportActionModeWrapper wrapper = handler.getActionModeWrapper(mode);
        return callback.onPrepareActionMode(wrapper, wrapMenu(menu));
    }

    // Reuses the cached wrapper for this menu, creating and caching one if missing.
    private Menu wrapMenu(Menu menu) {
        SupportActionModeWrapper.CallbackWrapper handler = (SupportActionModeWrapper.CallbackWrapper) store;
        SimpleArrayMap menus = (SimpleArrayMap) handler.mMenus;
        Menu wrapper = (Menu) menus.getOrDefault(menu, null);
        // getOrDefault gives null for an unseen menu, so each menu gets one wrapper that later
        // prepares reuse instead of allocating again.
        if (wrapper == null) {
            wrapper = new MenuWrapperICS(
                    (Context) handler.mContext, (SupportMenu) menu);
            menus.put(menu, wrapper);
        }
        return wrapper;
    }

    /**
     * Dispatches a command call by its name to a group handler, passing the scope and raw
     * arguments, and returns any other value unchanged; this needs the default-branch form of the
     * int constructor. Names are matched against codes written as decimal strings by register, so
     * a call whose name is the string form of ADD's code reaches the math handler.
     */
    public com.google.android.gms.internal.measurement.Value evaluate(EvalScope scope,
            com.google.android.gms.internal.measurement.Value value) {
        HashMap handlers = (HashMap) store;
        InterpreterUtils.requireScope(scope);
        if (value instanceof com.google.android.gms.internal.measurement.CommandCall) {
            com.google.android.gms.internal.measurement.CommandCall call = (com.google.android.gms.internal.measurement.CommandCall) value;
            ArrayList arguments = call.arguments;
            String name = call.name;
            // Falls back to the default handler when no handler is registered for the name.
            return (handlers.containsKey(name) ? (CommandHandler) handlers.get(name) : (CommandHandler) extra).evaluate(name, scope, arguments);
        }
        return value;
    }

    /**
     * Calls every before-callback in ascending key order with one shared wrapped event, then every
     * after-callback. For a before-callback that returns 2 or a non-number, the state cloned just
     * before its call is put back; any other number keeps its changes. For example, with keys 1
     * and 3, if 1 returns 2 its edits are undone before 3 runs, and if 3 returns 0 its edits stay.
     */
    public void runCallbacks(EvalScope scope, com.google.android.gms.internal.measurement.MeasurementEvent event) {
        TreeMap afterCallbacks = (TreeMap) extra;
        EventValue wrappedEvent = new EventValue(event);
        TreeMap beforeCallbacks = (TreeMap) store;
        for (Integer key : (Set<Integer>) beforeCallbacks.keySet()) {
            com.google.android.gms.internal.measurement.EventState snapshot = event.current.clone();
            com.google.android.gms.internal.measurement.Value result = ((com.google.android.gms.internal.measurement.CallableValue) beforeCallbacks.get(key))
                    .call(scope, Collections.singletonList(wrappedEvent));
            int code;
            if (result instanceof com.google.android.gms.internal.measurement.NumberValue) {
                code = InterpreterUtils.toInt32(((com.google.android.gms.internal.measurement.NumberValue) result).value);
            } else {
                // A non-numeric result is treated as -1, which restores the snapshot just like 2.
                code = -1;
            }
            if (code != 2 && code != -1) {
                continue;
            }
            // Restores the event state saved before this callback ran.
            event.current = snapshot;
        }
        // After-callbacks get no snapshot, so their changes to the event state are never rolled
        // back here.
        for (Integer key : (Set<Integer>) afterCallbacks.keySet()) {
            com.google.android.gms.internal.measurement.Value result = ((com.google.android.gms.internal.measurement.CallableValue) afterCallbacks.get(key))
                    .call(scope, Collections.singletonList(wrappedEvent));
            if (result instanceof com.google.android.gms.internal.measurement.NumberValue) {
                InterpreterUtils.toInt32(((com.google.android.gms.internal.measurement.NumberValue) result).value);
            }
        }
    }

    // Maps each operator code of the handler to that handler.
    public void register(CommandHandler handler) {
        // Keys each entry by the decimal string of the command's code, the form evaluate looks up;
        // a code already present is overwritten with this handler.
        ArrayList operators = handler.supportedCommands;
        int size = operators.size();
        int i = 0;
        while (i < size) {
            Object operator = operators.get(i);
            i++;
            String code = Integer.valueOf(((Command) operator).code).toString();
            ((HashMap) store).put(code, handler);
        }
    }

}
