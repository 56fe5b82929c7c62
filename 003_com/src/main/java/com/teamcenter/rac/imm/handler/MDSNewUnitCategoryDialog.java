/*
 * A modal dialog that asks for the name of a new unit category. The entered text is trimmed and
 * must not be blank. On OK it is exposed through the public name field, and the Text widget itself
 * is also public.
 */
package com.teamcenter.rac.imm.handler;

import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.util.MessageBox;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;

//$JL-NLS$
public class MDSNewUnitCategoryDialog extends Dialog{

	
	/**
	 * Public, unlike the alternate-name dialog, so callers can reach the widget directly. It is
	 * null until createDialogArea runs.
	 */
	public Text Name;
	public String name;
	private Form m_form;
	public MDSNewUnitCategoryDialog(Shell parentShell) {
		super(parentShell);
	}
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(LocalizationMessages.MDSNewUnitcategoryDialog_Title);
			
	}
	@Override
	protected void okPressed() {
		
		// Whitespace-only input trims to empty and is refused. The message is posted and the
		// method returns, so the dialog stays open for correction.
		if(Name.getText().trim().isEmpty()){
			MessageBox.post(LocalizationMessages.MDSNewUnitcategoryDialog_CreateUnitcategoryMsgName, LocalizationMessages.MDSNewUnitcategoryDialog_CreateUnitcategoryFail, 1);
			return;
		}
		// Holds the trimmed category name, and is written only when validation succeeds.
		name = Name.getText().trim();
		super.okPressed();
		
	}
	@Override
	protected Control createDialogArea(Composite parent) {
		final FormToolkit m_formToolkit = new FormToolkit(parent.getDisplay());
		m_form = m_formToolkit.createForm(parent);
		// Frees the toolkit created above when the form is disposed.
		m_form.addDisposeListener(e -> m_formToolkit.dispose());
		m_form.setSeparatorVisible(true);
		m_form.setText(LocalizationMessages.MDSNewUnitcategoryDialog_Title);
		m_formToolkit.decorateFormHeading(m_form);
		m_form.getBody().setLayout(new FillLayout());

        final Composite composite = m_form.getBody();
        // A shorter requested body height than the alternate-name dialog's 70, with the same width
        // of 300.
        composite.setSize(300, 50);
        composite.setLayout(new GridLayout(1, false));
       
        final GridData gd = new GridData();
        gd.grabExcessHorizontalSpace = true;
        gd.widthHint = 300;
        
        final Label nameLabel = m_formToolkit.createLabel(composite, LocalizationMessages.MDSNewUnitcategoryDialog_Name);
        nameLabel.setLayoutData(GridDataFactory.copyData(gd));
        Name = new Text(composite, 8390656);
        Name.setLayoutData(GridDataFactory.copyData(gd));
        return composite;
	}
	
}
