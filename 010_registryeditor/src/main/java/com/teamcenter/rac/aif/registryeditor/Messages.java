package com.teamcenter.rac.aif.registryeditor;

import org.eclipse.osgi.util.NLS;

/**
 * Accessor for messages returning the internalized text that corresponds to the given messsage key.
 */
public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.teamcenter.rac.aif.registryeditor.messages_locale"; //$NON-NLS-1$

    /**
     * NLS fills each field from the bundle key of the same name, so fields and keys must match.
     */
    public static String RegistryEditor_SaveChangesQuestion;
    public static String RegistryEditor_SaveResource;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages() {}

}
