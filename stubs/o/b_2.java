// Stand-in for AndroidX ArrayMap: a plain hash map.
package o;

public class b_2<K, V> extends k_2<K, V> {
    // The second argument is the compiled constructor's default-argument mask; the capacity is used as given.
    public b_2(int capacity, int defaults) {
        super(capacity);
    }
}
