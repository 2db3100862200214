// Stand-in for AndroidX SimpleArrayMap: hands on to java.util.HashMap.
package collection;

import java.util.HashMap;

public class SimpleMap<K, V> extends HashMap<K, V> {
}
