/*
 * Holds the localized validator message strings as public static fields. NLS fills them when the
 * class loads, from the messages_locale bundle, by matching each field name to a key.
 */
package com.teamcenter.rac.ui.commands.validators;

import org.eclipse.osgi.util.NLS;

public class Messages
    extends NLS
{
    private static final String BUNDLE_NAME = "com.teamcenter.rac.ui.commands.validators.messages_locale"; //$NON-NLS-1$

    public static String data_invalidCharacters;

    /**
     * Fields prefixed formated_ are MessageFormat patterns, which ValidateItemName fills from its
     * argument array.
     */
    public static String formated_nameContainsSomeInvalidCharacters;
    public static String formated_nameEndsWithSpace;
    public static String formated_nameExceedsSpecifiedLength;
    public static String formated_nameIsEmpty;
    public static String formated_nameIsEmptyAndRequired;
    public static String formated_nameStartsWithSpace;
    public static String formated_invalidURL;

    public static String generic_requiredFieldIsEmpty;

    static
    {
        // initialize resource bundle
        NLS.initializeMessages( BUNDLE_NAME, Messages.class );
    }


    private Messages()
    {
    }
}
