/*
 * Sets mode 1 on the hosting application when it is a process designer or process viewer
 * application, and does nothing for any other type.
 */
package com.teamcenter.rac.workflow.common.actions;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.workflow.processdesigner.IProcessDesignerApplication;
import com.teamcenter.rac.workflow.processviewer.IProcessViewerApplication;

public class BrowseAction extends AbstractAIFAction
{
  public BrowseAction(AbstractAIFUIApplication app, String mne)
  {
    super(app, mne);
  }

  public void run()
  {
    // The designer check comes first, so an application implementing both interfaces is switched
    // through the designer interface only.
    if (application instanceof IProcessDesignerApplication)
    {
      ((IProcessDesignerApplication)application).setMode(1);
    }
    else if (application instanceof IProcessViewerApplication)
    {
      ((IProcessViewerApplication)application).setMode(1);
    }
  }
}
