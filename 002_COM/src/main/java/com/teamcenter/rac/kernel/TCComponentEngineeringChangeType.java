/*
 * Wraps the engineering-change calls of an ICCTEngineeringChange stub so that callers work with
 * TCComponent objects instead of uid strings. Most methods turn their component arguments into
 * uids, call the stub method of the same name, and read results from holder objects that the stub
 * fills in. Any exception from a stub call goes to handleException, and the exception it returns
 * is thrown. Returned uids, usually paired with a type string or type sequence, become components
 * again through componentVector, componentArray or getTCComponent, or through a new
 * TCComponentEngineeringChange bound to this type. The one field declared here caches the
 * genealogy preference used by bomChangeTrackingEnabled.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTEngineeringChange;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.longSeq_tHolder;
import com.teamcenter.soaictstubs.stringSeq_tHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.util.ArrayList;
import java.util.List;

public class TCComponentEngineeringChangeType extends TCComponentType
{

    public TCComponentEngineeringChangeType()
    {
    }

    /**
     * Narrows the inherited stub to ICCTEngineeringChange. If the superclass holds a stub of
     * another type, the cast throws ClassCastException. Every caller below makes this call inside
     * its try block, so that exception also reaches handleException.
     */
    protected ICCTEngineeringChange getStub()
    {
        return (ICCTEngineeringChange)super.getStub();
    }

    /**
     * Creates a change from the context, ID, type name, name and description, and wraps the
     * returned uid in a new component tied to this type. The stub also fills uids for a new
     * process and a started process, but only shECUid is read.
     */
    public TCComponentEngineeringChange create(String strContext, String strEC_ID, String strECTypeName, String strObjName, String strObjDesc)
        throws TCException
    {
        StringHolder shECUid = new StringHolder();
        StringHolder shNewProcessUid = new StringHolder();
        StringHolder shStartedEPUid = new StringHolder();
        try
        {
            getStub().create(strContext, strEC_ID, strECTypeName, strObjName, strObjDesc, shECUid, shNewProcessUid, shStartedEPUid);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        return new TCComponentEngineeringChange(shECUid.value, this);
    }

    /**
     * Returns nothing, so the only sign of failure is the TCException thrown through
     * handleException.
     */
    public void setECdescription(TCComponentEngineeringChange engchange, String descript)
        throws TCException
    {
        try
        {
            getStub().setECdescription(engchange.getUid(), descript);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
    }

    /**
     * Reads the description of the given change from an out-holder that the stub fills.
     */
    public String getECdescription(TCComponentEngineeringChange engchange)
        throws TCException
    {
        StringHolder shDescript = new StringHolder();
        try
        {
            getStub().getECdescription(engchange.getUid(), shDescript);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        return shDescript.value;
    }

    public void setECType(TCComponentEngineeringChange engchange, String typename)
        throws TCException
    {
        try
        {
            getStub().setECType(engchange.getUid(), typename);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
    }

    /**
     * Passes only the change's uid; the stub performs all of the work.
     */
    public void clearAllFolders(TCComponentEngineeringChange engchange)
        throws TCException
    {
        try
        {
            getStub().clearAllFolders(engchange.getUid());
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
    }

    public String getECType(TCComponentEngineeringChange engchange)
        throws TCException
    {
        StringHolder shECType = new StringHolder();
        try
        {
            getStub().getECType(engchange.getUid(), shECType);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        return shECType.value;
    }

    /**
     * The components are converted to uids before the try block, so a failure in componentToUids
     * propagates directly instead of going through handleException. The uids are then attached to
     * the change under relname.
     */
    public void attachRelatedItems(TCComponentEngineeringChange engchange, String relname, TCComponent relateditems[])
        throws TCException
    {
        String relateditemsuids[] = componentToUids(relateditems);
        try
        {
            getStub().attachRelatedItems(engchange.getUid(), relname, relateditemsuids);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
    }

    /**
     * The server's answer comes back in a BooleanHolder, and its value is returned as it stands.
     */
    public boolean isAffectedItem(TCComponentEngineeringChange engchange, TCComponent item)
        throws TCException
    {
        BooleanHolder bAffectedItem = new BooleanHolder();
        try
        {
            getStub().isAffectedItem(engchange.getUid(), item.getUid(), bAffectedItem);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        return bAffectedItem.value;
    }

    public boolean isProblemItem(TCComponentEngineeringChange engchange, TCComponent aItem)
        throws TCException
    {
        BooleanHolder bProblemItem = new BooleanHolder();
        try
        {
            getStub().isProblemItem(engchange.getUid(), aItem.getUid(), bProblemItem);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        return bProblemItem.value;
    }

    /**
     * Sets the link between the affected item aItem and the problem item pItem in this change.
     * getProblemOfAffected and isProblemRelnSet query with the same change and affected-item pair.
     */
    public void setProblemOfAffected(TCComponentEngineeringChange engchange, TCComponent aItem, TCComponent pItem)
        throws TCException
    {
        try
        {
            getStub().setProblemOfAffected(engchange.getUid(), aItem.getUid(), pItem.getUid());
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
    }

    /**
     * The stub returns both the uid and the type name of the problem item, and getTCComponent
     * builds the component from the two holders.
     */
    public TCComponent getProblemOfAffected(TCComponentEngineeringChange engchange, TCComponent aItem)
        throws TCException
    {
        StringHolder shProblem = new StringHolder();
        StringHolder shProblemType = new StringHolder();
        try
        {
            getStub().getProblemOfAffected(engchange.getUid(), aItem.getUid(), shProblem, shProblemType);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        return getTCComponent(shProblem, shProblemType);
    }

    public boolean isProblemRelnSet(TCComponentEngineeringChange engchange, TCComponent aItem)
        throws TCException
    {
        BooleanHolder bProblemItem = new BooleanHolder();
        try
        {
            getStub().isProblemRelnSet(engchange.getUid(), aItem.getUid(), bProblemItem);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        return bProblemItem.value;
    }

    /**
     * Works like attachRelatedItems, including the conversion of components to uids outside the
     * try block.
     */
    public void removeRelatedItems(TCComponentEngineeringChange engchange, String relname, TCComponent relateditems[])
        throws TCException
    {
        String relateditemsuids[] = componentToUids(relateditems);
        try
        {
            getStub().removeRelatedItems(engchange.getUid(), relname, relateditemsuids);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
    }

    public void saveBomChanges(TCComponentEngineeringChange engchange, TCComponentBOMWindow primaryWindow, TCComponentBOMWindow secondaryWindow)
        throws TCException
    {
        try
        {
            // The secondary window is optional, and null is sent as a null uid. primaryWindow, by
            // contrast, is dereferenced without a check.
            String secondWindowID = secondaryWindow == null ? null : secondaryWindow.getUid();
            getStub().saveBomChanges(engchange.getUid(), primaryWindow.getUid(), secondWindowID);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
    }

    /**
     * indexorder goes to the stub unchanged. Every returned component must be a
     * TCComponentBomChange; otherwise the typed toArray copy throws ArrayStoreException.
     */
    public TCComponentBomChange[] getBomChanges(TCComponentEngineeringChange engchange, TCComponentBOMViewRevision bomviewrev, short indexorder)
        throws TCException
    {
        uidSeqValue_uHolder smBomChanges = new uidSeqValue_uHolder();
        uidSeqValue_uHolder smChangeTypes = new uidSeqValue_uHolder();
        try
        {
            getStub().getBomChanges(engchange.getUid(), bomviewrev.getUid(), indexorder, smBomChanges, smChangeTypes);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        List bvec = componentVector(smBomChanges, smChangeTypes);
        return (TCComponentBomChange[])bvec.toArray(new TCComponentBomChange[bvec.size()]);
    }

    /**
     * Returns the components that the stub reports for the named property of the change, converted
     * from parallel uid and type sequences.
     */
    public TCComponent[] getContents(TCComponentEngineeringChange engchange, String propertyname)
        throws TCException
    {
        uidSeqValue_uHolder smproperties = new uidSeqValue_uHolder();
        uidSeqValue_uHolder smpropertytypes = new uidSeqValue_uHolder();
        try
        {
            getStub().getContents(engchange.getUid(), propertyname, smproperties, smpropertytypes);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        return componentArray(smproperties, smpropertytypes);
    }

    /**
     * Looks up a change by scope and name. A null or empty uid means no match and yields null
     * rather than an exception. The text the stub puts in strMessage is discarded.
     */
    public TCComponentEngineeringChange find(String aScope, String aName)
        throws TCException
    {
        StringHolder shFoundUid = new StringHolder();
        StringHolder strMessage = new StringHolder();
        try
        {
            getStub().find(aScope, aName, shFoundUid, strMessage);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        TCComponentEngineeringChange ec = null;
        if(shFoundUid.value != null && shFoundUid.value.length() > 0)
            ec = new TCComponentEngineeringChange(shFoundUid.value, this);
        return ec;
    }

    /**
     * As in getBomChanges, every returned component must be a TCComponentItemRevision for the
     * typed array copy to succeed.
     */
    public TCComponentItemRevision[] findByType(String ecTypeName, String scopeName, String strFolderTitle)
        throws TCException
    {
        uidSeqValue_uHolder smProperties = new uidSeqValue_uHolder();
        uidSeqValue_uHolder smPropertyTypes = new uidSeqValue_uHolder();
        try
        {
            getStub().findByType(ecTypeName, scopeName, strFolderTitle, smProperties, smPropertyTypes);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        List bvec = componentVector(smProperties, smPropertyTypes);
        return (TCComponentItemRevision[])bvec.toArray(new TCComponentItemRevision[bvec.size()]);
    }

    public String[] getECFolderNames()
        throws TCException
    {
        stringSeq_tHolder smProperty = new stringSeq_tHolder();
        try
        {
            // The holder's array is returned as the stub set it, without a copy.
            getStub().getECFolderNames(smProperty);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        return smProperty.value;
    }

    /**
     * Revises toBeRevised and returns a change built from shECUid. The uid of the new process is
     * ignored.
     */
    public TCComponentEngineeringChange revise(TCComponentItem toBeRevised, String strObjName, String strObjDesc, String strName)
        throws TCException
    {
        StringHolder shECUid = new StringHolder();
        StringHolder shNewProcessUid = new StringHolder();
        try
        {
            getStub().revise(toBeRevised.getUid(), strObjName, strObjDesc, strName, shECUid, shNewProcessUid);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        return new TCComponentEngineeringChange(shECUid.value, this);
    }

    /**
     * The previous BOM view revision comes back as a uid and type pair. The cast requires
     * getTCComponent to yield a TCComponentBOMViewRevision.
     */
    public TCComponentBOMViewRevision askPrevBvr(TCComponentEngineeringChange engchange, TCComponentBOMViewRevision bomviewrevision)
        throws TCException
    {
        StringHolder shTopLinePUID = new StringHolder();
        StringHolder shTopLineType = new StringHolder();
        try
        {
            getStub().askPrevBvr(engchange.getUid(), bomviewrevision.getUid(), shTopLinePUID, shTopLineType);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        return (TCComponentBOMViewRevision)getTCComponent(shTopLinePUID, shTopLineType);
    }

    /**
     * The baseline and replacement rules share the single type in shRuleType. The result always
     * has two entries: baseline at index 0 and replacement at index 1.
     */
    public TCComponentRevisionRule[] getRevisionRules(TCComponentEngineeringChange engchange, TCComponentBOMViewRevision pChildBvr)
        throws TCException
    {
        StringHolder shBaseline = new StringHolder();
        StringHolder shReplacement = new StringHolder();
        StringHolder shRuleType = new StringHolder();
        try
        {
            getStub().getRevisionRules(engchange.getUid(), pChildBvr.getUid(), shBaseline, shReplacement, shRuleType);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        TCComponentRevisionRule baseline = (TCComponentRevisionRule)getTCComponent(shBaseline, shRuleType);
        TCComponentRevisionRule replacement = (TCComponentRevisionRule)getTCComponent(shReplacement, shRuleType);
        return (new TCComponentRevisionRule[] {
            baseline, replacement
        });
    }

    public String getFormRelation()
        throws TCException
    {
        StringHolder shrelationName = new StringHolder();
        try
        {
            getStub().getFormRelation(shrelationName);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        return shrelationName.value;
    }

    /**
     * Same lookup pattern as find: a null or empty uid returns null, and the stub's message is
     * dropped.
     */
    public TCComponentEngineeringChange findAssociatedEC(TCComponentItemRevision itemrevision)
        throws TCException
    {
        StringHolder shFoundUid = new StringHolder();
        StringHolder strMessage = new StringHolder();
        try
        {
            getStub().findAssociatedEC(itemrevision.getUid(), shFoundUid, strMessage);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        TCComponentEngineeringChange ec = null;
        if(shFoundUid.value != null && shFoundUid.value.length() > 0)
            ec = new TCComponentEngineeringChange(shFoundUid.value, this);
        return ec;
    }

    /**
     * Converts the initial affected revisions reported for toBeRevised; each element must be a
     * TCComponentItemRevision.
     */
    public TCComponentItemRevision[] getInitialAffectedRevs(TCComponentItem toBeRevised)
        throws TCException
    {
        uidSeqValue_uHolder smInitialAffectedUids = new uidSeqValue_uHolder();
        uidSeqValue_uHolder smChangeTypes = new uidSeqValue_uHolder();
        try
        {
            getStub().getInitialAffectedRevs(toBeRevised.getUid(), smInitialAffectedUids, smChangeTypes);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        List bvec = componentVector(smInitialAffectedUids, smChangeTypes);
        return (TCComponentItemRevision[])bvec.toArray(new TCComponentItemRevision[bvec.size()]);
    }

    /**
     * Same conversion as getInitialAffectedRevs, applied to the further affected revisions of
     * newItemRev.
     */
    public TCComponentItemRevision[] getFurtherAffectedRevs(TCComponentItemRevision newItemRev)
        throws TCException
    {
        uidSeqValue_uHolder smFurtherAffectedUids = new uidSeqValue_uHolder();
        uidSeqValue_uHolder smFurtherChangeTypes = new uidSeqValue_uHolder();
        try
        {
            getStub().getFurtherAffectedRevs(newItemRev.getUid(), smFurtherAffectedUids, smFurtherChangeTypes);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        List bvec = componentVector(smFurtherAffectedUids, smFurtherChangeTypes);
        return (TCComponentItemRevision[])bvec.toArray(new TCComponentItemRevision[bvec.size()]);
    }

    /**
     * Fetches BOM changes between two windows and sorts them into category lists. The stub returns
     * one flat uid/type sequence, along with shRootCnt (the number of groups) and smGroupSz (the
     * sizes of those groups in order). secondaryWindow is dereferenced here, so unlike
     * saveBomChanges it must not be null.
     */
    public List getDynamicBomChanges(TCComponentBOMWindow primaryWindow, TCComponentBOMWindow secondaryWindow)
        throws TCException
    {
        IntHolder shRootCnt = new IntHolder();
        longSeq_tHolder smGroupSz = new longSeq_tHolder();
        uidSeqValue_uHolder smBomChangeUids = new uidSeqValue_uHolder();
        uidSeqValue_uHolder smChangeTypes = new uidSeqValue_uHolder();
        try
        {
            getStub().getDynamicBomChanges(primaryWindow.getUid(), secondaryWindow.getUid(), shRootCnt, smGroupSz, smBomChangeUids, smChangeTypes);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        // The outer list always holds these 13 lists in this fixed order, even when a group is
        // empty or absent, so callers can read a category by its index.
        List smArrays = new ArrayList(13);
        List connectBCs = new ArrayList();
        List parentChangedBCs = new ArrayList();
        List chgInBelowParent = new ArrayList();
        List chgInAboveParent = new ArrayList();
        List comment = new ArrayList();
        List updateQty = new ArrayList();
        List updateRefsAndAttrs = new ArrayList();
        List replacePart = new ArrayList();
        List replaceSubPart = new ArrayList();
        List refDesChg = new ArrayList();
        List substituteQuantityChange = new ArrayList();
        List quantityOnComponentChange = new ArrayList();
        List chgIncdeffq = new ArrayList();
        smArrays.add(connectBCs);
        smArrays.add(parentChangedBCs);
        smArrays.add(chgInBelowParent);
        smArrays.add(chgInAboveParent);
        smArrays.add(comment);
        smArrays.add(updateQty);
        smArrays.add(updateRefsAndAttrs);
        smArrays.add(replacePart);
        smArrays.add(replaceSubPart);
        smArrays.add(refDesChg);
        smArrays.add(substituteQuantityChange);
        smArrays.add(quantityOnComponentChange);
        smArrays.add(chgIncdeffq);
        List bvec = componentVector(smBomChangeUids, smChangeTypes);
        // The flat result is split into groups; smGroupSz holds the size of each group.
        int j = 0;
        // For example, shRootCnt 3 with sizes {2, 0, 1} puts bvec[0] and bvec[1] into connectBCs,
        // nothing into parentChangedBCs, and bvec[2] into chgInBelowParent.
        for(int i = 0; i < shRootCnt.value; i++)
        {
            // smGroupSz needs at least shRootCnt entries, and the sizes must not add up to more
            // than bvec holds, or the indexing throws.
            int macrosDefCnt = smGroupSz.value[i];
            for(int k = 0; k < macrosDefCnt; k++)
            {
                switch(i)
                {
                case 0:
                    connectBCs.add(bvec.get(j));
                    break;

                case 1:
                    parentChangedBCs.add(bvec.get(j));
                    break;

                case 2:
                    chgInBelowParent.add(bvec.get(j));
                    break;

                case 3:
                    chgInAboveParent.add(bvec.get(j));
                    break;

                case 4:
                    comment.add(bvec.get(j));
                    break;

                case 5:
                    updateQty.add(bvec.get(j));
                    break;

                case 6:
                    updateRefsAndAttrs.add(bvec.get(j));
                    break;

                case 7:
                    replacePart.add(bvec.get(j));
                    break;

                case 8:
                    replaceSubPart.add(bvec.get(j));
                    break;

                case 9:
                    refDesChg.add(bvec.get(j));
                    break;

                case 10:
                    substituteQuantityChange.add(bvec.get(j));
                    break;

                case 11:
                    quantityOnComponentChange.add(bvec.get(j));
                    break;

                case 12:
                    chgIncdeffq.add(bvec.get(j));
                    break;
                }
                // j advances even for groups numbered 13 or above, which match no case. Their
                // entries are dropped without shifting the positions of later groups.
                j++;
            }

        }

        return smArrays;
    }

    /**
     * Like getDynamicBomChanges, but for one change. It fills only the first six category lists
     * plus concernItem, and also returns the changes that affect unchanged items. The secondary
     * window may be null.
     */
    public List<List<TCComponent>> initialRenderingDetails(TCComponentEngineeringChange engchange, TCComponentBOMWindow primaryWindowIn, TCComponentBOMWindow secondWindowIn)
        throws TCException
    {
        uidSeqValue_uHolder smBomChangeUids = new uidSeqValue_uHolder();
        uidSeqValue_uHolder smchangeTypes = new uidSeqValue_uHolder();
        uidSeqValue_uHolder smchangesAffectingUnchangedItemsUids = new uidSeqValue_uHolder();
        uidSeqValue_uHolder smchangesAffectingUnchangedItemsTypes = new uidSeqValue_uHolder();
        IntHolder shRootCnt = new IntHolder();
        longSeq_tHolder smGroupSz = new longSeq_tHolder();
        try
        {
            String secondWindowUid = secondWindowIn == null ? null : secondWindowIn.getUid();
            getStub().initialRenderingDetails(engchange.getUid(), primaryWindowIn.getUid(), secondWindowUid, shRootCnt, smGroupSz, smBomChangeUids, smchangesAffectingUnchangedItemsUids, smchangeTypes, smchangesAffectingUnchangedItemsTypes);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        List bvec = componentVector(smBomChangeUids, smchangeTypes);
        List connectBCs = new ArrayList();
        List parentChangedBCs = new ArrayList();
        List chgInBelowParent = new ArrayList();
        List chgInAboveParent = new ArrayList();
        List comment = new ArrayList();
        List updateQty = new ArrayList();
        List concernItem = new ArrayList();
        // The last group is always collected into concernItem as well.
        int j = 0;
        // For example, shRootCnt 7 with sizes {2,1,0,0,0,3,1} puts bvec[0..1] in connectBCs,
        // bvec[2] in parentChangedBCs, bvec[3..5] in updateQty and bvec[6] in concernItem.
        for(int i = 0; i < shRootCnt.value; i++)
        {
            int macrosDefCnt = smGroupSz.value[i];
            for(int k = 0; k < macrosDefCnt; k++)
            {
                if(i == 0)
                    connectBCs.add((TCComponent)bvec.get(j));
                if(i == 1)
                    parentChangedBCs.add((TCComponent)bvec.get(j));
                if(i == 2)
                    chgInBelowParent.add((TCComponent)bvec.get(j));
                if(i == 3)
                    chgInAboveParent.add((TCComponent)bvec.get(j));
                if(i == 4)
                    comment.add((TCComponent)bvec.get(j));
                if(i == 5)
                    updateQty.add((TCComponent)bvec.get(j));
                // With shRootCnt 7, group 6 lands only in concernItem. With a count of 6 or less,
                // the last group also fills one of the first six lists, so its items appear twice.
                // Groups from index 6 up, other than the last, go into no list.
                if(i == shRootCnt.value - 1)
                    concernItem.add((TCComponent)bvec.get(j));
                j++;
            }

        }

        // bvec is reused for the second uid/type pair, the changes affecting unchanged items,
        // which becomes the eighth entry.
        bvec = componentVector(smchangesAffectingUnchangedItemsUids, smchangesAffectingUnchangedItemsTypes);
        // Result order: the six category lists, then concernItem, then the affecting-unchanged
        // list, for eight entries in all.
        List smArrays = new ArrayList(8);
        smArrays.add(connectBCs);
        smArrays.add(parentChangedBCs);
        smArrays.add(chgInBelowParent);
        smArrays.add(chgInAboveParent);
        smArrays.add(comment);
        smArrays.add(updateQty);
        smArrays.add(concernItem);
        smArrays.add(bvec);
        return smArrays;
    }

    /**
     * Unlike initialRenderingDetails, this does no grouping. It returns the BOM changes at index 0
     * and the changes affecting unchanged items at index 1. affectingSet goes to the stub
     * unchanged, and both lines must be non-null.
     */
    public List<List<TCComponent>> refreshRenderingDetails(TCComponentEngineeringChange engchange, TCComponentBOMLine primaryline, TCComponentBOMLine secondLine, boolean affectingSet)
        throws TCException
    {
        uidSeqValue_uHolder smBomChangeUids = new uidSeqValue_uHolder();
        uidSeqValue_uHolder smchangeTypes = new uidSeqValue_uHolder();
        uidSeqValue_uHolder smchangesAffectingUnchangedItemsUids = new uidSeqValue_uHolder();
        uidSeqValue_uHolder smchangesAffectingUnchangedItemsTypes = new uidSeqValue_uHolder();
        try
        {
            getStub().refreshRenderingDetails(engchange.getUid(), primaryline.getUid(), secondLine.getUid(), affectingSet, smBomChangeUids, smchangesAffectingUnchangedItemsUids, smchangeTypes, smchangesAffectingUnchangedItemsTypes);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        List bvec = componentVector(smBomChangeUids, smchangeTypes);
        List bvecu = componentVector(smchangesAffectingUnchangedItemsUids, smchangesAffectingUnchangedItemsTypes);
        List smArrays = new ArrayList(2);
        smArrays.add(bvec);
        smArrays.add(bvecu);
        return smArrays;
    }

    /**
     * Sends the change uid together with the uids of the given process components, and returns the
     * name that the stub reports.
     */
    public String getProcessName(TCComponentEngineeringChange engchange, TCComponent[] process)
        throws TCException
    {
        String processids[] = componentToUids(process);
        StringHolder shProcessName = new StringHolder();
        try
        {
            getStub().getProcessName(engchange.getUid(), processids, shProcessName);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        return shProcessName.value;
    }

    public void setECReleaseStatus(TCComponentEngineeringChange engchange, TCComponentReleaseStatus tccomponentreleasestatus)
        throws TCException
    {
        try
        {
            // Both the change and the status are passed to the stub by uid only.
            getStub().setECReleaseStatus(engchange.getUid(), tccomponentreleasestatus.getUid());
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
    }

    public void createECSnapshot(TCComponentEngineeringChange engchange, String name)
        throws TCException
    {
        // A null change makes this a silent no-op. The stub reports the created dataset's uid and
        // type, but they are discarded, and nothing is returned.
        if(engchange == null)
            return;
        StringHolder shDatasetUid = new StringHolder();
        StringHolder shDatasetType = new StringHolder();
        try
        {
            getStub().createECSnapshot(engchange.getUid(), name, shDatasetUid, shDatasetType);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
    }

    public String[] openECSnapshot(TCComponentDataset snapshot, String snapshotView)
        throws TCException
    {
        // A null snapshot returns null rather than an array. Otherwise the result holds the
        // temporary directory path at index 0 and the child directory path at index 1 for the
        // requested view.
        if(snapshot == null)
            return null;
        StringHolder shTempDirPath = new StringHolder();
        StringHolder shchildDirectoryPath = new StringHolder();
        try
        {
            getStub().openECSnapshot(snapshot.getUid(), snapshotView, shTempDirPath, shchildDirectoryPath);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        return (new String[] {
            shTempDirPath.value, shchildDirectoryPath.value
        });
    }

    public boolean bomChangeTrackingEnabled()
    {
        // The preference is read from the session once and cached. If the lookup yields null, the
        // cache stays null and the preference is read again on the next call. Only the exact,
        // case-sensitive value ON enables tracking.
        if(setGenPrefValue == null)
            setGenPrefValue = getSession().getPreferenceService().getStringValue("ECM_set_genealogy");
        if(setGenPrefValue != null && setGenPrefValue.equals("ON"))
            return true;
        else
            return false;
    }

    /**
     * The preference name and its enabling value; bomChangeTrackingEnabled compares against the
     * same two literals.
     */
    public static final String ECM_SET_GENEALOGY = "ECM_set_genealogy";
    public static final String GENEALOGY_PREF = "ON";
    /**
     * Holds the cached preference value; it is null until the first successful read and is kept
     * for the life of this type object.
     */
    protected String setGenPrefValue;
}
