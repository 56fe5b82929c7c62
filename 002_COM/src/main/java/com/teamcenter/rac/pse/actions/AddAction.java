/*
 * Menu action that starts the add command on the first selected BOM line. It first rejects an
 * empty selection, a first item that is not a BOM line, and a GDE line.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class AddAction extends AbstractAIFAction
{
  public AddAction(AbstractPSEApplication application, String actionName)
  {
    super(application, actionName);
  }

  public AddAction(Registry registry, String actionName)
  {
    super(registry, actionName);
  }

  /**
   * Only targetContexts[0] is used, and any further selected objects are ignored. Each check posts
   * its own registry message and returns before any command is built.
   */
  public void run()
  {
    try
    {
      AIFComponentContext[] targetContexts = getTargetContexts();
      if ((targetContexts == null) || (targetContexts.length == 0))
      {
        Registry localRegistry = Registry.getRegistry(this);
        MessageBox.post(localRegistry.getString("noObjectsSelected"), localRegistry.getString("error.TITLE"), 1);

        return;
      }

      InterfaceAIFComponent component = targetContexts[0].getComponent();
      if (!(component instanceof TCComponentBOMLine))
      {
        Registry localRegistry = Registry.getRegistry(this);
        MessageBox.post(localRegistry.getString("notABOMLine"), localRegistry.getString("error.TITLE"), 1);

        return;
      }
      if (component instanceof TCComponentGDELine)
      {
        Registry localRegistry = Registry.getRegistry(this);
        MessageBox.post(this.parent, localRegistry.getString("addGDELineAction.ERRORMSG"), localRegistry.getString("addGDELineAction.ERROR"), 4);
        return;
      }
      // The command class is looked up in the registry under this action's command key and built
      // with the line, the application and Boolean.FALSE, and executeModal then runs it. Any
      // failure in the lookup, the construction or the run falls into the catch below.
      AbstractAIFCommand command = (AbstractAIFCommand)this.registry.newInstanceFor(getCommandKey(), new Object[] { component, this.application, Boolean.FALSE });

      command.executeModal();
    }
    catch (Exception e)
    {
      MessageBox.post(e);
    }
  }
}
