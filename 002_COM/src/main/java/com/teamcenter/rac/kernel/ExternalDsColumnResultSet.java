/*
 * Walks the column descriptions from a ColumnInfo one at a time, treating each column as a row.
 * getNextRow advances a cursor, and the getters read the name, type and size at that cursor from
 * parallel arrays. close empties the state, after which getNextRow returns false.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;

import java.sql.SQLException;

public class ExternalDsColumnResultSet {
    private ExternalDsMetaData edm;
    /**
     * row holds the column count, and currentRow starts at -1, before the first column.
     */
    private int row = 0;
    private int currentRow = -1;
    private String[] cn;
    private int[] ct;
    private int[] cs;

    public ExternalDsColumnResultSet() {
    }

    public ExternalDsColumnResultSet(ExternalDsMetaData edm, ColumnInfo ci) {
        if (ci != null) {
            this.cn = ci.getColumnNames();
            this.ct = ci.getColumnTypes();
            this.cs = ci.getColumnSizes();
            // A null ColumnInfo leaves row at 0, so the first getNextRow returns false.
            this.row = this.cn.length;
        }
        this.edm = edm;
        this.currentRow = -1;
        if (Debug.isOn("EINT")) {
            Debug.println("Constructed [" + this + "] with " + this.row + " columns");
        }
    }

    public ExternalDsMetaData getMetaData() {
        return this.edm;
    }

    public void close() throws SQLException {
        this.row = 0;
        this.currentRow = -1;
        this.cn = null;
        this.ct = null;
        this.cs = null;
        if (Debug.isOn("EINT")) {
            Debug.println("Closed [" + this + "]");
        }
    }

    /**
     * Example with 3 columns: successive calls move the cursor to 0, 1 and 2, and the fourth call
     * returns false because 2 >= 3 - 1.
     */
    public boolean getNextRow() throws SQLException {
        if (this.currentRow >= this.row - 1) {
            return false;
        }
        this.currentRow++;
        return true;
    }

    /**
     * Needs a preceding getNextRow that returned true; with the cursor at -1 or after close, the
     * array access throws.
     */
    public String getColumnName() throws SQLException {
        if (Debug.isOn("EINT")) {
            Debug.println("ColumnName[" + this.currentRow + "] [" + this.cn[this.currentRow] + "] of [" + this + "]");
        }
        return this.cn[this.currentRow];
    }

    public int getColumnType() throws SQLException {
        if (Debug.isOn("EINT")) {
            Debug.println("ColumnType[" + this.currentRow + "] [" + this.ct[this.currentRow] + "] of [" + this + "]");
        }
        return this.ct[this.currentRow];
    }

    public int getColumnSize() throws SQLException {
        if (Debug.isOn("EINT")) {
            Debug.println("ColumnName[" + this.currentRow + "] [" + this.cs[this.currentRow] + "] of [" + this + "]");
        }
        return this.cs[this.currentRow];
    }
}
