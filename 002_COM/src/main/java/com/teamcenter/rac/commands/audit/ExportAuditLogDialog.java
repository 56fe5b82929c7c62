/*
 * Lets the user export audit logs for either the selected objects or all objects in the view, as
 * Excel or CSV, by opening ExportToExcelProcessDialog or ExportToCSVProcessDialog.
 * createDialogArea stacks an object-scope radio group, an output-format radio group and a
 * hand-built OK/Cancel panel, replacing the standard JFace button bar. On Windows a background Job
 * queries ExcelTemplate objects and fills the template combo later on the UI thread through the
 * shared excelTemplates and auditTemplates fields. The OK handler reads the radio states at click
 * time to pick the target array, format and template. Most ISectionDialog methods are empty.
 */
package com.teamcenter.rac.commands.audit;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.navigationpane.ITaskPaneSection;
import com.teamcenter.rac.aif.navigationpane.dialogs.ISectionDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.internal.rac.query.FinderService;
import com.teamcenter.services.internal.rac.query._2008_06.Finder;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog for exporting audit logs to Excel or CSV.
 */

public class ExportAuditLogDialog extends TitleAreaDialog implements ISectionDialog
{
	// Widgets
    private Button m_exportSelectedObjects;
    /**
     * Never read directly; the OK handler treats "selected objects not chosen" as meaning this
     * button is chosen, relying on radio exclusivity within the group.
     */
    private Button m_exportAllObjectsInView;
    
    private Button m_useExcel;
    /**
     * Created only on win32; elsewhere it stays null, which is safe because m_useExcel is then
     * disabled and unselected so nothing reads the combo.
     */
    private Combo m_ExcelTemplateList;
 
    private Button m_useCSV;
    
    // Button OK and Cancel
    private Shell shell;
    protected Button okButton = null;
    protected Button cancelButton = null;
    
    /**
     * All objects in the view; exported when the all-objects radio is chosen. Its length is read
     * on OK, so it must be non-null.
     */
    private InterfaceAIFComponent[] m_theTarget;
    /**
     * The current selection; exported when the selected-objects radio is chosen, with the same
     * non-null requirement.
     */
    private InterfaceAIFComponent[] m_selectedTarget;
    /**
     * Passed unchanged to whichever export dialog OK opens.
     */
    private String[] m_strActualProperties;
    private TCSession m_theSession;
    
    private Registry appReg;
    /**
     * Written by the template Job off the UI thread; auditTemplates[i] holds the object_name of
     * excelTemplates[i] and is read back on the UI thread after the Job finishes.
     */
    private TCComponent[] excelTemplates;

	String[] auditTemplates;
    /**
     * Constructor
     * @param shell
     * @param theSession
     * @param targets
     * @param strActualProperties
     * @param selectedTarget
     */
	public ExportAuditLogDialog(Shell shell, TCSession theSession , InterfaceAIFComponent[] targets, String[] strActualProperties, InterfaceAIFComponent[] selectedTarget)
    {
    	super(shell);
    	// Adds SWT.RESIZE to the inherited style so the dialog can be resized.
    	this.setShellStyle(this.getShellStyle() | SWT.RESIZE);
    	
        this.shell = shell;
        m_theTarget = targets;
        m_theSession = theSession;
        m_strActualProperties = strActualProperties;
        m_selectedTarget = selectedTarget;
        
		appReg = Registry.getRegistry(this);
    }
    
    public void createPartControl(ITaskPaneSection parent)
    {
    }

    /**
     * createDialogArea
     */
    @Override
	protected Control createDialogArea(Composite parent2)
    {
    	getShell().setText(getTitle());
    	Composite parentComposite = (Composite) super.createDialogArea(parent2);
        GridLayout gridLayout = new GridLayout();
        parentComposite.setLayout(gridLayout);
        
        setMessage(getHeaderMessage());
        setTitle(getTitle());
        
    	// Build order sets the vertical order: object scope, then output format, then the button
    	// panel.
    	createObjectSelection(parent2);
        
        createOutputFormat(parent2);
        
        createButtonPanel(parent2);
        
        return parentComposite;
    }

    @Override
	protected void createButtonsForButtonBar(Composite parent)
    {
    	// Empty on purpose so JFace does not add its own OK/Cancel bar; createButtonPanel supplies
    	// the buttons and their handlers instead.
    	return;
    }
    
    /**
     * createTitleArea
     */
	protected Control createTitleArea(Composite parent)
    {
		// Replaces the inherited title area with a plain one-column composite spanning two
		// columns, created on the stored shell rather than on parent.
		Composite composite = new Composite(shell, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.horizontalSpacing = 2;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.numColumns = 1;						
		composite.setLayout(gridLayout);
		GridData gridData = new GridData();
		gridData.horizontalSpan = 2;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		composite.setLayoutData(gridData);
		    
        return composite;
    }
    
    protected void createObjectSelection(Composite parent)
    {   	
		GridLayout gridLayout = new GridLayout();
		gridLayout.horizontalSpacing = 2;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.numColumns = 1;
		GridData gridDataObjectSelection = new GridData();
		gridDataObjectSelection.horizontalAlignment = SWT.FILL;
		gridDataObjectSelection.grabExcessHorizontalSpace = true;
		gridDataObjectSelection.grabExcessVerticalSpace = true;
			
		Group groupObjectSelection = new Group(parent, 256);
		groupObjectSelection.setText(appReg.getString("ExportAuditLogDialog.ObjectSelection"));
		groupObjectSelection.setLayout(gridLayout);
		groupObjectSelection.setLayoutData(gridDataObjectSelection);
		
		// SWT radios in one group deselect each other, so selecting either scope button clears the
		// other; selected objects is the default scope.
		m_exportSelectedObjects = new Button(groupObjectSelection, SWT.RADIO);
		m_exportSelectedObjects.setText(appReg.getString("ExportAuditLogDialog.ExportSelectedObjects"));
		m_exportSelectedObjects.setVisible(true);
		m_exportSelectedObjects.setSelection(true);
		GridData gridData1 = new GridData();
		gridData1.verticalIndent = 5;
		gridData1.horizontalIndent = 5;
		gridData1.horizontalAlignment = 64;
		m_exportSelectedObjects.setLayoutData(gridData1);
		
		m_exportAllObjectsInView = new Button(groupObjectSelection, SWT.RADIO);
		m_exportAllObjectsInView.setText(appReg.getString("ExportAuditLogDialog.ExportAllObjectsInView"));
		m_exportAllObjectsInView.setVisible(true);
		GridData gridData2 = new GridData();
		gridData2.horizontalIndent = 5;
		gridData2.horizontalAlignment = 64;
		m_exportAllObjectsInView.setLayoutData(gridData2);
    }
    
    protected void createOutputFormat(Composite parent)
    {
    	GridLayout gridLayout = new GridLayout();
		gridLayout.horizontalSpacing = 2;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.numColumns = 2;
		GridData gridDataOutputFormat = new GridData();
		gridDataOutputFormat.verticalIndent = 10;
		gridDataOutputFormat.horizontalAlignment = SWT.FILL;
		gridDataOutputFormat.grabExcessHorizontalSpace = true;
		gridDataOutputFormat.grabExcessVerticalSpace = true;
        
		Group groupOutputFormat = new Group(parent, 256);
		groupOutputFormat.setText(appReg.getString("ExportAuditLogDialog.OutputFormat"));
		groupOutputFormat.setLayout(gridLayout);
		groupOutputFormat.setLayoutData(gridDataOutputFormat);
		
		m_useExcel = new Button(groupOutputFormat, SWT.RADIO);
		m_useExcel.setText(appReg.getString("ExportAuditLogDialog.UseExcel"));
		// Excel export is offered only on win32; on other platforms the Excel radio is disabled,
		// CSV is preselected and no combo or template query is created.
		if(Platform.getOS().equals("win32")){
			m_useExcel.setEnabled(true);
			m_useExcel.setSelection(true);
			
			m_ExcelTemplateList = new Combo(groupOutputFormat, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
			
			// Runs off the UI thread so the server query does not block the dialog. Exceptions are
			// only printed and the Job still returns OK_STATUS; if the query throws,
			// auditTemplates stays null and the combo stays empty.
			Job getExcelTemplates = new Job("Get Excel Templates")
			{
				@Override
				protected IStatus run(IProgressMonitor monitor)
				{
					monitor.beginTask("get all templates", IProgressMonitor.UNKNOWN);
					if(m_theSession != null){
						try {
							excelTemplates = queryExcelTemplate();
							auditTemplates = new String[excelTemplates.length];
							for(int i=0; i<excelTemplates.length; i++)
								auditTemplates[i] = excelTemplates[i].getProperty("object_name");
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					monitor.done();
					return Status.OK_STATUS;
				}
			};
			
			// done runs on the Job's thread, so the widget update is posted to the UI thread with
			// asyncExec; the isDisposed check covers the dialog having closed before the query
			// finished.
			getExcelTemplates.addJobChangeListener(new JobChangeAdapter()
			{
				@Override
				public void done(IJobChangeEvent event)
				{
					Display.getDefault().asyncExec(new Runnable(){
						@Override
						public void run()
						{
							if(auditTemplates != null && auditTemplates.length > 0 && !m_ExcelTemplateList.isDisposed()){
								m_ExcelTemplateList.setSize(180, 10);
								m_ExcelTemplateList.setItems(auditTemplates);
								// Showing the first item means OK passes a template name by
								// default; with no templates the text stays empty and OK uses the
								// template-less Excel constructor.
								m_ExcelTemplateList.setText(m_ExcelTemplateList.getItem(0));
							}
						}
					});
				}
			});
			// Scheduled after the listener is attached so the done notification cannot be missed.
			getExcelTemplates.schedule();
			
		}else{
			m_useExcel.setEnabled(false);
			m_useExcel.setSelection(false);
		}			
		GridData gridData3 = new GridData();
		gridData3.verticalIndent = 5;
		gridData3.horizontalIndent = 5;
		gridData3.horizontalAlignment = 2;
		m_useExcel.setLayoutData(gridData3);
		
		m_useCSV = new Button(groupOutputFormat, SWT.RADIO);
		m_useCSV.setText(appReg.getString("ExportAuditLogDialog.UseCSV"));
		// Opposite of the Excel default, so exactly one format starts selected on every platform.
		if(Platform.getOS().equals("win32"))
			m_useCSV.setSelection(false);
		else
			m_useCSV.setSelection(true);
		
		Listener selectListener = new Listener(){
			@Override
			public void handleEvent(Event e)
			{
				Button selected = (Button)e.widget;
				doSelection(selected);
			}
		};
		
		// Attached only to the Excel radio: SWT sends Selection to both the newly selected and the
		// deselected radio, so choosing CSV fires this with getSelection false and disables the
		// combo.
		m_useExcel.addListener(SWT.Selection, selectListener);
		
		GridData gridData4 = new GridData();
		gridData4.horizontalIndent = 5;
		gridData4.horizontalAlignment = 64;
		m_useCSV.setLayoutData(gridData4);
    }

    /**
     * Returns the entries of properties that also occur in templates, as an unordered set;
     * duplicates collapse. Example: templates {"A","B"} and properties {"B","C","B"} give {"B"}.
     * Empty input on either side gives an empty set.
     */
    Set<String> getValidTemplateList(String[] templates, String[] properties){
    	Set<String> templatesSet= new HashSet<String>();
    	HashSet<String> propertysSet = new HashSet<String>();
    	
    	for(int i=0; i<templates.length; i++)
    		propertysSet.add(templates[i]);
    	
    	for(int i=0; i<properties.length; i++){
    		if(propertysSet.contains(properties[i]))
    			templatesSet.add(properties[i]);
    	}
    	
    	return  templatesSet;
    }
    
    /**
     * Combo enablement follows the Excel radio's state; only called with m_useExcel, which exists
     * with the combo only on win32.
     */
    void doSelection(Button button){
    	boolean select =  button.getSelection();
    	if(select)
    		m_ExcelTemplateList.setEnabled(true);
    	else
    		m_ExcelTemplateList.setEnabled(false);
    	
    }
    
    /**
     * create Button Panel
     * 
     */
    protected Composite createButtonPanel(Composite parent)
    {
    	Composite buttonComposite = new Composite(parent, SWT.NONE);
    	
		GridLayout gridLayout = new GridLayout();
		gridLayout.horizontalSpacing = 2;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.numColumns = 2;
		buttonComposite.setLayout(gridLayout);
		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		buttonComposite.setLayoutData(gridData);
		 
    	// Local variables shadow the okButton and cancelButton fields, so those fields are not set
    	// here.
    	Button okButton = new Button(buttonComposite, SWT.PUSH);
    	final GridData gridData1 = new GridData(GridData.FILL_HORIZONTAL);
    	gridData1.verticalIndent = 10;
    	gridData1.horizontalIndent = 150;
    	gridData1.widthHint = 60;
    	okButton.setLayoutData(gridData1);
		okButton.setText(IDialogConstants.OK_LABEL);
		// Four branches cover scope times format; a case with no format selected does nothing. The
		// dialog stays open after an export is launched. Example: selected objects, Excel and
		// template "T" open ExportToExcelProcessDialog with "T" and m_selectedTarget.
		okButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Export with the chosen object scope and output format
				if (m_exportSelectedObjects.getSelection() && m_useExcel.getSelection())
				{
					// An empty target array posts NoObjectsSelected and opens nothing.
					if (m_selectedTarget.length > 0)
					{
						ExportToExcelProcessDialog ExportToExcelProcessDialog = null;
						
						String str = null;
						str = m_ExcelTemplateList.getText();
						
						// A non-empty combo text picks the template-specific constructor;
						// otherwise the Excel export runs without a named template.
						if (str != null && !str.isEmpty())
						{
							ExportToExcelProcessDialog = new ExportToExcelProcessDialog(m_theSession,
									getShell(),
									str,
									m_selectedTarget,
									m_strActualProperties
									);
						}
						else
						{
							ExportToExcelProcessDialog = new ExportToExcelProcessDialog(m_theSession,
									getShell(),
									m_selectedTarget,
									m_strActualProperties
									);
						}
						ExportToExcelProcessDialog.open();
					}
					else
					{
						MessageBox.post(Display.getDefault().getActiveShell(), 
								appReg.getString("ExportAuditLogDialog.NoObjectsSelected"),
								appReg.getString("ExportAuditLogDialog.ExportObjects"), 4);
					}
				}
				else if (!m_exportSelectedObjects.getSelection() && m_useExcel.getSelection())
				{
					if (m_theTarget.length > 0)
					{
						ExportToExcelProcessDialog ExportToExcelProcessDialog = null;
						
						String str = null;
						str = m_ExcelTemplateList.getText();
						
						if (str != null && !str.isEmpty())
						{
							ExportToExcelProcessDialog = new ExportToExcelProcessDialog(m_theSession,
									getShell(),
									str,
									m_theTarget,
									m_strActualProperties
									);
						}
						else
						{
							ExportToExcelProcessDialog = new ExportToExcelProcessDialog(m_theSession,
									getShell(),
									m_theTarget,
									m_strActualProperties
									);
						}
						ExportToExcelProcessDialog.open();
					}
					else
					{
						MessageBox.post(Display.getDefault().getActiveShell(), 
								appReg.getString("ExportAuditLogDialog.NoObjectsSelected"),
								appReg.getString("ExportAuditLogDialog.ExportObjects"), 4);
					}
				}
				else if (m_exportSelectedObjects.getSelection() && m_useCSV.getSelection())
				{
					// CSV has no template choice; only the scope decides which array is passed.
					if (m_selectedTarget.length > 0)
					{
						new ExportToCSVProcessDialog(m_theSession, getShell(), m_selectedTarget, m_strActualProperties).open();
					}
					else
					{
						MessageBox.post(Display.getDefault().getActiveShell(), 
								appReg.getString("ExportAuditLogDialog.NoObjectsSelected"),
								appReg.getString("ExportAuditLogDialog.ExportObjects"), 4);
					}
				}
				else if (!m_exportSelectedObjects.getSelection() && m_useCSV.getSelection())
				{
					if (m_theTarget.length > 0)
					{
						new ExportToCSVProcessDialog(m_theSession, getShell(), m_theTarget, m_strActualProperties).open();
					}
					else
					{
						MessageBox.post(Display.getDefault().getActiveShell(), 
								appReg.getString("ExportAuditLogDialog.NoObjectsSelected"),
								appReg.getString("ExportAuditLogDialog.ExportObjects"), 4);
					}
				}
			}
		});
		
    	Button cancelButton = new Button(buttonComposite, SWT.PUSH);
    	final GridData gridData2 = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
    	gridData2.verticalIndent = 10;
    	gridData2.horizontalIndent = 10;
    	gridData2.widthHint = 60;
    	cancelButton.setLayoutData(gridData2);
    	cancelButton.setText(IDialogConstants.CANCEL_LABEL);
    	cancelButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Closes without starting any export.
				disposeDialog();
			}
		});
       
        return parent;
    }
   
    /**
     * @see com.teamcenter.rac.aif.navigationpane.dialogs.ISectionDialog#getHeaderMessage()
     */
    public String getHeaderMessage()
    {
    	return appReg.getString("ExportAuditLogDialog.Header");
	}

    /**
     * @see com.teamcenter.rac.aif.navigationpane.dialogs.ISectionDialog#getTitle()
     */
    public String getTitle()
    {
    	return appReg.getString("ExportAuditLogDialog.Title");
    }
    
    /**
     * @see com.teamcenter.rac.aif.navigationpane.dialogs.ISectionDialog#performAction()
     */
    public void performAction()
    {
    }
    
    /**
     * @see com.teamcenter.rac.aif.navigationpane.dialogs.ISectionDialog#moveAction(int)
     */
    public void moveAction(int direction)
    {
    }

    /**
     * @see com.teamcenter.rac.aif.navigationpane.dialogs.ISectionDialog#pasteAction(InterfaceAIFComponent[])
     */
    public void pasteAction(InterfaceAIFComponent[] components)
    {
    }

    /**
     * @see com.teamcenter.rac.aif.navigationpane.dialogs.ISectionDialog#renameAction()
     */
    public void renameAction()
    {
    }
    
    /**
     * @see com.teamcenter.rac.aif.navigationpane.dialogs.ISectionDialog#removeAction()
     */
    public void removeAction()
    {
    }
    
    /**
     * Dispose the dialog.
     *  
     */
    public void disposeDialog()
    {
    	// Delegates to close(), which the Cancel button also uses through this method.
    	close();
    }
    
    private TCComponent[] queryExcelTemplate(){
		// Called only from the template Job, so this service call runs off the UI thread.
		FinderService finderService = FinderService.getService(m_theSession);
		
		Finder.FindObjectsInput inputs = new Finder.FindObjectsInput();
		
		Finder.FindObjectsAttrAndValues attrAndValues = new Finder.FindObjectsAttrAndValues();
		// Finds ExcelTemplate objects whose excel_template_rules attribute equals
		// "audit_templates"; the result array is returned as is and its object_name values become
		// the combo entries.
		attrAndValues.attrName = "excel_template_rules";
		attrAndValues.values = new String[1];
		attrAndValues.values[0] = "audit_templates";
		
		inputs.className = "ExcelTemplate";
		inputs.attrAndValues = new Finder.FindObjectsAttrAndValues[1];
		inputs.attrAndValues[0] = attrAndValues;
	
		Finder.FindObjectsOutput output = finderService.findObjectsByClassAndAttributes(inputs);	
		
		return output.result;
	}
}
