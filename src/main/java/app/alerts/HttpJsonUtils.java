/*
 * Sends blocking HTTP requests with OkHttp and parses the reply body as a JSON object. The GET
 * helper appends the map's entries as query parameters; the POST helper sends the map as a JSON
 * body and parses only status 200. Both wrap every failure in a plain Exception whose Spanish
 * message carries a code: 141 for a null dereference, 142 for I/O, 143 for unparseable JSON and
 * 140 for anything else. Both block the calling thread until the reply arrives.
 */
package app.alerts;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpJsonUtils {


    /**
     * Content type given to the JSON body that postHttpJSONObject builds from its map.
     */
    public static final MediaType jsonMediaType = MediaType.get("application/json");

    public static JSONObject getHttpJSONObject(String url, Map params) throws Exception {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 10 second timeout, validated the same way the HTTP client does
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // The fixed 10000 ms passes both checks below, so neither throws for this value; only the
        // connect phase receives this timeout.
        long toMillis = unit.toMillis(10000L);
        if (toMillis > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("timeout too large");
        }
        if (toMillis == 0L) {
            throw new IllegalArgumentException("timeout too small");
        }
        builder.connectTimeout(toMillis, TimeUnit.MILLISECONDS);
        OkHttpClient client = new OkHttpClient(builder);
        try {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            // Keys and values are cast to String, so a non-String entry throws ClassCastException,
            // which ends up as ERROR 140.
            for (Map.Entry entry : (Iterable<Map.Entry>) params.entrySet()) {
                urlBuilder.addQueryParameter((String) entry.getKey(), (String) entry.getValue());
            }
            String requestUrl = urlBuilder.build().toString();
            Log.d("DEV", "Request: " + requestUrl);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(requestUrl);
            Request request = requestBuilder.build();
            // Every status is handled alike here: whatever body comes back goes on to JSON
            // parsing, and a body that is not a JSON object yields ERROR 143.
            String responseBody = client.newCall(request).execute().body().string();
            Log.d("DEV", "Response: " + responseBody);
            return new JSONObject(responseBody);
        } catch (NullPointerException e) {
            Log.e("DEV", "HttpOKUtils " + e.getMessage());
            throw new Exception("Error Preparando peticion de Servidor (ERROR 141)");
        } catch (IOException e) {
            Log.e("DEV", "HttpOKUtils " + e.getMessage());
            throw new Exception("No se pudo conectar. Verifique su conexión a Internet (ERROR 142)");
        } catch (JSONException e) {
            Log.e("DEV - HttpOKUtils", "Error " + e.getMessage());
            throw new Exception("Problemas obteniendo respuesta del servidor (ERROR 143)");
        } catch (Exception e) {
            Log.e("DEV - HttpOKUtils", "Error " + e.getMessage());
            throw new Exception("Problema de Conexion. Verifique su conexión a Internet (ERROR 140)");
        }
    }

    public static JSONObject postHttpJSONObject(String url, Map params) throws Exception {
        try {
            // A null url or an empty map skips the request and returns an empty JSONObject; a null
            // map throws NullPointerException, reported as ERROR 141.
            if (url != null && !params.isEmpty()) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                OkHttpClient client = new OkHttpClient(builder);
                // Serializes the map's entries into one JSON object string, e.g. a single entry
                // id=5 becomes {"id":"5"}.
                String paramsJson = new JSONObject(params).toString();
                Log.d("DEV", "Request POST: " + url + " params:" + paramsJson);
                RequestBody body = RequestBody.create(paramsJson, jsonMediaType);
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                requestBuilder.method("POST", body);
                Request request = requestBuilder.build();
                Response httpResponse = client.newCall(request).execute();
                try {
                    // Callers can get three outcomes: parsed JSON for status 200, null for any
                    // other status, or the empty object when the request is skipped.
                    if (httpResponse.code() == HttpURLConnection.HTTP_OK) {
                        String stringResponse = httpResponse.body().string();
                        Log.d("DEV", "Response: " + stringResponse);
                        JSONObject json = new JSONObject(stringResponse);
                        httpResponse.close();
                        return json;
                    }
                    httpResponse.close();
                    return null;
                } catch (Throwable th) {
                    try {
                        httpResponse.close();
                    } catch (Throwable closeError) {
                        th.addSuppressed(closeError);
                    }
                    throw th;
                }
            }
            return new JSONObject();
        } catch (NullPointerException e) {
            Log.e("DEV", "HttpOKUtils " + e.getMessage());
            throw new Exception("Error Preparando peticion de Servidor (ERROR 141)");
        } catch (IOException e) {
            Log.e("DEV", "HttpOKUtils " + e.getMessage());
            throw new Exception("No se pudo conectar. Verifique su conexión a Internet (ERROR 142)");
        } catch (JSONException e) {
            Log.e("DEV - HttpOKUtils", "Error " + e.getMessage());
            throw new Exception("Problemas obteniendo respuesta del servidor (ERROR 143)");
        } catch (Exception e) {
            Log.e("DEV - HttpOKUtils", "Error ", e);
            throw new Exception("Problema de Conexion. Verifique su conexión a Internet (ERROR 140)");
        }
    }
}
