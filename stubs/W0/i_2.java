// Stand-in for the transport runtime's SQLite event store: events, their metadata and dropped-event counts in one SQLite database.
package W0;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import P0.TransportEvent;
import P0.j_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class i_2 implements c {
    private final SQLiteDatabase database;
    public final a_2 r;

    public i_2(SQLiteDatabase database, a_2 config) {
        this.database = database;
        this.r = config;
    }

    public SQLiteDatabase a() {
        return database;
    }

    // Up to limit events of the context's backend and priority, oldest first, without their metadata.
    public ArrayList g(SQLiteDatabase database, j_2 context, int limit) {
        ArrayList events = new ArrayList();
        Cursor cursor = database.rawQuery("SELECT _id FROM events WHERE backend_name = ? AND priority = ? ORDER BY _id LIMIT ?",
                new String[]{context.backendName, String.valueOf(context.c.ordinal()), String.valueOf(limit)});
        try {
            while (cursor.moveToNext()) {
                events.add(new b_2(cursor.getLong(0), context, new TransportEvent(new HashMap<>())));
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    // The events' row ids as an SQL list, for example "(3,7,9)".
    public static String u(Iterable events) {
        StringBuilder ids = new StringBuilder("(");
        Iterator iterator = events.iterator();
        while (iterator.hasNext()) {
            ids.append(((b_2) iterator.next()).a);
            if (iterator.hasNext()) {
                ids.append(',');
            }
        }
        return ids.append(')').toString();
    }

    // Adds count to the events dropped from logSource for reason.
    public void m(long count, S0.c reason, String logSource) {
        SQLiteDatabase database = a();
        SQLiteStatement update = database.compileStatement(
                "UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?");
        update.bindLong(1, count);
        update.bindString(2, logSource);
        update.bindLong(3, reason.ordinal());
        if (update.executeUpdateDelete() == 0) {
            ContentValues values = new ContentValues();
            values.put("log_source", logSource);
            values.put("reason", reason.ordinal());
            values.put("events_dropped_count", count);
            database.insert("log_event_dropped", null, values);
        }
    }
}
