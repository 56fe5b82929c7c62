package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentChildCountChangeEvent;
import com.teamcenter.rac.util.log.TcLogger;

/**
 * This class represents all types of Items in TC.
 */
public class TCComponentItem extends TCComponent
{
    static private final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentItem.class);
    
    /**
     * Returns the item type component, or null if it cannot be obtained.
     */
    @Override
    public TCComponentItemType getTypeComponent()
    {
        // Any failure, including a failed cast, is logged and turned into null. Every delegating
        // method below then throws NullPointerException rather than TCException.
        try
        {
            return (TCComponentItemType) super.getTypeComponent();
        } catch(Exception ex){
        	m_tcLogger.error(ex.getLocalizedMessage(), ex);
            return null;
        }
    }

    /**
     * Result of okForRecursiveDelete
     */
    public static class RecursiveDeleteVerdict
    {
        private boolean m_verdict = false; // default value
        private String m_msg = null;
        
        public boolean verdict(){ return m_verdict; }
        public String msg(){ return m_msg; }

        /**
         * A message is kept only for a false verdict; a true verdict always carries a null msg.
         */
        RecursiveDeleteVerdict(boolean verdict, String msg){
            m_verdict = verdict;
            if(verdict == false) // only msg if recursive deletion not OK
                m_msg = msg;
        }
    }
    
    /**
     * Cached isVi answer. Null means it has not been asked yet, and refresh resets it.
     */
    private Boolean isViCache = null;
    
    @Override
    protected void refresh(int operation) throws TCException {
    	// The cache is cleared before the superclass refresh, so it is cleared even if that
    	// refresh throws.
    	isViCache = null;
    	super.refresh(operation);
    }
	
    /**
     * Return the configured item revision.
     */
    public com.teamcenter.rac.kernel.TCComponentItemRevision
    getConfiguredItemRevision(TCComponent TCComponent) throws TCException
    {
        return getTypeComponent().getConfiguredItemRevision(this, TCComponent);
    }

    /**
     * Return the in process item revisions.
     */
    public com.teamcenter.rac.kernel.TCComponentItemRevision[] getInProcessItemRevisions()
    throws TCException
    {
        return getTypeComponent().getInProcessItemRevisions(this);
    }

    /**
     * Return the latest item revision.
     */
    public TCComponentItemRevision getLatestItemRevision() throws TCException
    {
    	TCComponentItemRevision result = getTypeComponent().getLatestItemRevision(this);
        // The latest revision can be newer than the cached revision_list, so the cache is checked
        // right after the lookup.
        checkAndRefreshItemIfStale(result);
        return result;
    }

    /**
     * Check if this item can be deleted recursively.
     */
    public RecursiveDeleteVerdict okForRecursiveDelete(TCComponentItem[] itemsToDelete)
    throws TCException
    {
        return getTypeComponent().okForRecursiveDelete(this, itemsToDelete);
    }

    /**
     * Return the released item revisions.
     */
    public com.teamcenter.rac.kernel.TCComponentItemRevision[] getReleasedItemRevisions()
    throws TCException
    {
        return getTypeComponent().getReleasedItemRevisions(this);
    }

    /**
     * Return the working item revisions.
     */
    public TCComponentItemRevision[] getWorkingItemRevisions()
    throws TCException
    {
        return getTypeComponent().getWorkingItemRevisions(this);
    }

    /**
     * Get a new item ID for the type of this item.
     */
    public String getNewID() throws TCException
    {
        return getTypeComponent().getNewID(this);
    }

    /**
     * Check if the new item ID can be modified.
     */
    public boolean isNewIDModifiable(String itemID)
    throws TCException
    {
        return getTypeComponent().isNewIDModifiable(this, itemID);
    }

    /**
     * Revise this item.
     */
    public TCComponentItemRevision revise(String revisionId, String name, String description) throws TCException
    {
        return getTypeComponent().revise(this, revisionId, name, description);
    }

    /**
     * Get the new revision ID for the item.
     */
    public String getNewRev() throws TCException
    {
        return getTypeComponent().getNewRev(this);
    }

    /**
     * Check if the new revision ID can be changed.
     */
    public boolean isNewRevModifiable(String revisionId)
    throws TCException
    {
        return getTypeComponent().isNewRevModifiable(this, revisionId);
    }

    /**
     * Check if there is no used Relation between both items.
     */
    public boolean isNeverUsedRelation(TCComponentItem targetItem)
    throws TCException
    {
        return getTypeComponent().isNeverUsedRelation(this, targetItem);
    }

    /**
     * Return the whereUsed info for the item without revision rule
     * specification.
     */
    @Override
    public TCComponent[] whereUsed(short level) throws TCException
    {
        // Item-level where-used is answered by the latest revision. A null latest revision would
        // throw NullPointerException here.
        return getLatestItemRevision().whereUsed(level, null);
    }

    /**
     * Return the whereUsed info for the item with revision rule specification.
     */
    @Override
    public TCComponent[] whereUsed(short level, TCComponent revisionRule)
    throws TCException
    {
        return getLatestItemRevision().whereUsed(level, revisionRule);
    }


    /**
     * Answers whether this item is a VI; the answer is cached until refresh.
     *
     */
    public boolean isVi() throws TCException
    {
        if(isViCache == null) {
        	// The server is asked once per refresh cycle. The result is boxed here and unboxed on
        	// return.
        	isViCache = getTypeComponent().isVi(this);
        }
        return isViCache;
    }

    /**
     * This function is used to return the string representation of the specified external property. 
     */
    @Override
    public String getProperty(String property) throws TCException
    {
        String propValue = null;
        boolean handled = false;

        //
        // check to see if the viewing direction is LTR and LTR/RTL conversion
        // is required.
        //
        if (getHebrewLeftToRight(getSession()) && getDASH() != null)
        {
            // Only property names valid for this type take the left-to-right path; the rest use
            // the standard lookup.
            if (getTypeComponent().isValidPropertyName(property))
            {
                // now see if the property that is requested is "object_string" or not!
                if (property.equals("object_string"))
                {
                    try
                    {
                        // super.getProperty is used so the lookup does not re-enter this override.
                        String itemID = super.getProperty("item_id");
                        String objectName = super.getProperty("object_name");

                        // Both parts must be non-null and non-empty. Otherwise handled stays false
                        // and the standard path is used.
                        if (itemID!=null  && objectName!=null && itemID.length()!=0  && (objectName.length()!=0))
                        {
                            propValue = "\u200e" + itemID + "\u200e" + getDASH() + "\u200e" + objectName;
                            handled = true;

                            // update the cached value:
                            updateProperty(property, propValue);
                        }
                    }
                    catch (Exception ex1)
                    {
                    	// Failures are only logged; handled stays false, so the standard path
                    	// still answers.
                    	m_tcLogger.error(ex1.getLocalizedMessage(), ex1);
                    }
                }
            }
        }

        // ..else, if it was not handled at all, then let's go down the standard route:

        if (!handled)
        {
            // This is reached for every property unless the object_string branch produced a value.
            propValue = super.getProperty(property);
        }
        return propValue;
    }  
    
	/**
	 * This function is used to obtain the already created SOS for the Item.
	 * 
	 * @return SOS for the specified Item object.
	 */
	public TCComponent getSos() throws TCException
	{
		return getTypeComponent().getSos(this);
	}
	public TCComponentItemRevision getGenericComponent() throws TCException 
	{
		return getTypeComponent().getGenericComponent(this);
	}

	/**
	 * This function returns true if Item is linked to a corresponding Generic Item.
	 * 
	 * @return true if Item is related to a corresponding generic Item; otherwise false
	 */
	public boolean isLinkedToGeneric() throws TCException
	{
		return getTypeComponent().isLinkedToGeneric(this);
	}
	
	/**
	 * This function unlinks a Item from its corresponding Generic Item (if it exists).
	 *
	 */
	public void unlinkFromGeneric() throws TCException
	{
		getTypeComponent().unlinkFromGeneric(this);
	}
	
	private void checkAndRefreshItemIfStale(TCComponent latestItemRevision) throws TCException {
		// The check runs only when revision_list is already cached. Presence is a substring test
		// on the display string, so a match inside a longer entry also counts as present.
		if (latestItemRevision != null && hasPropertyCached("revision_list") &&
				!getProperty("revision_list").contains(
					latestItemRevision.toString())) 
		{

			/* The cached revision list lacks the latest revision:
			 * drop it and the children cache, then fire a child count change.
			 */
			clearCache("revision_list");
			// The children cache is dropped too, so children built from the stale list are not
			// reused.
			clearChildrenCache();
			// The event carries all property names and is handed to the dispatcher with addEvent,
			// not fired directly.
			AIFComponentChildCountChangeEvent childCountEvent = new AIFComponentChildCountChangeEvent(this, this.getPropertyNames());
			getComponentManager().getEventDispatcher().addEvent(childCountEvent);
		}
	}
}
