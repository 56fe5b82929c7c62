/*
 * A modal dialog that collects a new table descriptor: a category, a Y and an X instance name, a
 * real name, and a dimension and unit for each axis. createDialogArea builds the controls, and
 * picking a dimension fills that axis's unit combo through MDSUnitsCalculator. okPressed checks
 * the inputs in a fixed order and copies them into public String fields. Callers must set
 * m_category before the dialog area is built, and should read the String fields only after the
 * dialog closes with OK.
 */
package com.teamcenter.rac.imm.handler;

import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.imm.unitManagement.logic.MDSUnitsCalculator;
import com.teamcenter.rac.util.MessageBox;

import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class MDSNewTableDescriptorDialog extends Dialog{
	/**
	 * Each Combo or Text field here exists only once createDialogArea has run. Its paired String
	 * field is written by okPressed as each check is passed.
	 */
	public Combo categoryCombo;
	public String category;
	public Text realNameText;
	public String realNameString;
	public Text nameYText;
	public Text nameXText;
	public String nameY;
	public String nameX;
	public Combo unitXAxisAliasNameCombo;
	public String unitXAxisAliasNameString;
	public Combo dimensionXAxisCombo;
	public String dimensionXAxisString;
	public Combo unitYAxisAliasNameCombo;
	public String unitYAxisAliasNameString;
	public Combo dimensionYAxisCombo;
	public String dimensionYAxisString;
	String types[] = new String[]{"Double", "String"}; //$NON-NLS-1$
	/**
	 * Items for the category combo, read once while the dialog area is built. If it is null, the
	 * combo starts empty. The combo is not read-only, so the user can still type a category.
	 */
	public String[] m_category;
	private Form m_form;

	public MDSNewTableDescriptorDialog(Shell parentShell) {

		super(parentShell);
	}
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(LocalizationMessages.MDSNewTableDescriptorDialog_CreatePropDescriptor);	
	}
	@Override
	protected void okPressed() {
		// Each check posts a message and returns without calling super, so the dialog stays open.
		// Fields assigned before the failing check keep their new values. For example, nameY is
		// already set when the X name check fails.
		if(nameYText.getText().isEmpty()){
			MessageBox.post(LocalizationMessages.MDSNewTableDescriptorDialog_CreatePropDescMsgNameY, LocalizationMessages.MDSNewTableDescriptorDialog_CreatePropDescFail, 1);
			return;
		}
		nameY = nameYText.getText();
		if(nameXText.getText().isEmpty()){
			MessageBox.post(LocalizationMessages.MDSNewTableDescriptorDialog_CreatePropDescMsgNameX, LocalizationMessages.MDSNewTableDescriptorDialog_CreatePropDescFail, 1);
			return;
		}
		nameX = nameXText.getText();
		// The real name has no check, so an empty string is accepted and stored.
		realNameString = realNameText.getText();
		//Validate category: It must be set and must not be "Substances" or "All".
		final String cat = categoryCombo.getText();
		// The comparisons are exact and case-sensitive, so "Substances" is rejected but
		// "substances" passes.
		if(cat.isEmpty() || cat.equals("Substances") || cat.equals("All")){ //$NON-NLS-1$ //$NON-NLS-2$
			MessageBox.post(LocalizationMessages.MDSNewTableDescriptorDialog_CreatePropDescMsgCategory, LocalizationMessages.MDSNewTableDescriptorDialog_CreatePropDescFail, 1);
			return;
		}
		category = categoryCombo.getText();
		//Validate X dimension: It will not be empty.
		if(dimensionXAxisCombo.getText().isEmpty()){
			// The same dimension message is reused for both axes, with the axis letter appended to
			// tell them apart.
			MessageBox.post(LocalizationMessages.MDSNewPropertyDescriptorDialog_CreatePropDescMsgDimension+"X", LocalizationMessages.MDSNewTableDescriptorDialog_CreatePropDescFail , 1); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}
		dimensionXAxisString = dimensionXAxisCombo.getText();
		//Validate Y dimension: It will not be empty.
		if(dimensionYAxisCombo.getText().isEmpty()){
			MessageBox.post(LocalizationMessages.MDSNewPropertyDescriptorDialog_CreatePropDescMsgDimension+"Y", LocalizationMessages.MDSNewTableDescriptorDialog_CreatePropDescFail , 1); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}
		dimensionYAxisString = dimensionYAxisCombo.getText();
		// Both unit combos are checked before either unit string is assigned, so the two unit
		// fields are only ever updated together.
		if(unitXAxisAliasNameCombo.getText().isEmpty()){
			MessageBox.post(LocalizationMessages.MDSNewTableDescriptorDialog_CreatePropDescMsgUnit, LocalizationMessages.MDSNewTableDescriptorDialog_CreatePropDescFail, 1);
			return;
		}
		if(unitYAxisAliasNameCombo.getText().isEmpty()){
			MessageBox.post(LocalizationMessages.MDSNewTableDescriptorDialog_CreatePropDescMsgUnit, LocalizationMessages.MDSNewTableDescriptorDialog_CreatePropDescFail, 1);
			return;
		}
		unitXAxisAliasNameString = unitXAxisAliasNameCombo.getText();	
		unitYAxisAliasNameString = unitYAxisAliasNameCombo.getText();

		// Called only after every check has passed; the base dialog then records OK as the return
		// code and closes.
		super.okPressed();
	}
	@Override
	protected Control createDialogArea(Composite parent) {
		final FormToolkit m_formToolkit = new FormToolkit(parent.getDisplay());
		m_form = m_formToolkit.createForm(parent);
		// The toolkit is created per dialog area and is freed together with the form when the form
		// is disposed.
		m_form.addDisposeListener(e -> m_formToolkit.dispose());
		m_form.setSeparatorVisible(true);
		m_form.setText(LocalizationMessages.MDSNewTableDescriptorDialog_PropDesc);
		m_formToolkit.decorateFormHeading(m_form);
		m_form.getBody().setLayout(new FillLayout());

		final Composite composite = m_form.getBody();
		composite.setSize(300,200);
		// A single-column grid, so each label sits above the control it describes.
		composite.setLayout(new GridLayout(1, false));

		// Most controls in the column get a copy of this one GridData, so they all share its
		// settings.
		final GridData gd = new GridData();
		gd.grabExcessHorizontalSpace = true;
		gd.widthHint = 300;		 

		//Category Label
		final Label l1 = m_formToolkit.createLabel(composite, LocalizationMessages.MDSNewTableDescriptorDialog_Category);
		l1.setLayoutData(GridDataFactory.copyData(gd));

		//Category Combo
		categoryCombo = new Combo(composite, SWT.BORDER | SWT.FLAT);
		if(m_category != null)
		{
			categoryCombo.setItems(m_category);
		}
		categoryCombo.setLayoutData(GridDataFactory.copyData(gd));

		//Name Label
		final Label l2 = m_formToolkit.createLabel(composite, LocalizationMessages.MDSNewTableDescriptorDialog_Name);
		l2.setLayoutData(GridDataFactory.copyData(gd));

		// A nested three-column row holding the Y text, a " Vs " label and the X text, so the two
		// names read as Y versus X.
		final Composite childNameComp = new Composite(composite,SWT.NONE);
		childNameComp.setLayout(new GridLayout(3,false));
		childNameComp.setLayoutData(GridDataFactory.copyData(gd));
		childNameComp.setBackground(composite.getBackground());

		final GridData gdChildNameCompo = new GridData();
		gdChildNameCompo.grabExcessHorizontalSpace = true;
		// A narrower width hint than the outer 300, so the two text fields and the label fit side
		// by side on one row.
		gdChildNameCompo.widthHint = 140;

		//PropertyInstanceName Y
		nameYText = new Text(childNameComp, SWT.BORDER | SWT.FLAT);
		nameYText.setLayoutData(GridDataFactory.copyData(gdChildNameCompo));

		//Label
		m_formToolkit.createLabel(childNameComp, " Vs "); //$NON-NLS-1$

		//PropertyInstanceName X
		nameXText = new Text(childNameComp, SWT.BORDER | SWT.FLAT);
		nameXText.setLayoutData(GridDataFactory.copyData(gdChildNameCompo));

		//RealName Label
		final Label l3 = m_formToolkit.createLabel(composite, LocalizationMessages.MDSNewTableDescriptorDialog_RealName);
		l3.setLayoutData(GridDataFactory.copyData(gd));

		//RealName Text
		realNameText = new Text(composite, SWT.BORDER | SWT.FLAT);
		realNameText.setLayoutData(GridDataFactory.copyData(gd));

		//Dimension Label
		Label ld = m_formToolkit.createLabel(composite, LocalizationMessages.MDSNewTableDescriptorDialog_DimensionXAxis);
		ld.setLayoutData(GridDataFactory.copyData(gd));

		//Dimension Combo
		dimensionXAxisCombo = new Combo(composite, SWT.BORDER | SWT.FLAT | SWT.READ_ONLY);
		// The database dimensions with a blank entry inserted at index 0. The blank lets the user
		// go back to no dimension, which empties the unit combo. The same list also fills the Y
		// combo.
		ArrayList<String> dimensions = new ArrayList<String>();
		dimensions.addAll(Arrays.asList(MDSUnitsCalculator.getInstance().getDimensionsAvailableInDatabase()));
		dimensions.add(0, ""); //$NON-NLS-1$
		dimensionXAxisCombo.setItems(dimensions.toArray(new String[0]));
		dimensionXAxisCombo.setLayoutData(GridDataFactory.copyData(gd));

		// Runs only when the user makes a selection, by which time unitXAxisAliasNameCombo has
		// been created further down. A non-blank dimension loads its SI basic units and selects
		// the first one, which gives the unit combo the text that okPressed requires. If the
		// returned array is empty, nothing is selected and okPressed rejects the dialog.
		dimensionXAxisCombo.addSelectionListener(new SelectionAdapter(){

			@Override
			public void widgetSelected(SelectionEvent e) {

				if(!dimensionXAxisCombo.getText().isEmpty()){
					String[] units_subset = MDSUnitsCalculator.getInstance().getSiBasicUnitsFromDimension(dimensionXAxisCombo.getText());

					unitXAxisAliasNameCombo.setItems(units_subset);
					unitXAxisAliasNameCombo.select(0);
				}
				else{
					String[] units_subset = new String[0];
					unitXAxisAliasNameCombo.setItems(units_subset);
					unitXAxisAliasNameCombo.clearSelection();
				}
			}
		});
		//Unit Label
		Label l5 = m_formToolkit.createLabel(composite, LocalizationMessages.MDSNewTableDescriptorDialog_UnitXAxis);
		l5.setLayoutData(GridDataFactory.copyData(gd));

		//Unit Combo
		unitXAxisAliasNameCombo = new Combo(composite, SWT.BORDER | SWT.FLAT);
		// Disabled, so the user cannot type or pick a unit here. The X unit is always the first
		// unit the selection listener loads for the chosen dimension.
		unitXAxisAliasNameCombo.setEnabled(false);
		unitXAxisAliasNameCombo.setLayoutData(GridDataFactory.copyData(gd));

		//Dimension Label
		ld = m_formToolkit.createLabel(composite, LocalizationMessages.MDSNewTableDescriptorDialog_DimensionYAxis);
		ld.setLayoutData(GridDataFactory.copyData(gd));

		//Dimension Combo
		dimensionYAxisCombo = new Combo(composite, SWT.BORDER | SWT.FLAT | SWT.READ_ONLY);
		// Filled from the same prepared list as the X axis, so both axes offer the blank entry
		// followed by the same dimensions.
		dimensionYAxisCombo.setItems(dimensions.toArray(new String[0]));
		dimensionYAxisCombo.setLayoutData(GridDataFactory.copyData(gd));

		// Same behaviour as the X axis listener, but it drives the Y unit combo from the Y
		// dimension.
		dimensionYAxisCombo.addSelectionListener(new SelectionAdapter(){

			@Override
			public void widgetSelected(SelectionEvent e) {

				if(!dimensionYAxisCombo.getText().isEmpty()){
					String[] units_subset = MDSUnitsCalculator.getInstance().getSiBasicUnitsFromDimension(dimensionYAxisCombo.getText());

					unitYAxisAliasNameCombo.setItems(units_subset);
					unitYAxisAliasNameCombo.select(0);
				}
				else{
					String[] units_subset = new String[0];
					unitYAxisAliasNameCombo.setItems(units_subset);
					unitYAxisAliasNameCombo.clearSelection();
				}
			}
		});
		//Unit Label
		l5 = m_formToolkit.createLabel(composite, LocalizationMessages.MDSNewTableDescriptorDialog_UnitYAxis);
		l5.setLayoutData(GridDataFactory.copyData(gd));

		//Unit Combo
		unitYAxisAliasNameCombo = new Combo(composite, SWT.BORDER | SWT.FLAT);
		// Disabled like the X unit combo, so its value comes only from the Y dimension listener's
		// select(0).
		unitYAxisAliasNameCombo.setEnabled(false);
		unitYAxisAliasNameCombo.setLayoutData(GridDataFactory.copyData(gd));

		// The dialog area returned is the form body, not the form.
		return composite;
	}	
}
