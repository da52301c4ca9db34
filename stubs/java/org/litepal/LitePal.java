// Stand-in for LitePal (org.litepal), which no registry here serves: opens the app's SQLite
// database (name and version from assets/litepal.xml when present) and offers the table-wide
// calls the program makes. Tables are made from the model classes on first use.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import org.litepal.crud.AsyncExecutor;
import org.litepal.crud.LitePalSupport;
import org.litepal.crud.Tables;
import org.xmlpull.v1.XmlPullParser;

public class LitePal {
    private static Context context;
    private static SQLiteOpenHelper helper;

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            if (context == null) throw new IllegalStateException("LitePal.initialize(context) was not called");
            String name = "litepal";
            int version = 1;
            List<String> mappings = new ArrayList<>();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser p = Xml.newPullParser();
                p.setInput(in, "UTF-8");
                for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                    if (e != XmlPullParser.START_TAG) continue;
                    if ("dbname".equals(p.getName())) name = p.getAttributeValue(null, "value");
                    else if ("version".equals(p.getName())) version = Integer.parseInt(p.getAttributeValue(null, "value"));
                    else if ("mapping".equals(p.getName())) mappings.add(p.getAttributeValue(null, "class"));
                }
            } catch (Exception ignored) {
                // No litepal.xml: the default name and version stand.
            }
            if (!name.endsWith(".db")) name += ".db";
            // Real LitePal builds the mapped tables when the database is created and changes them
            // when the version in litepal.xml rises. Here both hooks are empty, so the version has
            // no effect and each table comes from Tables.db on first use.
            helper = new SQLiteOpenHelper(context, name, null, version) {
                @Override public void onCreate(SQLiteDatabase db) {}
                @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
            };
            helper.getWritableDatabase();
            for (String m : mappings) {
                try {
                    Tables.db(Class.forName(m));
                } catch (ClassNotFoundException ignored) {
                    // A mapping naming no class gets no table.
                }
            }
        }
        return helper.getWritableDatabase();
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static int count(Class<?> modelClass) {
        synchronized (Tables.class) {
            return Tables.count(modelClass);
        }
    }

    /** Deletes the rows matching the condition (clause first, then its arguments), or all rows. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        synchronized (Tables.class) {
            return Tables.delete(modelClass, conditions);
        }
    }

    public static AsyncExecutor.UpdateOrDeleteExecutor deleteAllAsync(Class<?> modelClass, String... conditions) {
        return new AsyncExecutor.UpdateOrDeleteExecutor(() -> deleteAll(modelClass, conditions));
    }

    public static <T> AsyncExecutor.FindMultiExecutor<T> findAllAsync(Class<T> modelClass) {
        return new FluentQuery().findAsync(modelClass);
    }

    /** Stores every object in one transaction. */
    public static <T extends LitePalSupport> boolean saveAll(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) return true;
        synchronized (Tables.class) {
            SQLiteDatabase db = Tables.db(collection.iterator().next().getClass());
            db.beginTransaction();
            try {
                for (T model : collection) {
                    if (!model.saveOrUpdate()) return false;
                }
                db.setTransactionSuccessful();
                return true;
            } finally {
                db.endTransaction();
            }
        }
    }
}
