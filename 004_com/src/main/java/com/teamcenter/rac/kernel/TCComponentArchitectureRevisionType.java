/*
 * Wraps the ICCTArchRevision stub for architecture revisions. Each operation casts getStub() to
 * that interface, passes UIDs and strings to one remote call, and turns the uid and type holders
 * that the call fills into a client component with getTCComponent. Every exception from the stub,
 * or from converting arguments, goes through handleException and is rethrown. Save-as and revise
 * first convert DeepCopyInfo actions with buildCopy, and send an empty DeepCopyInfo_s array when
 * no actions are given.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.DeepCopyInfo_s;
import com.teamcenter.soaictstubs.ICCTArchRevision;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

public class TCComponentArchitectureRevisionType extends TCComponentItemRevisionType
{
  public TCComponentArchitectureRevisionType()
  {
  }

  public TCComponentArchitectureRevision createArchitectureRev(String revisionID, String revisionName) throws TCException
  {
    ICCTArchRevision x = (ICCTArchRevision)getStub();

    // uid and type are out-parameters filled by the stub call; getTCComponent resolves them to the
    // new revision only after create returns.
    StringHolder uid = new StringHolder();
    StringHolder type = new StringHolder();
    try
    {
      x.create(revisionID, revisionName, uid, type);
    }
    catch (Exception e)
    {
      throw handleException(e);
    }

    return (TCComponentArchitectureRevision)getTCComponent(uid, type);
  }

  public void deleteNamedVariantExpression(TCComponentArchitectureRevision rev, TCComponentNamedVariantExpression namedVariantExpr)
    throws TCException
  {
    ICCTArchRevision x = (ICCTArchRevision)getStub();
    try
    {
      // Both arguments must be non-null because their UIDs are read before the call.
      x.deleteNamedVariantExpression(rev.getUid(), namedVariantExpr.getUid());
    }
    catch (Exception e)
    {
      throw handleException(e);
    }
  }

  public TCComponentArchitecture saveAsArchitecture(TCComponentArchitectureRevision rev, String subscriptionEvent, String subscrObjectName, String rsOne, String owningItemName, String itemRevisitonName, String newItemId, boolean retainStatus, DeepCopyInfo[] actions)
    throws TCException
  {
    StringHolder uid = new StringHolder();
    StringHolder type = new StringHolder();
    uidSeq_tHolder createdIds = new uidSeq_tHolder();
    uidSeq_tHolder failedIds = new uidSeq_tHolder();
    try
    {
      ICCTArchRevision x = (ICCTArchRevision)getStub();

      int length = 0;
      // A null actions array counts as length zero, so null and empty both send an empty array;
      // buildCopy is never given null, since it reads copyActions.length before its try block.
      if (actions != null)
        length = actions.length;
      if (length > 0) {
        DeepCopyInfo_s[] inCopyActionIn = buildCopy(actions);
        x.saveAsArch(rev.getUid(), subscriptionEvent, subscrObjectName, rsOne, owningItemName, itemRevisitonName, newItemId, retainStatus, inCopyActionIn, createdIds, failedIds, uid, type);
      }
      else {
        DeepCopyInfo_s[] inCopyActionIn = new DeepCopyInfo_s[0];
        x.saveAsArch(rev.getUid(), subscriptionEvent, subscrObjectName, rsOne, owningItemName, itemRevisitonName, newItemId, retainStatus, inCopyActionIn, createdIds, failedIds, uid, type);
      }
    }
    catch (Exception e) {
      throw handleException(e);
    }
    return (TCComponentArchitecture)getTCComponent(uid, type);
  }

  public TCComponentArchitectureRevision reviseArchitecture(TCComponentArchitectureRevision rev, String revision, String name, String description, boolean retainStatus, DeepCopyInfo[] actions)
    throws Exception
  {
    StringHolder uid = new StringHolder();
    StringHolder type = new StringHolder();
    uidSeq_tHolder createdIds = new uidSeq_tHolder();
    uidSeq_tHolder failedIds = new uidSeq_tHolder();
    try
    {
      ICCTArchRevision x = (ICCTArchRevision)getStub();

      int length = 0;
      if (actions != null)
      {
        length = actions.length;
      }

      // A zero-length array is kept for the no-actions branch; when actions exist it is replaced
      // by buildCopy's result.
      DeepCopyInfo_s[] inCopyActionIn = new DeepCopyInfo_s[length];

      if (length > 0) {
        inCopyActionIn = buildCopy(actions);
        x.reviseArch(rev.getUid(), revision, name, description, retainStatus, inCopyActionIn, createdIds, failedIds, uid, type);
      }
      else
      {
        x.reviseArch(rev.getUid(), revision, name, description, retainStatus, inCopyActionIn, createdIds, failedIds, uid, type);
      }
    }
    catch (Exception e)
    {
      throw handleException(e);
    }
    return (TCComponentArchitectureRevision)getTCComponent(uid, type);
  }

  /**
   * Builds one DeepCopyInfo_s per action at the same index. Action 0 puts the other-side
   * component's UID in objectComp, action 2 puts it in NoCopyComp, and any other action leaves
   * both null. For example, action 2 with component C gives objectComp null and NoCopyComp set to
   * C's UID. copyActions must be non-null.
   */
  public DeepCopyInfo_s[] buildCopy(DeepCopyInfo[] copyActions) throws TCException
  {
    int length = copyActions.length;
    DeepCopyInfo_s[] ret = new DeepCopyInfo_s[length];
    try {
      for (int i = 0; i < length; i++) {
        TCComponent otherSideComp = null;
        TCComponent noCopy = null;
        if (copyActions[i].getAction() == 0)
          otherSideComp = copyActions[i].getOtherSideComponent();
        else if (copyActions[i].getAction() == 2)
          noCopy = copyActions[i].getOtherSideComponent();
        String objName = copyActions[i].getName();
        // The relation travels as its toString form; a null relation raises an exception that
        // handleException wraps.
        String relation = copyActions[i].getRelation().toString();
       
        ret[i] = new DeepCopyInfo_s();
        ret[i].relation = relation;
        ret[i].objectComp = ((otherSideComp != null) ? otherSideComp.getUid() : null);
        ret[i].NoCopyComp = ((noCopy != null) ? 
          noCopy.getUid() : null);
        ret[i].objName = objName;
      }
      return ret;
    } catch (Exception e) {
    	 throw handleException(e);
     
    }
  }
}
