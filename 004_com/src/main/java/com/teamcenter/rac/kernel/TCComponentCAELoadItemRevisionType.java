/*
 * Creates CAE load item revisions and updates their vault data through the ICCTCAELoadItemRevision
 * stub. Both creating methods read the new revision's uid and type from holders, build the
 * component with getTCComponent and fire a change event on it before returning it. setVaultMode is
 * the target that TCComponentCAELoadItemRevision.setVaultMode calls.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCAELoadItemRevision;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentCAELoadItemRevisionType extends TCComponentItemRevisionType
{
  public TCComponentCAELoadItemRevision create(String item, String revisionId, String name, String description, String mode, String location, String[] names, String[] values, String extra)
    throws TCException
  {
    StringHolder uidHolder = new StringHolder();
    StringHolder typeHolder = new StringHolder();
    try
    {
      ICCTCAELoadItemRevision stub = (ICCTCAELoadItemRevision)getStub();
      stub.create(item, revisionId, name, description, mode, location, names, values, extra, uidHolder, typeHolder);
    } catch (Exception exception) {
      TCException tcException = TCComponent.handleException(exception);
      throw tcException;
    }

    // Reached only after the stub call returns normally; a stub failure leaves through the catch
    // above, so no event is fired for it.
    TCComponentCAELoadItemRevision revision = (TCComponentCAELoadItemRevision)getTCComponent(uidHolder, typeHolder);
    revision.fireComponentChangeEvent();
    return revision;
  }

  /**
   * Makes the same stub create call with the same arguments as create, so its result is built the
   * same way.
   */
  public TCComponentCAELoadItemRevision revise(String item, String revisionId, String name, String description, String mode, String location, String[] names, String[] values, String extra)
    throws TCException
  {
    StringHolder uidHolder = new StringHolder();
    StringHolder typeHolder = new StringHolder();
    try
    {
      ICCTCAELoadItemRevision stub = (ICCTCAELoadItemRevision)getStub();
      stub.create(item, revisionId, name, description, mode, location, names, values, extra, uidHolder, typeHolder);
    } catch (Exception exception) {
      TCException tcException = TCComponent.handleException(exception);
      throw tcException;
    }

    TCComponentCAELoadItemRevision revision = (TCComponentCAELoadItemRevision)getTCComponent(uidHolder, typeHolder);
    revision.fireComponentChangeEvent();
    return revision;
  }

  public void setVaultMode(TCComponentCAELoadItemRevision revision, String mode, String location, String[] names, String[] values, String extra)
    throws TCException
  {
    try
    {
      ICCTCAELoadItemRevision stub = (ICCTCAELoadItemRevision)getStub();
      // Only the revision's uid is derived here; mode, location, the names and values arrays and
      // extra are passed on unchanged.
      stub.setVaultData(revision.getUid(), mode, location, names, values, extra);
    }
    catch (Exception exception)
    {
      TCException tcException = TCComponent.handleException(exception);
      throw tcException;
    }
  }
}
