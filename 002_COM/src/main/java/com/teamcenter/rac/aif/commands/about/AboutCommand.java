/*
 * Opens an About dialog as soon as the command is constructed, by scheduling a job that runs on
 * the UI thread. The dialog class comes from the caller's registry entry "aboutDialog" or, failing
 * that, from "defaultAboutDialog". It is built with the object and the session as arguments.
 */
package com.teamcenter.rac.aif.commands.about;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.ui.progress.UIJob;

public class AboutCommand extends AbstractAIFCommand
{

	/**
	 * Set only inside the scheduled job, so it stays null until that job has run.
	 */
	Dialog m_dialog;

	public AboutCommand(final Object theObj, Frame frame, final AbstractAIFSession theSession)
	{

		UIJob ui = new UIJob("")
		{

			@Override
			public IStatus runInUIThread(IProgressMonitor arg0)
			{

				Registry reg = Registry.getRegistry(theObj);
				String str = reg.getString("aboutDialog", "");
				// An entry containing a dot after its first character, such as "a.b.Dlg", is
				// instantiated; an empty entry or ".Dlg" (dot at index 0) falls to the default.
				if ((str != null) && (str.indexOf(".") > 0))
				{
					m_dialog = (Dialog) reg.newInstanceFor("aboutDialog", new Object[]
					{ theObj, theSession });
				}
				else
				{
					// Here this is the anonymous UIJob, so the registry is resolved for that job
					// object rather than for the caller's object.
					Registry reg2 = Registry.getRegistry(this);
					m_dialog = ((Dialog) reg2.newInstanceFor("defaultAboutDialog", new Object[]
					{ theObj, theSession }));
				}
				m_dialog.open();
				return Status.OK_STATUS;

			}
		};
		ui.schedule();
	}
}
