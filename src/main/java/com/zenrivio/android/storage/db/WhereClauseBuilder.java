package com.zenrivio.android.storage.db;

import java.util.ArrayList;

/**
 * The tokens of a WHERE clause, built as a chain: column, operator, value, and/or.
 * {@link WhereClause} writes them out.
 */
public class WhereClauseBuilder {

    public final ArrayList<QueryTokens> tokens = new ArrayList<>();

    public static class QueryTokens {

        public enum TYPE {
            COLUMN,
            OPERATOR,
            VALUE,
            TOKEN
        }

        public final TYPE type;
        public final String text;
        public final SQLDataType dataType;

        /**
         * A token of the given type; a TOKEN is written as it is.
         */
        public QueryTokens(TYPE type, String text) {
            this.type = type;
            this.text = text;
            this.dataType = SQLDataType.TEXT;
        }

        /**
         * A value of the given SQL type.
         */
        public QueryTokens(String value, SQLDataType dataType) {
            this.type = TYPE.VALUE;
            this.text = value;
            this.dataType = dataType;
        }
    }

    private WhereClauseBuilder add(QueryTokens.TYPE type, String text) {
        tokens.add(new QueryTokens(type, text));
        return this;
    }

    public WhereClauseBuilder column(String name) {
        return add(QueryTokens.TYPE.COLUMN, name);
    }

    public WhereClauseBuilder value(String value) {
        return add(QueryTokens.TYPE.VALUE, value);
    }

    public WhereClauseBuilder equalTo() {
        return add(QueryTokens.TYPE.OPERATOR, " = ");
    }

    public WhereClauseBuilder lessThan() {
        return add(QueryTokens.TYPE.OPERATOR, " < ");
    }

    public WhereClauseBuilder greaterThan() {
        return add(QueryTokens.TYPE.OPERATOR, " > ");
    }

    public WhereClauseBuilder and() {
        return add(QueryTokens.TYPE.OPERATOR, " AND ");
    }

    public WhereClauseBuilder or() {
        return add(QueryTokens.TYPE.OPERATOR, " OR ");
    }
}
