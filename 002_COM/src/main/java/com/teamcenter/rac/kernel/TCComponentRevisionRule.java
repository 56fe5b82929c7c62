package com.teamcenter.rac.kernel;

import com.ralmeno.services.loose.configfiltercriteria.EffectivityManagementService;
import com.ralmeno.services.loose.configfiltercriteria._2011_06.EffectivityManagement;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.soa.client.model.ModelObject;

import org.apache.log4j.Logger;

/**
 *  Represents a Revision Rule object.  A Revision Rule is an ordered list of revision rule entries.
 * Revision Rule entries represent status rules, overrides or effectivities.
 * <P>
 * Individual revision rule entries within a Revision rule are returned as
 * instances of
 * {@link com.teamcenter.rac.kernel.RevisionRuleEntry}.  These may be
 * queried using 
 * {@link #getEntries()} method or removed using
 * {@link #removeEntry(RevisionRuleEntry)}.
 * <P>
 * To determine the type of elements in the Revision Rule use 
 * {@link com.teamcenter.rac.kernel.RevisionRuleEntry#getType()}.
 * <P>
 * All Revision Rules of a session may be obtained by using
 * {@link #listAllRules(TCSession)}.
 *
 */
public class TCComponentRevisionRule extends TCComponent implements IEffectivityInfo, Comparable <TCComponentRevisionRule>
{
	/**
	 * Used where methods catch a TCException and fall back to a default value instead of
	 * propagating it.
	 */
	private static final Logger logger = Logger.getLogger(TCComponentRevisionRule.class);
	
    public static final int NULL_UNIT_NUMBER = -1;


    /**
     * A revision rule has no children of its own; this always returns null.
     *
     * @see com.teamcenter.rac.aif.kernel.AIFComponentContext
     *
     */
    @Override
    public AIFComponentContext[] getChildren() throws TCException
    {
        // Returns null rather than an empty array, so callers must check for null before
        // iterating.
        return null;
    }


    /**
     * The children list is always considered loaded, since there are no children.
     */
    @Override
    public boolean isChildrenListLoaded()
    {
        return true;
    }


    /**
     * This class is just a pair of objects consisting of:
     * <OL>
     * <LI> an {@link TCComponentItemRevision} representing the revision
     *      found to match the {@link com.teamcenter.rac.kernel.TCComponentRevisionRule}; and
     *  <LI> a human-readable String describing how this revision was found.
     * </OL>
     * In order to obtain such a pair, use
     * <A HREF="TCComponentRevisionRule.html#configuredRevision(com.teamcenter.rac.kernel.TCComponentItem)">
     * TCComponentRevisionRule.configuredRevision()</A>, which returns one of these.
     *
     *
     */
    public static class RevRuleConfiguration
    {
        /**
         * Both fields are public and mutable. The constructor is package-private, so only code in
         * this package, such as the type's configuredRevision, builds these pairs.
         */
        public TCComponentItemRevision rev;
        public String                  howConfigured;


        /**
         * Creates a new RevRuleConfiguration
         * @param       rev
         *              the item revision of the configuration
         * @param       howConfigured
         *              text description of the configuration
         */
        RevRuleConfiguration(TCComponentItemRevision rev, String howConfigured)
        {
            this.rev = rev;
            this.howConfigured = howConfigured;
        }
    }



    /**
     * Given a <A HREF="TCComponentItem.html#TCComponentItem">TCComponentItem</A>, return the
     * revision which matches
     * the revision rule, along with a human-readable string describing
     * <I>how</I> the revision was found.
     *
     */
    public RevRuleConfiguration configuredRevision(TCComponentItem item) throws TCException
    {
        // Rule operations delegate to the type component, which holds the server stub. This class
        // keeps only the caches declared below.
        TCComponentRevisionRuleType type = (TCComponentRevisionRuleType) getTypeComponent();
        return type.configuredRevision( this, item);
    }


    /**
     * Creates a new Revision Rule which is a copy of this one under the given name.
     *
     * @param newName The name to give to the copy.
     * @return Returns the new rule.
     *
     * @exception com.teamcenter.rac.kernel.TCException Thrown if Copy failed.
     */
    public TCComponentRevisionRule copy(String newName)
            throws TCException {
        TCComponentRevisionRuleType type = (TCComponentRevisionRuleType) getTypeComponent();
        return type.copy( this, newName);
    }


    /**
     *
     *  Makes this Revision Rule a copy of the given rule.
     *
     * @param copyFrom  The rule to copy into this rule, losing any previous contents of this rule.
     *
     * @exception com.teamcenter.rac.kernel.TCException Thrown if operation failed.
     */
    public void cloneInstance(TCComponentRevisionRule copyFrom) throws TCException
    {
        TCComponentRevisionRuleType type = (TCComponentRevisionRuleType) getTypeComponent();
        type.cloneInstance( this, copyFrom);
    }


    /**
     *  Checks if override is defined.
     *
     * @return  true if an Override is defined for this rule.
     */
    public boolean isOverrideDefined()
    {
    	// A TCException while reading the entries is logged, and false is returned. A false result
    	// therefore means either that no type 2 entry exists or that the lookup failed. getEntries
    	// also refreshes m_entries as a side effect.
    	boolean isd = false;
        try
        {
            RevisionRuleEntry entryArray[] = getEntries();
            RevisionRuleEntry arrayOfRevisionRuleEntry[];
            int k = (arrayOfRevisionRuleEntry = entryArray).length;
            for( int j = 0; j < k; j++)
            {
                RevisionRuleEntry entry = arrayOfRevisionRuleEntry[j];
                // One matching entry is enough, so the loop stops at the first one.
                if( entry.getType() == 2)
                {
                    isd = true;
                    break;
                }
            }
        }
        catch( TCException e)
        {
        	logger.error(e.getClass().getName(), e);
        }
        return isd;
    }


    /**
     * Checks if override is empty
     *
     * @return   true if this rule has an Override but it is determined to be empty.
     */
    public boolean isOverrideEmpty()
    {
    	// As in isOverrideDefined, a failure to read the entries is logged and reported as false.
    	boolean isEmpty = false;
        try
        {
            RevisionRuleEntry entryArray[] = getEntries();
            RevisionRuleEntry arrayOfRevisionRuleEntry[];
            int k = (arrayOfRevisionRuleEntry = entryArray).length;
            for( int n = 0; n < k; n++)
            {
                RevisionRuleEntry entry = arrayOfRevisionRuleEntry[n];
                if( entry.getType() == 2)
                {
                    // Each type 2 entry is checked in turn. The first one with no "folder" related
                    // component ends the loop with true. If every type 2 entry has a folder, the
                    // result stays false.
                    TCComponent rr = entry.getTCComponent().getRelatedComponent("folder");
                    if( rr == null)
                    {
                        isEmpty = true;
                        break;
                    }
                }
            }
        }
        catch( TCException e)
        {
        	logger.error(e.getClass().getName(), e);
        }
        return isEmpty;
    }

    /**
     * Read from the logical property only once and kept until clearCache resets it. A Boolean is
     * used so that null can mean the value has not been read yet.
     */
    private Boolean userVisible = null;
    public boolean isUserVisible () throws TCException
    {
        if(userVisible == null)
            userVisible = (getLogicalProperty("user_visible")) ? Boolean.TRUE : Boolean.FALSE;
        return userVisible.booleanValue ();
    }

    /**
     * Read and cached in the same way as userVisible, and reset by clearCache.
     */
    private Boolean isSuppressedRule = null;
    public boolean isSuppressed () throws TCException
    {
        if(isSuppressedRule == null)
            isSuppressedRule = (getLogicalProperty("suppressed"))? Boolean.TRUE : Boolean.FALSE;
        return isSuppressedRule.booleanValue ();
    }


    /**
     *  Get the Effectivity information for this rule.
     *  Only uses cached data, so doesn't do a server round trip if the data is already cached.
     *
     * @return  a String containing all the effectivities.
     * @see #toStringEffectivityOnly
     * @exception com.teamcenter.rac.kernel.TCException Thrown if getEntries failed.
     */
    public String toStringCachedEffectivityOnly() throws TCException
    {
        // Without cached entries, fetch them from the server.
        return m_entries == null ? toStringEffectivityOnly() : toStringEffectivityOnly( m_entries);
    }


    /**
     *  Get the Effectivity information for this rule.
     *
     * @return  a String containing all the effectivities.
     * @see #toStringCachedEffectivityOnly
     * @exception com.teamcenter.rac.kernel.TCException Thrown if getEntries failed.
     */
    public String toStringEffectivityOnly() throws TCException
    {
    	// Always fetches the entries from the server, which also replaces the m_entries cache.
    	return toStringEffectivityOnly( getEntries());
    }

    /**
     * Only entries of type 3 or 4 contribute. Each entry's text is followed by a space, so entries
     * "A" and "B" give "A B ", with a trailing space. When entries is null or nothing matches, the
     * registry's "notSpecified" text is returned.
     */
    private String toStringEffectivityOnly( RevisionRuleEntry[] entries) throws TCException
    {
    	Registry reg = Registry.getRegistry(this);
    	String ee = "";
    	String e;

    	if(entries != null)
	        for( RevisionRuleEntry entry : entries)
	            if( entry.getType() == 3 || entry.getType() == 4)
	            {
	            	e = entry.toString();
	                ee = ee.concat( e + " ");
	            }

    	if( ee.length() == 0)
        	ee = ee.concat( reg.getString("notSpecified"));

    	return ee;
    }

    /**
     *  Get the revision rule name and the Effectivity information for this rule.
     *  The effectivity info follows the revision rule name, separated by the
     *  registry's "effectivity" label.
     *
     * @return  a String containing the name and all the effectivities, or null if getEntries failed.
     * @see #toStringEffectivityOnly
     */
    public String toStringWithEffectivity()
    {
    	Registry reg = Registry.getRegistry(this);
    	// The label is padded with spaces. For example, name "R1", label "Eff" and entry "X" give
    	// "R1 Eff X ".
    	String effName = " " + reg.getString("effectivity") + " ";
    	try
    	{
    	    return toString() + effName + toStringEffectivityOnly();
    	}
    	catch(TCException ex)
    	{
    	    logger.error(ex.getClass().getName(), ex);
    	}

    	// Reached only after a TCException, so callers must handle a null result.
    	return null;
    }


    /**
     *  Gets whether this <CODE>RevisionRule</CODE> is equivalent to another <CODE>RevisionRule</CODE>
     * @param  rule  The <CODE>TCComponentRevisionRule</CODE> to compare against.
     * @return       a <CODE>boolean</CODE> denoting equivalence.
     */
    public boolean isEquivalentPlusDateAndOrUnitNo(TCComponentRevisionRule rule) throws TCException
    {
        TCComponentRevisionRuleType type = (TCComponentRevisionRuleType) getTypeComponent();
        return type.isEquivalentPlusDateAndOrUnitNo( this, rule);
    }


    /**
     * Same server check as isEquivalentPlusDateAndOrUnitNo. This method only forwards the call.
     */
    public boolean isEquivalent(TCComponentRevisionRule rule) throws TCException
    {
        return isEquivalentPlusDateAndOrUnitNo( rule);
    }


    /**
     * Holds the result of the last getEntries call and is null until the first call.
     * toStringCachedEffectivityOnly and clearCache read it.
     */
    private RevisionRuleEntry m_entries[];


    /**
     *  Gets this rule's entries.
     * @return a RevisionRuleEntry array which specifies the settings within this rule.
     * @exception com.teamcenter.rac.kernel.TCException Thrown if get failed.
     */
    public RevisionRuleEntry[] getEntries() throws TCException
    {
        TCComponentRevisionRuleType type = (TCComponentRevisionRuleType) getTypeComponent();
        // Every call overwrites the cache with a fresh array from the server.
        m_entries  = type.getEntries( this);
        return m_entries;
    }


    /**
     *  Clear cached data in this object
     */
    @Override
    public void clearCache()
    {
        userVisible = null;
        isSuppressedRule = null;
        m_effectivityExpression = null;
        // Only entries fetched so far can be cleared. m_entries itself is not reset here, so
        // toStringCachedEffectivityOnly keeps using this array after clearCache.
        if (m_entries != null)
        {
        	// Also clear the cache of each entry's component.
            for (RevisionRuleEntry rule: m_entries)
            	rule.getTCComponent().clearCache();
        }
        super.clearCache();
    }

    // ///////////////////////////////////////////////
    // All the Methods below go to Type Component ////
    // ///////////////////////////////////////////////

    /**
     *  Gets all the Revision Rules this <CODE>TCSession</CODE> has access to.
     *
     * @param  iSession  the <CODE>TCSession</CODE>
     * @return           an array of <CODE>RevisionRule</CODE> Components.
     * @exception com.teamcenter.rac.kernel.TCException Thrown if list failed.
     */
    public static TCComponentRevisionRule[] listAllRules(TCSession iSession) throws TCException
    {
        TCComponentType revisionRuleType = iSession.getTypeComponent("RevisionRule");
        TCComponent[] allRuleComponents  = revisionRuleType.extent(true);
        // The elements are copied one by one because a TCComponent[] cannot be cast to a
        // TCComponentRevisionRule[]. Each element cast assumes the instance is a revision rule.
        TCComponentRevisionRule[] allRules = new TCComponentRevisionRule[allRuleComponents.length];
        for( int i = 0; i < allRuleComponents.length; i++)
            allRules[i] = (TCComponentRevisionRule) allRuleComponents[i];
        return allRules;
    }


    /**
     * Create an entry and return it. Does not add the entry to this rule.
     * @return RevisionRuleEntry a user must add a useful entry to the revision rule.
     * A user may want to then modify the entry before adding it.
     * @exception com.teamcenter.rac.kernel.TCException Thrown if create failed.
     */
    public RevisionRuleEntry createEntry(int arrayIndex) throws TCException
    {
        // The new entry is not part of this rule until it is passed to addEntry or insertEntry.
        return ((TCComponentRevisionRuleType) getTypeComponent()).createEntry( arrayIndex);
    }


    /**
     * Adds a possibly modified entry to the end of the revision rule.
     */
    public void addEntry(RevisionRuleEntry e) throws TCException
    {
        ((TCComponentRevisionRuleType) getTypeComponent()).addEntry( this, e);
    }


    /**
     *  Replaces an entry with another entry in the revision rule.
     * @param  oldentry     the <CODE>RevisionRuleEntry</CODE> to be replaced.
     * @param  newentry     the <CODE>RevisionRuleEntry</CODE> to put in the place of oldentry.
     * @exception com.teamcenter.rac.kernel.TCException Thrown if replace failed.
     */
    public void replaceEntry(RevisionRuleEntry oldentry, RevisionRuleEntry newentry) throws TCException
    {
        ((TCComponentRevisionRuleType) getTypeComponent()).replaceEntry( this, oldentry, newentry);
    }


    public void insertEntry(RevisionRuleEntry tobeinserted, RevisionRuleEntry before) throws TCException
    {
        ((TCComponentRevisionRuleType) getTypeComponent()).insertEntry( this, tobeinserted, before);
    }


    public void removeEntry(RevisionRuleEntry e) throws TCException
    {
        ((TCComponentRevisionRuleType) getTypeComponent()).removeEntry( this, e);
    }


    /**
     *  Moves a <CODE>RevisionRuleEntry</CODE> one position up in the <CODE>RevisionRule</CODE>.
     *
     */
    public void moveUp(RevisionRuleEntry e) throws TCException
    {
        ((TCComponentRevisionRuleType) getTypeComponent()).moveUp( this, e);
    }


    /**
     *  Moves a <CODE>RevisionRuleEntry</CODE> one position down in the <CODE>RevisionRule</CODE>.
     *
     */
    public void moveDown(RevisionRuleEntry e) throws TCException
    {
        ((TCComponentRevisionRuleType) getTypeComponent()).moveDown( this, e);
    }


    /**
     * set the Intent property of the Revision Rule.
     *
     * @param   intents     An array of <CODE>TCComponent</CODE>.
     * @exception com.teamcenter.rac.kernel.TCException Thrown if set failed.
     */
    public void setIntents(TCComponent intents[]) throws TCException
    {
        ((TCComponentRevisionRuleType) getTypeComponent()).setIntents( this, intents);
    }


    /*
     * Obtains all the group members of a group entry.
     * @param e     the group entry whose members are requested.
     * @return      the member entries of the group.
     */
    RevisionRuleEntry[] getGroupEntries(RevisionRuleEntry e) throws TCException
    {
        // The group helpers are package-private and are reached only through RevisionRuleEntry
        // code in this package.
        return ((TCComponentRevisionRuleType) getTypeComponent()).getGroupEntries( e);
    }


    void groupAddEntry(RevisionRuleEntry group, RevisionRuleEntry member) throws TCException
    {
        ((TCComponentRevisionRuleType)getTypeComponent()).groupAddEntry( group, member);
    }


    void groupRemoveEntry(RevisionRuleEntry group, RevisionRuleEntry member) throws TCException
    {
        ((TCComponentRevisionRuleType) getTypeComponent()).groupRemoveEntry( group, member);
    }

    private EffectivityExpression m_effectivityExpression;

    /**
     * See {@link IEffectivityInfo#getEffectivityInfo()}
     */
    @Override
    public EffectivityExpression getEffectivityInfo() throws TCException
    {
        // Returns the cached value without a server call. clearCache resets the cache, and
        // setEffectivityInfo replaces it.
        if(m_effectivityExpression != null)
            return m_effectivityExpression;

        ModelObject[] objs = {this};
        // Only this rule is sent, so index 0 of effectivityCriteria holds its result.
        EffectivityManagement.RevRuleEffectivityCriteriaResponse response = getEffectivityService().getRevRuleEffectivityCriteria(objs, 0, 0, 0, "", "", "");
        SoaUtil.checkPartialErrors(response.serviceData);
        EffectivityManagement.ConfigFormula configFormula = response.effectivityCriteria[0].primaryEffectivity;
        
        // A missing or empty formula caches an empty expression, so later calls skip both server
        // requests.
        if(configFormula == null || configFormula.formula.isEmpty())
        {
            m_effectivityExpression =  new EffectivityExpression();
            return m_effectivityExpression;
        }

        // A second request converts the formula into expression form.
        EffectivityManagement.ConfigFormula[] inputs = new EffectivityManagement.ConfigFormula[1];
        inputs[0] = configFormula;
        EffectivityManagement.EffectivityExpressionsResponse expressions = getEffectivityService().getEffectivityExpressions(inputs, "", "", "");
        SoaUtil.checkPartialErrors(expressions.serviceData);
        m_effectivityExpression =  new EffectivityExpression( expressions.effectivityExpressions[0] );
        return m_effectivityExpression;
    }


    /**
     * See {@link IEffectivityInfo#setEffectivityInfo(EffectivityExpression)}
     */
    @Override
    public void setEffectivityInfo( EffectivityExpression exp ) throws TCException
    {
        // Applies the change to the rule rather than only checking it for errors.
        setEffectivityInfo( exp , false, true );
    }

    public void setEffectivityInfo( EffectivityExpression exp ,
        boolean bOnlyCheckForErrors, boolean bEditRevRule ) throws TCException
    {
        EffectivityManagement.ConfigFormula[] configFormula = new EffectivityManagement.ConfigFormula[0];
        ModelObject[] variableFormulas = new ModelObject[0];

        EffectivityManagement.ConfigExpression configExp = null;
        // A null exp becomes an expression with an empty effectivity table. This clears the rule's
        // effectivity rather than leaving it unchanged.
        if (exp == null)
        {
        	// we use this case if user want to clear the existing effectivity
            configExp = new EffectivityManagement.ConfigExpression();
            EffectivityManagement.EffectivityTableRow[] configRow = new EffectivityManagement.EffectivityTableRow[0];
            configExp.effectivityTable = configRow;
        }
        else
        {
            configExp = exp.getConfigExpression();
        }

        TCPreferenceService service = getSession().getPreferenceService();
        Integer solveMode = service.getIntegerValue("TC_Default_Solve_Type");
        // Falls back to 529 when the preference is not set.
        int solveType = solveMode != null ? solveMode.intValue() : 529;

        ModelObject[] objs = {this};

        // Both formula arrays are empty, so the new effectivity comes only from configExp. Only
        // this rule is sent, so its result is at index 0.
        EffectivityManagement.RevRuleEffectivityCriteriaResponse response = getEffectivityService().setRevRuleEffectivityCriteria(variableFormulas, configFormula, new EffectivityManagement.ConfigExpression[]{configExp}, 10, 0, 0, 0, 1, solveType, bEditRevRule, bOnlyCheckForErrors, objs, "", "", "");
        SoaUtil.checkPartialErrors(response.serviceData);
        // first get formula from the response
        EffectivityManagement.ConfigFormula primaryEffectivity = response.effectivityCriteria[0].primaryEffectivity;
        // now fill the formula into the expression 
        EffectivityManagement.EffectivityExpressionsResponse expressions = getEffectivityService().getEffectivityExpressions(new EffectivityManagement.ConfigFormula[] {primaryEffectivity}, "", "", "");
        SoaUtil.checkPartialErrors(expressions.serviceData);
        // The cache is replaced with what the server returned, even when bOnlyCheckForErrors is
        // true.
        m_effectivityExpression = new EffectivityExpression( expressions.effectivityExpressions[0] );
    }


    private EffectivityManagementService getEffectivityService()
    {
        // The service is looked up from the session's SOA connection on each call.
        return EffectivityManagementService.getService(getSession().getSoaConnection());
    }


    /**
     * @see java.lang.Comparable
     * @return negative if this rule alphabetically precedes rule, 0 if identical, otherwise positive
     */
    @Override
    public int compareTo(TCComponentRevisionRule rule)
    {
        // The comparison ignores case, so distinct rules whose display strings differ only in case
        // compare as 0. A null rule throws a NullPointerException.
        return toDisplayString().compareToIgnoreCase(rule.toDisplayString());
    }
}
