/*
 * Represents a named external data source adapter bound to a session and forwards its work to that
 * session's TCEintService: opening a connection, closing it and listing data source names. The two
 * static helpers look up an adapter by name through the service and read the configured adapter
 * names from preferences. Service failures are rethrown as SQLException carrying only the original
 * message. The exceptions are the no-license error code in getDsAdapter and any failure in
 * getAdapterNames, which surface as TCException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;

import java.sql.SQLException;
import java.util.Vector;

public class ExternalDsAdapter {
    private static final String EINT_DEBUG = "EINT";
    private static final String ADAPTER_NAMES_LIST = "EINT_adapter_names";
    private static final int EINT_no_license_error = 90028;
    private String myName;
    private TCEintService es;
    private TCSession session;
    private ExternalDsConnection edc;

    public ExternalDsAdapter() {
        if (Debug.isOn("EINT")) {
            Debug.println("Constructed [" + this + "] using no-args constructor");
        }
    }

    /**
     * If the session is null or fetching the service fails, es stays null and every later instance
     * call fails inside its try block, surfacing as SQLException.
     */
    public ExternalDsAdapter(String name, TCSession session) {
        this.myName = name;
        this.session = session;
        if (this.session != null) {
            try {
                this.es = this.session.getEintService();
            } catch (Exception ex) {
                Debug.printStackTrace(ex);
            }
        }
        if (Debug.isOn("EINT")) {
            Debug.println("Constructed [" + this + "] with name [" + name + "] session " + this.session);
        }
    }

    public TCSession getSession() {
        return this.session;
    }

    public ExternalDsConnection getConnection(String url, String user, String passwd) throws SQLException {
        try {
            // The returned connection is also kept in edc so that closeConnection knows which one
            // to close; a second call replaces it.
            this.edc = this.es.getConnection(this, url, user, passwd);
            return this.edc;
        } catch (Exception ex) {
            throw new SQLException(ex.getMessage());
        }
    }

    /**
     * Closes the connection from the latest getConnection and clears the name.
     * ExternalDsConnection.close reaches the adapter through this method.
     */
    void closeConnection() throws SQLException {
        try {
            this.es.closeConnection(this.edc);
            this.myName = null;
        } catch (Exception ex) {
            throw new SQLException(ex.getMessage());
        }
    }

    public String[] getDataSourceNames() throws SQLException {
        String[] dsResult = null;
        try {
            dsResult = this.es.getDataSourceNames(this);
            return dsResult;
        } catch (Exception ex) {
            throw new SQLException(ex.getMessage());
        }
    }

    public static ExternalDsAdapter getDsAdapter(TCSession session, String name) throws SQLException, TCException {
        ExternalDsAdapter dsResult = null;
        try {
            dsResult = session.getEintService().getDsAdapter(name);
            if (Debug.isOn(EINT_DEBUG)) {
                Debug.println("Got ExternalDsAdapter [" + dsResult + "] with name [" + name + "]");
            }
            return dsResult;
        } catch (Exception ex) {
            TCException tcex = new TCException(ex);
            // 90028 is the same value as EINT_no_license_error. That code escapes as TCException,
            // while any other failure, including a null session, becomes SQLException.
            if (tcex.getErrorCode() == 90028) {
                throw tcex;
            }
            throw new SQLException(ex.getMessage());
        }
    }

    public String getName() {
        return this.myName;
    }

    /**
     * Each entry of the EINT_adapter_names preference is itself a preference name, and that
     * preference's value is the adapter name. Example: the list {A, B} with A = "x" and B = ""
     * yields {"x"}. Null or empty values are skipped.
     */
    public static String[] getAdapterNames(TCSession session) throws TCException {
        int count;
        String[] dsArray = null;
        try {
            TCPreferenceService ps = session.getPreferenceService();
            String[] propValues = ps.getStringValues(ADAPTER_NAMES_LIST);
            Vector<String> v = new Vector<>(5);
            if (propValues != null) {
                count = 0;
                for (String s : propValues) {
                    String tmp = ps.getStringValue(s);
                    if (tmp != null && !tmp.isEmpty()) {
                        v.addElement(tmp);
                        count++;
                    }
                }
                // count equals the number of elements added, so the array is sized exactly and
                // toArray fills it in order.
                dsArray = new String[count];
                v.toArray(dsArray);
                if (Debug.isOn(EINT_DEBUG)) {
                    Debug.println("Got " + dsArray.length + " adapterNames: ");
                    for (int i = 0; i < dsArray.length; i++) {
                        Debug.println("    " + i + ". " + dsArray[i]);
                    }
                }
            }
        } catch (Exception ex) {
            throw new TCException("FAILED to get Adapter names");
        }
        // A missing preference list yields an empty array, never null.
        if (dsArray == null) {
            dsArray = new String[0];
        }
        return dsArray;
    }
}
