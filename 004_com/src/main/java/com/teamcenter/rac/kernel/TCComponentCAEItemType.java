/*
 * Looks up a CAE item by id: the stub's find fills a uid holder and a type holder, and
 * getTCComponent turns them into the component, which is then cast to TCComponentCAEItem.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCAEItem;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentCAEItemType extends TCComponentItemType
{
  public TCComponentCAEItem findCAEItem(String itemId)
    throws TCException
  {
    StringHolder uidHolder = new StringHolder();
    StringHolder typeHolder = new StringHolder();
    try
    {
      ICCTCAEItem stub = (ICCTCAEItem)getStub();
      stub.find(itemId, uidHolder, typeHolder);
    } catch (Exception exception) {
      TCException tcException = TCComponent.handleException(exception);
      throw tcException;
    }
    return (TCComponentCAEItem)getTCComponent(uidHolder, typeHolder);
  }
}
