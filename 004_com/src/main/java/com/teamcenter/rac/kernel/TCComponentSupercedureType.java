/*
 * Client-side type object for supercedures that passes each request to the server through the
 * ICCTSupercedure stub returned by getStub. Each method sends the uids of its component arguments.
 * The stub fills holder objects with uids and type names, and those are turned back into
 * components: getTCComponent for single results, componentVector for sequences. An exception from
 * the stub call goes through TCComponent.handleException and is rethrown as a TCException. Methods
 * that take a BOM line answer GDE lines locally with false, null or an empty list, without calling
 * the server.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTSupercedure;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.stringValueSeq_tHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.util.ArrayList;
import java.util.List;

public class TCComponentSupercedureType extends TCComponentType
{
    public TCComponentSupercedureType()
    {

    }

    /**
     * getStub is called inside the try here, so a failure to get the stub is also converted by
     * handleException. The two holders are resolved only after the call succeeds, and the cast
     * throws ClassCastException if the resolved component is not a BOM view revision.
     */
    public TCComponentBOMViewRevision getAffectedBvr(TCComponentSupercedure supercedure)
        throws TCException
    {
        StringHolder uidHolder = new StringHolder();
        StringHolder typeNameHolder = new StringHolder();
        try
        {
            ICCTSupercedure stub = (ICCTSupercedure) getStub();
            stub.getAffectedBvr(supercedure.getUid(), uidHolder, typeNameHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return (TCComponentBOMViewRevision)getTCComponent(uidHolder, typeNameHolder);
    }

    /**
     * Returns the BOM changes the server lists as adds of the supercedure. The stub fills two
     * parallel sequences, uids and types, which componentVector turns into one list. toArray with
     * a typed array throws ArrayStoreException if any element is not a TCComponentBomChange.
     */
    public TCComponentBomChange[] getBomAdds(TCComponentSupercedure supercedure)
        throws TCException
    {
        // getStub is called before the try, so only failures of the stub call itself pass through
        // handleException; a failure here propagates unchanged.
        ICCTSupercedure stub = (ICCTSupercedure) getStub();
        uidSeqValue_uHolder uidsHolder =  new uidSeqValue_uHolder();
        uidSeqValue_uHolder typesHolder = new uidSeqValue_uHolder();
        try
        {
            stub.getBomAdds(supercedure.getUid(), uidsHolder, typesHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        List vector = componentVector(uidsHolder, typesHolder);
        return (TCComponentBomChange[])vector.toArray(new TCComponentBomChange[vector.size()]);
    }

    /**
     * Same conversion as getBomAdds, but the server returns BOM lines added by the supercedure,
     * and each element must be a TCComponentBOMLine.
     */
    public TCComponentBOMLine[] getBomLineAdds(TCComponentSupercedure supercedure)
        throws TCException
    {
        ICCTSupercedure stub = (ICCTSupercedure) getStub();
        uidSeqValue_uHolder uidsHolder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder typesHolder = new uidSeqValue_uHolder();
        try
        {
            stub.getBomLineAdds(supercedure.getUid(), uidsHolder, typesHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        List vector = componentVector(uidsHolder, typesHolder);
        return (TCComponentBOMLine[])vector.toArray(new TCComponentBOMLine[vector.size()]);
    }

    /**
     * Same as getBomLineAdds, but the stub reports the BOM lines cancelled by the supercedure.
     */
    public TCComponentBOMLine[] getBomLineCancels(TCComponentSupercedure supercedure)
        throws TCException
    {
        ICCTSupercedure stub = (ICCTSupercedure) getStub();
        uidSeqValue_uHolder uidsHolder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder typesHolder = new uidSeqValue_uHolder();
        try
        {
            stub.getBomLineCancels(supercedure.getUid(), uidsHolder, typesHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        List vector = componentVector(uidsHolder, typesHolder);
        return (TCComponentBOMLine[])vector.toArray(new TCComponentBOMLine[vector.size()]);
    }

    /**
     * Same as getBomAdds, but the stub reports the BOM changes recorded as cancels; each element
     * must be a TCComponentBomChange.
     */
    public TCComponentBomChange[] getBomCancels(TCComponentSupercedure supercedure)
        throws TCException
    {
        ICCTSupercedure stub = (ICCTSupercedure) getStub();
        uidSeqValue_uHolder uidsHolder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder typesHolder = new uidSeqValue_uHolder();
        try
        {
            stub.getBomCancels(supercedure.getUid(), uidsHolder, typesHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        List vector = componentVector(uidsHolder, typesHolder);
        return (TCComponentBomChange[])vector.toArray(new TCComponentBomChange[vector.size()]);
    }

    /**
     * The BooleanHolder is read inside the try, so a value is returned only after the stub call
     * completes normally.
     */
    public boolean isTransfer(TCComponentSupercedure supercedure)
        throws TCException
    {
        ICCTSupercedure stub = (ICCTSupercedure) getStub();
        try
        {
            BooleanHolder isTransferHolder = new BooleanHolder();
            stub.isTransfer(supercedure.getUid(), isTransferHolder);
            return isTransferHolder.value;
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    public boolean isAdd(TCComponentSupercedure supercedure, TCComponentBOMLine bomLine)
        throws TCException
    {
        // GDE lines are never reported as adds. The check runs before getStub, so no server
        // request is made for them.
        if(bomLine instanceof TCComponentGDELine)
        {
            return false;
        }
        ICCTSupercedure stub = (ICCTSupercedure) getStub();
        try
        {
            BooleanHolder isAddHolder = new BooleanHolder();
            stub.isAdd(supercedure.getUid(), bomLine.getUid(), isAddHolder);
            return isAddHolder.value;
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    public boolean isCancel(TCComponentSupercedure supercedure, TCComponentBOMLine bomLine)
        throws TCException
    {
        // As in isAdd, GDE lines are answered false locally without asking the server.
        if(bomLine instanceof TCComponentGDELine)
        {
            return false;
        }
        ICCTSupercedure stub = (ICCTSupercedure) getStub();
        try
        {
            BooleanHolder isCancelHolder = new BooleanHolder();
            stub.isCancel(supercedure.getUid(), bomLine.getUid(), isCancelHolder);
            return isCancelHolder.value;
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Lists the supercedures the server finds for the given BOM view revision, using the same
     * parallel uid and type conversion. An element that is not a TCComponentSupercedure makes
     * toArray throw ArrayStoreException.
     */
    public TCComponentSupercedure[] findAll(TCComponentBOMViewRevision bvr)
        throws TCException
    {
        ICCTSupercedure stub = (ICCTSupercedure) getStub();
        uidSeqValue_uHolder uidsHolder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder typesHolder = new uidSeqValue_uHolder();
        try
        {
            stub.findAll(bvr.getUid(), uidsHolder, typesHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        List vector = componentVector(uidsHolder, typesHolder);
        return (TCComponentSupercedure[])vector.toArray(new TCComponentSupercedure[vector.size()]);
    }

    /**
     * Resolves the supercedure the server returns for the given BOM change from the uid and type
     * name written into the holders.
     */
    public TCComponentSupercedure find(TCComponentBomChange bomChange)
        throws TCException
    {
        ICCTSupercedure stub = (ICCTSupercedure) getStub();
        StringHolder uidHolder = new StringHolder();
        StringHolder typeNameHolder = new StringHolder();
        try
        {
            stub.find(bomChange.getUid(), uidHolder, typeNameHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return (TCComponentSupercedure)getTCComponent(uidHolder, typeNameHolder);
    }

    /**
     * Both BOM change arrays are converted to uid arrays with componentToUids before the stub
     * call. The view revision uid and the flag are passed through unchanged, and the new
     * supercedure is built from the uid and type name the stub returns.
     */
    public TCComponentSupercedure create(TCComponentBOMViewRevision bvr, boolean flag, TCComponentBomChange atccomponentbomchange[], TCComponentBomChange atccomponentbomchange1[])
        throws TCException
    {
        ICCTSupercedure stub = (ICCTSupercedure) getStub();
        // Order matters here: the first array's uids become the stub's third argument and the
        // second array's uids its fourth.
        String astring[] = componentToUids(atccomponentbomchange);
        String astring1[] = componentToUids(atccomponentbomchange1);
        StringHolder newUidHolder = new StringHolder();
        StringHolder newTypeNameHolder = new StringHolder();
        try
        {
            stub.create(bvr.getUid(), flag, astring, astring1, newUidHolder, newTypeNameHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return (TCComponentSupercedure)getTCComponent(newUidHolder, newTypeNameHolder);
    }

    /**
     * The four append and remove methods differ only in which stub call they make. None of them
     * returns a value or fires a client event.
     */
    public void appendAdd(TCComponentSupercedure supercedure, TCComponentBomChange bomChange)
        throws TCException
    {
        ICCTSupercedure stub = (ICCTSupercedure) getStub();
        try
        {
            stub.appendAdd(supercedure.getUid(), bomChange.getUid());
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    public void removeAdd(TCComponentSupercedure supercedure, TCComponentBomChange bomChange)
        throws TCException
    {
        ICCTSupercedure stub = (ICCTSupercedure) getStub();
        try
        {
            stub.removeAdd(supercedure.getUid(), bomChange.getUid());
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    public void appendCancel(TCComponentSupercedure supercedure, TCComponentBomChange bomChange)
        throws TCException
    {
        ICCTSupercedure stub = (ICCTSupercedure) getStub();
        try
        {
            stub.appendCancel(supercedure.getUid(), bomChange.getUid());
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    public void removeCancel(TCComponentSupercedure supercedure, TCComponentBomChange bomChange)
        throws TCException
    {
        ICCTSupercedure stub = (ICCTSupercedure) getStub();
        try
        {
            stub.removeCancel(supercedure.getUid(), bomChange.getUid());
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    public void deleteSupercedure(TCComponentSupercedure supercedure)
        throws TCException
    {
        ICCTSupercedure stub = (ICCTSupercedure) getStub();
        try
        {
            stub.deleteSupercedure(supercedure.getUid());
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // The delete event is built and fired only after the stub call returns normally. If the
        // server call fails, the TCException leaves the method before any listener is told.
        AIFComponentDeleteEvent event = new AIFComponentDeleteEvent(supercedure);
        getComponentManager().fireAIFComponentEvent(event);
    }

    public TCComponentEngineeringChange getEC(TCComponentSupercedure supercedure)
        throws TCException
    {
        ICCTSupercedure stub = (ICCTSupercedure) getStub();
        StringHolder uidHolder = new StringHolder();
        StringHolder typeNameHolder = new StringHolder();
        try
        {
            // The stub answers with an item revision rather than the change object itself.
            stub.getEC(supercedure.getUid(), uidHolder, typeNameHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // The cast throws ClassCastException if the resolved component is not a
        // TCComponentItemRevision. getECComponent on that revision gives the result.
        TCComponentItemRevision itemRevision =
            (TCComponentItemRevision)getTCComponent(uidHolder, typeNameHolder);
        return itemRevision.getECComponent();
    }

    public TCComponentSupercedure getFirstSupercedure(TCComponentBOMLine bomLine)
        throws TCException
    {
        // GDE lines get null without a server request, so callers must handle null for them.
        if(bomLine instanceof TCComponentGDELine)
        {
            return null;
        }
        ICCTSupercedure stub = (ICCTSupercedure) getStub();
        StringHolder uidHolder = new StringHolder();
        StringHolder typeNameHolder = new StringHolder();
        try
        {
            stub.getFirstSupercedure(bomLine.getUid(), uidHolder, typeNameHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return (TCComponentSupercedure)getTCComponent(uidHolder, typeNameHolder);
    }

    /**
     * Works like getFirstSupercedure, except the server lookup also receives the view revision
     * uid. GDE lines again yield null locally.
     */
    public TCComponentSupercedure getSupercedureForWU(TCComponentBOMLine bomLine, TCComponentBOMViewRevision bvr)
        throws TCException
    {
        if(bomLine instanceof TCComponentGDELine)
        {
            return null;
        }
        ICCTSupercedure stub = (ICCTSupercedure) getStub();
        StringHolder uidHolder = new StringHolder();
        StringHolder typeNameHolder = new StringHolder();
        try
        {
            stub.getSupercedureForWU(bomLine.getUid(), bvr.getUid(), uidHolder, typeNameHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return (TCComponentSupercedure)getTCComponent(uidHolder, typeNameHolder);
    }

    /**
     * Resolves the BOM view revision the server returns for the given BOM change; the cast
     * requires a TCComponentBOMViewRevision.
     */
    public TCComponentBOMViewRevision getProblemBvr(TCComponentBomChange bomChange)
        throws TCException
    {
        ICCTSupercedure stub = (ICCTSupercedure) getStub();
        StringHolder uidHolder = new StringHolder();
        StringHolder typeNameHolder = new StringHolder();
        try
        {
            stub.getProblemBvr(bomChange.getUid(), uidHolder, typeNameHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return (TCComponentBOMViewRevision)getTCComponent(uidHolder, typeNameHolder);
    }

    /**
     * Returns the supercedures the server lists as cancelling the given BOM change, converted
     * through componentVector into a typed array.
     */
    public TCComponentSupercedure[] getCancelSupercedures(TCComponentBomChange bomChange)
        throws TCException
    {
        ICCTSupercedure stub = (ICCTSupercedure) getStub();
        uidSeqValue_uHolder uidsHolder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder typesHolder = new uidSeqValue_uHolder();
        try
        {
            stub.getCancelSupercedures(bomChange.getUid(), uidsHolder, typesHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        List vector = componentVector(uidsHolder, typesHolder);
        return (TCComponentSupercedure[])vector.toArray(new TCComponentSupercedure[vector.size()]);
    }

    /**
     * Mirror of getCancelSupercedures that asks the stub for the supercedures adding the BOM
     * change.
     */
    public TCComponentSupercedure[] getAddSupercedures(TCComponentBomChange bomChange)
        throws TCException
    {
        ICCTSupercedure stub = (ICCTSupercedure) getStub();
        uidSeqValue_uHolder uidsHolder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder typesHolder = new uidSeqValue_uHolder();
        try
        {
            stub.getAddSupercedures(bomChange.getUid(), uidsHolder, typesHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        List vector = componentVector(uidsHolder, typesHolder);
        return (TCComponentSupercedure[])vector.toArray(new TCComponentSupercedure[vector.size()]);
    }

    /**
     * Returns exactly two entries: the uid strings first, then the type strings, both copied from
     * the stub's string sequences. If the stub leaves a sequence null, the matching entry is null
     * rather than an empty list. For example, uids {a, b} with a null type sequence give [[a, b],
     * null], so callers must check both entries.
     */
    public List<List<String>> getWatchBoxProperties(TCComponent unitView) throws TCException
    {
        List<List<String>> watchboxProps = new ArrayList<List<String>>(2);
        ICCTSupercedure stub = (ICCTSupercedure) getStub();
        try
        {
            stringValueSeq_tHolder uidsHolder = new stringValueSeq_tHolder();
            stringValueSeq_tHolder typesHolder = new stringValueSeq_tHolder();

            stub.getWatchBoxProperties(unitView.getUid(), uidsHolder, typesHolder);

            String[] aUids = uidsHolder.value;
            String[] aTypes = typesHolder.value;
            List<String> uidLists = null;
            List<String> typeLists = null;
            if (aUids != null)
            {
                uidLists = new ArrayList<String>(aUids.length);
                for (int i = 0; i < aUids.length; i++)
                {
                    uidLists.add(aUids[i]);
                }
            }
            if (aTypes != null)
            {
                typeLists = new ArrayList<String>(aTypes.length);
                for (int i = 0; aTypes != null && i < aTypes.length; i++)
                {
                    typeLists.add(aTypes[i]);
                }
            }
            // The order of these two adds is the result's contract: index 0 holds uids and index 1
            // holds types.
            watchboxProps.add(uidLists);
            watchboxProps.add(typeLists);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return watchboxProps;
    }


    /**
     * For a non-GDE line, returns [adds, cancels] as two lists built by componentVector. A GDE
     * line gets an empty outer list with no inner lists, so indexes 0 and 1 exist only for non-GDE
     * lines.
     */
    public List<List<TCComponent>> getPureAddsCancels(TCComponentBOMLine wu) throws TCException
    {
        if(wu instanceof TCComponentGDELine)
        {
            List<List<TCComponent>> result = new ArrayList<List<TCComponent>>(0);
            return result;
        }
        ICCTSupercedure stub = (ICCTSupercedure) getStub();
        uidSeqValue_uHolder pureAddsUids = new uidSeqValue_uHolder();
        uidSeqValue_uHolder pureAddsTypes = new uidSeqValue_uHolder();
        uidSeqValue_uHolder pureCancelsUids = new uidSeqValue_uHolder();
        uidSeqValue_uHolder pureCancelsTypes = new uidSeqValue_uHolder();
        try
        {
            // The stub takes both uid holders first and then both type holders, which differs from
            // the declaration order above. Swapping them would pair add uids with cancel types.
            stub.getPureAddsCancels(wu.getUid(), pureAddsUids, pureCancelsUids, pureAddsTypes, pureCancelsTypes);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        List pureAdds = this.componentVector(pureAddsUids, pureAddsTypes);
        List pureCancels = this.componentVector(pureCancelsUids, pureCancelsTypes);
        
        List result = new ArrayList<List<TCComponent>>(2);
        result.add(pureAdds);
        result.add(pureCancels);
        
        return result;
    }

    /**
     * Same as getPureAddsCancels, but the view revision uid is passed to the server as an extra
     * argument. The result layout and the GDE behaviour are unchanged.
     */
    public List<List<TCComponent>> getPureAddsCancelsForWU(TCComponentBOMLine wu, TCComponentBOMViewRevision bvr) throws TCException
    {
        if(wu instanceof TCComponentGDELine)
        {
            List<List<TCComponent>> result = new ArrayList<List<TCComponent>>(0);
            return result;
        }
        ICCTSupercedure stub = (ICCTSupercedure) getStub();
        uidSeqValue_uHolder pureAddsUids = new uidSeqValue_uHolder();
        uidSeqValue_uHolder pureAddsTypes = new uidSeqValue_uHolder();
        uidSeqValue_uHolder pureCancelsUids = new uidSeqValue_uHolder();
        uidSeqValue_uHolder pureCancelsTypes = new uidSeqValue_uHolder();
        try
        {
            // The argument order again puts both uid holders before both type holders.
            stub.getPureAddsCancelsForWU(wu.getUid(), bvr.getUid(), pureAddsUids, pureCancelsUids, pureAddsTypes, pureCancelsTypes);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        List pureAdds = this.componentVector(pureAddsUids, pureAddsTypes);
        List pureCancels = this.componentVector(pureCancelsUids, pureCancelsTypes);
        
        List result = new ArrayList<List<TCComponent>>(2);
        result.add(pureAdds);
        result.add(pureCancels);
        
        return result;
    }

}
