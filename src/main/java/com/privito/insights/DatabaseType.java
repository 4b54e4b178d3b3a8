/*
 * Lists two database files; each file name is handed to EventDatabase.
 */
package com.privito.insights;

public enum DatabaseType {
    EVENTS("appd.db"),
    INSTALLS("appi.db");

    final String fileName;

    DatabaseType(String fileName) {
        this.fileName = fileName;
    }
}
