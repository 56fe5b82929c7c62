package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTVariantService;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

/**
 * Client-side handle to a server variant edit object made for one item revision in one BOM window.
 * Every call below sends the edit object's uid to the variant service, so the handle keeps no
 * option data of its own.
 */
public class ItemRevVariantData {
	private final TCComponent comp;
	private final TCComponentItemRevision itemRev;

	/**
	 * Instances come only from create, which first has the service build the edit object.
	 */
	private ItemRevVariantData(final TCComponent comp, final TCComponentItemRevision itemRev, final TCComponentBOMWindow window)
	{
	    this.comp = comp;
	    this.itemRev = itemRev;
	}

	private static ICCTVariantService getStub(TCSession session) {
	    return session.getVariantService().getStub();
	}

	/** Creates and returns a new variant business object for editing the
	 *  variant rule that is attached to a BOM Window.
	 *  <p>
	 *  The variant business object may be used to view and modify a variant
	 *  rule. The variant business object gives the client access to variant
	 *  options, defaults, rule checks, etc.
	 *  <p>
	 *  @param itemRev       the item revision that is the root of the variant
	 *  @param window        the BOM Window to which the variant rule is
	 *                       attached
	 *  @return the new variant business object for editing the attached
	 *          variant rule; null if the item revision or window is null
	 * @throws TCException 
	 */
	public static ItemRevVariantData create(TCComponentItemRevision itemRev, TCComponentBOMWindow window) throws TCException
	{
	    try {
	        StringHolder compHolder = new StringHolder();
	        StringHolder compType = new StringHolder();   	
	        
	        // This check sits inside the try, so a null argument returns null before any service
	        // call is made.
	        if (window == null  || itemRev == null )
	        	return null;
	        
	        TCSession session = window.getSession();

	        ICCTVariantService vs = getStub(session);
	        // The service hands back the new edit object's uid and type through the two holders.
	        // Both are needed to resolve the component below.
	        vs.editItemRevVeb(itemRev.getUid(), window.getUid(), compHolder, compType);

	        TCComponent comp = window.getComponentManager().getTCComponent(compHolder.value, compType.value);

	        return new ItemRevVariantData(comp, itemRev, window);
	    } catch (final Exception ex) {
	        // Every failure, runtime exceptions included, reaches the caller as a TCException.
	        throw new TCException(ex);
	    }
	}

	 /**
     * Commits any modified data in the ItemRevVEB.
     * @throws TCException
     */
    public void commitEdits() throws TCException
    {
        try
        {
            // Applies the pending edits held by the server-side edit object; abandonEdits below
            // discards them instead.
            getStub(comp.getSession()).commitVebEdits(comp.getUid());
        }
        catch (final Exception ex)
        {
            throw new TCException(ex);
        }
    }
    /**
     * Abandons any modified data in the ItemRevVEB.
     * @throws TCException if error occurs in the service
     */
    public void abandonEdits() throws TCException
    {
        try
        {
            getStub(comp.getSession()).abandonVebEdits(comp.getUid());
        }
        catch (final Exception ex)
        {
            throw new TCException(ex);
        }
    }
    /**
     * Wraps each option component the service returns in a BOMVariantOption bound to this handle.
     */
    public BOMVariantOption [] listOptions() throws TCException
    {
        try
        {
            uidSeq_tHolder transient_uids = new uidSeq_tHolder();
            uidSeq_tHolder transient_tags = new uidSeq_tHolder();

            // The service fills two parallel sequences, where entry i of the uids pairs with entry
            // i of the tags. The array length comes from the uids, so the tags must be at least as
            // long. Empty sequences give an empty array, not null.
            getStub(comp.getSession()).listOptions(comp.getUid(), transient_uids, transient_tags);

            int size = transient_uids.value.length;
            BOMVariantOption[] variantOptions = new BOMVariantOption[size];

            for (int i = 0; i < variantOptions.length; i++)
            {
                TCComponent component = comp.getComponentManager()
                        .getTCComponentGivenUid(transient_uids.value[i], transient_tags.value[i]);

                variantOptions[i] = new BOMVariantOption(component, this);
            }

            return variantOptions;
        }
        catch (final Exception ex)
        {
            throw new TCException(ex);
        }
    }
	/**
	 * Returns the first option whose name equals name, or null if none matches or there are no
	 * options. Each call lists the options again through the service, so every lookup is a full
	 * round trip. Because equals is used, a null name never matches.
	 */
	public BOMVariantOption findOption(String name) throws TCException {
		BOMVariantOption out = null;
		BOMVariantOption[] options = listOptions();
		if ( options.length > 0){
			int j=0;
			while ( j < options.length ){
				if ( options[j].askName().equals(name)) break;
				++j;
			}
			if ( j < options.length ) out = options[j];
		}
		return out;
	}

	/**
     * Lists the Variant Option Revisions in the window that match the given names and, optionally, part.
     * @param optionName the option name to select by
     * @param revisionName the revision name to select by
     * @param part the item to select revisions by; may be null
     * @return A possibly empty array of TCComponentVariantOptionRevisions
     * @exception TCException A service level error occurred
     */
    public TCComponentVariantOptionRevision[] listOptionRevisionsByNameInWindow(String optionName, String revisionName,
            TCComponentItem part) throws TCException
    {
        try
        {
            uidSeq_tHolder revisionUids = new uidSeq_tHolder();
            uidSeq_tHolder revisionTags = new uidSeq_tHolder();
            // A null part is sent as a null uid instead of being dereferenced.
            String partUid = part != null ? part.getUid() : null;

            getStub(comp.getSession()).listOptionRevisionsByNameInWindow(comp.getUid(), optionName, revisionName,
                    partUid, revisionUids, revisionTags);

            int length = revisionUids.value.length;

            TCComponentVariantOptionRevision[] revisions = new TCComponentVariantOptionRevision[length];

            for (int i = 0; i < length; i++)
            {
                revisions[i] = (TCComponentVariantOptionRevision) comp.getComponentManager()
                        .getTCComponentGivenUid(revisionUids.value[i], revisionTags.value[i]);
            }

            return revisions;
        }
        catch (final Exception ex)
        {
            throw new TCException(ex);
        }
    }
    /**
     * Returns the values the service lists for one option revision in this window. A null revision
     * fails on getUid and reaches the caller as a TCException.
     */
    public String [] listOptionRevisionValuesInWindow(TCComponentVariantOptionRevision revision) throws TCException
    {
        try
        {
            stringSeqValue_uHolder holder = new stringSeqValue_uHolder();
            getStub(comp.getSession()).listOptionRevisionValuesInWindow(comp.getUid(), revision.getUid(), holder);
            return holder.value.seqValue();

        }
        catch (final Exception ex)
        {
            throw new TCException(ex);
        }
    }
	/**
	 * Uses the same parallel uid and tag pattern as listOptions, wrapping each entry as a
	 * BOMVariantFixedDefault.
	 */
	public BOMVariantFixedDefault [] listFixedDefaults() throws TCException
	{
	    try
	    {
	        uidSeq_tHolder transient_uids = new uidSeq_tHolder();
	        uidSeq_tHolder transient_tags = new uidSeq_tHolder();
	
	        getStub(comp.getSession()).listFixedDefaults(comp.getUid(), transient_uids, transient_tags);
	
	        int size = transient_uids.value.length;
	        BOMVariantFixedDefault[] fixedDefaults = new BOMVariantFixedDefault[size];
	
	        for (int i = 0; i < fixedDefaults.length; i++)
	        {
	            TCComponent component = comp.getComponentManager()
	                    .getTCComponentGivenUid(transient_uids.value[i], transient_tags.value[i]);
	
	            fixedDefaults[i] = new BOMVariantFixedDefault(component, this);
	        }
	
	        return fixedDefaults;
	    }
	    catch (final Exception ex)
	    {
	        throw new TCException(ex);
	    }
	}
	/**
	 * Uses the same parallel uid and tag pattern, wrapping each entry as a
	 * BOMVariantDerivedDefault.
	 */
	public BOMVariantDerivedDefault[] listDerivedDefaults() throws TCException
	{
	    try
	    {
	        uidSeq_tHolder transient_uids = new uidSeq_tHolder();
	        uidSeq_tHolder transient_tags = new uidSeq_tHolder();
	
	        getStub(comp.getSession()).listDerivedDefaults(comp.getUid(), transient_uids, transient_tags);
	
	        int size = transient_uids.value.length;
	        BOMVariantDerivedDefault[] derivedDefaults = new BOMVariantDerivedDefault[size];
	
	        for (int i = 0; i < derivedDefaults.length; i++)
	        {
	            TCComponent component = comp.getComponentManager()
	                    .getTCComponentGivenUid(transient_uids.value[i], transient_tags.value[i]);
	
	            derivedDefaults[i] = new BOMVariantDerivedDefault(component, this);
	        }
	
	        return derivedDefaults;
	    }
	    catch (final Exception ex)
	    {
	        throw new TCException(ex);
	    }
	}

	/**
	 * Uses the same parallel uid and tag pattern, wrapping each entry as a BOMVariantRuleCheck.
	 */
	public BOMVariantRuleCheck[] listRuleChecks() throws TCException
	{
	    try
	    {
	        uidSeq_tHolder transient_uids = new uidSeq_tHolder();
	        uidSeq_tHolder transient_tags = new uidSeq_tHolder();
	
	        getStub(comp.getSession()).listRuleChecks(comp.getUid(), transient_uids, transient_tags);
	
	        int size = transient_uids.value.length;
	        BOMVariantRuleCheck[] ruleChecks = new BOMVariantRuleCheck[size];
	
	        for (int i = 0; i < ruleChecks.length; i++)
	        {
	            TCComponent component = comp.getComponentManager()
	                    .getTCComponentGivenUid(transient_uids.value[i], transient_tags.value[i]);
	
	            ruleChecks[i] = new BOMVariantRuleCheck(component, this);
	        }
	
	        return ruleChecks;
	    }
	    catch (final Exception ex)
	    {
	        throw new TCException(ex);
	    }
	}

    /**
	 * Determines whether or not any variant-related data has been modified in any
	 * way.
	 *
	 * @return <CODE>true</CODE> if any variant-related data was modified,
	 *         <CODE>false</CODE> otherwise.
	 * @throws TCException 
	 */
	public boolean isModified()  throws TCException
	{
	    try{
	    BooleanHolder holder = new BooleanHolder();
	    // The service writes the answer into the holder, and it is read only after the call
	    // returns.
	    getStub(comp.getSession()).isModified(comp.getUid(), holder);
	    return holder.value;
	    	}
	    catch (final Exception ex)
	        {
	            throw new TCException(ex);
	        }
	}

	/**
	 * Unlike listOptions, this returns the resolved components without wrapping. The cast fails,
	 * surfacing as a TCException, if the service returns a component of another type.
	 */
	public TCComponentVariantOption[] listOptionsInWindow() throws TCException
	{
	    try
	    {
	        uidSeq_tHolder transient_uids = new uidSeq_tHolder();
	        uidSeq_tHolder transient_tags = new uidSeq_tHolder();
	
	        getStub(comp.getSession()).listOptionsInWindow(comp.getUid(), transient_uids, transient_tags);
	
	        int size = transient_uids.value.length;
	        TCComponentVariantOption[] options = new TCComponentVariantOption[size];
	
	        for (int i = 0; i < options.length; i++)
	        {
	            options[i] = (TCComponentVariantOption) comp.getComponentManager()
	                    .getTCComponentGivenUid(transient_uids.value[i], transient_tags.value[i]);
	        }
	
	        return options;
	    }
	    catch (final Exception ex)
	    {
	        throw new TCException(ex);
	    }
	}

	/**
	 * The unfiltered counterpart of listOptionRevisionsByNameInWindow, using the same parallel uid
	 * and tag resolution.
	 */
	public TCComponentVariantOptionRevision[] listOptionRevisionsInWindow() throws TCException
	{
	    try
	    {
	        uidSeq_tHolder revisionUids = new uidSeq_tHolder();
	        uidSeq_tHolder revisionTags = new uidSeq_tHolder();
	
	        getStub(comp.getSession()).listOptionRevisionsInWindow(comp.getUid(), revisionUids, revisionTags);
	
	        int length = revisionUids.value.length;
	
	        TCComponentVariantOptionRevision[] revisions = new TCComponentVariantOptionRevision[length];
	
	        for (int i = 0; i < length; i++)
	        {
	            revisions[i] = (TCComponentVariantOptionRevision) comp.getComponentManager()
	                    .getTCComponentGivenUid(revisionUids.value[i], revisionTags.value[i]);
	        }
	
	        return revisions;
	    }
	    catch (final Exception ex)
	    {
	        throw new TCException(ex);
	    }
	}

	/**
	 * Both accessors return the stored references themselves.
	 */
	public TCComponent component(){
		return comp;
	}

	public TCComponentItemRevision itemRev(){
		return itemRev;
	}


}
