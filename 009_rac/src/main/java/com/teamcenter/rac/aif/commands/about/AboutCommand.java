/*
 * Schedules a UI-thread job that builds and opens an about dialog picked through registry entries.
 * All the work is started from the constructor. The dialog class comes from the caller's registry
 * key "aboutDialog" when that value has a dot after its first character; otherwise it comes from
 * "defaultAboutDialog" in the registry found for the job itself.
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
    Dialog m_dialog;

    public AboutCommand(final Object theObj, Frame theFrame, final AbstractAIFSession theSession)
    {
        UIJob myJob = new UIJob("")
        {
            @Override
            public IStatus runInUIThread(IProgressMonitor theMonitor)
            {
                Registry appRegistry = Registry.getRegistry(theObj);
                String aboutDialogParms = appRegistry.getString("aboutDialog", "");
                // indexOf(".") > 0 needs a dot after position zero, so "a.B" uses the configured
                // class while ".B" or "About" fall back to the default dialog.
                if (aboutDialogParms != null && aboutDialogParms.indexOf(".") > 0)
                {
                    m_dialog = (Dialog) appRegistry
                            .newInstanceFor("aboutDialog", new Object[] { theObj, theSession });
                }
                else
                {
                    /*
                     * Fall back to the default about dialog when no class is configured
                     */
                    Registry defaultAboutReg = Registry.getRegistry(this);
                    m_dialog = (Dialog) defaultAboutReg.newInstanceFor("defaultAboutDialog", new Object[] {
                            theObj, theSession });
                }
                m_dialog.open();

                return Status.OK_STATUS;
            }
        };
        // The constructor returns before the dialog opens, because the job runs later on the UI
        // thread.
        myJob.schedule();
    }

}
