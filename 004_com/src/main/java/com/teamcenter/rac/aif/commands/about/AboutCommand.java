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

/**
 * The type Command to create About dialog.
 */
public class AboutCommand extends AbstractAIFCommand
{
    /**
     * The About dialog instance.
     */
    Dialog m_dialog;

    /**
     * The command's constructor.
     * 
     * @param theObj
     *            The object instance who call this method.
     * @param frame
     *            The owner dialog to the About dialog.
     * @param theSession
     *            The session instance.
     */
    public AboutCommand(final Object theObj, Frame frame, final AbstractAIFSession theSession)
    {
        // Create About dialog in SWT.
        new UIJob("")
        {
            // The constructor only schedules this job. The dialog is created and opened later on
            // the UI thread, so the caller may be on any thread.
            @Override
            public IStatus runInUIThread(IProgressMonitor monitor)
            {
                Registry registry = Registry.getRegistry(theObj);
                String aboutDialogClassName = registry.getString("aboutDialog", ""); //$NON-NLS-1$
                // The configured name counts only if it has a dot after its first character. A
                // missing or empty entry, or one without such a dot, falls back to
                // defaultAboutDialog.
                if (null != aboutDialogClassName && aboutDialogClassName.indexOf(".") > 0) //$NON-NLS-1$
                {
                    m_dialog = (Dialog) registry.newInstanceFor("aboutDialog", new Object[] { theObj, theSession }); //$NON-NLS-1$
                }
                else
                {
                    // Here this is the job, so the fallback is looked up through the job's
                    // registry rather than theObj's.
                    registry = Registry.getRegistry(this);
                    m_dialog = (Dialog) registry.newInstanceFor("defaultAboutDialog", new Object[] { theObj, theSession }); //$NON-NLS-1$
                }

                m_dialog.open();
                return Status.OK_STATUS;
            }
        }.schedule();

    }
}
