// Stand-in for AndroidX WorkManager's Data size check: serialized input Data may not take more than 10240 bytes.
package common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import work.Data;

public final class ActionClickListener {
    public static final int MAX_DATA_BYTES = 10240;

    public static void validateData(Data data) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new HashMap<>(data.a_3));
        } catch (IOException e) {
            throw new IllegalStateException("Data cannot be serialized", e);
        }
        if (bytes.size() > MAX_DATA_BYTES) {
            throw new IllegalStateException("Data cannot occupy more than " + MAX_DATA_BYTES + " bytes when serialized");
        }
    }
}
