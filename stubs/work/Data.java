// Stand-in for AndroidX WorkManager's Data: the key/value input of a work request.
package work;

import java.util.HashMap;
import java.util.Map;

public final class Data {
    // The values, copied from the map the Data was made from.
    public final Map<String, Object> a_3;

    public Data(Map<String, ?> values) {
        this.a_3 = new HashMap<>(values);
    }

    public String getString(String key) {
        Object value = this.a_3.get(key);
        return value instanceof String ? (String) value : null;
    }
}
