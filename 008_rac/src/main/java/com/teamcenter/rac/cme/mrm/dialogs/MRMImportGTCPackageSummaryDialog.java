/*
 * Shows the outcome of a GTC package import in a resizable dialog with only an OK button.
 * createDialogArea reads every value from the summary data passed to the constructor and lays each
 * one out as a caption/value row through addRow. The import response held by that data adds two
 * extras: a note when the server reported partial errors, and a button when hasLogFile finds a log
 * ticket. Pressing that button downloads the log through the file cache and opens it in a Swing
 * viewer on the Swing event thread.
 */
package com.teamcenter.rac.cme.mrm.dialogs;

import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.StringViewerDialog;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.services.internal.rac.manufacturing._2015_03.ResourceManagement.ImportStepP21Files3Response;

import java.io.File;
import java.text.MessageFormat;

import javax.swing.SwingUtilities;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows what a GTC package import did: the package, its vendor, and how many products, 3D models
 * and mappings were imported. When the product import wrote a log file, a button shows it.
 */
public class MRMImportGTCPackageSummaryDialog extends Dialog
{
    /**
     * Kept for the dialog's lifetime; the log button reads the response from it again when clicked
     * instead of keeping the response seen while building.
     */
    private final MRMImportGTCPackageSummaryData m_summaryData;

    public MRMImportGTCPackageSummaryDialog(Shell parentShell, MRMImportGTCPackageSummaryData summaryData)
    {
        super(parentShell);
        m_summaryData = summaryData;
        // Adding SWT.RESIZE lets the user resize the dialog, and the details group fills and grows
        // with it.
        setShellStyle(getShellStyle() | SWT.RESIZE);
    }

    @Override
    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        shell.setText(Messages.MRMImportGTCPackageSummaryDialog_TITLE);
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        Composite area = (Composite) super.createDialogArea(parent);
        Group details = new Group(area, SWT.NONE);
        details.setText(Messages.MRMImportGTCPackageSummaryDialog_Details);
        // Two columns, because addRow always creates exactly two labels (a caption and its value),
        // so each call fills one grid row.
        details.setLayout(new GridLayout(2, false));
        details.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        addRow(details, Messages.MRMImportGTCPackageSummaryDialog_FileName, Messages.MRMImportGTCPackageSummaryDialog_FileName_Value,
                m_summaryData.getFileName());
        addRow(details, Messages.MRMImportGTCPackageSummaryDialog_VendorName, Messages.MRMImportGTCPackageSummaryDialog_VendorName_Value,
                m_summaryData.getVendorName());
        addRow(details, Messages.MRMImportGTCPackageSummaryDialog_ID, Messages.MRMImportGTCPackageSummaryDialog_ID_Value,
                m_summaryData.getGTCPackageID());
        addRow(details, Messages.MRMImportGTCPackageSummaryDialog_Short_Description,
                Messages.MRMImportGTCPackageSummaryDialog_Short_Description_Value, m_summaryData.getGTCPackageShortDescription());
        addRow(details, Messages.MRMImportGTCPackageSummaryDialog_Long_Description,
                Messages.MRMImportGTCPackageSummaryDialog_Long_Description_Value, m_summaryData.getGTCPackageLongDescription());
        // Passing the count as a string makes MessageFormat insert its digits unchanged, e.g.
        // "1200", whereas an Integer argument under a plain {0} would be formatted for the locale
        // as "1,200".
        addRow(details, Messages.MRMImportGTCPackageSummaryDialog_NumberOfProducts,
                Messages.MRMImportGTCPackageSummaryDialog_NumberOfProducts_Value, Integer.toString(m_summaryData.getNumberOfProducts()));
        addRow(details, Messages.MRMImportGTCPackageSummaryDialog_NumberOfProductsImported,
                Messages.MRMImportGTCPackageSummaryDialog_NumberOfProductsImported_Value,
                Integer.toString(m_summaryData.getNumberOfImportedProducts()));
        addRow(details, Messages.MRMImportGTCPackageSummaryDialog_NumberOf3DModelImported,
                Messages.MRMImportGTCPackageSummaryDialog_NumberOf3DModelImported_Value,
                Integer.toString(m_summaryData.getNumberOf3DModelImported()));
        addRow(details, Messages.MRMImportGTCPackageSummaryDialog_NumberOfProductsMapped,
                Messages.MRMImportGTCPackageSummaryDialog_NumberOfProductsMapped_Value,
                Integer.toString(m_summaryData.getNumberOfMappedProducts()));

        ImportStepP21Files3Response response = m_summaryData.getTheImportStepP21Files3Response();
        // Each null check guards one level of the response; the note appears when at least one
        // partial error came back, whether or not a log button follows.
        if (response != null && response.serviceData != null && response.serviceData.sizeOfPartialErrors() > 0)
        {
            Label failed = new Label(area, SWT.WRAP);
            failed.setText(Messages.MRMImportGTCPackageSummaryDialog_Product_Import_Failed);
        }
        if (hasLogFile(response))
        {
            Button logButton = new Button(area, SWT.PUSH);
            logButton.setText(Messages.Show_Product_Import_Log_File);
            logButton.addSelectionListener(new SelectionAdapter()
            {
                @Override
                public void widgetSelected(SelectionEvent event)
                {
                    showLogFile(m_summaryData.getTheImportStepP21Files3Response());
                }
            });
        }
        return area;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        // Only OK is created, as the default button, so Enter closes the summary.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
    }

    private static void addRow(Composite parent, String label, String valuePattern, String value)
    {
        new Label(parent, SWT.NONE).setText(label);
        Label valueLabel = new Label(parent, SWT.WRAP);
        // A null value becomes an empty string first, because MessageFormat would otherwise print
        // the text "null" into the placeholder; WRAP with horizontal grab lets long values break
        // across lines inside the value column.
        valueLabel.setText(MessageFormat.format(valuePattern, value == null ? "" : value));
        valueLabel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
    }

    private static boolean hasLogFile(ImportStepP21Files3Response response)
    {
        // A log counts as present only when the ticket exists and is non-empty; the file name is
        // not checked here.
        return response != null && response.logFileTicket != null && response.logFileTicket.ticket != null
                && !response.logFileTicket.ticket.isEmpty();
    }

    /**
     * Downloads the import's log file and shows it; the temporary copy is deleted once closed.
     */
    private static void showLogFile(ImportStepP21Files3Response response)
    {
        try
        {
            // The raw ticket from the response is registered with the file cache first, and the
            // download uses the ticket returned by that call.
            String fileTicket = FmsFileCacheProxy.RegisterTicket(response.logFileTicket.ticket);
            // The log is written to the client temp directory under the file name the server gave
            // it; a failure in either call is a TCException and ends in the message box below,
            // with no viewer opened.
            final File logFile = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, fileTicket,
                    FileUtility.getTempDir() + File.separator + response.logFileTicket.fileName);
            // StringViewerDialog is a Swing dialog, so it is built and shown on the Swing event
            // thread, not on the SWT thread that handled the click.
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    StringViewerDialog viewer = new StringViewerDialog(logFile);
                    // Ties the Swing dialog into the SWT modality of the surrounding window before
                    // it becomes visible.
                    UIUtilities.enableSwingDialogForSWTModality(viewer);
                    viewer.setVisible(true);
                    logFile.delete();
                }
            });
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
    }
}
