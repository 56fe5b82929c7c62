/*
 * CAE load item revision that hands vault data updates to its type component.
 */
package com.teamcenter.rac.kernel;

public class TCComponentCAELoadItemRevision extends TCComponentItemRevision
{
  public void setVaultMode(String mode, String location, String[] names, String[] values, String extra)
    throws TCException
  {
    // getTypeComponent must return a TCComponentCAELoadItemRevisionType, or this cast fails.
    TCComponentCAELoadItemRevisionType revisionType = (TCComponentCAELoadItemRevisionType)getTypeComponent();
    revisionType.setVaultMode(this, mode, location, names, values, extra);
  }
}
