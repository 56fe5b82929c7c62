package com.teamcenter.rac.publish.dialogs;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.publish.PublishingPagePanel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.io.File;
import java.text.MessageFormat;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks, when a modified publishing page closes, whether its changes are to be saved into the page
 * dataset, and saves them on yes. Run on the SWT display thread (the page panel runs it with
 * Display.syncExec). The page is written the way the portfolio panel writes a portfolio: the viewer
 * saves the sheet to "&lt;publish cache&gt;/&lt;dataset name, invalid characters as _&gt;.vsd" and that
 * file becomes the dataset's PAGE named reference (PublishingPagePanel.saveSheetToDB). The save runs
 * as a session operation, so this returns once it is queued.
 */
public class SwtSavePageChangesDialog implements Runnable
{
    private static final char[] INVALID_NAME_CHARS = { '/', '-', '!', '~', '`', '@', '#', '%', ':', ';', '&', '<', '>', '\'', '"',
            '?', '*', '[', ']', '{', '}', '|', '\\', '(', ')', '+', '=', '.', '^' };

    private final Shell shell;
    private final TCSession tCSession;
    private final TCComponentDataset dataset;
    private final PublishingPagePanel publishingPagePanel;
    private boolean saveChosen = false;

    public SwtSavePageChangesDialog(Shell shell, TCSession tCSession, TCComponentDataset dataset, PublishingPagePanel publishingPagePanel)
    {
        this.shell = shell;
        this.tCSession = tCSession;
        this.dataset = dataset;
        this.publishingPagePanel = publishingPagePanel;
    }

    /** Whether the user chose to save (after {@link #run}). */
    public boolean isSaveChosen()
    {
        return saveChosen;
    }

    @Override
    public void run()
    {
        if (dataset == null || publishingPagePanel == null)
        {
            return;
        }
        final Registry reg = Registry.getRegistry(this);
        final String name = getDatasetName();
        String title = reg.getString("savePageChanges.TITLE", "Save Page");
        String message = MessageFormat.format(reg.getString("savePageChanges.MESSAGE",
                "The page {0} has been modified. Save the changes?"), name);
        saveChosen = MessageDialog.openQuestion(shell, title, message);
        if (!saveChosen)
        {
            return;
        }
        String cacheDir = reg.getString("PortalViewer_Cache", System.getProperty("java.io.tmpdir"));
        final String sheetFile = cacheDir + File.separator + toValidFileName(name) + PublishingPagePanel.EXTENSION_NAME;
        AbstractAIFOperation save = new AbstractAIFOperation(reg.getString("savePageChanges.OPERATION", "Saving page"))
        {
            @Override
            public void executeOperation() throws Exception
            {
                try
                {
                    publishingPagePanel.saveSheetToDB(sheetFile, dataset);
                }
                catch (Exception e)
                {
                    MessageBox.post(e);
                }
                finally
                {
                    new File(sheetFile).delete();
                }
            }
        };
        TCSession session = tCSession != null ? tCSession : dataset.getSession();
        session.queueOperation(save);
    }

    private String getDatasetName()
    {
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

    /** Each character not allowed in a named reference file becomes '_' (as the portfolio panel does it). */
    static String toValidFileName(String name)
    {
        String result = name;
        for (char invalid : INVALID_NAME_CHARS)
        {
            result = result.replace(invalid, '_');
        }
        return result;
    }
}
