/*
 * A dialog that offers several predefined session unit sets and shows the symbol each set assigns
 * to every unit category. Categories come as one comma-separated string, and each unit set is a
 * comma-separated alias string matched to the categories by position. The first set fills the
 * initial table, and choosing another set in the combo rewrites the symbol labels. After OK,
 * selectedSessionUnits holds the chosen set's text.
 */
package com.teamcenter.rac.imm.handler;

import java.util.Collection;
import java.util.HashMap;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;

//$JL-NLS$
public class MDSPredefinedSessionUnitDialog extends Dialog {

	/**
	 * Stays empty unless OK is pressed while the combo exists; when the category map is empty, the
	 * combo is never created.
	 */
	String selectedSessionUnits="";
	String unitCategoriesString="";
	String unitsAliasNamesString="";
	/**
	 * Maps each category to its alias from the first unit set. On duplicate categories the later
	 * alias wins, so the map can hold fewer entries than the category array.
	 */
	HashMap<String,String> catVsAlias = new HashMap<String,String>();
	/**
	 * The symbol labels keyed by category, filled while the table is built and used by the combo
	 * listener to rewrite them.
	 */
	HashMap<String,Label> catVsAliaslabelsToUpdate = new HashMap<String,Label>();
	

	private Form m_form;

	public String[] unitCategories = null;
	String[] unitsAliasNames = null;
	Combo predefinedCombo = null;
	String[] unitsAliasNamesList = null;

	public MDSPredefinedSessionUnitDialog(Shell parentShell,String unitCategoriesString,String[] unitsAliasNamesList) {
		super(parentShell);
		this.unitCategoriesString=unitCategoriesString;
		// The first list entry supplies the default aliases shown when the dialog opens, so the
		// list must contain at least one element.
		this.unitsAliasNamesString = unitsAliasNamesList[0];
		this.unitsAliasNamesList = unitsAliasNamesList;
		unitCategories = this.unitCategoriesString.split(",");
		unitsAliasNames = this.unitsAliasNamesString.split(",");

		// The map is filled only when the category and alias counts match. For example,
		// "Length,Mass" with "m,kg" yields two pairs, but with "m" the map stays empty and the
		// dialog body is left blank.
		if(unitCategories!=null && unitsAliasNames!=null && unitCategories.length == unitsAliasNames.length)

			for(int i=0; i<unitCategories.length;i++){
				catVsAlias.put(unitCategories[i], unitsAliasNames[i]);
			}
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Session Units Configuration");						
	}

	@Override
	protected void okPressed() {

		if(predefinedCombo!=null)
			selectedSessionUnits = predefinedCombo.getText();

		super.okPressed();
	}

	@Override
	protected Control createDialogArea(Composite parent) {

		final FormToolkit m_formToolkit = new FormToolkit(parent.getDisplay());
		m_form = m_formToolkit.createForm(parent);
		m_form.addDisposeListener(new DisposeListener(){
			@Override
			public void widgetDisposed(DisposeEvent disposeEvent) {
				m_formToolkit.dispose();
			}
		});
		m_form.setSeparatorVisible(true);
		m_form.setText("Apply one of the predefined session units");
		m_formToolkit.decorateFormHeading(m_form);
		m_form.getBody().setLayout(new FillLayout());

		final Composite composite = m_form.getBody();
		if(!catVsAlias.isEmpty()){
			// The height is 20 for the combo plus 20 per category. For example, 3 categories give
			// 20 + 60 = 80.
			int height = 20;//predefinedCombo Height
			if(unitCategories!=null && unitCategories.length > 0)
				height+=20*(unitCategories.length);
			composite.setSize(300, height);
			composite.setLayout(new GridLayout(2, false));

			GridData gd0 = new GridData();
			gd0.grabExcessHorizontalSpace = true;
			gd0.horizontalSpan = 2;
			gd0.widthHint = 300;

			final Label aliases = m_formToolkit.createLabel(composite, "Predefined session units");
			aliases.setLayoutData(GridDataFactory.copyData(gd0));

			predefinedCombo = new Combo(composite,SWT.READ_ONLY);
			predefinedCombo.setLayoutData(GridDataFactory.copyData(gd0));

			for(String aliasString:unitsAliasNamesList){
				predefinedCombo.add(aliasString);
			}

			// Selecting programmatically does not fire the listener, which is why the initial
			// labels come from catVsAlias. Those labels were built from the same first entry.
			predefinedCombo.select(0);

			final String[] tempFinalUnitCategories = unitCategories;
			
			predefinedCombo.addSelectionListener(new SelectionListener(){

				@Override
				public void widgetSelected(SelectionEvent selectionEvent) {

					final String unitsAliasNamesString = predefinedCombo.getText();
					final String[] unitsAliasNames = unitsAliasNamesString.split(",");
	
					// A chosen set whose alias count differs from the category count is ignored,
					// and the labels keep their previous text.
					if(tempFinalUnitCategories!=null && unitsAliasNames!=null && tempFinalUnitCategories.length == unitsAliasNames.length){
						for(int i=0; i<tempFinalUnitCategories.length;i++){

							Label lb = catVsAliaslabelsToUpdate.get(tempFinalUnitCategories[i]);

							if(lb!=null)
								lb.setText(unitsAliasNames[i]);
						}
					}
				}

				@Override
				public void widgetDefaultSelected(SelectionEvent selectionEvent) {
				}	
			});

			final GridData gd = new GridData();
			gd.grabExcessHorizontalSpace = true;
			gd.widthHint = 150;

			final Label categoriesLabel = m_formToolkit.createLabel(composite, "Categories", SWT.CENTER);
			categoriesLabel.setLayoutData(GridDataFactory.copyData(gd));

			final Label symbolToUseLabel = m_formToolkit.createLabel(composite, "SymbolToUse", SWT.CENTER);
			symbolToUseLabel.setLayoutData(GridDataFactory.copyData(gd));

			// Rows follow HashMap key order, which need not match the order of the categories
			// string.
			final Collection<String> catVsAliasCollection = catVsAlias.keySet();

			for(String category:catVsAliasCollection){
				final Label cat = m_formToolkit.createLabel(composite, category);
				cat.setLayoutData(GridDataFactory.copyData(gd));
				final Label alias = m_formToolkit.createLabel(composite, catVsAlias.get(category));
				alias.setLayoutData(GridDataFactory.copyData(gd));
				// Registers the label so the combo listener can update this category's symbol.
				catVsAliaslabelsToUpdate.put(category, alias);
			}
		}

		return composite;
	}
}
