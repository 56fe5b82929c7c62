/*
 * Loads the localized EVM calculation strings from the messages_locale bundle into its static
 * fields when the class is first used.
 */
package com.teamcenter.rac.schedule.commands.evmcalculations;

import org.eclipse.osgi.util.NLS;

/**
 * Externalized strings
 */
public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.teamcenter.rac.schedule.commands.evmcalculations.messages_locale"; //$NON-NLS-1$
    /**
     * NLS fills each field from the bundle key with the same name, so renaming a field needs the
     * same change in the bundle.
     */
    public static String EVMCalculationsHandler_EvmCalculation;
    public static String EVMCalculationsHandler_EvmCalculationsIgnoreProxies;
    public static String EVMCalculationsHandler_EvmCantCalculateProxy;
    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages() {}
}
