/*
 * Creates a command from the registry under this action's command key and runs it modally, showing
 * any exception in a box owned by the parent. Unlike the neighbouring actions, it checks neither
 * the selection nor the application type, and one constructor takes an explicit frame.
 */
package com.teamcenter.rac.workflow.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class OutOfOfficeAction extends AbstractAIFAction
{
  public OutOfOfficeAction(AbstractAIFApplication app, Frame frame, String myLabel)
  {
    super(app, frame, myLabel);
  }

  public OutOfOfficeAction(AbstractAIFUIApplication app, String myLabel)
  {
    super(app, myLabel);
  }

  public void run()
  {
    try
    {
      String key = getCommandKey();
      // The session comes first and the parent second, the reverse of the other actions; the
      // session is cast to TCSession, and a failed cast lands in the catch below.
      AbstractAIFCommand theCmd = (AbstractAIFCommand)this.registry.newInstanceFor(key, new Object[] { (TCSession)this.application.getSession(), this.parent });

      theCmd.executeModal();
    }
    catch (Exception excp)
    {
      MessageBox msgBox = new MessageBox(this.parent, excp);
      msgBox.setModal(true);
      msgBox.setVisible(true);
    }
  }
}
