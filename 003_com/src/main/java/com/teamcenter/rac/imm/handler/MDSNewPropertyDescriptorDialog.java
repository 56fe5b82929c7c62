/*
 * Modal JFace dialog that collects a new property descriptor: category, data type, name, real
 * name, dimension and unit. Selection listeners chain the combos together. Picking a data type
 * enables or clears the dimension, and picking a dimension refills the unit list from
 * MDSUnitsCalculator and preselects its first SI unit. okPressed checks the fields in a fixed
 * order, stops at the first failure and, on success, copies each value into its public string
 * field. Those fields start as "" so they are never null. A caller may set m_category before the
 * dialog opens to fill the category list.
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

public class MDSNewPropertyDescriptorDialog
  extends Dialog
{
  public Combo Category;
  /**
   * These strings hold the last accepted values, and callers read them after an OK close.
   */
  public String category = "";
  public Combo dataTypeCombo;
  public String dataType = "";
  public Text realNameText;
  public String realNameString = "";
  public Text Name;
  public String name = "";
  public Combo unitCombo;
  public String unit = "";
  public Combo Dimension;
  public String dimension = "";
  
  /**
   * okPressed and the data type listener both compare against these literal strings, so renaming
   * an entry changes which fields are required.
   */
  String[] types =
  {
      "Double", "String"
  };

  /**
   * This is read only in createDialogArea, so it must be assigned before the dialog creates its
   * contents; a null value leaves the category list empty.
   */
  public String[] m_category;

  private Form m_form;

  
  public MDSNewPropertyDescriptorDialog (Shell parentShell)
  {
    super (parentShell);
  }
  
  @Override
  protected void configureShell (Shell shell)
  {
    super.configureShell (shell);
    shell.setText (LocalizationMessages.MDSNewPropertyDescriptorDialog_CreatePropDescriptor);
  }
  
  @Override
  protected void okPressed ()
  {
    
    // These checks do not trim, so input made only of spaces passes and is stored unchanged.
    if (Name.getText ().isEmpty ())
    {
      MessageBox.post (LocalizationMessages.MDSNewPropertyDescriptorDialog_CreatePropDescMsgName, LocalizationMessages.MDSNewPropertyDescriptorDialog_CreatePropDescFail, 1);
      return;
    }
    name = Name.getText ();
    // The type combo is read-only with nothing preselected, so it reads empty until the user picks
    // Double or String.
    if (dataTypeCombo.getText ().isEmpty ())
    {
      MessageBox.post (LocalizationMessages.MDSNewPropertyDescriptorDialog_CreatePropDescMsgType, LocalizationMessages.MDSNewPropertyDescriptorDialog_CreatePropDescFail, 1);
      return;
    }
    dataType = dataTypeCombo.getText ();
    if (realNameText.getText ().isEmpty ())
    {
      MessageBox.post (LocalizationMessages.MDSNewPropertyDescriptorDialog_CreatePropDescMsgRealName, LocalizationMessages.MDSNewPropertyDescriptorDialog_CreatePropDescFail, 1);
      return;
    }
    realNameString = realNameText.getText ();
    String cat=Category.getText ();
    // "Substances" and "All" are not accepted as categories
    if (cat.isEmpty () || cat.equals ("Substances") || cat.equals("All"))
    {
      MessageBox.post (LocalizationMessages.MDSNewPropertyDescriptorDialog_CreatePropDescMsgCategory, LocalizationMessages.MDSNewPropertyDescriptorDialog_CreatePropDescFail, 1);
      return;
    }
    // Category is editable, so the accepted value may be typed text that is not in m_category.
    category = Category.getText ();
    // Dimension and unit are required only for non-String types. With Double and no dimension, the
    // dimension error appears. With String, an empty dimension passes, and dimension and unit are
    // stored as whatever the combos hold.
    if (Dimension.getText ().isEmpty () && ! dataType.equals ("String"))
    {
      MessageBox.post (LocalizationMessages.MDSNewPropertyDescriptorDialog_CreatePropDescMsgDimension, LocalizationMessages.MDSNewPropertyDescriptorDialog_CreatePropDescFail, 1);
      return;
    }
    dimension = Dimension.getText ();
    if (unitCombo.getText ().isEmpty ()  && ! dataType.equals ("String"))
    {
      MessageBox.post (LocalizationMessages.MDSNewPropertyDescriptorDialog_CreatePropDescMsgUnit, LocalizationMessages.MDSNewPropertyDescriptorDialog_CreatePropDescFail, 1);
      return;
    }
    unit = unitCombo.getText ();
    super.okPressed ();

  }
  
  @Override
  protected Control createDialogArea (Composite parent)
  {
    FormToolkit m_formToolkit = new FormToolkit(parent.getDisplay());
    m_form = m_formToolkit.createForm(parent);        
    // The dispose listener ties the toolkit's lifetime to the form.
    m_form.addDisposeListener(e -> m_formToolkit.dispose());
    m_form.setSeparatorVisible(true);        
    m_form.setText(LocalizationMessages.MDSNewPropertyDescriptorDialog_PropDesc);
    m_formToolkit.decorateFormHeading(m_form);
    
    m_form.getBody().setLayout(new FillLayout());
    Composite composite = m_form.getBody();
    composite.setSize(300, 200);
    composite.setLayout(new GridLayout(1, false));
    GridData gridData = new GridData();
    gridData.grabExcessHorizontalSpace = true;
    gridData.widthHint = 300;
    
    Label categoryLabel = m_formToolkit.createLabel(composite, LocalizationMessages.MDSNewPropertyDescriptorDialog_Category);
    categoryLabel.setLayoutData(GridDataFactory.copyData(gridData));
    // The category combo is not read-only, so the user can type a new category as well as pick a
    // listed one.
    Category = new Combo(composite, SWT.BORDER | SWT.FLAT);
    // Items appear only if m_category is set before this method runs.
    if(m_category != null)
    {
      Category.setItems (m_category);
    }
    Category.setLayoutData(GridDataFactory.copyData(gridData));
    
    Label dataTypeLabel = m_formToolkit.createLabel(composite, LocalizationMessages.MDSNewPropertyDescriptorDialog_Type);
    dataTypeLabel.setLayoutData(GridDataFactory.copyData(gridData));
    dataTypeCombo = new Combo(composite, SWT.BORDER | SWT.FLAT | SWT.READ_ONLY);
    dataTypeCombo.setItems (types);
    dataTypeCombo.setLayoutData(GridDataFactory.copyData(gridData));
    dataTypeCombo.addSelectionListener (new SelectionAdapter ()
    {
      
      @Override
      public void widgetSelected (SelectionEvent e)
      {
        // Choosing String disables the dimension, clears its text and empties the unit list.
        // Choosing Double only re-enables the dimension and leaves any earlier unit items in
        // place.
        if (dataTypeCombo.getText ().equals ("String"))
        {
          Dimension.setEnabled (false);
          Dimension.setText ("");
          unitCombo.removeAll ();
        }
        else if (dataTypeCombo.getText ().equals ("Double"))
        {
          Dimension.setEnabled (true);
        }
      }
      
    });
    
    Label label1 = m_formToolkit.createLabel(composite, LocalizationMessages.MDSNewPropertyDescriptorDialog_Name);
    label1.setLayoutData(GridDataFactory.copyData(gridData));
    Name = new Text(composite, SWT.BORDER | SWT.FLAT);
    Name.setLayoutData(GridDataFactory.copyData(gridData));
    
    Label label2 = m_formToolkit.createLabel(composite, LocalizationMessages.MDSNewPropertyDescriptorDialog_RealName);
    label2.setLayoutData(GridDataFactory.copyData(gridData));
    realNameText = new Text(composite, SWT.BORDER | SWT.FLAT);
    realNameText.setLayoutData(GridDataFactory.copyData(gridData));
    
    Label label4 = m_formToolkit.createLabel(composite, LocalizationMessages.MDSNewPropertyDescriptorDialog_Dimension);
    label4.setLayoutData(GridDataFactory.copyData(gridData));
    Dimension = new Combo(composite, SWT.BORDER | SWT.FLAT | SWT.READ_ONLY);
    ArrayList<String> dimensions = new ArrayList<String>();
    dimensions.addAll(Arrays.asList(MDSUnitsCalculator.getInstance ().getDimensionsAvailableInDatabase ()));
    // The blank entry at index 0 lets the dimension start with no dimension chosen.
    dimensions.add (0, "");
    Dimension.setItems (dimensions.toArray (new String[dimensions.size ()]));
    Dimension.setLayoutData(GridDataFactory.copyData(gridData));
    Dimension.addSelectionListener (new SelectionAdapter ()
    {
      
      @Override
      public void widgetSelected (SelectionEvent e)
      {
        // offer the SI units of the chosen dimension and preselect the first
        String[] units_subset = MDSUnitsCalculator.getInstance ().getSiBasicUnitsFromDimension (Dimension.getText ());
        // Choosing the blank dimension also triggers this lookup, with "" as the dimension name.
        unitCombo.setItems (units_subset);
        // SWT ignores an out-of-range index here, so an empty unit list leaves nothing selected,
        // and a Double type then fails the unit check in okPressed.
        unitCombo.select (0);
      }
      
    });
    
    Label label3 = m_formToolkit.createLabel(composite, LocalizationMessages.MDSNewPropertyDescriptorDialog_Unit);
    label3.setLayoutData(GridDataFactory.copyData(gridData));
    unitCombo = new Combo(composite, SWT.BORDER | SWT.FLAT | SWT.READ_ONLY);
    unitCombo.setLayoutData(GridDataFactory.copyData(gridData));
    // No listener in this class enables the unit combo, so the unit comes from the first SI unit
    // preselected when a dimension is chosen.
    unitCombo.setEnabled (false);
    
    return composite;

  }
  
}
