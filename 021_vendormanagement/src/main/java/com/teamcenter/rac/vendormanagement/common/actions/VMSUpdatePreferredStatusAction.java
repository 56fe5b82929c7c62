/*
 * Action that checks the selection before creating its command. It refuses an empty selection and
 * any selection containing a GDE or GDE line. It then builds the command named by
 * "<actionName>.COMMAND" in the vendor-management actions registry and runs it modally. Both
 * constructors switch the registry field to that registry, so the key lookup and every message
 * text come from it.
 */
package com.teamcenter.rac.vendormanagement.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponentGDE;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

public class VMSUpdatePreferredStatusAction extends AbstractAIFAction
{
  public VMSUpdatePreferredStatusAction(AbstractAIFUIApplication paramAbstractAIFUIApplication, String paramString)
  {
    super(paramAbstractAIFUIApplication, paramString);
    // Assigned after super returns, so getCommandKey and all messages in run read from the
    // registry that getRegistry returns.
    this.registry = getRegistry();
  }

  public VMSUpdatePreferredStatusAction(AbstractAIFApplication paramAbstractAIFApplication, Frame paramFrame, String paramString)
  {
    super(paramAbstractAIFApplication, paramFrame, paramString);
    this.registry = getRegistry();
  }

  @Override
  public String getCommandKey()
    throws IllegalArgumentException
  {
    // For actionName "X", the key looked up is "X.COMMAND". A missing entry throws instead of
    // returning null, and the catch in run turns that into an error message box.
    String str = this.registry.getString(this.actionName + "." + "COMMAND", null);
    if (str == null)
      throw new IllegalArgumentException(this.registry.getString("noCommandEntryForAction", "No command is defined for") + " " + this.actionName);
    return str;
  }

  protected Registry getRegistry()
  {
    return Registry.getRegistry("com.teamcenter.rac.vendormanagement.common.actions.actions");
  }

  public void run()
  {
    try
    {
      AIFComponentContext[] arrayOfAIFComponentContext = this.application.getTargetContexts();
      if ((arrayOfAIFComponentContext == null) || (arrayOfAIFComponentContext.length == 0))
      {
        MessageBox localMessageBox = new MessageBox(this.parent, this.registry.getString("noObjectsSelected"), this.registry.getString("projectNoSelection.TITLE"), 4);

        localMessageBox.setModal(true);
        localMessageBox.setVisible(true);
        return;
      }
      // Scans the selected contexts and returns on the first GDE or GDE line, so no command is
      // created if any selected item is of those kinds. Example: with three items selected and the
      // second a GDE line, the loop stops at index 1.
      for (int i = 0; i < arrayOfAIFComponentContext.length; i++)
        if (((arrayOfAIFComponentContext[i].getComponent() instanceof TCComponentGDELine)) || ((arrayOfAIFComponentContext[i].getComponent() instanceof TCComponentGDE)))
        {
          MessageBox.post(this.parent, this.registry.getString("projectGDELineAction.ERRORMSG"), this.registry.getString("projectGDELineAction.ERROR"), 4);

          return;
        }
      String str = getCommandKey();
      if (str == null)
        return;
      AbstractAIFCommand localAbstractAIFCommand = (AbstractAIFCommand)this.registry.newInstanceFor(str, new Object[] { this.parent, arrayOfAIFComponentContext });
      if (localAbstractAIFCommand != null)
        localAbstractAIFCommand.executeModal();
    }
    catch (Exception localException)
    {
      // Errors, including the IllegalArgumentException from getCommandKey, are printed and shown
      // in a modal message box.
      localException.printStackTrace();
      MessageBox localMessageBox2 = new MessageBox(this.parent, localException);

      localMessageBox2.setModal(true);
      localMessageBox2.setVisible(true);
    }
  }
}
