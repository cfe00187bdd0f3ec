// Stand-in for the LitePal SDK (not served by any registry): only the members this app calls; it stores
// subclasses in an SQLite database ("galnorio.db"), one table per class, mapped by reflection.
package org.litepal.crud;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.litepal.LitePalApplication;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

/**
 * Base class of the stored beans.
 * <p>
 * Mapping: the table is the class's simple name in lower case. Its columns are the declared
 * non-static, non-transient fields of type String, int, long, short, double, float, boolean (or
 * their boxed forms), named as the fields; booleans are stored as 0/1. Fields of any other type
 * (lists, arrays, other beans) are not stored. Tables are created on first use, and columns that a
 * class gained are added with ALTER TABLE.
 * <p>
 * Row key: every table has an auto-increment INTEGER primary key. When the class declares a field
 * {@code id} of type int/long (or Integer/Long), that field IS the key, in a column named "id": its
 * value is not written on insert, and save() and find() set it to the row's key. Any other field
 * named id (e.g. a String server id) is an ordinary column, and the key column is then named "_id".
 */
public class DataSupport {

    private static final String TAG = "DataSupport";
    private static final String DB_NAME = "galnorio.db";

    private static final Map<Class<?>, Table> TABLES = new HashMap<Class<?>, Table>();
    private static final Set<String> READY = new HashSet<String>();
    private static SQLiteOpenHelper sHelper;
    private static Context sHelperContext;

    /** Key of this object's row once saved or loaded; 0 while it is not stored. */
    private transient long baseObjId;

    public static ClusterQuery select(String... columns) {
        ClusterQuery query = new ClusterQuery();
        query.columns = columns;
        return query;
    }

    /** conditions[0] is a SQL where clause with "?" placeholders; the rest are the values bound to them. */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    /** column is an SQL ORDER BY term, e.g. "id desc". */
    public static ClusterQuery order(String column) {
        ClusterQuery query = new ClusterQuery();
        query.orderBy = column;
        return query;
    }

    public static ClusterQuery limit(int value) {
        ClusterQuery query = new ClusterQuery();
        query.limit = String.valueOf(value);
        return query;
    }

    /** All rows of modelClass's table, in insertion order. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null, null, null);
    }

    /**
     * Deletes the rows matching conditions (a where clause with "?" placeholders followed by its
     * values), or every row when none are given. Returns the number of rows deleted.
     */
    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        Table table = table(modelClass);
        return database(table).delete(quote(table.name), clause(conditions), args(conditions));
    }

    /**
     * Inserts this object as a new row, or updates its row when it was already saved or loaded (and
     * inserts again if that row is gone). Returns false when the database refuses the write.
     */
    public boolean save() {
        synchronized (DataSupport.class) {
            Table table = table(getClass());
            SQLiteDatabase db = database(table);
            try {
                if (baseObjId > 0 && write(db, table, "UPDATE " + quote(table.name) + " SET "
                        + join(table.columns, "=?", "") + " WHERE " + table.key + "=?", true) > 0) {
                    return true;
                }
                long rowId = write(db, table, "INSERT INTO " + quote(table.name) + " ("
                        + join(table.columns, "", "") + ") VALUES (" + join(table.columns, "", "?") + ")", false);
                if (rowId == -1) {
                    return false;
                }
                baseObjId = rowId;
                if (table.idField != null) {
                    setNumber(table.idField, this, rowId);
                }
                return true;
            } catch (SQLException e) {
                Log.e(TAG, "save failed for " + table.name, e);
                return false;
            }
        }
    }

    /** Runs one INSERT (returns the new key) or UPDATE (returns the rows changed) with this object's values. */
    private long write(SQLiteDatabase db, Table table, String sql, boolean update) {
        SQLiteStatement statement = db.compileStatement(sql);
        try {
            int index = 1;
            for (Field field : table.columns) {
                Object value = get(field, this);
                if (value == null) {
                    statement.bindNull(index++);
                } else if (value instanceof String) {
                    statement.bindString(index++, (String) value);
                } else if (value instanceof Boolean) {
                    statement.bindLong(index++, ((Boolean) value) ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    statement.bindDouble(index++, ((Number) value).doubleValue());
                } else {
                    statement.bindLong(index++, ((Number) value).longValue());
                }
            }
            if (update) {
                statement.bindLong(index, baseObjId);
                return statement.executeUpdateDelete();
            }
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    /** Shared by findAll and ClusterQuery.find. With no orderBy, rows come in key order. */
    static synchronized <T> List<T> query(Class<T> modelClass, String[] columns, String[] conditions,
            String orderBy, String limit) {
        Table table = table(modelClass);
        String[] selected = null;
        if (columns != null && columns.length > 0) {
            // The key is always read, so loaded objects know their row.
            selected = Arrays.copyOf(columns, columns.length + 1);
            selected[columns.length] = table.key;
        }
        Cursor cursor = database(table).query(quote(table.name), selected, clause(conditions), args(conditions),
                null, null, orderBy != null ? orderBy : table.key + " ASC", limit);
        List<T> result = new ArrayList<T>();
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            int keyIndex = cursor.getColumnIndex(table.key);
            while (cursor.moveToNext()) {
                T item = constructor.newInstance();
                long key = cursor.getLong(keyIndex);
                ((DataSupport) item).baseObjId = key;
                if (table.idField != null) {
                    setNumber(table.idField, item, key);
                }
                for (Field field : table.columns) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(item, read(cursor, index, field.getType()));
                    }
                }
                result.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + modelClass.getName() + " from its table", e);
        } finally {
            cursor.close();
        }
        return result;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) return cursor.getString(index);
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == short.class || type == Short.class) return cursor.getShort(index);
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        return cursor.getInt(index) != 0; // boolean / Boolean
    }

    private static void setNumber(Field field, Object target, long value) {
        Class<?> type = field.getType();
        try {
            field.set(target, type == int.class || type == Integer.class ? (Object) Integer.valueOf((int) value)
                    : Long.valueOf(value));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object get(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String quote(String identifier) {
        return "\"" + identifier + "\"";
    }

    /** "a<suffix>, b<suffix>" of the quoted column names, or "<mark>, <mark>" when mark is not empty. */
    private static String join(List<Field> fields, String suffix, String mark) {
        StringBuilder sb = new StringBuilder();
        for (Field field : fields) {
            sb.append(sb.length() == 0 ? "" : ", ").append(mark.isEmpty() ? quote(field.getName()) + suffix : mark);
        }
        return sb.toString();
    }

    private static Table table(Class<?> modelClass) {
        Table table = TABLES.get(modelClass);
        if (table == null) {
            table = new Table(modelClass);
            TABLES.put(modelClass, table);
        }
        return table;
    }

    /** The open database, with table's table created or widened on its first use. */
    private static SQLiteDatabase database(Table table) {
        Context context = LitePalApplication.getContext();
        if (sHelper == null || sHelperContext != context) {
            if (sHelper != null) {
                sHelper.close();
            }
            sHelperContext = context;
            READY.clear();
            sHelper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Tables are created on first use of each class.
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = sHelper.getWritableDatabase();
        if (READY.add(table.name)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + quote(table.name) + " (" + table.key
                    + " INTEGER PRIMARY KEY AUTOINCREMENT)");
            Set<String> present = new HashSet<String>();
            Cursor info = db.rawQuery("PRAGMA table_info(" + quote(table.name) + ")", null);
            try {
                while (info.moveToNext()) {
                    present.add(info.getString(info.getColumnIndex("name")).toLowerCase());
                }
            } finally {
                info.close();
            }
            for (Field field : table.columns) {
                if (!present.contains(field.getName().toLowerCase())) {
                    db.execSQL("ALTER TABLE " + quote(table.name) + " ADD COLUMN " + quote(field.getName())
                            + " " + sqlType(field.getType()));
                }
            }
        }
        return db;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) return "TEXT";
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) return "REAL";
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        return null;
    }

    /** How one class maps to its table (see the class comment). */
    private static final class Table {
        final String name;
        final String key;
        final Field idField;
        final List<Field> columns = new ArrayList<Field>();

        Table(Class<?> modelClass) {
            name = modelClass.getSimpleName().toLowerCase();
            Field id = null;
            for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    Class<?> type = field.getType();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || sqlType(type) == null) {
                        continue;
                    }
                    field.setAccessible(true);
                    if ("id".equalsIgnoreCase(field.getName()) && (type == int.class || type == Integer.class
                            || type == long.class || type == Long.class)) {
                        id = field;
                    } else {
                        columns.add(field);
                    }
                }
            }
            idField = id;
            key = id != null ? "id" : "_id";
        }
    }
}
