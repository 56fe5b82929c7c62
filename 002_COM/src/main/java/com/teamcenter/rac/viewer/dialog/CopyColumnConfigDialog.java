/*
 * Copies a saved column configuration under a new name. It reads the source configuration's column
 * and column-width preference values, saves them through ColumnConfigPreferences under the trimmed
 * new name and description, and then tells registered listeners that the saved configurations
 * changed. The OK button is relabelled as a save button and is enabled only while the name field
 * holds non-blank text. This check runs on every key release and once when the buttons are built.
 * If reading or saving throws, the error is logged and the dialog stays open.
 */
package com.teamcenter.rac.viewer.dialog;

import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.viewer.Activator;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class CopyColumnConfigDialog extends Dialog {
	
	private Text nameText;
	private Text descText;
	private String sourceConfigName;
	private static final int DESC_TEXT_WIDTH = 250;
	private static final int DESC_TEXT_HEIGHT = 60;
	/**
	 * Listeners are notified in the order they were added; adding the same listener twice notifies
	 * it twice.
	 */
	List<IPropertyChangeListener> propChangeListenerList = new ArrayList<IPropertyChangeListener>();
	
	/**
	 * 
	 * @param parentShell
	 * @param sourceConfigName
	 *            - Name of the source saved column configuration
	 */
	public CopyColumnConfigDialog(Shell parentShell, String sourceConfigName) {
		super(parentShell);
		setShellStyle( SWT.SHELL_TRIM );
		this.sourceConfigName = sourceConfigName;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
	    getShell().setText(Messages.getString("copyColumnConfig.title"));
		Composite composite = (Composite) super.createDialogArea(parent);

		GridLayout daGL = new GridLayout();
		daGL.numColumns = 2;
		composite.setLayout(daGL);
		
		Label nameLabel = new Label(composite, SWT.NONE);
		nameLabel.setText(Messages.getString("saveColumnConfig.nameLabel"));
		nameText = new Text(composite, SWT.BORDER);
		GridData nameGD = new GridData(SWT.FILL, SWT.NONE, true, false);
		nameText.setLayoutData(nameGD);
		// keyReleased is used because the field's text already contains the typed character by
		// then.
		nameText.addKeyListener(new KeyListener() {
			public void keyReleased(KeyEvent arg0) {
				validateButtons();
			}
			
			public void keyPressed(KeyEvent arg0) {
			}
		});
		
		Label descLabel = new Label(composite, SWT.NONE);
		descLabel.setText(Messages.getString("saveColumnConfig.descLabel"));
		descText = new Text(composite, SWT.BORDER | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		GridData descGD = new GridData(SWT.FILL, SWT.FILL, true, true);
		descGD.widthHint = DESC_TEXT_WIDTH;
		descGD.heightHint = DESC_TEXT_HEIGHT;
		descText.setLayoutData(descGD);
		
		return composite;
	}
	
	private void validateButtons() {		
		// OK is enabled only while the name field is non-empty. The check uses the trimmed text,
		// matching the saved name, so a name made only of spaces does not pass.
		if(nameText.getText().trim().length() == 0) {
			getButton(OK).setEnabled(false);
		} else {			
			getButton(OK).setEnabled(true);
		}
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {

		super.createButtonsForButtonBar(parent);
		Button saveButton = getButton(OK);
		saveButton.setText(Messages.getString("saveColumnConfig.saveButtonLabel"));
		// This must follow super.createButtonsForButtonBar, because getButton(OK) is null until
		// the buttons exist.
		validateButtons();
	}
	
	@Override
	protected void okPressed() {
		// This repeats the button check, so a blank name never triggers a save even if okPressed
		// is reached another way.
		if(nameText.getText().trim().length() == 0) {
			return;
		}
		
		TCPreferenceService prefServ = OSGIUtil
				.getService(Activator.getDefault(), TCPreferenceService.class);
		try {
			// The source name is suffixed to find its preferences; a source called "Cfg" reads
			// "Cfg_ColumnPreferences" and "Cfg_ColumnWidthPreferences".
			String[] columnPrefValues = prefServ
					.getStringValues(sourceConfigName + "_ColumnPreferences");
			String[] columnWidthPrefValues = prefServ
					.getStringValues(sourceConfigName + "_ColumnWidthPreferences");

			// The name is trimmed before saving but the description is stored exactly as typed.
			ColumnConfigPreferences.saveColumnConfigPrefs(columnPrefValues, columnWidthPrefValues,
					nameText.getText().trim(), descText.getText());
		} catch (Exception excep) {
			// A failed read or save is logged. No event fires and the dialog stays open.
			Logger.getLogger(CopyColumnConfigDialog.class).error(excep.getLocalizedMessage(), excep);
			return;
		}

		// fire a property change event that new configuration must be added
		// to the menu

		firePropertyChange(this, "savedColumnConfigurationChanged", null, nameText.getText()
				.trim());

		// The dialog closes only after the save succeeded and the listeners were told.
		super.okPressed();
	}
	
	public void addPropertyChangeListener(IPropertyChangeListener listener) {
		propChangeListenerList.add(listener);
	}
	
	public void removePropertyChangeListener(IPropertyChangeListener listener) {
		propChangeListenerList.remove(listener);
	}
	
	/**
	 * All listeners receive one shared event. A listener that throws stops the remaining ones and
	 * the exception leaves okPressed before the dialog closes.
	 */
	protected void firePropertyChange(Object source, String property, Object oldValue, Object newValue) {
		PropertyChangeEvent event = new PropertyChangeEvent(source, property, oldValue, newValue);
		for (IPropertyChangeListener listener : propChangeListenerList) {
			listener.propertyChange(event);
		}
	}

	/**
	 * These accessors expose the input fields to subclasses.
	 */
	protected Text getNewSaveNameText() {
		return nameText;
	}
	
	protected Text getNewDescText() {
		return descText;
	}
}
