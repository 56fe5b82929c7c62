/*
 * Answers database-style metadata queries for one ExternalDsConnection: tables, index columns and
 * columns. Each query passes this object and the filter arguments to the TCEintService taken from
 * the connection's adapter session. Any service failure becomes an SQLException carrying the
 * original message.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;

import java.sql.SQLException;

public class ExternalDsMetaData {
    private ExternalDsConnection conn;
    private ExternalDsColumnResultSet edcr;
    private TCEintService es;

    public ExternalDsMetaData() {
    }

    public ExternalDsMetaData(ExternalDsConnection conn) {
        this.conn = conn;
        // If any step from the connection through the adapter and session fails, es stays null,
        // and every query then throws SQLException.
        try {
            this.es = this.conn.getAdapter().getSession().getEintService();
        } catch (Exception ex) {
            Debug.printStackTrace(ex);
        }
        if (Debug.isOn("EINT")) {
            Debug.println("Constructed [" + this + "]");
        }
    }

    public ExternalDsConnection getConnection() {
        return this.conn;
    }

    public ExternalDsTableResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
        ExternalDsTableResultSet dsResult = null;
        try {
            dsResult = this.es.getTables(this, catalog, schemaPattern, tableNamePattern, types);
            return dsResult;
        } catch (Exception ex) {
            throw new SQLException(ex.getMessage());
        }
    }

    /**
     * The arguments are passed to the service unchanged; none are checked here.
     */
    public ExternalDsIndexResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException {
        ExternalDsIndexResultSet idxResult = null;
        try {
            idxResult = this.es.getIndexInfo(this, catalog, schema, table, unique, approximate);
            return idxResult;
        } catch (Exception ex) {
            throw new SQLException(ex.getMessage());
        }
    }

    public ExternalDsColumnResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
        try {
            // The latest column result is kept in edcr, and each call replaces it.
            this.edcr = this.es.getColumns(this, catalog, schemaPattern, tableNamePattern, columnNamePattern);
            return this.edcr;
        } catch (Exception ex) {
            throw new SQLException(ex.getMessage());
        }
    }
}
