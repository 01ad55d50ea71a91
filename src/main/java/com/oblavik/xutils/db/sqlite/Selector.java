package com.oblavik.xutils.db.sqlite;

/**
 * A query over the table of one bean class, optionally narrowed by a WhereBuilder. Run it with
 * DbUtils.findAll(Selector).
 */
public class Selector {
    private final Class<?> entityType;
    private WhereBuilder whereBuilder;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(WhereBuilder whereBuilder) {
        this.whereBuilder = whereBuilder;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /**
     * null when the query has no condition.
     */
    public WhereBuilder getWhereBuilder() {
        return whereBuilder;
    }
}
