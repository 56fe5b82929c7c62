package com.teamcenter.rac.kernel;

import org.apache.log4j.Logger;

/**
 * The <code>RelatedSubstituteComp</code> class defines a substitute component to be related.
 * 
 * @class RelatedSubstituteComp
 */
public class RelatedSubstituteComp
{
	/**
	 * Log4j Logger
	 */
	private static final Logger logger = Logger.getLogger(RelatedSubstituteComp.class);
	/**
	 * The resolved occurrence thread reference value
	 */
	private TCComponent occurrenceThread;
	/**
     * The substitute item component
     */
	private TCComponentItem substituteItem;
	/**
     * The parent for the substitute component
     */
	private TCComponent parent;
	/**
	 * The BOMLine under which the substitute is added
	 */
	private TCComponentBOMLine bomLine;
	/**
	 * The sequence number of the parent represents substitute component
	 */
	private String seqNo;
	/**
	 * The preferred substitute BOMLine from the pool of alternates or substitute components
	 */
	private String prefSub;

	/**
     * Creates the RelatedSubstituteComp Object with the specified occurrence thread and 
     * component.
     * 
     * @param occurrenceThread - the resolved occurrence thread
     * @param component - the component that is to be a substitute for the parent
     * @param bomLine - the line 'under' which the substitute/replacement will be added
	 * @param alternateEC - AlternateEquivalentComp BOMLine to which the new substitute is to be related,
     */
    public RelatedSubstituteComp(TCComponent occurrenceThread, TCComponent component, TCComponentBOMLine bomLine, TCComponentBOMLine alternateEC)
	{
        // Any component that is not an item makes the constructor return at once, leaving every
        // field null, including substituteItem.
        if(!(component instanceof TCComponentItem))
			return;

		this.occurrenceThread = occurrenceThread;
		substituteItem = (TCComponentItem) component;
		
		try
		{
			// Get the component view for reporting
			this.bomLine = bomLine;
  			// parent is the BOM view revision of the line's parent, not the line itself. bomLine
  			// is set before this call, so if this throws, bomLine is kept while parent, seqNo and
  			// prefSub stay null.
  			parent = bomLine.parent().getTCProperty("bl_bomview_rev").getReferenceValue();
			seqNo = alternateEC.getProperty("bl_sequence_no"); //NON-NLS-1$
			prefSub = alternateEC.getItem().getTCProperty("item_id").toString() ; //NON-NLS-1$
		}
        catch(Exception e)
		{
        	// Failures are only logged, and the object keeps whatever fields were set before the
        	// failure.
        	logger.error(e.getClass().getName(),e);
		}
	}

    /**
     * Creates the RelatedSubstituteComp Object with the specified occurrence thread and 
     * component.
     * 
     * @param correlationComp - correlation object
     * @param subComponent - the component that is to be a substitute for the parent
     */
    public RelatedSubstituteComp(TCComponent correlationComp, TCComponentItem subComponent)
	{
		substituteItem = subComponent;
		
		try
		{
			// Get the component view for reporting
			occurrenceThread = correlationComp.getTCProperty("occ_thread").getReferenceValue(); //NON-NLS-1$
			// This constructor never sets bomLine, so getBOMLine returns null for objects built
			// this way.
			parent = correlationComp.getTCProperty("parent_bvr").getReferenceValue(); //NON-NLS-1$
			seqNo = correlationComp.getTCProperty("seq_no").getStringValue(); //NON-NLS-1$
			// Follows alternate_etc_ref to its preferred_item and takes that item's item_id.
			prefSub = ((TCComponentItem) correlationComp.getTCProperty("alternate_etc_ref").getReferenceValue().getTCProperty("preferred_item").getReferenceValue()).getTCProperty("item_id").toString(); //NON-NLS-1$ //NON-NLS-2$
		}
        catch(Exception e)
		{
        	logger.error(e.getClass().getName(),e);
		}
	}

    /**
     * Returns a String representation of the RelatedSubstituteComp Object suitable for
     * display to a user.
     *
     * @return the String representing the RelatedSubstituteComp
     */
    public String toDisplayString()
    {
		// Gives e.g. "P:A1:20-->S" for parent P, preferred substitute A1, sequence 20 and
		// substitute S.
		return parent.toString() + ":" + prefSub + ":" + seqNo + "-->" +  substituteItem.toString(); //NON-NLS-1$ //NON-NLS-2$ //NON-NLS-3$
	}
	
    /**
     * Returns the String representation of the RelatedSubstituteComp Object.
     *
     * @return the String representing the RelatedSubstituteComp
     */
    @Override
	public String toString()
	{
		return substituteItem.toString();
	}
	
    /**
     * Returns the substitute component.
     * 
     * @return the substitute component
     */
    public TCComponentItem getChildItem()
	{
		return substituteItem;
	}
	
    /**
     * Returns the resolved occurrence thread.
     * 
     * @return the resolved occurrence thread.
     */
    public TCComponent getOccurrenceThread()
	{
		return occurrenceThread;
	}
	
    public TCComponentBOMLine getBOMLine()
	{
		return bomLine;
	}
	
	/**
	 * This is true only when the line's parent_bvr is a BOM view revision that allows
	 * modification. Any exception, or any other kind of component, yields false.
	 */
	public boolean okToRelate()
	{
		boolean result = false;
		
		try
		{
			TCComponent comp = null;
			comp = bomLine.getTCProperty("parent_bvr").getReferenceValue(); //NON-NLS-1$
			
			if(comp != null && comp instanceof TCComponentBOMViewRevision)
				result = ((TCComponentBOMViewRevision) comp).okToModify();

		}
        catch(Exception e)
		{
		}
		
		return result;
	}
    /**
     * Returns true if the RelatedSubstituteComps are equivalent
     * 
     * @param compareTo the RelatedSubstituteComp to be compared
     * @return equals true/false
     */
    public boolean compareTo(RelatedSubstituteComp compareTo)
	{
        // Compares by reference (==), not equals, so both objects must hold the same component
        // instances.
        if( getChildItem() == compareTo.getChildItem()   &&
                ( getOccurrenceThread() == compareTo.getOccurrenceThread() ))
            return true;

        return false;
    }
}
