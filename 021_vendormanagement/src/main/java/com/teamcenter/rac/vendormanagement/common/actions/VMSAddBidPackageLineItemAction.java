/*
 * Action that builds the command named by its command key from the registry, passes it the parent
 * frame and the application's current selection, and runs it modally.
 */
package com.teamcenter.rac.vendormanagement.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class VMSAddBidPackageLineItemAction extends AbstractAIFAction
{
  public VMSAddBidPackageLineItemAction(AbstractAIFApplication paramAbstractAIFApplication, Frame paramFrame, String paramString)
  {
    super(paramAbstractAIFApplication, paramFrame, paramString);
  }

  public VMSAddBidPackageLineItemAction(AbstractAIFUIApplication paramAbstractAIFUIApplication, String paramString)
  {
    super(paramAbstractAIFUIApplication, paramString);
  }

  /**
   * Any exception from key lookup, command construction or execution is printed and posted to the
   * user. The selection is passed even when it is empty, so the command itself must cope with
   * having no targets.
   */
  public void run()
  {
    try
    {
      String str = getCommandKey();
      AbstractAIFCommand localAbstractAIFCommand = (AbstractAIFCommand)this.registry.newInstanceFor(str, new Object[] { this.parent, this.application.getTargetContexts() });
      localAbstractAIFCommand.executeModal();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      MessageBox.post(this.parent, localException);
    }
  }
}
