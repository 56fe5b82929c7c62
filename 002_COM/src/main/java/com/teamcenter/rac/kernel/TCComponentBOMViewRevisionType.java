package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTBomViewRevision;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

/**
 * Extends TCComponentType for bill of material view revision types.
 */
public class TCComponentBOMViewRevisionType extends TCComponentType {
	/**
     * Gets the component specific stubs
     * @return  the stub
     */
    protected ICCTBomViewRevision getStub() 
    {
    	// Narrows the inherited stub so the BOM view revision calls below are available.
    	return (ICCTBomViewRevision) super.getStub();
    }

    /**
     * Creates a new TCComponentBOMViewRevision of this type.
     * 
	 * @param name
	 *            String name of this view.
     * @param description 
     *          String description of this view.
     * @param viewType 
     *          TCComponentViewType of this view.
     * @param revParentBvr 
     *          Boolean flag passed on to the server create call.
     * @return 
     *          the created TCComponentBOMViewRevision.
     * @exception TCException
     */
    public TCComponentBOMViewRevision create(String name, String description,
            TCComponentViewType viewType, boolean revParentBvr)
            throws TCException {
		// Both holders are filled by the server call. getTCComponent builds the result from the
		// pair, so both must come from the same call.
		StringHolder outUid = new StringHolder();

        StringHolder outUids = new StringHolder();

        try {
            getStub().create(name, description, viewType.getUid(), revParentBvr, outUid, outUids);
        } catch (Exception exception) {
            // Any stub failure surfaces as the TCException built by handleException, and no
            // component is built.
            throw TCComponent.handleException(exception);
        }
        
        TCComponentBOMViewRevision bvr = (TCComponentBOMViewRevision) super.getTCComponent(outUid, outUids);
        return bvr;
    }

    /**
     * Creates a copy of the given TCComponentBOMViewRevision.
	 * @param currentRev
	 *            The TCComponentBOMViewRevision to be copied.
     * @param name 
     *          String name of this view.
     * @param description 
     *          String description of this view.
     * @param viewType 
     *          TCComponentViewType of this view.
     * @return 
     *          the created TCComponentBOMViewRevision.
     * @exception TCException
     */
    public TCComponentBOMViewRevision saveAs(TCComponentBOMViewRevision currentRev, String name, String description,
            TCComponentViewType viewType) throws TCException {
		StringHolder outUid = new StringHolder();

        StringHolder outUids = new StringHolder();

        try {
            // currentRev and viewType must be non-null, because their uids are read before the
            // call.
            getStub().saveAs(currentRev.getUid(), name, description, viewType.getUid(), outUid, outUids);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        
        TCComponentBOMViewRevision bvr = (TCComponentBOMViewRevision) super.getTCComponent(outUid, outUids);
        return bvr;
    }
    
    /**
     * Gets the view types that may be used to create a view.
     * 
     * @param bomName
     *            String name that is to be proposed for the view.
     * @param bomDesc
     *            String description that is to be proposed for the view.
     * @return An array of TCComponentViewType references, or null.
     * 
     * @exception TCException 
     */
    public TCComponentViewType[] getAvailableViewTypes(String bomName, String bomDesc)
    throws TCException 
    {
        uidSeqValue_uHolder outUids = new uidSeqValue_uHolder();	 
        uidSeqValue_uHolder classtypes = new uidSeqValue_uHolder(); 
	 
        try { 
        	getStub().getAvailableViewTypes(bomName, bomDesc, outUids, classtypes ); 
        } catch (Exception exception) { 
        	throw TCComponent.handleException(exception); 
        } 

		// A null array from componentArray is passed through as null rather than an empty array.
		// Every element must be a TCComponentViewType or the cast throws.
		TCComponent comps[] = componentArray(outUids, classtypes);
		TCComponentViewType views[] = null;
		if (comps != null)
		{
			int count = comps.length;
			views = new TCComponentViewType[count];
			for (int i = 0; i < count; i++)
			{
				views[i] = (TCComponentViewType) comps[i];
			}
		}	
		return views;
    }
    
    /** 
     * Returns the unreleased components found for the given BOM view revision.
     * 
     * @param topItemRev 
     *            The top BomViewRevision 
     * @param ruleConfig 
     *            The revisionRule to be used in bom expansion. 
     * @param refAltAttachFlag 
     *            Flag passed on to the server call. 
     * @param bNoBVR
     *            Flag passed on to the server call.
     * @exception TCException 
     */ 
    public TCComponent[] getUnreleasedComponents(TCComponentBOMViewRevision topItemRev, TCComponentRevisionRule ruleConfig, 
    													boolean refAltAttachFlag, boolean bNoBVR)
    throws TCException 
    {
        uidSeqValue_uHolder outUids = new uidSeqValue_uHolder();	 
        uidSeqValue_uHolder classtypes = new uidSeqValue_uHolder(); 
        
        try { 
        	// topItemRev and ruleConfig must be non-null, because their uids are read first. The
        	// componentArray result is returned as is, including null.
        	getStub().getUnreleasedComponents(topItemRev.getUid(), ruleConfig.getUid(), refAltAttachFlag, bNoBVR, outUids, classtypes ); 
        } catch (Exception exception) { 
        	throw TCComponent.handleException(exception); 
        }
        return componentArray(outUids, classtypes); 
    }

}
