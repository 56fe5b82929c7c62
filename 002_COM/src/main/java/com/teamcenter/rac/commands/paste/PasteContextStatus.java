package com.teamcenter.rac.commands.paste;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentCfgBlAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentTcRelationType;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_09.DataManagement;

/**
 * Static checks used to decide whether a paste is allowed or offered.
 */
public class PasteContextStatus
{
  /**
   * Returns false when the target is already the other side of a GRM relation from the line's
   * underlying component or that component cannot be resolved, and true otherwise. The target
   * must be a TCComponent.
   */
  public static boolean getStatusBomLine(TCComponent bomLine, InterfaceAIFComponent targets, TCSession session)
  {
    DataManagementService dmService = DataManagementService.getService(session);
    DataManagement.ExpandGRMRelationsPref2 expandPref = new DataManagement.ExpandGRMRelationsPref2();
    expandPref.expItemRev = true;
    expandPref.returnRelations = true;
    expandPref.info = new com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter[1];
    // A single filter with its fields left at their defaults.
    expandPref.info[0] = new com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter();
    TCComponent baseItemRev = bomLine;
    TCComponent[] primaryObjects = new TCComponent[1];
    try
    {
      // If this fails, no expansion is done and the paste is not offered.
      primaryObjects[0] = baseItemRev.getUnderlyingComponent();
    }
    catch (Exception e)
    {
      // The underlying component cannot be resolved, so the relation cannot be checked.
      return false;
    }
    DataManagement.ExpandGRMRelationsResponse2 response = dmService.expandGRMRelationsForPrimary(primaryObjects, expandPref);
    for (DataManagement.ExpandGRMRelationsOutput2 output : response.output)
    {
      for (DataManagement.ExpandGRMRelationsData2 relationData : output.relationshipData)
      {
        for (DataManagement.ExpandGRMRelationship relObject : relationData.relationshipObjects)
        {
          // This compares references, not equals(), so a different instance of the same object
          // does not match.
          if (relObject.otherSideObject == ((TCComponent) targets))
          {
            return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * True only for configured attachment lines and configured BOM-line attachment lines.
   */
  public static boolean isBomLinePaste(TCComponent sourceObject)
  {
    if (((sourceObject instanceof TCComponentCfgBlAttachmentLine)) || ((sourceObject instanceof TCComponentCfgAttachmentLine)))
    {
      return true;
    }
    return false;
  }
  
  /**
   * True only when the name resolves to a relation type. A null or empty name, an unknown name, or
   * a TCException all give false.
   */
  public static boolean getContextStatusMenu(String relName, TCSession session)
  {
      boolean status = false;
      if((relName != null) && (!relName.isEmpty())) {
          TCTypeService typeService = session.getTypeService();
          Object object;
        try {
            object = typeService.getTypeComponent(relName);
            if(object instanceof TCComponentTcRelationType)
                status = true;
        } catch (TCException e) {
        }
      }
      return status;
  }
  
}
