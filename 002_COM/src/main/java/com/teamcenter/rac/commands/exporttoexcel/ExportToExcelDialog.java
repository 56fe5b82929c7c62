/*
 * Builds a dialog that lets the user export components to a spreadsheet as a static sheet, live,
 * live in bulk mode or for offline work, and can also copy a web report URL for one object to the
 * clipboard. createDialogWindow reads preferences, builds the panels picked by the requestFrom
 * string, and finds the export source: the active workbench part, the application panel or the
 * selection mediator. It then fetches the server's template names in a background job and fills
 * the combo on the display thread before showing the panels. On OK, okPressed applies the checkout
 * rules, okButtonAction gathers column names in a job, and executeUIOkButtonOperation builds an
 * ExportToExcelOperation, queues it on the session and closes. Widget handlers share state through
 * fields such as isExportVisibleColumns, user_selected_objects and the two checkout flags, so what
 * is exported depends on which controls the user touched.
 */
package com.teamcenter.rac.commands.exporttoexcel;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.LegacyHandlerMediator;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.AbstractExportDialog;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.officeliveservices.ExcelExportOption;
import com.teamcenter.rac.officeliveservices.InterfaceExcelExportable;
import com.teamcenter.rac.officeliveservices.InterfaceExcelExportablePackByView;
import com.teamcenter.rac.officeliveservices.PackingInfo;
import com.teamcenter.rac.services.ISelectionMediatorService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.importexport.FileImportExportService;
import com.teamcenter.services.rac.importexport._2008_06.FileImportExport;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Collects export choices and hands them to an ExportToExcelOperation; as an operation listener it
 * closes itself when endOperation is called.
 */
public class ExportToExcelDialog extends AbstractExportDialog implements InterfaceAIFOperationListener
{
    private static final Logger logger = Logger.getLogger(ExportToExcelDialog.class);
    
    /**
     * True to export the user's selection, false for everything in the view. getExportedTargets
     * and getPackingInfos refresh it from the object-selection buttons when those exist; with
     * neither button it keeps its last value, which starts false, so the all-in-view sets are
     * used.
     */
    private boolean user_selected_objects = false;
    
    /**
     * Output codes passed to ExportToExcelOperation; executeUIOkButtonOperation assigns the
     * matching literals 1 to 4 from whichever output button is selected.
     */
    protected static final short EXPORT_STATIC = 1;
    protected static final short EXPORT_LIVE = 2;
    protected static final short EXPORT_WORK_OFFLINE = 3;
    protected static final short EXPORT_LIVE_BULKMODE = 4;
    /**
     * Stays 0 until executeUIOkButtonOperation finds a selected output button, and keeps its
     * previous value when none is selected.
     */
    private short exportOption = 0;
    
    private AbstractAIFUIApplication application;
    protected TCSession session = null;
    
    /**
     * Selected components. Set by the constructors, then replaced in initializeDialog with the
     * export source's user-selected set; the copy-URL logic reads only the first element and
     * requires exactly one.
     */
    InterfaceAIFComponent[] targets = null;
    /**
     * Everything the export source shows, used when the all-objects choice is made.
     */
    private InterfaceAIFComponent[] allTargets = null;
    
    /**
     * Pack-by-view groups for the selection and for the whole view; filled only when the export
     * source implements InterfaceExcelExportablePackByView.
     */
    PackingInfo[] packingTargets;
    PackingInfo[] allPackingTargets = null ;
    
    private AbstractAIFOperation exportOp;
    
    private Button urlButton = null;
    private Registry r;
    
    /**
     * Sorted template names from the server; null until executeServerOperation receives a non-null
     * list.
     */
    protected List excelTempalteList = null;
    protected Button useAllObjectsBtn = null;
    protected Button useExcelLiveBtn = null;
    protected Group contentSelectionGroup = null;
    protected Group obejctSelectionGroup = null;
    protected Group liveGroup = null;
    protected Button useSelectedObjectsBtn = null;
    
    protected Combo excelTemplateCombo = null;
    
    protected Button outputSpreadsheetBtn = null;
    protected Button workOfflineBtn = null;
    
    protected Button useExcelLiveBulkModeBtn = null;
    private Button checkOutObjModeBtn = null;
    
    /**
     * Export source found by initializeDialog; while it is null, getExportedTargets falls back to
     * the selection mediator and getTemplateId returns null for TCComponentView.
     */
    protected InterfaceExcelExportable excelSupport;
    protected InterfaceExcelExportablePackByView excelPackingSupport;
    
    /**
     * Names the calling view. Most branches compare it against fixed strings such as DetailView,
     * StructureTCApp and TCComponentView; an unmatched value gets none of the panels built by
     * initializeDialog.
     */
    protected String requestFrom = "";
    /**
     * Read once by createDialogWindow; when true it hides both the work-offline option and the
     * visible-columns choice.
     */
    protected boolean fromDataPanel = false;
    
    /**
     * When true, setupLivePanel skips the work-offline button, so workOfflineBtn stays null.
     */
    protected boolean hideWorkOffLine = false;
    /**
     * When true, the template group shows only a label and an enabled combo, and getTemplateId
     * returns the combo text for the matching views.
     */
    protected boolean hideAllVisibleColumns = false;
    
    /**
     * Values captured at OK time for the operation; exportTargets is also written by
     * checkByPassDataIntegrity during setup.
     */
    private String[] exportColumnProperties = null;
    private InterfaceAIFComponent[] exportTargets = null;
    private String templateId = null;
    private Shell parentShell = null;
    
    protected Composite mainComposite = null;
    
    private Label useExcelTemplateLabel = null;
    protected Button useVisibleColumnBtn = null;
    protected Button useExcelTemplateBtn = null;
    
    /**
     * Filled by executeServerURLButtonOperation in the background and read by
     * executeUIURLButtonOperation on the display thread to build the URL.
     */
    private String protocalServerAppName = null;
    private String uIDString = null;
    
    /**
     * Taken from the Show_Checkout_option preference; only when true do the live and bulk handlers
     * enable the checkout control.
     */
    private boolean isEnableCheckout= false;
    /**
     * Mirrors the visible-columns button; it starts true, so dialogs without that button export
     * the displayed columns.
     */
    private boolean isExportVisibleColumns = true;
    /**
     * Decided in okPressed; chooses between the component-array and packing-group forms of the
     * export operation.
     */
    private boolean isPackingObjectsMode = false;
    private boolean hasPackingObjects = false;
    
    /**
     * Checkout flags set in initializeDialog. While both are false, choosing a live mode
     * preselects checkout. okPressed can set the implicit flag to true, and nothing sets it back;
     * it clears the bypass flag unless a live mode is chosen without checkout.
     */
    private boolean  m_BypassDataIntegrity= false;
    private boolean m_ImplicitCheckoutPref= false;
    
    /**
     * Takes the session from the first target, so a non-null targets array must hold at least one
     * element; the application is looked up only when a shell is given.
     */
    public ExportToExcelDialog(Shell shell, InterfaceAIFComponent[] targets, String requestFrom)
    {
        super(shell, 0x870);
        this.parentShell = shell;
        this.targets = targets;
        this.requestFrom = requestFrom;
        
        if (this.targets != null) 
        {
            session = ((TCSession)this.targets[0].getSession());
        }
        if (this.parentShell != null) 
        {
            this.application = AIFUtility.getCurrentApplication();
        }
    }
    
    /**
     * Hides the visible-columns choice when called from StructureTCApp under a
     * LegacyHandlerMediator. Targets come from the current application and stay null when there is
     * none.
     */
    public ExportToExcelDialog(Shell shell, TCComponentBOMWindow bomWindow, TCSession session, String requestFrom)
    {
        super(shell, 0x870);
        this.parentShell = shell;
        this.session = session;
        this.requestFrom = requestFrom;
        
        this.application = AIFUtility.getCurrentApplication();
        if (this.application != null) 
        {
            if (this.requestFrom.equals("StructureTCApp") && this.application instanceof LegacyHandlerMediator) 
            {
                hideAllVisibleColumns = true;
            }
            this.targets = this.application.getTargetComponents();
        }
    }
    
    /**
     * Like the other window constructor, but hides the work-offline option when the current
     * application's id equals the MPP application id string.
     */
    public ExportToExcelDialog(Shell shell, TCComponentBOMWindow bomWindow, TCSession session, String requestFrom, boolean supporLive)
    {
        super(shell, 0x870);
        this.parentShell = shell;
        this.session = session;
        this.requestFrom = requestFrom;
        
        this.application = AIFUtility.getCurrentApplication();
        if (this.application != null) 
        {
            if (this.application.getApplicationId().equals("com.teamcenter.rac.cme.mpp.MPPApplication")) 
            {
                this.hideWorkOffLine = true;
            }
            this.targets = this.application.getTargetComponents();
        }
    }
    
    /**
     * Needs a non-null session here, because the preference service is read before
     * executeServerOperation's session fallback runs. The main composite starts hidden and is
     * revealed only by executeUIOperation. fromDataPanel must be applied before initializeDialog
     * builds the panels.
     */
    protected void createDialogWindow(Composite parent)
    {
        super.createDialogWindow(parent);
        this.r = Registry.getRegistry(this);
        
        TCPreferenceService tcPreferenceService = this.session.getPreferenceService();
        
        if ( tcPreferenceService !=null )
        {
            // Boolean.valueOf yields true only for the text true, in any case; a missing value
            // gives false.
            this.isEnableCheckout = Boolean.valueOf(tcPreferenceService.getStringValue("Show_Checkout_option")).booleanValue();
        }
       
        
        this. mainComposite = new Composite(parent, 0);
        GridLayout mainLayout = new GridLayout();
        mainLayout.numColumns = 1;
        this.mainComposite.setLayout(mainLayout);
        this.mainComposite.setVisible(false);
        
        if (this.fromDataPanel) 
        {
            this.hideWorkOffLine = true;
            this.hideAllVisibleColumns = true;
        }
        
        // Must run before the template job so that excelTemplateCombo and contentSelectionGroup
        // exist when executeUIOperation fills them.
        initializeDialog();

        executeSvrOpAndUpdateUI();
        
        this.mainComposite.layout();
        getShell().setText(this.r.getString("exportToExcel"));
    }
    
    /**
     * Runs the template fetch off the UI thread and then, unless it returned CANCEL_STATUS, runs
     * executeUIOperation on the display thread, since SWT widgets may only be touched there. The
     * identity check works because executeServerOperation returns the Status.CANCEL_STATUS
     * constant itself.
     */
    protected void executeSvrOpAndUpdateUI()
    {
        Job job = new Job("")
        {
            protected IStatus run(IProgressMonitor monitor)
            {
                return ExportToExcelDialog.this.executeServerOperation(monitor);
            }          
        };
        job.addJobChangeListener(new JobChangeAdapter()
        {
            public void done(IJobChangeEvent JobChangeEvent)
            {
                IStatus status = JobChangeEvent.getResult();
                if (status == Status.CANCEL_STATUS) {
                    return;
                }
                Display.getDefault().asyncExec(new Runnable()
                {
                    public void run()
                    {
                        ExportToExcelDialog.this.executeUIOperation();
                    }
                });
            }
        });
        job.schedule();
    }
    
    /**
     * Falls back to the session service when no session was given. A failure of that lookup or of
     * the template request ends the job with CANCEL_STATUS, so executeUIOperation never runs and
     * the panels stay hidden.
     */
    protected IStatus executeServerOperation(IProgressMonitor monitor)
    {
        if (this.session == null)
        {
            try
            {
                this.session = ((TCSession)Activator.getDefault().getSessionService().getSession(TCSession.class.getName()));
            }
            catch (Exception exception)
            {
                logger.error("Error in getting TCSession : " + exception.getLocalizedMessage(), exception);
                return Status.CANCEL_STATUS;
            }
        }
        FileImportExportService service = FileImportExportService.getService(this.session);
        FileImportExport.ExportTemplateInput inputObj = new FileImportExport.ExportTemplateInput();
        inputObj.getExcelTemplates = true;
        FileImportExport.GetExportTemplateResponse response = new FileImportExport.GetExportTemplateResponse();
        response = null;
        try
        {
            response = service.getExportTemplates(inputObj);
        }
        catch (Exception exception)
        {
            MessageBox.post(exception);
            return Status.CANCEL_STATUS;
        }
        String stfTemplateList[] = null;
        stfTemplateList = null;
        
        if (response != null) 
        {
            stfTemplateList = response.excelTemplates;
            if (stfTemplateList != null)
            {
                // Sorts the names in the default locale's order. Arrays.asList wraps the response
                // array, so the sort reorders that array in place.
                Collator stringCollator = Collator.getInstance(Locale.getDefault());
                stringCollator.setStrength(0);
                
                this.excelTempalteList = Arrays.asList(stfTemplateList);
                Collections.sort(this.excelTempalteList, stringCollator);
            }
        }
        return Status.OK_STATUS;
    }
    
    /**
     * Adds the names in sorted order and selects the first, so a non-empty list always leaves a
     * template chosen; with no names the combo stays empty and its text is empty. The combo exists
     * only when createContentSelectionPanel made it inside contentSelectionGroup, so that group is
     * also non-null.
     */
    protected void executeUIOperation()
    {
        if ((this.excelTemplateCombo != null) && (!this.excelTemplateCombo.isDisposed()))
        {
            if ((this.excelTempalteList != null) && (this.excelTempalteList.size() > 0))
            {
                Iterator<String> iter = this.excelTempalteList.iterator();
                while (iter.hasNext()) 
                {
                    String curTemplate = iter.next();
                    this.excelTemplateCombo.add(curTemplate);
                }
                this.excelTemplateCombo.select(0);
            }
            GridData combGridData = new GridData();
            combGridData.widthHint = 220;
            this.excelTemplateCombo.setLayoutData(combGridData);
            
            this.contentSelectionGroup.layout();
        }
        // The panels are revealed last, after the combo has been filled.
        if ((this.mainComposite != null) && (!this.mainComposite.isDisposed()))
        {
            this.mainComposite.setVisible(true);
        }
    }
    /**
     * Keeps the panel both as the pack-by-view source and as a plain InterfaceExcelExportable, so
     * it must implement both or the cast throws. Fills the selected and all-in-view sets in both
     * forms and sets hasPackingObjects, which okPressed uses to choose packing mode.
     */
    private void initializeExcelExportablePackByView(InterfaceExcelExportablePackByView panel)
    {
        if(panel != null)
        {
            this.excelPackingSupport = panel;
            this.packingTargets = this.excelPackingSupport.getComponentsToExportForPackByView(ExcelExportOption.UserSelected);
            this.allPackingTargets = this.excelPackingSupport.getComponentsToExportForPackByView(ExcelExportOption.AllinView);
            
            this.excelSupport =  ((InterfaceExcelExportable)panel);
            this.targets = this.excelSupport.getComponentsToExport(ExcelExportOption.UserSelected);
            this.allTargets = this.excelSupport.getComponentsToExport(ExcelExportOption.AllinView);
            hasPackingObjects = true;
        }
    }

    /**
     * The checkout flags are computed before the export source is found, so
     * checkByPassDataIntegrity sees excelSupport as it stood before this call and, when it is
     * null, takes targets from the selection mediator. Detail-style views get object selection,
     * template and output groups in that order; StructureTCApp and TCComponentView get output
     * first, then template.
     */
    private void initializeDialog()
    {
        this.application = AIFUtility.getCurrentApplication();
        this.m_BypassDataIntegrity = checkByPassDataIntegrity();
        this.m_ImplicitCheckoutPref = checkImplicitCheckoutPref();
        
        if ((this.requestFrom.equals("DetailView")) || (this.requestFrom.equals("CPDView")) || (this.requestFrom.equals("ProcessHistoryView")) || (this.requestFrom.equals("PCAView")) ||  (this.requestFrom.equals("SearchResultView")) )
        {
            setupObjectSelectionPanel();
            setupContentSelectionPanel();
            setupLivePanel();
        }
        else if ((this.requestFrom.equals("StructureTCApp")) || (this.requestFrom.equals("TCComponentView")))
        {
            setupLivePanel();
            setupContentSelectionPanel();
        }
        // Prefers the desktop's window and falls back to the workbench's active window when that
        // is null.
        IWorkbenchWindow iworkBenchWin = AIFUtility.getActiveDesktop().getDesktopWindow();
        if (iworkBenchWin == null) 
        {
            iworkBenchWin = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        }
        IWorkbenchPart part = iworkBenchWin.getActivePage().getActivePart();
        JPanel panel = null;
        // Sources are tried in priority order: active part as pack-by-view, active part as
        // exportable, application panel as pack-by-view, application panel as exportable, and
        // finally the selection mediator, whose selection serves as both the selected and the all
        // set.
        if (part instanceof InterfaceExcelExportablePackByView) 
        {
            initializeExcelExportablePackByView((InterfaceExcelExportablePackByView) part);
        }
        else if (part instanceof InterfaceExcelExportable)
        {
            this.excelSupport = ((InterfaceExcelExportable)part);
            this.targets = this.excelSupport.getComponentsToExport(ExcelExportOption.UserSelected);
            this.allTargets = this.excelSupport.getComponentsToExport(ExcelExportOption.AllinView);
        }
        else 
        {
            if (this.application != null) 
            {
                panel = this.application.getApplicationPanel();
            }
            if ((panel != null) && ((panel instanceof InterfaceExcelExportablePackByView))) 
            {
                initializeExcelExportablePackByView((InterfaceExcelExportablePackByView)panel);
            }
            else if ((panel != null) && ((panel instanceof InterfaceExcelExportable)))
            {
                this.excelSupport = ((InterfaceExcelExportable) panel);
                this.targets = this.excelSupport.getComponentsToExport(ExcelExportOption.UserSelected);
                this.allTargets = this.excelSupport.getComponentsToExport(ExcelExportOption.AllinView);
            }
            else
            {
                ISelectionMediatorService mediator = OSGIUtil.getService(Activator.getDefault(), ISelectionMediatorService.class);
                
                this.targets = mediator.getTargetComponents();
                this.allTargets = mediator.getTargetComponents();
            }
        }
    }
    
    /**
     * Adds the selected-or-all choice with selected preselected. Choosing selected re-evaluates
     * the copy-URL button; choosing all always disables it.
     */
    protected void setupObjectSelectionPanel()
    {
        this.obejctSelectionGroup = new Group(this.mainComposite, 4);
        this.obejctSelectionGroup.setText(this.r.getString("objectSelection"));
        GridLayout groupLayout = new GridLayout();
        groupLayout.numColumns = 1;
        groupLayout.horizontalSpacing = 10;
        groupLayout.verticalSpacing = 10;
        groupLayout.marginHeight = 10;
        groupLayout.marginWidth = 10;
        
        GridData groupData = new GridData();
        groupData.horizontalSpan = 1;
        groupData.horizontalAlignment = 4;
        groupData.grabExcessHorizontalSpace = true;
        groupData.widthHint = 400;
        
        this.obejctSelectionGroup.setLayout(groupLayout);
        this.obejctSelectionGroup.setLayoutData(groupData);
        
        this.useSelectedObjectsBtn = new Button(this.obejctSelectionGroup, 16);
        this.useSelectedObjectsBtn.setText(this.r.getString("exportSelected"));
        
        this.useSelectedObjectsBtn.setSelection(true);
        this.useSelectedObjectsBtn.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent event)
            {
                ExportToExcelDialog.this.enableCopyURLButton();
            }
        });
        this.useAllObjectsBtn = new Button(this.obejctSelectionGroup, 16);
        this.useAllObjectsBtn.setText(this.r.getString("exportAll"));
        this.useAllObjectsBtn.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent event)
            {
                ExportToExcelDialog.this.disableCopyURLButton();
            }
        });
        this.obejctSelectionGroup.layout();
    }
    
    /**
     * Builds the output choices: static preselected, live, live bulk, optional work offline, then
     * a checkout control that starts disabled. The live handlers use checkOutObjModeBtn, which is
     * created further down; they only run on user events, after this method has finished.
     */
    protected void setupLivePanel()
    {
        this.liveGroup = new Group(this.mainComposite, 4);
        this.liveGroup.setText(this.r.getString("exportOutput"));
        GridLayout groupLayout = new GridLayout(1, false);
    
        groupLayout.horizontalSpacing = 10;
        groupLayout.verticalSpacing = 10;
        groupLayout.marginHeight = 10;
        groupLayout.marginWidth = 10;
        
        GridData groupData = new GridData();
        groupData.horizontalSpan = 1;
        groupData.horizontalAlignment = 4;
        groupData.grabExcessHorizontalSpace = true;
        groupData.widthHint = 400;
        
        this.liveGroup.setLayout(groupLayout);
        this.liveGroup.setLayoutData(groupData);
        
        this.outputSpreadsheetBtn = new Button(this.liveGroup, 16);
        this.outputSpreadsheetBtn.setText(this.r.getString("exportStatic"));
        this.outputSpreadsheetBtn.setSelection(true);
        this.outputSpreadsheetBtn.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent event)
            {
                // Static output disables checkout before enableCopyURLButton runs, so a box left
                // ticked no longer blocks the URL, because that method only counts an enabled
                // tick.
                if (ExportToExcelDialog.this.outputSpreadsheetBtn.getSelection())
                {
                    ExportToExcelDialog.this.disableCheckoutButton();
                    ExportToExcelDialog.this.enableCopyURLButton();
                }   
            }
        });
        this.useExcelLiveBtn = new Button(this.liveGroup, 16);
        this.useExcelLiveBtn.setText(this.r.getString("exportLive"));
        this.useExcelLiveBtn.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent event)
            {
                // When live is chosen and the preference allows checkout, the control is enabled
                // and ticked by default unless bypass or implicit checkout applies.
                // enableCopyURLButton then runs, so a default tick disables the URL button.
                // Whenever this handler fires with live not chosen, the tick is cleared.
                if (ExportToExcelDialog.this.useExcelLiveBtn.getSelection())
                {
                    if ( ExportToExcelDialog.this.isEnableCheckout )
                     {
                        enableCheckoutButton();
                        if( !ExportToExcelDialog.this.m_BypassDataIntegrity && !ExportToExcelDialog.this.m_ImplicitCheckoutPref )
                            ExportToExcelDialog.this.checkOutObjModeBtn.setSelection(true);
                     }
                    ExportToExcelDialog.this.enableCopyURLButton();
                    
                }    
                else
                {
                    ExportToExcelDialog.this.checkOutObjModeBtn.setSelection(false);
                }
            }
        });
        this.useExcelLiveBulkModeBtn = new Button(this.liveGroup, 16);
        this.useExcelLiveBulkModeBtn.setText(this.r.getString("exportLivebulkmode"));
        this.useExcelLiveBulkModeBtn.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent event)
            {
                // Same rules as the live handler, applied to bulk mode.
                if (ExportToExcelDialog.this.useExcelLiveBulkModeBtn.getSelection())
                {
                    if ( ExportToExcelDialog.this.isEnableCheckout )
                    {
                       enableCheckoutButton();
                       if( !ExportToExcelDialog.this.m_BypassDataIntegrity && !ExportToExcelDialog.this.m_ImplicitCheckoutPref )
                           ExportToExcelDialog.this.checkOutObjModeBtn.setSelection(true);
                    }
                   ExportToExcelDialog.this.enableCopyURLButton();
                   
                }
                else
                {
                    ExportToExcelDialog.this.checkOutObjModeBtn.setSelection(false);
                }    
            }
        });
        // Skipped when hideWorkOffLine is set, so every later use of workOfflineBtn checks for
        // null.
        if(!this.hideWorkOffLine)
        {
            this.workOfflineBtn = new Button(this.liveGroup, 16);
            this.workOfflineBtn.setText(this.r.getString("workOffline"));
            this.workOfflineBtn.addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent event)
                {
                    ExportToExcelDialog.this.disableCopyURLButton();
                    ExportToExcelDialog.this.disableCheckoutButton();
                }
            });
        }
        // A tick disables copy URL and clearing it re-evaluates the button; the control starts
        // disabled until a live mode is chosen.
        this.checkOutObjModeBtn = new Button(this.liveGroup,32);
        this.checkOutObjModeBtn.setText(this.r.getString("checkoutOption.TEXT"));
        disableCheckoutButton();
        this.checkOutObjModeBtn.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent event)
            {  
                if( ExportToExcelDialog.this.checkOutObjModeBtn.getSelection())
                    ExportToExcelDialog.this.disableCopyURLButton();
                else
                    ExportToExcelDialog.this.enableCopyURLButton();
            }
        });
        this.liveGroup.layout();
    }
    
    private void enableCheckoutButton()
    {
        this.checkOutObjModeBtn.setEnabled(true);
    }
    private void disableCheckoutButton()
    {
        this.checkOutObjModeBtn.setEnabled(false);
    }
    /**
     * Handlers are attached only to the buttons that createContentSelectionPanel actually made.
     */
    protected void setupContentSelectionPanel()
    {
        createContentSelectionPanel();

        addControlListners();
    }
    
    /**
     * The controls depend on requestFrom. Detail-style views and StructureTCApp get a
     * visible-columns button, a template button and a disabled combo, or only a label and an
     * enabled combo when visible columns are hidden. TCComponentView gets a label and combo in two
     * columns. Any other caller gets an empty group and no combo.
     */
    protected void createContentSelectionPanel()
    {
        this.contentSelectionGroup = new Group(this.mainComposite, 4);
        this.contentSelectionGroup.setText(this.r.getString("outputTemplate"));
        GridLayout groupLayout = new GridLayout();
        groupLayout.numColumns = 1;
        groupLayout.horizontalSpacing = 10;
        groupLayout.verticalSpacing = 10;
        groupLayout.marginHeight = 10;
        groupLayout.marginWidth = 10;
        GridData groupData = new GridData();
        groupData.horizontalSpan = 1;
        groupData.horizontalAlignment = 4;
        groupData.grabExcessHorizontalSpace = true;
        groupData.widthHint = 400;
        this.contentSelectionGroup.setLayout(groupLayout);
        this.contentSelectionGroup.setLayoutData(groupData);
        if ((!this.requestFrom.equals("DetailView")) && (!this.requestFrom.equals("StructureTCApp")) && (!this.requestFrom.equals("CPDView")) && (!this.requestFrom.equals("PCAView")) && (!this.requestFrom.equals("ProcessHistoryView")) &&  (!this.requestFrom.equals("SearchResultView"))) 
        {
            if (this.requestFrom.equals("TCComponentView"))
            {
                // The layout object is already set on the group, so raising the column count here
                // still applies at the layout call below.
                groupLayout.numColumns = 2;
                this.useExcelTemplateLabel = new Label(this.contentSelectionGroup, 0);
                this.useExcelTemplateLabel.setText(this.r.getString("useExcelTemplate"));
                this.excelTemplateCombo = new Combo(this.contentSelectionGroup, 8);
            }
        } 
        else
        {
            if (!this.hideAllVisibleColumns)
            {
                this.useVisibleColumnBtn = new Button(this.contentSelectionGroup, 16);
                this.useVisibleColumnBtn.setText(this.r.getString("exportVisibleColumns"));
                this.useVisibleColumnBtn.setSelection(true);
                
                this.useExcelTemplateBtn = new Button(this.contentSelectionGroup, 16);
                this.useExcelTemplateBtn.setText(this.r.getString("useExcelTemplate"));
                this.excelTemplateCombo = new Combo(this.contentSelectionGroup, 8);
                this.excelTemplateCombo.setEnabled(false);
            }
            else
            {
                this.useExcelTemplateLabel = new Label(this.contentSelectionGroup, 0);
                this.useExcelTemplateLabel.setText(this.r.getString("useExcelTemplate"));
                this.excelTemplateCombo = new Combo(this.contentSelectionGroup, 8);
            }
        }
        this.contentSelectionGroup.layout();
    }
    
    /**
     * Each handler runs only if its button exists. Between them, these handlers keep the combo,
     * the URL button and isExportVisibleColumns in line with the template choice.
     */
    protected void addControlListners()
    {
        if (this.useExcelTemplateBtn != null)
        {
            this.useExcelTemplateBtn.addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent event)
                {
                    // Choosing a template enables the combo and re-evaluates the URL button.
                    ExportToExcelDialog.this.excelTemplateCombo.setEnabled(true);
                    ExportToExcelDialog.this.enableCopyURLButton();
                }
            });
        }
        if (this.useVisibleColumnBtn != null)
        {
            this.useVisibleColumnBtn.addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent event)
                {
                    // isExportVisibleColumns follows the button's state each time its handler
                    // fires; every firing also disables the combo and the URL button.
                    ExportToExcelDialog.this.isExportVisibleColumns = true;
                    if (ExportToExcelDialog.this.useVisibleColumnBtn.getSelection() == false) 
                    {
                        ExportToExcelDialog.this.isExportVisibleColumns = false;
                    }
                    ExportToExcelDialog.this.disableCopyURLButton();
                    ExportToExcelDialog.this.excelTemplateCombo.setEnabled(false);
                }
            });
        }
    }

    protected Control createButtonBar(Composite parent)
    {
        Control control = super.createButtonBar(parent);
        control.setLayoutData(new GridData(64));
        return control;
    }
    
    /**
     * Three columns hold copy URL plus the base class's OK and Cancel buttons. Reads r, which only
     * createDialogWindow sets.
     */
    protected void createButtonsForButtonBar(Composite parent)
    {
        GridLayout buttonLayout = new GridLayout();
        buttonLayout.numColumns = 3;
        parent.setLayout(buttonLayout);
        
        this.urlButton = new Button(parent, 8);
        this.urlButton.setText("&" + this.r.getString("copyURL"));
        this.urlButton.setToolTipText(this.r.getString("copyURL.TOOLTIP"));
        
        // Disabling first matters: enableCopyURLButton changes the button only when there is
        // exactly one target, so with zero or several targets it stays disabled.
        disableCopyURLButton();
        this.urlButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent event)
            {
                ExportToExcelDialog.this.urlButtonAction();
            }
        });
        enableCopyURLButton();
        super.createButtonsForButtonBar(parent);
        // Buttons 0 and 1 are the base class's OK and Cancel; a leading ampersand gives each label
        // a mnemonic.
        getButton(0).setText("&" + IDialogConstants.OK_LABEL);
        getButton(1).setText("&" + IDialogConstants.CANCEL_LABEL);
    }
    
    /**
     * Chooses packing mode and may block the export before any background work starts. The live
     * and bulk buttons are read without null checks, so the output panel must exist.
     */
    protected void okPressed()
    {
        // Packing mode needs a pack-by-view source and the visible-columns choice; choosing a
        // template turns it off.
        this.isPackingObjectsMode =  (this.isExportVisibleColumns) && (this.hasPackingObjects) ;     
        boolean preventCheckout = this.useExcelLiveBulkModeBtn.getSelection() || this.useExcelLiveBtn.getSelection();
        boolean isCheckoutableObject = false;
        InterfaceAIFComponent[] ExportedTarget = null;
        if(!this.isPackingObjectsMode )
        {
            this.exportTargets = getExportedTargets();
            ExportedTarget = this.exportTargets;
            if(this.exportTargets != null)
            {
                if( this.m_ImplicitCheckoutPref == false)
                {
                    // checkHasRequirements is false only when every target is a BOM line that is
                    // not a requirement line. Example: two plain BOM lines give false, so the
                    // implicit flag becomes true and the check below is skipped; one item revision
                    // gives true, so the flag stays false.
                    this.m_ImplicitCheckoutPref = !checkHasRequirements(this.exportTargets);
                }
            }
        }
        else
        {
            ExportedTarget = getAllPackingObjects();
        }
        // The check runs only for live or bulk output without a checkout tick. If isExportable
        // rejects the set, an error box is shown and the method returns, leaving the dialog open.
        if( preventCheckout && !this.checkOutObjModeBtn.getSelection() )
        {
            if( this.m_ImplicitCheckoutPref == false && ExportedTarget != null)
            {
                isCheckoutableObject = isExportable(ExportedTarget,ExportedTarget.length,session);
                if(!isCheckoutableObject)
                {
                    MessageBox messageBox = new MessageBox(this.r.getString("BlockExportError"), this.r.getString("CheckOutError"), 1);
                    messageBox.setModal(true);
                    messageBox.setVisible(true);
                    return;
                }
            }
        }
        else
        {
            // Any other choice clears the bypass flag before it is passed to the operation.
            this.m_BypassDataIntegrity = false;
        }
        okButtonAction();
    }
    
    /**
     * Runs executeServerOkButtonOperation in a job, then executeUIOkButtonOperation on the display
     * thread unless the job returned CANCEL_STATUS, which executeServerOkButtonOperation never
     * returns.
     */
    protected void okButtonAction()
    {
        Job job = new Job("")
        {
            protected IStatus run(IProgressMonitor monitor)
            {
                return ExportToExcelDialog.this.executeServerOkButtonOperation(monitor);
            }
        };
        job.addJobChangeListener(new JobChangeAdapter()
        {
            public void done(IJobChangeEvent JobChangeEvent)
            {
                IStatus status = JobChangeEvent.getResult();
                if (status == Status.CANCEL_STATUS) {
                    return;
                }
                Display.getDefault().asyncExec(new Runnable()
                {
                    public void run()
                    {
                        ExportToExcelDialog.this.executeUIOkButtonOperation();
                    }
                });
            }
        });
        job.schedule();
    }
    
    /**
     * Column names are fetched only when visible columns are exported; otherwise
     * exportColumnProperties keeps its prior value, null unless an earlier OK set it.
     */
    private IStatus executeServerOkButtonOperation(IProgressMonitor monitor)
    {
        if (this.isExportVisibleColumns) {
            this.exportColumnProperties = getColumnProperties();
        }
        return Status.OK_STATUS;
    }
    
    private void executeUIOkButtonOperation()
    {
        // The first selected button in the order static, live, offline, bulk decides the code;
        // missing buttons are skipped by the null checks.
        if ((this.outputSpreadsheetBtn != null) && (this.outputSpreadsheetBtn.getSelection()))
        {
            this.exportOption = 1;
        }
        else if ((this.useExcelLiveBtn != null) && (this.useExcelLiveBtn.getSelection()))
        {
            this.exportOption = 2;
        }
        else if ((this.workOfflineBtn != null) && (this.workOfflineBtn.getSelection()))
        {
            this.exportOption = 3;
        }
        else if ((this.useExcelLiveBulkModeBtn != null) && (this.useExcelLiveBulkModeBtn.getSelection()))
        {
            this.exportOption = 4;
        }
        if(!this.isPackingObjectsMode )
        {
            // Targets are read again rather than reusing okPressed's result, so the
            // object-selection buttons as they stand now decide.
            this.templateId = getTemplateId();
            this.exportTargets = getExportedTargets();
            // A null or empty set posts a message and keeps the dialog open with nothing queued.
            if ((this.exportTargets == null) || (this.exportTargets.length == 0))
            {
                MessageBox.post(Display.getDefault().getActiveShell(), this.r.getString("exportToExcelObjectSelection.MESSAGE"), this.r.getString("exportObjectsNoSelection.TITLE"), 4);
                return;
            }
            
            // Checkout is requested only when the control is both ticked and enabled, so a tick
            // left while static output disabled it has no effect.
            this.exportOp = new ExportToExcelOperation(this.exportTargets, this.exportOption, this.exportColumnProperties, this.templateId, this.r.getString("exportStatusMsg"), this.checkOutObjModeBtn.getSelection() && this.checkOutObjModeBtn.isEnabled(),this.m_BypassDataIntegrity);
        }
        else if( this.isPackingObjectsMode )
        {
             PackingInfo packingInfo[] = getPackingInfos();
            // Packing exports pass the packing groups and no template id.
            this.exportOp = new ExportToExcelOperation( packingInfo, this.exportOption, this.exportColumnProperties, this.r.getString("exportStatusMsg"), this.checkOutObjModeBtn.getSelection() && this.checkOutObjModeBtn.isEnabled(),this.m_BypassDataIntegrity);
        }
        if (this.exportOp != null)
        {
            // The dialog closes right after queuing, without waiting for the operation.
            this.session.queueOperation(this.exportOp);
            close();
        }
    }
    
    /**
     * Returns the combo text only when a template is in use: for detail-style views and
     * StructureTCApp when the visible-columns button exists and is not selected, or whenever
     * visible columns are hidden; for TCComponentView only when an export source exists. Otherwise
     * it returns null, and always null without a combo; the text is empty when no templates were
     * loaded.
     */
    protected String getTemplateId()
    {
        String templateID = null;
        if (this.excelTemplateCombo == null) {
            return templateID;
        }
        if ((this.requestFrom.equals("DetailView")) || (this.requestFrom.equals("CPDView")) || (this.requestFrom.equals("PCAView")) || (this.requestFrom.equals("ProcessHistoryView"))  ||  (this.requestFrom.equals("SearchResultView")))
        {
             if (!this.hideAllVisibleColumns)
             {
                 if (this.useVisibleColumnBtn != null) 
                 {
                     if (this.useVisibleColumnBtn.getSelection() == false) 
                     {
                         templateID = this.excelTemplateCombo.getText();
                     }
                 }
             }
             else
             {
               templateID = this.excelTemplateCombo.getText();
             }
        }
        else if (this.requestFrom.equals("TCComponentView")) 
        {
            if (this.excelSupport != null) 
            {
                templateID = this.excelTemplateCombo.getText();
            }
        }
        else if (this.requestFrom.equals("StructureTCApp")) 
        {
            if (!this.hideAllVisibleColumns) 
            {
                if ((this.useVisibleColumnBtn != null) && (this.useVisibleColumnBtn.getSelection() == false)) {
                    templateID = this.excelTemplateCombo.getText();
                }
            }
            else 
            {
                templateID = this.excelTemplateCombo.getText();
            }
        }
        return templateID;
    }
    
    /**
     * Detail-style views use the source's selected or all set, or without a source the mediator's
     * current selection. StructureTCApp uses the source's selected set or the mediator.
     * TCComponentView uses the selected set only with a source, and any other caller gets null.
     */
    protected TCComponent[] getExportedTargets()
    {
        TCComponent[] exportedTargets = null;
        ISelectionMediatorService mediator = OSGIUtil.getService(Activator.getDefault(), ISelectionMediatorService.class);
        if ((this.requestFrom.equals("DetailView")) || (this.requestFrom.equals("CPDView")) 
                || (this.requestFrom.equals("PCAView")) || (this.requestFrom.equals("ProcessHistoryView"))  || (this.requestFrom.equals("SearchResultView")) )
        {
            if ((this.useSelectedObjectsBtn != null) && (this.useSelectedObjectsBtn.getSelection())) 
            {
               this.user_selected_objects = true;
            }
            else if ((this.useAllObjectsBtn != null) && (this.useAllObjectsBtn.getSelection())) 
            {
               this.user_selected_objects = false;
            }
            if (this.excelSupport != null)
            {
                if (this.user_selected_objects) 
                {
                    // An array cast succeeds only when the source created its array with
                    // TCComponent or a subtype as the element type; otherwise a ClassCastException
                    // is thrown.
                    exportedTargets = (TCComponent[])this.targets;
                }
                else 
                {
                    exportedTargets = (TCComponent[])this.allTargets;
                }
            }
            else
            {
                InterfaceAIFComponent[] exportedCompoent = mediator.getTargetComponents();
                if ((exportedCompoent != null) && (exportedCompoent.length > 0))
                {
                    // Copying element by element means only each element must be a TCComponent,
                    // not the array type; an empty selection leaves the result null.
                    int len = exportedCompoent.length;
                    exportedTargets = new TCComponent[len];
                    for (int i = 0; i < len; i++) {
                        exportedTargets[i] = ((TCComponent)exportedCompoent[i]);
                    }
                }
            }
        }
        else if (this.requestFrom.equals("StructureTCApp"))
        {
            if (this.excelSupport != null)
            {
                exportedTargets = (TCComponent[])this.targets;
            }
            else
            {
                InterfaceAIFComponent[] exportedCompoent = mediator.getTargetComponents();
                if ((exportedCompoent != null) && (exportedCompoent.length > 0))
                {
                    int len = exportedCompoent.length;
                    exportedTargets = new TCComponent[len];
                    for (int i = 0; i < len; i++) {
                        exportedTargets[i] = ((TCComponent)exportedCompoent[i]);
                    }
                }
            }
        }
        else if (this.requestFrom.equals("TCComponentView"))
        {
            if (this.excelSupport != null)
            {
                exportedTargets = (TCComponent[])this.targets;
            }
        }
        return exportedTargets;
    }
    
    /**
     * Only detail-style views and StructureTCApp get column names; TCComponentView and others
     * return null. Packing mode asks the pack-by-view source, otherwise the plain source supplies
     * its displayed names.
     */
    protected String[] getColumnProperties()
    {
        String[] colProperties = null;
        if ((this.requestFrom.equals("StructureTCApp")) || (this.requestFrom.equals("DetailView")) || (this.requestFrom.equals("CPDView"))
                || (this.requestFrom.equals("PCAView")) || (this.requestFrom.equals("ProcessHistoryView")) ||  (this.requestFrom.equals("SearchResultView")) )
        {
            if(this.isPackingObjectsMode && this.excelPackingSupport != null )
            {
                colProperties = this.excelPackingSupport.getPackingObjectsPropertyNames();
            }
            else if (this.excelSupport != null) 
            {
                colProperties = this.excelSupport.getDisplayedPropertyNames();
            }
        }
        return colProperties;
    }
    
    /**
     * Resolves the uid and server prefix in a job, then builds and copies the URL on the display
     * thread unless the job was cancelled.
     */
    private void urlButtonAction()
    {
        Job job = new Job("")
        {
            protected IStatus run(IProgressMonitor monitor)
            {
                return ExportToExcelDialog.this.executeServerURLButtonOperation(monitor);
            }
        };
        job.addJobChangeListener(new JobChangeAdapter()
        {
            public void done(IJobChangeEvent JobChangeEvent)
            {
                IStatus status = JobChangeEvent.getResult();
                if (status == Status.CANCEL_STATUS) {
                    return;
                }
                Display.getDefault().asyncExec(new Runnable()
                {
                    public void run()
                    {
                        ExportToExcelDialog.this.executeUIURLButtonOperation();
                    }
                });
            }
        });
        job.schedule();
    }
    
    /**
     * Uses the first target only. A target that is not a BOM line gives its own uid; a BOM line
     * gives the uid of the item that owns its underlying component, which must be a
     * TCComponentItemRevision for the cast to succeed. A server error is logged and cancels the
     * job, so nothing is copied; an empty targets array leaves the uid empty.
     */
    private IStatus executeServerURLButtonOperation(IProgressMonitor monitor) 
    {
        this.uIDString = "";
        if (this.targets.length != 0)
        {
            if ((this.targets[0] == null) || (!(this.targets[0] instanceof TCComponentBOMLine))) {
                this.uIDString = this.targets[0].getUid();
            }
            else 
            {
                TCComponentBOMLine bomline = (TCComponentBOMLine)this.targets[0];
                TCComponent tccomponent = null;
                try 
                {
                    tccomponent = bomline.getUnderlyingComponent();
                    TCComponentItemRevision irev = (TCComponentItemRevision)tccomponent;
                    
                    this.uIDString = irev.getItem().getUid();
                }
                catch (TCException e1)
                {
                    logger.error(e1.getLocalizedMessage(), e1);
                    return Status.CANCEL_STATUS;
                }  
            }
        }
        TCPreferenceService tcPreferenceService = this.session.getPreferenceService();
        String SITE_SERVER = tcPreferenceService.getStringValue("WEB_default_site_server");
        String SITE_DEPL_APP = tcPreferenceService.getStringValue("WEB_default_site_deployed_app_name");
        String PROTOCOL = tcPreferenceService.getStringValue("WEB_protocol");
        // The parts are joined with nothing between protocol and server, so any separator must be
        // part of the WEB_protocol value.
        this.protocalServerAppName = PROTOCOL + SITE_SERVER + "/" + SITE_DEPL_APP;
        
        return Status.OK_STATUS;
    }
    
    private void executeUIURLButtonOperation()
    {
        Object excelTemplateObject = null;
        // URLEncoder writes a space as a plus and a real plus as %2B, so replacing plus afterwards
        // turns only spaces into %20; a template named Bill of Parts becomes Bill%20of%20Parts.
        String excelTemplateName = URLEncoder.encode(this.excelTemplateCombo.getText(), StandardCharsets.UTF_8).replace("+", "%20");
        
        // Static is tested before bulk; any other choice, live included, gives Live.
        String outputMode = "Live";
        if (this.outputSpreadsheetBtn.getSelection()) 
        {
            outputMode = "Static";
        }
        else if (this.useExcelLiveBulkModeBtn.getSelection())
        {
            outputMode = "LiveBulk";
        }

        // Detail-style views and TCComponentView produce ItemReport; StructureTCApp and unmatched
        // callers keep BOMReport.
        String reportType = "BOMReport";
        if ((this.requestFrom.equals("TCComponentView")) || (this.requestFrom.equals("DetailView")) || (this.requestFrom.equals("CPDView")) 
                || (this.requestFrom.equals("PCAView")) || (this.requestFrom.equals("ProcessHistoryView")) || (this.requestFrom.equals("SearchResultView")) ) 
        {
            reportType = "ItemReport";
        }
        String outFormat = "&TcReportFormat=ExcelReport";
        Object reportObject = null;
        
        String excelExportURL;
        // The == test holds exactly when reportType still refers to the literal assigned above,
        // because equal string literals are one interned object.
        if (reportType == "BOMReport")
        {
            // Only BOM reports carry the revision rule of the first line's window.
            String revRuleTag = getRevRuleID();
            excelExportURL = this.protocalServerAppName + "/webclient?TC_file=rm/rmreport.html&TcObjectId=" + this.uIDString + outFormat + "&TcReportType=" + reportType + "&TcExportMode=" + outputMode + "&TcTemplateName=" + excelTemplateName + "&TcRevRuleID=" + revRuleTag;
        }
        else
        {
            excelExportURL = this.protocalServerAppName + "/webclient?TC_file=rm/rmreport.html&TcObjectId=" + this.uIDString + outFormat + "&TcReportType=" + reportType + "&TcExportMode=" + outputMode + "&TcTemplateName=" + excelTemplateName;
        }
        StringSelection excelSpreadsheetURL = new StringSelection(excelExportURL);
        
        // The URL goes onto the system clipboard through AWT, then a message tells the user it was
        // copied.
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        clipboard.setContents(excelSpreadsheetURL, null);
        MessageBox.post(AIFUtility.getActiveDesktop(), this.r.getString("copyURL.MESSAGE"), this.r.getString("copyURL.TITLE"), 2, "ExportToExcelCopyURL");
    }
    
    /**
     * Returns the uid of the revision rule on the first target's cached window, or an empty string
     * when that uid is null; returns null when the first target is not a BOM line or the server
     * call fails.
     */
    private String getRevRuleID()
    {
        String revRuleTag = null;
        if ((this.targets[0] != null) && ((this.targets[0] instanceof TCComponentBOMLine)))
        {
            TCComponentBOMWindow bomWindow = ((TCComponentBOMLine)this.targets[0]).getCachedWindow();
            try
            {
                TCComponentRevisionRule revisionTag = bomWindow.getRevisionRule();
                
                revRuleTag = revisionTag.getUid();
                if (revRuleTag == null) {
                    revRuleTag = "";
                }
            }
            catch (TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        return revRuleTag;
    }
    
    /**
     * Called from handlers and from createButtonsForButtonBar after the button exists.
     */
    protected void disableCopyURLButton()
    {
        this.urlButton.setEnabled(false);
    }
    
    /**
     * Acts only with exactly one target; otherwise the button keeps its state. Detail-style views
     * need the selected-objects choice, the template choice and a work-offline button that exists
     * and is not selected, so with that option hidden the URL stays off. StructureTCApp needs a
     * template choice or an enabled combo, and not offline. Other callers allow it. An enabled,
     * ticked checkout always turns it off.
     */
    protected void enableCopyURLButton()
    {
        boolean enableCopyURL = false;
        if ((this.targets != null) && (this.targets.length == 1)) 
        {
            if ((this.requestFrom.equals("DetailView")) || (this.requestFrom.equals("CPDView")) || (this.requestFrom.equals("PCAView")) 
                    || (this.requestFrom.equals("ProcessHistoryView")) || (this.requestFrom.equals("SearchResultView"))   )
            {
                if ((this.useSelectedObjectsBtn != null) && (this.useSelectedObjectsBtn.getSelection()) && (this.useExcelTemplateBtn != null) && (this.useExcelTemplateBtn.getSelection()) && 
                    (this.workOfflineBtn != null) && (this.workOfflineBtn.getSelection() == false)) {
                    enableCopyURL = true;
                }
            }
            else if (this.requestFrom.equals("StructureTCApp"))
            {
                // Example: with visible columns hidden there is no template button and the combo
                // is created enabled, so the first half is false and the URL is enabled unless
                // work offline is selected.
                if ((((this.useExcelTemplateBtn == null) || (!this.useExcelTemplateBtn.getSelection())) && ((this.excelTemplateCombo == null) || (!this.excelTemplateCombo.isEnabled()))) || ((this.workOfflineBtn != null) && (this.workOfflineBtn
                        .getSelection()) == true)) {
                    enableCopyURL = false;
                } else {
                    enableCopyURL = true;
                }
            }
            else {
                enableCopyURL = true;
            }
            if(this.checkOutObjModeBtn != null)
            {
                if(this.checkOutObjModeBtn.getSelection() && this.checkOutObjModeBtn.isEnabled()  )
                {
                    enableCopyURL = false;
                }
            }
            if(this.urlButton != null)
            {
                this.urlButton.setEnabled(enableCopyURL);
            }
        }
    }

    /**
     * Only takes effect when called before the dialog area is built, since createDialogWindow
     * reads the flag once.
     */
    public void setFromDataPanel(boolean fromDataPanel)
    {
        this.fromDataPanel = fromDataPanel;
    }
    
    public InterfaceAIFComponent[] getTargets()
    {
        return this.targets;
    }

    public void startOperation(String commandId) {}

    /**
     * Closes the dialog when a watched operation ends.
     */
    public void endOperation()
    {
        close();
    }
    
    /**
     * Flattens each group into its primary object followed by its secondary objects. Example: one
     * group with primary A and secondaries B and C, then a group with only D, gives A, B, C, D.
     * Null groups give null.
     */
    protected TCComponent[] getAllPackingObjects()
    {
        TCComponent[] gettargets = null;
        List<TCComponent> allpackingtargets = new ArrayList<TCComponent>();
        PackingInfo [] packingInfos = getPackingInfos();
        
        if( packingInfos != null )
        {
            for (int j = 0; j < packingInfos.length; j++)
            {
                PackingInfo info = packingInfos[j];
                allpackingtargets.add(info.getPrimaryObject());
                List secondaryObjects = info.getSecondaryObjects();
                if (secondaryObjects != null && secondaryObjects.size() > 0)
                {
                    allpackingtargets.addAll(info.getSecondaryObjects());
                }
            }
            gettargets = allpackingtargets.toArray(new TCComponent[allpackingtargets.size()]);
        }
        return gettargets;
    }
    
    /**
     * Refreshes user_selected_objects from the object-selection buttons when present, then returns
     * the selected or all-in-view packing groups; with no buttons the last value, initially false,
     * picks the all-in-view groups.
     */
    protected PackingInfo[] getPackingInfos()
    {
        PackingInfo[] packingInfo = null;
        if (this.useSelectedObjectsBtn != null && this.useSelectedObjectsBtn.getSelection())
        {
            this.user_selected_objects = true;
        }
        else if (this.useAllObjectsBtn != null && this.useAllObjectsBtn.getSelection())
        {
            this.user_selected_objects = false;
        }
        if (this.user_selected_objects)
        {
            packingInfo = this.packingTargets;
        }
        else
        {
            packingInfo = this.allPackingTargets;
        }
        return packingInfo;
    }
    
    /**
     * True as soon as a target is not a BOM line or is a Fnd0RequirementBOMLine; false for an
     * empty array or when every target is a plain BOM line. A type lookup error is logged and that
     * line counts as not a requirement.
     */
    protected boolean checkHasRequirements(InterfaceAIFComponent[] ExportedTarget)
    {
        boolean hasRequirements = false;
        for (InterfaceAIFComponent compoent : ExportedTarget)
        {
            if (!(compoent instanceof TCComponentBOMLine))
            {
                hasRequirements = true;
                break;
            }
            TCComponentBOMLine bomLine = (TCComponentBOMLine) compoent;
            try
            {
                hasRequirements = bomLine.isTypeOf("Fnd0RequirementBOMLine");
                if (hasRequirements)
                    break;
            }
            catch (TCException e)
            {
                Logger.getLogger(ExportToExcelDialog.class).error(e.getLocalizedMessage(), e);
            }
        }
        return (hasRequirements);
    }
    
    /**
     * Reads TC_Enable_Implicit_CO as a logical value, giving false when the preference service is
     * null; needs session to be set.
     */
    protected boolean checkImplicitCheckoutPref()
    {
        boolean m_ImplicitCheckoutPref = false;
        
        TCPreferenceService tcPreferenceService = this.session.getPreferenceService();
        
        if ( tcPreferenceService !=null )
        {
            m_ImplicitCheckoutPref = tcPreferenceService.getLogicalValue("TC_Enable_Implicit_CO");
        }
        
        return m_ImplicitCheckoutPref;
    }
    
    /**
     * Bypass applies only to StructureTCApp when targets exist and none is a requirement: three
     * plain BOM lines give true, while an item revision among them gives false. As a side effect,
     * the targets are stored in exportTargets.
     */
    protected boolean checkByPassDataIntegrity()
    {
        m_BypassDataIntegrity = false;
        boolean hasRequirements = false;
        exportTargets = getExportedTargets();
        if(exportTargets != null )
        {
            hasRequirements = checkHasRequirements(exportTargets);
            if( (requestFrom.equals("StructureTCApp")) && !hasRequirements )
                m_BypassDataIntegrity = true;
        }
        return m_BypassDataIntegrity;
    }
}
