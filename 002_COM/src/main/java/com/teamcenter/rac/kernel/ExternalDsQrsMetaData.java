/*
 * Describes the result columns of one ExternalDsStatement by loading a ColumnInfo from the
 * statement's service on first use and caching it. Each getter makes sure the ColumnInfo is loaded
 * and reads one value for the given column from it. It logs that value when EINT debugging is on,
 * then returns it. Failures while loading and failures inside ColumnInfo both surface as
 * SQLException carrying the original message.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;

import java.sql.SQLException;

public class ExternalDsQrsMetaData {
    private ExternalDsStatement stm;
    private TCEintService es;
    private ColumnInfo md;

    public ExternalDsQrsMetaData() {
    }

    public ExternalDsQrsMetaData(ExternalDsStatement statement) {
        this.stm = statement;
        try {
            // The service is reached through the statement, connection, adapter and session. If
            // any step fails, es stays null and the first load throws SQLException.
            this.es = this.stm.getConnection().getAdapter().getSession().getEintService();
        } catch (Exception ex) {
            Debug.printStackTrace(ex);
        }
        if (Debug.isOn("EINT")) {
            Debug.println("Constructed [" + this + "]");
        }
    }

    /**
     * Loads once per successful result. A null result leaves md null, so the next call asks the
     * service again.
     */
    ColumnInfo getQrsMetaData() throws SQLException {
        try {
            if (this.md == null) {
                this.md = this.es.getQrsMetaData(this.stm);
            }
        } catch (Exception ex) {
            Debug.printStackTrace(ex);
            throw new SQLException(ex.getMessage());
        }
        return this.md;
    }

    public int getColumnCount() throws SQLException {
        if (this.md == null) {
            // Loads lazily. If the load yields null, the md call below throws, and the failure is
            // reported as SQLException.
            getQrsMetaData();
        }
        int result = 0;
        try {
            result = this.md.getColumnCount();
        } catch (Exception ex) {
            Debug.printStackTrace(ex);
            throw new SQLException(ex.getMessage());
        }
        if (Debug.isOn("EINT")) {
            Debug.println("ExternalDsQrsMetaData columnCount " + result);
        }
        return result;
    }

    /**
     * column is passed to ColumnInfo unchanged, so its numbering is whatever ColumnInfo uses.
     */
    public String getTableName(int column) throws SQLException {
        if (this.md == null) {
            getQrsMetaData();
        }
        String result = null;
        try {
            result = this.md.getTableName(column);
        } catch (Exception ex) {
            Debug.printStackTrace(ex);
            throw new SQLException(ex.getMessage());
        }
        if (Debug.isOn("EINT")) {
            Debug.println("ExternalDsQrsMetaData tableName [" + result + "] for column " + column);
        }
        return result;
    }

    public String getColumnName(int column) throws SQLException {
        if (this.md == null) {
            getQrsMetaData();
        }
        String result = null;
        try {
            result = this.md.getColumnName(column);
        } catch (Exception ex) {
            Debug.printStackTrace(ex);
            throw new SQLException(ex.getMessage());
        }
        if (Debug.isOn("EINT")) {
            Debug.println("ExternalDsQrsMetaData columnName [" + result + "] for column " + column);
        }
        return result;
    }

    /**
     * Same lazy load and error wrapping as the other getters; 0 is only the initial value before
     * the read.
     */
    public int getColumnType(int column) throws SQLException {
        if (this.md == null) {
            getQrsMetaData();
        }
        int result = 0;
        try {
            result = this.md.getColumnType(column);
        } catch (Exception ex) {
            Debug.printStackTrace(ex);
            throw new SQLException(ex.getMessage());
        }
        if (Debug.isOn("EINT")) {
            Debug.println("ExternalDsQrsMetaData columnType [" + result + "] for column " + column);
        }
        return result;
    }

    public int getColumnSize(int column) throws SQLException {
        if (this.md == null) {
            getQrsMetaData();
        }
        int result = 0;
        try {
            result = this.md.getColumnSize(column);
        } catch (Exception ex) {
            Debug.printStackTrace(ex);
            throw new SQLException(ex.getMessage());
        }
        if (Debug.isOn("EINT")) {
            Debug.println("ExternalDsQrsMetaData columnSize [" + result + "] for column " + column);
        }
        return result;
    }
}
