/*
 * Wraps the server's allocation interface. Each method fetches the ICCTAllocation stub from
 * getStub(), passes the UIDs of the given components and turns any failure into a TCException
 * through TCComponent.handleException. Results come back in holder objects as UID and type pairs.
 * getTCComponent or componentArray turns these into client components, which are then cast to the
 * expected class. The class declares no fields, so its methods share only the stub and lookup
 * inherited from TCComponentType and can be called in any order; create is the only one that also
 * fires an event.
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
   * Creates an allocation linking source to target inside allocMapRev, and the server fills uid
   * and type with the new object's identity. Because getUid() on each argument runs inside the
   * try, a null source, target or map revision raises a NullPointerException that goes through
   * handleException like a server error.
   */
  public TCComponentAllocation create(String allocationId, String allocationType, TCComponentBOMLine source, TCComponentBOMLine target, TCComponentAllocationMapRev allocMapRev)
    throws TCException
  {
    StringHolder uid = new StringHolder();
    StringHolder type = new StringHolder();
    ICCTAllocation stub = (ICCTAllocation)getStub();
    try {
      stub.createAllocation(allocationId, allocationType, source
        .getUid(), target.getUid(), 
        allocMapRev.getUid(), uid, type);
    }
    catch (Exception ex) {
      throw TCComponent.handleException(ex);
    }

    // Resolution runs only after the server call has succeeded. The cast throws ClassCastException
    // if the returned type does not map to TCComponentAllocation.
    TCComponentAllocation tccomponentallocation = (TCComponentAllocation)getTCComponent(uid, type);
    // Fired only once the component exists on the client, so listeners receive a resolved
    // allocation; a failed server call never reaches this line.
    tccomponentallocation.fireComponentCreateEvent();
    return tccomponentallocation;
  }

  /**
   * The parameter named comment is the allocation whose reason text is replaced on the server.
   * Nothing is cached locally, so askReason reads the value back from the server each time.
   */
  public void setReason(TCComponentAllocation comment, String newReason) throws TCException
  {
    ICCTAllocation stub = (ICCTAllocation)getStub();
    try {
      stub.setReason(comment.getUid(), newReason);
    }
    catch (Exception ex) {
      throw TCComponent.handleException(ex);
    }
  }
  /**
   * Returns whatever string the server writes into the holder for this allocation.
   */
  public String askReason(TCComponentAllocation comment) throws TCException {
    StringHolder allocationReason = new StringHolder();
    ICCTAllocation stub = (ICCTAllocation)getStub();
    try {
      stub.askReason(comment.getUid(), allocationReason);
    }
    catch (Exception ex) {
      throw TCComponent.handleException(ex);
    }

    return allocationReason.value;
  }

  /**
   * Lists allocations whose source is searchFor, limited to the map revision searchContext. The
   * server returns parallel UID and type sequences, and componentArray pairs them into components.
   */
  public TCComponentAllocation[] findAllocationsForSource(TCComponentBOMLine searchFor, TCComponentAllocationMapRev searchContext) throws TCException
  {
    uidSeq_tHolder allocationUids = new uidSeq_tHolder();
    uidSeq_tHolder allocationTypes = new uidSeq_tHolder();
    ICCTAllocation stub = (ICCTAllocation)getStub();
    try {
      stub.findAllocationsForSource(searchFor.getUid(), searchContext.getUid(), allocationUids, allocationTypes);
    }
    catch (Exception ex)
    {
      throw TCComponent.handleException(ex);
    }

    // The copy into a typed array is needed because componentArray yields TCComponent[], which
    // cannot be cast whole to TCComponentAllocation[]. A zero-length components array gives a
    // zero-length result, and any element of another class throws ClassCastException.
    TCComponent[] components = componentArray(allocationUids, allocationTypes);
    TCComponentAllocation[] result = new TCComponentAllocation[components.length];
    for (int i = 0; i < result.length; i++)
    {
      result[i] = ((TCComponentAllocation)components[i]);
    }
    return result;
  }

  /**
   * Same as findAllocationsForSource, except the server matches searchFor against the allocation's
   * target instead of its source.
   */
  public TCComponentAllocation[] findAllocationsForTarget(TCComponentBOMLine searchFor, TCComponentAllocationMapRev searchContext) throws TCException
  {
    uidSeq_tHolder allocationUids = new uidSeq_tHolder();
    uidSeq_tHolder allocationTypes = new uidSeq_tHolder();
    ICCTAllocation stub = (ICCTAllocation)getStub();
    try {
      stub.findAllocationsForTarget(searchFor.getUid(), searchContext.getUid(), allocationUids, allocationTypes);
    }
    catch (Exception ex)
    {
      throw TCComponent.handleException(ex);
    }

    TCComponent[] components = componentArray(allocationUids, allocationTypes);
    TCComponentAllocation[] result = new TCComponentAllocation[components.length];
    for (int i = 0; i < result.length; i++)
    {
      result[i] = ((TCComponentAllocation)components[i]);
    }
    return result;
  }

  /**
   * Returns the allocations of a map revision with no BOM line filter. It uses uidSeqValue_uHolder
   * for its outputs instead of uidSeq_tHolder, and componentArray accepts this form too.
   */
  public TCComponentAllocation[] findAllocationsOfMapRev(TCComponentAllocationMapRev searchFor) throws TCException
  {
    uidSeqValue_uHolder allocationRevisionUids = new uidSeqValue_uHolder();
    uidSeqValue_uHolder allocationRevisionTypes = new uidSeqValue_uHolder();
    ICCTAllocation stub = (ICCTAllocation)getStub();
    try {
      stub.findAllocationsOfMapRev(searchFor.getUid(), allocationRevisionUids, allocationRevisionTypes);
    }
    catch (Exception ex)
    {
      throw TCComponent.handleException(ex);
    }

    TCComponent[] components = componentArray(allocationRevisionUids, allocationRevisionTypes);
    TCComponentAllocation[] result = new TCComponentAllocation[components.length];
    for (int i = 0; i < result.length; i++)
    {
      result[i] = ((TCComponentAllocation)components[i]);
    }
    return result;
  }

  /**
   * Works like findAllocationsOfMapRev, but also sends the revision rule's UID along with the map
   * revision's, and the server's answer is returned as is.
   */
  public TCComponentAllocation[] findConfiguredAllocation(TCComponentAllocationMapRev searchFor, TCComponentRevisionRule with) throws TCException
  {
    uidSeqValue_uHolder allocationUids = new uidSeqValue_uHolder();
    uidSeqValue_uHolder allocationTypes = new uidSeqValue_uHolder();
    ICCTAllocation stub = (ICCTAllocation)getStub();
    try {
      stub.findConfiguredAllocation(searchFor.getUid(), with.getUid(), allocationUids, allocationTypes);
    }
    catch (Exception ex)
    {
      throw TCComponent.handleException(ex);
    }

    TCComponent[] components = componentArray(allocationUids, allocationTypes);
    TCComponentAllocation[] result = new TCComponentAllocation[components.length];
    for (int i = 0; i < result.length; i++)
    {
      result[i] = ((TCComponentAllocation)components[i]);
    }
    return result;
  }

  /**
   * The allocation's UID and the BOM window's UID go to the server together, and the returned pair
   * is resolved and cast to TCComponentBOMLine.
   */
  public TCComponentBOMLine askSource(TCComponentAllocation allocation, TCComponentBOMWindow view) throws TCException
  {
    StringHolder sourceUid = new StringHolder();
    StringHolder sourceType = new StringHolder();
    ICCTAllocation stub = (ICCTAllocation)getStub();
    try {
      stub.askSource(allocation.getUid(), view.getUid(), sourceUid, sourceType);
    }
    catch (Exception ex)
    {
      throw TCComponent.handleException(ex);
    }

    return (TCComponentBOMLine)getTCComponent(sourceUid, sourceType);
  }

  /**
   * Changes the source on the server only; unlike create, no component event is fired here.
   */
  public void setSource(TCComponentAllocation allocation, TCComponentBOMLine newSource) throws TCException
  {
    ICCTAllocation stub = (ICCTAllocation)getStub();
    try {
      stub.setSource(allocation.getUid(), newSource.getUid());
    }
    catch (Exception ex)
    {
      throw TCComponent.handleException(ex);
    }
  }

  /**
   * Target counterpart of askSource, with the same window UID and cast.
   */
  public TCComponentBOMLine askTarget(TCComponentAllocation allocation, TCComponentBOMWindow view) throws TCException
  {
    StringHolder targetUid = new StringHolder();
    StringHolder targetType = new StringHolder();
    ICCTAllocation stub = (ICCTAllocation)getStub();
    try {
      stub.askTarget(allocation.getUid(), view.getUid(), targetUid, targetType);
    }
    catch (Exception ex)
    {
      throw TCComponent.handleException(ex);
    }

    return (TCComponentBOMLine)getTCComponent(targetUid, targetType);
  }

  public void setTarget(TCComponentAllocation allocation, TCComponentBOMLine newTarget) throws TCException
  {
    ICCTAllocation stub = (ICCTAllocation)getStub();
    try {
      stub.setTarget(allocation.getUid(), newTarget.getUid());
    }
    catch (Exception ex)
    {
      throw TCComponent.handleException(ex);
    }
  }

  /**
   * Resolves the map revision the server reports for the allocation and casts it to
   * TCComponentAllocationMapRev.
   */
  public TCComponentAllocationMapRev askAllocationMapRev(TCComponentAllocation allocation) throws TCException
  {
    StringHolder mapRevUid = new StringHolder();
    StringHolder mapRevType = new StringHolder();
    ICCTAllocation stub = (ICCTAllocation)getStub();
    try {
      stub.askAllocationMapRev(allocation.getUid(), mapRevUid, mapRevType);
    }
    catch (Exception ex)
    {
      throw TCComponent.handleException(ex);
    }

    return (TCComponentAllocationMapRev)getTCComponent(mapRevUid, mapRevType);
  }

  /**
   * Like setTarget, but also sends inIC's UID. A null inIC fails inside the try and so goes
   * through handleException.
   */
  public void changeTargetUsingIC(TCComponentAllocation allocation, TCComponentBOMLine newTarget, TCComponentItemRevision inIC) throws TCException
  {
    ICCTAllocation stub = (ICCTAllocation)getStub();
    try {
      stub.changeTargetUsingIC(allocation.getUid(), newTarget.getUid(), inIC.getUid());
    }
    catch (Exception ex)
    {
      throw TCComponent.handleException(ex);
    }
  }

  /**
   * Condition counterpart of changeTargetUsingIC. The new condition can be any TCComponent,
   * because only its UID is sent.
   */
  public void changeConditionUsingIC(TCComponentAllocation allocation, TCComponent newCondition, TCComponentItemRevision inIC) throws TCException
  {
    ICCTAllocation stub = (ICCTAllocation)getStub();
    try {
      stub.changeConditionUsingIC(allocation.getUid(), newCondition.getUid(), inIC.getUid());
    }
    catch (Exception ex)
    {
      throw TCComponent.handleException(ex);
    }
  }
  /**
   * Sends all three UIDs (allocation, rule and window) in one call, then resolves the returned
   * pair as a BOM line.
   */
  public TCComponentBOMLine askConfiguredTarget(TCComponentAllocation allocation, TCComponentRevisionRule rrule, TCComponentBOMWindow view) throws TCException
  {
    StringHolder targetUid = new StringHolder();
    StringHolder targetType = new StringHolder();
    ICCTAllocation stub = (ICCTAllocation)getStub();
    try {
      stub.askConfiguredTarget(allocation.getUid(), rrule.getUid(), view.getUid(), targetUid, targetType);
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }

    return (TCComponentBOMLine)getTCComponent(targetUid, targetType);
  }

  /**
   * Returns the flag the server writes into the BooleanHolder for this allocation and rule.
   */
  public boolean isConfiguredByEffectivity(TCComponentAllocation allocation, TCComponentRevisionRule rrule) throws TCException
  {
    BooleanHolder iscfgbyeff = new BooleanHolder();
    ICCTAllocation stub = (ICCTAllocation)getStub();
    try {
      stub.isConfiguredByEffectivity(allocation.getUid(), rrule.getUid(), iscfgbyeff);
    }
    catch (Exception ex)
    {
      throw TCComponent.handleException(ex);
    }

    return iscfgbyeff.value;
  }

  public boolean isConfigured(TCComponentAllocation allocation, TCComponentRevisionRule rrule) throws TCException
  {
    BooleanHolder iscfg = new BooleanHolder();
    ICCTAllocation stub = (ICCTAllocation)getStub();
    try {
      stub.isConfigured(allocation.getUid(), rrule.getUid(), iscfg);
    }
    catch (Exception ex)
    {
      throw TCComponent.handleException(ex);
    }

    return iscfg.value;
  }

  /**
   * Returns the condition as a plain TCComponent with no cast, so any component type the server
   * reports is accepted.
   */
  public TCComponent askCondition(TCComponentAllocation allocation) throws TCException
  {
    StringHolder condUid = new StringHolder();
    StringHolder condType = new StringHolder();
    ICCTAllocation stub = (ICCTAllocation)getStub();
    try {
      stub.askCondition(allocation.getUid(), condUid, condType);
    }
    catch (Exception ex)
    {
      throw TCComponent.handleException(ex);
    }

    return getTCComponent(condUid, condType);
  }

  public void setCondition(TCComponentAllocation allocation, TCComponent newCondition) throws TCException
  {
    ICCTAllocation stub = (ICCTAllocation)getStub();
    try {
      stub.setCondition(allocation.getUid(), newCondition.getUid());
    }
    catch (Exception ex)
    {
      throw TCComponent.handleException(ex);
    }
  }
  /**
   * Looks up the BOM lines that bmwSource is allocated to, using map revision using, window
   * inBOMWin and rule withRule. Each resolved component is cast to TCComponentBOMLine.
   */
  public TCComponentBOMLine[] findAllocatedTo(TCComponentBOMLine bmwSource, TCComponentAllocationMapRev using, TCComponentBOMWindow inBOMWin, TCComponentRevisionRule withRule) throws TCException
  {
    uidSeqValue_uHolder targetBVRUids = new uidSeqValue_uHolder();
    uidSeqValue_uHolder targetBVRTypes = new uidSeqValue_uHolder();
    ICCTAllocation stub = (ICCTAllocation)getStub();
    try {
      stub.findAllocatedTo(bmwSource.getUid(), using.getUid(), inBOMWin.getUid(), withRule.getUid(), targetBVRUids, targetBVRTypes);
    }
    catch (Exception ex)
    {
      throw TCComponent.handleException(ex);
    }

    TCComponent[] components = componentArray(targetBVRUids, targetBVRTypes);
    TCComponentBOMLine[] result = new TCComponentBOMLine[components.length];
    for (int i = 0; i < result.length; i++)
    {
      result[i] = ((TCComponentBOMLine)components[i]);
    }
    return result;
  }

  /**
   * Reverse of findAllocatedTo: starts from a target line and returns the source lines, with the
   * same cast and copy.
   */
  public TCComponentBOMLine[] findAllocatedFrom(TCComponentBOMLine bmwTarget, TCComponentAllocationMapRev using, TCComponentBOMWindow inBOMWin, TCComponentRevisionRule usingRule) throws TCException
  {
    uidSeqValue_uHolder sourceBVRUids = new uidSeqValue_uHolder();
    uidSeqValue_uHolder sourceBVRTypes = new uidSeqValue_uHolder();
    ICCTAllocation stub = (ICCTAllocation)getStub();
    try {
      stub.findAllocatedFrom(bmwTarget.getUid(), using.getUid(), inBOMWin.getUid(), usingRule.getUid(), sourceBVRUids, sourceBVRTypes);
    }
    catch (Exception ex)
    {
      throw TCComponent.handleException(ex);
    }

    TCComponent[] components = componentArray(sourceBVRUids, sourceBVRTypes);
    TCComponentBOMLine[] result = new TCComponentBOMLine[components.length];
    for (int i = 0; i < result.length; i++)
    {
      result[i] = ((TCComponentBOMLine)components[i]);
    }
    return result;
  }
}
