package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

public class FormCompareAction extends AbstractAIFAction
{
	/**
	 * Constructor
	 */
	public FormCompareAction(AbstractAIFUIApplication app, String name) 
	{
		super(app, name);
	}

	public FormCompareAction(AbstractAIFApplication app, Frame frame, String name) 
	{
		super(app, frame, name);
	}
	/**
	 * A form menu selection has been made. 
	 */
	public void run()
	{
		AbstractAIFCommand command  = null;
		AIFComponentContext[] aifcontexts = null;
		try
		{
			// This local registry, looked up for this instance, hides the inherited registry field
			// for the rest of the method.
			Registry registry = Registry.getRegistry( this );

			aifcontexts = getTargetContexts();

			// Null, empty and more than two contexts are rejected here. One form goes on to the
			// command, which compares it with the form of the revision it was based on.
			if(aifcontexts == null || aifcontexts.length == 0 || aifcontexts.length > 2)
			{
				// Display an alert.
				MessageBox mBox = new MessageBox(parent, registry.getString("selectTwoForms"), registry.getString("compareFormAction.TITLE"), MessageBox.WARNING);
				mBox.setModal(true);
				mBox.setVisible(true);
				return;
			}
			if(aifcontexts != null )
			{
				for(int i=0;i<aifcontexts.length;i++)
				{
					// Every selected component must be a TCComponentForm. The first one that is
					// not stops the action.
					if(!(aifcontexts[i].getComponent() instanceof TCComponentForm))
					{
						// Display an alert.
						MessageBox mBox = new MessageBox(parent, registry.getString("supportsOnlyForms"), registry.getString("compareFormAction.TITLE"),4);
						mBox.setModal(true);
						mBox.setVisible(true);
						return;
					}
				}
			}
			String commandKey = getCommandKey();
			if(commandKey == null)
			{
				return;
			}
			// The contexts checked above are not passed on. The command receives only the
			// application.
			command  = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] { getApplication()});
			if(command != null)
			{
				command.executeModal();
			}
		}
		catch(Exception exception)
		{
			// Display an alert.
			MessageBox mBox = new MessageBox(parent, exception);
			mBox.setModal(true);
			mBox.setVisible(true);
		}
	}
}
