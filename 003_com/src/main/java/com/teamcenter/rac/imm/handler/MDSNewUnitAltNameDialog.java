/*
 * A small modal dialog that asks for one alternate unit name. okPressed trims the entry, rejects
 * it if blank, and otherwise stores it in the public name field before closing with OK.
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
public class MDSNewUnitAltNameDialog extends Dialog{

	/**
	 * The input widget, created in createDialogArea; the trimmed result is published through the
	 * lowercase name field.
	 */
	private Text Name;
	public String name;
	private Form m_form;

	public MDSNewUnitAltNameDialog(Shell parentShell) {
			
			super(parentShell);
		}
		@Override
		protected void configureShell(Shell shell) {
			super.configureShell(shell);
			shell.setText(LocalizationMessages.MDSNewUnitAltNameDialog_Title);
				
		}
		@Override
		protected void okPressed() {
			
			// Trimming first means input made only of spaces counts as empty. For example, "   "
			// trims to "" and is rejected with a message while the dialog stays open.
			if(Name.getText().trim().isEmpty()){
				MessageBox.post(LocalizationMessages.MDSNewUnitAltNameDialog_CreateUnitAltNameMsgName, LocalizationMessages.MDSNewUnitAltNameDialog_CreateUnitAltNameFail, 1);
				return;
			}
			// Stored trimmed, so "  kg2 " becomes "kg2". The field stays null unless this line
			// runs.
			name = Name.getText().trim();
			super.okPressed();
			
		}
		@Override
		protected Control createDialogArea(Composite parent) {
			final FormToolkit m_formToolkit = new FormToolkit(parent.getDisplay());
			m_form = m_formToolkit.createForm(parent);
			// Ties the toolkit's lifetime to the form so it is freed when the dialog closes.
			m_form.addDisposeListener(e -> m_formToolkit.dispose());
			m_form.setSeparatorVisible(true);
			m_form.setText(LocalizationMessages.MDSNewUnitAltNameDialog_Title);
			m_formToolkit.decorateFormHeading(m_form);
			m_form.getBody().setLayout(new FillLayout());

	        final Composite composite = m_form.getBody();
	        composite.setSize(300, 70);
	        composite.setLayout(new GridLayout(1, false));
	       
	        final GridData gd = new GridData();
	        gd.grabExcessHorizontalSpace = true;
	        gd.widthHint = 300;
	        
	        // The label text uses the unit category dialog's name key, so both dialogs show the
	        // same caption.
	        final Label nameLabel = m_formToolkit.createLabel(composite, LocalizationMessages.MDSNewUnitcategoryDialog_Name);
	        nameLabel.setLayoutData(GridDataFactory.copyData(gd));
	        Name = new Text(composite, 8390656);
	        Name.setLayoutData(GridDataFactory.copyData(gd));
	        return composite;
		}

}
