/*
 * Modal JFace dialog that collects a new derived unit: a name, a unit string, a numeric factor and
 * offset, and an optional value format. createDialogArea stacks a labelled field for each value in
 * one column. The format list comes from a preference and is offered with a blank first entry.
 * okPressed validates the fields top to bottom and stops at the first failure, leaving the dialog
 * open. Each accepted value is stored in its public field, and the caller reads these fields once
 * the dialog closes with OK.
 */
package com.teamcenter.rac.imm.handler;

import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.util.MessageBox;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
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

public class MDSNewDerivedUnitDialog
  extends Dialog
{
  /**
   * The input widgets are private, and callers see only the parsed public values, which okPressed
   * fills.
   */
  private Text Name;
  public String name;
  private Text Unit;
  public String unit;
  private Text Factor;
  public Double factor;
  private Text Offset;
  public Double offset;
  public Combo ValueFormat;
  public String valueFormat;
  private Form m_form;
  
  public MDSNewDerivedUnitDialog (Shell parentShell)
  {
    super (parentShell);
  }
  
  @Override
  protected void configureShell (Shell shell)
  {
    super.configureShell (shell);
    shell.setText (LocalizationMessages.MDSNewDerivedUnitDialog_Title);
  }
  
  @Override
  protected void okPressed ()
  {
    
    if (Name.getText ().trim ().isEmpty ())
    {
      MessageBox.post (LocalizationMessages.MDSNewDerivedUnitDialog_CreateDerivedUnitMsgName,
          LocalizationMessages.MDSNewDerivedUnitDialog_CreateDerivedUnitFail, 1);
      return;
    }
    name = Name.getText ().trim ();
    if (Unit.getText ().trim ().isEmpty ())
    {
      MessageBox.post (LocalizationMessages.MDSNewDerivedUnitDialog_CreateDerivedUnitMsgUnit,
          LocalizationMessages.MDSNewDerivedUnitDialog_CreateDerivedUnitFail, 1);
      return;
    }
    unit = Unit.getText ().trim ();
    // Factor is optional, so an empty field becomes 0.0. Otherwise Double.parseDouble reads the
    // trimmed text: "2.54" gives 2.54, "1e3" gives 1000.0, and "abc" throws, which shows the
    // factor error and keeps the dialog open.
    if (Factor.getText ().trim ().isEmpty ())
    {
      // By the time factor is set, name and unit are already set, and the same holds when a later
      // check fails.
      factor = 0.0;
    }
    else
    {
      try
      {
        factor = Double.parseDouble (Factor.getText ().trim ());
      }
      catch (Exception e)
      {
        MessageBox.post (LocalizationMessages.MDSNewDerivedUnitDialog_CreateDerivedUnitMsgFactor,
            LocalizationMessages.MDSNewDerivedUnitDialog_CreateDerivedUnitFail, 1);
        return;
      }
    }
    // Offset follows the same rule as factor: empty gives 0.0, and unparsable text shows the
    // offset error and returns before the dialog closes.
    if (Offset.getText ().trim ().isEmpty ())
    {
      offset = 0.0;
    }
    else
    {
      try
      {
        offset = Double.parseDouble (Offset.getText ().trim ());
      }
      catch (Exception e)
      {
        MessageBox.post (LocalizationMessages.MDSNewDerivedUnitDialog_CreateDerivedUnitMsgOffset,
            LocalizationMessages.MDSNewDerivedUnitDialog_CreateDerivedUnitFail, 1);
        return;
      }
    }
    // The combo is read-only, so this is either the blank entry, giving "", or one of the
    // preference values.
    valueFormat = ValueFormat.getText ().trim ();
    super.okPressed ();
  }
  
  @Override
  protected Control createDialogArea (Composite parent)
  {
    FormToolkit m_formToolkit = new FormToolkit(parent.getDisplay());
    m_form = m_formToolkit.createForm(parent);        
    m_form.addDisposeListener(e -> m_formToolkit.dispose());
    m_form.setSeparatorVisible(true);        
    m_form.setText(LocalizationMessages.MDSNewDerivedUnitDialog_Title);
    m_formToolkit.decorateFormHeading(m_form);
    
    m_form.getBody().setLayout(new FillLayout());
    Composite composite = m_form.getBody();
    // A starting size only; the grid layout and the 300 pixel width hints decide the final size.
    composite.setSize(300, 140);
    composite.setLayout(new GridLayout(1, false));
    // Each field gets its own copy of this GridData, because SWT controls must not share one
    // layout data object.
    GridData gridData = new GridData();
    gridData.grabExcessHorizontalSpace = true;
    gridData.widthHint = 300;
    
    Label label1 = m_formToolkit.createLabel(composite, LocalizationMessages.MDSNewDerivedUnitDialog_Name);
    label1.setLayoutData(GridDataFactory.copyData(gridData));
    Name = new Text(composite, SWT.BORDER | SWT.FLAT);
    Name.setLayoutData(GridDataFactory.copyData(gridData));
    
    Label label2 = m_formToolkit.createLabel(composite, LocalizationMessages.MDSNewDerivedUnitDialog_Unit);
    label2.setLayoutData(GridDataFactory.copyData(gridData));
    Unit = new Text(composite, SWT.BORDER | SWT.FLAT);
    Unit.setLayoutData(GridDataFactory.copyData(gridData));
    
    Label label3 = m_formToolkit.createLabel(composite, LocalizationMessages.MDSNewDerivedUnitDialog_Factor);
    label3.setLayoutData(GridDataFactory.copyData(gridData));
    Factor = new Text(composite, SWT.BORDER | SWT.FLAT);
    Factor.setLayoutData(GridDataFactory.copyData(gridData));
    
    Label label4 = m_formToolkit.createLabel(composite, LocalizationMessages.MDSNewDerivedUnitDialog_Offset);
    label4.setLayoutData(GridDataFactory.copyData(gridData));
    Offset = new Text(composite, SWT.BORDER | SWT.FLAT);
    Offset.setLayoutData(GridDataFactory.copyData(gridData));
    
    Label label5 = m_formToolkit.createLabel(composite, LocalizationMessages.MDSNewDerivedUnitDialog_Format);
    label5.setLayoutData(GridDataFactory.copyData(gridData));
    ValueFormat = new Combo(composite, SWT.BORDER | SWT.FLAT | SWT.READ_ONLY);
    // The value list read from the IMM_SESSION_DEFAULT_NUMBER_FORMAT_LIST preference fills the
    // format combo.
    String[] list = HDSMdsUtility.getStringArrayPreference (0, "IMM_SESSION_DEFAULT_NUMBER_FORMAT_LIST");
    ValueFormat.setItems (list);
    // empty entry first so that no format can be chosen
    ValueFormat.add ("", 0);
    ValueFormat.setLayoutData(GridDataFactory.copyData(gridData));
    
    return composite;
  }
  
}
