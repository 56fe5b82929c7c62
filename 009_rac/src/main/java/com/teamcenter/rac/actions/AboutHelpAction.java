package com.teamcenter.rac.actions;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.util.Registry;

import java.awt.event.ActionListener;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.IAction;

/**
 * Routes the About request to the listener registered under "aboutAction" in the shared common
 * actions registry.
 */
public class AboutHelpAction extends AbstractTCAction
{
	private static final String ABOUT_HELP_ACTION = "aboutAction";

	/**
	 * Constructor.
	 */
	public AboutHelpAction()
	{
		super("", IAction.AS_PUSH_BUTTON);
		setChecked(false);
	}

	/**
	 * Perform the action of displaying a dialog about the teamcenter rac client.
	 *
	 * @param action
	 */
	@Override
	public void run(IAction action)
    {
		final ActionListener listener;

		try
		{
			// Lookup happens on every run. A missing listener does nothing, and any failure is
			// logged.
			listener = AIFUtility.getAction(ABOUT_HELP_ACTION, Registry.getRegistry("com.teamcenter.rac.aif.common.actions.actions"));
			if (listener != null)
			{
				// The listener is called with a null event, so it must not read the event.
				listener.actionPerformed(null);
			}
		}
		catch (Exception e)
		{
			Logger.getLogger(AboutHelpAction.class).error("Unable to show the About dialog", e);
		}
	}
}
