/*
 * Action that queues a session operation to hide from the tree each selected BOM line node that
 * the tree table reports as part of the all-history set.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;

public class AllHistoryClearSelectedAction extends AbstractAIFAction
{
  public AllHistoryClearSelectedAction(AbstractAIFUIApplication application, String actionName)
  {
    super(application, application.getDesktop(), actionName);
  }

  public void run()
  {
    application.getSession().queueOperation(new AbstractAIFOperation(){

      public void executeOperation()
      {
        try
        {
          AbstractBOMLineViewerApplication viewerApplication = (AbstractBOMLineViewerApplication)AllHistoryClearSelectedAction.this.application;
          BOMTreeTable treeTable = viewerApplication.getViewableTreeTable();
          // A null result means nothing is selected, and the loop is skipped.
          BOMLineNode selectedNodes[] = (BOMLineNode[])treeTable.getSelectedNodes(BOMLineNode.class);
          if(selectedNodes != null)
          {
            BOMLineNode nodes[] = selectedNodes;
            int length = nodes.length;
            for(int i = 0; i < length; i++)
            {
              BOMLineNode node = nodes[i];
              // Selected nodes outside the all-history set keep their bl_is_shown_in_tree value.
              // An exception on one node ends the loop, so nodes earlier in the array stay hidden
              // and later ones are left untouched.
              if(treeTable.isNodeInAllHistory(node))
                node.getBOMLine().setLogicalProperty("bl_is_shown_in_tree", false);
            }

          }
        }
        catch(Exception e)
        {
          MessageBox.post(((AbstractAIFUIApplication)AllHistoryClearSelectedAction.this.application).getDesktop(), e);
        }
      }

    }
);
  }
}
