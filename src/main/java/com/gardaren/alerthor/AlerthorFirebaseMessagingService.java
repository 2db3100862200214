/*
 * Handles incoming push messages. A data payload is handed unchanged to a one-time
 * WorkerProcesadorMensajesPush job through WorkManager. A notification payload is shown at once as
 * a notification that opens MainActivity, and a message carrying both gets both treatments.
 * onNewToken stores the new push token and queues the ACCION_ACTUALIZAR_TOKEN sync through
 * WorkerSincronizador only when a user id is stored.
 */
package com.gardaren.alerthor;

import androidx.work.impl.model.WorkSpec;

import app.store.AppSettings;

import app.alerts.AppUtils;

import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;


import androidx.work.WorkRequest;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;

public class AlerthorFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("EZE", "From: " + remoteMessage.bundle.getString("from"));

        //Si el mensaje contiene data
        if (!remoteMessage.getData().isEmpty()) {
            Log.d("EZE", "Message data payload: " + remoteMessage.getData());

            //MANDA EL TRABAJO DE PROCESAR MENSAJES PUSH A UN WORKER
            Map data = remoteMessage.getData();
            // The payload map becomes the worker's input Data by being assigned to the builder's
            // workSpec before build().
            Data inputData = new Data(data);
            WorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(WorkerProcesadorMensajesPush.class);
            ((WorkSpec) requestBuilder.workSpec).input = inputData;
            OneTimeWorkRequest request = (OneTimeWorkRequest) requestBuilder.build();
            // Enqueueing returns at once; the message is processed inside the worker, not in this
            // callback.
            androidx.work.WorkManager.getInstance(this).enqueue(request);
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("EZE", "Message Notification Body: " + remoteMessage.getNotification().body);

            RemoteMessage.Notification notification = remoteMessage.getNotification();
            Log.d("EZE", "MostrarNotificacionDesdeNotificacion()");
            String titulo = notification.title; // Titulo
            String body = notification.body; // Cuerpo

            // A fresh id serves as the PendingIntent request code, so each notification gets its
            // own intent, and FLAG_ONE_SHOT lets that intent fire only once.
            int idNotificacion = AppUtils.generateTemporaryId();
            Log.d("EZE", "idNotificacion Generica: " + idNotificacion);

            Intent notificacionIntent = new Intent(this, MainActivity.class);
            notificacionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // NEW_TASK with CLEAR_TASK opens MainActivity in a fresh task, and NO_HISTORY keeps it
            // off the back stack once the user leaves it.
            notificacionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            notificacionIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            PendingIntent notificacionPendingIntent =
                    PendingIntent.getActivity(this, idNotificacion, notificacionIntent,
                            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            AppUtils.showNotification(this, "ALERTHOR_NOTIFICACIONES_6", titulo, body, "", "", notificacionPendingIntent, null, null, null, null, null, null);
        }
    }


    /**
     * Called when the push token is refreshed.
     */
    @Override
    public void onNewToken(String token) {
        Log.d("EZE", "onNewToken() Refreshed token");

        // PROPERTY_TOKEN_PUSH
        AppSettings settings = AppSettings.create(this);
        // Modifico el token
        settings.editor().putString("PROPERTY_TOKEN_PUSH", token);
        // Saving an empty string clears the stored last error in the same commit as the token.
        settings.saveError(""); // Error en ultima conexion
        settings.commitChanges();
        String idUsuario = settings.getUserId();

        // Guarda el token actualizado en el servidor
        if ("".equals(idUsuario)) {
            Log.e("EZE", "idUsuario no esta seteado. No se actualiza el token");
        } else {
            Log.d("EZE", "SINCRONIZAR desde AlerthorFirebaseMessagingService onNewToken");
            WorkerSincronizador.enqueueSyncAction(this, "ACCION_ACTUALIZAR_TOKEN", "onNewToken");
        }
    }

}
