package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;

import org.apache.log4j.Logger;

/**
 * This class represents a saved query object in Teamcenter.
 */
public class TCComponentQuery extends TCComponent implements Comparable
{
    /**
     * constant String for the query_name property
     */
    public static String PROP_QUERY_NAME = "query_name";

    /**
     * constant String for the query_class property
     */
    public static String PROP_QUERY_CLASS = "query_class";

    /**
     * constant String for the display_query_flag property
     */
    public static String PROP_DISPLAY_QUERY_FLAG = "display_query_flag";

    /**
     * constant String for the query_flag property
     */
    public static String PROP_QUERY_FLAG = "query_flag";

    /**
     * constant String for the query domain
     */
    public static String QRY_DOMAIN_LOCAL = "0";

    public static String QRY_DOMAIN_REMOTE = "1";

    /**
     * These flags are compared as text with the query_flag property in getQueryResultType, so the
     * exact string matters: "8" matches, but "08" does not.
     */
    public static String QRY_RUN_BY_USER_EXIT = "8";

    public static String QRY_RUN_BY_USER_QUERY = "16";

    public static String QRY_RUN_BY_KEYWORD_SEARCH = "24";

    public static String QRY_RUN_BY_EINT_QUERY = "32";

    public static String QRY_RUN_BY_BOM_REP = "40";

    public static String QRY_RUN_BY_USAGEWC = "48";

    public static String QRY_RUN_BY_BLANK = "52";

    public static String QRY_LOCAL_PLUS_PROCESS = "56";

    public static String QRY_RUN_BY_USER_EXIT_BO = "64";

    public static String QRY_CREATED_BY_CALLBACK = "72";

    /**
     * Numeric codes kept separate from the string flags above; getQueryResultType does not use
     * them.
     */
    public static final short ENUM_QRY_RUN_BY_USER_EXIT = 1;

    public static final short ENUM_QRY_RUN_BY_EINT_EXIT = 4;

    public static String ADHOC_ICSCLASS_ENTRY = "$IMAN_classification";

    /**
     * Holds any object the caller attaches through setData; this class only stores it and returns
     * it.
     */
    private Object refObject;

    public TCComponentQuery()
    {
        super();
    }

    /**
     * Executes this query with the given select clauses and the given parameter
     * values.
     * 
     * @param selectClauses
     *            An array of select clauses.
     * @param entries
     *            An array of search box entries. Will be used to fill the
     *            parameter values of the query object.
     * @return TCComponent[] The query result.
     * @exception TCException
     *                Thrown when an error occurs.
     */
    public TCComponent[] execute(String[] selectClauses, String[] entries)
            throws TCException
    {
        // All execution is delegated to the type component, which must be a TCComponentQueryType;
        // any other type throws ClassCastException.
        return ((TCComponentQueryType) getTypeComponent()).execute( this,
                selectClauses, entries );
    }

    /**
     * Executes this query with the given select clauses and the given parameter
     * values and returns the result entries as contexts.
     * 
     * @param selectClauses
     *            An array of select clauses.
     * @param entries
     *            An array of search box entries. Will be used to fill the
     *            parameter values of the query object.
     * @return AIFComponentContext[] An array of query result entries.
     * @exception TCException
     *                Thrown when an error occurs.
     */
    public AIFComponentContext[] getExecuteResults(String[] selectClauses,
            String[] entries) throws TCException
    {
        return ((TCComponentQueryType) getTypeComponent()).getExecuteResults(
                this, selectClauses, entries );
    }

    /**
     * Executes this query with the given select clauses and the given parameter
     * values and returns the result entries as a context list.
     * 
     * @param selectClauses
     *            An array of select clauses.
     * @param entries
     *            An array of search box entries. Will be used to fill the
     *            parameter values of the query object.
     * @return TCComponentContextList A context list of query result entries.
     * @exception TCException
     *                Thrown when an error occurs.
     */
    public TCComponentContextList getExecuteResultsList(String[] selectClauses,
            String[] entries) throws TCException
    {
        return ((TCComponentQueryType) getTypeComponent()).getExecuteResultsList(
                this, selectClauses, entries );
    }

    /**
     * Executes this query with the given select clauses, the given parameter
     * values and the given components.
     * 
     * @param selectClauses
     *            An array of select clauses.
     * @param entries
     *            An array of search box entries. Will be used to fill the
     *            parameter values of the query object.
     * @param inodes
     *            The components to search in.
     * @return TCComponent[] The query result.
     * @exception TCException
     *                Thrown when an error occurs.
     */
    public TCComponent[] execute(String[] selectClauses, String[] entries,
            TCComponent[] inodes) throws TCException
    {
        return ((TCComponentQueryType) getTypeComponent()).execute( this,
                selectClauses, entries, inodes );
    }

    /**
     * Executes this query with the given select clauses, the given parameter
     * values and the given components and returns the result entries as
     * contexts.
     * 
     * @param selectClauses
     *            An array of select clauses.
     * @param entries
     *            An array of search box entries. Will be used to fill the
     *            parameter values of the query object.
     * @param inodes
     *            The components to search in.
     * @return AIFComponentContext[] An array of query result entries.
     * @exception TCException
     *                Thrown when an error occurs.
     */
    public AIFComponentContext[] getExecuteResults(String[] selectClauses,
            String[] entries, TCComponent[] inodes) throws TCException
    {
        return ((TCComponentQueryType) getTypeComponent()).getExecuteResults(
                this, selectClauses, entries, inodes );
    }

    /**
     * Executes this query with the given select clauses, the given parameter
     * values and the given components and returns the result entries as a
     * context list.
     * 
     * @param selectClauses
     *            An array of select clauses.
     * @param entries
     *            An array of search box entries. Will be used to fill the
     *            parameter values of the query object.
     * @param inodes
     *            The components to search in.
     * @return TCComponentContextList A context list of query result entries.
     * @exception TCException
     *                Thrown when an error occurs.
     */
    public TCComponentContextList getExecuteResultsList(String[] selectClauses,
            String[] entries, TCComponent[] inodes) throws TCException
    {
        return ((TCComponentQueryType) getTypeComponent()).getExecuteResultsList(
                this, selectClauses, entries, inodes );
    }

    /**
     * Executes this query and returns the result entries as a context list.
     * 
     * @param propNames
     *            the property names whose values we are interested.
     * @param values
     *            the parameter values of the query.
     * @param tags
     *            the uids to search in.
     * @return a context list of query result entries
     * @exception TCException
     *                Thrown when an error occurs.
     */
    public TCComponentContextList getExecuteResultsList(String[] propNames,
            String[] values, String[] tags) throws TCException
    {
        return ((TCComponentQueryType) getTypeComponent()).getExecuteResultsList(
                this, propNames, values, tags );
    }

    /**
     * The arguments are passed to the type component unchanged.
     */
    public TCComponent[] execute_tuples(String as[], String as1[], int ai[])
            throws TCException
    {
        return ((TCComponentQueryType) getTypeComponent()).execute_tuples( this,
                as, as1, ai );
    }

    /**
     * The noload variant returns uids rather than loaded components.
     */
    public String[] execute_tuples_noload(String as[], String as1[], int ai[])
            throws TCException
    {
        return ((TCComponentQueryType) getTypeComponent()).execute_tuples_noload_uids(
                this, as, as1, ai );
    }

    public TCComponent[] execute_tuples(String as[], String as1[],
            TCComponent atccomponent[], int ai[]) throws TCException
    {
        return ((TCComponentQueryType) getTypeComponent()).execute_tuples( this,
                as, as1, atccomponent, ai );
    }

    public String[] execute_tuples_noload(String as[], String as1[], String as2[],
            int ai[]) throws TCException
    {
        return ((TCComponentQueryType) getTypeComponent()).execute_tuples_noload_uids(
                this, as, as1, as2, ai );
    }

    /**
     * Gets the query's attribute clauses
     * 
     * @exception TCException
     *                Thrown when an error occurs.
     */
    public TCQueryClause[] describe() throws TCException
    {
        // Uses localized aliases.
        return describe( true );
    }

    /**
     * Gets the query clauses
     * 
     * @param localeFlag
     *            The locale flag - <code>true</code> if the the aliases should
     *            be localized; <code>false</code> otherwise.
     * @exception TCException
     *                Thrown when an error occurs.
     * @return The query clauses - may be <code>null</code>
     */
    public TCQueryClause[] describe(boolean localeFlag) throws TCException
    {
        TCQueryDefinition def = ((TCComponentQueryType) getTypeComponent()).describeDefinition(
                this, localeFlag );
        // Returns null, not an empty array, when there is no definition or it has no clauses, so
        // callers must check for null.
        if( def == null || def.getQueryClauses() == null
                || def.getQueryClauses().length < 1 )
        {
            return null;
        }
        return def.getQueryClauses();
    }

    /**
     * Gets the query definition
     * 
     * @param aliasFlag
     *            The alias flag - <code>true</code> if the the aliases for
     *            clause parameters and the query itself should be localized;
     *            <code>false</code> otherwise.
     * @exception TCException
     *                Thrown when an error occurs.
     * @return The query definition - may be <code>null</code>
     */
    public TCQueryDefinition describeDefinition(boolean aliasFlag)
            throws TCException
    {
        return ((TCComponentQueryType) getTypeComponent()).describeDefinition(
                this, aliasFlag );
    }

    /**
     * Gets the "Sort by" attribute names defined for this query object.
     * 
     * @return String[] An array of strings representing the "Sort by" attribute
     *         names as defined for this query object.
     * @exception TCException
     *                Thrown when an error occurs.
     */
    public String[] getSortPrefNames() throws TCException
    {
        return ((TCComponentQueryType) getTypeComponent()).getSortPrefNames( this );
    }

    /**
     * Returns the number of results the query gives for the given parameter
     * values.
     * 
     * @return int The count of the results of the query with the given
     *         parameter values.
     * @param queryParms
     *            The query parameter names.
     * @param entries
     *            The query parameter values.
     * @exception TCException
     *                Thrown when an error occurs.
     */
    public int count(String[] queryParms, String[] entries) throws TCException
    {
        return ((TCComponentQueryType) getTypeComponent()).count( this,
                queryParms, entries );
    }

    /**
     * Set the search constraints on where the query executes.
     * 
     * @param whereRun
     *            where the query runs.
     * @exception TCException
     *                Thrown when an error occurs.
     */
    public void setWhereRun(int whereRun) throws TCException
    {
        ((TCComponentQueryType) getTypeComponent()).setWhereRun( this, whereRun );
    }

    /**
     * Sets up for running a query in a BOM window.
     * 
     * @param bomwin
     *            The BOM window.
     * @exception TCException
     *                Thrown when an error occurs.
     */
    public void setUpBomWindow(TCComponentBOMWindow bomwin)
            throws TCException
    {
        ((TCComponentQueryType) getTypeComponent()).setUpBomWindow( this,
                bomwin );
    }
    
    /**
     * Sets the top line of the BOM structure the query runs in.
     * 
     * @param topItemRevision
     *            The top line of the BOM structure.
     * @param bomViewType
     *            The view type of the BOM structure.
     * @throws TCException
     *                Thrown when an error occurs.
     */
    public void setTopLine(TCComponentItemRevision topItemRevision, TCComponentViewType bomViewType)
        throws TCException
    {
        ((TCComponentQueryType)getTypeComponent()).setTopLine(this, topItemRevision, bomViewType);
    }
    
    /**
     * Returns the search box elements of this query.
     * 
     * @param queryType
     *            the query type
     * @param whereLoc
     *            the location
     * @param cachePath
     *            the cache path
     * @return TCComponentContextList the search box elements.
     * @exception TCException
     *                Thrown when an error occurs.
     */
    public TCComponentContextList getSearchElements(int queryType,
            String whereLoc, StringBuilder cachePath) throws TCException
    {
        return ((TCComponentQueryType) getTypeComponent()).getSearchElements(
                this, queryType, whereLoc, cachePath );
    }

    public void putAwayBomWindow() throws TCException
    {
        ((TCComponentQueryType) getTypeComponent()).putAwayBomWindow( this );
    }

    public void setData(Object obj)
    {
        refObject = obj;
    }

    public Object getData()
    {
        return refObject;
    }

	public TCComponentType getQueryResultType()
	{
        try
        {
			// All three properties are requested together before they are read one by one below.
			getProperties(new String[] { PROP_QUERY_CLASS, PROP_QUERY_FLAG, PROP_QUERY_NAME });
            String resultClass = getProperty(PROP_QUERY_CLASS);
            TCTypeService tcTypeService = getSession().getTypeService();
            TCComponentType tcComponentType;
            // Any exception from here on, including a null type, is logged and makes this method
            // return null.
            tcComponentType = tcTypeService.findPrimaryTypeByClass(resultClass);
            
            String resultType = null;
            // Checks run in order: a PublicationRecord class maps to "PublishedObject", then an
            // ICS class maps to "icm0", then for user-exit, EINT and user-exit BO flags the type
            // is derived from the query name. Otherwise the class's primary type is returned.
            if (tcComponentType.getName().equals("PublicationRecord"))
            {
                resultType =  "PublishedObject";
            }
            else if (TCICSClass.trimICSClassName(tcComponentType.getName()) != null)
            {
                //this is an ICS class
                resultType = "icm0";
            }
            else
            {
				String queryFlag = getProperty(PROP_QUERY_FLAG);
				if (QRY_RUN_BY_USER_EXIT.equals(queryFlag) || QRY_RUN_BY_EINT_QUERY.equals(queryFlag) || QRY_RUN_BY_USER_EXIT_BO.equals(queryFlag))
                {
                	String n = getProperty(PROP_QUERY_NAME);
                	// The derived name is at most 32 characters: up to 31 of the query name plus
                	// "_". "Find.Parts" becomes "Find_Parts_", and a 40-character name keeps its
                	// first 31 characters. Dots are replaced after truncation, so the length does
                	// not change.
                	if(n.length()<32)
                		n+="_";
                	else
                		n = n.substring(0,31) + "_";
                    resultType = n.replace('.', '_');
                }
            }

            if (resultType != null)
            {
                // The derived name must exist as a type in the session.
                return getSession().getTypeComponent(resultType);
            }
            else
            {
                return tcComponentType;
            }
        }
        catch (Exception e)
        {
        	Logger.getLogger(TCComponentQuery.class).error(e.getLocalizedMessage(), e);
            return null;
        }
    }    

    /**
     * compare the objects
     */
    public int compareTo(Object obj)
    {
        // Orders by the display string, not by query name. It accepts any object without a cast,
        // but a null argument throws NullPointerException.
        return toString().compareTo(obj.toString());
    }

}
