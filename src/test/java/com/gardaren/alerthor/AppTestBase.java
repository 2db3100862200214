/*
 * Before each test, starts a local AlertServer and stores its URL as PROPERTY_URL_APP in the app's
 * default preferences. The server is stopped after each test. login writes the stored user and
 * credentials that the app reads.
 */
package com.gardaren.alerthor;

import android.app.Application;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AlertServer;

/** Starts the server stand-in on 127.0.0.1 and points the app at it (PROPERTY_URL_APP). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AlertServer server;
    protected Application app;

    @Before public void startServer() throws Exception {
        server = new AlertServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the URL is in place before a test builds any activity.
        prefs().edit().putString("PROPERTY_URL_APP", server.url()).commit();
    }

    @After public void stopServer() {
        server.stop();
    }

    protected SharedPreferences prefs() {
        // Uses the default preferences file name with private mode 0, so the app reads what tests
        // write here.
        return app.getSharedPreferences(app.getPackageName() + "_preferences", 0);
    }

    /** Stores a logged-in user, as loginOK does. */
    protected void login(String idUsuario) {
        prefs().edit().putString("PROPERTY_ID_USUARIO", idUsuario).putString("PROPERTY_USUARIO", "user").putString("PROPERTY_PASSWORD", "pass").commit();
    }
}
