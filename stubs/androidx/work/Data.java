// Stand-in for AndroidX WorkManager's Data: the key/value input of a work request, with its size check (serialized input Data may not take more than 10240 bytes).
package androidx.work;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public final class Data {
    public static final int MAX_DATA_BYTES = 10240;

    // The values, copied from the map the Data was made from.
    public final Map<String, Object> mValues;

    public Data(Map<String, ?> values) {
        this.mValues = new HashMap<>(values);
    }

    public String getString(String key) {
        Object value = this.mValues.get(key);
        return value instanceof String ? (String) value : null;
    }

    public static void validateData(Data data) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new HashMap<>(data.mValues));
        } catch (IOException e) {
            throw new IllegalStateException("Data cannot be serialized", e);
        }
        if (bytes.size() > MAX_DATA_BYTES) {
            throw new IllegalStateException("Data cannot occupy more than " + MAX_DATA_BYTES + " bytes when serialized");
        }
    }
}
