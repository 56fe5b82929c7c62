/*
 * Action that creates its registry-mapped command with the parent frame, the current selection and
 * the mode string "RemoveVendorRole", then runs it modally. It mirrors VMSAddVendorRoleAction
 * except for that string.
 */
package com.teamcenter.rac.vendormanagement.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class VMSRemoveVendorRoleAction extends AbstractAIFAction
{
  public VMSRemoveVendorRoleAction(AbstractAIFApplication paramAbstractAIFApplication, Frame paramFrame, String paramString)
  {
    super(paramAbstractAIFApplication, paramFrame, paramString);
  }

  public VMSRemoveVendorRoleAction(AbstractAIFUIApplication paramAbstractAIFUIApplication, String paramString)
  {
    super(paramAbstractAIFUIApplication, paramString);
  }

  public void run()
  {
    try
    {
      String str = getCommandKey();
      AbstractAIFCommand localAbstractAIFCommand = (AbstractAIFCommand)this.registry.newInstanceFor(str, new Object[] { this.parent, this.application.getTargetContexts(), "RemoveVendorRole" });
      localAbstractAIFCommand.executeModal();
    }
    catch (Exception localException)
    {
      // Errors from lookup, construction or execution are posted to the user without being
      // printed.
      MessageBox.post(this.parent, localException);
    }
  }
}
