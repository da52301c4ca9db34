// Stand-in for LitePal (org.litepal), which no registry here serves: maps model classes to SQLite
// tables by reflection (table = class simple name, a column per stored field, "id" as the row key)
// and runs the reads and writes, always with values as SQL parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.litepal.LitePal;
import org.litepal.annotation.Column;

/**
 * Unlike real LitePal, which keeps an association to another model through a foreign key or join
 * table and a list of plain values in a table of its own, this stub gives a field of another model
 * no column and stores a list as a JSON array in a text column of the model's own row.
 */
public final class Tables {
    private Tables() {}

    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();
    private static final Set<String> READY = new HashSet<>();

    /** The stored fields of a model: its own and its parents' below LitePalSupport. */
    static synchronized List<Field> fields(Class<?> type) {
        List<Field> list = FIELDS.get(type);
        if (list != null) return list;
        list = new ArrayList<>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                Column column = f.getAnnotation(Column.class);
                if (column != null && column.ignore()) continue;
                if (f.getName().equalsIgnoreCase("id") || sqlType(f) == null) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        FIELDS.put(type, list);
        return list;
    }

    private static String sqlType(Field f) {
        Class<?> t = f.getType();
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
                || t == Boolean.class || t == Date.class) return "integer";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "real";
        if (t == String.class || t == char.class || t == Character.class) return "text";
        if (Collection.class.isAssignableFrom(t) && elementType(f) != null) return "text";
        return null;
    }

    /** The element class of a List field of plain values, or null. */
    private static Class<?> elementType(Field f) {
        Type g = f.getGenericType();
        if (!(g instanceof ParameterizedType)) return null;
        Type a = ((ParameterizedType) g).getActualTypeArguments()[0];
        if (!(a instanceof Class)) return null;
        Class<?> c = (Class<?>) a;
        return (c == String.class || c == Long.class || c == Integer.class || c == Double.class
                || c == Float.class || c == Boolean.class) ? c : null;
    }

    public static String table(Class<?> type) {
        return type.getSimpleName();
    }

    /** Creates the model's table, or adds the columns it lacks. */
    public static synchronized SQLiteDatabase db(Class<?> type) {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = table(type);
        if (READY.contains(db.getPath() + "/" + table)) return db;
        StringBuilder sql = new StringBuilder("create table if not exists \"" + table + "\" (id integer primary key autoincrement");
        for (Field f : fields(type)) sql.append(", \"").append(f.getName()).append("\" ").append(sqlType(f));
        db.execSQL(sql.append(")").toString());
        Set<String> have = new HashSet<>();
        try (Cursor c = db.rawQuery("pragma table_info(\"" + table + "\")", null)) {
            while (c.moveToNext()) have.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase());
        }
        for (Field f : fields(type)) {
            if (!have.contains(f.getName().toLowerCase())) {
                // Columns are only ever added here, on the first use of each table and whatever
                // the version, and a removed field's column stays. Real LitePal makes such changes
                // when the version rises and also drops the columns of removed fields.
                db.execSQL("alter table \"" + table + "\" add column \"" + f.getName() + "\" " + sqlType(f));
            }
        }
        READY.add(db.getPath() + "/" + table);
        return db;
    }

    static ContentValues values(Object model) {
        ContentValues v = new ContentValues();
        try {
            for (Field f : fields(model.getClass())) {
                Object o = f.get(model);
                String name = f.getName();
                if (o == null) v.putNull(name);
                else if (o instanceof Boolean) v.put(name, ((Boolean) o) ? 1 : 0);
                else if (o instanceof Date) v.put(name, ((Date) o).getTime());
                else if (o instanceof Character) v.put(name, o.toString());
                else if (o instanceof Collection) v.put(name, new JSONArray((Collection<?>) o).toString());
                else if (o instanceof Long || o instanceof Integer || o instanceof Short || o instanceof Byte) v.put(name, ((Number) o).longValue());
                else if (o instanceof Float || o instanceof Double) v.put(name, ((Number) o).doubleValue());
                else v.put(name, o.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return v;
    }

    /** Builds a model object from the cursor's current row. */
    static <T> T read(Class<T> type, Cursor c) {
        try {
            T model = instantiate(type);
            for (Field f : fields(type)) {
                int i = c.getColumnIndex(f.getName());
                if (i < 0) continue;
                f.set(model, value(f, c, i));
            }
            int id = c.getColumnIndex("id");
            if (id >= 0) {
                long rowId = c.getLong(id);
                if (model instanceof LitePalSupport) ((LitePalSupport) model).baseObjId = rowId;
                for (Class<?> k = type; k != null && k != LitePalSupport.class; k = k.getSuperclass()) {
                    for (Field f : k.getDeclaredFields()) {
                        if (!f.getName().equalsIgnoreCase("id") || Modifier.isStatic(f.getModifiers())) continue;
                        f.setAccessible(true);
                        Class<?> t = f.getType();
                        if (t == long.class || t == Long.class) f.set(model, rowId);
                        else if (t == int.class || t == Integer.class) f.set(model, (int) rowId);
                    }
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + type.getName(), e);
        }
    }

    private static Object value(Field f, Cursor c, int i) throws ReflectiveOperationException {
        Class<?> t = f.getType();
        if (c.isNull(i)) return t.isPrimitive() ? zero(t) : null;
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == Date.class) return new Date(c.getLong(i));
        if (t == char.class || t == Character.class) { String s = c.getString(i); return s.isEmpty() ? '\0' : s.charAt(0); }
        if (t == String.class) return c.getString(i);
        // A list of plain values, kept as a JSON array.
        Class<?> e = elementType(f);
        JSONArray array;
        try {
            array = new JSONArray(c.getString(i));
        } catch (org.json.JSONException ex) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Collection<Object> list = t.isInterface() ? (t.isAssignableFrom(ArrayList.class) ? new ArrayList<>() : new HashSet<>())
                : (Collection<Object>) t.getDeclaredConstructor().newInstance();
        for (int k = 0; k < array.length(); k++) {
            Object o = array.opt(k);
            if (o instanceof Number) {
                Number n = (Number) o;
                if (e == Long.class) o = n.longValue();
                else if (e == Integer.class) o = n.intValue();
                else if (e == Double.class) o = n.doubleValue();
                else if (e == Float.class) o = n.floatValue();
                else if (e == String.class) o = n.toString();
            }
            list.add(o);
        }
        return list;
    }

    private static Object zero(Class<?> t) {
        if (t == boolean.class) return false;
        if (t == char.class) return '\0';
        if (t == long.class) return 0L;
        if (t == float.class) return 0f;
        if (t == double.class) return 0d;
        if (t == short.class) return (short) 0;
        if (t == byte.class) return (byte) 0;
        return 0;
    }

    /** A new model object: through its no-argument constructor, or its shortest one with blank values. */
    private static <T> T instantiate(Class<T> type) throws ReflectiveOperationException {
        Constructor<?> best = null;
        for (Constructor<?> k : type.getDeclaredConstructors()) {
            if (k.isSynthetic()) continue;
            if (best == null || k.getParameterCount() < best.getParameterCount()) best = k;
        }
        if (best == null) throw new InstantiationException(type.getName() + " has no constructor");
        best.setAccessible(true);
        Class<?>[] params = best.getParameterTypes();
        Object[] args = new Object[params.length];
        for (int i = 0; i < params.length; i++) {
            Class<?> p = params[i];
            if (p.isPrimitive()) args[i] = zero(p);
            else if (p == String.class) args[i] = "";
            else if (p.isAssignableFrom(ArrayList.class)) args[i] = new ArrayList<>();
        }
        return type.cast(best.newInstance(args));
    }

    /** Rows of the model's table matching the condition (clause first, then its arguments). */
    public static <T> List<T> query(Class<T> type, String[] conditions, String order, String limit) {
        SQLiteDatabase db = db(type);
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        String[] args = args(conditions);
        List<T> list = new ArrayList<>();
        try (Cursor c = db.query("\"" + table(type) + "\"", null, where, args, null, null, order, limit)) {
            while (c.moveToNext()) list.add(read(type, c));
        }
        return list;
    }

    static String[] args(String[] conditions) {
        if (conditions == null || conditions.length < 2) return null;
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    public static int count(Class<?> type) {
        SQLiteDatabase db = db(type);
        try (Cursor c = db.rawQuery("select count(*) from \"" + table(type) + "\"", null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    public static int delete(Class<?> type, String[] conditions) {
        SQLiteDatabase db = db(type);
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        return db.delete("\"" + table(type) + "\"", where, args(conditions));
    }
}
