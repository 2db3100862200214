// Stand-in for the transport runtime's SQLite event store: events, their metadata and dropped-event counts in one SQLite database.
package com.google.android.datatransport.runtime.scheduling.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class SQLiteEventStore implements ClientHealthMetricsStore {
    private final SQLiteDatabase database;
    public final EventStoreConfig config;

    public SQLiteEventStore(SQLiteDatabase database, EventStoreConfig config) {
        this.database = database;
        this.config = config;
    }

    public SQLiteDatabase getDb() {
        return database;
    }

    // Up to limit events of the context's backend and priority, oldest first, without their metadata.
    public ArrayList loadEvents(SQLiteDatabase database, TransportContext context, int limit) {
        ArrayList events = new ArrayList();
        Cursor cursor = database.rawQuery("SELECT _id FROM events WHERE backend_name = ? AND priority = ? ORDER BY _id LIMIT ?",
                new String[]{context.backendName, String.valueOf(context.priority.ordinal()), String.valueOf(limit)});
        try {
            while (cursor.moveToNext()) {
                events.add(new PersistedEvent(cursor.getLong(0), context, new EventInternal(new HashMap<>())));
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    // The events' row ids as an SQL list, for example "(3,7,9)".
    public static String toIdList(Iterable events) {
        StringBuilder ids = new StringBuilder("(");
        Iterator iterator = events.iterator();
        while (iterator.hasNext()) {
            ids.append(((PersistedEvent) iterator.next()).id);
            if (iterator.hasNext()) {
                ids.append(',');
            }
        }
        return ids.append(')').toString();
    }

    // Adds count to the events dropped from logSource for reason.
    public void recordLogEventDropped(long count, LogEventDropped.Reason reason, String logSource) {
        SQLiteDatabase database = getDb();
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

    // Stand-in for the transport event store's Function: a step run on its database.
    public interface Function {
        Object apply(Object input);
    }

    // Stand-in for a transport event's metadata entry: its key (name) and value.
    public static final class Metadata {
        public final String key;
        public final String value;

        public Metadata(String name, String value) {
            this.key = name;
            this.value = value;
        }
    }
}
