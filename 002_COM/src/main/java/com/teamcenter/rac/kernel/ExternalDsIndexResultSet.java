/*
 * Iterates over an array of index column names with a cursor that starts before the first entry.
 * getNextRow advances the cursor, and getIndexColumnName reads the entry at it. close drops the
 * array and resets the cursor, so iteration ends.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;

import java.sql.SQLException;

public class ExternalDsIndexResultSet {
    private ExternalDsMetaData edm;
    private int row = 0;
    private int currentRow = -1;
    private String[] cn;

    public ExternalDsIndexResultSet() {
    }

    public ExternalDsIndexResultSet(ExternalDsMetaData edm, String[] colnames) {
        this.edm = edm;
        // The given array is held by reference, so later changes by the caller show through.
        this.cn = colnames;
        if (this.cn != null) {
            this.row = this.cn.length;
        }
        this.currentRow = -1;
        if (Debug.isOn("EINT")) {
            Debug.println("Constructed [" + this + "]");
        }
    }

    public ExternalDsMetaData getMetaData() {
        return this.edm;
    }

    public void close() throws SQLException {
        this.row = 0;
        this.currentRow = -1;
        this.cn = null;
        if (Debug.isOn("EINT")) {
            Debug.println("Closed [" + this + "]");
        }
    }

    public boolean getNextRow() throws SQLException {
        if (this.currentRow >= this.row - 1) {
            if (Debug.isOn("EINT")) {
                Debug.println("No more data [" + this + "]");
            }
            return false;
        }
        this.currentRow++;
        if (Debug.isOn("EINT")) {
            Debug.println("Getting row " + this.currentRow + " data [" + this + "]");
        }
        return true;
    }

    /**
     * Valid only after getNextRow has returned true; otherwise the array access throws.
     */
    public String getIndexColumnName() throws SQLException {
        if (Debug.isOn("EINT")) {
            Debug.println("IndexColumnName[" + this.currentRow + "] [" + this.cn[this.currentRow] + "]");
        }
        return this.cn[this.currentRow];
    }
}
