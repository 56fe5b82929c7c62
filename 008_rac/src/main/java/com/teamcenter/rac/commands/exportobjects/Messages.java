/*
 * Holds the display texts of the export dialog and handler as public static strings. They are
 * filled once from the package's message bundle when the class is first used. NLS matches each
 * field by name to a key in the bundle, so a field and its key must be renamed together. The class
 * has only static members and no instances.
 */
package com.teamcenter.rac.commands.exportobjects;

import org.eclipse.osgi.util.NLS;

/**
 * Texts of this package, loaded from the messages bundle beside it. Each public static field gets
 * the text of the key with the same name; NLS marks a missing key in the text.
 */
public class Messages extends NLS
{
    /**
     * The base name of the bundle; NLS looks for the matching properties files in this package.
     */
    private static final String BUNDLE_NAME = "com.teamcenter.rac.commands.exportobjects.messages"; //$NON-NLS-1$

    /**
     * These fields are assigned by NLS.initializeMessages through reflection. Without a matching
     * key, a field holds a text that NLS marks as missing, not null.
     */
    public static String ExportToPLMXMLDialogSWT_Apply;
    public static String ExportToPLMXMLDialogSWT_Cancel;
    public static String ExportToPLMXMLDialogSWT_ExportToPLMXMLWithDIPA;
    public static String ExportToPLMXMLDialogSWT_OK;
    public static String ExportToPLMXMLDialogSWT_TITLE;
    public static String ExportToPLMXMLDialogSWT_asyncExpReq_TIP;
    public static String ExportToPLMXMLDialogSWT_asyncExport;
    public static String ExportToPLMXMLDialogSWT_browse_TIP;
    public static String ExportToPLMXMLDialogSWT_confirmExtension_MSG;
    public static String ExportToPLMXMLDialogSWT_confirmExtension_TITLE;
    public static String ExportToPLMXMLDialogSWT_errorInSettings_TITLE;
    public static String ExportToPLMXMLDialogSWT_errorNoLanguages;
    public static String ExportToPLMXMLDialogSWT_errorNoLanguages_TITLE;
    public static String ExportToPLMXMLDialogSWT_exportContext;
    public static String ExportToPLMXMLDialogSWT_exportDirectory;
    public static String ExportToPLMXMLDialogSWT_exportFileName;
    public static String ExportToPLMXMLDialogSWT_exportRevisionRule;
    /**
     * Any placeholders in a text are filled in by the caller, for example with NLS.bind.
     */
    public static String ExportToPLMXMLDialogSWT_exportStatusMsg;
    public static String ExportToPLMXMLDialogSWT_invalidFileName_MSG;
    public static String ExportToPLMXMLDialogSWT_languageSelection;
    public static String ExportToPLMXMLDialogSWT_languageSelection_TIP;
    public static String ExportToPLMXMLDialogSWT_languages;
    public static String ExportToPLMXMLDialogSWT_objectList;
    public static String ExportToPLMXMLDialogSWT_revisionRule_TIP;
    public static String ExportToPLMXMLDialogSWT_unsavedPSEEdits_MSG;
    public static String ExportToPLMXMLDialogSWT_unsavedPSEEdits_TITLE;
    public static String ExportToPLMXMLDialogSWT_viewPlmxmlFile;
    public static String ExportToPLMXMLDialogSWT_viewPlmxmlFile_TIP;
    public static String ExportToPLMXMLHandler_errorType;
    public static String ExportToPLMXMLHandler_noAttachedObject;
    public static String ExportToPLMXMLHandler_noObjectsSelected;

    /**
     * This block runs when the class is first loaded, before any field can be read, so callers
     * never see the fields unset.
     */
    static
    {
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private, since the class is only a holder of static texts.
     */
    private Messages()
    {
    }
}
