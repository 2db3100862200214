// Stand-in for Room's RoomSQLiteQuery: a SQL string with 1-based string arguments, kept in a pool by capacity.
package androidx.room;

import java.util.Map;
import java.util.TreeMap;

public final class RoomSQLiteQuery {
    private static final int POOL_LIMIT = 15;
    private static final TreeMap<Integer, RoomSQLiteQuery> queryPool = new TreeMap<>();

    public final int capacity;
    public final String[] stringBindings;
    public String sql;
    public int argCount;

    private RoomSQLiteQuery(int capacity) {
        this.capacity = capacity;
        this.stringBindings = new String[capacity + 1];
    }

    // Takes the smallest pooled query that holds argCount arguments, or makes one.
    public static RoomSQLiteQuery acquire(String sql, int argCount) {
        RoomSQLiteQuery query;
        synchronized (queryPool) {
            Map.Entry<Integer, RoomSQLiteQuery> entry = queryPool.ceilingEntry(argCount);
            if (entry != null) {
                queryPool.remove(entry.getKey());
                query = entry.getValue();
            } else {
                query = new RoomSQLiteQuery(argCount);
            }
        }
        query.sql = sql;
        query.argCount = argCount;
        return query;
    }

    public void bind(String value, int index) {
        stringBindings[index] = value;
    }

    // The arguments bound to places 1..argCount, in order.
    public String[] getArgs() {
        String[] args = new String[argCount];
        System.arraycopy(stringBindings, 1, args, 0, argCount);
        return args;
    }

    // Gives the query back to the pool; it must not be used afterwards.
    public void release() {
        synchronized (queryPool) {
            if (queryPool.size() < POOL_LIMIT) {
                java.util.Arrays.fill(stringBindings, null);
                queryPool.put(capacity, this);
            }
        }
    }
}
