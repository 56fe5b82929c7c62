/*
 * Builds the first import-wizard page, where the user picks an import type, a file and a target
 * catalog, and keeps the page's completeness in step with those inputs. createControl lays out the
 * widgets, restores the last import type and filename from preferences, and fills the catalog
 * combo from a query of Mat1MatCatalog objects sorted by CatComponentComperator. The page listens
 * to its own text and combo events. Once textValidateFlag is switched on at the end of
 * createControl, each such event runs validate, which sets the error message, the page completion
 * and the wizard buttons. getNextPage copies the widget values into fields that the getters later
 * return.
 */
package com.teamcenter.rac.imm.io.wizard.fileimport.ui;

import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.io.core.localization.LocalizationMessages;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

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
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * shows the UI elements for selecting the file to import and the catalog
 * 
 */

public class FilenameWizardPage extends WizardPage implements VerifyListener, ModifyListener {

	private Composite container;
	private Composite fileButtonComposite;
	private Button fileButton;
	private Text filenameText;
	private Combo importTypeCombo;
	private Text catalogNameText;
	private Combo catalogNameCombo;
	private Text catalogIDText;
    public static final String FILETYPE_VDA = "VDA";
    public static final String FILETYPE_CAS = "Cas";
    public static final String FILETYPE_BOM = "BOM";
    public static final String FILETYPE_CSV = "CSV";
    public static final String FILETYPE_MATML = "MatML";

    /**
     * Holds the filename restored from preferences in createControl and is overwritten with the
     * text field's value in getNextPage; getFilename returns whichever was stored last.
     */
    private String filename;
    
    /**
     * Orders catalog components by one property; createControl uses it to sort the catalog combo
     * entries by object_name.
     */
    public class CatComponentComperator implements Comparator<TCComponent>{
    	
    	String property = null;
    	
    	public CatComponentComperator(String property){
    		this.property = property;
    	}
    	
		@Override
		public int compare(TCComponent arg0, TCComponent arg1) {
			try {
				// property type 5: compare as integers
				if(arg0.getTCProperty(property).getPropertyType() == 5) {
					Integer val1 = arg0.getTCProperty(property).getIntValue();
					Integer val2 = arg1.getTCProperty(property).getIntValue();
					return val1.compareTo(val2);
				} else {
					try {
						// Any other property type compares the displayed strings lexically and
						// case-sensitively, so "Zinc" sorts after "Aluminium".
						return arg0.getProperty(property).compareTo(arg1.getProperty(property));
					} catch (TCException e) {
						e.printStackTrace();
						return 0;
					}
				}
			} catch (TCException e1) {
				e1.printStackTrace();
				// A failure reading either property makes the pair compare as equal instead of
				// aborting the sort.
				return 0;
			}
    	}
    }

    /**
     * Saved import-type index as text; createControl replaces this default with the stored
     * preference.
     */
    private String importTypePref = "0";

    /**
     * Stays false while createControl builds the widgets, so setting the restored filename does
     * not run validate before catalogNameText exists; it becomes true only at the end of
     * createControl.
     */
    private boolean textValidateFlag = false;
    private String importType;

    private String catalogName;

    private String catalogID;

    public final static String NAME =   LocalizationMessages.UI_FileName;

    /**
     * Registers the page under NAME, the localized file-name label.
     */
    protected FilenameWizardPage() {
        super(NAME);
    }

    @Override
    public boolean canFlipToNextPage() {
        // An error message left by validate blocks the Next button even when the base class would
        // allow it.
        if (getErrorMessage() != null) {
            return false;
        }
        return super.canFlipToNextPage();
    }

    @Override
    public void createControl(Composite parent) {

        container = new Composite(parent, SWT.NONE);

        GridData gridData = new GridData();
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalAlignment = GridData.FILL;

        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        container.setLayout(layout);


        Label inputTypeLabel = new Label(container, SWT.NONE);
        inputTypeLabel.setText(LocalizationMessages.UI_InputTypeLabel);

        importTypeCombo = new Combo(container, SWT.READ_ONLY);
        importTypeCombo.add(FILETYPE_CSV);
        importTypeCombo.add(FILETYPE_MATML);
        importTypeCombo.add(FILETYPE_VDA);
        // Items are indexed CSV 0, MatML 1, VDA 2, the numbering that the saved import-type
        // preference uses.
        importTypeCombo.select(0);
        importTypeCombo.addVerifyListener(this);

        
        importTypePref = HDSMdsUtility.getStringPreference(1,"IMM_IMPORT_WIZARD_IMPORTTYPE");
    	int selectionIndex = 0;
    	// An empty preference keeps CSV; a stored "2" selects VDA, and a value that does not parse
    	// falls back to index 0. SWT's Combo.select ignores an index outside the item range, which
    	// leaves CSV selected.
    	if(!importTypePref.equals("")){
    		try{
    			selectionIndex = Integer.parseInt(importTypePref);
    			importTypeCombo.select(selectionIndex);
    		}catch(Exception ex){
    			importTypeCombo.select(0);
    		}
    	}  
        
        Label filenameLabel = new Label(container, SWT.NONE);
        filenameLabel.setText(LocalizationMessages.UI_FileName);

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

        // The last chosen file is restored into the text field below; since validation is still
        // off, no error is shown for it yet.
        filename = HDSMdsUtility.getStringPreference(0, "IMM_IMPORT_WIZARD_FILENAME"); 
        
        filenameText = new Text(fileButtonComposite, SWT.BORDER);
        filenameText.setLayoutData(gridData);
        filenameText.addVerifyListener(this);
        filenameText.addModifyListener(this);
        
        filenameText.setText(filename);

        //open dialog button
        fileButton = new Button(fileButtonComposite, SWT.PUSH);
        fileButton.setText(LocalizationMessages.UI_OpenButton);
        fileButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                super.widgetSelected(e);

                //show open dialog to select input file name
                FileDialog fileDialog = new FileDialog(container.getShell());

                //set file filter extensions
                ArrayList<String> filters = new ArrayList<String>();
                // The dialog filter follows the current import type: CSV offers *.csv, and every
                // other type, such as MatML or VDA, offers *.xml.
                if (importTypeCombo.getText().equalsIgnoreCase(FILETYPE_CSV)) {
                    filters.add("*.csv");
                } else {
                    filters.add("*.xml");
                }
                // The same one-entry array serves as both the filter name shown to the user and
                // the extension pattern.
                String[] filterExt = filters.toArray(new String[1]);
                fileDialog.setFilterNames(filterExt);
                fileDialog.setFilterExtensions(filterExt);
                
                String filename = fileDialog.open();
                // A cancelled dialog returns null and leaves the field and the preference
                // unchanged; a chosen path is written to the field, which triggers validation, and
                // saved for the next session, with a failed save only printed.
                if (filename != null) {                	
                	filenameText.setText(filename);
                	try {
						HDSMdsUtility.setStringPreference(1, "IMM_IMPORT_WIZARD_FILENAME", filename, "IMM_IMPORT_WIZARD_FILENAME");
					} catch (Exception e1) {
						e1.printStackTrace();
					}
                    		
                }
            }
        });
        
        Label catalogNameListLabel = new Label(container, SWT.NONE);
		catalogNameListLabel.setText(LocalizationMessages.UI_CatalogNameListLabel);
		
		catalogNameCombo = new Combo(container, SWT.READ_ONLY);
		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gridData.widthHint = 150;
		catalogNameCombo.setLayoutData(gridData);

		try {
			String qry ="object_name";
			TCComponent[] m_CatalogTCComps;
			// Fetches every Mat1MatCatalog whose object_name matches the wildcard, then sorts the
			// result by name.
			m_CatalogTCComps = HDSMdsUtility.queryTCObjects(qry, "==","*", "Mat1MatCatalog", -1);
			Arrays.sort(m_CatalogTCComps, new CatComponentComperator(qry));
			// The empty first entry lets the user choose no catalog, which clears the name and ID
			// fields through the selection listener below.
			catalogNameCombo.add("", 0);
			for (TCComponent comp : m_CatalogTCComps) {
				// Each entry has the form "name/id", which the selection listener splits apart
				// again.
				catalogNameCombo.add(comp.getStringProperty("object_name")+"/"+	comp.getStringProperty("item_id"));
			}
		} catch (TCException e2) {
			e2.printStackTrace();
			// A failed query leaves only whatever entries were already added and shows the error,
			// but the user can still type a catalog name.
			MessageDialog.openError(container.getShell(), "Catalog query failed",
					"The catalog list could not be loaded: " + e2.getMessage());
		}
		Label catalogNameLabel = new Label(container, SWT.NONE);
        catalogNameLabel.setText(LocalizationMessages.UI_CatalogNameLabel);
        
        catalogNameText = new Text(container, SWT.BORDER);
        gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        gridData.widthHint = 150;
        catalogNameText.setLayoutData(gridData);
        catalogNameText.addVerifyListener(this);
		catalogNameText.addModifyListener(this);
        Label catalogIDLabel = new Label(container, SWT.NONE);
        catalogIDLabel.setText(LocalizationMessages.UI_CatalogIDLabel);
        
        catalogIDText = new Text(container, SWT.BORDER);
        gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        gridData.widthHint = 150;
        catalogIDText.setLayoutData(gridData);
        catalogIDText.addVerifyListener(this);
        // The ID field is filled only from the combo; it is disabled, so the user cannot edit it.
        catalogIDText.setEnabled(false);

        setControl(container);
        // split the selected "name/id" entry into the catalog name and ID fields
        catalogNameCombo.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent arg0) {
				String nameId = catalogNameCombo.getText();
				// Text before the last slash becomes the name and the rest the ID, e.g.
				// "Steel/000123" gives "Steel" and "000123".
				if(nameId.contains("/")){
					// lastIndexOf keeps any slash inside the name, so "A/B/7" gives the name "A/B"
					// and the ID "7".
					int index = nameId.lastIndexOf("/");
					catalogNameText.setText(nameId.substring(0, index));
					catalogIDText.setText(nameId.substring(index + 1));
				}
				else if (!nameId.contains("/") || nameId.trim().isEmpty()){
					// An entry without a slash, such as the blank first item, clears both fields.
					catalogNameText.setText("");
					catalogIDText.setText("");
				}		
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
				// Default selection resets the combo text and both catalog fields together.
				catalogNameCombo.setText("");
				catalogNameText.setText("");
				catalogIDText.setText("");
			}
		});
		
        importTypeCombo.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent arg0) {
    			// Changing the type clears the filename, which makes validate report a missing
    			// file until a new one is chosen; the new selection index is then saved as the
    			// import-type preference.
    			filenameText.setText("");
            	try {
					HDSMdsUtility.setStringPreference(1, "IMM_IMPORT_WIZARD_IMPORTTYPE", Integer.toString(importTypeCombo.getSelectionIndex()), "IMM_IMPORT_WIZARD_IMPORTTYPE");
				} catch (Exception e) {
					e.printStackTrace();
				}
            	// The catalog name field is disabled when the combo text is BOM or Cas and enabled
            	// for any other type.
            	if(importTypeCombo.getText().equals(FILETYPE_BOM) || importTypeCombo.getText().equals(FILETYPE_CAS)){
		        	if (catalogNameText != null) {
				    	catalogNameText.setEnabled(false);
	                }
            	}else{
		        	if (catalogNameText != null) {
						catalogNameText.setEnabled(true);
		        	}
            	}	
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
                // Default selection puts the combo back to CSV and re-enables the catalog name
                // field.
                importTypeCombo.setText(FILETYPE_CSV);
                if (catalogNameText != null) {
					catalogNameText.setEnabled(true);
                }
			}
		});
        
        // Validation starts only once every widget exists, and the page begins incomplete even
        // when a valid filename was restored, so Next stays disabled until the first edit runs
        // validate.
        textValidateFlag = true; //switch on validation
        setPageComplete(false);

    }

    /**
     * Returns the catalog ID captured by getNextPage, as getCatalogName does for the name; both
     * are null until the user has moved past this page.
     */
    public String getCatalogID() {
        return catalogID;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public String getFilename() {
        return filename;
    }

    public String getImportType() {
        // Unlike the other getters, this reads the combo directly, so it reflects the current
        // selection even before getNextPage runs.
        importType = importTypeCombo.getText();
        return importType;
    }

    @Override
    public IWizardPage getNextPage() {
        //store values
        filename = filenameText.getText();
        // ImportWizard.performFinish reads the catalog name and ID stored here, so they hold the
        // page's values from the moment Next was pressed.
        catalogName = catalogNameText.getText();
        catalogID = catalogIDText.getText();
        importType = importTypeCombo.getText();

        return super.getNextPage();
    }

    protected Status validate() {
        Status status = new Status(Status.OK, "not_used", 0, "", null);
        //validate UI elements
        if (filenameText == null || filenameText.getText().trim().isEmpty() || new File(filenameText.getText()).exists() == false) {
            status = new Status(Status.ERROR, "not_used", LocalizationMessages.UI_GiveValidFileName);
        }
        // This check runs second, so when both checks fail the catalog-name message replaces the
        // filename message and only that one is shown.
        if (catalogNameText == null || catalogNameText.getText().trim().isEmpty()) {
            status = new Status(Status.ERROR, "not_used", LocalizationMessages.UI_PlzGiveCatalogName);
        }

        if (status.isOK()) {
            setErrorMessage(null);
        } else {
            setErrorMessage(status.getMessage());
        }

        setPageComplete(status.isOK());
        // updateButtons makes the container query canFlipToNextPage and canFinish again, so the
        // buttons follow the new state at once.
        getWizard().getContainer().updateButtons();

        return status;
    }

    @Override
    public void verifyText(VerifyEvent event) {
        // Verify events arrive before the text changes, so this pass sees the old content; for
        // fields with a modify listener, modifyText then validates the new content.
        if (textValidateFlag) {
            validate();
        }
    }

    @Override
    public void modifyText(ModifyEvent event) {
        if (textValidateFlag) {
            validate();
        }
    }

}
