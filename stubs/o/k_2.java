// Stand-in for AndroidX SimpleArrayMap: a plain hash map.
package o;

import java.util.HashMap;

public class k_2<K, V> extends HashMap<K, V> {
    public k_2(int capacity) {
        super(capacity);
    }
}
