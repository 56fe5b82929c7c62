/*
 * Sets a multi-valued attribute on a CAE model revision by sending its uid, the attribute name and
 * the value array to the ICCTCAEModelItemRevision stub, and turns any failure into a TCException
 * through handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCAEModelItemRevision;

public class TCComponentCAEModelRevisionType extends TCComponentCAEItemRevisionType
{
  public void setAttrbiutes(String attrName, String[] values, TCComponentCAEModelRevision revision)
    throws TCException
  {
    try
    {
      ICCTCAEModelItemRevision stub = (ICCTCAEModelItemRevision)getStub();
      stub.setAttributes(revision.getUid(), attrName, values);
    }
    catch (Exception exception)
    {
      TCException tcException = TCComponent.handleException(exception);
      throw tcException;
    }
  }
}
