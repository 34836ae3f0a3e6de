/*
 * Names the four database categories and maps each to its file name. For example, CORE gives
 * "core.db".
 */
package com.zenrivio.csp.internal.base.database;

public enum DBCategory {
    CORE("core"),
    PP("pp"),
    REPORT("report"),
    IAC("iac");

    String category;

    public final String getFileName() {
        return category.concat(".db");
    }

    private DBCategory(String category) {
        this.category = category;
    }
}
