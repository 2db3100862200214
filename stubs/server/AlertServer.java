// Stand-in for the app's web service (<PROPERTY_URL_APP>), which commands other devices and can't be had here.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers /servicioAPPAndroid (GET query or JSON POST) with {"OK", "mensaje", "datos"}, /accionAPP with a plain page and
 * /audioConsola/<name> with a short silent WAV. Everything it holds is public so tests can set it up and check it.
 */
public class AlertServer {

    /** The fields each accion needs; an accion not listed here is unknown. */
    private static final Map<String, String[]> FIELDS = new LinkedHashMap<>();
    static {
        FIELDS.put("sincronizarDispositivoAndroid", new String[]{"idUsuario", "codDispositivo"});
        FIELDS.put("eliminarDispositivoAPP", new String[]{"idUsuario", "codDispositivo"});
        FIELDS.put("actualizarTokenAPP", new String[]{"idUsuario", "codDispositivo", "tokenPush"});
        FIELDS.put("checkPollingDispositivoAndroid", new String[]{"idUsuario", "codDispositivo"});
        FIELDS.put("hayQueRetransmitirAlerta", new String[]{"tipo", "idAlerta", "idUsuario"});
        FIELDS.put("responderAlerta", new String[]{"idAlerta", "idUsuario", "respuesta"});
        FIELDS.put("alertaRetransmitida", new String[]{"tipo", "idAlerta", "idUsuario", "estado"});
        FIELDS.put("actualizarPresencia", new String[]{"idUsuario", "idCentral", "idUsuarioGeofence", "idGeofence", "titulo", "entradaSalida"});
        FIELDS.put("obtenerAlertasPendientes", new String[]{"idUsuario"});
        FIELDS.put("transmitirPosicion", new String[]{"idUsuario", "latitud", "longitud", "precision"});
    }

    /** Every parameter map /servicioAPPAndroid received, in order. */
    public final List<Map<String, Object>> received = new CopyOnWriteArrayList<>();
    /** Registered devices by codDispositivo: the last fields each one reported, plus idDispositivo. */
    public final Map<String, Map<String, Object>> devices = new ConcurrentHashMap<>();
    /** Answers by idAlerta, then idUsuario. */
    public final Map<String, Map<String, String>> answers = new ConcurrentHashMap<>();
    /** Last presence event by "idUsuarioGeofence/idGeofence". */
    public final Map<String, Map<String, Object>> presence = new ConcurrentHashMap<>();
    /** Positions sent by each idUsuario, oldest first. */
    public final Map<String, List<Map<String, Object>>> positions = new ConcurrentHashMap<>();
    /** Retransmission state by "tipo/idAlerta": "2" done, otherwise the idUsuario retransmitting it. */
    public final Map<String, String> retransmissions = new ConcurrentHashMap<>();
    /** Alerts waiting for each idUsuario; handed out once by obtenerAlertasPendientes. */
    public final Map<String, List<JSONObject>> pendingAlerts = new ConcurrentHashMap<>();
    /** Geofences of each idUsuario, sent in the sync's datos. */
    public final Map<String, JSONArray> geofences = new ConcurrentHashMap<>();
    /** The account settings the sync and the polling check hand on in datos. */
    public final JSONObject settings = new JSONObject();
    /** When false, a polling check answers 2 (polling is not a valid alert mode for the account). */
    public volatile boolean pollingAllowed = true;

    private final AtomicInteger nextId = new AtomicInteger(1);
    private final int port;
    private HttpServer http;

    public AlertServer() {
        this(0);
    }

    public AlertServer(int port) {
        this.port = port;
        try {
            settings.put("versionAndroid", 0).put("actualizacionAvisarAndroid", "0").put("frecuenciaSincDisp", 24)
                    .put("frecuenciaPollingAlerta", 60).put("tieneGeo", 0).put("frecuenciaGeo", 30)
                    .put("tipoPackMax", 0).put("versionPluginSMS", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public AlertServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/servicioAPPAndroid", this::service);
        http.createContext("/accionAPP", this::page);
        http.createContext("/audioConsola/", this::audio);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    /** The base URL to store as PROPERTY_URL_APP. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Queues an alert for a polling user: the push fields, with the given ones over plain defaults. */
    public JSONObject queueAlert(String idUsuario, Map<String, String> fields) {
        JSONObject alert = new JSONObject();
        try {
            alert.put("tipo", "1").put("idAlerta", String.valueOf(nextId.getAndIncrement())).put("idCentral", "1")
                    .put("tipoAlerta", "1").put("tituloAlerta", "Alerta").put("nombreCentral", "Central")
                    .put("fechaHora", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).put("TTL", "60")
                    .put("color", "#FF0000").put("mensajeAlerta", "").put("nombreAlertador", "").put("geo", "0");
            for (Map.Entry<String, String> e : fields.entrySet()) alert.put(e.getKey(), e.getValue());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        pendingAlerts.computeIfAbsent(idUsuario, k -> new CopyOnWriteArrayList<>()).add(alert);
        return alert;
    }

    private void service(HttpExchange ex) throws IOException {
        Map<String, Object> params = new LinkedHashMap<>();
        JSONObject out;
        try {
            if ("POST".equals(ex.getRequestMethod())) {
                JSONObject body = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                for (Iterator<String> it = body.keys(); it.hasNext(); ) {
                    String key = it.next();
                    params.put(key, body.isNull(key) ? null : body.get(key));
                }
            } else {
                params.putAll(query(ex));
            }
            received.add(Collections.unmodifiableMap(params));
            out = answer(params);
        } catch (JSONException e) {
            out = result(0, "Peticion invalida: " + e.getMessage(), null);
        }
        send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private synchronized JSONObject answer(Map<String, Object> params) throws JSONException {
        String accion = text(params, "accion");
        String[] need = FIELDS.get(accion);
        if (need == null) return result(0, "Accion desconocida: " + accion, null);
        for (String f : need) {
            if (!params.containsKey(f)) return result(0, "Falta " + f, null);
        }
        String user = text(params, "idUsuario");
        String cod = text(params, "codDispositivo");
        Map<String, Object> device = devices.get(cod);
        switch (accion) {
            case "sincronizarDispositivoAndroid": {
                String id = device != null ? text(device, "idDispositivo") : text(params, "idDispositivo");
                if (id.isEmpty()) id = String.valueOf(nextId.getAndIncrement());
                if (device == null) device = new LinkedHashMap<>();
                device.putAll(params);
                device.put("idDispositivo", id);
                devices.put(cod, device);
                JSONObject datos = new JSONObject(settings.toString());
                datos.put("idDispositivo", device.get("idDispositivo"));
                datos.put("geofences", geofences.getOrDefault(user, new JSONArray()));
                return result(1, "Dispositivo sincronizado", datos);
            }
            case "eliminarDispositivoAPP":
                if (device == null || !user.equals(text(device, "idUsuario"))) return result(0, "Dispositivo no registrado", null);
                devices.remove(cod);
                return result(1, "Dispositivo eliminado", null);
            case "actualizarTokenAPP":
                if (device == null) return result(0, "Dispositivo no registrado", null);
                device.put("idUsuario", user);
                device.put("tokenPush", params.get("tokenPush"));
                return result(1, "Token actualizado", null);
            case "checkPollingDispositivoAndroid": {
                boolean known = false;
                for (Map<String, Object> d : devices.values()) known |= user.equals(text(d, "idUsuario"));
                if (!known) return result(-9, "Usuario no existe", null);
                if (device != null) {
                    Object id = device.get("idDispositivo");
                    device.putAll(params);
                    device.put("idDispositivo", id);
                }
                JSONObject datos = new JSONObject().put("frecuenciaPollingAlerta", settings.getInt("frecuenciaPollingAlerta"));
                return pollingAllowed ? result(1, "Polling activo", datos) : result(2, "Modo de alerta no valido", datos);
            }
            case "hayQueRetransmitirAlerta": {
                String key = text(params, "tipo") + "/" + text(params, "idAlerta");
                String state = retransmissions.get(key);
                if ("2".equals(state)) return result(1, "Ya retransmitida", 2);
                if (state != null && !state.equals(user)) return result(1, "Retransmitiendo otro usuario", 1);
                retransmissions.put(key, user);
                return result(1, "Retransmitir", 0);
            }
            case "alertaRetransmitida": {
                String key = text(params, "tipo") + "/" + text(params, "idAlerta");
                if ("2".equals(text(params, "estado"))) retransmissions.put(key, "2");
                else if (user.equals(retransmissions.get(key))) retransmissions.remove(key);
                return result(1, "Retransmision registrada", null);
            }
            case "responderAlerta":
                answers.computeIfAbsent(text(params, "idAlerta"), k -> new ConcurrentHashMap<>()).put(user, text(params, "respuesta"));
                return result(1, "Respuesta registrada", null);
            case "actualizarPresencia":
                presence.put(text(params, "idUsuarioGeofence") + "/" + text(params, "idGeofence"), params);
                return result(1, "Presencia registrada", null);
            case "obtenerAlertasPendientes": {
                List<JSONObject> list = pendingAlerts.remove(user);
                return result(1, "Alertas pendientes", new JSONObject().put("alertas", new JSONArray(list == null ? new ArrayList<>() : list)));
            }
            default: // transmitirPosicion
                positions.computeIfAbsent(user, k -> new CopyOnWriteArrayList<>()).add(params);
                return result(1, "Posicion registrada", null);
        }
    }

    private void page(HttpExchange ex) throws IOException {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Servicio</title></head><body><h1>Servicio</h1><ul>");
        for (Map.Entry<String, String> e : query(ex).entrySet()) {
            html.append("<li>").append(escape(e.getKey())).append(" = ").append(escape(e.getValue())).append("</li>");
        }
        html.append("</ul></body></html>");
        send(ex, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Any name gets a quarter second of silence: 8 kHz, 8-bit mono PCM. */
    private void audio(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().length() <= "/audioConsola/".length()) {
            send(ex, 404, "text/plain", "Sin nombre".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int samples = 2000;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        while (wav.hasRemaining()) wav.put((byte) 0x80);
        send(ex, 200, "audio/wav", wav.array());
    }

    private static JSONObject result(int ok, String mensaje, Object datos) {
        try {
            JSONObject out = new JSONObject().put("OK", ok).put("mensaje", mensaje);
            return datos == null ? out : out.put("datos", datos);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> map = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String text(Map<String, Object> params, String key) {
        Object value = params.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Starts on the given port (or a free one) and prints the URL. */
    public static void main(String[] args) throws IOException {
        System.out.println(new AlertServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start().url());
    }
}
