package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentChildCountChangeEvent;

import org.apache.log4j.Logger;

/**
 * <code>TCComponentItem</code> provides access to item-level operations,
 * such as revising an item and finding where it is used, and to item properties.
 */
public class TCComponentItem extends TCComponent {

    /**
     * Tri-state: null means not yet evaluated. refresh resets it to null, so the next isVi call
     * asks the type component again.
     */
    private Boolean isViCache;

    /**
     * Return the <code>TCComponentItemType</code> object denoting
     * the current type of this <code>TCComponentItem</code> instance.
     * <p>
     * See {@link com.teamcenter.rac.kernel.TCComponent#getTypeComponent() TCComponent.getTypeComponent}
     * for details.
     *
     * @return   the <code>TCComponentItemType</code> object denoting the current
     *           type of this component, or <code>null</code> if it could not be retrieved.
     */

    public TCComponentItemType getTypeComponent() {
        // Failures are logged and turned into a null result instead of being thrown.
        try {
            return (TCComponentItemType)super.getTypeComponent();
        } catch(Exception e) {
            Logger logger = Logger.getLogger(TCComponentItem.class);
            logger.error(e.getLocalizedMessage(), e);
        }
        return null;
    }

    /**
     * Clears the {@link #isViCache} value, so that it is re-evaluated for the item,
     * and refreshes the component.
     */
    @Override
    protected void refresh(int relationshipType) throws TCException
    {
    	// Cleared before super.refresh, so the cached flag never outlives a refresh.
    	isViCache = null;
    	super.refresh(relationshipType);
    }
    /**
     * Return the configured ItemRevision for the specified component.
     *
     *
     * @return <code>TCComponentItemRevision</code> Returns the
     *         TCComponentItemRevision form TCComponentItem.
     *
     * @exception TCException If the operation is not successful, a TCException is thrown.
     */

    public TCComponentItemRevision getConfiguredItemRevision(TCComponent varRule) throws TCException
    {
        return getTypeComponent().getConfiguredItemRevision(this, varRule);
    }

    /**
     * Return the list of In-process ItemRevisions for the specified item.
     *
     *
     * @return <code>TCComponentItemRevision[]</code> Returns the
     *          list of in-process ItemRevisions.
     *
     * @exception TCException If the operation is not successful, a TCException is thrown.
     */

    public TCComponentItemRevision[] getInProcessItemRevisions() throws TCException
    {
        return getTypeComponent().getInProcessItemRevisions(this);
    }

    /**
     * This method gets the latest ItemRevision for the give Item.
     *
     * @return <code>TCComponentItemRevision</code> Returns the latest ItemRevision
     *          came from the server.
     *
     * @exception TCException If the operation is not successful, a TCException is thrown.
     */

    public TCComponentItemRevision getLatestItemRevision() throws TCException
    {
        TCComponentItemRevision rev = getTypeComponent().getLatestItemRevision(this);
        // The revision is checked against the cached revision_list. A stale cache is dropped
        // before the revision is returned.
        checkAndRefreshItemIfStale(rev);
        return rev;
    }

    /**
     * This method checks whether the items may be deleted recursively.
     *
     * @return <code>TCComponentItem.RecursiveDeleteVerdict</code> Returns the verdict and message.
     *
     * @exception TCException If the operation is not successful, a TCException is thrown.
     */

    public RecursiveDeleteVerdict okForRecursiveDelete(TCComponentItem[] tccomponentitem) throws TCException
    {
        return getTypeComponent().okForRecursiveDelete(this, tccomponentitem);
    }

    /**
     * This method retrieves the list of ReleasedItemRevisions for the specified item.
     *
     * @return <code>TCComponentItemRevision[]</code> Returns the List of Released ItemRevision.
     *
     * @exception TCException If the operation is not successful, a TCException is thrown.
     */

    public TCComponentItemRevision[] getReleasedItemRevisions() throws TCException
    {
        return getTypeComponent().getReleasedItemRevisions(this);
    }

    /**
     * This method retrieves the list of WorkingItemRevisions for the specified item.
     *
     * @return <code>TCComponentItemRevision[]</code> Returns the List of Working ItemRevision.
     *
     * @exception TCException If the operation is not successful, a TCException is thrown.
     */

    public TCComponentItemRevision[] getWorkingItemRevisions() throws TCException
    {
        return getTypeComponent().getWorkingItemRevisions(this);
    }

    /**
     * This method retrieves the next available ID for the item.
     *
     * @return <code>String</code> Returns the Next available ID for the item Tag.
     *
     * @exception TCException If the operation is not successful, a TCException is thrown.
     */

    public String getNewID()
            throws TCException
    {
        return getTypeComponent().getNewID(this);
    }

    /**
     * This method confirms the modification for the ItemID.
     *
     * @return <code>boolean</code> Returns the status of the itemid scenario true/false.
     *
     * @exception TCException If the operation is not successful, a TCException is thrown.
     */

    public boolean isNewIDModifiable(String newItemId)
            throws TCException
    {
        return getTypeComponent().isNewIDModifiable(this, newItemId);
    }

    /**
     * This method revises an specific Item by creating a new ItemRevision.
     * @param : String newItemRevID, New ItemRevision ID
     * @param: String newName, New name of the item.
     * @param : String newDescription, New Description of the Item.
     * @return <code>TCComponentItemRevision</code>  New ItemRevision created.
     *
     * @exception TCException If the operation is not successful, a TCException is thrown.
     */

    public TCComponentItemRevision revise(String newItemRevID, String newName, String newDescription)
            throws TCException
    {
        return getTypeComponent().revise(this, newItemRevID, newName, newDescription);
    }

    /**
     * This method gets the next item revision ID.
     *
     * @return <code>String</code>  returns the Next revision ID.
     *
     * @exception TCException If the operation is not successful, a TCException is thrown.
     */

    public String getNewRev()
            throws TCException
    {
        return getTypeComponent().getNewRev(this);
    }

    /**
     * This method gets the status of the Item Revision ID.
     *
     * @return <code>boolean</code>  returns the status true/false of the Item Rev ID.
     *
     * @exception TCException If the operation is not successful, a TCException is thrown.
     */

    public boolean isNewRevModifiable(String sRevId)
            throws TCException
    {
        return getTypeComponent().isNewRevModifiable(this, sRevId);
    }

    /**
     * This method check whether this item and the given item are never used in relation.
     *
     * @return <code>boolean</code>  returns true/false.
     *
     * @exception TCException If the operation is not successful, a TCException is thrown.
     */

    public boolean isNeverUsedRelation(TCComponentItem comp)
            throws TCException
    {
        return getTypeComponent().isNeverUsedRelation(this, comp);
    }

    /**
     * Return where the latest revision of this <code>TCComponentItem</code> is used.
     *
     * @param option the where-used option
     *
     * @return <code>TCComponent[]</code> Returns the components where it is used.
     *
     * @exception TCException If the operation is not successful, a TCException is thrown.
     */

    public TCComponent[] whereUsed(short option) throws TCException
    {
        // Passes a null configuration context.
        return getLatestItemRevision().whereUsed(option, null);
    }

    /**
     * Return where the latest revision of this <code>TCComponentItem</code> is used,
     * for the given configuration context.
     *
     * @return <code>TCComponent[]</code> Returns the components where it is used.
     *
     * @exception TCException If the operation is not successful, a TCException is thrown.
     */

    public TCComponent[] whereUsed(short theNumberOfWhereUsed, TCComponent configContext) throws TCException {
        return getLatestItemRevision().whereUsed(theNumberOfWhereUsed, configContext);
    }

    /**
     * Check whether the Item is Vi type. The result is cached until refresh.
     *
     * @return  {@code true} if the Item is Vi type, {@code false} otherwise.
     *
     * @exception TCException  If the operation is not successful, a TCException is thrown.
     */
    public boolean isVi() throws TCException    {
        if (isViCache == null) {
            // Evaluated at most once between refreshes. Later calls return the cached value
            // without calling the type component.
            isViCache = getTypeComponent().isVi(this);
        }
        return isViCache.booleanValue();
    }

    /**
     * This method will return the property value for the property name specified.
     *
     *@param propertyName property name whose value is to be returned
     *
     *@return property value as String
     *
     *@exception TCException
     */
    @Override
    public String getProperty(String propertyName) throws TCException {
        // With Hebrew left-to-right display, object_string is built from item_id and object_name with LRM marks.
        String propertyValue = null;
        // Set just before updateProperty. If updateProperty then throws, the composed value is
        // still returned and super.getProperty is not consulted.
        boolean isPropertyUpdated = false;
        if (getHebrewLeftToRight(getSession())) {
            final String DASH = getDASH();
            // Only object_string is rebuilt, and only when the dash is non-null and the name is
            // valid for this type.
            if (DASH != null && getTypeComponent().isValidPropertyName(propertyName)
                    && propertyName.equals("object_string")) {
                try {
                    String itemid = super.getProperty("item_id");
                    String itemname = super.getProperty("object_name");
                    // Both parts must be non-empty. Otherwise the plain property value is used.
                    if (itemid != null && itemname != null && itemid.length() != 0 && itemname.length() != 0) {
                        StringBuilder sb = new StringBuilder();
                        // Example: item_id 000123, object_name Bolt and dash "-" give LRM 000123
                        // LRM - LRM Bolt, where each LRM is U+200E.
                        sb.append("\u200E").append(itemid).append("\u200E").append(DASH).append("\u200E").append(itemname);
                        propertyValue = sb.toString();
                        isPropertyUpdated = true;
                        // The composed value is written back to the property, so later reads see
                        // it.
                        updateProperty(propertyName, propertyValue);
                    }
                } catch (Exception ex) {
                    // If composing fails before the flag is set, the error is logged and the plain
                    // value is read below.
                    Logger logger = Logger.getLogger(TCComponentItem.class);
                    logger.error(ex.getLocalizedMessage(), ex);
                }
            }
        }
        if (!isPropertyUpdated) {
            propertyValue = super.getProperty(propertyName);
        }
        return propertyValue;
    }

    /**
     * Method to get Variability Set of Item
     * @return Variability Set of Item
     *
     * @exception TCException
     */
    public TCComponent getSos() throws TCException{
        return getTypeComponent().getSos(this);
    }

    /**
     * Method to get Generic Component of Module
     * @return Generic Component of Module
     *
     * @exception TCException
     */
    public TCComponentItemRevision getGenericComponent() throws TCException{
        return getTypeComponent().getGenericComponent(this);
    }

    /**
     * The method check whether the module is linked to generic component or not.
     * @return true if module is linked to generic component.
     * @throws TCException
     */
    public boolean isLinkedToGeneric()throws TCException{
        return getTypeComponent().isLinkedToGeneric(this);
    }

    /**
     * This method unlinks the module from its generic component.
     * @throws TCException
     */
    public void unlinkFromGeneric()throws TCException{
        getTypeComponent().unlinkFromGeneric(this);
    }

    /*
     * To check whether associated revision exists in the cached revision list. If not, clear the
     * cached revision list and children and fire a child count change event.
     */
    private void checkAndRefreshItemIfStale(TCComponent rev) throws TCException {

        // Acts only when revision_list is already cached. Membership is a substring test of
        // rev.toString() on the property's string value.
        if(rev != null && hasPropertyCached("revision_list") && !getProperty("revision_list").contains(rev.toString())) {
            // Both the property and the children caches are cleared before the event is queued, so
            // a re-read after the event does not find the stale caches.
            clearCache("revision_list");
            clearChildrenCache();
            // The event carries all of this item's property names. It is queued on the component
            // manager's dispatcher rather than fired inline.
            AIFComponentChildCountChangeEvent aifevent = new AIFComponentChildCountChangeEvent(this, getPropertyNames());
            getComponentManager().getEventDispatcher().addEvent(aifevent);
        }
    }

    /**
     * <p>
     * This class defines the output from the <code>okForRecursiveDelete</code>
     * method of the <code>TCComponentItem</code> class.
     *
     * @see TCComponentItem#okForRecursiveDelete(TCComponentItem[])
     */

    public static class RecursiveDeleteVerdict {

        /**
         * The verdict; the message is kept only when the verdict is false.
         */

        private boolean m_verdict;
        private String m_msg;

        /**
         * Public access to the verdict.
         */

        public boolean verdict() {
            return m_verdict;
        }

        /**
         * Public access to the msg.
         */

        public String msg() {
            return m_msg;
        }

        /**
         * Package-private. A message passed with a true verdict is dropped, so msg() returns null
         * whenever verdict() is true.
         */
        RecursiveDeleteVerdict(boolean verdict, String msg) {
            m_verdict = verdict;
            if (!verdict) {
                m_msg = msg;
            }

        }
    }
}
