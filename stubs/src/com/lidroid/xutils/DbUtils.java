// Stand-in for xUtils 2 (not served by any registry): only the members this app calls.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps entities in a SQLite file: one table per entity class (its name with dots as '_'), one
 * column per non-static field of type String, int, long, boolean, float or double (boxed too).
 * A field named id (int or long) is the INTEGER PRIMARY KEY AUTOINCREMENT.
 */
public class DbUtils {
    private final SQLiteDatabase db;
    private boolean allowTransaction;
    private boolean debug;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Opens a new handle on every call, while xUtils 2 keeps one DbUtils per database and gives
     * that same instance back on later calls.
     */
    public static DbUtils create(Context context, String dbDir, String dbName) {
        new File(dbDir).mkdirs();
        return new DbUtils(SQLiteDatabase.openOrCreateDatabase(new File(dbDir, dbName), null));
    }

    /** configAllowTransaction: each write runs in its own transaction. */
    public void b(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
    }

    /** configDebug: logs each write. */
    public void a(boolean debug) {
        this.debug = debug;
    }

    /** saveBindingId: inserts the entity and writes the new row id into its id field. */
    public boolean d(Object entity) throws DbException {
        String table = tableName(entity.getClass());
        List<Field> fields = columns(entity.getClass());
        begin();
        try {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table + "\" (");
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                sql.append(i == 0 ? "" : ", ").append('"').append(field.getName()).append("\" ")
                        .append(isId(field) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
            ContentValues values = values(entity, fields);
            long rowId = db.insert(table, null, values);
            log("insert into " + table + " " + values + " -> " + rowId);
            if (rowId == -1) {
                return false;
            }
            Field id = idField(fields);
            if (id != null) {
                id.set(entity, id.getType() == long.class || id.getType() == Long.class ? (Object) rowId : (Object) (int) rowId);
            }
            done();
            return true;
        } catch (SQLException | IllegalAccessException e) {
            throw new DbException(e);
        } finally {
            end();
        }
    }

    /** delete: removes the entity's row by id; a table that does not exist holds nothing to delete. */
    public void e(Object entity) throws DbException {
        String table = tableName(entity.getClass());
        begin();
        try {
            if (tableExists(table)) {
                Object id = idField(columns(entity.getClass())).get(entity);
                int rows = db.delete(table, "id = ?", new String[]{String.valueOf(id)});
                log("delete from " + table + " id " + id + " -> " + rows);
            }
            done();
        } catch (SQLException | IllegalAccessException e) {
            throw new DbException(e);
        } finally {
            end();
        }
    }

    /** deleteAll: removes every row of the entity class's table. */
    public void g(Class<?> entityType) throws DbException {
        String table = tableName(entityType);
        begin();
        try {
            if (tableExists(table)) {
                int rows = db.delete(table, null, null);
                log("delete from " + table + " -> " + rows);
            }
            done();
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            end();
        }
    }

    /** Updates the entity's row by id: the named columns, or all of them when none are named. */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        String table = tableName(entity.getClass());
        List<Field> fields = columns(entity.getClass());
        begin();
        try {
            if (tableExists(table)) {
                List<Field> chosen = new ArrayList<Field>();
                for (Field field : fields) {
                    if (updateColumnNames.length == 0 || Arrays.asList(updateColumnNames).contains(field.getName())) {
                        chosen.add(field);
                    }
                }
                ContentValues values = values(entity, chosen);
                Object id = idField(fields).get(entity);
                int rows = db.update(table, values, "id = ?", new String[]{String.valueOf(id)});
                log("update " + table + " id " + id + " " + values + " -> " + rows);
            }
            done();
        } catch (SQLException | IllegalAccessException e) {
            throw new DbException(e);
        } finally {
            end();
        }
    }

    /** findAll: every row of the entity class's table, in insertion order; none when it has no table. */
    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        String table = tableName(entityType);
        List<T> entities = new ArrayList<T>();
        // Gives an empty list when the table is missing, unlike xUtils 2, whose findAll returns
        // null in that case.
        if (!tableExists(table)) {
            return entities;
        }
        Cursor cursor = db.query(table, null, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                T entity = entityType.newInstance();
                for (Field field : columns(entityType)) {
                    int column = cursor.getColumnIndex(field.getName());
                    if (column >= 0 && !cursor.isNull(column)) {
                        field.set(entity, columnValue(cursor, column, field.getType()));
                    }
                }
                entities.add(entity);
            }
            return entities;
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            cursor.close();
        }
    }

    private static Object columnValue(Cursor cursor, int column, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(column);
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(column);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(column);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(column) != 0;
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(column);
        }
        return cursor.getDouble(column);
    }

    private void begin() {
        if (allowTransaction) {
            db.beginTransaction();
        }
    }

    private void done() {
        if (allowTransaction) {
            db.setTransactionSuccessful();
        }
    }

    private void end() {
        if (allowTransaction) {
            db.endTransaction();
        }
    }

    private void log(String message) {
        if (debug) {
            Log.d("DbUtils", message);
        }
    }

    private boolean tableExists(String table) {
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private static String tableName(Class<?> type) {
        return type.getName().replace('.', '_').replace('$', '_');
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic() && sqlType(field.getType()) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static boolean isId(Field field) {
        Class<?> type = field.getType();
        return field.getName().equals("id") && (type == int.class || type == Integer.class || type == long.class || type == Long.class);
    }

    private static Field idField(List<Field> fields) {
        for (Field field : fields) {
            if (isId(field)) {
                return field;
            }
        }
        return null;
    }

    /** The entity's column values; the id is left out (it is the key, or assigned on insert). */
    private static ContentValues values(Object entity, List<Field> fields) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : fields) {
            if (isId(field)) {
                continue;
            }
            Object value = field.get(entity);
            String name = field.getName();
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof String) {
                values.put(name, (String) value);
            } else if (value instanceof Boolean) {
                values.put(name, (Boolean) value ? 1 : 0);
            } else if (value instanceof Integer || value instanceof Long) {
                values.put(name, ((Number) value).longValue());
            } else {
                values.put(name, ((Number) value).doubleValue());
            }
        }
        return values;
    }
}
