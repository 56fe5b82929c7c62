package com.sap.mw.jco;

import com.sap.mw.jco.util.AboutDialog;

/**
 * The About class instantiates and displays a small AWT window displaying the
 * SAP Java Connector version details and the library paths.
 * <p>
 * Some impressive information is provided, such as the API and the native
 * library version and an audit trail of the individual library locations at
 * runtime. This additional information may be used for diagnostic purposes when
 * configuration problems arise.
 */
public final class About extends AboutDialog {

    /**
     * Get the current SAP JCo API version number.
     */
    public static final String VERSION = "2.1.7 (2006-06-12)";

    private static final String NOT_FOUND = "Library not found";
    private static final String SYS_PATH = "System-defined path";

    /**
     * Instantiate an About dialog containing version library locations.
     */
    public About() {
        super("SAP Java Connector (JCo)");
        try {
            // Class.forName initializes each class before the property queries below. Any failure
            // is only printed, so the dialog still opens and shows fallback labels.
            Class.forName("com.sap.mw.jco.JCO").newInstance();
            Class.forName("com.sap.mw.jco.rfc.MiddlewareRFC").newInstance();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Every value starts as null, so anything that could not be retrieved shows a fallback
        // label instead of failing.
        String middleware_version = null;
        String libjrfc_version = null;
        String libjrfc_path = null;
        String librfc_numversion = null;
        String librfc_path = null;
        String libjco_path = null;
        String sap_codepage = null;
        String rfc_trace = null;
        String cpic_trace = null;
        // The first failing query ends this block, and all later values stay null.
        try {
            libjco_path = getOwnFilePath();
            middleware_version = JCO.getMiddlewareVersion();
            libjrfc_version = JCO.getMiddlewareProperty("jco.middleware.libjrfc_version");
            libjrfc_path = JCO.getMiddlewareProperty("jco.middleware.libjrfc_path");
            librfc_numversion = JCO.getMiddlewareProperty("jco.middleware.librfc_numversion");
            librfc_path = JCO.getMiddlewareProperty("jco.middleware.librfc_path");
            sap_codepage = JCO.getMiddlewareProperty("jco.middleware.librfc_sap_codepage");
            rfc_trace = JCO.getMiddlewareProperty("jco.middleware.librfc_rfc_trace");
            cpic_trace = JCO.getMiddlewareProperty("jco.middleware.librfc_cpic_trace");
        } catch (Throwable ex) {
            // Throw nothing
        } finally {
            // The sections are built in finally, so the dialog always gets them, even after a
            // failed query.
            Section versions = new Section("Versions");
            versions.addEntry("JCo API", VERSION);
            versions.addEntry("JCo middleware", (middleware_version == null) ? NOT_FOUND : middleware_version);
            versions.addEntry("JCo library", (libjrfc_version == null) ? NOT_FOUND : libjrfc_version); //$NON-NLS-1$
            versions.addEntry("RFC library", (librfc_numversion == null) ? NOT_FOUND : librfc_numversion);
            addSection(versions);
            versions = new Section("Paths");
            // A missing class path or RFC library path is shown as the system-defined path. A
            // missing JCo library path is shown as not found.
            versions.addEntry("JCo classes", (libjco_path == null) ? SYS_PATH : libjco_path);
    	    versions.addEntry("JCo library", (libjrfc_path == null) ? NOT_FOUND : libjrfc_path);
    	    versions.addEntry("RFC library", (librfc_path == null) ? SYS_PATH : librfc_path);
    	    addSection(versions);
    	    // Empty strings count as unset. The Environment section is added only when at least
    	    // one variable has a value.
    	    if (
                ((sap_codepage != null) && (sap_codepage.length() > 0)) || 
    	        ((rfc_trace != null) && (rfc_trace.length() > 0)) ||
    	        ((cpic_trace != null) && (cpic_trace.length() > 0))) {
               	versions = new Section("Environment");
                if ((sap_codepage != null) && (sap_codepage.length() > 0)) {
                   	versions.addEntry("SAP_CODEPAGE", sap_codepage);
                }              
                if ((rfc_trace != null) && (rfc_trace.length() > 0)) {
                    versions.addEntry("RFC_TRACE", rfc_trace);
                }
                if ((cpic_trace != null) && (cpic_trace.length() > 0)) {
                	versions.addEntry("CPIC_TRACE", cpic_trace);
                }
               	addSection(versions);
    	    }
		}
    }

    /**
     * Main method for instantiating the About dialog.
     * 
     * @param argv Command line parameters (are ignored).
     */
    public static void main(String[] argv) {
        new About().show(argv);
    }
}
