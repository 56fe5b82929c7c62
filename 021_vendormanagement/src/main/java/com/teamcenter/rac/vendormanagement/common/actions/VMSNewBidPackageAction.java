/*
 * Action that builds its registry-mapped command and runs it modally. Unlike the selection-based
 * actions, it passes the application itself rather than target contexts.
 */
package com.teamcenter.rac.vendormanagement.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class VMSNewBidPackageAction extends AbstractAIFAction
{
  public VMSNewBidPackageAction(AbstractAIFApplication paramAbstractAIFApplication, Frame paramFrame, String paramString)
  {
    super(paramAbstractAIFApplication, paramFrame, paramString);
  }

  public VMSNewBidPackageAction(AbstractAIFUIApplication paramAbstractAIFUIApplication, String paramString)
  {
    super(paramAbstractAIFUIApplication, paramString);
  }

  public void run()
  {
    try
    {
      String str = getCommandKey();
      // No selection is read or checked here. The command receives the parent frame and the
      // application, and any failure is posted in a message box.
      AbstractAIFCommand localAbstractAIFCommand = (AbstractAIFCommand)this.registry.newInstanceFor(str, new Object[] { this.parent, this.application });
      localAbstractAIFCommand.executeModal();
    }
    catch (Exception localException)
    {
      MessageBox.post(this.parent, localException);
    }
  }
}
