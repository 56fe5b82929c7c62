/*
 * Shows a resizable dialog in which the user picks a bulk-load package file and one of the
 * server's transfer option sets, then queues an offline import with bulk-load keywords. The
 * constructor loads the qualifying option sets once, and createDialogArea builds the combo from
 * that list. Text edits and option-set selections re-evaluate the OK button through
 * resetOKButtonStatus. okPressed checks the file, asks the options dialog for confirmation,
 * disables OK and Cancel and queues the operation. endOperation re-enables both buttons and closes
 * the dialog unless the import reported an error, and close refuses while Cancel is disabled.
 */
package com.teamcenter.rac.commands.importoffline;

import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.commands.send.OptionSetListDialogSWT;
import com.teamcenter.rac.commands.send.OptionSetOptionsDialogSWT;
import com.teamcenter.rac.kernel.TCComponentTransferOptionSet;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.services.rac.globalmultisite.ImportExportService;

import java.io.File;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * This is the dialog for Bulk Load option.
 */
public class BulkLoadDialog extends Dialog implements InterfaceAIFOperationListener
{
    private Text txtBczFile;
    private Combo cmbOptionSet;
    private Button btnOptions;

    protected TCSession session;
    /**
     * Holds only option sets whose opt_bulk_load_bcz option defaults to True; combo item i always
     * corresponds to element i here.
     */
    private Vector<TCComponentTransferOptionSet> optionSetComps;
    /**
     * Kept so endOperation can unregister this listener and read the import's error flag.
     */
    private ImportFromOfflinePackageOperation impOperation;
    /**
     * Options dialog for the currently selected option set; null means it must be built before
     * use, and it is reset to null whenever the selection changes so edits never carry over to a
     * different set.
     */
    private OptionSetOptionsDialogSWT optionSetDlg;
    private Registry registry;

    /**
     * Compared case-insensitively against the text after the last dot of the chosen path.
     */
    private static final String BULK_LOAD_PACKAGE_FILE_EXTENSION = "bcz"; //$NON-NLS-1$

    public BulkLoadDialog(Shell shell, TCSession session)
    {
        super(shell);
        this.setShellStyle(this.getShellStyle() | SWT.RESIZE);
        this.session = session;
        registry = Registry.getRegistry(this);
        // Must run before createDialogArea, because the combo and its descriptions are filled from
        // optionSetComps.
        initializeOptionSets();
    }

    /**
     * Keeps a set when any option named opt_bulk_load_bcz has the initial value True, ignoring
     * case; any exception stops the scan and leaves only the sets added so far, possibly none, in
     * which case the combo is empty and OK stays disabled.
     */
    private void initializeOptionSets()
    {
        optionSetComps = new Vector<>();
        try
        {
            TCComponentTransferOptionSet[] optionSets = ImportExportService.getService(session).getAllTransferOptionSets().optionSetObjects;
            for (int i = 0; i < optionSets.length; i++)
            {
                String[] optionNames = optionSets[i].getRealNames();
                String[] defaultValues = optionSets[i].getInitialValues();

                // Names and initial values are read in parallel by the same index n.
                for (int n = 0; n < optionNames.length; ++n)
                {
                    if (optionNames[n].compareTo("opt_bulk_load_bcz") == 0 //$NON-NLS-1$
                            && defaultValues[n].compareToIgnoreCase("True") == 0) //$NON-NLS-1$
                    {
                        optionSetComps.add(optionSets[i]);
                        // Stops at the first match so a set is added at most once.
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        { }
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        getShell().setText(registry.getString("BulkLoadDialog.TITLE")); //$NON-NLS-1$

        // Three columns per row: label, field, then an icon button.
        Composite dlgArea = (Composite) super.createDialogArea(parent);
        ((GridLayout) dlgArea.getLayout()).numColumns = 3;

        Label lblBczFile = new Label(dlgArea, SWT.NONE);
        lblBczFile.setText(registry.getString("BulkLoadDialog.PackageName.LABEL")); //$NON-NLS-1$
        txtBczFile = new Text(dlgArea, SWT.BORDER);
        txtBczFile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        txtBczFile.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                resetOKButtonStatus();
            }
        });

        Button btnBrowse = new Button(dlgArea, SWT.NONE);
        btnBrowse.setImage(registry.getImage("browse.ICON")); //$NON-NLS-1$
        btnBrowse.setToolTipText(registry.getString("BriefcaseImportExport.Browse.TIP")); //$NON-NLS-1$
        btnBrowse.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                FileDialog fileDlg = new FileDialog(getShell());
                String extensions[] = new String[] { "*." + BULK_LOAD_PACKAGE_FILE_EXTENSION }; //$NON-NLS-1$
                fileDlg.setFilterExtensions(extensions);
                // Starts in the folder remembered from the last successful browse.
                fileDlg.setFilterPath(Utilities.getCookie("BulkLoadDialog", "BulkLoadDialog.DIR", true)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                String importBriefcaseFileName = fileDlg.open();
                if(importBriefcaseFileName != null)
                {
                    txtBczFile.setText(importBriefcaseFileName);
                    // Remembers the parent folder of the chosen file for the next browse.
                    Utilities.setCookie("BulkLoadDialog", true, "BulkLoadDialog.DIR", new File(importBriefcaseFileName).getParent()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                }
            }
        });

        Label lblOptionSet = new Label(dlgArea, SWT.NONE);
        lblOptionSet.setText(registry.getString("BulkLoadDialog.OptionSet.LABEL")); //$NON-NLS-1$
        cmbOptionSet = new Combo(dlgArea, SWT.READ_ONLY);
        cmbOptionSet.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        // Stays -1 when no name is remembered or none matches; select(-1) then leaves the combo
        // empty, so OK and the options button stay disabled.
        int index = -1;
        String desc = Utilities.getCookie("BulkLoadDialog", "BulkLoadDialog.OptionSet", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        String[] optionNames = new String[optionSetComps.size()];
        for(int i = 0; i < optionSetComps.size(); ++i)
        {
            String optionName = optionSetComps.get(i).getName();
            // The index < 0 test keeps the first match when two sets share a name.
            if(desc != null && index < 0 && optionName.compareTo(desc) == 0)
                index = i;
            cmbOptionSet.add(optionName);
            // Descriptions run parallel to the combo items and are stored as the combo's data for
            // the list dialog.
            optionNames[i] = optionSetComps.get(i).getDescription();
        }
        cmbOptionSet.select(index);
        cmbOptionSet.setData(optionNames);
        cmbOptionSet.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // A new selection invalidates the options dialog built for the previous set.
                optionSetDlg = null;
                btnOptions.setEnabled(true);
                resetOKButtonStatus();
            }
        });

        Button btnList = new Button(dlgArea, SWT.NONE);
        btnList.setImage(registry.getImage("info.ICON")); //$NON-NLS-1$
        btnList.setToolTipText(registry.getString("optionSetListButton.Tooltip")); //$NON-NLS-1$
        btnList.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                OptionSetListDialogSWT listDlg = new OptionSetListDialogSWT(
                        getShell(), cmbOptionSet.getItems(), (String[]) cmbOptionSet.getData(), cmbOptionSet.getSelectionIndex());
                        listDlg.open();
                int index = listDlg.getSelectionIndex();
                // A negative index means the list dialog returned no choice, so the combo is left
                // unchanged.
                if(index >= 0)
                {
                    // Reselecting the same set keeps the options dialog and its edits.
                    if(index != cmbOptionSet.getSelectionIndex())
                        optionSetDlg = null;
                    cmbOptionSet.select(index);
                    btnOptions.setEnabled(true);
                    resetOKButtonStatus();
                }
            }
        });

        // Two empty labels fill the first two columns so the options button lands in the third
        // column, under the list button.
        new Label(dlgArea, SWT.NONE);
        new Label(dlgArea, SWT.NONE);
        btnOptions = new Button(dlgArea, SWT.NONE);
        btnOptions.setImage(registry.getImage("exportSettings.ICON")); //$NON-NLS-1$
        btnOptions.setToolTipText(registry.getString("importPrefIconToolTip")); //$NON-NLS-1$
        if(index < 0)
            btnOptions.setEnabled(false);
        btnOptions.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // The options dialog is created once, for the option set selected at that moment,
                // and is reused on later clicks and by okPressed until another option set is selected.
                if(optionSetDlg == null)
                {
                    optionSetDlg = new OptionSetOptionsDialogSWT(
                            getShell(), session, optionSetComps.get(cmbOptionSet.getSelectionIndex()));
                }
                optionSetDlg.open();
            }
        });

        Label separator = new Label(dlgArea, SWT.SEPARATOR | SWT.HORIZONTAL);
        // Spans all three columns to separate the fields from the button bar.
        separator.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));

        return dlgArea;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        super.createButtonsForButtonBar(parent);
        // Runs after super has created the OK button so getButton(OK) is available; the text field
        // starts empty, so OK starts disabled.
        resetOKButtonStatus();
    }

    /**
     * Enables OK only when the path is non-empty, a set is selected and the text after the last
     * dot equals bcz ignoring case; for example "pkg.BCZ" gives "BCZ" and enables it, while "pkg"
     * has no dot, so lastIndexOf gives -1, substring(0) gives "pkg" and OK stays disabled.
     */
    protected void resetOKButtonStatus()
    {
        Button btnOK = getButton(OK);
        String briefcaseFileName = txtBczFile.getText();
        if(briefcaseFileName.isEmpty() || cmbOptionSet.getSelectionIndex() < 0)
            btnOK.setEnabled(false);
        else
        {
            String ext = briefcaseFileName.substring(briefcaseFileName.lastIndexOf('.')+1);
            if(ext.equalsIgnoreCase(BULK_LOAD_PACKAGE_FILE_EXTENSION))    // only if the file ends with bcz
                btnOK.setEnabled(true);
            else
                btnOK.setEnabled(false);
        }
    }

    @Override
    protected Point getInitialSize()
    {
        // Fixed initial width and height in pixels; the shell stays resizable.
        return new Point(450, 205);
    }

    /**
     * Override ok button handler to check the package file and confirm the options before importing
     */
    @Override
    protected void okPressed()
    {
        // validateInput checks the trimmed path, while the check below uses the text as typed, so
        // both must pass.
        if(!validateInput())
            return;

        String bczFileName = txtBczFile.getText();
        File bczFile = new File(bczFileName);
        if(!bczFile.exists())
        {
            MessageDialog.openError(this.getShell(), "File not found", "The briefcase file does not exist."); //$NON-NLS-1$
            return;
        }

        // Builds the options dialog here when the user never opened it for the current set.
        if(optionSetDlg == null)
            optionSetDlg = new OptionSetOptionsDialogSWT(
                    this.getShell(), session, optionSetComps.get(cmbOptionSet.getSelectionIndex()));

        int confirm = optionSetDlg.openConfirm();
        // Only a return of 0 proceeds; any other value leaves the dialog open without importing.
        if(confirm !=0)
            return;

        // save the option set name for next time
        Utilities.setCookie("BulkLoadDialog", true, "BulkLoadDialog.OptionSet", cmbOptionSet.getText()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        // Ids 0 and 1 are the JFace OK and Cancel buttons; disabling Cancel also makes close
        // refuse while the import runs.
        this.getButton(0).setEnabled(false);
        this.getButton(1).setEnabled(false);
        // doImport only queues the work, so the dialog stays open until endOperation.
        doImport();
    }

    protected boolean validateInput()
    {
        String bczFileName = txtBczFile.getText().trim();
        File bczFile = new File(bczFileName);
        if(!bczFile.exists())
        {
            MessageDialog.openError( this.getShell(),
                    registry.getString("error.TITLE"), //$NON-NLS-1$
                    registry.getString("BulkLoadDialog.FILE_MISSING")); //$NON-NLS-1$
            return false;
        }
        return true;
    }

    /**
     * This routine creates import operation object.
     * Ensure 'Bulk Load' is set to true
     */
    private void doImport()
    {
        TCComponentTransferOptionSet importSet = optionSetComps.get(cmbOptionSet.getSelectionIndex());
        // Names and values come from the options dialog, so they include any edits the user made
        // there.
        String optionNames[]  = optionSetDlg.getOptionNames();
        String optionValues[] = optionSetDlg.getOptionValues();

        // above are from the selected option set
        // following are keywords for Bulk Load
        String keywordNames[]  = new String[] { "offline", "fastStream", "bulkLoad" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // All three keywords are forced to True whatever the selected option set contains.
        String keywordValues[] = new String[] { "True", "True", "True" };  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        // create the operation
        impOperation = new ImportFromOfflinePackageOperation(
                session, txtBczFile.getText(), importSet, optionNames, optionValues, keywordNames, keywordValues,
                false, false, false, true, false);

        // add a listener and add it to operation queue
        impOperation.addOperationListener(this);
        // Once queued, the operation reports progress to this dialog through startOperation and
        // endOperation.
        session.queueOperation(impOperation);
    }

    @Override
    public void startOperation(String message)
    {
        session.setStatus(message);
    }

    @Override
    public void endOperation()
    {
        session.setReadyStatus();
        // Unregisters so this dialog gets no further callbacks from the finished operation.
        impOperation.removeOperationListener(this);

        // operation is done, re-enable the buttons and close this dialog unless the import failed
        Display.getDefault().syncExec(new Runnable() {
            @Override
            public void run() {
                // Widget calls run through syncExec on the display thread, restoring OK and Cancel
                // before any close.
                getButton(0).setEnabled(true);
                getButton(1).setEnabled(true);
                // On error the dialog stays open with both buttons enabled, so the user can retry
                // or cancel.
                if(impOperation.getIsErrorOnImportFlag() == false)
                    getShell().close();
            }
        });
    }

    @Override
    public boolean close()
    {
        // Cancel's enabled state serves as the busy flag: while it is disabled, any close request
        // returns false.
        if(this.getButton(1).isEnabled())
            return super.close();
        else
            return false;
    }
}
