/*
 * Holds the login details for one external data source connection opened through an
 * ExternalDsAdapter. It hands out the metadata and statement objects that work on that connection.
 * The service is taken from the adapter's session at construction. Metadata is fetched from the
 * service once and cached, while each createStatement builds a new statement. Closing goes back
 * through the adapter.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;

import java.sql.SQLException;

public class ExternalDsConnection {
    private ExternalDsAdapter adapter = null;
    private TCEintService es = null;
    private ExternalDsStatement eds = null;
    private String user = null;
    private String url = null;
    private String passwd = null;
    private ExternalDsMetaData edm = null;

    public ExternalDsConnection() {
    }

    public ExternalDsConnection(ExternalDsAdapter adapter, String url, String user, String passwd) {
        this.adapter = adapter;
        this.url = url;
        this.user = user;
        this.passwd = passwd;
        // If the adapter is null or the lookup fails, es stays null, and getMetaData then fails
        // with SQLException.
        if (this.es == null && this.adapter != null) {
            try {
                this.es = this.adapter.getSession().getEintService();
            } catch (Exception ex) {
                Debug.printStackTrace(ex);
            }
        }
        if (Debug.isOn("EINT")) {
            Debug.println("Constructed [" + this + "]");
        }
    }

    public ExternalDsAdapter getAdapter() {
        if (Debug.isOn("EINT")) {
            Debug.println("Adapter [" + this.adapter + "] of connection [" + this + "]");
        }
        return this.adapter;
    }

    /**
     * The order is fixed as url, user, password. The method is package-private, so only
     * same-package code can call it.
     */
    String[] loginInfo() {
        String[] info = new String[3];
        info[0] = this.url;
        info[1] = this.user;
        info[2] = this.passwd;
        return info;
    }

    /**
     * Delegates to the adapter, which closes the connection it stored from its latest
     * getConnection and clears its own name.
     */
    public void close() throws SQLException {
        try {
            this.adapter.closeConnection();
        } catch (Exception ex) {
            Debug.printStackTrace(ex);
            throw new SQLException(ex.getMessage());
        }
        if (Debug.isOn("EINT")) {
            Debug.println("Closed [" + this + "]");
        }
    }

    public ExternalDsMetaData getMetaData() throws SQLException {
        try {
            // Only the first call asks the service; once a non-null result is cached, later calls
            // return it.
            if (this.edm == null) {
                this.edm = this.es.getMetaData(this);
            }
        } catch (Exception ex) {
            Debug.printStackTrace(ex);
            throw new SQLException(ex.getMessage());
        }
        if (Debug.isOn("EINT")) {
            Debug.println("Metadata [" + this.edm + "] of connection [" + this + "]");
        }
        return this.edm;
    }

    public ExternalDsStatement createStatement() throws SQLException {
        // Each call returns a new statement; eds holds only the latest one.
        this.eds = new ExternalDsStatement(this);
        if (Debug.isOn("EINT")) {
            Debug.println("ExternalDsStatement [" + this.eds + "] of connection [" + this + "]");
        }
        return this.eds;
    }
}
