package com.teamcenter.rac.kernel;

import java.util.ArrayList;
import java.util.List;

/**
 * The wrapper class for a BOM supersedure.
 */
public class TCComponentBOMSupersedure extends TCComponent {

	// Is virtual instance?
	private boolean virtual = false;
	// View watch box tooltip preference.
	private static final String CM_SUPERSEDURE_WATCHBOX_PREF =
			"CM_supersedure_tooltip_properties";

	/** Default constructor. */
    public TCComponentBOMSupersedure() {}
    
    /** Supersedure instance control. */
    public TCComponentBOMSupersedure(boolean isVirtual) { virtual = isVirtual; }

    /** Answers whether this is a virtual instance. */
    public boolean isVirtual() {
        return virtual;
    }
    
	/**
	 * Returns the element list of BOM Adds obj
	 */
	public TCComponentBOMEdit[] getBomAdds() throws TCException {
		
		String ADDLIST_PROPERTY = "CMBOMAddList";
		// Every element must be a TCComponentBOMEdit or the cast below throws ClassCastException.
		// An empty list gives an empty array.
		TCComponent[] changeList = getTCProperty(ADDLIST_PROPERTY).getReferenceValueArray();
		TCComponentBOMEdit[] bomEditArray = new TCComponentBOMEdit[changeList.length];
		
		for(int indx=0; indx < changeList.length; indx++)
		{
			bomEditArray[indx] = (TCComponentBOMEdit) changeList[indx];
		}
		return bomEditArray;
	}

	
	/**
	 * Returns the element list of BOM Adds obj
	 */
	public TCComponentBOMLine[] getBomLineAdds() {
		return null;
	}

	
	/**
	 * Return the BOM cancels obj
	 */
	public TCComponentBOMEdit[] getBomCancels() throws TCException {
		String CANCELLIST_PROPERTY  = "CMBOMCancelList";
		// The same cast rule as getBomAdds applies.
		TCComponent[] changeList = getTCProperty(CANCELLIST_PROPERTY).getReferenceValueArray();
		
		TCComponentBOMEdit[] bomEditArray = new TCComponentBOMEdit[changeList.length];
		
		for(int indx=0; indx < changeList.length; indx++){
			bomEditArray[indx] = (TCComponentBOMEdit) changeList[indx];
		}
		return bomEditArray;
	}

	/**
	 * Return the element list of BOM cancels
	 */
	public TCComponentBOMLine[] getBomLineCancels() {
		return null;
	}
	
	/**
	 * Returns the parent bom view revision 
	 */
	public TCComponentBOMViewRevision getAffectedBvr() throws TCException {
		
		String IMPACTEDBVR_PROPERTY = "CMImpactedBvr" ; 
		return (TCComponentBOMViewRevision) getTCProperty(IMPACTEDBVR_PROPERTY).getReferenceValue();
	}
	
	 
	/**
	 *  Returns True/False depending on whether its a transfer or not.
	 */
	public boolean isTransfer() throws TCException {
		
		String ISTRANSFER_PROPERTY = "CMIsTransfer";
		return getTCProperty(ISTRANSFER_PROPERTY).getLogicalValue();
	}
	
	
	/**
	 * Get attributes watch box attributes from a TCComponentBOMSupersedure.
	 * 
	 * @return List of Lists, List(0): String names of attributes
	 *                        List(1): String values of attributes
	 */
	public List<List<String>> getWatchBoxProperties() throws TCException
	{
		String[] premImpProps = getSession().getPreferenceService().getStringValues(CM_SUPERSEDURE_WATCHBOX_PREF);
		TCProperty tcprop     = null;
		List<List<String>> viewProps = null;
		List<String> p1 = new ArrayList<String>();	    
		List<String> p2 = new ArrayList<String>();
		
		for (String prop : premImpProps)
		{
			String propName = "";
			// The dot is escaped because split takes a regex. For "CMImpactedBvr.view_type",
			// CMImpactedBvr is read on this object and, being a reference, moves node to that BVR.
			// view_type is then read there, and that property is the one shown.
			String[] producedParts = prop.split("\\.");
			TCComponent node = this;
			// Failures are skipped per entry, which keeps p1 and p2 index-aligned.
			try{
				// Drill down through the object/RU refs to get the requested property.
				for (String part : producedParts)
				{
					tcprop = node.getTCProperty(part);
					// A part that is not a reference leaves node unchanged, so the next part is read
					// on the same object.
					if (tcprop.isReferenceType())
						node = tcprop.getReferenceValue();
				}
				String displayValue = tcprop.toString() ;
				String displayName  = tcprop.getDescriptor().getDisplayName() ;

				p1.add(displayName);
				p2.add(displayValue);
			}catch(Exception e){

			}
		}
		// Returns null, not empty lists, when nothing could be shown.
		if (p1.size() > 0)
		{
			viewProps = new ArrayList<List<String>>(2);
			viewProps.add(p1);
			viewProps.add(p2);	
			
		}

		return viewProps;
	}   

}
