/*
 * Wraps the item-type stub to create, find and revise items and to query their revisions, ID
 * proposals and variant data. Most methods convert component arguments to uids, make one stub call
 * that fills holder objects, turn any failure into a TCException through
 * TCComponent.handleException, and resolve the returned uids back to components. getNewID and
 * getNewRev record the proposal they return on this instance, and isNewIDModifiable and
 * isNewRevModifiable only answer when asked about that exact proposal, so each check must follow
 * its matching getter. Revision type names are cached in a static map shared by all instances.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.services.ICoreConstantService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.services.loose.core.DataManagementService;
import com.teamcenter.services.loose.core._2009_10.DataManagement;
import com.teamcenter.soa.client.model.ErrorStack;
import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTItem;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.propertyData_u;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class TCComponentItemType extends TCComponentType
{
	private static final Logger logger = Logger.getLogger(TCComponentItemType.class);
	
    /**
     * Set only by getNewID and read only by isNewIDModifiable. Each getNewID call overwrites all
     * three values, so only the latest proposal can be checked.
     */
    private TCComponentItem newItemSeed;
    private String newItemIDLastReturned;
    private boolean newItemIDCanBeModified = false;
    /**
     * Same role as the item-ID fields above, but for the revision ID that getNewRev proposes and
     * isNewRevModifiable checks.
     */
    private TCComponentItem newRevSeed;
    private String newRevLastReturned;
    private boolean newRevCanBeModified = false;
    /**
     * findItems compares each partial-error code against this one.
     */
    private static int ITEM_not_local = 515177;
    /**
     * Maps an item type name to its revision type name. It is static, so every instance shares it.
     * getRevisionTypeName fills it on first lookup and nothing shown ever removes entries.
     */
    private static final Map<String, String> revTypesCache = new HashMap();
    
    /**
     * Narrows the inherited stub to the item interface, so every server call below goes through
     * ICCTItem.
     */
    @Override
    protected ICCTItem getStub() {
        return (ICCTItem)super.getStub();
    }
    
    /**
     * Creates an item with no master forms. Both form arguments are passed as null, so empty
     * property arrays and null form uids are sent.
     */
    public TCComponentItem create(final String itemID, final String revid, final String itemType, final String itemName, final String password, final TCComponent vdbComp) throws TCException {
        return this.create(itemID, revid, itemType, itemName, password, vdbComp, null, null);
    }
    
    /**
     * Flattens each optional form into parallel name and value arrays, sends everything in one
     * create call, and returns only the new item resolved from its uid. With no form, both arrays
     * stay empty. With a form whose property list is null, the names array stays empty and the
     * values array is empty.
     */
    public TCComponentItem create(final String itemID, final String revid, final String itemType, final String itemName, final String password, final TCComponent vdbComp, final TCComponentForm itemForm, final TCComponentForm revForm) throws TCException {
        propertyData_u[] itemFormValues = null;
        String[] itemFormPropNames = new String[0];
        if (itemForm != null) {
            final TCProperty[] formProperties = itemForm.getFormTCProperties();
            if (formProperties != null) {
                itemFormPropNames = new String[formProperties.length];
                itemFormValues = new propertyData_u[formProperties.length];
            }
            else {
                itemFormValues = new propertyData_u[0];
            }
            // Fills the two arrays in place. Names and values therefore line up index by index
            // when they reach the stub.
            this.breakTCProperties(formProperties, itemFormPropNames, itemFormValues);
        }
        else {
            itemFormValues = new propertyData_u[0];
        }
        propertyData_u[] revFormValues = null;
        String[] revFormPropNames = new String[0];
        if (revForm != null) {
            final TCProperty[] formProperties = revForm.getFormTCProperties();
            if (formProperties != null) {
                revFormPropNames = new String[formProperties.length];
                revFormValues = new propertyData_u[formProperties.length];
            }
            else {
                revFormValues = new propertyData_u[0];
            }
            this.breakTCProperties(formProperties, revFormPropNames, revFormValues);
        }
        else {
            revFormValues = new propertyData_u[0];
        }
        final StringHolder itemUid = new StringHolder();
        final StringHolder revisionUid = new StringHolder();
        try {
            final String vdbUid = (vdbComp == null) ? null : vdbComp.getUid();
            final String itemFormUid = (itemForm == null) ? null : itemForm.getUid();
            final String revFormUid = (revForm == null) ? null : revForm.getUid();
            // The new item and revision uids come back through the holders and are not return
            // values.
            this.getStub().create(itemID, revid, itemType, itemName, password, vdbUid, itemFormUid, itemFormPropNames, itemFormValues, revFormUid, revFormPropNames, revFormValues, itemUid, revisionUid);
        }
        catch (Exception ex) {
            throw TCComponent.handleException(ex);
        }
        // A change event fires on the new item before it is returned, so listeners learn of it
        // immediately.
        final TCComponentItem item = (TCComponentItem)this.getTCComponent(itemUid);
        item.fireComponentChangeEvent();
        return item;
    }
    
    @Deprecated
    public TCComponentItem find(final String itemID) throws TCException {
        TCComponentItem item = null;
        final TCComponentItem[] items = this.findItems(itemID);
        if (items.length == 1) {
            item = items[0];
        }
        else if (items.length > 1) {
            item = items[0];
            logger.error("find method does not support MFK, use new findItems method", new Throwable("Stack Trace"));
        }
        return item;
    }
    
    /**
     * Looks items up by the item_id attribute through the data management service. A null or empty
     * ID returns an empty array without calling the server.
     */
    public TCComponentItem[] findItems(final String itemID) throws TCException {
        TCComponentItem[] items = new TCComponentItem[0];
        if (itemID != null && itemID.length() != 0) {
            final DataManagementService dmService = DataManagementService.getService(this.getSession().getSoaConnection());
            try {
                final DataManagement.GetItemFromAttributeInfo[] itemInfo = new DataManagement.GetItemFromAttributeInfo[1];
                itemInfo[0] = new DataManagement.GetItemFromAttributeInfo();
                itemInfo[0].itemAttributes.put("item_id", itemID);
                DataManagement.GetItemFromAttributeResponse getItemResponse = dmService.getItemFromAttribute(itemInfo, -1,
                        new com.teamcenter.services.loose.core._2007_01.DataManagement.GetItemFromIdPref());
                // Partial errors are checked before the output is read, so a single error that is
                // not ignored fails the whole lookup.
                int numParErrors = getItemResponse.serviceData.sizeOfPartialErrors();
                if (numParErrors > 0) {
                    StringBuilder errorMessage = new StringBuilder();
                    for (int index = 0; index < numParErrors; index++) {
                        ErrorStack error = getItemResponse.serviceData.getPartialError(index);
                        int[] errorCodes = error.getCodes();
                        int numCodes = errorCodes.length;
                        // Messages are appended once for each code that is not ignored, with no
                        // separator. For example, one error stack with codes 515177 and 7 and
                        // messages "a" and "b" adds "ab". With two codes that are not ignored, it
                        // adds "abab".
                        for (int codeIndex = 0; codeIndex < numCodes; ++codeIndex) {
                        	int code = errorCodes[codeIndex];
                            // errors for items that are not local are ignored
                            if (code != ITEM_not_local) {
                            	String[] messages;
                                int numMessages = (messages = error.getMessages()).length;
                                for (int messageIndex = 0; messageIndex < numMessages; ++messageIndex) {
                                	String message = messages[messageIndex];
                                    errorMessage.append(message);
                                }
                            }
                        }
                    }
                    // If every partial error carried only the ignored code, nothing was appended
                    // and the found items are still returned.
                    if (errorMessage.length() > 0) {
                        throw new TCException(errorMessage.toString());
                    }
                }
                // One component is returned for each output entry, in the service's order.
                items = new TCComponentItem[getItemResponse.output.length];
                for (int index2 = 0; index2 < getItemResponse.output.length; ++index2) {
                    items[index2] = (TCComponentItem)getItemResponse.output[index2].item;
                }
            }
            catch (Exception ex) {
                throw new TCException(ex);
            }
        }
        return items;
    }
    
    /**
     * A null bvrComp sends a null uid. The stub returns both uid and type, so the component can be
     * built with its concrete type.
     */
    TCComponentItemRevision getConfiguredItemRevision(final TCComponentItem item, final TCComponent bvrComp) throws TCException {
        final StringHolder uid = new StringHolder();
        final StringHolder type = new StringHolder();
        try {
            final String bvrUid = (bvrComp == null) ? null : bvrComp.getUid();
            this.getStub().getConfiguredItemRevision(item.getUid(), bvrUid, uid, type);
        }
        catch (Exception ex) {
            throw TCComponent.handleException(ex);
        }
        return (TCComponentItemRevision)this.getTCComponent(uid, type);
    }
    
    /**
     * This method, the released one and the working one share the same pattern. The stub fills
     * parallel uid and type sequences, and componentVector turns them into the list that is then
     * copied into a typed array.
     */
    TCComponentItemRevision[] getInProcessItemRevisions(final TCComponentItem item) throws TCException {
        final uidSeqValue_uHolder uids = new uidSeqValue_uHolder();
        final uidSeqValue_uHolder types = new uidSeqValue_uHolder();
        try {
            this.getStub().getInProcessItemRevisions(item.getUid(), uids, types);
        }
        catch (Exception ex) {
            throw TCComponent.handleException(ex);
        }
        final List itemRevs = this.componentVector(uids, types);
        return (TCComponentItemRevision[])itemRevs.toArray(new TCComponentItemRevision[itemRevs.size()]);
    }
    
    /**
     * Returns a single revision from the uid and type holders, in the same way as
     * getConfiguredItemRevision.
     */
    TCComponentItemRevision getLatestItemRevision(final TCComponentItem item) throws TCException {
        final StringHolder uid = new StringHolder();
        final StringHolder type = new StringHolder();
        try {
            this.getStub().getLatestItemRevision(item.getUid(), uid, type);
        }
        catch (Exception ex) {
            throw TCComponent.handleException(ex);
        }
        return (TCComponentItemRevision)this.getTCComponent(uid, type);
    }
    
    TCComponentItemRevision[] getReleasedItemRevisions(final TCComponentItem item) throws TCException {
        final uidSeqValue_uHolder uids = new uidSeqValue_uHolder();
        final uidSeqValue_uHolder types = new uidSeqValue_uHolder();
        try {
            this.getStub().getReleasedItemRevisions(item.getUid(), uids, types);
        }
        catch (Exception ex) {
            throw TCComponent.handleException(ex);
        }
        final List itemRevs = this.componentVector(uids, types);
        return (TCComponentItemRevision[])itemRevs.toArray(new TCComponentItemRevision[itemRevs.size()]);
    }
    
    TCComponentItemRevision[] getWorkingItemRevisions(final TCComponentItem item) throws TCException {
        final uidSeqValue_uHolder uids = new uidSeqValue_uHolder();
        final uidSeqValue_uHolder types = new uidSeqValue_uHolder();
        try {
            this.getStub().getWorkingItemRevisions(item.getUid(), uids, types);
        }
        catch (Exception ex) {
            throw TCComponent.handleException(ex);
        }
        final List itemRevs = this.componentVector(uids, types);
        return (TCComponentItemRevision[])itemRevs.toArray(new TCComponentItemRevision[itemRevs.size()]);
    }
    
    /**
     * Asks for a new ID without a seed item. Because the seed is stored as null, the matching
     * check is the one-argument isNewIDModifiable.
     */
    public String getNewID() throws TCException {
        return this.getNewID(null);
    }
    
    /**
     * The returned ID and its modifiable flag are recorded together with the seed item, and only
     * after the stub call succeeds. A failed call therefore leaves the previous proposal
     * checkable.
     */
    public String getNewID(final TCComponentItem item) throws TCException {
        final BooleanHolder itemIDCanBeModified = new BooleanHolder();
        final StringHolder proposedItemID = new StringHolder();
        try {
            final String itemUid = (item == null) ? null : item.getUid();
            this.getStub().getNewItemId(itemUid, this.getUid(), itemIDCanBeModified, proposedItemID);
        }
        catch (Exception ex) {
            throw TCComponent.handleException(ex);
        }
        this.newItemSeed = item;
        this.newItemIDLastReturned = proposedItemID.value;
        this.newItemIDCanBeModified = itemIDCanBeModified.value;
        return proposedItemID.value;
    }
    
    /**
     * Returns true only when this type's name exactly matches an entry in the
     * DEV_ItemCreation.NoFirstRevision preference. A missing preference gives false.
     */
    public boolean hasNoFirstRev() throws TCException {
        final String[] types = this.getSession().getPreferenceService().getStringValues("DEV_ItemCreation.NoFirstRevision");
        if (types != null) {
            String[] typeNames;
            final int count = (typeNames = types).length;
            for (int index = 0; index < count; ++index) {
                final String type = typeNames[index];
                if (this.getTypeName().equals(type)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Uses the same exact-match test as hasNoFirstRev, against the ItemCreation.NoMasterForm
     * preference.
     */
    public boolean hasNoMasterForm() throws TCException {
        final String[] types = this.getSession().getPreferenceService().getStringValues("ItemCreation.NoMasterForm");
        if (types != null) {
            String[] typeNames;
            final int count = (typeNames = types).length;
            for (int index = 0; index < count; ++index) {
                final String type = typeNames[index];
                if (this.getTypeName().equals(type)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public boolean isNewIDModifiable(final String requestedID) throws TCException {
        return this.isNewIDModifiable(null, requestedID);
    }
    
    /**
     * The item is matched by reference and the ID by equals. For example, after getNewID(null)
     * returns "000123", isNewIDModifiable(null, "000123") gives the stored flag, while "000124" or
     * a different item throws. A null requestedID throws a NullPointerException.
     */
    public boolean isNewIDModifiable(final TCComponentItem item, final String requestedID) throws TCException {
        if (item == this.newItemSeed && requestedID.equals(this.newItemIDLastReturned)) {
            return this.newItemIDCanBeModified;
        }
        throw TCComponent.handleException(this.getSession().getRegistry().getString("callNewIDBeforeisNewIDModifiable", "Call getNewID before calling isNewIDModifiable!"));
    }
    
    /**
     * Records the seed item, the proposed revision and its flag after a successful call, in the
     * same way as getNewID, for isNewRevModifiable to check.
     */
    public String getNewRev(final TCComponentItem item) throws TCException {
        final BooleanHolder newRevIdCanBeModified = new BooleanHolder();
        final StringHolder proposedRev = new StringHolder();
        try {
            final String itemUid = (item == null) ? null : item.getUid();
            this.getStub().getNewRevisionId(itemUid, this.getUid(), newRevIdCanBeModified, proposedRev);
        }
        catch (Exception ex) {
            throw TCComponent.handleException(ex);
        }
        this.newRevSeed = item;
        this.newRevLastReturned = proposedRev.value;
        this.newRevCanBeModified = newRevIdCanBeModified.value;
        return this.newRevLastReturned;
    }
    
    /**
     * Sends the leaf uid and the stop-node uids, then wraps the server's continue flag and warning
     * text in a verdict.
     */
    public TCComponentItem.RecursiveDeleteVerdict okForRecursiveDelete(final TCComponentItem leaf, final TCComponentItem[] stopNodes) throws TCException {
        final BooleanHolder okToContinue = new BooleanHolder();
        final StringHolder warning = new StringHolder();
        try {
            final String[] stopNodesUids = this.componentToUids(stopNodes);
            this.getStub().okForRecursiveDelete(leaf.getUid(), stopNodesUids, okToContinue, warning);
        }
        catch (Exception ex) {
            throw TCComponent.handleException(ex);
        }
        return new TCComponentItem.RecursiveDeleteVerdict(okToContinue.value, warning.value);
    }
    
    /**
     * Matches the item by reference and the revision by equals against the last getNewRev call,
     * and throws otherwise.
     */
    public boolean isNewRevModifiable(final TCComponentItem item, final String requestedRev) throws TCException {
        if (item == this.newRevSeed && requestedRev.equals(this.newRevLastReturned)) {
            return this.newRevCanBeModified;
        }
        throw TCComponent.handleException(this.getSession().getRegistry().getString("callNewRevBeforeisNewRevModifiable", "Call getNewRev before calling isNewRevModifiable!"));
    }
    
    /**
     * The item is refreshed before its change event fires, so listeners are notified only after
     * the refresh. The new revision is then resolved from the returned uid and type.
     */
    TCComponentItemRevision revise(final TCComponentItem item, final String revid, final String revname, final String revdesc) throws TCException {
        final StringHolder itemRevUid = new StringHolder();
        final StringHolder type = new StringHolder();
        try {
            this.getStub().revise(item.getUid(), revid, revname, revdesc, itemRevUid, type);
        }
        catch (Exception ex) {
            throw TCComponent.handleException(ex);
        }
        item.refresh();
        item.fireComponentChangeEvent();
        return (TCComponentItemRevision)this.getTCComponent(itemRevUid, type);
    }
    
    public boolean isNeverUsedRelation(final TCComponentItem resolvedParent, final TCComponentItem child) throws TCException {
        final BooleanHolder isNeverUsedRelation = new BooleanHolder();
        try {
            this.getStub().isNeverUsedRelation(resolvedParent.getUid(), child.getUid(), isNeverUsedRelation);
        }
        catch (Exception ex) {
            throw TCComponent.handleException(ex);
        }
        return isNeverUsedRelation.value;
    }
    
    /**
     * Returns the server's adjusted ID, format and status together. A failure is logged with its
     * exception class name before it is converted and rethrown.
     */
    public ItemValidationInfo validateId(final String id, final String itemType, final String objectName) throws TCException {
        final StringHolder validatedId = new StringHolder();
        final StringHolder format = new StringHolder();
        final IntHolder status = new IntHolder();
        try {
            this.getStub().validateId(id, itemType, objectName, validatedId, format, status);
            return new ItemValidationInfo(validatedId.value, format.value, status.value);
        }
        catch (Exception e) {
            logger.error(e.getClass().getName(), e);
            throw TCComponent.handleException(e);
        }
    }
    
    public boolean isVi(final TCComponentItem item) throws TCException {
        final BooleanHolder isVi = new BooleanHolder();
        try {
            this.getStub().isVi(item.getUid(), isVi);
        }
        catch (Exception ex) {
            throw TCComponent.handleException(ex);
        }
        return isVi.value;
    }
    
    /**
     * Resolves the returned uid to a component, with no type hint and no cast.
     */
    public TCComponent getSos(final TCComponentItem item) throws TCException {
        final StringHolder sos = new StringHolder();
        try {
            this.getStub().getSos(item.getUid(), sos);
        }
        catch (Exception ex) {
            throw TCComponent.handleException(ex);
        }
        return this.getTCComponent(sos);
    }
    
    /**
     * The server returns only a uid here, and the result is cast to an item revision.
     */
    public TCComponentItemRevision getGenericComponent(final TCComponentItem item) throws TCException {
        final StringHolder gc = new StringHolder();
        try {
            this.getStub().getGenericComponent(item.getUid(), gc);
        }
        catch (Exception ex) {
            throw TCComponent.handleException(ex);
        }
        return (TCComponentItemRevision)this.getTCComponent(gc);
    }
    
    public boolean isLinkedToGeneric(final TCComponentItem item) throws TCException {
        final BooleanHolder isLinked = new BooleanHolder();
        try {
            this.getStub().isLinkedToGeneric(item.getUid(), isLinked);
        }
        catch (Exception ex) {
            throw TCComponent.handleException(ex);
        }
        return isLinked.value;
    }
    
    public void unlinkFromGeneric(final TCComponentItem item) throws TCException {
        try {
            this.getStub().unlinkFromGeneric(item.getUid());
        }
        catch (Exception ex) {
            throw TCComponent.handleException(ex);
        }
    }
    
    /**
     * Results come from the shared static cache when present. A value the stub returns as null is
     * cached too, so containsKey keeps returning null for that type without another server call.
     */
    public String getRevisionTypeName(final String itemType) throws TCException {
        if (TCComponentItemType.revTypesCache.containsKey(itemType)) {
            return TCComponentItemType.revTypesCache.get(itemType);
        }
        try {
            StringHolder revType = new StringHolder();
            getStub().getItemRevisionType(itemType, revType);
            revTypesCache.put(itemType, revType.value);
            return revType.value;
        } catch (Exception ex) {
            throw TCComponent.handleException(ex);
        }
    }
    
    /**
     * The variant-rule and option arrays are passed to the stub unchanged, and only the component
     * arguments are turned into uids.
     */
    public TCComponentItem[] findVis(final TCComponentItemRevision configuredAssembly, final TCComponentItem[] configuredVis, final String[] variantRuleConfigData, final int[] secondArgumentIndexes, final int[] optionValues, final String[] optionPoolIds, final String[] optionIds) throws TCException {
        final uidSeq_tHolder foundVis = new uidSeq_tHolder();
        try {
            final String[] configuredVisUids = this.componentToUids(configuredVis);
            final String assemblyUid = configuredAssembly.getUid();
            this.getStub().findVis(assemblyUid, configuredVisUids, variantRuleConfigData, secondArgumentIndexes, optionValues, optionPoolIds, optionIds, foundVis);
        }
        catch (Exception ex) {
            throw TCComponent.handleException(ex);
        }
        // Each found uid is resolved through the component manager, and the output keeps the
        // server's order.
        final TCComponentItem[] foundVisComps = new TCComponentItem[foundVis.value.length];
        for (int i = 0; i < foundVisComps.length; ++i) {
            foundVisComps[i] = (TCComponentItem)this.getComponentManager().getTCComponent(foundVis.value[i]);
        }
        return foundVisComps;
    }
    
    /**
     * Resolves the revision type from the core constant service's ItemRevision constant for this
     * type name. It returns null when the constant is missing or when loading the type fails, so
     * callers must handle null.
     */
    public TCComponentItemRevisionType getItemRevisionType() {
        try {
            final ICoreConstantService constantService = OSGIUtil.getService(KernelPlugin.getDefault(), ICoreConstantService.class);
            final String sTypeName = constantService.getTypeConstant(this.getTypeName(), "ItemRevision");
            if (sTypeName == null) {
                return null;
            }
            return (TCComponentItemRevisionType)this.getSession().getTypeComponent(sTypeName);
        }
        catch (TCException e) {
            TCComponentItemType.logger.error(e.getLocalizedMessage(), e);
            return null;
        }
    }
    
}
