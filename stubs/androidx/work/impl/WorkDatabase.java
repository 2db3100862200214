// Stand-in for WorkManager's Room WorkDatabase: a SQLiteOpenHelper that runs RoomSQLiteQuery queries.
package androidx.work.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import androidx.room.RoomSQLiteQuery;

public abstract class WorkDatabase extends SQLiteOpenHelper {
    public WorkDatabase(Context context, String name, int version) {
        super(context, name, null, version);
    }

    // Queries may not block the main thread.
    public void assertNotMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.");
        }
    }

    public Cursor query(RoomSQLiteQuery query) {
        return getReadableDatabase().rawQuery(query.sql, query.getArgs());
    }
}
