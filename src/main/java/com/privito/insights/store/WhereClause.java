package com.privito.insights.store;

/**
 * Builds SQL selections from numeric values: {@code and(field, int)} matches the value,
 * {@code and(field, long)} selects rows whose field is at most the value (a due time or cooldown),
 * {@code and()} joins two terms.
 */
public class WhereClause {

    private final StringBuilder sql = new StringBuilder();

    public static WhereClause start() {
        return new WhereClause();
    }

    public static String eq(String field, int value) {
        return field + '=' + value;
    }

    public WhereClause and(String field, int value) {
        sql.append(eq(field, value));
        return this;
    }

    public WhereClause and(String field, long value) {
        sql.append(field).append("<=").append(value);
        return this;
    }

    public WhereClause and() {
        sql.append(" AND ");
        return this;
    }

    @Override
    public String toString() {
        return sql.toString();
    }
}
