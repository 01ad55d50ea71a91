package com.oblavik.xutils.db.sqlite;

/**
 * One condition "column op ?" of a WHERE clause. The value is bound as a parameter, never joined
 * into the SQL text. A null value with "=" becomes "IS NULL", with "!=" or "<>" "IS NOT NULL".
 */
public class WhereBuilder {
    private final String columnName;
    private final String op;
    private final Object value;

    private WhereBuilder(String columnName, String op, Object value) {
        this.columnName = columnName;
        this.op = op;
        this.value = value;
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder(columnName, op, value);
    }

    /**
     * The condition text with "?" in place of the value.
     */
    public String toSql() {
        String column = "\"" + columnName + "\"";
        if (value == null) {
            if ("=".equals(op)) {
                return column + " IS NULL";
            }
            if ("!=".equals(op) || "<>".equals(op)) {
                return column + " IS NOT NULL";
            }
        }
        return column + " " + op + " ?";
    }

    /**
     * The values for the "?" of toSql, in order.
     */
    public Object[] getArgs() {
        if (value == null && ("=".equals(op) || "!=".equals(op) || "<>".equals(op))) {
            return new Object[0];
        }
        return new Object[]{value};
    }
}
