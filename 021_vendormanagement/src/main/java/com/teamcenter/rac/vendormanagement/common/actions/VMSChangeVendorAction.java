/*
 * Action that requires a selection, then builds the registry-mapped command from the parent frame
 * and the selected contexts and runs it modally. Both an empty selection and any error are
 * reported in modal message boxes.
 */
package com.teamcenter.rac.vendormanagement.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class VMSChangeVendorAction extends AbstractAIFAction
{
  public VMSChangeVendorAction(AbstractAIFUIApplication paramAbstractAIFUIApplication, String paramString)
  {
    super(paramAbstractAIFUIApplication, paramString);
  }

  public VMSChangeVendorAction(AbstractAIFApplication paramAbstractAIFApplication, Frame paramFrame, String paramString)
  {
    super(paramAbstractAIFApplication, paramFrame, paramString);
  }

  public void run()
  {
    try
    {
      AIFComponentContext[] arrayOfAIFComponentContext = this.application.getTargetContexts();
      // Stops before any command is built when nothing is selected, and shows a modal message
      // whose text and title come from the registry.
      if ((arrayOfAIFComponentContext == null) || (arrayOfAIFComponentContext.length == 0))
      {
        MessageBox localMessageBox = new MessageBox(this.parent, this.registry.getString("noObjectsSelected"), this.registry.getString("projectNoSelection.TITLE"), 4);

        localMessageBox.setModal(true);
        localMessageBox.setVisible(true);
        return;
      }
      String str = getCommandKey();
      // A missing command key, or a null command below, ends the action silently with no message.
      if (str == null)
        return;
      AbstractAIFCommand localAbstractAIFCommand = (AbstractAIFCommand)this.registry.newInstanceFor(str, new Object[] { this.parent, arrayOfAIFComponentContext });
      if (localAbstractAIFCommand != null)
        localAbstractAIFCommand.executeModal();
    }
    catch (Exception localException)
    {
      // Errors are printed and also shown in a modal message box built from the exception.
      localException.printStackTrace();
      MessageBox localMessageBox2 = new MessageBox(this.parent, localException);

      localMessageBox2.setModal(true);
      localMessageBox2.setVisible(true);
    }
  }
}
