package com.teamcenter.rac.publish.dialogs;

import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.text.MessageFormat;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISaveablePart2;

/**
 * Asks, when a modified portfolio closes, whether its changes are to be saved into its dataset.
 * {@link #open} answers in the codes of {@link ISaveablePart2} (YES, NO, CANCEL), which the portfolio
 * panel hands back to the workbench from promptToSaveOnClose; the workbench then saves (YES), drops
 * the changes (NO) or keeps the portfolio open (CANCEL). Must be opened on the SWT display thread.
 */
public class SwtSavePortfolioChangesDialog
{
    private final Shell shell;
    private final TCSession tCSession;
    private final TCComponentDataset dataset;

    public SwtSavePortfolioChangesDialog(Shell shell, TCSession tCSession, TCComponentDataset dataset)
    {
        this.shell = shell;
        this.tCSession = tCSession;
        this.dataset = dataset;
    }

    /** The name the question shows: the dataset's, or a new-portfolio text when there is none yet. */
    private String getPortfolioName(Registry reg)
    {
        if (dataset == null)
        {
            return reg.getString("savePortfolioChanges.NEW", "the new portfolio");
        }
        try
        {
            String name = dataset.getProperty("object_name");
            if (name != null && name.length() > 0)
            {
                return name;
            }
        }
        catch (Exception e)
        {
            // fall back to the object's own text
        }
        return dataset.toString();
    }

    /**
     * Shows the question with Yes, No and Cancel.
     *
     * @return ISaveablePart2.YES, NO or CANCEL (closing the dialog counts as CANCEL)
     */
    public int open()
    {
        Registry reg = Registry.getRegistry(this);
        String title = reg.getString("savePortfolioChanges.TITLE", "Save Portfolio");
        String message = MessageFormat.format(reg.getString("savePortfolioChanges.MESSAGE",
                "The portfolio {0} has been modified. Save the changes?"), getPortfolioName(reg));
        MessageDialog dialog = new MessageDialog(shell, title, null, message, MessageDialog.QUESTION,
                new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL }, 0);
        switch (dialog.open())
        {
        case 0:
            return ISaveablePart2.YES;
        case 1:
            return ISaveablePart2.NO;
        default:
            return ISaveablePart2.CANCEL;
        }
    }

    public TCSession getSession()
    {
        return tCSession;
    }
}
