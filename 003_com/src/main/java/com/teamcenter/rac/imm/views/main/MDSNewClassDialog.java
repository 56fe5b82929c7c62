/*
 * Modal dialog that asks for a new material class name and an optional parent class. Callers fill
 * the parent list through setParentClasses before the dialog opens, because createDialogArea reads
 * it while building the combo. After OK, the public fields className and parentClass hold the
 * user's choice. An empty name posts a message and keeps the dialog open.
 */
package com.teamcenter.rac.imm.views.main;

import com.teamcenter.rac.imm.activator.Activator;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialClass;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class MDSNewClassDialog extends Dialog {

	private Label parentlabel;
	private Combo parenttext;
	private Label label;
	public Text text;

	private String[] parentClasses;

	private TCComponentMDS4_MaterialClass[] parentClassesTC;
	public TCComponentMDS4_MaterialClass parentClass = null;
	public String className = null;

	/**
	 * Static: the first dialog constructed creates the icon, and later dialogs reuse it.
	 */
	private static Image viewIcon;

	public MDSNewClassDialog(Shell parentShell) {
		super(parentShell);
		if (viewIcon == null) {
			viewIcon = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/view_icon.png").createImage();
		}
		setDefaultImage(viewIcon);
	}
	
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
	    shell.setText(LocalizationMessages.Main_CreateNewMatClass);
	}

	protected void okPressed() {
		// Only an empty name is rejected, so a name made only of spaces is accepted.
		if (text.getText().isEmpty()) {
			MessageBox.post(LocalizationMessages.Main_GiveClassName, LocalizationMessages.Main_ClassNameEmpty, 1);
			return;
		}
		parentClass = null;
		int i = parenttext.getSelectionIndex();
		// Index -1 means no item is selected and 0 is the blank entry, so both mean no parent.
		// Index i ≥ 1 maps to class i-1.
		if (i == -1 || i == 0) {
			parentClass = null;
		} else {
			// index 0 is the empty "no parent" entry
			parentClass = parentClassesTC[i-1];
		}
		className = text.getText();
		super.okPressed();
	}

	
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		composite.setLayout(layout);
		
		parentlabel = new Label(composite, SWT.FLAT);
		GridData gdpl = new GridData();
		gdpl.grabExcessHorizontalSpace = true;
		parentlabel.setLayoutData(gdpl);
		parentlabel.setText(LocalizationMessages.Main_ParentClassName);

		parenttext = new Combo(composite, SWT.FLAT | SWT.BORDER);
		GridData gdpt = new GridData();
		gdpt.grabExcessHorizontalSpace = true;
		parenttext.setLayoutData(gdpt);
		// With no list set, the combo stays disabled and parentClass ends up null.
		if(parentClasses!=null){
			parenttext.setEnabled(true);
			parenttext.setItems(parentClasses);
		}
		else
		{
			parenttext.setEnabled(false);
		}
		label = new Label(composite, SWT.FLAT);
		GridData gdl = new GridData();
		gdl.grabExcessHorizontalSpace = true;
		label.setLayoutData(gdl);
		label.setText(LocalizationMessages.Main_NewClassName);
		
		text = new Text(composite, SWT.FLAT | SWT.BORDER);
		GridData gdt = new GridData();
		gdt.widthHint = 250;
		gdt.grabExcessHorizontalSpace = true;
		text.setLayoutData(gdt);
		return composite;
	}

	public String[] getParentClasses() {
		return parentClasses;
	}

	/**
	 * Sets only the combo labels. The class array used by okPressed comes from the array overload.
	 */
	public void setParentClasses(String[] parentClasses) {
		this.parentClasses = parentClasses;
	}
	
	/**
	 * Puts a blank entry first, then the mat1MatClassPath of each class whose path can be read,
	 * so combo item i maps to the (i-1)th class kept. For example, with items "", A, B, choosing
	 * B (index 2) picks the second class kept.
	 */
	public void setParentClasses(TCComponentMDS4_MaterialClass[] materialClasses) {
		Vector<String> classes = new Vector<String>();
		classes.add("");
		Vector<TCComponentMDS4_MaterialClass> readClasses = new Vector<TCComponentMDS4_MaterialClass>();
		for (TCComponentMDS4_MaterialClass tcComponentMDS4_MaterialClass : materialClasses) {
			try {
				classes.add(tcComponentMDS4_MaterialClass.getProperty("mat1MatClassPath"));
				readClasses.add(tcComponentMDS4_MaterialClass);
			} catch (TCException e) {
				e.printStackTrace();
			}
		}
		// Both lists are rebuilt on each call, so a later call replaces earlier entries.
		setParentClasses(classes.toArray(new String[0]));
		parentClassesTC= readClasses.toArray(new TCComponentMDS4_MaterialClass[0]);
	}
	
}
