/*
 * Sets one single-valued attribute on a CAE result revision by sending its uid, the attribute name
 * and the value to the ICCTCAEResultItemRevision stub, converting failures through
 * handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCAEResultItemRevision;

public class TCComponentCAEResultRevisionType extends TCComponentCAEItemRevisionType
{
  public void setAttrbiutes(String attrName, String attrValue, TCComponentCAEResultRevision revision)
    throws TCException
  {
    try
    {
      ICCTCAEResultItemRevision stub = (ICCTCAEResultItemRevision)getStub();
      stub.setAttributes(revision.getUid(), attrName, attrValue);
    }
    catch (Exception exception)
    {
      TCException tcException = TCComponent.handleException(exception);
      throw tcException;
    }
  }
}
