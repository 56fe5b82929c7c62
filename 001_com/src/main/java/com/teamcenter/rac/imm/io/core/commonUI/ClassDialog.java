/*
 * Shows a dialog for importing material classes from a CSV file, with a file name, a one-character
 * column separator and an optional target catalog. createDialogArea fills the fields from stored
 * user preferences and queries the catalogs for the combo. The custom Import button runs
 * isValidInput, and only on success calls okPressed, which calls saveInput before the dialog
 * closes. saveInput writes the file name and separator back to the same preferences. After the
 * dialog closes, callers read getFilename, getSeperator and getCatalog.
 */
package com.teamcenter.rac.imm.io.core.commonUI;

import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.io.core.localization.LocalizationMessages;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ClassDialog extends TitleAreaDialog {

	/**
	 * Orders components by the named property: numerically when the property is an integer,
	 * otherwise by the string compareTo of the displayed values.
	 */
	public class CatComponentComparator implements Comparator<TCComponent> {
		String property = null;
		public CatComponentComparator(String property) {
			this.property = property;
		}
		
		@Override
		public int compare(TCComponent o1, TCComponent o2) {
			
			// Only o1's property type decides the branch, so both components are expected to share
			// the property definition.
			try {
				// property type 5: integer property
				if (o1.getTCProperty(property).getPropertyType() == 5) {
					Integer val1 = o1.getTCProperty(property).getIntValue();
					Integer val2 = o2.getTCProperty(property).getIntValue();
					return val1.compareTo(val2);
				}
				
				try {
					return o1.getProperty(property).compareTo(o2.getProperty(property));
				} catch (TCException e) {
					// A failed string lookup makes the pair compare as equal, so a sort keeps
					// going instead of aborting.
					e.printStackTrace();
					return 0;
				}
			} catch (TCException e) {
				// A failure to read the property type or integer values also counts as equal.
				e.printStackTrace();
				return 0;
			}
		}

	}

	/**
	 * The same pattern is used as both the filter name and the extension, so the file chooser's
	 * filter label reads "*.csv".
	 */
	private static final String[] filterExt = { "*.csv" };

	private Composite fileButtonComposite;

	private FileDialog fileDialog;

	private Button fileButton;

	private Text filenameText;

	/**
	 * Stays null until a real catalog entry is picked in the combo; null means no catalog was
	 * chosen.
	 */
	private TCComponent catalog = null;

	private String filename;

	/**
	 * Holds the preference value until OK is pressed, then the value typed in the dialog.
	 */
	private String seperator;

	private Text seperatorText;

	public ClassDialog(Shell parentShell) {

		super(parentShell);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);

		shell.setText(LocalizationMessages.UI_ClassImport);
	}

	@Override
	public void create() {
		super.create();
		setMessage(LocalizationMessages.UI_ClassImportMsg, IMessageProvider.INFORMATION);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// These layout settings apply to the button-bar composite, centring the Import and Cancel
		// buttons across the dialog width.
		GridData gridData = new GridData();
		gridData.verticalAlignment = GridData.FILL;
		gridData.horizontalSpan = 2;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = SWT.CENTER;
		parent.setLayoutData(gridData);

		createOkButton(parent, IDialogConstants.OK_ID, LocalizationMessages.UI_ImportButton, true);

		Button cancelButton = createButton(parent, IDialogConstants.CANCEL_ID, LocalizationMessages.UI_CancelButton,
				false);

		cancelButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Sets CANCEL explicitly so callers of open() see a cancel result.
				setReturnCode(CANCEL);
				close();
			}
		});

		// The fixed size set after pack() replaces the packed size, so the dialog always opens at
		// 520 by 240 pixels.
		parent.pack();
		parent.getShell().setSize(520, 240);

	}

	@Override
	protected Control createDialogArea(Composite parent) {

		TCSession session = HDSMdsUtility.getSession();

		// Preferences are read here rather than in the constructor, so the getters return null
		// until the dialog has been created.
		filename = HDSMdsUtility.getStringPreference(1,
				"IMM_IMPORT_CLASS_CSV_FILE");
		seperator = HDSMdsUtility.getStringPreference(1,
				"IMM_IMPORT_CLASS_CSV_SEPARATOR");

		// An empty stored separator falls back to a semicolon.
		if (seperator.isEmpty()) {
			seperator = ";";
		}

		fileDialog = new FileDialog(parent.getShell());
		fileDialog.setFilterNames(filterExt);
		fileDialog.setFilterExtensions(filterExt);

		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		parent.setLayout(layout);

		Label filenameLabel = new Label(parent, SWT.NONE);
		filenameLabel.setText(LocalizationMessages.UI_FileName);

		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;

		// The composite for the button
		GridLayout fileButtonLayout = new GridLayout();
		fileButtonLayout.numColumns = 2;
		fileButtonLayout.marginBottom = 0;
		fileButtonLayout.marginHeight = 0;
		fileButtonLayout.marginLeft = 0;
		fileButtonLayout.marginRight = 0;
		fileButtonLayout.marginTop = 0;
		fileButtonLayout.marginWidth = 0;
		fileButtonComposite = new Composite(parent, SWT.NONE);
		fileButtonComposite.setLayout(fileButtonLayout);
		fileButtonComposite.setLayoutData(gridData);

		filenameText = new Text(fileButtonComposite, SWT.BORDER);
		filenameText.setLayoutData(gridData);
		filenameText.setText(filename);

		fileButton = new Button(fileButtonComposite, SWT.PUSH);
		fileButton.setText(LocalizationMessages.UI_OpenButton);
		fileButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);

				// open() returns null when the chooser is cancelled, and the text already typed is
				// then kept.
				String filename = fileDialog.open();
				if (filename != null) {
					filenameText.setText(filename);
				}
			}
		});

		Label cellSeperator = new Label(parent, SWT.NONE);
		cellSeperator.setText("CSV Seperator");

		seperatorText = new Text(parent, SWT.BORDER);
		// The limit keeps the separator to a single character, for example ";" or ",".
		seperatorText.setTextLimit(1);
		seperatorText.setText(seperator);
		
		Label catalogNameListLabel = new Label(parent, SWT.NONE);
		catalogNameListLabel.setText(LocalizationMessages.UI_CatalogNameListLabel);
		
		Combo catalogNameCombo = creatCatalogCombo(parent, session);
		// select(0) shows the "no catalog" entry but fires no selection event, so catalog stays
		// null unless the user picks an entry.
		catalogNameCombo.select(0);
		
		
		return parent;
	}

	/**
	 * Create a button
	 * 
	 * @param parent
	 * @param id
	 * @param label
	 * @param defaultButton
	 * @return The button
	 */
	protected Button createOkButton(Composite parent, int id, String label, boolean defaultButton) {
		// increment the number of columns in the button bar
		((GridLayout) parent.getLayout()).numColumns++;
		// The numColumns increment gives this hand-built button its own column, as createButton
		// does for Cancel.
		Button button = new Button(parent, SWT.PUSH);
		button.setText(label);
		button.setFont(JFaceResources.getDialogFont());
		button.setData(new Integer(id));
		// The button bypasses the default OK handling. When validation fails, the error message
		// shows and the dialog stays open.
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				if (isValidInput()) {
					okPressed();
				}
			}
		});
		// As the default button, it is the one that pressing Enter activates.
		if (defaultButton) {
			Shell shell = parent.getShell();
			if (shell != null) {
				shell.setDefaultButton(button);
			}
		}
		setButtonLayoutData(button);
		return button;
	}

	public String getFilename() {
		return filename;
	}

	public String getSeperator() {
		return seperator;
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	private boolean isValidInput() {
		boolean valid = true;
		// An empty field and a path that does not exist each get their own error message, and both
		// keep the dialog open.
		if (filenameText.getText().length() == 0) {
			setErrorMessage(LocalizationMessages.UI_GiveFileName);
			valid = false;
		} else {
			File f = new File(filenameText.getText());
			if (!f.exists()) {
				setErrorMessage(LocalizationMessages.UI_GiveValidFileName);
				valid = false;
			}
		}
		return valid;
	}

	@Override
	protected void okPressed() {
		// saveInput must run first, because super.okPressed closes the dialog and disposes the
		// text widgets it reads.
		saveInput();
		super.okPressed();
	}

	private void saveInput() {
		filename = filenameText.getText();
		// An empty separator field keeps the previous value, either the preference or the ";"
		// fallback.
		if (!seperatorText.getText().isEmpty()) {
			seperator = seperatorText.getText();
		}
		// A failure to store the preferences is printed and ignored, so the import still goes
		// ahead with the entered values.
		try {

			HDSMdsUtility.setStringPreference(1, "IMM_IMPORT_CLASS_CSV_FILE",
					filename, "IMM_IMPORT_CLASS_CSV_FILE");
			HDSMdsUtility.setStringPreference(1,
					"IMM_IMPORT_CLASS_CSV_SEPARATOR", seperator, "IMM_IMPORT_CLASS_CSV_SEPARATOR");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public Combo creatCatalogCombo(Composite parent, TCSession session) {
		final Combo combo = new Combo(parent, SWT.BORDER);
		combo.setToolTipText("If user selects no catalog, the material classes will be created as global classes.");
		TCComponent[] foundComponents = null;
		ArrayList<String> names = new ArrayList<String>();
		names.add(LocalizationMessages.UI_DefineCatalog);
		try {

			// Queries the Mat1MatCatalog objects whose object_name matches the "*" pattern.
			foundComponents = HDSMdsUtility.queryTCObjects("object_name", "==","*", "Mat1MatCatalog",-1);


			// Combo entries are "object_name/item_id" after the leading "no catalog" entry. With
			// no results, setItems is never called and the combo stays empty.
			if (foundComponents.length >= 1) {
				for (TCComponent tcComponent : foundComponents) {
					names.add(tcComponent.getStringProperty("object_name") + "/" + tcComponent.getStringProperty("item_id"));
				}
				combo.setItems(names.toArray(new String[0]));
			}
			


		} catch (TCException e1) {
			e1.printStackTrace();
		}
		
		// If the query threw, the data is null and the listener's instanceof check fails, so
		// selections never change catalog.
		combo.setData(foundComponents);
		combo.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (combo.getData() instanceof TCComponent[]) {
					// index 0 is the "no catalog" entry
					if (combo.getSelectionIndex() == 0) {
						setCatalog(null);
					} else {
						TCComponent[] tc = (TCComponent[]) combo.getData();
						// Combo index 0 is the "no catalog" entry, so combo indices are one ahead
						// of the array. For example, index 2 maps to foundComponents[1].
						TCComponent catalog = tc[combo.getSelectionIndex() -1];
						setCatalog(catalog);
					}
				}
				
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
				
			}
		});
		return combo;
	}

	/**
	 * A null result means no catalog was chosen, which the tooltip describes as creating global
	 * classes.
	 */
	public TCComponent getCatalog() {
		return catalog;
	}

	public void setCatalog(TCComponent catalog) {
		this.catalog = catalog;
	}
	

}
