package com.teamcenter.rac.kernel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

// CM Impl class
public class TCComponentBOMEdit extends TCComponent 
{

	// BOM Revision changes - where "Unknown" indicates an unhandled/inconclusive change.	
	public static final short BOM_UNKNOWN							= 0;
	/**
	 * Only BOM_ADD, BOM_CANCEL, the quantity, note, move, reshape and variant changes, and
	 * BOM_UNCHANGED have a color preference in getDefaultColor; BOM_UNKNOWN and the LBOM codes
	 * have none.
	 */
	public static final short BOM_ADD 				= 1;
	public static final short BOM_CANCEL 			= 2;
	public static final short BOM_QUANTITY_CHANGE 	= 3;
	public static final short BOM_MOVE				= 4;
	public static final short BOM_RESHAPE			= 5;
	public static final short BOM_NOTE_CHANGE		= 6;
	public static final short BOM_VARIANT_CHANGE	= 7;
	public static final short LBOM_ADD				= 8;
	public static final short LBOM_CANCEL			= 9;
	public static final short LBOM_QUANTITY_CHANGE	= 10;
	public static final short BOM_UNCHANGED			= 20;
	
	// Color code constants.
	public static final short BOM_EDIT			= 0;
	public static final short BOM_DERIVED		= 1;

	// Preferences have to be read from the session->preference service.
	public static final String CM_COLOR_ADD          	= "CM_color_of_add" ; 
	public static final String CM_COLOR_CANCEL       	= "CM_color_of_cancel" ; 
	public static final String CM_COLOR_MOVED        	= "CM_color_of_moved" ; 
	public static final String CM_COLOR_RESHAPED     	= "CM_color_of_reshaped" ; 
	public static final String CM_COLOR_QTY_CHANGE   	= "CM_color_of_quantity_change" ;  
	public static final String CM_COLOR_COMMON       	= "CM_color_of_common" ;
	public static final String CM_COLOR_NOTECHANGE   	= "CM_color_of_notechange" ;  
	public static final String CM_COLOR_VARIANTCHANGE   = "CM_color_of_variantchange" ;

	/**
	 * changeTypeSet and isAffectedValueSet mark the two cached values; isAffectedSideComp means
	 * something only once isAffectedValueSet is true.
	 */
	protected boolean changeTypeSet = false;
	protected short changeType = BOM_UNKNOWN;
	protected boolean isAffectedValueSet = false;
	protected boolean isAffectedSideComp = false;
	
	private boolean isBomFormAttached = false;
	private boolean supersedureFlag  = false;

	// Kinds of BOM change line groups.
	public static final short BOM_ADDCANCEL_LINES			= 0;
	public static final short BOM_QTYCHANGE_LINES			= 1;
	public static final short BOM_MOVECHANGE_LINES			= 2;
	public static final short BOM_RESHAPECHANGE_LINES		= 3;
	public static final short BOM_NOTECHANGE_LINES			= 4;
	public static final short BOM_VARIANTCHANGE_LINES		= 5;
	public static final short SUPERSEDURE_ADDCANCEL_LINES	= 6;
	public static final short SUPERSEDURE_ADDCANCEL_BOM		= 7;

	private static final String CM_BOMCHANGE_WATCHBOX_PREF = "CM_bomchange_tooltip_properties";

	// Exported properties
	public TCComponentItem getItem() throws TCException
	{
		// The occurrence's child item is tried first, and the alternate's preferred item only when
		// no child item is set.
		String OCCURENCE_PROPERTY   = "CMOccurenceTag" ;
		String CHILDCOMP_PROPERTY   = "child_item" ;
		String ALTERNATE_ETC_REF	= "alternate_etc_ref";
		String PREFERRED_ITEM		= "preferred_item";
		
		TCComponent foundITemRevision = null;
		TCComponent alternateItem = null;
		// The Alternate BOM list is taken into consideration when no child item is set.
		TCComponent theOccurence = getTCProperty(OCCURENCE_PROPERTY).getReferenceValue();		
		TCComponent comp = theOccurence.getTCProperty(CHILDCOMP_PROPERTY).getReferenceValue();
		if(comp == null)
		{	
			// This may be the associated bomline of the Alternate's bompacket.
			// Try to get the valid alternate and return the associated Item Revision (Preferred Item).
			TCProperty ref_etc = theOccurence.getTCProperty(ALTERNATE_ETC_REF);
	        if (ref_etc != null)
	        {
	            alternateItem = ref_etc.getReferenceValue();
	        }
	        if (alternateItem != null)
	        {
	            TCProperty ref_pref =  alternateItem.getTCProperty(PREFERRED_ITEM);
	            if (ref_pref != null)
	            {
	                comp = ref_pref.getReferenceValue();
	            }
	        }
		}
		// A revision is mapped to its owning item. A null comp returns null, and any other
		// component type makes the final cast throw ClassCastException.
		if(comp instanceof TCComponentItemRevision)
		{
			foundITemRevision=(TCComponentItemRevision) comp;
			comp = ((TCComponentItemRevision) foundITemRevision).getItem();
		}
		return (TCComponentItem)comp ;
	}

	// Returns the change item revision.
	public TCComponentChangeItemRevision getChangeItemRev() throws TCException {
		
		String CHANGEITEMREV_PROPERTY  = "CMChangeRevTag" ;
		return (TCComponentChangeItemRevision) getTCProperty(CHANGEITEMREV_PROPERTY).getReferenceValue() ; 
	}

	// Returns the affected BOM view revision
	public TCComponentBOMViewRevision getAffectedBvr() throws TCException {
		String CHANGED_PROPERTY  = "CMBvrTag" ;
		return  (TCComponentBOMViewRevision) getTCProperty(CHANGED_PROPERTY).getReferenceValue() ; 
	}

	// Returns an equivalent TC bom change type
	public short getChangeType() throws TCException{
		
		// A value stored by setChangeType wins over the server's CMChangeType property for the
		// life of this object.
		if(changeTypeSet == true)
			return changeType;
		
		short BOM_CHANGE= changeType;
		String CHANGE_TYPE  = "CMChangeType" ;
		// With nothing set, the server property is read on every call; this result is not cached.
		return  (short) getTCProperty(CHANGE_TYPE).getIntValue() ;
	}

	/**
	 * After this call getChangeType never reads the server again. It does not reset the
	 * isAffectedComp cache, so set the type before the first isAffectedComp call if it matters
	 * there.
	 */
	public void setChangeType(short changeType){
		this.changeTypeSet= true;
		this.changeType= changeType;
	}	
	
	
	/**
	 * Tells whether this change lies on the affected side. The result is computed once and cached.
	 * For a linked quantity change the BVR of the parent revision matching the view type of the
	 * occurrence's GDE BVR is compared with the affected BVR; otherwise the occurrence's parent BVR is.
	 **/
	public boolean isAffectedComp() throws TCException {
		
		if(isAffectedValueSet == false){
			
			// A linked quantity change is compared against the revision holding the GDE BVR's view
			// type, not against the occurrence's parent BVR.
			if(getChangeType()== LBOM_QUANTITY_CHANGE)
			{
				TCComponent live_side_bvr 	= null;
				TCComponentBOMViewRevision die_side_bvr 	= null;
				// Find the BVR of the parent revision whose view type matches the GDE BVR.
				TCComponent gde_bvr = getReferenceProperty("CMOccurenceTag").getReferenceProperty("parent_gde_bvr");
				if(gde_bvr != null)
				{
					TCComponent tc_item_rev = gde_bvr.getReferenceProperty("parent_object");
					if(tc_item_rev instanceof TCComponentItemRevision)
					{
						TCComponent[] bom_rev		 = tc_item_rev.getRelatedComponents("structure_revisions");
						// Only the first structure revision with a matching view type is taken. If
						// none matches, live_side_bvr stays null and the comparison below does not
						// match.
						for(int rev=0; bom_rev != null && rev < bom_rev.length ; rev++)
						{
							TCComponent bom_view = bom_rev[rev].getReferenceProperty("bom_view");
							if(gde_bvr.getReferenceProperty("view_type").equals(bom_view.getReferenceProperty("view_type")) )
							{
								live_side_bvr = bom_rev[rev];				
								break;
							}
						}
					}
				}

				die_side_bvr =	getAffectedBvr();
				if (die_side_bvr.equals(live_side_bvr) ){
					isAffectedSideComp= true;
				}
			}		
			else{
				if(getAffectedBvr().equals(getReferenceProperty("CMOccurenceTag").getReferenceProperty("parent_bvr"))){
					isAffectedSideComp= true;
				}
			}
			// This is set even when the result is false, so the server lookups above run at most
			// once per instance.
			isAffectedValueSet = true;
		}
		return isAffectedSideComp;
	}

	// Returns true if the contained CMBOMEdit is DERIVED
	public boolean isDerived() throws TCException {

		String ISDERIVED_PROPERTY = "CMIsDerived" ;
		return  (getTCProperty(ISDERIVED_PROPERTY)).getLogicalValue() ;
	}
	
	
	/**
	 * Get the watch box attributes of the changed item.
	 * 
	 * @return List of Lists, List(0): String names of attributes
	 *                        List(1): String values of attributes
	 */
	public List getWatchBoxProperties() throws TCException
	{
		String[] premImpProps = getSession().getPreferenceService().getStringValues(CM_BOMCHANGE_WATCHBOX_PREF);
		List viewProps = null, p1 = new ArrayList(), p2 = new ArrayList();
		for (String prop : premImpProps)
		{
			TCProperty tcprop = getItem().getTCProperty(prop);
			// A property that fails to resolve or display is skipped as a pair, so p1 and p2 keep
			// the same length and stay index-aligned.
			try{
				String displayName = tcprop.getDescriptor().getDisplayName() ;
				String displayValue = tcprop.toString() ;
				p1.add(displayName);
				p2.add(displayValue);
			}catch(Exception e){
				
			}
		}
		// Returns null, not empty lists, when no property could be shown.
		if (!p1.isEmpty())
		{
			viewProps = new ArrayList(2);
			viewProps.add(p1);
			viewProps.add(p2);	

		}

		return viewProps;
	}
    
    
    /**
     * Reads the "r,g,b" color preference for the given change type.
     * 
     * @param session the session whose preference service is read
     * @param typeofColor the BOM change type
     * @return the configured color
     */
    public static Color getDefaultColor(TCSession session, int typeofColor)
    {
        // An unmapped change type leaves colorstr empty, so no tokens are read and the color is
        // 0,0,0.
        String colorstr = "";
        TCPreferenceService ps = session.getPreferenceService();
        if(typeofColor == TCComponentBOMEdit.BOM_ADD){
            colorstr = ps.getStringValue(TCComponentBOMEdit.CM_COLOR_ADD);
        }else if(typeofColor == TCComponentBOMEdit.BOM_CANCEL){
            colorstr = ps.getStringValue(TCComponentBOMEdit.CM_COLOR_CANCEL);
        }else if(typeofColor == TCComponentBOMEdit.BOM_QUANTITY_CHANGE){
            colorstr = ps.getStringValue(TCComponentBOMEdit.CM_COLOR_QTY_CHANGE);
        }else if(typeofColor == TCComponentBOMEdit.BOM_NOTE_CHANGE){
            colorstr = ps.getStringValue(TCComponentBOMEdit.CM_COLOR_NOTECHANGE);
        }else if(typeofColor == TCComponentBOMEdit.BOM_MOVE){
            colorstr = ps.getStringValue(TCComponentBOMEdit.CM_COLOR_MOVED);
        }else if(typeofColor == TCComponentBOMEdit.BOM_RESHAPE){
            colorstr = ps.getStringValue(TCComponentBOMEdit.CM_COLOR_RESHAPED);
        }else if(typeofColor == TCComponentBOMEdit.BOM_UNCHANGED){
            colorstr = ps.getStringValue(TCComponentBOMEdit.CM_COLOR_COMMON);
        }else if(typeofColor == TCComponentBOMEdit.BOM_VARIANT_CHANGE){
            colorstr = ps.getStringValue(TCComponentBOMEdit.CM_COLOR_VARIANTCHANGE);
        }

        // The value must be comma-separated integers from 0 to 255 with no spaces. For example,
        // "255,0,0" gives red. Missing components stay 0, a fourth token overruns the array, and a
        // spaced, non-numeric or out-of-range token throws.
        StringTokenizer st = new StringTokenizer(colorstr, ",");
        int color[] = new int[3];
        int cnt = 0;
        while (st.hasMoreTokens())
        {
            color[cnt++] = Integer.valueOf(st.nextToken()).intValue();
        }
        Color retcolor = new Color(color[0], color[1], color[2]);
        return retcolor;
    }
    
    // 	IS BOM FORM AVAILABLE WITH ITEM
    public boolean isBOMFormAttached(){
		// This reflects only what setBOMFormAttached stored; nothing here queries the server.
		return isBomFormAttached;
	}

	/**
	 * Sets a local flag only.
	 */
	public void setSuperceded(boolean superseded){
		supersedureFlag= superseded;
	}

	public boolean isSuperceded(){
		return supersedureFlag;
	}

	public void setBOMFormAttached(boolean bomFormAttached){
		isBomFormAttached= bomFormAttached;
	}

}
