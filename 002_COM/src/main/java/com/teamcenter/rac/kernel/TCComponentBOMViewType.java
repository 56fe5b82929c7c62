package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTBomView;
import com.teamcenter.soaictstubs.StringHolder;

/**
 * Extends TCComponentType for bill of material view types.
 * 
 */
public class TCComponentBOMViewType extends TCComponentType
{

  /**
   * Creates a new instance of TCComponentBOMView
   * 
   * @param viewType
   *            the TCComponentViewType of the bill of material view
   * @param name
   *            String name of the bill of material view
   * @param description
   *            String description of the bill of material view
   * @param item
   *            TCComponentItem item that will own the bill of material view
   * @return the newly created TCComponentBOMView
   * @exception TCException
   */
  @SuppressWarnings("deprecation")
  public TCComponentBOMView create(TCComponentViewType viewType, String name, String description, TCComponentItem item) throws TCException
  {
    // Both holders are filled by the server create call and then turned into the new view.
    // viewType and item must be non-null, because their uids are read first.
    StringHolder outUid = new StringHolder();
    StringHolder outUids = new StringHolder();

    try
    {
      ((ICCTBomView) getStub()).create(viewType.getUid(), name, description, item.getUid(), outUid, outUids);
    }
    catch (Exception exception)
    {
      // Server failures are rethrown as the TCException from handleException.
      throw TCComponent.handleException(exception);
    }
    return (TCComponentBOMView) super.getTCComponent(outUid, outUids);
  }
}
