/*
 * Asset-group component that returns fixed preference names for shown columns, column widths and
 * name-with-type columns. It lists its contained physical parts through the AssetContains
 * relation.
 */
package com.teamcenter.rac.kernel;

public class TCComponentAssetGroup extends TCComponentHierarchicalWSO
{
  private static final String SERVICEMANAGER_ASSET_GROUP_COLUMN_SHOWN = "ServiceManagerAssetGroupColumnsShownPref";
  private static final String SERVICEMANAGER_ASSET_GROUP_COLUMN_WIDTH = "ServiceManagerAssetGroupColumnWidthsPref";
  private static final String SERVICEMANAGER_ASSET_GROUP_COLUMN_NAMES_WITH_TYPE_SHOWN = "ServiceManagerAssetGroupDisplayNameWithTypeColumnsShownPref";
  /**
   * Relation name that getPhysicalParts passes to getRelatedComponents.
   */
  public final String ASSETCONTAINS_RELATION_NAME = "AssetContains";

  public TCComponentAssetGroup()
  {
  }

  public String getColumnPreference()
  {
    return SERVICEMANAGER_ASSET_GROUP_COLUMN_SHOWN;
  }

  public String getDisplayTypeNameColumnPreference()
  {
    return SERVICEMANAGER_ASSET_GROUP_COLUMN_NAMES_WITH_TYPE_SHOWN;
  }

  public String getColumnWidthPreference()
  {
    return SERVICEMANAGER_ASSET_GROUP_COLUMN_WIDTH;
  }

  /**
   * Returns whatever getRelatedComponents yields for AssetContains; a failure there reaches the
   * caller as TCException.
   */
  public TCComponent[] getPhysicalParts()
    throws TCException
  {
    TCComponent[] physicalParts = null;
    physicalParts = getRelatedComponents(ASSETCONTAINS_RELATION_NAME);
    return physicalParts;
  }
}
