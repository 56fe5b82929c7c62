/*
 * Modal JFace dialog that collects a name and a unit string for a new base unit. createDialogArea
 * builds a form-styled body with one labelled text field for each value, and okPressed checks both
 * trimmed values in that order before it lets the dialog close. The accepted values are copied
 * into the public name and unit strings. A caller should read those strings only after the dialog
 * closes with OK, because the Text widgets are disposed along with the shell.
 */
package com.teamcenter.rac.imm.handler;

import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.util.MessageBox;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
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

public class MDSNewBaseUnitDialog
  extends Dialog
{
  public Text Name;
  public String name;
  public Text Unit;
  public String unit;
  private Form m_form;
  
  public MDSNewBaseUnitDialog (Shell parentShell)
  {
    super (parentShell);
  }
  
  @Override
  protected void configureShell (Shell shell)
  {
    super.configureShell (shell);
    shell.setText (LocalizationMessages.MDSNewBaseUnitDialog_Title);
  }
  
  @Override
  protected void okPressed ()
  {
    
    // Blank or whitespace-only input shows an error and returns without calling super.okPressed,
    // so the dialog stays open for correction.
    if (Name.getText ().trim ().isEmpty ())
    {
      MessageBox.post (LocalizationMessages.MDSNewBaseUnitDialog_CreateBaseUnitMsgName,
          LocalizationMessages.MDSNewBaseUnitDialog_CreateBaseUnitFail, 1);
      return;
    }
    // name is stored before Unit is checked, so a failed Unit check leaves name already filled.
    name = Name.getText ().trim ();
    if (Unit.getText ().trim ().isEmpty ())
    {
      MessageBox.post (LocalizationMessages.MDSNewBaseUnitDialog_CreateBaseUnitMsgUnit,
          LocalizationMessages.MDSNewBaseUnitDialog_CreateBaseUnitFail, 1);
      return;
    }
    unit = Unit.getText ().trim ();
    super.okPressed ();
  }
  
  @Override
  protected Control createDialogArea (Composite parent)
  {
    // The toolkit belongs to this form alone, and the dispose listener below frees its resources
    // when the form is disposed with the dialog.
    FormToolkit m_formToolkit = new FormToolkit(parent.getDisplay());
    m_form = m_formToolkit.createForm(parent);        
    m_form.addDisposeListener(e -> m_formToolkit.dispose());
    m_form.setSeparatorVisible(true);        
    m_form.setText(LocalizationMessages.MDSNewBaseUnitDialog_Title);
    m_formToolkit.decorateFormHeading(m_form);
    
    // The GridLayout set a few lines down replaces this FillLayout on the same body, so the
    // single-column grid is what positions the widgets.
    m_form.getBody().setLayout(new FillLayout());
    Composite composite = m_form.getBody();
    composite.setSize(300, 70);
    composite.setLayout(new GridLayout(1, false));
    // Every label and field gets a copy of this one GridData. Its 300 pixel width hint gives the
    // column its preferred width.
    GridData gridData = new GridData();
    gridData.grabExcessHorizontalSpace = true;
    gridData.widthHint = 300;
    
    Label label1 = m_formToolkit.createLabel(composite, LocalizationMessages.MDSNewBaseUnitDialog_Name);
    label1.setLayoutData(GridDataFactory.copyData(gridData));
    Name = new Text(composite, SWT.BORDER | SWT.FLAT);
    Name.setLayoutData(GridDataFactory.copyData(gridData));
    
    Label label2 = m_formToolkit.createLabel(composite, LocalizationMessages.MDSNewBaseUnitDialog_Unit);
    label2.setLayoutData(GridDataFactory.copyData(gridData));
    Unit = new Text(composite, SWT.BORDER | SWT.FLAT);
    Unit.setLayoutData(GridDataFactory.copyData(gridData));
    
    return composite;
  }
  
}
