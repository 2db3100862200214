// Stand-in for Room's RoomSQLiteQuery: a SQL string with 1-based string arguments, kept in a pool by capacity.
package sql;

import java.util.Map;
import java.util.TreeMap;

public final class PooledQuery {
    private static final int POOL_LIMIT = 15;
    private static final TreeMap<Integer, PooledQuery> pool = new TreeMap<>();

    public final int capacity;
    public final String[] bindings;
    public String sql;
    public int argCount;

    private PooledQuery(int capacity) {
        this.capacity = capacity;
        this.bindings = new String[capacity + 1];
    }

    // Takes the smallest pooled query that holds argCount arguments, or makes one.
    public static PooledQuery acquire(String sql, int argCount) {
        PooledQuery query;
        synchronized (pool) {
            Map.Entry<Integer, PooledQuery> entry = pool.ceilingEntry(argCount);
            if (entry != null) {
                pool.remove(entry.getKey());
                query = entry.getValue();
            } else {
                query = new PooledQuery(argCount);
            }
        }
        query.sql = sql;
        query.argCount = argCount;
        return query;
    }

    public void bind(String value, int index) {
        bindings[index] = value;
    }

    // The arguments bound to places 1..argCount, in order.
    public String[] getArgs() {
        String[] args = new String[argCount];
        System.arraycopy(bindings, 1, args, 0, argCount);
        return args;
    }

    // Gives the query back to the pool; it must not be used afterwards.
    public void release() {
        synchronized (pool) {
            if (pool.size() < POOL_LIMIT) {
                java.util.Arrays.fill(bindings, null);
                pool.put(capacity, this);
            }
        }
    }
}
