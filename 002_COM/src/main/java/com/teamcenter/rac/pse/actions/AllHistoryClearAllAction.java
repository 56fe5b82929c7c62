/*
 * Action that queues a session operation, and that operation clears special lines from the BOM
 * window shown in the application's viewable tree table.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;

public class AllHistoryClearAllAction extends AbstractAIFAction
{
  public AllHistoryClearAllAction(AbstractAIFUIApplication application, String actionName)
  {
    super(application, application.getDesktop(), actionName);
  }

  public void run()
  {
    // The work runs as a queued session operation, not inside run() itself. Errors are posted to
    // the desktop from within the operation, not thrown to the caller.
    application.getSession().queueOperation(new AbstractAIFOperation(){

      public void executeOperation()
      {
        try
        {
          AbstractBOMLineViewerApplication viewerApplication = (AbstractBOMLineViewerApplication)AllHistoryClearAllAction.this.application;
          // With no BOM window loaded nothing happens. The window is fetched again below, after
          // the null check.
          if(viewerApplication.getViewableTreeTable().getBOMWindow() != null)
          {
            TCComponentBOMWindow bomWindow = viewerApplication.getViewableTreeTable().getBOMWindow();
            bomWindow.clearSpecialLines(2);
          }
        }
        catch(Exception e)
        {
          MessageBox.post(((AbstractAIFUIApplication)AllHistoryClearAllAction.this.application).getDesktop(), e);
        }
      }

    }
);
  }
}
