/*
 * Opens a properties command for the components selected in the application. run casts every
 * target to TCComponent and builds the registry command for the action's key with that array and
 * the parent frame. It then runs the command modally. A null selection gets a warning box, and
 * exceptions get an error box.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

@Deprecated
public class EditPropertiesAction extends AbstractAIFAction
{
	public EditPropertiesAction(AbstractAIFApplication application, Frame frame, String name)
	{
		super(application, frame, name);
	}

	public EditPropertiesAction(AbstractAIFUIApplication application, String name)
	{
		super(application, name);
	}

	public EditPropertiesAction(AbstractAIFUIApplication application, Registry registry, String name)
	{
		super(application, registry, name);
	}

	public void run()
	{
		try
		{
			InterfaceAIFComponent[] targetComponents = application.getTargetComponents();

			// Only a null array is caught here; an empty array passes on and reaches the command
			// with zero components.
			if (targetComponents == null)
			{
				MessageBox noSelectionBox = new MessageBox(parent, registry.getString("noObjectsSelected"), registry
						.getString("propertiesNoSelection.TITLE"), 4);
				noSelectionBox.setModal(true);
				noSelectionBox.setVisible(true);
				return;
			}

			int i = targetComponents.length;
			TCComponent[] components = new TCComponent[i];
			// Each target must be a TCComponent; any other type throws ClassCastException, which
			// the catch below reports.
			for (int j = 0; j < i; j++)
			{
				components[j] = ((TCComponent) targetComponents[j]);
			}

			String commandKey = getCommandKey();

			// The arguments go in the order components then parent, which the command registered
			// under the key must accept.
			AbstractAIFCommand command = (AbstractAIFCommand) registry.newInstanceFor(commandKey, new Object[] { components, parent });

			command.executeModal();
		} catch (Exception exception) {
			MessageBox errorBox = new MessageBox(parent, exception);
			errorBox.setModal(true);
			errorBox.setVisible(true);
		}
	}
}
