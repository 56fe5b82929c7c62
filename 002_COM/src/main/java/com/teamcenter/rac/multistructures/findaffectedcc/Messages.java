/*
 * Holds the localized strings used by the find dialogs and helpers as static fields. The NLS
 * loader fills them from the messages_locale bundle when the class is first loaded.
 */
package com.teamcenter.rac.multistructures.findaffectedcc;

import org.eclipse.osgi.util.NLS;

/**
 * Each public static String field receives the bundle value whose key equals the field's name, so
 * a renamed field needs a renamed key.
 */
public class Messages extends NLS
{
    private static final String BUNDLE_NAME = "com.teamcenter.rac.multistructures.findaffectedcc.messages_locale"; //$NON-NLS-1$
    public static String FindAffectedHelper_Finding_Affected_CCs;
    public static String FindAffectedCCsDialog_Close;
    public static String FindAffectedCCsDialog_Find;
    public static String FindAffectedCCsDialog_Load;
    public static String FindAffectedCCsDialog_Name;
    public static String FindAffectedCCsDialog_Title;
    public static String FindAffectedHandler_Could_Not_Find_CCs_Msg;
    public static String FindAffectedHandler_Could_Not_Find_CCs_Title;

    public static String FindCPCsDialog_Title;
    public static String FindAffectedHandler_Could_Not_Find_CPCs_Msg;
    public static String FindAffectedHandler_Could_Not_Find_CPCs_Title;

    public static String FindAffectedHelper_Finding_CPCs;
    /**
     * This runs once when the class is first used, so the fields are filled before any code reads
     * them.
     */
    static
    {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * The private constructor keeps the class from being instantiated; it is used only through its
     * static fields.
     */
    private Messages()
    {
    }
}
