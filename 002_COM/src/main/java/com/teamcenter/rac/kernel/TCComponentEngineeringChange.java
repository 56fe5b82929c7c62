/*
 * Represents an engineering change revision by its uid and a type component. Almost every
 * operation is forwarded to that type object, cast to TCComponentEngineeringChangeType, with this
 * object passed as the first argument. The session is taken from the type when the object is built
 * and is used for type lookups. BOM change queries use a short code for the kind of change: 1 for
 * adds, 2 for cancels and 3 for quantity changes. getEdits turns those changes into a context list
 * tied to the revision that getIR finds.
 */
package com.teamcenter.rac.kernel;

import java.util.ArrayList;
import java.util.List;

public class TCComponentEngineeringChange
{
  public static final String PROP_ECM = "";
  private int ecRevTag;
  private String ecRevUid;
  private TCComponentType componentType;
  private TCSession session;

  /**
   * componentType must be non-null. For the forwarding methods it must also be a
   * TCComponentEngineeringChangeType, or their casts fail.
   */
  public TCComponentEngineeringChange(String ecRevUid, TCComponentType componentType)
  {
    this.ecRevUid = ecRevUid;
    this.componentType = componentType;
    this.session = this.componentType.getSession();
  }

  public int getTag()
  {
    return this.ecRevTag;
  }

  public String getUid()
  {
    return this.ecRevUid;
  }

  public TCSession getSession()
  {
    return this.session;
  }

  public void setECdescription(String description)
    throws TCException
  {
    ((TCComponentEngineeringChangeType)this.componentType).setECdescription(this, description);
  }

  public String getECdescription()
    throws TCException
  {
    return ((TCComponentEngineeringChangeType)this.componentType).getECdescription(this);
  }

  public void setECType(String ecType)
    throws TCException
  {
    ((TCComponentEngineeringChangeType)this.componentType).setECType(this, ecType);
  }

  public void clearAllFolders()
    throws TCException
  {
    ((TCComponentEngineeringChangeType)this.componentType).clearAllFolders(this);
  }

  public String getECType()
    throws TCException
  {
    return ((TCComponentEngineeringChangeType)this.componentType).getECType(this);
  }

  /**
   * Loads every ChangeTypeData instance and returns the first whose name equals getECType(), or
   * null when none matches. The cost grows with the number of change types.
   */
  public TCComponentChangeType getECTypeComp()
    throws TCException
  {
    TCComponentChangeType changeType = null;
    String ecType = getECType();
    TCComponentType changeTypeDataType = this.session.getTypeComponent("ChangeTypeData");
    TCComponent[] components = changeTypeDataType.extent();
    for (TCComponent component : components) {
      String name = ((TCComponentChangeType)component).getTCProperty("name").getStringValue();
      if (name.equals(ecType)) {
        changeType = (TCComponentChangeType)component;
        break;
      }
    }
    return changeType;
  }

  public void attachRelatedItems(String relation, TCComponent[] components)
    throws TCException
  {
    ((TCComponentEngineeringChangeType)this.componentType).attachRelatedItems(this, relation, components);
  }

  public void removeRelatedItems(String relation, TCComponent[] components)
    throws TCException
  {
    ((TCComponentEngineeringChangeType)this.componentType).removeRelatedItems(this, relation, components);
  }

  public TCComponent[] getContents(String relation)
    throws TCException
  {
    return ((TCComponentEngineeringChangeType)this.componentType).getContents(this, relation);
  }

  public boolean isAffectedItem(TCComponent component)
    throws TCException
  {
    return ((TCComponentEngineeringChangeType)this.componentType).isAffectedItem(this, component);
  }

  public boolean isProblemItem(TCComponent component)
    throws TCException
  {
    return ((TCComponentEngineeringChangeType)this.componentType).isProblemItem(this, component);
  }

  public void setProblemOfAffected(TCComponent affected, TCComponent problem)
    throws TCException
  {
    ((TCComponentEngineeringChangeType)this.componentType).setProblemOfAffected(this, affected, problem);
  }

  public TCComponent getProblemOfAffected(TCComponent affected)
    throws TCException
  {
    return ((TCComponentEngineeringChangeType)this.componentType).getProblemOfAffected(this, affected);
  }

  public boolean isProblemRelnSet(TCComponent component)
    throws TCException
  {
    return ((TCComponentEngineeringChangeType)this.componentType).isProblemRelnSet(this, component);
  }

  public void saveBomChanges(TCComponentBOMWindow bomWindow, TCComponentBOMWindow otherBomWindow)
    throws TCException
  {
    ((TCComponentEngineeringChangeType)this.componentType).saveBomChanges(this, bomWindow, otherBomWindow);
  }

  /**
   * Kind 1 selects adds and, unlike getEditAdds, keeps derived changes.
   */
  public TCComponentBomChange[] getBomAdds(TCComponentBOMViewRevision bvr)
    throws TCException
  {
    return ((TCComponentEngineeringChangeType)this.componentType).getBomChanges(this, bvr, (short)1);
  }

  /**
   * Kind 2 selects cancels, derived ones included.
   */
  public TCComponentBomChange[] getBomCancels(TCComponentBOMViewRevision bvr)
    throws TCException
  {
    return ((TCComponentEngineeringChangeType)this.componentType).getBomChanges(this, bvr, (short)2);
  }

  public TCComponentBOMViewRevision askPrevBvr(TCComponentBOMViewRevision bvr)
    throws TCException
  {
	    return ((TCComponentEngineeringChangeType)this.componentType).askPrevBvr(this, bvr);
  }
  public TCComponentRevisionRule[] getRevisionRules(TCComponentBOMViewRevision bvr)
    throws TCException
  {
    return ((TCComponentEngineeringChangeType)this.componentType).getRevisionRules(this, bvr);
  }

  public List<List<TCComponent>> initialRenderingDetails(TCComponentBOMWindow bomWindow, TCComponentBOMWindow otherBomWindow)
    throws TCException
  {
    return ((TCComponentEngineeringChangeType)this.componentType).initialRenderingDetails(this, bomWindow, otherBomWindow);
  }

  public List<List<TCComponent>> refreshRenderingDetails(TCComponentBOMLine bomLine, TCComponentBOMLine otherBomLine, boolean flag)
    throws TCException
  {
    return ((TCComponentEngineeringChangeType)this.componentType).refreshRenderingDetails(this, bomLine, otherBomLine, flag);
  }

  /**
   * Gives non-derived adds only, and null if any call inside getEdits fails.
   */
  public TCComponentContextList getEditAdds(TCComponentBOMViewRevision bvr)
  {
    return getEdits(bvr, (short)1);
  }

  public TCComponentContextList getEditCancels(TCComponentBOMViewRevision bvr)
  {
    return getEdits(bvr, (short)2);
  }

  /**
   * Kind 3 selects quantity changes.
   */
  public TCComponentContextList getEditQuantityChanges(TCComponentBOMViewRevision bvr)
  {
    return getEdits(bvr, (short)3);
  }

  /**
   * Resolves the item revision with the same uid as this change, using the uid of the EngChange
   * Revision type.
   */
  public TCComponentItemRevision getIR()
    throws TCException
  {
    TCTypeService typeService = this.session.getTypeService();
    TCComponentType revisionType = typeService.getTypeComponent("EngChange Revision");
    return (TCComponentItemRevision)this.componentType.getComponentManager().getTCComponentGivenUid(getUid(), revisionType.getUid());
  }

  /**
   * Drops derived changes, then builds parallel arrays of uids, type uids and display names for
   * the rest. Any TCException leaves the result null instead of being thrown. For example, three
   * changes of which one is derived give arrays of length two.
   */
  public TCComponentContextList getEdits(TCComponentBOMViewRevision bvr, short changeKind)
  {
    TCComponentContextList contextList = null;
    try {
      TCComponentBomChange[] bomChanges = ((TCComponentEngineeringChangeType)this.componentType).getBomChanges(this, bvr, changeKind);

      // only changes that are not derived are listed
      ArrayList ownChanges = new ArrayList();
      for (int i = 0; i < bomChanges.length; i++) {
        if (!bomChanges[i].isDerived())
          ownChanges.add(bomChanges[i]);
      }
      TCComponent[] components = (TCComponent[])ownChanges.toArray(new TCComponent[ownChanges.size()]);
      TCTypeService typeService = this.session.getTypeService();
      String[] uids = this.componentType.componentToUids(components);
      String[] typeUids = typeService.getObjectTypeUids(uids);
      String[] displayNames = new String[components.length];
      // Names are filled only up to the first null entry; later slots stay null.
      for (int j = 0; (j < components.length) && (components[j] != null); j++) {
        displayNames[j] = components[j].toString();
      }

      // The list is anchored to the revision from getIR, so that lookup runs on every call.
      contextList = new TCComponentContextList(this.componentType.getComponentManager(), getIR(), uids, typeUids, displayNames);
    } catch (TCException e) {
    }
    return contextList;
  }

  public String getProcessName(TCComponent[] components)
    throws TCException
  {
    return ((TCComponentEngineeringChangeType)this.componentType).getProcessName(this, components);
  }

  public void setECReleaseStatus(TCComponentReleaseStatus status)
    throws TCException
  {
    ((TCComponentEngineeringChangeType)this.componentType).setECReleaseStatus(this, status);
  }

  public void createECSnapshot(String snapshotName)
    throws TCException
  {
    ((TCComponentEngineeringChangeType)this.componentType).createECSnapshot(this, snapshotName);
  }
}
