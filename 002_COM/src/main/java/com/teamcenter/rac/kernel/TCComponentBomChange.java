package com.teamcenter.rac.kernel;

import java.util.List;

/**
 * This class represents the BomChange component in CM
 */
 
public class TCComponentBomChange extends TCComponent
{
    /*
     * Any modification to BOM
     */
    public static final short BOM_ADD             = 1; 		//Addition to BOM
    public static final short BOM_CANCEL          = 2;		//Removal from BOM
    public static final short BOM_QUANTITY_CHANGE = 3;		//Quantity changed 
    
    public static final short BOM_MOVE            = 4;		//Move done in the BOM
    public static final short BOM_RESHAPE         = 5;		//changes in the structure of BOM
                                
    public static final short BOM_NOTE_CHANGE	  = 6;
    public static final short BOM_VARIANT_CHANGE  = 7;
	
    public static final short LBOM_ADD 			  = 8;		//Addition to LBOM
    public static final short LBOM_CANCEL 		  = 9;		//Removal from LBOM
    public static final short LBOM_QUANTITY_CHANGE= 10;		//Quantity changed in LBOM
                               
    /**
     * 20 marks a line that is unchanged; it is common to both the actual and effective change
     * lists.
     */
    public static final short BOM_UNCHANGED       = 20; 	// Common to Actual and Effective Changes lists
                                
    /**
     * BOM_EDIT and BOM_DERIVED are change categories, not change types. BOM_DERIVED shares the
     * value 1 with BOM_ADD, so compare it only with getChangeCategory.
     */
    public static final short BOM_EDIT 			  = 0;		//Changes in BomLine due to Direct Edit
    public static final short BOM_DERIVED 		  = 1;		//Changes in BomLine due to Derived
	
	public static final String CM_COLOR_ADD = "CM_color_of_add";
	public static final String CM_COLOR_CANCEL = "CM_color_of_cancel";
	public static final String CM_COLOR_MOVED = "CM_color_of_moved";
	public static final String CM_COLOR_RESHAPED = "CM_color_of_reshaped";
	public static final String CM_COLOR_QTY_CHANGE = "CM_color_of_quantity_change";
	public static final String CM_COLOR_COMMON = "CM_color_of_common";
	public static final String CM_COLOR_NOTECHANGE = "CM_color_of_notechange";
	public static final String CM_COLOR_VARIANTCHANGE = "CM_color_of_variantchange";
	
    protected boolean changeTypeSet = false;
    /**
     * 100 is a placeholder. It is meaningful only once changeTypeSet is true.
     */
    protected int changeType = 100;
    protected boolean isAffectedValueSet = false;
    protected boolean isAffectedSideComp = false;

	
	/**
	 * @return TCComponentBomChangeType type component for this component
	 */
    @Override
    public TCComponentBomChangeType getTypeComponent()
    {
        return (TCComponentBomChangeType)super.getTypeComponent();
    }
	
	/**
	 * @return the TCComponentItem on which the BomChange has been made.
	 */
	public TCComponentItem getItem() throws TCException
	{
		return getTypeComponent().getItem(this);
	}
	
	/**
	 * @return the TCComponentBOMViewRevision on which the BomChange has been made.
	 */
	public TCComponentBOMViewRevision getAffectedBvr() throws TCException 
	{
		return getTypeComponent().getAffectedBvr(this);
	}

	/**
	 * @return the TCComponentEngineeringChange with which the BomChange is associated.
	 */
	public TCComponentEngineeringChange getEC() throws TCException
	{
		return getTypeComponent().getEC(this);
	}
	
	/**
	 * @return the "change_type" of BomChange.
	 */
	public int getChangeType() throws TCException
	{
		if(changeTypeSet == false)
		{
			// change_type is read once and then cached, so later changes to the property are not
			// seen by this object.
			changeType = getTCProperty("change_type").getIntValue(); //$NON-NLS-1$
			changeTypeSet = true;
		}				
		return changeType;
	}
	
	/**
	 * @return true if the affected component is the parent of BomLine on which
	 *	       the BVR is defined. otherwise false
	 */
	public boolean isAffectedComp() throws TCException
	{
		// The result is cached after the first full evaluation. If an exception is thrown, the
		// flag stays unset and the next call evaluates again.
		if(isAffectedValueSet == false)
		{
			// For an LBOM quantity change the affected BVR is found through the GDE occurrence:
			// its parent GDE BVR, then that BVR's parent item revision, then that revision's
			// structure revision with the same view type.
			if(this.getChangeType() == LBOM_QUANTITY_CHANGE)
			{	
				TCComponent affectedComp = null;
				TCComponent gdeOcc = this.getReferenceProperty("occurrence_tag");
				TCComponent parentBVR = gdeOcc.getReferenceProperty("parent_gde_bvr");
				if(parentBVR != null)
				{
					TCComponent itemRev = parentBVR.getReferenceProperty("parent_object");
					if(itemRev instanceof TCComponentItemRevision)
					{
						TCComponent bvrs[] = itemRev.getRelatedComponents("structure_revisions");
						// The first structure revision with a matching view type wins; any others
						// are ignored.
						for(int i=0; bvrs!=null && i<bvrs.length; i++)
						{
							if((parentBVR.getReferenceProperty("view_type")).equals((bvrs[i].getReferenceProperty("bom_view")).getReferenceProperty("view_type")))
							{
								affectedComp = bvrs[i];
								break;
							}
						}
					}
				}
				if(this.getAffectedBvr().equals(affectedComp))
				{
					isAffectedSideComp = true;
				}
			}
			else
			{
				// For every other change type, the affected BVR is compared directly with the
				// parent BVR of the occurrence.
				if(this.getAffectedBvr().equals(this.getReferenceProperty("occurrence_tag").getReferenceProperty("parent_bvr")))
					isAffectedSideComp = true;
			}
			isAffectedValueSet = true;
		}
		return isAffectedSideComp;
	}
	
	/**
	 * @return true if the selected BomChange is derived, otherwise false
	 */
	public boolean isDerived() throws TCException
	{
		// The result is true only when the category equals BOM_DERIVED; BOM_EDIT and any other
		// value give false.
		if(!(getTypeComponent().getChangeCategory(this)==BOM_DERIVED)){
			return false;
		}
		return true;
	}

	/** @return List
	 *  This method gets the list having the WatchBoxPropertiesComponent instances.
	 */
	public List getWatchBoxProperties() throws TCException
	{
		return getTypeComponent().getWatchBoxProperties(this);
	}

	/** @return CMNoteChangeDetails []
	 *
	 *  This method returns an array of notechangedetails
	 */

	public CMNoteChangeDetails[] getNoteChangeDetails() throws TCException
	{
		return getTypeComponent().getNoteChangeDetails(this);
	}

	/** @return CMVariantChangeDetails 
	 * 
	 *  This method returns the variantchangedetails
	 */

	public CMVariantChangeDetails getVariantChangeDetails() throws TCException
	{
		return getTypeComponent().getVariantChangeDetails(this);
	}

}
