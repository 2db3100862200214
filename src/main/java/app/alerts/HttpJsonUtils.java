package app.alerts;

import L3.v_2;
import L3.y_2;

import android.util.Log;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpJsonUtils {


    public static final L3.q_2 jsonMediaType = a.a_2.r("application/json");

    /**
     * Every map entry becomes a query parameter. Keys and values must be Strings, or the cast
     * fails and surfaces as ERROR 140.
     */
    public static JSONObject getHttpJSONObject(String url, o.b_2 jsonParams) throws Exception {
        L3.r_2 builder = new L3.r_2();
        // 10 second timeout, validated the same way the HTTP client does
        TimeUnit unit = TimeUnit.MILLISECONDS;
        long toMillis = unit.toMillis(10000L);
        // The millisecond value must fit in an int and be nonzero before it is stored.
        if (toMillis > 2147483647L) {
            throw new IllegalArgumentException("timeout too large");
        }
        if (toMillis == 0L) {
            throw new IllegalArgumentException("timeout too small");
        }
        builder.s = (int) toMillis;
        L3.s_2 client = new L3.s_2(builder);
        try {
            L3.n_2 urlBuilder = L3.o_2.g(url).f();
            for (Map.Entry entry : (Iterable<Map.Entry>) jsonParams.entrySet()) {
                urlBuilder.a((String) entry.getKey(), (String) entry.getValue());
            }
            String requestUrl = urlBuilder.b().h;
            Log.d("DEV", "Request: " + requestUrl);
            E0.m_2 requestBuilder = new E0.m_2(2);
            requestBuilder.A(requestUrl);
            L3.u_2 request = new L3.u_2(requestBuilder);
            // A body that isn't valid JSON ends as ERROR 143.
            String responseBody = new P3.n_2(client, request).b().u.g();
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

    /**
     * A null url or empty params returns an empty JSONObject without sending anything, while null
     * params throw and become ERROR 141. Unlike the GET, this request sets no timeout.
     */
    public static JSONObject postHttpJSONObject(String url, Map params) throws Exception {
        try {
            if (url != null && !params.isEmpty()) {
                L3.r_2 builder = new L3.r_2();
                L3.s_2 client = new L3.s_2(builder);
                String paramsJson = new JSONObject(params).toString();
                Log.d("DEV", "Request POST: " + url + " params:" + paramsJson);
                v_2 body = v_2.b(paramsJson, jsonMediaType);
                E0.m_2 requestBuilder = new E0.m_2(2);
                requestBuilder.A(url);
                requestBuilder.q("POST", body);
                L3.u_2 request = new L3.u_2(requestBuilder);
                y_2 httpResponse = new P3.n_2(client, request).b();
                try {
                    // Any status other than 200 returns null, so callers see three outcomes: an
                    // empty object, null, or the parsed body.
                    if (httpResponse.r == 200) {
                        String stringResponse = httpResponse.u.g();
                        Log.d("DEV", "Response: " + stringResponse);
                        JSONObject JSONObject = new JSONObject(stringResponse);
                        httpResponse.close();
                        return JSONObject;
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
