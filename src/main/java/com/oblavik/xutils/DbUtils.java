/*
 * Maps plain Java beans to SQLite rows by reflection. create hands out one shared instance per
 * database name. Each public operation first calls tableOf, which builds a Table mapping for the
 * class once, caches it, and issues CREATE TABLE the first time this instance sees that table
 * name. Writes build INSERT, UPDATE or DELETE text from quoted names and "?" marks, then bind
 * values that toDbValue has turned into Long, Double, String or byte[]. Reads run a SELECT and
 * turn each cursor row into a new bean through Table.newEntity. SQLite runtime exceptions come out
 * as DbException.
 */
package com.oblavik.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.oblavik.xutils.db.sqlite.Selector;
import com.oblavik.xutils.db.sqlite.WhereBuilder;
import com.oblavik.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A small ORM over one SQLite database. A bean class maps to a table named after its simple name,
 * with one column per non-static, non-transient field of a storable type (numbers, boolean, char,
 * String, byte[]), the superclasses' fields included. A field named "id" or "_id" is the primary
 * key; when it is int or long it is auto-incremented and a save with id 0 gets the new row id. The
 * table is created on first use. All values go into SQL as bound parameters.
 */
public class DbUtils {

    /**
     * Keyed by database name and guarded by synchronizing on the map itself inside create.
     */
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    /**
     * Shared by every operation of this instance.
     */
    private final SQLiteDatabase database;
    /**
     * The reflective mapping of each entity class, built on first use by tableOf and reused
     * afterwards.
     */
    private final Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();
    /**
     * Table names this instance has already issued CREATE TABLE for. The check is by name, not by
     * class.
     */
    private final Set<String> createdTables = new HashSet<String>();

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * One DbUtils per database name in the process; later calls with the same name return it.
     */
    public static DbUtils create(Context context, String dbName) {
        synchronized (INSTANCES) {
            DbUtils dbUtils = INSTANCES.get(dbName);
            // A cached instance whose database has been closed is replaced by a newly opened one
            // under the same name.
            if (dbUtils == null || !dbUtils.database.isOpen()) {
                Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                // Opens the file if it exists and creates it otherwise, private to this app.
                SQLiteDatabase database = appContext.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
                dbUtils = new DbUtils(database);
                INSTANCES.put(dbName, dbUtils);
            }
            return dbUtils;
        }
    }

    /**
     * Inserts the entity as a new row.
     */
    public void save(Object entity) throws DbException {
        Table table = tableOf(entity.getClass());
        List<Column> columns = new ArrayList<Column>();
        for (Column column : table.columns) {
            // An auto id that is 0 or null is left out so SQLite picks the next row id. For
            // example, id 0 is omitted, while id 7 is inserted as 7.
            if (column.autoId && column.isZeroOrNull(entity)) {
                continue;
            }
            columns.add(column);
        }
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(quote(table.name));
        // Reached only when the sole column is an auto id at 0. Writing "()" would not be valid
        // SQL, so DEFAULT VALUES is used instead.
        if (columns.isEmpty()) {
            sql.append(" DEFAULT VALUES");
        } else {
            StringBuilder names = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            for (Column column : columns) {
                if (names.length() > 0) {
                    names.append(", ");
                    marks.append(", ");
                }
                names.append(quote(column.name));
                marks.append('?');
            }
            // For a bean User with id 0, name and age this gives INSERT INTO "User" ("name",
            // "age") VALUES (?, ?).
            sql.append(" (").append(names).append(") VALUES (").append(marks).append(')');
        }
        try {
            SQLiteStatement statement = database.compileStatement(sql.toString());
            try {
                // SQLite parameters are numbered from 1 and are bound in the same order as the
                // names above.
                int index = 1;
                for (Column column : columns) {
                    bind(statement, index++, column.getDbValue(entity));
                }
                // executeInsert returns the new row id, or -1 when no row was inserted.
                long rowId = statement.executeInsert();
                if (rowId == -1) {
                    throw new DbException("insert into " + table.name + " failed");
                }
                // The id is written back only when SQLite generated it, so a caller-supplied id is
                // kept as given.
                if (table.id != null && table.id.autoId && table.id.isZeroOrNull(entity)) {
                    table.id.setRowId(entity, rowId);
                }
            } finally {
                statement.close();
            }
        } catch (DbException e) {
            // A DbException raised above is rethrown as it is. Only other runtime failures get
            // wrapped below.
            throw e;
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /**
     * Writes the named columns (all columns but the id when none are named) of the row with the
     * entity's id.
     */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        Table table = tableOf(entity.getClass());
        // The WHERE clause is built on the id column, so a class without one cannot be updated
        // this way.
        if (table.id == null) {
            throw new DbException(entity.getClass().getName() + " has no id field");
        }
        Object idValue = table.id.getDbValue(entity);
        // A null id would bind NULL, and "= NULL" never matches a row in SQL, so it is rejected up
        // front.
        if (idValue == null) {
            throw new DbException("id of " + entity.getClass().getName() + " is null");
        }
        // The id is already a database value, and toDbValue returns a Long or String unchanged
        // when it is bound.
        executeUpdate(table, entity, "\"" + table.id.name + "\" = ?", new Object[]{idValue}, updateColumnNames);
    }

    /**
     * Writes the named columns (all columns but the id when none are named) of every row that
     * matches whereBuilder (every row when it is null).
     */
    public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames) throws DbException {
        Table table = tableOf(entity.getClass());
        // A null whereBuilder gives no WHERE clause, so every row of the table gets the entity's
        // values.
        executeUpdate(table, entity,
                whereBuilder != null ? whereBuilder.toSql() : null,
                whereBuilder != null ? whereBuilder.getArgs() : new Object[0],
                updateColumnNames);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        // A Selector built from the class alone, with no condition added here.
        return findAll(Selector.from(entityType));
    }

    /**
     * Rows of the selector's table that match its condition, in row order. Never null.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Table table = tableOf(selector.getEntityType());
        WhereBuilder whereBuilder = selector.getWhereBuilder();
        // SELECT * is used because newEntity finds each field's column by name. Table columns
        // without a matching field are ignored.
        String sql = "SELECT * FROM " + quote(table.name);
        String[] args = null;
        if (whereBuilder != null) {
            sql += " WHERE " + whereBuilder.toSql();
            Object[] values = whereBuilder.getArgs();
            args = new String[values.length];
            for (int i = 0; i < values.length; i++) {
                // rawQuery takes only strings, so each value goes through toDbValue and then
                // toString. For example, true becomes "1", 5 becomes "5" and 2.5f becomes "2.5".
                args[i] = toQueryArg(values[i]);
            }
        }
        ArrayList<T> result = new ArrayList<T>();
        try {
            // The finally block closes the cursor even when building an entity throws.
            Cursor cursor = database.rawQuery(sql, args);
            try {
                while (cursor.moveToNext()) {
                    result.add((T) table.newEntity(cursor));
                }
            } finally {
                cursor.close();
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        return result;
    }

    /**
     * Deletes the row with the entity's id.
     */
    public void delete(Object entity) throws DbException {
        Table table = tableOf(entity.getClass());
        if (table.id == null) {
            throw new DbException(entity.getClass().getName() + " has no id field");
        }
        Object idValue = table.id.getDbValue(entity);
        if (idValue == null) {
            throw new DbException("id of " + entity.getClass().getName() + " is null");
        }
        // The same id WHERE as update, with the id as its only argument.
        executeDelete(table, "\"" + table.id.name + "\" = ?", new Object[]{idValue});
    }

    /**
     * Deletes the rows that match whereBuilder (every row when it is null).
     */
    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        Table table = tableOf(entityType);
        // No condition deletes every row, just as deleteAll does.
        if (whereBuilder == null) {
            executeDelete(table, null, new Object[0]);
        } else {
            executeDelete(table, whereBuilder.toSql(), whereBuilder.getArgs());
        }
    }

    /**
     * Empties the table but keeps the table itself.
     */
    public void deleteAll(Class<?> entityType) throws DbException {
        executeDelete(tableOf(entityType), null, new Object[0]);
    }

    private void executeUpdate(Table table, Object entity, String where, Object[] whereArgs,
                               String[] updateColumnNames) throws DbException {
        List<Column> columns = new ArrayList<Column>();
        // With no names given, every column except the id is written, so the id is never
        // overwritten on this path. Named columns may include the id.
        if (updateColumnNames == null || updateColumnNames.length == 0) {
            for (Column column : table.columns) {
                if (column != table.id) {
                    columns.add(column);
                }
            }
        } else {
            for (String name : updateColumnNames) {
                // Names must equal the field names exactly, including case.
                Column column = table.column(name);
                if (column == null) {
                    throw new DbException("no column " + name + " in " + table.name);
                }
                columns.add(column);
            }
        }
        // Happens only for a table whose sole column is the id. An empty SET clause would be
        // invalid SQL.
        if (columns.isEmpty()) {
            return;
        }
        StringBuilder sql = new StringBuilder("UPDATE ").append(quote(table.name)).append(" SET ");
        for (int i = 0; i < columns.size(); i++) {
            if (i > 0) {
                sql.append(", ");
            }
            // For name and age with the id WHERE this gives UPDATE "User" SET "name" = ?, "age" =
            // ? WHERE "id" = ?.
            sql.append(quote(columns.get(i).name)).append(" = ?");
        }
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        try {
            SQLiteStatement statement = database.compileStatement(sql.toString());
            try {
                // SET values are bound first and WHERE arguments after them, matching the order of
                // the "?" marks in the text. Swapping the two loops would put values into the
                // wrong slots.
                int index = 1;
                for (Column column : columns) {
                    bind(statement, index++, column.getDbValue(entity));
                }
                // WHERE arguments also go through toDbValue, so a Boolean binds as 1 or 0 and an
                // Integer binds as a long.
                for (Object arg : whereArgs) {
                    bind(statement, index++, toDbValue(arg));
                }
                statement.executeUpdateDelete();
            } finally {
                statement.close();
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private void executeDelete(Table table, String where, Object[] whereArgs) throws DbException {
        // With no condition the statement is a bare DELETE FROM and removes every row.
        String sql = "DELETE FROM " + quote(table.name) + (where != null ? " WHERE " + where : "");
        try {
            SQLiteStatement statement = database.compileStatement(sql);
            try {
                int index = 1;
                for (Object arg : whereArgs) {
                    bind(statement, index++, toDbValue(arg));
                }
                statement.executeUpdateDelete();
            } finally {
                statement.close();
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /**
     * The mapping of entityType, with its table created if this DbUtils has not done so yet.
     */
    private synchronized Table tableOf(Class<?> entityType) throws DbException {
        // Synchronized so the class cache and the set of created tables stay consistent across
        // threads.
        Table table = tables.get(entityType);
        if (table == null) {
            table = new Table(entityType);
            tables.put(entityType, table);
        }
        // IF NOT EXISTS makes the statement harmless for a table left from an earlier run. Such a
        // table keeps its existing columns.
        if (!createdTables.contains(table.name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name)).append(" (");
            for (int i = 0; i < table.columns.size(); i++) {
                Column column = table.columns.get(i);
                if (i > 0) {
                    sql.append(", ");
                }
                // A class with a long id and a String name gives CREATE TABLE IF NOT EXISTS "User"
                // ("id" INTEGER PRIMARY KEY AUTOINCREMENT, "name" TEXT). The id comes first
                // because Table puts it at index 0.
                sql.append(quote(column.name)).append(' ').append(column.sqlType);
                if (column == table.id) {
                    sql.append(column.autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            sql.append(')');
            try {
                database.execSQL(sql.toString());
            } catch (RuntimeException e) {
                throw new DbException(e);
            }
            // The name is recorded only after execSQL succeeds, so a failed CREATE is tried again
            // on the next call.
            createdTables.add(table.name);
        }
        return table;
    }

    /**
     * Double quotes make a name an SQL identifier, so a field named like a keyword, such as order,
     * still works.
     */
    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private static void bind(SQLiteStatement statement, int index, Object value) {
        // Expects toDbValue's output. Any other type is bound as its toString text.
        if (value == null) {
            statement.bindNull(index);
        } else if (value instanceof Long) {
            statement.bindLong(index, (Long) value);
        } else if (value instanceof Double) {
            statement.bindDouble(index, (Double) value);
        } else if (value instanceof byte[]) {
            statement.bindBlob(index, (byte[]) value);
        } else {
            statement.bindString(index, value.toString());
        }
    }

    /**
     * Converts a bean or where value to what SQLite stores: Long for integers and booleans, Double
     * for floating point, String for text, byte[] for blobs.
     */
    private static Object toDbValue(Object value) {
        // byte[] passes through unchanged for BLOB columns.
        if (value == null || value instanceof byte[]) {
            return value;
        }
        if (value instanceof Boolean) {
            // Booleans are stored as 1 or 0, and setFromCursor reads any non-zero value back as
            // true.
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            // Narrow integer types are widened, so (short) 3 becomes 3L.
            return ((Number) value).longValue();
        }
        if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        }
        // String, Character and any other type become text, so 'x' becomes "x".
        return value.toString();
    }

    private static String toQueryArg(Object value) {
        Object dbValue = toDbValue(value);
        // null stays null instead of turning into the text "null".
        return dbValue == null ? null : dbValue.toString();
    }

    private static final class Table {
        final String name;
        final List<Column> columns = new ArrayList<Column>();
        final Column id;
        private final Constructor<?> constructor;

        Table(Class<?> entityType) throws DbException {
            // The table name is the simple class name, so classes with the same simple name in
            // different packages share one table name.
            name = entityType.getSimpleName();
            Column idColumn = null;
            List<Class<?>> hierarchy = new ArrayList<Class<?>>();
            // Each class is inserted at the front while walking up, so the list runs from the
            // topmost superclass down to entityType. Inherited fields therefore come first in
            // column order.
            for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
                hierarchy.add(0, c);
            }
            Set<String> names = new HashSet<String>();
            for (Class<?> c : hierarchy) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Static, transient and synthetic fields are never stored.
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                        continue;
                    }
                    String sqlType = sqlTypeOf(field.getType());
                    // Unsupported types give null and are skipped. names.add returns false for a
                    // name already seen, so a subclass field with the same name as a superclass
                    // field is dropped and the superclass one is kept.
                    if (sqlType == null || !names.add(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    boolean isId = "id".equals(field.getName()) || "_id".equals(field.getName());
                    // Only int and long ids (primitive or boxed) get AUTOINCREMENT. Short, byte,
                    // boolean and String ids are plain primary keys.
                    boolean autoId = isId && "INTEGER".equals(sqlType)
                            && (field.getType() == int.class || field.getType() == Integer.class
                            || field.getType() == long.class || field.getType() == Long.class);
                    Column column = new Column(field, sqlType, autoId);
                    // When both id and _id exist, the first one met becomes the key and the other
                    // is an ordinary column.
                    if (isId && idColumn == null) {
                        idColumn = column;
                        columns.add(0, column);
                    } else {
                        columns.add(column);
                    }
                }
            }
            id = idColumn;
            try {
                // newEntity needs a no-argument constructor. setAccessible lets a private one be
                // used too.
                constructor = entityType.getDeclaredConstructor();
                constructor.setAccessible(true);
            } catch (NoSuchMethodException e) {
                throw new DbException(entityType.getName() + " has no no-argument constructor", e);
            }
        }

        /**
         * A linear search that returns null for an unknown name, which executeUpdate turns into a
         * DbException.
         */
        Column column(String columnName) {
            for (Column column : columns) {
                if (column.name.equals(columnName)) {
                    return column;
                }
            }
            return null;
        }

        Object newEntity(Cursor cursor) throws DbException {
            Object entity;
            try {
                entity = constructor.newInstance();
            } catch (Exception e) {
                throw new DbException("cannot create " + constructor.getDeclaringClass().getName(), e);
            }
            for (Column column : columns) {
                // getColumnIndex returns -1 when the table has no such column, and the field then
                // keeps its constructor value.
                int index = cursor.getColumnIndex(column.name);
                if (index >= 0) {
                    column.setFromCursor(entity, cursor, index);
                }
            }
            return entity;
        }

        private static String sqlTypeOf(Class<?> type) {
            if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                    || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                    || type == boolean.class || type == Boolean.class) {
                return "INTEGER";
            }
            if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
                return "REAL";
            }
            if (type == String.class || type == char.class || type == Character.class) {
                return "TEXT";
            }
            if (type == byte[].class) {
                return "BLOB";
            }
            return null;
        }
    }

    private static final class Column {
        final Field field;
        final String name;
        final String sqlType;
        final boolean autoId;

        Column(Field field, String sqlType, boolean autoId) {
            this.field = field;
            this.name = field.getName();
            this.sqlType = sqlType;
            this.autoId = autoId;
        }

        /**
         * Reads the field and converts it with toDbValue, so callers always get the form that bind
         * expects.
         */
        Object getDbValue(Object entity) throws DbException {
            try {
                return toDbValue(field.get(entity));
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        boolean isZeroOrNull(Object entity) throws DbException {
            Object value = getDbValue(entity);
            // Called only for auto-id columns, whose int or long value always converts to a Long,
            // so the cast holds.
            return value == null || ((Long) value) == 0L;
        }

        void setRowId(Object entity, long rowId) throws DbException {
            try {
                Class<?> type = field.getType();
                if (type == int.class || type == Integer.class) {
                    // An int field needs an Integer, so the long row id is cast first. Setting a
                    // Long on an int field would fail.
                    field.set(entity, (int) rowId);
                } else {
                    field.set(entity, rowId);
                }
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        void setFromCursor(Object entity, Cursor cursor, int index) throws DbException {
            Class<?> type = field.getType();
            try {
                // For SQL NULL a wrapper field is set to null, while a primitive field keeps its
                // constructor value because it cannot hold null.
                if (cursor.isNull(index)) {
                    if (!type.isPrimitive()) {
                        field.set(entity, null);
                    }
                    return;
                }
                if (type == int.class || type == Integer.class) {
                    field.set(entity, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(entity, cursor.getLong(index));
                } else if (type == short.class || type == Short.class) {
                    field.set(entity, cursor.getShort(index));
                } else if (type == byte.class || type == Byte.class) {
                    // Cursor has no byte getter, so the value is read as an int and narrowed.
                    field.set(entity, (byte) cursor.getInt(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(entity, cursor.getInt(index) != 0);
                } else if (type == float.class || type == Float.class) {
                    field.set(entity, cursor.getFloat(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(entity, cursor.getDouble(index));
                } else if (type == char.class || type == Character.class) {
                    String text = cursor.getString(index);
                    // A char is stored as one-character text. Empty text leaves the field
                    // unchanged.
                    if (text.length() > 0) {
                        field.set(entity, text.charAt(0));
                    }
                } else if (type == String.class) {
                    field.set(entity, cursor.getString(index));
                } else if (type == byte[].class) {
                    field.set(entity, cursor.getBlob(index));
                }
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }
    }
}
