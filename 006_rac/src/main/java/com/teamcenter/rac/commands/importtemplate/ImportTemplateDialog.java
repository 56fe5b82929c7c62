/*
 * Dialog that collects a template file path and a description, then hands them to an
 * ImportTemplateOperation. The post method opens it on the SWT display thread. The templateType
 * given to the constructor chooses the registry keys for the heading and the file filter offered
 * by Browse. createDialogArea builds the widgets and keeps the two Text fields in instance fields,
 * which okPressed reads later. okPressed either reports a missing path or queues the operation on
 * the session and closes the dialog.
 */
package com.teamcenter.rac.commands.importtemplate;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog of the import template command. It collects the template file and its
 * description and queues an ImportTemplateOperation, which carries out the actual import.
 */
public class ImportTemplateDialog extends Dialog {
	
	/**
	 * Registry scoped to this object; it supplies every localized string shown here, from titles
	 * and labels to the error message.
	 */
	private final Registry reg = Registry.getRegistry(this);
	private TCSession session = null;
	/** the target component(s) passed on to the import operation */
	public  InterfaceAIFComponent[] pasteTargets;
	/**
	 * Stays null when the two-argument constructor is used; the heading and description are then
	 * empty and Browse keeps the Word filter.
	 */
	private String templateType = null;
	
	/** the description of the template to import */
	private Text descText = null;
	/** the path of the template file to import */
	private Text nameText;

	/**
	 * Leaves pasteTargets and templateType null, so the queued operation receives no targets and
	 * no type.
	 */
	public ImportTemplateDialog(Shell parent, TCSession sess)
	{
		super(parent);
		session = sess;
		setShellStyle(getShellStyle());
	}
	
	public ImportTemplateDialog(Shell parent, TCSession sess, InterfaceAIFComponent[] targets, String type)
	{
		super(parent);
		session = sess;
		templateType = type;
		pasteTargets = targets;
		setShellStyle(getShellStyle());
	}
	
	/**
	 * Dialogs must be created on the display thread. A caller already on that thread opens the
	 * dialog directly; any other thread uses syncExec, which waits until run has returned. The
	 * shell argument is only used to find the display, and the dialog's parent is always the
	 * active desktop's shell.
	 */
	public static void post(final Shell shell, final TCSession s, final InterfaceAIFComponent[] arrayTargets, final String type) {
		if (Thread.currentThread() == shell.getDisplay().getThread()) {
			ImportTemplateDialog dialog = new ImportTemplateDialog(AIFDesktop.getActiveDesktop().getShell(),
					        s, arrayTargets, type);
			dialog.open();
		} else {
			shell.getDisplay().syncExec(new Runnable() {
				public void run() {
					ImportTemplateDialog dialog = new ImportTemplateDialog(AIFDesktop.getActiveDesktop().getShell(),
					        s, arrayTargets, type);
					dialog.open();
				}
			});
		}
	}

    protected Control createDialogArea(Composite parent)
    {
		// Keys stay empty for an unrecognised or null type, and the lookups below then return ""
		// instead of querying the registry. For example, "MSExcelTemplate" gives the title key
		// "importExcelTemplate.TITLE".
		String titleKey = "", descKey = "";
		if(templateType != null)
		{
			if(templateType.equals("MSWordSpecTemplate"))
			{
				titleKey = "importSpecTemplate.TITLE";
				descKey = "enterSpecName.TEXT";
			}
			else if(templateType.equals("MSWordObjTemplate"))
			{
				titleKey = "importObjTemplate.TITLE";
				descKey = "enterObjName.TEXT";
			}
		    else if(templateType.equals("MSExcelTemplate")) 
		    {
		    	titleKey = "importExcelTemplate.TITLE";
		    	descKey = "enterExcelName.TEXT";
		    } 
		    else if(templateType.equals("Fnd0HTMLObjTmpl"))
		    {
		    	titleKey = "importFnd0HTMLObjTmpl.TITLE";
		    	descKey = "enterFnd0HTMLObjTmpl.TEXT";
		    }
		}
		String title = titleKey.equals("") ? "" : reg.getString(titleKey);
		String description = descKey.equals("") ? "" : reg.getString(descKey);
		// Seven columns match the widest rows: name label (2) + path field (4) + Browse button (1)
		// = 7, and description label (2) + description box (5) = 7.
		int colCount = 7;
		
		GridLayout mainlayout = new GridLayout();
		mainlayout.numColumns = colCount;
		mainlayout.marginTop = 0;
		mainlayout.marginBottom = 0;
		mainlayout.marginLeft = 0;
		mainlayout.marginRight = 0;
		mainlayout.verticalSpacing = 5;
		
		/**
		 * mainComposite
		 */
		Color bkColor	  = parent.getDisplay().getSystemColor(SWT.COLOR_WHITE);
		Composite mainComposite	= null;
		// The shell caption uses the same text as the bold heading label.
		parent.getShell().setText(title);
		mainComposite = new Composite(parent, SWT.NONE);
		mainComposite.setLayout(SWTUIUtilities.defaultGridLayout(colCount));
		mainComposite.setBackground(bkColor);
		mainComposite.setLayoutData(SWTUIUtilities.defaultGridData(colCount, true, true));
		
		Label titleLabel = new Label(mainComposite, 16389);
		titleLabel.setText(title);
		titleLabel.setLayoutData(SWTUIUtilities.defaultGridData(colCount, true, true));
		titleLabel.setBackground(bkColor);
		// The label's FontData is changed to 12-point bold and wrapped in a new Font. That Font is
		// an OS resource owned by this dialog, so the dispose listener frees it when the label is
		// disposed; without the listener it would leak each time the dialog opens.
		FontData[] fd = titleLabel.getFont().getFontData();
		for (int i = 0; i < fd.length; i++) {
			fd[i].setHeight(12);
			fd[i].setStyle(SWT.BOLD);
		}
		final Font titleFont = new Font(mainComposite.getDisplay(), fd);
		titleLabel.setFont(titleFont);
		titleLabel.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				titleFont.dispose();
			}
		});

		Label descLabel = new Label(mainComposite, 16388);
		descLabel.setText(description);
		descLabel.setLayoutData(SWTUIUtilities.defaultGridData(colCount, true, true));
		descLabel.setBackground(bkColor);
		fd = descLabel.getFont().getFontData();
		for (int i = 0; i < fd.length; i++) {
			fd[i].setHeight(8);
		}
		final Font descFont = new Font(mainComposite.getDisplay(), fd);
		descLabel.setFont(descFont);
		descLabel.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				descFont.dispose();
			}
		});
		
		Label separatorLine = new Label(mainComposite, SWT.SEPARATOR
				| SWT.HORIZONTAL | SWT.BORDER);
		separatorLine.setLayoutData(SWTUIUtilities.defaultGridData(colCount, true, true));
	    
		// This composite is a child of parent, not of the white header composite, so it sits below
		// the header and keeps the default background.
		Composite optionComposite = new Composite(parent, SWT.NONE);
		optionComposite.setLayout(SWTUIUtilities.defaultGridLayout(colCount));
		/**
		 * Template file selection and description
		 */
		final Shell shell = parent.getShell();
		Label templateNameLbl = new Label(optionComposite, 16388);
		templateNameLbl.setText(reg.getString("templateName.TEXT"));	//$NON-NLS-1$
		templateNameLbl.setLayoutData(SWTUIUtilities.defaultGridData(2, true, true));
		nameText = new Text(optionComposite, SWT.SINGLE | SWT.BORDER);
		GridData data = SWTUIUtilities.defaultGridData(4, true, true);
		data.widthHint = 250;
		nameText.setLayoutData(data);
		Button newName_Button = new Button(optionComposite, SWT.PUSH);
		newName_Button.setText(reg.getString("browse.TEXT"));
		newName_Button.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));
		newName_Button.addSelectionListener(new SelectionAdapter() {

			// Filter selection: the Word pattern is the default, Excel or plain text replace it
			// for their types, and "*.*" is always offered second. fd.open returns null on cancel,
			// which leaves the current path untouched.
			public void widgetSelected(SelectionEvent e) {
				FileDialog fd = new FileDialog(shell, SWT.OPEN);
				String extensions = "*.docx; *.docm";
				String names = "Word Document(*.docx, *.docm)";
								
				if(templateType != null && templateType.equals("MSExcelTemplate"))
			    {
					extensions = "*.xlsx; *.xlsm";
					names = "Excel Workbook(*.xlsx, *.xlsm)";
			    }
				
			    if(templateType != null && templateType.equals("Fnd0HTMLObjTmpl"))
			    {
			    	extensions = "*.txt";
					names = "Normal text file(*.txt)";
			    }
				
				fd.setFilterNames(new String[] { names, "All Files (*.*)" });
				fd.setText(reg.getString("browseDialog.TITLE"));
				fd.setFilterExtensions(new String[] { extensions, "*.*" });
				String file = fd.open();
				if (file != null)
					nameText.setText(file);
			}
		});

		Label desLabel = new Label(optionComposite, 16388);
		desLabel.setText(reg.getString("templateDescription.TEXT"));
		desLabel.setLayoutData(SWTUIUtilities.defaultGridData(2, true, true));

		GridData desData = SWTUIUtilities.defaultGridData(5, true, true);
		desData.heightHint = 100;
		desData.widthHint = 300;
		descText = new Text(optionComposite, SWT.MULTI | SWT.BORDER);
		descText.setLayoutData(desData);
		
        // Returns parent itself because both composites were added directly to it.
        return parent;
    }
    
	/**
	 * numColumns starts at 0 because JFace's createButton adds one column for each button created
	 * inside createButtonsForButtonBar.
	 */
	protected Control createButtonBar(Composite parent)
	{
		Composite buttonBar = new Composite(parent, SWT.NONE);
	    GridLayout layout = new GridLayout();
	    layout.numColumns = 0;
	    layout.makeColumnsEqualWidth = true;
	    layout.marginWidth = 0;
	    layout.marginHeight = 0;
	    layout.marginTop = 5;
	    layout.horizontalSpacing = convertHorizontalDLUsToPixels(4);
	    layout.verticalSpacing = convertVerticalDLUsToPixels(4);
	    buttonBar.setLayout(layout);
	    GridData data = new GridData(132);
	    buttonBar.setLayoutData(data);
	    buttonBar.setFont(parent.getFont());
	    createButtonsForButtonBar(buttonBar);
	    return buttonBar;
	}
	
    /**
     * Only the path is validated; an empty description is passed on as is. When the path is empty,
     * the message box is shown and close is not reached, so the dialog stays open for correction.
     * Otherwise the operation receives this dialog, the session and pasteTargets, and it is queued
     * on the session rather than run here.
     */
    protected void okPressed() {
		String name = nameText.getText();
		String description = descText.getText();
		if (name == null || name.length() == 0) {
			MessageBox.post(reg.getString("noFileSelection.ERRORMSG"),
					reg.getString("importTemplate.ERROR"),
					1);
		} else {
			ImportTemplateOperation operation = new ImportTemplateOperation(this, session,
					name, description, templateType, pasteTargets);
			session.queueOperation(operation);
			close();
		}
	}

	/**
	 * Constructs a layout data of <code>GridData</code> type.
	 */
	public static final GridData defaultGridData(int horizoSpan,
			boolean horizoFill, boolean vertFill) {
		// Style bits are combined by OR. For example, (2, true, false) gives HORIZONTAL_ALIGN_FILL
		// | GRAB_HORIZONTAL with a span of 2, and a false flag adds nothing for that direction.
		int mode = 0;
		if (horizoFill) {
			mode |= GridData.HORIZONTAL_ALIGN_FILL;
			mode |= GridData.GRAB_HORIZONTAL;
		}
		if (vertFill) {
			mode |= GridData.FILL_VERTICAL;
			mode |= GridData.GRAB_VERTICAL;
		}
		GridData data = new GridData(mode);
		data.horizontalSpan = horizoSpan;
		return data;
	}

}
