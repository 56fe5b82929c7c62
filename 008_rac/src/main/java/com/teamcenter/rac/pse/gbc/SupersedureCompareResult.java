/*
 * Builds a compare result from one supersedure node of an engineering change. The affected
 * revision is the latest revision of the item that owns the affected BVR's BOM view. The problem
 * revision is what the node's change reports for that revision. The parts list holds the
 * supersedure's added lines with flag 0, followed by its cancelled lines with flag 1. All work
 * happens once, in the constructor. Reload does nothing, the mode is always 2, and the BOM lines
 * and BVRs are always null.
 */
package com.teamcenter.rac.pse.gbc;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentSupercedure;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.genealogy.SupercedureNode;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SupersedureCompareResult
  implements GBCResultInterface
{
  private static final Logger logger = Logger.getLogger(SupersedureCompareResult.class);
  private List tempRevs;
  private TCComponentItemRevision affectedRev;
  private TCComponentItemRevision problemRev;
  private boolean compareOK = true;
  
  public SupersedureCompareResult(AbstractPSEApplication application, SupercedureNode node)
  {
    getAddsCancels(node);
  }
  
  private void getAddsCancels(SupercedureNode node)
  {
    // The list is created before the try, so getListParts still works after a failure. It then
    // holds whatever entries were added before the exception.
    tempRevs = new ArrayList();
    
    TCComponentSupercedure supercedure = node.supercedure;
    try
    {
      // The affected revision is reached in steps: affected BVR, then its bom_view reference, then
      // that view's parent_item, then the item's latest revision.
      TCComponent affectedBvr = supercedure.getAffectedBvr();
      TCProperty bomViewProperty = affectedBvr.getTCProperty("bom_view");
      TCComponentBOMView bomView = (TCComponentBOMView)bomViewProperty.getReferenceValue();
      TCComponentItem parentItem = (TCComponentItem)bomView.getTCProperty("parent_item").getReferenceValue();
      affectedRev = parentItem.getLatestItemRevision();
      
      problemRev = ((TCComponentItemRevision)node.engChange.getProblemOfAffected(affectedRev));
      

      TCComponentBOMLine[] addedLines = supercedure.getBomLineAdds();
      for (TCComponentBOMLine addedLine : addedLines)
      {
        // Adds are appended first, so with two adds and one cancel, entries 0 and 1 are adds and
        // entry 2 is the cancel.
        tempRevs.add(new GBCViewableComponent(new BOMLineNode(addedLine), 0));
      }
      

      TCComponentBOMLine[] cancelledLines = supercedure.getBomLineCancels();
      for (TCComponentBOMLine cancelledLine : cancelledLines)
      {
        tempRevs.add(new GBCViewableComponent(new BOMLineNode(cancelledLine), 1));
      }
    }
    catch (TCException e)
    {
      logger.error(e.getClass().getName(), e);
      compareOK = false;
    }
  }
  

  @Override
  public void reload()
    throws Exception
  {}
  
  @Override
  public TCComponentItemRevision[] getCompareObjects()
  {
    // The problem revision comes first and the affected revision second. Either one stays null if
    // the lookup failed before it was set.
    return new TCComponentItemRevision[] { problemRev, affectedRev };
  }
  


  @Override
  public TCComponentBOMLine[] getBOMLines()
  {
    return null;
  }
  
  @Override
  public GBCViewableComponent[] getListParts()
  {
    // Copies the collected entries into a fresh array on each call, so callers cannot change the
    // internal list.
    return (GBCViewableComponent[])tempRevs.toArray(new GBCViewableComponent[tempRevs.size()]);
  }
  
  @Override
  public int getCompareMode()
  {
    return 2;
  }
  
  @Override
  public TCComponentBOMViewRevision[] getBVRs()
  {
    return null;
  }
  
  @Override
  public boolean isCompareOK()
  {
    // False when collecting the adds and cancels failed.
    return compareOK;
  }
}
