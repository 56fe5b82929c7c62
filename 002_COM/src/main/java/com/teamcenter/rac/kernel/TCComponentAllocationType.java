/*
 * Exposes the allocation operations of the ICCTAllocation stub. These create an allocation that
 * links a source and a target BOM line within a map revision, read and change its source, target,
 * condition and reason, test it against a revision rule, and search for allocations or allocated
 * lines. Every method fetches the stub, passes the UIDs of its arguments and rethrows any
 * exception through TCComponent.handleException. Single results are resolved from two string
 * holders with getTCComponent. Lists are built from two sequence holders with componentArray and
 * then cast element by element to the expected type.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTAllocation;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

public class TCComponentAllocationType extends TCComponentType
{
    /**
     * The two strings are passed to the stub unchanged, followed by the UIDs of the source line,
     * the target line and the map revision, in that order. Every getUid call runs inside the try,
     * so a null argument reaches handleException as a NullPointerException.
     */
    public TCComponentAllocation create(String s, String s1, TCComponentBOMLine sourceLine, TCComponentBOMLine targetLine, TCComponentAllocationMapRev mapRev) throws TCException
    {
        StringHolder holder = new StringHolder();
        StringHolder holder1 = new StringHolder();
        ICCTAllocation stub = (ICCTAllocation) getStub();
        try
        {
            stub.createAllocation(s, s1, sourceLine.getUid(), targetLine.getUid(), mapRev.getUid(), holder, holder1);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponentAllocation allocation = (TCComponentAllocation) getTCComponent(holder, holder1);
        // The create event is fired only after the stub has succeeded and the new allocation has
        // been resolved.
        allocation.fireComponentCreateEvent();
        return allocation;
    }
    
    /**
     * Sends the reason to the stub with the allocation's UID. This class keeps no local copy, so
     * askReason queries the stub again each time.
     */
    public void setReason(TCComponentAllocation allocation, String reason) throws TCException
    {
        ICCTAllocation stub = (ICCTAllocation) getStub();
        try
        {
            stub.setReason(allocation.getUid(), reason);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }
    
    public String askReason(TCComponentAllocation allocation) throws TCException
    {
        StringHolder holder = new StringHolder();
        ICCTAllocation stub = (ICCTAllocation) getStub();
        try
        {
            stub.askReason(allocation.getUid(), holder);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // Returns whatever string the stub wrote into the holder.
        return holder.value;
    }
    
    /**
     * Lists allocations for the given line within the given map revision. The stub writes into two
     * uidSeq_tHolder objects, a different holder type from the uidSeqValue_uHolder used by the
     * map-revision and configured searches, and componentArray accepts both.
     */
    public TCComponentAllocation[] findAllocationsForSource(TCComponentBOMLine line, TCComponentAllocationMapRev mapRev) throws TCException
    {
        uidSeq_tHolder holder = new uidSeq_tHolder();
        uidSeq_tHolder holder1 = new uidSeq_tHolder();
        ICCTAllocation stub = (ICCTAllocation) getStub();
        try
        {
            stub.findAllocationsForSource(line.getUid(), mapRev.getUid(), holder, holder1);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponent[] components = componentArray(holder, holder1);
        TCComponentAllocation[] allocations = new TCComponentAllocation[components.length];
        // Casts element by element. A component of another type throws ClassCastException, and an
        // empty result gives an empty array.
        for (int i = 0; i < allocations.length; ++i)
        {
            allocations[i] = (TCComponentAllocation) components[i];
        }
        return allocations;
    }
    
    /**
     * Mirrors findAllocationsForSource through the stub's findAllocationsForTarget operation.
     */
    public TCComponentAllocation[] findAllocationsForTarget(TCComponentBOMLine line, TCComponentAllocationMapRev mapRev) throws TCException
    {
        uidSeq_tHolder holder = new uidSeq_tHolder();
        uidSeq_tHolder holder1 = new uidSeq_tHolder();
        ICCTAllocation stub = (ICCTAllocation) getStub();
        try
        {
            stub.findAllocationsForTarget(line.getUid(), mapRev.getUid(), holder, holder1);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponent[] components = componentArray(holder, holder1);
        TCComponentAllocation[] allocations = new TCComponentAllocation[components.length];
        for (int i = 0; i < allocations.length; ++i)
        {
            allocations[i] = (TCComponentAllocation) components[i];
        }
        return allocations;
    }
    
    /**
     * Returns the allocations the stub reports for the map revision, passing no line, window or
     * rule.
     */
    public TCComponentAllocation[] findAllocationsOfMapRev(TCComponentAllocationMapRev mapRev) throws TCException
    {
        uidSeqValue_uHolder holder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder holder1 = new uidSeqValue_uHolder();
        ICCTAllocation stub = (ICCTAllocation) getStub();
        try
        {
            stub.findAllocationsOfMapRev(mapRev.getUid(), holder, holder1);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponent[] components = componentArray(holder, holder1);
        TCComponentAllocation[] allocations = new TCComponentAllocation[components.length];
        for (int i = 0; i < allocations.length; ++i)
        {
            allocations[i] = (TCComponentAllocation) components[i];
        }
        return allocations;
    }
    
    /**
     * Works like findAllocationsOfMapRev, but the revision rule's UID is also sent, after the map
     * revision's UID.
     */
    public TCComponentAllocation[] findConfiguredAllocation(TCComponentAllocationMapRev mapRev, TCComponentRevisionRule rule) throws TCException
    {
        uidSeqValue_uHolder holder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder holder1 = new uidSeqValue_uHolder();
        ICCTAllocation stub = (ICCTAllocation) getStub();
        try
        {
            stub.findConfiguredAllocation(mapRev.getUid(), rule.getUid(), holder, holder1);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponent[] components = componentArray(holder, holder1);
        TCComponentAllocation[] allocations = new TCComponentAllocation[components.length];
        for (int i = 0; i < allocations.length; ++i)
        {
            allocations[i] = (TCComponentAllocation) components[i];
        }
        return allocations;
    }
    
    /**
     * The window's UID is sent together with the allocation's UID. The stub's answer is resolved
     * and cast to a BOM line, so a result of another type throws ClassCastException.
     */
    public TCComponentBOMLine askSource(TCComponentAllocation allocation, TCComponentBOMWindow window) throws TCException
    {
        StringHolder holder = new StringHolder();
        StringHolder holder1 = new StringHolder();
        ICCTAllocation stub = (ICCTAllocation) getStub();
        try
        {
            stub.askSource(allocation.getUid(), window.getUid(), holder, holder1);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return (TCComponentBOMLine) getTCComponent(holder, holder1);
    }
    
    /**
     * Sends the allocation and line UIDs to the stub. Unlike create, this method fires no event.
     */
    public void setSource(TCComponentAllocation allocation, TCComponentBOMLine line) throws TCException
    {
        ICCTAllocation stub = (ICCTAllocation) getStub();
        try
        {
            stub.setSource(allocation.getUid(), line.getUid());
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }
    
    /**
     * Counterpart of askSource, using the stub's askTarget operation and the same window argument.
     */
    public TCComponentBOMLine askTarget(TCComponentAllocation allocation, TCComponentBOMWindow window) throws TCException
    {
        StringHolder holder = new StringHolder();
        StringHolder holder1 = new StringHolder();
        ICCTAllocation stub = (ICCTAllocation) getStub();
        try
        {
            stub.askTarget(allocation.getUid(), window.getUid(), holder, holder1);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return (TCComponentBOMLine) getTCComponent(holder, holder1);
    }
    
    public void setTarget(TCComponentAllocation allocation, TCComponentBOMLine line) throws TCException
    {
        ICCTAllocation stub = (ICCTAllocation) getStub();
        try
        {
            stub.setTarget(allocation.getUid(), line.getUid());
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }
    
    /**
     * Resolves the map revision that the stub reports for the allocation. It is the same type that
     * create takes as its last argument.
     */
    public TCComponentAllocationMapRev askAllocationMapRev(TCComponentAllocation allocation) throws TCException
    {
        StringHolder holder = new StringHolder();
        StringHolder holder1 = new StringHolder();
        ICCTAllocation stub = (ICCTAllocation) getStub();
        try
        {
            stub.askAllocationMapRev(allocation.getUid(), holder, holder1);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return (TCComponentAllocationMapRev) getTCComponent(holder, holder1);
    }
    
    /**
     * Sends the allocation, line and item revision UIDs together in one stub call. Because
     * revision.getUid is called unconditionally, a null revision fails inside the try and is
     * rethrown through handleException.
     */
    public void changeTargetUsingIC(TCComponentAllocation allocation, TCComponentBOMLine line, TCComponentItemRevision revision) throws TCException
    {
        ICCTAllocation stub = (ICCTAllocation) getStub();
        try
        {
            stub.changeTargetUsingIC(allocation.getUid(), line.getUid(), revision.getUid());
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }
    
    /**
     * Works like changeTargetUsingIC but goes through changeConditionUsingIC. The component may be
     * any TCComponent, matching the uncast result of askCondition.
     */
    public void changeConditionUsingIC(TCComponentAllocation allocation, TCComponent component, TCComponentItemRevision revision) throws TCException
    {
        ICCTAllocation stub = (ICCTAllocation) getStub();
        try
        {
            stub.changeConditionUsingIC(allocation.getUid(), component.getUid(), revision.getUid());
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }
    
    /**
     * The allocation, rule and window UIDs go to the stub in that order, and the resolved result
     * is cast to a BOM line.
     */
    public TCComponentBOMLine askConfiguredTarget(TCComponentAllocation allocation, TCComponentRevisionRule rule, TCComponentBOMWindow window) throws TCException
    {
        StringHolder holder = new StringHolder();
        StringHolder holder1 = new StringHolder();
        ICCTAllocation stub = (ICCTAllocation) getStub();
        try
        {
            stub.askConfiguredTarget(allocation.getUid(), rule.getUid(), window.getUid(), holder, holder1);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return (TCComponentBOMLine) getTCComponent(holder, holder1);
    }
    
    /**
     * Returns the boolean the stub writes into the holder for this allocation and revision rule.
     */
    public boolean isConfiguredByEffectivity(TCComponentAllocation allocation, TCComponentRevisionRule rule) throws TCException
    {
        BooleanHolder holder = new BooleanHolder();
        ICCTAllocation stub = (ICCTAllocation) getStub();
        try
        {
            stub.isConfiguredByEffectivity(allocation.getUid(), rule.getUid(), holder);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return holder.value;
    }
    
    /**
     * Follows the same call pattern as isConfiguredByEffectivity, through the stub's isConfigured
     * operation.
     */
    public boolean isConfigured(TCComponentAllocation allocation, TCComponentRevisionRule rule) throws TCException
    {
        BooleanHolder holder = new BooleanHolder();
        ICCTAllocation stub = (ICCTAllocation) getStub();
        try
        {
            stub.isConfigured(allocation.getUid(), rule.getUid(), holder);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return holder.value;
    }
    
    public TCComponent askCondition(TCComponentAllocation allocation) throws TCException
    {
        StringHolder holder = new StringHolder();
        StringHolder holder1 = new StringHolder();
        ICCTAllocation stub = (ICCTAllocation) getStub();
        try
        {
            stub.askCondition(allocation.getUid(), holder, holder1);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // Returned without a cast, so the caller receives whatever component type the stub's
        // answer resolves to.
        return getTCComponent(holder, holder1);
    }
    
    /**
     * The component's UID is sent as the new condition. A null component fails inside the try and
     * is rethrown through handleException.
     */
    public void setCondition(TCComponentAllocation allocation, TCComponent component) throws TCException
    {
        ICCTAllocation stub = (ICCTAllocation) getStub();
        try
        {
            stub.setCondition(allocation.getUid(), component.getUid());
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }
    
    /**
     * Sends four UIDs in the order line, map revision, window, rule. Every resulting component
     * must be a BOM line, or the cast throws ClassCastException.
     */
    public TCComponentBOMLine[] findAllocatedTo(TCComponentBOMLine line, TCComponentAllocationMapRev mapRev, TCComponentBOMWindow window, TCComponentRevisionRule rule) throws TCException
    {
        uidSeqValue_uHolder holder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder holder1 = new uidSeqValue_uHolder();
        ICCTAllocation stub = (ICCTAllocation) getStub();
        try
        {
            stub.findAllocatedTo(line.getUid(), mapRev.getUid(), window.getUid(), rule.getUid(), holder, holder1);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponent[] components = componentArray(holder, holder1);
        TCComponentBOMLine[] lines = new TCComponentBOMLine[components.length];
        for (int i = 0; i < lines.length; ++i)
        {
            lines[i] = (TCComponentBOMLine) components[i];
        }
        return lines;
    }
    
    /**
     * Takes the same arguments and does the same conversion as findAllocatedTo, through the stub's
     * findAllocatedFrom operation.
     */
    public TCComponentBOMLine[] findAllocatedFrom(TCComponentBOMLine line, TCComponentAllocationMapRev mapRev, TCComponentBOMWindow window, TCComponentRevisionRule rule) throws TCException
    {
        uidSeqValue_uHolder holder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder holder1 = new uidSeqValue_uHolder();
        ICCTAllocation stub = (ICCTAllocation) getStub();
        try
        {
            stub.findAllocatedFrom(line.getUid(), mapRev.getUid(), window.getUid(), rule.getUid(), holder, holder1);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponent[] components = componentArray(holder, holder1);
        TCComponentBOMLine[] lines = new TCComponentBOMLine[components.length];
        for (int i = 0; i < lines.length; ++i)
        {
            lines[i] = (TCComponentBOMLine) components[i];
        }
        return lines;
    }
}
