/*
 * Wizard page for a test-result import that collects a CSV file path, the import type and a target
 * catalog given by name and ID. The catalog drop-down is filled in createControl from the
 * IMM_TEST_PROPERTY_CATALOG preference. When the preference is set, the catalog with that item_id
 * becomes the sole, preselected entry; when it is empty, the user is told and every catalog is
 * listed. Picking an entry splits its "name/id" text into two disabled text fields. After
 * construction, edits run validate, which needs an existing file and a catalog name, and
 * getNextPage copies the widget values into the fields the getters return.
 */
package com.teamcenter.rac.imm.io.wizard.fileimport.ui.testlab;

import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.io.core.localization.LocalizationMessages;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class FilenameTestResultsWizardPage extends WizardPage implements
		VerifyListener, ModifyListener {

	public final static String FILETYPE_CSV = "CSV"; //$NON-NLS-1$
	private Composite container;
	private Composite fileButtonComposite;
	private Button fileButton;
	private Text filenameText;
	private Combo importTypeCombo;
	private Text catalogNameText;	
	private Combo catalogNameCombo;
	private Text catalogIDText;
	private String filename;
	
	/**
	 * Orders catalog components by one property: numerically when the first component's property
	 * type is 5, otherwise by comparing the property strings. Any TCException is printed, and the
	 * pair is then treated as equal (0).
	 */
	public class CatComponentComperator implements Comparator<TCComponent> {
		String property = null;

		public CatComponentComperator(String property) {
			super();
			this.property = property;
		}

		@Override
		public int compare(TCComponent o1, TCComponent o2) {
			try {

				int type = o1.getTCProperty(property).getPropertyType();
				// integer properties are compared numerically
				if (type == 5) {
					Integer val1 = o1.getTCProperty(property).getIntValue();
					Integer val2 = o2.getTCProperty(property).getIntValue();
					return val1.compareTo(val2);
				} else {
					try {
						return o1.getProperty(property).compareTo(
								o2.getProperty(property));
					} catch (TCException e) {
						e.printStackTrace();
					}
				}

			} catch (TCException e) {
				e.printStackTrace();
			}
			return 0;
		}
	}
	
	/**
	 * This stays false during createControl, so the verify and modify listeners skip validate
	 * until every control exists; it is set true at the end of createControl.
	 */
	private boolean textValidateFlag = false;

	private String importType;
	private String catalogName;		
	private String catalogID;

	public final static String NAME = LocalizationMessages.UI_FileName;

	protected FilenameTestResultsWizardPage() {
		super(NAME);
	}

	@Override
	public boolean canFlipToNextPage() {
		// Returning first keeps WizardPage's check, which calls getNextPage, from running while an
		// error is shown.
		if (getErrorMessage() != null) {
			return false;
		}
		return super.canFlipToNextPage();
	}

	@Override
	/**
	 * create the UI Elements of this page
	 */
	public void createControl(Composite parent) {

		container = new Composite(parent, SWT.NONE);
		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalAlignment = SWT.FILL;
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);

		// (1)
		Label inputTypeLabel = new Label(container, SWT.NONE);
		inputTypeLabel.setText(LocalizationMessages.UI_InputTypeLabel);
		importTypeCombo = new Combo(container, SWT.READ_ONLY);
		importTypeCombo.add(FILETYPE_CSV);
	
		// CSV is the only item and it is selected, so getImportType returns "CSV".
		importTypeCombo.select(0);
		
		// (2)
		Label filenameLabel = new Label(container, SWT.NONE);
		filenameLabel.setText(LocalizationMessages.UI_FileName);

		// (3) add file-browse-button
		GridLayout fileButtonLayout = new GridLayout();
		fileButtonLayout.numColumns = 2;
		fileButtonLayout.marginBottom = 0;
		fileButtonLayout.marginHeight = 0;
		fileButtonLayout.marginLeft = 0;
		fileButtonLayout.marginRight = 0;
		fileButtonLayout.marginTop = 0;
		fileButtonLayout.marginWidth = 0;
		fileButtonComposite = new Composite(container, SWT.NONE);
		fileButtonComposite.setLayout(fileButtonLayout);
		fileButtonComposite.setLayoutData(gridData);
		filenameText = new Text(fileButtonComposite, SWT.BORDER);
		filenameText.setLayoutData(gridData);
		filenameText.addVerifyListener(this);
		filenameText.addModifyListener(this);
		fileButton = new Button(fileButtonComposite, SWT.PUSH);
		fileButton.setText(LocalizationMessages.UI_OpenButton);
		fileButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				FileDialog fileDialog = new FileDialog(container.getShell());
				ArrayList<String> filters = new ArrayList<String>();
				
				filters.add("*.csv");
				
				// The one-element array holds "*.csv" and serves as both filter name and filter
				// extension.
				String[] filterExt = filters.toArray(new String[1]);
				fileDialog.setFilterNames(filterExt);
				fileDialog.setFilterExtensions(filterExt);	

				// open returns null on cancel, which leaves the text unchanged; setting the text
				// fires modifyText, which runs validate.
				String filename = fileDialog.open();
				if (filename != null) {
					filenameText.setText(filename);
				}

			}
		});

		/*============================================================================================*/
		/*				Populating the catalogName dropdown 											  */	
		
		// (4)
		Label catalogNameListLabel = new Label(container, SWT.NONE);
		catalogNameListLabel.setText(LocalizationMessages.UI_CatalogNameListLabel);		
		catalogNameCombo = new Combo(container, SWT.READ_ONLY);
		
		GridData gGridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1); 
		gGridData.widthHint = 150;
		catalogNameCombo.setLayoutData(gGridData);
		
		TCComponent testCatalog = null;
		String testPropertyCatalog;
		try {
			
			testPropertyCatalog = HDSMdsUtility.getStringPreference(0, "IMM_TEST_PROPERTY_CATALOG");
			// An empty preference shows an information dialog and then falls back to listing every
			// catalog.
			if(testPropertyCatalog.isEmpty() || testPropertyCatalog == null){
				
				MessageDialog messageDialog = new MessageDialog(Display.getDefault().getActiveShell(), "Preference not set",
						null,
						"Preference IMM_TEST_PROPERTY_CATALOG not set with the right testlab catalog ITEM_ID",
						MessageDialog.INFORMATION, new String[] { "ok" }, 1);

				messageDialog.open();
				
				try {
					
					TCComponent[] catalogComponents = HDSMdsUtility.queryTCObjects(
							"object_name", "==", "*", //$NON-NLS-1$ //$NON-NLS-2$
					"Mat1MatCatalog", -1); //$NON-NLS-1$
					// The results are sorted by object_name with the comparator above before they
					// are added, so the entries follow the name order whenever the comparisons
					// succeed.
					Arrays.sort(catalogComponents, new CatComponentComperator(
							"object_name"));
					// A blank first entry lets the user select no catalog. Nothing is selected in
					// this branch, so the name and ID fields start empty.
					catalogNameCombo.add("",0);
					for (TCComponent comp : catalogComponents) {
						// Each entry has the form "object_name/item_id" and is split back at the
						// last "/".
						catalogNameCombo.add(comp.getStringProperty("object_name") + "/" + comp.getStringProperty("item_id"));
					}
					
				} catch (TCException e) {
					e.printStackTrace();
					MessageDialog.openError(Display.getDefault().getActiveShell(), "Catalog query failed",
							"The catalog list could not be loaded: " + e.getMessage());
				}
				//Assuming the preference is non empty
			}else{
				
				TCComponent[] catalogsFound = null;
				catalogsFound = HDSMdsUtility.queryTCObjects("item_id", "==", testPropertyCatalog,
						"Mat1MatCatalog", -1);
				

				// Only the first match is used, and it is selected so the code after the try block
				// can copy its name and ID into the text fields; with no match the combo stays
				// empty.
				if(catalogsFound.length > 0 && catalogsFound != null ){
					testCatalog = catalogsFound[0];
					catalogNameCombo.add(testCatalog.getStringProperty("object_name") + "/" + testPropertyCatalog);
					
					catalogNameCombo.select(0);
				}

			}
		} catch (TCException e2) {
			e2.printStackTrace();
			MessageDialog.openError(Display.getDefault().getActiveShell(), "Catalog query failed",
					"The catalog list could not be loaded: " + e2.getMessage());
		}
		
		
		// (4)
		Label catalogNameLabel = new Label(container, SWT.NONE);
		catalogNameLabel.setText(LocalizationMessages.UI_CatalogNameLabel);
		catalogNameText = new Text(container, SWT.BORDER);
		gGridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gGridData.widthHint = 150;
		catalogNameText.setLayoutData(gGridData);		
		catalogNameText.addVerifyListener(this);
		catalogNameText.addModifyListener(this);		
		// The name field is disabled and filled only from the combo, but its modify listener still
		// runs validate when a combo selection changes it.
		catalogNameText.setEnabled(false);
		
		// This is read after the combo is filled, so it holds the preselected entry in the
		// preference case and is empty otherwise.
		String nameId = catalogNameCombo.getText();
		// (5)
		Label catalogIDLabel = new Label(container, SWT.NONE);
		catalogIDLabel.setText(LocalizationMessages.UI_CatalogIDLabel);
		catalogIDText = new Text(container, SWT.BORDER);		
		gGridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gGridData.widthHint = 150;
		catalogIDText.setLayoutData(gGridData);					
		catalogIDText.addVerifyListener(this);			
		// The ID field has a verify listener but no modify listener, and validate never inspects
		// it.
		catalogIDText.setEnabled(false);		
		
		setControl(container);
		
		// The split is at the last "/", so names containing slashes survive: "Tests/A/001" gives
		// the name "Tests/A" and the ID "001". It runs before textValidateFlag is set, so it does
		// not trigger validate.
		if (nameId.contains("/")) {
			int index = nameId.lastIndexOf("/");
			catalogNameText.setText(nameId.substring(0, index));
			catalogIDText.setText(nameId.substring(index+1));
		}
		catalogNameCombo.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent arg0) {
				String nameId = catalogNameCombo.getText();
				// Entries without "/", such as the blank first entry, clear both fields, which
				// makes validate report the missing catalog name.
				if (catalogNameCombo.getText().contains("/")) {
					int index = nameId.lastIndexOf("/");
					catalogNameText.setText(nameId.substring(0, index));
					catalogIDText.setText(nameId.substring(index+1));
				}else if (!catalogNameCombo.getText().contains("/") || catalogNameCombo.getText().trim().isEmpty()) {
					//an entry without "name/id" empties catalogNameText & catalogIDText
					catalogNameText.setText("");
					catalogIDText.setText("");
				}
				
				
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
				// A default selection clears the combo text and both text fields.
				catalogNameCombo.setText("");
				catalogNameText.setText("");
				catalogIDText.setText("");
			}
		});

		
		textValidateFlag = true; // hack to prevent that validate() get fired before set all controls
		// Next stays disabled until a validate call passes, even when a catalog is preselected,
		// because a file still has to be chosen.
		setPageComplete(false); // hack for moving to next page
	}

	public String getCatalogID() {
		return catalogID;
	}

	public String getCatalogName() {
		return catalogName;
	}

	/**
	 * 
	 * @return filename
	 */
	public String getFilename() {
		return filename;
	}

	public String getImportType() {
		// Unlike the other getters, this reads the combo on every call, so it is current before
		// getNextPage runs; the other getters return null until then.
		this.importType = importTypeCombo.getText();
		return importType;
	}

	/**
	 * WizardPage.canFlipToNextPage also calls this, so the values are copied whenever the buttons
	 * update without an error, not only on Next.
	 */
	@Override
	public IWizardPage getNextPage() {

		// The values are stored here if the user clicks on next						
		this.filename = filenameText.getText();						
		this.catalogName = catalogNameText.getText();					
		this.catalogID = catalogIDText.getText();
		this.importType = importTypeCombo.getText();

		return super.getNextPage();
	}

	protected Status validate() {

		Status status = new Status(Status.OK, "not_used", 0, "", null); // OK

		// check valid filename
		if (this.filenameText == null
				|| this.filenameText.getText().trim().isEmpty()
				|| !new File(this.filenameText.getText()).exists()) {
			// The path must be non-blank and must exist on disk as typed.
			status = new Status(IStatus.ERROR, "not_used",
					LocalizationMessages.UI_GiveValidFileName);
		}
					

		// check valid catalog name
		if (this.catalogNameText == null
				|| this.catalogNameText.getText().trim().isEmpty()) {
			// The checks are not chained, so a later failure replaces an earlier status: when both
			// the file and the catalog name are missing, the catalog-name message is shown.
			status = new Status(IStatus.ERROR, "not_used",
					LocalizationMessages.UI_PlzGiveCatalogName);
		}
					
		if (status.isOK()) {
			this.setErrorMessage(null);
		} else {
			this.setErrorMessage(status.getMessage());
		}
		setPageComplete(status.isOK());
		// updateButtons makes the container ask canFlipToNextPage again, and that call sees the
		// new error message.
		this.getWizard().getContainer().updateButtons();
		return status;
	}

	public void verifyText(VerifyEvent verifyevent) {
		// SWT sends verify events before the text changes, so this validate sees the old text; the
		// modify event that follows runs validate again with the new text.
		if (this.textValidateFlag) {
			validate();
		}

	}

	@Override
	public void modifyText(ModifyEvent arg0) {
		if (this.textValidateFlag) {
			validate();
		}

	}
}
