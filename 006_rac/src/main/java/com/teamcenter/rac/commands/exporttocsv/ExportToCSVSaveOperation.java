/*
 * Background operation that requests a CSV export of the bean's contents, downloads the resulting
 * file through FMS, and then asks the user where to save a copy. The export call and the download
 * run on the operation's thread. The save prompt and the copy are posted to the SWT display
 * thread, so executeOperation returns before the user answers.
 */
package com.teamcenter.rac.commands.exporttocsv;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.services.rac.importexport._2007_06.FileImportExport;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;

public class ExportToCSVSaveOperation extends AbstractAIFOperation
{
    private final ExportableBean m_dataBean;

    public ExportToCSVSaveOperation(ExportableBean exportBean)
    {
        super();
        // ExportToCSVDialog.queueOperation resets this flag to false when it queues the operation.
        setUser(true);
        m_dataBean = exportBean;
    }


    @Override
    public void executeOperation() throws Exception
    {
        // --Request the export
        FileImportExport.ExportToApplicationResponse exportResponse = ExportToCSVUtil.exportToCSV(m_dataBean);

        // No response or no read tickets means there is nothing to download, so the operation ends
        // quietly without telling the user.
        if(exportResponse == null || exportResponse.transientFileReadTickets == null)
        {
            return;
        }

        final File downloadedFile = ExportToCSVUtil.getFileFromFMS(exportResponse);

        if(downloadedFile == null)
        {
            return;
        }

        // --Let the user pick the destination and copy the downloaded file there
        Display.getDefault().asyncExec(new Runnable()
        {

            @Override
            public void run()
            {
                // Runs on the display thread because SWT widgets must be created there, and the
                // active shell parents the save dialog.
                FileDialog csvSaveDialog = new FileDialog(Display.getDefault().getActiveShell(), SWT.SAVE);
                csvSaveDialog.setFilterExtensions(new String[]
                {
                     "*.csv"
                });
                // Choosing an existing file asks the user for confirmation instead of failing.
                csvSaveDialog.setOverwrite(true);
                csvSaveDialog.setFileName(downloadedFile.getName());
                String filePath = csvSaveDialog.open();

                // A cancelled dialog returns null, so nothing is copied.
                if(filePath != null && filePath.isEmpty() == false)
                {
                    File destFile = new File(filePath);
                    try
                    {
                        FileUtility.copyFile(downloadedFile, destFile);
                    }
                    catch (IOException e)
                    {
                        // Copy failures are logged and also shown in an error box parented to the
                        // save dialog's shell.
                        Logger.getLogger(ExportToCSVOpenOperation.class).error(e.getLocalizedMessage(), e);
                        MessageBox messageBox = new MessageBox(csvSaveDialog.getParent(), SWT.ICON_ERROR | SWT.OK);
                        messageBox.setMessage(e.toString());
                        messageBox.open();
                    }
                }
            }
        });
    }

}
