package com.teamcenter.rac.designcontext.util;

import org.eclipse.osgi.util.NLS;

/**
 * Texts of this package, loaded from the messages bundle beside it. Each public static field gets
 * the text of the key with the same name; NLS marks a missing key in the text.
 */
public class Messages extends NLS
{
    private static final String BUNDLE_NAME = "com.teamcenter.rac.designcontext.util.messages"; //$NON-NLS-1$

    public static String CLASSIFICATION;
    public static String FORM_ATTRIBUTES;
    public static String ISearchParameter_One_or_more_values;
    public static String InClassSearchParameter_UnctsSize_should_match_ValuesSize;
    public static String ItemAttributeSearchParameter_NumberofNames_should_match_values;
    public static String ItemAttributeSearchParameter_Resultsname_not_found;
    public static String OCCURRENCENOTES;
    public static String PROXIMITY_SEARCH;
    public static String RDVUtilities_criteriaInterpretError;
    public static String RDVUtilities_ogNotLoadedError;
    public static String RDVUtilities_proximityInterpretMsg;
    public static String RDVUtilities_proximityPartNotFoundError;
    public static String RDVUtilities_savedQueryNotFoundError;
    public static String RDVUtilities_structureNotLoadedError;
    public static String REF_OBJECTS;

    static
    {
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages()
    {
    }
}
