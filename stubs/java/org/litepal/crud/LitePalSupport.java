// Stand-in for LitePal (org.litepal), which no registry here serves: the base of the stored model
// classes, saving and deleting their own row.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import java.util.List;

public class LitePalSupport {
    /** The row id once stored or read, else 0. */
    transient long baseObjId;

    /** Inserts this object, or rewrites its row when it is already stored. */
    boolean save() {
        synchronized (Tables.class) {
            SQLiteDatabase db = Tables.db(getClass());
            ContentValues values = Tables.values(this);
            String table = "\"" + Tables.table(getClass()) + "\"";
            if (baseObjId > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            baseObjId = db.insert(table, null, values);
            return baseObjId > 0;
        }
    }

    /**
     * Rewrites the rows matching the condition (clause first, then its arguments) with this
     * object's values, or inserts it when none match.
     */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) return save();
        synchronized (Tables.class) {
            SQLiteDatabase db = Tables.db(getClass());
            String table = "\"" + Tables.table(getClass()) + "\"";
            List<Long> ids = new ArrayList<>();
            try (Cursor c = db.query(table, new String[]{"id"}, conditions[0], Tables.args(conditions), null, null, "id")) {
                while (c.moveToNext()) ids.add(c.getLong(0));
            }
            if (ids.isEmpty()) return save();
            db.update(table, Tables.values(this), conditions[0], Tables.args(conditions));
            baseObjId = ids.get(0);
            return true;
        }
    }

    public AsyncExecutor.SaveExecutor saveOrUpdateAsync(String... conditions) {
        return new AsyncExecutor.SaveExecutor(() -> saveOrUpdate(conditions));
    }

    /** Deletes this object's row; gives the number of rows removed. */
    public int delete() {
        if (baseObjId <= 0) return 0;
        synchronized (Tables.class) {
            int n = Tables.delete(getClass(), new String[]{"id = ?", String.valueOf(baseObjId)});
            baseObjId = 0;
            return n;
        }
    }
}
