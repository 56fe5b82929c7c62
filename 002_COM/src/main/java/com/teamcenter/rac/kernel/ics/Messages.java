/*
 * Gives callers localized message texts through Eclipse NLS, so code reads a field such as
 * Messages.GCSCPDExceptionValueString_MSG directly instead of looking up a key at run time.
 */
package com.teamcenter.rac.kernel.ics;

import org.eclipse.osgi.util.NLS;

/**
 * Texts of the connection point mapping checks. Each public static String is filled at class load
 * from the bundle key of the same name.
 */
public class Messages extends NLS {
    /**
     * The fields must stay public, static and non-final, since NLS assigns them by reflection; a
     * field added here needs a key of the same name in the bundle, or it holds NLS's
     * missing-message text instead.
     */
    public static String GCSCPDExceptionAttributeMapping_MSG;
    public static String GCSCPDExceptionConnectionTypeUid_MSG;
    public static String GCSCPDExceptionLessMappingsThanMappedAttributes_MSG;
    public static String GCSCPDExceptionMappingExpressionIncomplete_MSG;
    public static String GCSCPDExceptionMappingExpressionNotRecognized_MSG;
    public static String GCSCPDExceptionMappingFormatLosesDigits_MSG;
    public static String GCSCPDExceptionMappingFormatLosesPrecision_MSG;
    public static String GCSCPDExceptionMappingFormatMismatch_MSG;
    public static String GCSCPDExceptionMappingFormatSignedToUnsigned_MSG;
    public static String GCSCPDExceptionMappingFormatStringToNonString_MSG;
    public static String GCSCPDExceptionMappingFormatStringTooLong_MSG;
    public static String GCSCPDExceptionMappingFormatSubstringIndexOneGreaterIndexTwo_MSG;
    public static String GCSCPDExceptionMappingFormatSubstringIndexOneTooHigh_MSG;
    public static String GCSCPDExceptionMappingFormatSubstringIndexOneTooLow_MSG;
    public static String GCSCPDExceptionMappingFormatSubstringIndexTwoTooHigh_MSG;
    public static String GCSCPDExceptionMappingFormatSubstringIndexTwoTooLow_MSG;
    public static String GCSCPDExceptionMappingFormatSubstringTooLong_MSG;
    public static String GCSCPDExceptionMappingFormat_MSG;
    public static String GCSCPDExceptionMappingKeyLOV_MSG;
    public static String GCSCPDExceptionMappingSourceAttributeInvalid_MSG;
    public static String GCSCPDExceptionMappingValue_MSG;
    public static String GCSCPDExceptionMoreMappingsThanMappedAttributes_MSG;
    public static String GCSCPDExceptionSourceMappingAttributeNotInClass_MSG;
    public static String GCSCPDExceptionValueInteger_MSG;
    public static String GCSCPDExceptionValueNotInteger_MSG;
    public static String GCSCPDExceptionValueNotReal_MSG;
    public static String GCSCPDExceptionValueReal_MSG;
    public static String GCSCPDExceptionValueStringTooLong_MSG;
    public static String GCSCPDExceptionValueString_MSG;
    /**
     * As with the other fields, renaming one of these also means renaming its bundle key, since
     * the match is by exact name.
     */
    public static String GCSConnectionPointDefinition_MappingLocalizedToNonLocalizedAttribute_MSG;
    public static String GCSConnectionPointDefinition_MappingLocalizedToNonLocalizedAttribute_TITLE;

    /**
     * NLS resolves this base name to messages_locale.properties in this package, and tries
     * locale-suffixed variants of that file first for the current locale.
     */
    private static final String BUNDLE_NAME = "com.teamcenter.rac.kernel.ics.messages_locale"; //$NON-NLS-1$

    static {
        // Runs once, when the class is first used, so every field is filled before any caller can
        // read it.
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * The class only holds static fields, so it is never instantiated.
     */
    private Messages() {}
}
