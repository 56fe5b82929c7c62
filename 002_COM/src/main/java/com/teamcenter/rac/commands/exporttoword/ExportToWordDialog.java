/*
 * Shows a modal dialog that sets up a Word export, or a Word content comparison, for the given
 * targets. It then either queues an ExportToWordOperation or hands the chosen templates to
 * WordContentCompare through that class's static fields. Building the dialog area creates the
 * output-mode radios, restores the last choices from a per-user cookie, and starts a background
 * job that loads business object names and export templates. The combos are filled on the UI
 * thread before the template part of the cookie is restored. The override table is the working
 * copy of business-object-to-template pairs: it is loaded from and saved to the selected spec
 * template's fnd0_template_override property, and copied into templateOverridesMap when OK or the
 * URL button is used. In export mode, disposing the shell serializes the choices into a static
 * buffer and writes them back to the cookie.
 */
package com.teamcenter.rac.commands.exporttoword;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.AbstractExportDialog;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentFnd0RequirementBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentUserType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.officeliveservices.InterfaceExcelExportable;
import com.teamcenter.rac.officeliveservices.WordContentCompare;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.rac.documentmanagement.DocumentControlService;
import com.teamcenter.services.internal.rac.documentmanagement._2008_06.DocumentControl;
import com.teamcenter.services.internal.rac.query.FinderService;
import com.teamcenter.services.internal.rac.query._2008_06.Finder;
import com.teamcenter.services.rac.importexport.FileImportExportService;
import com.teamcenter.services.rac.importexport._2008_06.FileImportExport;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbenchPart;

/**
 * isExportable, called in okPressed, is inherited from AbstractExportDialog. IsDialogForcompare
 * must be set before the dialog opens, because createDialogArea, createButtonsForButtonBar and
 * okPressed all branch on it.
 */
public class ExportToWordDialog extends AbstractExportDialog
{
    private Registry                         reg                             = null;
    private InterfaceAIFComponent[]          targets                         = null;
    private TCSession                        session                         = null;
    private FileImportExportService          fileImportExportService;
    private Button                           liveRadio;
    private Button                           markupRadio;
    private Button                           staticRadio;
    private List                             objTemplatesList;
    private Combo                            specTemplateCombo;
    private Combo                            overrideObjTempCombo;
    /**
     * Maps a business object display name to an object template name. okPressed and
     * isTemplateOverrideChanged rebuild it from the table rows, so pending edits live in the table
     * rather than in this map.
     */
    private Map<String, String>              templateOverridesMap;
    private Table                            table;
    private Button                           selButton;
    private Button                           saveButton;
    private Button                           removeButton;
    private Button                           exportUsingFN;
    private Button                           workOfflineMode                 = null;
    private Button                           checkOutObjMode                 = null;
    /**
     * True only when there is exactly one target and it is a requirement BOM line. It is set in
     * outputPanelForExportWord before outputRestore reads it.
     */
    private boolean                          enableOffLineMode               = false;
    /**
     * Switches the dialog to compare mode. It must be assigned before open, since the dialog area
     * is built from it. In compare mode the live, markup, offline, checkout and copy-to-dataset
     * controls are never created and stay null.
     */
    public boolean                           IsDialogForcompare              = false;
    /**
     * Cleared by the constructor when the checkout preference is default_hide. The radio listener
     * uses it to decide whether choosing live output enables the checkout box.
     */
    private boolean                          isEnableCheckout                = true;
    /**
     * Assigned by either post method before open. It enables the markup radio and, for live output
     * of an offline-capable target, the offline box.
     */
    private boolean                          enableStructEditingAndMarkup	 = false;
    private Button                           urlButton                       = null;
    /**
     * This field, protocalServerAppName and requestFrom are filled by
     * executeServerURLButtonOperation inside a background job. executeUIURLButtonOperation reads
     * them only after that job has finished.
     */
    private String                           uIDString                       = null;
    private String                           protocalServerAppName           = null;
    private static final Logger              logger                          = Logger.getLogger(ExportToWordDialog.class);
    private static final String              ID_VIEW_DETAILS                 = "com.teamcenter.rac.ui.views.DetailsView"; //$NON-NLS-1$
    private static final String              ID_VIEW_COMPONENT_VIEW          = "com.teamcenter.rac.ui.views.TCComponentView"; //$NON-NLS-1$
    private String                           requestFrom                     = null;
    public static final String               DetailView                      = "DetailView";
    public static final String               TCComponentView                 = "TCComponentView";
    public static final String               RequirementView                 = "RequirementView";
    private String[]                         boNames                         = null;
    private String[]                         specTemplates                   = null;
    private String[]                         objectTemplates                 = null;
    private Composite                        mainComposite                   = null;
    /**
     * Spec template found for the most recent combo selection in displayObjectTemplateOverride.
     * While it is null, isTemplateOverrideChanged looks the template up from the IRDC or from a
     * preference instead.
     */
    private TCComponent                      selected_specTemplate           = null;
    private Button                           copyToDataset                   = null;
    public final static String               Export_To_Word_TcTypes           = "Word_Export_TcTypes";
    /**
     * Cookie name prefix; the current user's uid is appended so each user restores only their own
     * choices.
     */
    private static String                    m_selectionRestore              = "ExportToWordSelectionRestore";
    private static final String              m_keyName                       = "ExportToWordSelectionKey";
    /**
     * Shared by all instances. outputDispose and then templateOverrideDispose fill it, and the
     * dispose listener empties it right afterwards, so it never carries data into the next dialog.
     */
    private static StringBuffer              m_selectedValues                = new StringBuffer();
    /**
     * Slash-split cookie content kept by outputRestore for templateOverrideRestore. Indexes 0 to 3
     * hold output options, 4 and 5 the combo indexes, 6 the exportUsingFN state, 7 the row count,
     * and 8 and 9 the comma-joined table columns. Because it is static, it outlives the dialog
     * that filled it.
     */
    private static String[]                  m_separatedData                 = null;
    /**
     * Static copy of the REQ_checkout_objects_before_export preference. It is written by the
     * constructor and read by the radio listener and outputRestore.
     */
    private static String                    preferenceValue                 = null;
    /**
     * DEFAULT, DEFAULT_HIDE and DEFAULT_CHECKOUT are the values of the checkout preference this
     * dialog reacts to. default keeps the restored checkout state, default_hide clears and
     * disables the box, and default_checkout checks and locks it.
     */
    public static final String               DEFAULT                         = "default";
    public static final String               DEFAULT_HIDE                    = "default_hide";
    public static final String               DEFAULT_CHECKOUT                = "default_checkout";
    private boolean                          m_isOkPressed                   = false;
    /**
     * Compared with the first error code when writing the override property fails. On a match,
     * only the second entry of the error stack is shown instead of the whole exception.
     */
    public static final int                  objectCheckoutErrorCode         = 32017;

    /**
     * Constructor.
     * 
     * @param shell
     *            The parent shell.
     */
    public ExportToWordDialog(Shell shell, TCSession tcSession, InterfaceAIFComponent targets[])
    {
        super(shell);
        this.targets = targets;
        this.session = tcSession;
        setShellStyle(getShellStyle() );
        this.reg = Registry.getRegistry(this);
        // Kept for populateExportTemplates, which calls it from the background job.
        this.fileImportExportService = FileImportExportService.getService(this.session);

        TCPreferenceService prefService = session.getPreferenceService();
        if (prefService != null)
        {
            // Re-read each time a dialog is constructed. When no preference service is available,
            // the static field keeps whatever value an earlier dialog stored.
            preferenceValue = prefService.getStringValue("REQ_checkout_objects_before_export"); //$NON-NLS-1$
            if (preferenceValue != null && preferenceValue.equalsIgnoreCase(DEFAULT_HIDE))
            {
                isEnableCheckout = false;
            }
        }
    }

    /**
     * Builds and opens the dialog on the UI thread, dispatching through asyncExec when called from
     * another thread. The shell argument only supplies the display; the dialog itself is parented
     * to PlatformHelper.getCurrentShell(). A TCException while checking the targets is logged and
     * leaves markup disabled.
     */
    public static void post(final Shell shell, final TCSession s, final InterfaceAIFComponent[] arrayTargets)
    {
        if (Thread.currentThread() == shell.getDisplay().getThread())
        {
            final ExportToWordDialog dlg = new ExportToWordDialog(PlatformHelper.getCurrentShell(), s, arrayTargets);

            try
            {
                dlg.enableStructEditingAndMarkup = isValidForStructEditingAndMarkup(arrayTargets);
            }
            catch (TCException e)
            {

                Logger.getLogger(ExportToWordDialog.class).error(e.getLocalizedMessage(), e);
            }
            dlg.open();
        }
        else
        {
            shell.getDisplay().asyncExec(new Runnable()
            {
                @Override
                public void run()
                {
                    ExportToWordDialog dlg = new ExportToWordDialog(PlatformHelper.getCurrentShell(), s, arrayTargets);

                    try
                    {
                        dlg.enableStructEditingAndMarkup = isValidForStructEditingAndMarkup(arrayTargets);
                    }
                    catch (TCException e)
                    {

                        Logger.getLogger(ExportToWordDialog.class).error(e.getLocalizedMessage(), e);
                    }
                    dlg.open();
                }
            });
        }
    }
    
    /**
     * Opens on the calling thread, which SWT requires to be the UI thread. The caller decides
     * markup eligibility instead of isValidForStructEditingAndMarkup.
     */
    public static void post(TCSession session, InterfaceAIFComponent targets[], boolean enableStructEditingAndMarkup)
    {
        ExportToWordDialog dlg = new ExportToWordDialog(PlatformHelper.getCurrentShell(), session, targets);
        dlg.enableStructEditingAndMarkup = enableStructEditingAndMarkup;
        dlg.open();
        
    }
    
    /**
     * Returns true only for a non-empty array in which every element is a BOM line. A line whose
     * underlying component is not an item revision passes. A revision passes only when isTypeOf
     * accepts one of the two listed type names. Example: two BOM lines over SpecElementRevision
     * objects give true; a single non-BOM target gives false.
     */
    private static boolean isValidForStructEditingAndMarkup(InterfaceAIFComponent[] targets) throws TCException
    {
        if(targets == null || targets.length <= 0)
        {
            return false;
        }
        
        for(InterfaceAIFComponent targetObj : targets )
        {
            if(!(targetObj instanceof TCComponentBOMLine))
            {
                return false;
            }
            TCComponent underlyingComp = ((TCComponentBOMLine)targetObj).getUnderlyingComponent();
            // Only item revisions are type-checked; other underlying components fall through to
            // the next target.
            if(underlyingComp instanceof TCComponentItemRevision && !((TCComponentItemRevision)underlyingComp ).isTypeOf(new String[]{ "SpecElementRevision", "RequirementSpec_0_Revi_alt0"}))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Creates the output group first so that outputRestore can set the radios and check boxes it
     * creates. The template override group comes next, and the background load starts last. The
     * combos stay empty until executeUIOperation fills them.
     */
    @Override
    protected Control createDialogArea(Composite parent)
    {
        if (!IsDialogForcompare)
        {
            parent.getShell().setText(this.reg.getString("exportToWord.TITLE")); //$NON-NLS-1$
        }
        else
        {
            parent.getShell().setText(this.reg.getString("exportToWord_ContentCompare.TITLE")); //$NON-NLS-1$
        }
        mainComposite = new Composite(parent, SWT.NONE);
        templateOverridesMap = new HashMap<String, String>(0);
        mainComposite.setLayout(SWTUIUtilities.defaultGridLayout(8));
        mainComposite.setLayoutData(SWTUIUtilities.defaultGridData(8, true, true));
        setUpOutputPanel();

        // Export Template group
        Group templateOverrideGroup = new Group(mainComposite, SWT.SHADOW_ETCHED_IN);
        templateOverrideGroup.setLayout(SWTUIUtilities.defaultGridLayout(6));
        GridData data = new GridData(GridData.FILL_BOTH);
        data.horizontalSpan = 6;
        templateOverrideGroup.setLayoutData(data);
        templateOverrideGroup.setText(this.reg.getString("templateOverrideGroup.TEXT")); //$NON-NLS-1$

        // spec template
        Label specTemplateLabel = new Label(templateOverrideGroup, SWT.LEFT | SWT.SHADOW_IN);
        specTemplateLabel.setText(this.reg.getString("specTemplateLabel.TEXT")); //$NON-NLS-1$
        specTemplateLabel.setLayoutData(SWTUIUtilities.defaultGridData(2, true, true));

        // Choosing a spec template reloads the override table from that template's stored
        // property, which discards rows that were added but not saved.
        this.specTemplateCombo = new Combo(templateOverrideGroup, SWT.READ_ONLY);
        this.specTemplateCombo.setLayoutData(SWTUIUtilities.defaultGridData(4, true, true));
        this.specTemplateCombo.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                displayObjectTemplateOverride();
            }
        });

        // Override object template
        Label overrideObjTempLabel = new Label(templateOverrideGroup, SWT.LEFT | SWT.SHADOW_IN);
        overrideObjTempLabel.setText(this.reg.getString("overrideObjTempLabel.TEXT")); //$NON-NLS-1$
        overrideObjTempLabel.setLayoutData(SWTUIUtilities.defaultGridData(2, true, true));

        this.overrideObjTempCombo = new Combo(templateOverrideGroup, SWT.READ_ONLY);
        this.overrideObjTempCombo.setLayoutData(SWTUIUtilities.defaultGridData(4, true, true));

        // Available object template
        Label availObjTempLabel = new Label(templateOverrideGroup, SWT.LEFT | SWT.SHADOW_IN);
        availObjTempLabel.setText(this.reg.getString("availObjTemplateLabel.TEXT")); //$NON-NLS-1$
        availObjTempLabel.setLayoutData(SWTUIUtilities.defaultGridData(2, true, true));

        Label templabel = new Label(templateOverrideGroup, SWT.LEFT | SWT.SHADOW_IN);
        templabel.setText(this.reg.getString("chooseAndSelectLabel.TEXT")); //$NON-NLS-1$
        templabel.setLayoutData(SWTUIUtilities.defaultGridData(4, true, true));

        // The bold 8-point font is created here and is owned by this dialog, so it is disposed
        // together with the label that uses it.
        FontData fd[] = templabel.getFont().getFontData();
        for (int i = 0; i < fd.length; i++)
        {
            fd[i].setHeight(8);
            fd[i].setStyle(SWT.BOLD);
        }
        final Font boldFont = new Font(templabel.getDisplay(), fd);
        templabel.setFont(boldFont);
        templabel.addDisposeListener(new DisposeListener()
        {
            @Override
            public void widgetDisposed(DisposeEvent event)
            {
                boldFont.dispose();
            }
        });

        this.objTemplatesList = new List(templateOverrideGroup, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        GridData data1 = SWTUIUtilities.defaultGridData(2, true, true);
        data1.heightHint = 150;
        data1.widthHint = 200;
        this.objTemplatesList.setLayoutData(data1);
        this.objTemplatesList.addSelectionListener(new SelectionListener()
        {
            @Override
            public void widgetDefaultSelected(SelectionEvent e)
            {
            }

            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // Adding an override needs a list selection and a non-blank business object. Index
                // 0 of the override combo is the empty entry added by executeUIOperation.
                int index = objTemplatesList.getSelectionIndex();
                int indexObj = overrideObjTempCombo.getSelectionIndex();
                if (index > -1 && indexObj > 0)
                    selButton.setEnabled(true);
                else
                    selButton.setEnabled(false);
            }
        });

        // Selection Button
        Composite opGroup = new Composite(templateOverrideGroup, SWT.NONE);
        opGroup.setLayout(SWTUIUtilities.defaultGridLayout(1));
        opGroup.setLayoutData(SWTUIUtilities.defaultGridData(2, false, false));
        this.selButton = new Button(opGroup, SWT.PUSH);
        this.selButton.setText(this.reg.getString("selButton.TEXT")); //$NON-NLS-1$
        GridData data2 = SWTUIUtilities.defaultGridData(1, false, false);
        data2.horizontalAlignment = SWT.LEFT;
        data2.widthHint = 50;
        this.selButton.setLayoutData(data2);
        this.selButton.setEnabled(false);
        this.selButton.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // Updates only the table and templateOverridesMap; the spec template changes only
                // when Save is pressed.
                setObjectTemplateOverride();
            }
        });

        // Remove Button
        removeButton = new Button(opGroup, SWT.PUSH);
        this.removeButton.setText(this.reg.getString("removeButton.TEXT")); //$NON-NLS-1$

        GridData data3 = SWTUIUtilities.defaultGridData(1, false, false);
        data3.horizontalAlignment = SWT.RIGHT;
        data3.widthHint = 50;
        this.removeButton.setLayoutData(data3);
        this.removeButton.setEnabled(false);
        this.removeButton.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                RemoveObjectTemplateOverride();
            }
        });

        // Worked sizing example. A computed 600x400 area inside an 800x600 shell exceeds neither
        // bound, so both sides just gain 100, giving 700x500. A computed width of 1000 in an
        // 800-wide shell becomes 800*9/10+100 = 820 and then 920 after the final addition.
        Rectangle clientArea = parent.getShell().getBounds();
        Point dialogAreaSize = mainComposite.computeSize(-1, -1);

        if (dialogAreaSize.x > clientArea.width)
        {
            dialogAreaSize.x = clientArea.width * 9 / 10;
            dialogAreaSize.x = dialogAreaSize.x + 100;
        }

        if (dialogAreaSize.y > clientArea.height)
        {
            dialogAreaSize.y = clientArea.height * 9 / 10;
            dialogAreaSize.y = dialogAreaSize.y + 100;
        }
        dialogAreaSize.x = dialogAreaSize.x + 100;
        dialogAreaSize.y = dialogAreaSize.y + 100;

        mainComposite.setSize(dialogAreaSize);
        parent.setRedraw(true);

        this.table = new Table(templateOverrideGroup, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
        GridData data4 = new GridData(GridData.FILL_HORIZONTAL);
        data4.heightHint = 100;
        data4.horizontalSpan = 4;
        this.table.setLayoutData(data4);
        this.table.setLinesVisible(true); // Show row under table data
        this.table.setHeaderVisible(true);

        TableColumn tableColumn1 = new TableColumn(this.table, SWT.CENTER, 0);
        tableColumn1.setText(this.reg.getString("boColumnLabel.TEXT")); //$NON-NLS-1$
        tableColumn1.setWidth(200);

        TableColumn tableColumn2 = new TableColumn(this.table, SWT.LEFT, 1);
        tableColumn2.setText(this.reg.getString("temOverrideColumnLabel.TEXT")); //$NON-NLS-1$
        tableColumn2.setWidth(200);

        // Replaces the layout data assigned to the table a few lines above, so the table sits in a
        // one-column cell that grabs extra space instead of spanning four columns.
        GridData data5 = SWTUIUtilities.defaultGridData(1, true, true);
        table.setLayoutData(data5);

        this.saveButton = new Button(templateOverrideGroup, SWT.PUSH);
        this.saveButton.setText(this.reg.getString("saveButton.TEXT")); //$NON-NLS-1$

        GridData data6 = SWTUIUtilities.defaultGridData(6, false, false);
        data6.horizontalIndent = 323;
        data6.widthHint = 70;
        this.saveButton.setLayoutData(data6);
        this.saveButton.setEnabled(false);
        this.saveButton.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // Writes the current table rows back to the selected spec template on the server.
                saveObjectTemplateOverride();
            }
        });

        exportUsingFN = new Button(templateOverrideGroup, SWT.CHECK);
        exportUsingFN.setText(this.reg.getString("exportUsingFN.TEXT")); //$NON-NLS-1$

        // Export with FN starts enabled only when the first target is a BOM line. More than one
        // target disables it regardless of that first check.
        if (targets.length > 0)
        {
            if ((TCComponent) targets[0] instanceof TCComponentBOMLine)
            {
                this.exportUsingFN.setEnabled(true);
            }
            else
            {
                this.exportUsingFN.setEnabled(false);
            }
        }

        if (targets.length > 1)
        {
            this.exportUsingFN.setEnabled(false);
        }

        this.table.addSelectionListener(new SelectionListener()
        {

            @Override
            public void widgetDefaultSelected(SelectionEvent e)
            {

            }

            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // Remove is enabled only while at least one row is selected.
                if (table.getSelectionIndex() >= 0)
                    removeButton.setEnabled(true);
                else
                    removeButton.setEnabled(false);

            }
        });
        // Export using FN is not visible in the compare dialog
        if(IsDialogForcompare)
        {
            exportUsingFN.setVisible(false);
        }

        // Runs last so that every combo, list and the table exist before executeUIOperation fills
        // them and templateOverrideRestore adds rows.
        executeSvrOpAndUpdateUI();

        return mainComposite;
    }

    /**
     * This method will create SWT Components of Output Panel.
     */
    private void setUpOutputPanel()
    {
        // The two modes build different output groups; only the export variant registers the
        // cookie-saving dispose listener and calls outputRestore.
        if (IsDialogForcompare)
        {
            outputPanelForWordCompare();
        }
        else
        {
            outputPanelForExportWord();
        }
    }

    /**
     * This method will create SWT Components of Output Panel for comparing word.
     */
    private void outputPanelForWordCompare()
    {
        // Compare mode offers only a static radio and creates none of the live, markup, offline,
        // checkout or copy-to-dataset controls.
        Group outputGroup = new Group(mainComposite, SWT.SHADOW_ETCHED_IN);
        outputGroup.setText(this.reg.getString("outputGroup.TEXT")); //$NON-NLS-1$
        outputGroup.setLayout(SWTUIUtilities.defaultGridLayout(2));
        GridData data = new GridData(GridData.FILL_BOTH);
        data.horizontalSpan = 6;
        outputGroup.setLayoutData(data);

        this.staticRadio = new Button(outputGroup, SWT.LEFT | SWT.RADIO);
        this.staticRadio.setText(this.reg.getString("staticButton.TEXT")); //$NON-NLS-1$
        this.staticRadio.setLayoutData(SWTUIUtilities.defaultGridData(4, false, false));
        // Any close other than OK, including the window's close button, is reported to
        // WordContentCompare as a cancel. okPressed sets m_isOkPressed before closing to avoid
        // this.
        getShell().addDisposeListener(new DisposeListener()
        {
            @Override
            public void widgetDisposed(DisposeEvent event)
            {
                if (!m_isOkPressed)
                {
                    WordContentCompare.isCancelButtonClicked = true;
                }
            }
        });

    }

    /**
     * This method will create SWT Components of Output Panel for export word.
     */
    private void outputPanelForExportWord()
    {
        Group outputGroup = new Group(mainComposite, SWT.SHADOW_ETCHED_IN);
        outputGroup.setText(this.reg.getString("outputGroup.TEXT")); //$NON-NLS-1$
        outputGroup.setLayout(SWTUIUtilities.defaultGridLayout(6));
        GridData data = new GridData(GridData.FILL_BOTH);
        data.horizontalSpan = 6;
        outputGroup.setLayoutData(data);

        this.staticRadio = new Button(outputGroup, SWT.LEFT | SWT.RADIO);
        this.staticRadio.setText(this.reg.getString("staticButton.TEXT")); //$NON-NLS-1$
        this.staticRadio.setToolTipText(this.reg.getString("staticButton.TOOLTIP")); //$NON-NLS-1$
        this.staticRadio.setLayoutData(SWTUIUtilities.defaultGridData(4, false, false));

        copyToDataset = new Button(outputGroup, SWT.LEFT | SWT.CHECK);
        this.copyToDataset.setText(this.reg.getString("copyToDatasetButton.TEXT")); //$NON-NLS-1$
        this.copyToDataset.setLayoutData(SWTUIUtilities.defaultGridData(2, false, false));

        // Shared by all three radios. SWT sends a Selection event to the radio being deselected as
        // well as to the newly selected one, which is why each branch tests getSelection. A live
        // radio being deselected falls into the last branch, which clears and disables the
        // offline, checkout and copy-to-dataset boxes before the new radio's own event arrives.
        Listener listen = new Listener()
        {
            @Override
            public void handleEvent(Event event)
            {
                Button btn = (Button) event.widget;
                if (btn == liveRadio && liveRadio.getSelection() && enableOffLineMode)
                {
                    copyToDataset.setSelection(false);
                    copyToDataset.setEnabled(false);
                    // Offline mode additionally requires the targets to qualify for structure
                    // editing and markup.
                    workOfflineMode.setEnabled(enableStructEditingAndMarkup);
                    checkOutObjMode.setEnabled(isEnableCheckout);
                    // With default_checkout, the checkout box is forced on and locked, whatever
                    // isEnableCheckout says.
                    if (preferenceValue != null && preferenceValue.equalsIgnoreCase(DEFAULT_CHECKOUT))
                    {
                        checkOutObjMode.setSelection(true);
                        checkOutObjMode.setEnabled(false);
                    }
                }
                else if (btn == liveRadio && liveRadio.getSelection())
                {
                    copyToDataset.setEnabled(false);
                    copyToDataset.setSelection(false);
                    checkOutObjMode.setEnabled(isEnableCheckout);
                    if (preferenceValue != null && preferenceValue.equalsIgnoreCase(DEFAULT_CHECKOUT))
                    {
                        checkOutObjMode.setSelection(true);
                        checkOutObjMode.setEnabled(false);
                    }

                }
                else
                {
                    // Static and markup output never use the offline or checkout options, so both
                    // boxes are reset.
                    workOfflineMode.setSelection(false);
                    workOfflineMode.setEnabled(false);

                    if (btn == markupRadio && markupRadio.getSelection())
                    {
                        copyToDataset.setSelection(false);
                    }
                    checkOutObjMode.setSelection(false);
                    checkOutObjMode.setEnabled(false);
                    copyToDataset.setEnabled(false);
                }
                // Copy to dataset becomes available again only for static output of an
                // offline-capable target.
                if (btn == staticRadio && enableOffLineMode)
                {
                    copyToDataset.setEnabled(true);
                }
                // The radio change can alter the live-plus-checkout condition that disables the
                // URL button.
                updateCopyURLButtonState();
            }
        };

        // Order matters. outputDispose appends the output fields, templateOverrideDispose appends
        // the template fields and writes the cookie, and only then is the shared static buffer
        // emptied. This listener is registered only in export mode, so compare dialogs never write
        // the cookie.
        getShell().addDisposeListener(new DisposeListener()
        {
            @Override
            public void widgetDisposed(DisposeEvent event)
            {
                outputDispose();
                templateOverrideDispose();
                m_selectedValues.setLength(0);
            }
        });

        this.staticRadio.addListener(SWT.Selection, listen);

        this.liveRadio = new Button(outputGroup, SWT.LEFT | SWT.RADIO);
        this.liveRadio.setText(this.reg.getString("liveButton.TEXT")); //$NON-NLS-1$
        this.liveRadio.setToolTipText(this.reg.getString("liveButton.TOOLTIP")); //$NON-NLS-1$
        this.liveRadio.setLayoutData(SWTUIUtilities.defaultGridData(4, false, false));
        this.liveRadio.addListener(SWT.Selection, listen);

        this.markupRadio = new Button(outputGroup, SWT.LEFT | SWT.RADIO);
        this.markupRadio.setText(this.reg.getString("markupButton.TEXT")); //$NON-NLS-1$
        this.markupRadio.setLayoutData(SWTUIUtilities.defaultGridData(4, false, false));
        this.markupRadio.setEnabled(enableStructEditingAndMarkup);
        this.markupRadio.addListener(SWT.Selection, listen);

        // When ExportToWordOperation.isWord12Installed() returns false, only static output can be
        // chosen and it is preselected.
        if (!ExportToWordOperation.isWord12Installed())
        {
            this.markupRadio.setEnabled(false);
            this.liveRadio.setEnabled(false);
            this.staticRadio.setSelection(true);
        }

        Group liveOptionGroup = new Group(outputGroup, SWT.SHADOW_ETCHED_IN);
        liveOptionGroup.setText(this.reg.getString("liveOptionGroup.TEXT")); //$NON-NLS-1$
        liveOptionGroup.setLayout(SWTUIUtilities.defaultGridLayout(1));
        GridData optionGroupData = new GridData(GridData.GRAB_VERTICAL);
        optionGroupData.horizontalSpan = 6;
        liveOptionGroup.setLayoutData(optionGroupData);

        this.workOfflineMode = new Button(liveOptionGroup, SWT.LEFT | SWT.CHECK);
        this.workOfflineMode.setText(this.reg.getString("offlineModeOption.TEXT")); //$NON-NLS-1$
        this.workOfflineMode.setLayoutData(SWTUIUtilities.defaultGridData(1, false, false));

        this.checkOutObjMode = new Button(liveOptionGroup, SWT.LEFT | SWT.CHECK);
        this.checkOutObjMode.setText(this.reg.getString("checkoutOption.TEXT")); //$NON-NLS-1$
        this.checkOutObjMode.setLayoutData(SWTUIUtilities.defaultGridData(1, false, false));

        Listener listener = new Listener()
        {
            @Override
            public void handleEvent(Event arg0)
            {
                updateCopyURLButtonState();
            }
        };

        // Checking or unchecking checkout changes whether the URL button applies, since live
        // output with checkout disables it.
        checkOutObjMode.addListener(SWT.Selection, listener);

        // Offline mode and copy to dataset start enabled only for exactly one requirement BOM
        // line. A first target that is not a BOM line leaves the flag at its false default.
        if (targets[0] != null && targets[0] instanceof TCComponentBOMLine)
        {
            enableOffLineMode = targets.length > 1 ? false : true;
            // Offline mode is only offered for a single requirement BOM line.
            if (!(targets[0] instanceof TCComponentFnd0RequirementBOMLine))
            {
                enableOffLineMode = false;
            }
        }
        workOfflineMode.setEnabled(enableOffLineMode);
        copyToDataset.setEnabled(enableOffLineMode);

        // Must run after every control above exists, because it may set each of them.
        outputRestore();
    }

    /**
     * Looks up the User object matching the session user name and returns its uid. It returns null
     * when the type or user cannot be resolved, or when any exception occurs. The uid keys the
     * per-user cookie, and a null uid makes that key end in the text "null" through string
     * concatenation.
     */
    private String getUid()
    {
        String uid = null;
        try
        {
            TCComponent userObj = null;
            String userName = session.getUserName().toString();
            TCComponentUserType userType = (TCComponentUserType) session.getTypeComponent("User"); //$NON-NLS-1$
            if (userType != null && userName != null)
            {
                userObj = userType.find(userName.trim());
                uid = userObj.getUid();
            }
        }
        catch (Exception exception)
        {
            Logger.getLogger(ExportToWordDialog.class).error(exception.getClass().getName(), exception);
        }
        return uid;
    }

    /**
     * Appends exactly four slash-terminated fields for each selected radio. Static writes
     * text/copyToDataset///, markup writes text////, and live writes
     * text/offline/checkout/checkoutEnabled/. Example: live with offline unchecked and an enabled,
     * checked checkout box appends liveText/false/true/true/.
     */
    private void outputDispose()
    {
        boolean copyToDatasetSelection = false;
        boolean liveButtonWFC = false;
        boolean liveButtonChecOutObj = false;
        boolean liveButtonChecOutObjEnable = false;
        if (this.staticRadio.getSelection())
        {
            String staticButton = this.staticRadio.getText();
            if (this.copyToDataset.getSelection())
            {
                copyToDatasetSelection = true;
            }
            // The two empty fields keep the layout at four output fields, so the template fields
            // that follow always begin at index 4.
            m_selectedValues.append(staticButton + "/" + copyToDatasetSelection + "/" + "/" + "/");
        }
        if (this.markupRadio.getSelection())
        {
            String markUpButton = this.markupRadio.getText();
            m_selectedValues.append(markUpButton + "/" + "/" + "/" + "/");
        }

        if (this.liveRadio.getSelection())
        {
            String liveButton = this.liveRadio.getText();
            if (this.workOfflineMode.getSelection())
            {
                liveButtonWFC = true;
            }
            if (this.checkOutObjMode.getSelection())
            {
                liveButtonChecOutObj = true;
            }
            if (this.checkOutObjMode.getEnabled())
            {
                liveButtonChecOutObjEnable = true;
            }
            m_selectedValues.append(liveButton + "/" + liveButtonWFC + "/" + liveButtonChecOutObj + "/" + liveButtonChecOutObjEnable + "/");
        }
    }

    /**
     * This method will store the template override selection in a cookie when the dialog is disposed.
     */
    private void templateOverrideDispose()
    {
        // Appends the template fields and stores the whole buffer in the cookie. Example: spec
        // index 2, override index 0, FN unchecked and rows (A,X) and (B,Y) append
        // 2/0/false/2/A,B/X,Y. With no rows, both row strings are empty. Splitting then drops the
        // trailing empty fields, leaving eight, which the length check in templateOverrideRestore
        // still accepts.
        String uid = getUid();

        int specTempIndex = -1;
        int overrideObjIndex = -1;
        int numOfItem = 0;
        boolean exportUsingFinalNet = false;
        specTempIndex = this.specTemplateCombo.getSelectionIndex();
        overrideObjIndex = this.overrideObjTempCombo.getSelectionIndex();

        if (this.exportUsingFN.getSelection())
        {
            exportUsingFinalNet = true;
        }
        numOfItem = this.table.getItemCount();
        String[] row1 = new String[numOfItem];
        String[] row2 = new String[numOfItem];

        if (numOfItem != 0)
        {
            for (int i = 0; i < numOfItem; i++)
            {
                TableItem item = this.table.getItem(i);
                row1[i] = item.getText(0);
                row2[i] = item.getText(1);
            }
        }
        // For rows A and B, Arrays.asList(...).toString() gives "[A, B]". The regex strips the
        // brackets and the replace removes the space after each comma, yielding "A,B".
        String strRow1 = Arrays.asList(row1).toString().replaceAll("(^\\[|\\]$)", "").replace(", ", ",");
        String strRow2 = Arrays.asList(row2).toString().replaceAll("(^\\[|\\]$)", "").replace(", ", ",");

        m_selectedValues.append(specTempIndex + "/" + overrideObjIndex + "/" + exportUsingFinalNet + "/" + numOfItem + "/" + strRow1 + "/" + strRow2);
        String selectionStringArray = m_selectedValues.toString();
        // The cookie name is the restore prefix plus the user uid, and the value is the whole
        // buffer.
        Utilities.setCookie(m_selectionRestore + uid, true, m_keyName, selectionStringArray);

    }

    /**
     * This method will restore the previous selected data before Ok button had been selected
     */
    private void outputRestore()
    {
        // Restores the output options from the cookie written at the last dispose. A missing
        // cookie leaves every control in its freshly built state.
        String userID = getUid();
        String selectionString = Utilities.getCookie(m_selectionRestore + userID, m_keyName, true);
        if (selectionString != null)
        {
            // The result is kept in the static field so that templateOverrideRestore can read
            // fields 4 onward later, after the background load.
            m_separatedData = selectionString.split("\\/");
            // Field 0 is matched case-insensitively against the radios' current texts. A cookie
            // written under other labels therefore selects no radio.
            if (this.staticRadio.getText().equalsIgnoreCase(m_separatedData[0]))
            {
                this.staticRadio.setSelection(true);
                this.workOfflineMode.setSelection(false);
                this.workOfflineMode.setEnabled(false);
                this.checkOutObjMode.setSelection(false);
                this.checkOutObjMode.setEnabled(false);
                // Fields 1 to 3 are read as the strings true or false, exactly as outputDispose
                // wrote them.
                if (m_separatedData[1].equalsIgnoreCase("true"))
                {
                    this.copyToDataset.setSelection(true);
                }
                else
                {
                    this.copyToDataset.setSelection(false);

                }
            }
            else if (this.markupRadio.getText().equalsIgnoreCase(m_separatedData[0]))
            {
                this.markupRadio.setSelection(true);
                this.copyToDataset.setSelection(false);
                this.copyToDataset.setEnabled(false);
                this.workOfflineMode.setSelection(false);
                this.workOfflineMode.setEnabled(false);
                this.checkOutObjMode.setSelection(false);
                this.checkOutObjMode.setEnabled(false);
            }
            else if (this.liveRadio.getText().equalsIgnoreCase(m_separatedData[0]))
            {
                this.liveRadio.setSelection(true);
                this.copyToDataset.setSelection(false);
                this.copyToDataset.setEnabled(false);
                // Offline mode is restored only when the current targets allow it, even if the
                // cookie recorded it as checked.
                if (enableOffLineMode && m_separatedData[1].equalsIgnoreCase("true"))
                {
                    this.workOfflineMode.setSelection(true);
                }
                else
                {
                    this.workOfflineMode.setSelection(false);
                }
                if (m_separatedData[2].equalsIgnoreCase("true"))
                {
                    this.checkOutObjMode.setSelection(true);
                }
                else
                {
                    this.checkOutObjMode.setSelection(false);
                }
                if (m_separatedData[3].equalsIgnoreCase("true"))
                {
                    this.checkOutObjMode.setEnabled(true);
                }
                else
                {
                    this.checkOutObjMode.setEnabled(false);
                }
                // The checkout preference overrides the restored checkout state. With no value or
                // default, a box saved as disabled is re-enabled and cleared. default_hide clears
                // and locks it, and default_checkout checks and locks it.
                if (preferenceValue == null || preferenceValue.equalsIgnoreCase(DEFAULT))
                {
                    if (m_separatedData[3].equalsIgnoreCase("false"))
                    {
                        this.checkOutObjMode.setEnabled(true);
                        this.checkOutObjMode.setSelection(false);
                    }

                }
                else if (preferenceValue != null && preferenceValue.equalsIgnoreCase(DEFAULT_HIDE))
                {
                    this.checkOutObjMode.setEnabled(false);
                    this.checkOutObjMode.setSelection(false);
                }
                else if (preferenceValue != null && preferenceValue.equalsIgnoreCase(DEFAULT_CHECKOUT))
                {
                    this.checkOutObjMode.setEnabled(false);
                    this.checkOutObjMode.setSelection(true);
                }
                
            }

        }

    }

    /**
     * This method will restore the previous selected data in Template override group before Ok button had been selected
     */
    private void templateOverrideRestore()
    {
        // Called from executeUIOperation after the combos are filled, because select by index
        // needs the items to exist. It requires more than seven fields, that is, at least up to
        // the row count. Indexes 4 and 5 are combo positions saved at dispose, and -1 means
        // nothing was selected.
        if (m_separatedData != null && m_separatedData.length > 7)
        {
            if (this.specTemplateCombo != null && Integer.valueOf(m_separatedData[4]) > -1)
            {
                // select does not fire the selection listener, so restoring the spec template does
                // not reload the table from the server.
                this.specTemplateCombo.select(Integer.valueOf(m_separatedData[4]));
            }
            if (this.overrideObjTempCombo != null && Integer.valueOf(m_separatedData[5]) > -1)
            {
                this.overrideObjTempCombo.select(Integer.valueOf(m_separatedData[5]));
            }
            if (m_separatedData[6].equalsIgnoreCase("true"))
            {
                this.exportUsingFN.setSelection(true);
            }
            else
            {
                this.exportUsingFN.setSelection(false);
            }

            // Rows rebuild both the table and a fresh templateOverridesMap. The count in field 7
            // drives the loop, and fields 8 and 9 are split on commas into the business object and
            // template columns.
            if (Integer.valueOf(m_separatedData[7]) > 0)
            {
                this.templateOverridesMap = new HashMap<String, String>(0);
                String[] strRow1 = m_separatedData[8].split("\\,");
                String[] strRow2 = m_separatedData[9].split("\\,");
                if (Integer.valueOf(m_separatedData[7]) != 0)
                {

                    for (int i = 0; i < Integer.valueOf(m_separatedData[7]); i++)
                    {
                        String rowText1 = strRow1[i];
                        String rowText2 = strRow2[i];
                        this.templateOverridesMap.put(rowText1, rowText2);
                        TableItem item = new TableItem(this.table, SWT.NONE);
                        item.setText(0, rowText1);
                        item.setText(1, rowText2);
                    }
                }
            }
        }
    }

    /**
     * Loads data off the UI thread in a job under the session's operation rule. Unless the job
     * returns the cancel status, executeUIOperation is then handed to the display thread through
     * asyncExec, since SWT widgets may only be touched there.
     */
    protected void executeSvrOpAndUpdateUI()
    {
        Job job = new Job("") //$NON-NLS-1$
        {
            @Override
            protected IStatus run(IProgressMonitor monitor)
            {
                return executeServerOperation(monitor);
            }
        };
        job.addJobChangeListener(new JobChangeAdapter()
        {
            public void done(IJobChangeEvent event)
            {
                if (event.getResult() == Status.CANCEL_STATUS)
                    return;
                Display.getDefault().asyncExec(new Runnable()
                {
                    public void run()
                    {
                        executeUIOperation();
                    }
                });
            }
        });
        job.setRule(this.session.getOperationJobRule());
        job.schedule();
    }

    /**
     * Loads the business object names and the export templates.
     */
    protected IStatus executeServerOperation(IProgressMonitor progressMonitor)
    {
        // Always reports OK; a failed template request is already reported inside
        // populateExportTemplates.
        this.boNames = getBONames();
        populateExportTemplates();
        return Status.OK_STATUS;
    }

    /**
     * Fills the combos and the list with the loaded data.
     */
    protected void executeUIOperation()
    {
        // Each widget is checked for disposal because the dialog can close before the job
        // finishes. The combos get a leading empty entry so that index 0 means no choice; for
        // example, names [A, B] become ["", A, B]. The object template list gets no empty entry.
        if ((this.boNames != null) && (this.boNames.length > 0) && (this.overrideObjTempCombo != null) && !this.overrideObjTempCombo.isDisposed())
        {
            String itemsComboOverrideObj[] = new String[this.boNames.length + 1];
            itemsComboOverrideObj[0] = ""; //$NON-NLS-1$
            int i = 0;
            for (int n = this.boNames.length; i < n; i++)
            {
                itemsComboOverrideObj[(i + 1)] = this.boNames[i];
            }
            this.overrideObjTempCombo.setItems(itemsComboOverrideObj);
        }

        if ((this.specTemplates != null) && (this.specTemplates.length > 0) && (this.specTemplateCombo != null) && !this.specTemplateCombo.isDisposed())
        {
            String itemsComboSpecTemplate[] = new String[this.specTemplates.length + 1];
            itemsComboSpecTemplate[0] = ""; //$NON-NLS-1$
            int i = 0;
            for (int n = this.specTemplates.length; i < n; i++)
            {
                itemsComboSpecTemplate[(i + 1)] = this.specTemplates[i];
            }

            // Sorting happens after the empty entry is inserted, so the whole array, including
            // that entry, goes through the collator.
            itemsComboSpecTemplate = sortingTemplates(itemsComboSpecTemplate);
            this.specTemplateCombo.setItems(itemsComboSpecTemplate);
        }

        if ((this.objectTemplates != null) && (this.objectTemplates.length > 0) && (this.objTemplatesList != null) && !this.objTemplatesList.isDisposed())
        {
            String templates[] = this.objectTemplates;
            templates = sortingTemplates(templates);
            this.objTemplatesList.setItems(templates);
        }
        if ((this.mainComposite != null) && !this.mainComposite.isDisposed()) { this.mainComposite.setVisible(true); }
        // Runs only after the items are set, so the restored indexes point at real entries.
        templateOverrideRestore();
    }

    /**
     * This method will select the object template override for the corresponding selected business object
     */
    private void setObjectTemplateOverride()
    {
        // Puts the chosen business object and object template into the map and updates the table
        // keyed by column 0. An existing row for that business object gets its template replaced;
        // otherwise a new row is added. A selection of -1 on either widget shows an error and
        // returns without changes.
        int ov = this.overrideObjTempCombo.getSelectionIndex();

        if (ov == -1)
        {
            MessageBox dialog = new MessageBox(this.reg.getString("overrideObject.ERRORMSG"), this.reg.getString("exportSpec.ERROR"), 1);
            dialog.setModal(true);
            dialog.setVisible(true);
            return;
        }

        String row1 = this.overrideObjTempCombo.getItem(this.overrideObjTempCombo.getSelectionIndex());
        int ta = this.objTemplatesList.getSelectionIndex();

        if (ta == -1)
        {
            MessageBox dialog = new MessageBox(this.reg.getString("overrideTemplate.ERRORMSG"), this.reg.getString("exportSpec.ERROR"), 1);
            dialog.setModal(true);
            dialog.setVisible(true);
            return;
        }

        String row2 = this.objTemplatesList.getSelection()[0];
        this.templateOverridesMap.put(row1, row2);

        boolean found = false;
        TableItem items[] = this.table.getItems();
        // Linear scan with an exact string comparison on the business object column; the first
        // match stops the search.
        for (int ii = 0; ii < this.table.getItemCount(); ii++)
        {
            TableItem item = items[ii];

            if (item.getText(0).compareTo(row1) == 0)
            {
                item.setText(1, row2);
                found = true;
                break;
            }
        }

        if (!found)
        {
            final TableItem item = new TableItem(this.table, SWT.NONE);
            item.setText(0, row1);
            item.setText(1, row2);
        }
    }

    /**
     * Creates the button bar composite and adds the buttons to it.
     * 
     * @param parent
     *            the parent composite
     */
    protected Control createButtonBar(Composite parent)
    {
        // Builds its own right-aligned button composite. createButtonsForButtonBar then installs a
        // new three-column GridLayout with default margins and spacing on this same composite.
        Composite buttonComposite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 0;
        layout.makeColumnsEqualWidth = true;
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.marginTop = 5;
        layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
        layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
        buttonComposite.setLayout(layout);
        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_END
                | GridData.VERTICAL_ALIGN_CENTER);
        buttonComposite.setLayoutData(data);
        buttonComposite.setFont(parent.getFont());
        createButtonsForButtonBar(buttonComposite);
        return buttonComposite;
    }

    /**
     * Add buttons to the dialog's button bar.
     * <p>
     * A "URL to Clipboard" button and the OK and Cancel buttons will be added in this method.
     * </p>
     * <p>
     * This method may be overridden.
     * </p>
     * 
     * @param parent
     *            the button bar composite
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        // The URL button is created before OK and Cancel, and its enabled state is set at once
        // from the current radios and target count. In compare mode it is still created but
        // hidden, so updateCopyURLButtonState always finds a button.
        GridLayout layout = new GridLayout();
        layout.numColumns = 3;

        parent.setLayout(layout);

        urlButton = new Button(parent, SWT.PUSH);
        urlButton.setText("&" + reg.getString("copyURL")); //$NON-NLS-1$  //$NON-NLS-2$
        urlButton.setToolTipText(reg.getString("copyURL.TOOLTIP")); //$NON-NLS-1$
        urlButton.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                urlButtonAction();
            }
        });
        updateCopyURLButtonState();

        // create OK and Cancel buttons by default
        super.createButtonsForButtonBar(parent);
        // The ampersand prefix gives OK and Cancel a keyboard mnemonic on their first letter.
        getButton(IDialogConstants.OK_ID).setText(
                "&" + IDialogConstants.OK_LABEL); //$NON-NLS-1$
        getButton(IDialogConstants.CANCEL_ID).setText(
                "&" + IDialogConstants.CANCEL_LABEL); //$NON-NLS-1$
        if (this.IsDialogForcompare)
        {
            this.urlButton.setVisible(false);
        }
    }

    @Override
    protected void okPressed()
    {
        // Compare mode copies the table rows into the map and publishes the choices through
        // WordContentCompare's static fields. It sets m_isOkPressed before close so the dispose
        // listener does not report a cancel.
        if (this.IsDialogForcompare)
        {
            String specTemplate = null;
            this.templateOverridesMap.clear();
            int counts = this.table.getItemCount();
            for (int i = 0; i < counts; i++)
            {
                TableItem item = this.table.getItem(i);
                this.templateOverridesMap.put(item.getText(0), item.getText(1));
            }
            if (this.specTemplateCombo.getSelectionIndex() > -1)
            {
                specTemplate = this.specTemplateCombo.getItem(this.specTemplateCombo.getSelectionIndex());
            }
            WordContentCompare.specTemplate = specTemplate;
            WordContentCompare.templateOverridesMap = this.templateOverridesMap;
            WordContentCompare.isLive = false;
            WordContentCompare.isCancelButtonClicked = false;
            this.m_isOkPressed = true;
            close();
        }
        else
        {

            String specTemplate = null;
            boolean isImplicitEnabled = false;
            TCPreferenceService prefService = session.getPreferenceService();
            if (prefService != null)
            {
                isImplicitEnabled = prefService.getLogicalValue("TC_Enable_Implicit_CO");
            }
            // A live export is refused, and the dialog stays open, when implicit checkout
            // (TC_Enable_Implicit_CO) is off, the checkout box is unchecked and isExportable
            // reports false for the targets.
            if (this.liveRadio.getSelection() && !isImplicitEnabled && !this.checkOutObjMode.getSelection() && !isExportable(targets, targets.length, session))
            {

                MessageBox errBox = new MessageBox(reg.getString("BlockExportError"), reg.getString("CheckOutError"), 1);
                errBox.setModal(true);
                errBox.setVisible(true);
                return;
            }
            // The map is rebuilt from the table so that rows removed with the remove button, which
            // edits only the table, do not reach the export. If two rows name the same business
            // object, the later row's template wins.
            this.templateOverridesMap.clear();
            int counts = this.table.getItemCount();
            for (int i = 0; i < counts; i++)
            {
                TableItem item = this.table.getItem(i);
                this.templateOverridesMap.put(item.getText(0), item.getText(1));
            }
            if (this.specTemplateCombo.getSelectionIndex() > -1)
            {
                specTemplate = this.specTemplateCombo.getItem(this.specTemplateCombo.getSelectionIndex());
            }
            ExportToWordOperation op = new ExportToWordOperation(this.reg.getString("exporting"), //$NON-NLS-1$
                    this.liveRadio.getSelection(), this.markupRadio.getSelection(), this.targets, specTemplate,
                    this.templateOverridesMap, this.workOfflineMode.getSelection(), this.checkOutObjMode.getSelection(), this.exportUsingFN.getSelection(), this.copyToDataset.getSelection());
            // The export runs as a queued session operation, and the dialog closes without waiting
            // for it.
            this.session.queueOperation(op);
            close();
        }

    }

    @Override
    protected void cancelPressed()
    {
        // Only compare mode needs to report the cancel; in export mode closing simply discards the
        // choices apart from the cookie.
        if (this.IsDialogForcompare)
        {
            WordContentCompare.isCancelButtonClicked = true;
        }

        close();
    }

    /**
     * Reads type names from the Word_Export_TcTypes preference and passes them as keys with null
     * lists to TCUtilities.getDisplayableTypeNames. It returns the result sorted, or null when
     * nothing comes back. Duplicate preference entries collapse into one map key. It runs inside
     * the background job.
     */
    public String[] getBONames()
    {
        String[] value = this.session.getPreferenceService().getStringValues(ExportToWordDialog.Export_To_Word_TcTypes);
        Map<String, java.util.List<String>> searchObjectTypeMap = new HashMap<String, java.util.List<String>>(1);
        if (value != null && value.length > 0)
        {
            for (int i = 0; i < value.length; i++)
            {
                searchObjectTypeMap.put(value[i], null);
            }
        }
        java.util.List objectTypesList = new ArrayList();
        objectTypesList = TCUtilities.getDisplayableTypeNames(this.session, searchObjectTypeMap);
        if (objectTypesList == null || objectTypesList.isEmpty())
        {
            return null;
        }
        Collections.sort(objectTypesList);
        return (String[]) objectTypesList.toArray(new String[objectTypesList.size()]);
    }

    /**
     * Populates Export Templates (spec and object)
     */
    private void populateExportTemplates()
    {

        // Requests spec, object and Excel templates, plus the configured object template but not
        // the configured spec template, in one service call. Only the spec and object template
        // names are kept.
        FileImportExport.ExportTemplateInput input = new FileImportExport.ExportTemplateInput();

        input.getSpecTemplates = true;
        input.getObjectTemplates = true;
        input.getExcelTemplates = true;
        input.getConfiguredSpecTemplate = false;
        input.getConfiguredObjectTemplate = true;

        FileImportExport.GetExportTemplateResponse response = new FileImportExport.GetExportTemplateResponse();

        try
        {
            // On a ServiceException, the error is logged and posted, and the fields below are then
            // copied from the response object created before the call.
            response = this.fileImportExportService.getExportTemplates(input);
        }
        catch (ServiceException e)
        {
            logger.error(e.getLocalizedMessage(), e);
            MessageBox.post(AIFUtility.getActiveDesktop(), e.getLocalizedMessage(), e.getLocalizedMessage(), this.reg.getString("exportSpec.ERROR"), 1);

            for (int ii = 0, jj = (response.serviceData == null ? 0 : response.serviceData.sizeOfPartialErrors()); ii < jj; ++ii)
            {
            }
        }

        this.specTemplates = response.specTemplates;
        this.objectTemplates = response.objectTemplats;
    }

    /**
     * This method will sort the template.
     * 
     * @param div
     */
    private String[] sortingTemplates(String[] div)
    {
        // PRIMARY strength makes the default-locale Collator ignore case and accent differences,
        // so abc and ABC compare equal. Arrays.asList is backed by the argument, so the caller's
        // array is reordered in place as well as copied into the returned one. A null array, or
        // one with fewer than two entries, is returned unchanged.
        if ((div != null) && (div.length > 1))
        {
            Collator myCollator = Collator.getInstance(Locale.getDefault());
            myCollator.setStrength(Collator.PRIMARY);
            java.util.List<String> list = Arrays.asList(div);
            Collections.sort(list, myCollator);
            div = list.toArray(new String[list.size()]);
        }
        return div;
    }

    /**
     * This method will display the spec template override in override object template table which is already selected combo
     */
    private void displayObjectTemplateOverride()
    {
        // remove old data
        this.table.removeAll();
        // enable the save button after selection combo
        this.saveButton.setEnabled(true);
        // Having cleared the table, which discards unsaved rows, this finds SpecTemplate objects
        // whose object_name equals the selected name, uses the first match and remembers it in
        // selected_specTemplate. Its fnd0_template_override value is a comma list of
        // businessObject;template pairs, the format saveObjectTemplateOverride writes. Choosing
        // the empty entry instead resets the override combo to its blank entry.
        String selectedItem = this.specTemplateCombo.getItem(this.specTemplateCombo.getSelectionIndex());

        if (!selectedItem.isEmpty())
        {
            FinderService finderService = FinderService.getService(this.session);
            Finder.FindObjectsInput findObjectsInput = new Finder.FindObjectsInput();
            Finder.FindObjectsAttrAndValues findObjectsAttrAndValues = new Finder.FindObjectsAttrAndValues();

            final String attrName[] = new String[] { selectedItem };

            findObjectsAttrAndValues.attrName = "object_name";
            findObjectsAttrAndValues.values = attrName;
            findObjectsInput.className = "SpecTemplate";
            findObjectsInput.attrAndValues = new Finder.FindObjectsAttrAndValues[1];
            findObjectsInput.attrAndValues[0] = findObjectsAttrAndValues;

            TCComponent[] result = finderService.findObjectsByClassAndAttributes(findObjectsInput).result;

            try
            {
                this.selected_specTemplate = result[0];
                String temp = result[0].getProperty("fnd0_template_override"); //$NON-NLS-1$
                // An empty property leaves the table empty.
                if (temp.compareTo("") != 0)
                {
                    int i = 0;
                    int j = 0;
                    String data = ""; // $NON-NLS-1$
                    String rowText1 = ""; // $NON-NLS-1$
                    String rowText2 = ""; // $NON-NLS-1$

                    i = temp.indexOf(',');
                    // Worked example: for "A;X, B ;Y" the first comma is at 3, so segment "A;X"
                    // gives row (A,X). The rest, " B ;Y", has no comma left and is handled after
                    // the loop, giving (B,Y) after trimming. A segment without a semicolon adds no
                    // row. The loop stops when a comma is at index 0, leaving the remainder to the
                    // final step.
                    while (i > 0)
                    {
                        data = temp.substring(i + 1);
                        String tempData = temp.substring(0, i);
                        j = tempData.indexOf(';');
                        if (j != -1)
                        {
                            rowText1 = tempData.substring(0, j);
                            rowText1 = rowText1.trim();
                            rowText2 = tempData.substring(j + 1);
                            rowText2 = rowText2.trim();

                            // add row
                            TableItem item = new TableItem(this.table, SWT.NONE);
                            item.setText(0, rowText1);
                            item.setText(1, rowText2);
                        }

                        temp = data;
                        i = temp.indexOf(',');
                    }

                    // no more ",". split rowText1 and rowText2
                    j = temp.indexOf(';');
                    // The text after the last comma, or the whole value when there is none,
                    // becomes the final row if it contains a semicolon.
                    if (j != -1)
                    {
                        rowText1 = temp.substring(0, j);
                        rowText1 = rowText1.trim();
                        rowText2 = temp.substring(j + 1);
                        rowText2 = rowText2.trim();
                        TableItem item = new TableItem(this.table, SWT.NONE);
                        item.setText(0, rowText1);
                        item.setText(1, rowText2);
                    }
                }
            }
            catch (TCException tce)
            {
                return;
            }
        }
        else
        {
            this.overrideObjTempCombo.select(0);
        }
    }

    /**
     * This method will save the template override in the Spec Template, that is selected from combo & list.
     * 
     */
    private void saveObjectTemplateOverride()
    {
        // Serializes the table rows as bo;template pairs joined by commas; for example, rows (A,X)
        // and (B,Y) give "A;X,B;Y". The result is written to fnd0_template_override of the first
        // SpecTemplate with the selected name, and an empty table writes an empty string. The
        // method returns without writing when no spec template is selected or none is found.
        int specTemplatePos = this.specTemplateCombo.getSelectionIndex();
        int temp = this.table.getItemCount();
        int i;
        if (specTemplatePos == -1) // nothing is selected
            return;

        String rowText1 = "";
        String rowText2 = "";

        String selectedItem = this.specTemplateCombo.getItem(this.specTemplateCombo.getSelectionIndex());
        StringBuilder str = new StringBuilder();
        FinderService finderService = FinderService.getService(this.session);
        Finder.FindObjectsInput findObjectsInput = new Finder.FindObjectsInput();
        Finder.FindObjectsAttrAndValues findObjectsAttrAndValues = new Finder.FindObjectsAttrAndValues();

        final String attrName[] = new String[] { selectedItem };

        findObjectsAttrAndValues.attrName = "object_name";
        findObjectsAttrAndValues.values = attrName;
        findObjectsInput.className = "SpecTemplate";

        findObjectsInput.attrAndValues = new Finder.FindObjectsAttrAndValues[1];
        findObjectsInput.attrAndValues[0] = findObjectsAttrAndValues;

        TCComponent[] objSpecTemplate = finderService.findObjectsByClassAndAttributes(findObjectsInput).result;
        if (objSpecTemplate == null || objSpecTemplate.length == 0)
            return;

        for (i = 0; i < temp; i++)
        {
            TableItem items1 = this.table.getItem(i);
            rowText1 = items1.getText(0);
            rowText2 = items1.getText(1);
            str.append(rowText1);
            str.append(';');
            str.append(rowText2);
            // The separator goes only between rows, so there is never a trailing comma.
            if (i < (temp - 1))
            {
                str.append(',');
            }
        }

        try
        {
            // The map is emptied here; okPressed and isTemplateOverrideChanged rebuild it from the
            // table anyway.
            this.templateOverridesMap.clear();
            objSpecTemplate[0].setProperty("fnd0_template_override", str.toString());
        }
        catch (TCException e)
        {
            // When the first error code equals objectCheckoutErrorCode and the stack has at least
            // two entries, only the second entry is shown. Every other failure posts the whole
            // exception.
            int[] errorCodes = e.getErrorCodes();
            if (errorCodes != null && errorCodes[0] == objectCheckoutErrorCode)
            {
                String errorStrings[] = e.getErrorStack();
                if (errorStrings != null && errorStrings.length > 1)
                {
                    MessageBox.post(AIFUtility.getActiveDesktop(), errorStrings[1], errorStrings[1], this.reg.getString("exportSpec.ERROR"), 1);
                }
                else
                {
                    MessageBox.post(AIFUtility.getActiveDesktop(), e);
                }
            }

            else
            {
                MessageBox.post(AIFUtility.getActiveDesktop(), e);

            }
        }
    }

    /**
     * This method will remove the selected rows from the override table
     */
    private void RemoveObjectTemplateOverride()
    {
        // Removes the selected rows from the table only. templateOverridesMap and the stored
        // property stay unchanged until OK, the URL check or Save reads the table. The button is
        // disabled afterwards because the removal leaves no row selected.
        int[] indexArray = this.table.getSelectionIndices();
        if (indexArray.length == 0)
        {
            MessageBox dialog = new MessageBox(this.reg.getString("removeObject.ERRORMSG"), this.reg.getString("exportSpec.ERROR"), 1);
            dialog.setModal(true);
            dialog.setVisible(true);

        }
        else
        {
            this.table.remove(indexArray);
            this.table.update();
        }
        this.removeButton.setEnabled(false);
    }

    private String getPartSiteID()
    {
        // Returns the site id of the active view only when that view implements
        // InterfaceExcelExportable, and null otherwise. executeServerURLButtonOperation treats
        // null as the requirement view.
        String viewID = null;
        IWorkbenchPart view = PlatformHelper.getCurrentViewPart();
        if (view instanceof InterfaceExcelExportable)
        {
            viewID = view.getSite().getId();
        }
        return viewID;
    }

    private String getRevRuleID()
    {
        // Returns the uid of the revision rule of the BOM window cached on the first target. It
        // returns an empty string when that uid is null, and null when the first target is not a
        // BOM line or the rule lookup throws.
        String uid = null;
        if ((targets[0] != null) && targets[0] instanceof TCComponentBOMLine)
        {
            TCComponentBOMWindow bomWindow = ((TCComponentBOMLine) targets[0])
                    .getCachedWindow();
            try
            {
                uid = bomWindow.getRevisionRule().getUid();
                if (uid == null)
                {
                    uid = "";
                }
            }
            catch (TCException e)
            {

                Logger.getLogger(ExportToWordDialog.class).error(e.getLocalizedMessage(), e);
            }
        }
        return uid;
    }

    protected void updateCopyURLButtonState()
    {
        // Enables URL copy for zero or one target unless live output and checkout are both
        // selected. The null checks cover compare mode, where those controls do not exist.
        // Examples: one target with live and checkout gives disabled, one target with static gives
        // enabled, and two targets give disabled.
        if (targets.length <= 1 && !(checkOutObjMode != null && liveRadio != null && checkOutObjMode.getSelection() && liveRadio.getSelection()))
        {
            enableCopyURLButton();
        }
        else
        {
            disableCopyURLButton();
        }
    }

    /**
     * Disables the "URL to Clipboard" button
     */
    protected void disableCopyURLButton()
    {
        urlButton.setEnabled(false);
    }

    /**
     * Enables the "URL to Clipboard" button
     */
    protected void enableCopyURLButton()
    {
        urlButton.setEnabled(true);
    }

    /**
     * Action performed when the user clicks the "URL to Clipboard" button.
     */
    private void urlButtonAction()
    {
        // First warns, synchronously on the UI thread, when the table differs from the stored
        // overrides. It then gathers the server values in a background job and builds the URL on
        // the UI thread. A cancel status from the job, as when the target item cannot be read,
        // skips the copy.
        isTemplateOverrideChanged();
        Job job = new Job(""){ //$NON-NLS-1$
            @Override
            protected IStatus run(IProgressMonitor monitor)
            {
                return executeServerURLButtonOperation(monitor);
            }
        };
        job.addJobChangeListener(new JobChangeAdapter(){
            public void done(IJobChangeEvent event){
                if (event.getResult() == Status.CANCEL_STATUS)
                    return;
                Display.getDefault().asyncExec(new Runnable()
                {
                    public void run()
                    {
                        executeUIURLButtonOperation();
                    }
                });
            }
        });
        job.setRule(this.session.getOperationJobRule());
        job.schedule();
    }

    private void isTemplateOverrideChanged()
    {
        // Compares the table with the override property stored on the spec template the URL will
        // name, and warns when they differ, because the URL built later carries only the template
        // name and not the table rows. The template is the one last picked in the combo. Failing
        // that, it is the spec_template property of the first IRDC for the first target's item
        // revision, and failing that, the REQ_default_spec_template_for_export preference value.
        // It only warns and never blocks the copy.
        boolean changed = false;
        String specTemplateName = "";
        TCComponent specTemplate = selected_specTemplate;
        if (specTemplateCombo.getSelectionIndex() >= 0)
        {
            specTemplateName = specTemplateCombo.getItem(specTemplateCombo.getSelectionIndex());
        }
        /*
         * When no spec template has been selected, take it from the IRDC of the target's item revision
         */
        if (specTemplate == null)
        {
            // If specTemplate property on IRDC is not configured, then fetch it from Preference
            String specTemplateType = null;
            DocumentControlService docConService = DocumentControlService.getService(session);
            if (targets.length != 0)
            {
                TCComponent targetBomLine = (TCComponent) targets[0];
                TCComponent targetComp = targetBomLine;
                try
                {
                    // A runtime BOM line is replaced by its underlying component, so that an item
                    // revision can be handed to getIRDCs.
                    if (targetBomLine.isRuntimeType())
                    {
                        targetComp = ((TCComponentBOMLine) targets[0]).getUnderlyingComponent();
                    }
                }
                catch ( TCException tce )
                {

                    Logger.getLogger(ExportToWordDialog.class).error(tce.getLocalizedMessage(), tce);
                }

                TCComponentItemRevision[] itemRev = new TCComponentItemRevision[1];
                itemRev[0] = new TCComponentItemRevision();
                try
                {
                    if (targetComp instanceof TCComponentItemRevision)
                    {
                        itemRev[0] = (TCComponentItemRevision) targetComp;
                        TCComponent[] targetCompObj = null;
                        try
                        {
                            DocumentControl.IRDCResponse response = docConService.getIRDCs(itemRev);
                            if (response.outIRDC.length > 0)
                            {
                                targetCompObj = response.outIRDC;
                                if (targetCompObj[0] != null)
                                {
                                    specTemplateType = targetCompObj[0].getProperty("spec_template");
                                }
                            }
                        }
                        catch (ServiceException se)
                        {

                            Logger.getLogger(ExportToWordDialog.class).error(se.getLocalizedMessage(), se);
                        }
                    }
                }
                catch (TCException tce)
                {

                    Logger.getLogger(ExportToWordDialog.class).error(tce.getLocalizedMessage(), tce);
                }
            }
            // The preference is consulted only when the IRDC gives no template name.
            if (specTemplateType == null || specTemplateType.isEmpty())
            {
                TCPreferenceService prefervice = this.session.getPreferenceService();
                specTemplateType = prefervice.getString(0, "REQ_default_spec_template_for_export");
            }
            specTemplateName = specTemplateType;
            FinderService finderService = FinderService.getService(this.session);
            Finder.FindObjectsInput findObjectsInput = new Finder.FindObjectsInput();
            Finder.FindObjectsAttrAndValues findObjectsAttrAndValues = new Finder.FindObjectsAttrAndValues();
            final String attrName[] = new String[] { specTemplateType };
            findObjectsAttrAndValues.attrName = "object_name";
            findObjectsAttrAndValues.values = attrName;
            findObjectsInput.className = "SpecTemplate";
            findObjectsInput.attrAndValues = new Finder.FindObjectsAttrAndValues[1];
            findObjectsInput.attrAndValues[0] = findObjectsAttrAndValues;
            // The first SpecTemplate whose object_name matches is taken, and its name becomes the
            // one shown in the warning.
            specTemplate = finderService.findObjectsByClassAndAttributes(findObjectsInput).result[0];

        }

        // The table is copied into templateOverridesMap first, so the comparison reflects the rows
        // as currently shown.
        if (specTemplate != null)
        {
            this.templateOverridesMap.clear();
            int counts = this.table.getItemCount();
            for (int i = 0; i < counts; i++)
            {
                TableItem item = this.table.getItem(i);
                this.templateOverridesMap.put(item.getText(0), item.getText(1));
            }
            try
            {
                Map<String, String> templateMap = new HashMap<>(0);
                templateMap.clear();
                String template = null;

                template = specTemplate.getProperty("fnd0_template_override");
                String rowText1 = "";
                String rowText2 = "";
                int j = 0;
                int i = 0;
                // The stored value is parsed the same way as in displayObjectTemplateOverride, but
                // into templateMap instead of table rows.
                i = template.indexOf(',');
                while (i > 0)
                {
                    String data = template.substring(i + 1);
                    String tempData = template.substring(0, i);
                    j = tempData.indexOf(';');
                    if (j != -1)
                    {
                        rowText1 = tempData.substring(0, j);
                        rowText1 = rowText1.trim();
                        rowText2 = tempData.substring(j + 1);
                        rowText2 = rowText2.trim();
                        templateMap.put(rowText1, rowText2);
                    }
                    template = data;
                    i = template.indexOf(',');
                }

                // no more ",". split rowText1 and rowText2
                j = template.indexOf(';');
                if (j != -1)
                {
                    rowText1 = template.substring(0, j);
                    rowText1 = rowText1.trim();
                    rowText2 = template.substring(j + 1);
                    rowText2 = rowText2.trim();
                    templateMap.put(rowText1, rowText2);
                }
                // Equal sizes, plus every stored key mapping to an equal table value, mean no
                // change. Example: stored "A;X,B;Y" against rows (A,X) and (B,Z) has equal sizes,
                // but B differs, so the warning appears. Row (A,X) alone against the same value
                // gives sizes 1 and 2, which also warns.
                if (templateMap.size() != templateOverridesMap.size())
                {
                    changed = true;
                }
                else
                {
                    for (Map.Entry<String, String> entry : templateMap.entrySet())
                    {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        String specTemplateValue = "";
                        specTemplateValue = templateOverridesMap.get(key);
                        if (specTemplateValue == null)
                        {
                            changed = true;
                            break;
                        }
                        if (value.compareTo(specTemplateValue) != 0)
                        {
                            changed = true;
                            break;
                        }
                    }

                }
            }

            catch (TCException e)
            {
                Logger.getLogger(ExportToWordDialog.class).error(e.getLocalizedMessage(), e);
            }
        }
        if (changed)
        {
            // The message names the spec template whose stored overrides differ from the table.
            String mainMsg = MessageFormat.format(reg.getString("overrideChanged.ERRORMSG"), specTemplateName);
            MessageBox mbox = new MessageBox(mainMsg, reg.getString("copyURL"), 4);
            mbox.setModal(true);
            mbox.setVisible(true);
        }

    }

    /**
     * Collects the object uid, the web server address and the requesting view for the "URL to Clipboard" action.
     */
    private IStatus executeServerURLButtonOperation(IProgressMonitor itp)
    {
        // Runs in the job. For a BOM line, the uid is that of the item owning the line's
        // underlying revision, not the revision's own uid. Any other target gives its own uid, and
        // no targets leave it empty.
        uIDString = ""; //$NON-NLS-1$
        if (targets.length != 0)
        {
            if (targets[0] instanceof TCComponentBOMLine)
            {
                TCComponent targetItem = null;
                try
                {
                    // A TCException here returns the cancel status, which the job listener uses to
                    // skip building the URL.
                    targetItem = ((TCComponentItemRevision) ((TCComponentBOMLine) targets[0])
                            .getUnderlyingComponent()).getItem();
                    uIDString = targetItem.getUid();
                }
                catch (TCException e)
                {
                    logger.error(e.getClass().getName(), e);
                    return Status.CANCEL_STATUS;
                }
            }
            else
            {
                uIDString = targets[0].getUid();
            }
        }
        TCPreferenceService service = session.getPreferenceService();
        String appServerHost = service.getString(0, "WEB_default_site_server");
        String appServerPort = service.getString(0, "WEB_default_site_deployed_app_name");
        String protocal = service.getString(0, "WEB_protocol");//$NON-NLS-1$ //$NON-NLS-2$
        // The base address joins WEB_protocol, WEB_default_site_server and
        // WEB_default_site_deployed_app_name as protocol + host + "/" + appName. No separator is
        // inserted after the protocol value.
        protocalServerAppName = protocal + appServerHost + "/" + appServerPort; //$NON-NLS-1$
        String id = getPartSiteID();
        // The view the dialog was opened from decides the report type: the details and component
        // views map to their own names, and any other view, or none, to RequirementView.
        if (id != null && id.equals(ID_VIEW_DETAILS))
        {
            requestFrom = DetailView;
        }
        else if (id != null && id.equals(ID_VIEW_COMPONENT_VIEW))
        {
            requestFrom = TCComponentView;
        }
        else
        {
            requestFrom = RequirementView;
        }
        return Status.OK_STATUS;
    }

    private void executeUIURLButtonOperation()
    {
        // Builds the report URL from the values the job collected plus the current widget state,
        // and copies it to the system clipboard.
        String urlLink = null;

        String specTemplate = null;
        if (specTemplateCombo.getSelectionIndex() > -1)
        {
            specTemplate = specTemplateCombo.getItem(specTemplateCombo.getSelectionIndex());
        }
        else
        {
            specTemplate = "";
        }
        String outputType = null;

        /* determine output type - static/live/markup */

        if (staticRadio.getSelection())
        {
            outputType = "Static";
        }
        else if (liveRadio.getSelection())
        {
            if (workOfflineMode.getSelection())
            {
                outputType = "StructureWithContents";
            }
            else
            {
                outputType = "WordLive";
            }
        }
        else if (markupRadio.getSelection())
        {
            outputType = "LiveMarkup";
        }

        // FN is appended to whichever mode was chosen; for example, live with offline and FN gives
        // StructureWithContentsFN.
        if (this.exportUsingFN.getSelection())
        {
            outputType = outputType + "FN";
        }

        String reportType = "BOMReport";

        // Item reports come from the details and component views; everything else is a BOM report,
        // which also carries the revision rule uid.
        if (requestFrom.equals(TCComponentView) || requestFrom.equals(DetailView))
        {
            reportType = "ItemReport";
        }

        // generate output in word format
        String reportFormat = "&TcReportFormat=WordReport";

        String revruleID = null;
        // This identity comparison and the next one hold whenever reportType still refers to the
        // same interned BOMReport literal it was initialized with.
        if (reportType == "BOMReport")
        {
            revruleID = getRevRuleID();
        }

        if (reportType == "BOMReport")
        {
            // Only the template name is URL-encoded; the uid, mode and rule values are appended as
            // they are. With no spec template selected, TcTemplateName is sent empty.
            urlLink = protocalServerAppName + "/webclient?TC_file=rm/rmreport.html&TcObjectId=" + uIDString + reportFormat + "&TcReportType=" + reportType + "&TcExportMode=" + outputType
                    + "&TcTemplateName=" + encodeUrlValue(specTemplate) + "&TcRevRuleID=" + revruleID;
        }
        else
        {
            urlLink = protocalServerAppName + "/webclient?TC_file=rm/rmreport.html&TcObjectId=" + uIDString + reportFormat + "&TcReportType=" + reportType + "&TcExportMode=" + outputType
                    + "&TcTemplateName=" + encodeUrlValue(specTemplate);
        }

        // Replaces the system clipboard contents with the URL and then confirms with a message
        // box.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(urlLink), null);
        MessageBox.post(AIFUtility.getActiveDesktop(), reg.getString("copyURL.MESSAGE"), reg.getString("copyURL.TITLE"), 2, "ExportToWordCopyURL");

    }

    /**
     * URLEncoder applies form encoding, which turns spaces into plus signs; replacing those with
     * %20 keeps spaces for decoders that do not read a plus as a space. Example: "My Spec+1"
     * becomes "My%20Spec%2B1". A literal plus is first encoded as %2B, so the replace leaves it
     * alone. Java platforms must support UTF-8, so the fallback returns the raw value only if
     * encoding somehow fails.
     */
    private static String encodeUrlValue(String value)
    {
        try
        {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        }
        catch (UnsupportedEncodingException e)
        {
            return value;
        }
    }
}
