/*
 * Client-side type object for supercedures, which create builds from a BOM view revision, a
 * transfer flag and arrays of add and cancel BOM changes. Each query and edit is forwarded by uid
 * to the stub from getStub. A single result comes back as a uid and class name in two
 * StringHolders, and getTCComponent resolves them. A multi-valued result comes back as two
 * parallel sequences; componentVector turns them into a list, which is copied into a typed array
 * or grouped into lists. Stub failures are converted by TCComponent.handleException and thrown,
 * and methods taking a BOM line give a fixed answer for TCComponentGDELine lines without calling
 * the stub.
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

public  class TCComponentSupercedureType extends TCComponentType
{
  /**
   * Resolves the BOM view revision the supercedure affects. The cast succeeds only if the resolved
   * component is a TCComponentBOMViewRevision.
   */
  public TCComponentBOMViewRevision getAffectedBvr(TCComponentSupercedure underlyingObject)
    throws TCException
  {
    StringHolder uidHolder = new StringHolder();
    StringHolder classHolder = new StringHolder();
    try
    {
      ((ICCTSupercedure)getStub()).getAffectedBvr(underlyingObject.getUid(), uidHolder, classHolder);
    } catch (Exception e) {
      throw TCComponent.handleException(e);
    }
    return (TCComponentBOMViewRevision)getTCComponent(uidHolder, classHolder);
  }

  /**
   * The stub fills parallel uid and class name sequences, and componentVector resolves them into
   * components. toArray then copies them into a TCComponentBomChange array, which throws
   * ArrayStoreException if any resolved element is not of that type.
   */
  public TCComponentBomChange[] getBomAdds(TCComponentSupercedure underlyingObject)
    throws TCException
  {
    ICCTSupercedure stub = (ICCTSupercedure)getStub();
    uidSeqValue_uHolder uidHolder = new uidSeqValue_uHolder();
    uidSeqValue_uHolder classHolder = new uidSeqValue_uHolder();
    try
    {
      stub.getBomAdds(underlyingObject.getUid(), uidHolder, classHolder);
    } catch (Exception e) {
      throw TCComponent.handleException(e);
    }

    List refVector = componentVector(uidHolder, classHolder);

    // Sizing the array to refVector.size() lets toArray fill that same array in list order. For
    // example, three resolved changes give an array of length three.
    return (TCComponentBomChange[])refVector.toArray(new TCComponentBomChange[refVector.size()]);
  }

  /**
   * This method uses the same sequence pattern as getBomAdds, but the resolved components must be
   * TCComponentBOMLine instances.
   */
  public TCComponentBOMLine[] getBomLineAdds(TCComponentSupercedure underlyingObject)
    throws TCException
  {
    ICCTSupercedure stub = (ICCTSupercedure)getStub();
    uidSeqValue_uHolder uidHolder = new uidSeqValue_uHolder();
    uidSeqValue_uHolder classHolder = new uidSeqValue_uHolder();
    try
    {
      stub.getBomLineAdds(underlyingObject.getUid(), uidHolder, classHolder);
    } catch (Exception e) {
      throw TCComponent.handleException(e);
    }

    List refVector = componentVector(uidHolder, classHolder);

    return (TCComponentBOMLine[])refVector.toArray(new TCComponentBOMLine[refVector.size()]);
  }

  /**
   * This is the cancel-side counterpart of getBomLineAdds, typed as TCComponentBOMLine.
   */
  public TCComponentBOMLine[] getBomLineCancels(TCComponentSupercedure underlyingObject)
    throws TCException
  {
    ICCTSupercedure stub = (ICCTSupercedure)getStub();
    uidSeqValue_uHolder uidHolder = new uidSeqValue_uHolder();
    uidSeqValue_uHolder classHolder = new uidSeqValue_uHolder();
    try
    {
      stub.getBomLineCancels(underlyingObject.getUid(), uidHolder, classHolder);
    } catch (Exception e) {
      throw TCComponent.handleException(e);
    }

    List refVector = componentVector(uidHolder, classHolder);

    return (TCComponentBOMLine[])refVector.toArray(new TCComponentBOMLine[refVector.size()]);
  }

  /**
   * This is the cancel-side counterpart of getBomAdds, typed as TCComponentBomChange.
   */
  public TCComponentBomChange[] getBomCancels(TCComponentSupercedure underlyingObject)
    throws TCException
  {
    ICCTSupercedure stub = (ICCTSupercedure)getStub();
    uidSeqValue_uHolder uidHolder = new uidSeqValue_uHolder();
    uidSeqValue_uHolder classHolder = new uidSeqValue_uHolder();
    try
    {
      stub.getBomCancels(underlyingObject.getUid(), uidHolder, classHolder);
    } catch (Exception e) {
      throw TCComponent.handleException(e);
    }

    List refVector = componentVector(uidHolder, classHolder);

    return (TCComponentBomChange[])refVector.toArray(new TCComponentBomChange[refVector.size()]);
  }

  /**
   * The stub fills a BooleanHolder, and its value is returned inside the try.
   */
  public boolean isTransfer(TCComponentSupercedure underlyingObject)
    throws TCException
  {
    ICCTSupercedure stub = (ICCTSupercedure)getStub();
    try
    {
      BooleanHolder result = new BooleanHolder();
      stub.isTransfer(underlyingObject.getUid(), result);

      return result.value;
    } catch (Exception e) {
      throw TCComponent.handleException(e);
    }
  }

  public boolean isAdd(TCComponentSupercedure underlyingObject, TCComponentBOMLine bomLine)
    throws TCException
  {
    // GDE lines are answered with false without calling the stub. isCancel, getFirstSupercedure,
    // getSupercedureForWU and both getPureAddsCancels methods guard in the same way, each with its
    // own empty result.
    if (bomLine instanceof TCComponentGDELine) {
      return false;
    }
    ICCTSupercedure stub = (ICCTSupercedure)getStub();
    try
    {
      BooleanHolder result = new BooleanHolder();
      stub.isAdd(underlyingObject.getUid(), bomLine.getUid(), result);

      return result.value;
    } catch (Exception e) {
      throw TCComponent.handleException(e);
    }
  }

  /**
   * This method checks cancel membership, with the same GDE guard and stub call shape as isAdd.
   */
  public boolean isCancel(TCComponentSupercedure underlyingObject, TCComponentBOMLine bomLine)
    throws TCException
  {
    if (bomLine instanceof TCComponentGDELine) {
      return false;
    }
    ICCTSupercedure stub = (ICCTSupercedure)getStub();
    try
    {
      BooleanHolder result = new BooleanHolder();
      stub.isCancel(underlyingObject.getUid(), bomLine.getUid(), result);

      return result.value;
    } catch (Exception e) {
      throw TCComponent.handleException(e);
    }
  }

  /**
   * Finds every supercedure attached to the given BOM view revision, returned as a typed array
   * built from the stub's parallel sequences.
   */
  public TCComponentSupercedure[] findAll(TCComponentBOMViewRevision bvr)
    throws TCException
  {
    ICCTSupercedure stub = (ICCTSupercedure)getStub();
    uidSeqValue_uHolder uidHolder = new uidSeqValue_uHolder();
    uidSeqValue_uHolder classHolder = new uidSeqValue_uHolder();
    try
    {
      stub.findAll(bvr.getUid(), uidHolder, classHolder);
    } catch (Exception e) {
      throw TCComponent.handleException(e);
    }

    List refVector = componentVector(uidHolder, classHolder);

    return (TCComponentSupercedure[])refVector.toArray(new TCComponentSupercedure[refVector.size()]);
  }

  /**
   * Looks up the single supercedure for a BOM change. The result is cast to TCComponentSupercedure
   * after resolution.
   */
  public TCComponentSupercedure find(TCComponentBomChange bomChange)
    throws TCException
  {
    ICCTSupercedure stub = (ICCTSupercedure)getStub();
    StringHolder uidHolder = new StringHolder();
    StringHolder classHolder = new StringHolder();
    try
    {
      stub.find(bomChange.getUid(), uidHolder, classHolder);
    } catch (Exception e) {
      throw TCComponent.handleException(e);
    }
    return (TCComponentSupercedure)getTCComponent(uidHolder, classHolder);
  }

  /**
   * The new supercedure's uid and class come back through the two holders and are resolved and
   * cast like the results of the lookups above.
   */
  public TCComponentSupercedure create(TCComponentBOMViewRevision bvr, boolean isTransfer, TCComponentBomChange[] addChanges, TCComponentBomChange[] cancelChanges)
    throws TCException
  {
    ICCTSupercedure stub = (ICCTSupercedure)getStub();

    // Both change arrays are turned into uid arrays before the try, so an exception raised here
    // does not pass through handleException.
    String[] addUids = componentToUids(addChanges);
    String[] cancelUids = componentToUids(cancelChanges);

    StringHolder uidHolder = new StringHolder();
    StringHolder classHolder = new StringHolder();
    try
    {
      stub.create(bvr.getUid(), isTransfer, addUids, cancelUids, uidHolder, classHolder);
    } catch (Exception e) {
      throw TCComponent.handleException(e);
    }
    return (TCComponentSupercedure)getTCComponent(uidHolder, classHolder);
  }

  /**
   * This call and the three that follow each send the supercedure uid and one change uid. No local
   * list is kept, so later getBomAdds or getBomCancels calls fetch the lists from the stub again.
   */
  public void appendAdd(TCComponentSupercedure underlyingObject, TCComponentBomChange addChange)
    throws TCException
  {
    ICCTSupercedure stub = (ICCTSupercedure)getStub();
    try {
      stub.appendAdd(underlyingObject.getUid(), addChange.getUid());
    } catch (Exception e) {
      throw TCComponent.handleException(e);
    }
  }

  /**
   * Removes one change from the add side, given by its uid. removeCancel does the same for the
   * cancel side.
   */
  public void removeAdd(TCComponentSupercedure underlyingObject, TCComponentBomChange change)
    throws TCException
  {
    ICCTSupercedure stub = (ICCTSupercedure)getStub();
    try {
      stub.removeAdd(underlyingObject.getUid(), change.getUid());
    } catch (Exception e) {
      throw TCComponent.handleException(e);
    }
  }

  public void appendCancel(TCComponentSupercedure underlyingObject, TCComponentBomChange cancelChange)
    throws TCException
  {
    ICCTSupercedure stub = (ICCTSupercedure)getStub();
    try {
      stub.appendCancel(underlyingObject.getUid(), cancelChange.getUid());
    } catch (Exception e) {
      throw TCComponent.handleException(e);
    }
  }

  public void removeCancel(TCComponentSupercedure underlyingObject, TCComponentBomChange change)
    throws TCException
  {
    ICCTSupercedure stub = (ICCTSupercedure)getStub();
    try {
      stub.removeCancel(underlyingObject.getUid(), change.getUid());
    } catch (Exception e) {
      throw TCComponent.handleException(e);
    }
  }

  public void deleteSupercedure(TCComponentSupercedure underlyingObject)
    throws TCException
  {
    ICCTSupercedure stub = (ICCTSupercedure)getStub();
    try {
      stub.deleteSupercedure(underlyingObject.getUid());
    } catch (Exception e) {
      throw TCComponent.handleException(e);
    }
    // The delete event is fired only after the stub call returns normally. A failed delete throws
    // first, so listeners are told nothing.
    getComponentManager().fireAIFComponentEvent(new AIFComponentDeleteEvent(underlyingObject));
  }

  /**
   * The stub reports an object by uid and class. That object is resolved and asked for its
   * engineering change component.
   */
  public TCComponentEngineeringChange getEC(TCComponentSupercedure underlyingObject)
    throws TCException
  {
    ICCTSupercedure stub = (ICCTSupercedure)getStub();
    StringHolder uidHolder = new StringHolder();
    StringHolder classHolder = new StringHolder();
    try
    {
      stub.getEC(underlyingObject.getUid(), uidHolder, classHolder);
    } catch (Exception e) {
      throw TCComponent.handleException(e);
    }
    // The resolved component must be a TCComponentItemRevision for this cast to succeed before
    // getECComponent is called on it.
    return ((TCComponentItemRevision)getTCComponent(uidHolder, classHolder)).getECComponent();
  }

  public TCComponentSupercedure getFirstSupercedure(TCComponentBOMLine bomLine)
    throws TCException
  {
    // Returns null for GDE lines instead of asking the stub.
    if (bomLine instanceof TCComponentGDELine) {
      return null;
    }
    ICCTSupercedure stub = (ICCTSupercedure)getStub();
    StringHolder uidHolder = new StringHolder();
    StringHolder classHolder = new StringHolder();
    try
    {
      stub.getFirstSupercedure(bomLine.getUid(), uidHolder, classHolder);
    } catch (Exception e) {
      throw TCComponent.handleException(e);
    }

    return (TCComponentSupercedure)getTCComponent(uidHolder, classHolder);
  }

  /**
   * Works like getFirstSupercedure, but the stub query also receives the uid of the wuWindow
   * revision.
   */
  public TCComponentSupercedure getSupercedureForWU(TCComponentBOMLine bomLine, TCComponentBOMViewRevision wuWindow)
    throws TCException
  {
    if (bomLine instanceof TCComponentGDELine) {
      return null;
    }
    ICCTSupercedure stub = (ICCTSupercedure)getStub();
    StringHolder uidHolder = new StringHolder();
    StringHolder classHolder = new StringHolder();
    try
    {
      stub.getSupercedureForWU(bomLine.getUid(), wuWindow.getUid(), uidHolder, classHolder);
    } catch (Exception e) {
      throw TCComponent.handleException(e);
    }

    return (TCComponentSupercedure)getTCComponent(uidHolder, classHolder);
  }

  /**
   * Resolves the BOM view revision that the stub reports for a BOM change, cast to
   * TCComponentBOMViewRevision.
   */
  public TCComponentBOMViewRevision getProblemBvr(TCComponentBomChange bomChange)
    throws TCException
  {
    ICCTSupercedure stub = (ICCTSupercedure)getStub();
    StringHolder uidHolder = new StringHolder();
    StringHolder classHolder = new StringHolder();
    try
    {
      stub.getProblemBvr(bomChange.getUid(), uidHolder, classHolder);
    } catch (Exception e) {
      throw TCComponent.handleException(e);
    }

    return (TCComponentBOMViewRevision)getTCComponent(uidHolder, classHolder);
  }

  /**
   * Lists the supercedures the stub reports on the cancel side for a BOM change.
   * getAddSupercedures below does the same for the add side.
   */
  public TCComponentSupercedure[] getCancelSupercedures(TCComponentBomChange bomChange)
    throws TCException
  {
    ICCTSupercedure stub = (ICCTSupercedure)getStub();
    uidSeqValue_uHolder uidHolder = new uidSeqValue_uHolder();
    uidSeqValue_uHolder classHolder = new uidSeqValue_uHolder();
    try
    {
      stub.getCancelSupercedures(bomChange.getUid(), uidHolder, classHolder);
    } catch (Exception e) {
      throw TCComponent.handleException(e);
    }

    List refVector = componentVector(uidHolder, classHolder);

    return (TCComponentSupercedure[])refVector.toArray(new TCComponentSupercedure[refVector.size()]);
  }

  public TCComponentSupercedure[] getAddSupercedures(TCComponentBomChange bomChange)
    throws TCException
  {
    ICCTSupercedure stub = (ICCTSupercedure)getStub();
    uidSeqValue_uHolder uidHolder = new uidSeqValue_uHolder();
    uidSeqValue_uHolder classHolder = new uidSeqValue_uHolder();
    try
    {
      stub.getAddSupercedures(bomChange.getUid(), uidHolder, classHolder);
    } catch (Exception e) {
      throw TCComponent.handleException(e);
    }

    List refVector = componentVector(uidHolder, classHolder);

    return (TCComponentSupercedure[])refVector.toArray(new TCComponentSupercedure[refVector.size()]);
  }

  /**
   * Returns a two-element list with names at index 0 and values at index 1, each copied from the
   * array the stub filled. An array left null by the stub becomes a null entry, not an empty list:
   * names [a, b] with null values give [[a, b], null].
   */
  public List<List<String>> getWatchBoxProperties(TCComponent sup) throws TCException
  {
    List watchBoxProps = new ArrayList(2);
    ICCTSupercedure stub = (ICCTSupercedure)getStub();
    try
    {
      stringValueSeq_tHolder propNames_s = new stringValueSeq_tHolder();
      stringValueSeq_tHolder propValues_s = new stringValueSeq_tHolder();
      stub.getWatchBoxProperties(sup.getUid(), propNames_s, propValues_s);
      String[] propNames = propNames_s.value;
      String[] propValues = propValues_s.value;
      List propNameStr;
      if (propNames != null) {
        propNameStr = new ArrayList(propNames.length);
        for (int i = 0; i < propNames.length; i++)
        {
          String propName = propNames[i];
          propNameStr.add(propName);
        }
      } else {
        propNameStr = null; }
      List propValueStr = null;

      if (propValues != null) {
        propValueStr = new ArrayList(propValues.length);
        for (int i = 0; (propValues != null) && (i < propValues.length); i++)
        {
          String propValue = propValues[i];
          propValueStr.add(propValue);
        }
      }
      // Names are added before values. Callers read the lists by position, so this order must be
      // kept.
      watchBoxProps.add(propNameStr);
      watchBoxProps.add(propValueStr);
      return watchBoxProps;
    } catch (Exception e) {
      throw TCComponent.handleException(e);
    }
  }

  public List<List<TCComponent>> getPureAddsCancels(TCComponentBOMLine bomLine)
    throws TCException
  {
    // GDE lines yield an empty outer list instead of the usual two-element list, so callers must
    // check its size before reading index 0 or 1.
    if (bomLine instanceof TCComponentGDELine) {
      return new ArrayList(0);
    }
    ICCTSupercedure stub = (ICCTSupercedure)getStub();
    uidSeqValue_uHolder addsUids = new uidSeqValue_uHolder();
    uidSeqValue_uHolder addsClassNames = new uidSeqValue_uHolder();
    uidSeqValue_uHolder cancelsUids = new uidSeqValue_uHolder();
    uidSeqValue_uHolder cancelsClassNames = new uidSeqValue_uHolder();
    try
    {
      // The stub takes the holders in the order adds uids, cancels uids, adds classes, cancels
      // classes, which differs from the declaration order above. Passing them in the wrong order
      // would pair uids with the wrong class names.
      stub.getPureAddsCancels(bomLine.getUid(), addsUids, cancelsUids, addsClassNames, cancelsClassNames);
    } catch (Exception e) {
      throw TCComponent.handleException(e);
    }
    List addsTemp = componentVector(addsUids, addsClassNames);
    List cancelsTemp = componentVector(cancelsUids, cancelsClassNames);

    // Index 0 holds the added components and index 1 the cancelled ones.
    List bomlineChanges = new ArrayList(2);

    bomlineChanges.add(addsTemp);
    bomlineChanges.add(cancelsTemp);

    return bomlineChanges;
  }

  /**
   * Works like getPureAddsCancels, with the stub query also given the wuWindow revision's uid. The
   * same holder order applies.
   */
  public List<List<TCComponent>> getPureAddsCancelsForWU(TCComponentBOMLine bomLine, TCComponentBOMViewRevision wuWindow)
    throws TCException
  {
    if (bomLine instanceof TCComponentGDELine) {
      return new ArrayList(0);
    }
    ICCTSupercedure stub = (ICCTSupercedure)getStub();
    uidSeqValue_uHolder addsUids = new uidSeqValue_uHolder();
    uidSeqValue_uHolder addsClassNames = new uidSeqValue_uHolder();
    uidSeqValue_uHolder cancelsUids = new uidSeqValue_uHolder();
    uidSeqValue_uHolder cancelsClassNames = new uidSeqValue_uHolder();
    try
    {
      // The holder order here matches getPureAddsCancels: uids for adds and cancels first, then
      // their class names.
      stub.getPureAddsCancelsForWU(bomLine.getUid(), wuWindow.getUid(), addsUids, cancelsUids, addsClassNames, cancelsClassNames);
    } catch (Exception e) {
      throw TCComponent.handleException(e);
    }
    List addsTemp = componentVector(addsUids, addsClassNames);
    List cancelsTemp = componentVector(cancelsUids, cancelsClassNames);

    List bomlineChanges = new ArrayList(2);

    bomlineChanges.add(addsTemp);
    bomlineChanges.add(cancelsTemp);

    return bomlineChanges;
  }
}
