/*
 * Collects a reference value for a TCComponent, plus an optional upper value when the parameter is
 * a double, and returns them as text after OK passes validation. The constructor reads the
 * component's mat1DataType and, through isDoubleProperty, its unit alias; createDialogArea shows
 * both read-only and enables the max field only for double parameters. okPressed copies and checks
 * the texts, and getValue then joins value and max into a range string for double parameters.
 */
package com.teamcenter.rac.imm.views.parameter;

import com.teamcenter.rac.imm.kernel.TCComponentMat1MetaSingleParameter;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.imm.unitManagement.logic.MDSUnitsCalculator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class MDSNewReferenceParameterDialog extends Dialog{
	
	private Text propertyNameText;
	private Text dataTypeText;
	private Text valueText;
	private Text valueMaxText;
	private Text unitText;
	private String value = ""; //$NON-NLS-1$
	private String valueMax = ""; //$NON-NLS-1$
	private String unit = ""; //$NON-NLS-1$
	private String dataType = ""; //$NON-NLS-1$
	private TCComponent tcComponent = null;
	private String unitAliasName = ""; //$NON-NLS-1$
	private boolean isDoubleProperty = false;
	
	
	public MDSNewReferenceParameterDialog(Shell parentShell, TCComponent tcComponent) throws TCException {
		super(parentShell);
		this.tcComponent = tcComponent;
		// dataType is read only for a TCComponentMat1MetaSingleParameter; if the read throws, the
		// stack trace is printed and dataType stays "".
		if(tcComponent instanceof TCComponentMat1MetaSingleParameter) {
		    try {
                TCComponentMat1MetaSingleParameter metaParam = (TCComponentMat1MetaSingleParameter)this.tcComponent;
                dataType = metaParam.getProperty("mat1DataType"); //$NON-NLS-1$
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
		// Must run after dataType is set: isDoubleProperty tests dataType and also fills
		// unitAliasName, which createDialogArea puts into unitText.
		isDoubleProperty = isDoubleProperty();
	}
	
	protected void configureShell(final Shell shell)
    {
        super.configureShell(shell);
        shell.setText(LocalizationMessages.MDSNewReferenceParameterDialog_AddReferenceProperty);
    }
	
	protected Control createDialogArea(Composite parent) {
		final GridLayout layout = new GridLayout();
		layout.numColumns = 2;
        parent.setLayout(layout);
        //////////////Property Name
        GridData gridData = new GridData();
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalAlignment = GridData.FILL;
        final Label propertyNameLabel = new Label(parent, SWT.NONE);
        propertyNameLabel.setText(LocalizationMessages.MDSNewReferenceParameterDialog_PropertyName);
        propertyNameText = new Text(parent, SWT.BORDER);
        propertyNameText.setEditable(false);
        propertyNameText.setText(tcComponent.toString());
        propertyNameText.setLayoutData(gridData);
        
        //////////////DataType
        final Label dataTypeLabel = new Label(parent, SWT.NONE);
        dataTypeLabel.setText(LocalizationMessages.MDSNewReferenceParameterDialog_DataType);
        dataTypeText = new Text(parent, SWT.BORDER);
        dataTypeText.setEditable(false);
        dataTypeText.setText(dataType);
        dataTypeText.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
        
        //////////////Value
        final Label valueLabel = new Label(parent, SWT.NONE);
        valueLabel.setText(LocalizationMessages.MDSNewReferenceParameterDialog_Value + "*"); //$NON-NLS-1$
        valueText = new Text(parent, SWT.BORDER);
        valueText.setTextLimit(32);
        valueText.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
        
        //////////////ValueMax
        final Label valueMaxLabel = new Label(parent, SWT.NONE);
        valueMaxLabel.setText(LocalizationMessages.MDSNewReferenceParameterDialog_ValueMax);
        valueMaxText = new Text(parent, SWT.BORDER);
        valueMaxText.setTextLimit(32);
        valueMaxText.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
        if (!isDoubleProperty)
        {
        	valueMaxText.setEnabled(false);
        }
        
        //////////////Unit
        final Label unitLabel = new Label(parent, SWT.NONE);
        unitLabel.setText(LocalizationMessages.MDSNewReferenceParameterDialog_Unit);
        unitText = new Text(parent, SWT.BORDER);
        unitText.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
        // The unit field is disabled and only shows the alias found by isDoubleProperty; okPressed
        // reads it back into unit.
        unitText.setText(unitAliasName);
        unitText.setEnabled(false);
        new Label(parent, SWT.NONE) ;
        return parent;
	}
	
	/**
	 * For a double parameter this gives "value to valueMax", e.g. "2 to 5", or "2 to 2" when the
	 * max was left blank. Before OK both are "", so it gives " to ".
	 */
	public String getValue() {
	    if(isDoubleProperty) {
	        return value + " to " + valueMax; //$NON-NLS-1$
	    }
		return value;
	}
	
	public String getUnit() {
		return unit;
	}

	@Override
	protected void okPressed() {
		unit = unitText.getText();
		value = valueText.getText();
		valueMax = valueMaxText.getText();
		
		// Only the exact empty string is refused; for non-double parameters any other text is
		// accepted without parsing.
		if (("").equals(value)) { //$NON-NLS-1$
			MessageDialog.openWarning(Display.getDefault().getActiveShell(), LocalizationMessages.MDSNewReferenceParameterDialog_AddReferenceProperty,
					LocalizationMessages.MDSNewReferenceParameterDialog_PleaseEnterTheValue);
			return;
		}
		
		if (isDoubleProperty)
		{
			try
			{
				// Double.valueOf only tests that the text parses; the result is discarded and
				// value stays as typed, so "1e3" passes and is returned as "1e3".
				Double.valueOf(value);
				// OK
			}
			catch(NumberFormatException nfe)
			{
				MessageDialog.openWarning(Display.getDefault().getActiveShell(), LocalizationMessages.MDSNewReferenceParameterDialog_AddReferenceProperty,
						LocalizationMessages.MDSNewReferenceParameterDialog_PleaseEnterAValidDoubleValue);
				return;
			}
			
			// A blank or whitespace-only max is replaced by value, giving a single-point range.
			if (valueMax.trim().isEmpty())
			{
				// assume value as max
				valueMax = value;
			}
			else
			{
				try
				{
					Double.valueOf(valueMax);
					// ok
				}
				catch(NumberFormatException nfe)
				{
					MessageDialog.openWarning(Display.getDefault().getActiveShell(), LocalizationMessages.MDSNewReferenceParameterDialog_AddReferenceProperty,
							LocalizationMessages.MDSNewReferenceParameterDialog_PleaseEnterAValidDoubleValueMax);
					return;
				}
			}
		}
		super.okPressed();
	}
	
	/**
	 * Returns true only for a TCComponentMat1MetaSingleParameter whose dataType is exactly
	 * "Double". For those it also reads mat1UnitAliasName and, when that is non-empty, converts it
	 * with MDSUnitsCalculator; the converted name replaces the alias only when it is non-null and
	 * non-empty. An exception during the unit lookup is printed and the result is still true.
	 */
	private boolean isDoubleProperty() throws TCException
	{
		boolean isDoubleProp = false;
		if(tcComponent instanceof TCComponentMat1MetaSingleParameter)
		{
			if (dataType != null && dataType.equals("Double")) //$NON-NLS-1$
			{
				isDoubleProp = true;
				try {
					TCComponentMat1MetaSingleParameter param = (TCComponentMat1MetaSingleParameter) tcComponent;
					unitAliasName = param.getProperty("mat1UnitAliasName"); //$NON-NLS-1$
					String displayUnit = unitAliasName;
					if (displayUnit != null)
					{
						if (!displayUnit.isEmpty())
						{
							displayUnit = MDSUnitsCalculator.getInstance().convertToCustomerBaseUnit(unitAliasName);
							if (displayUnit != null)
							{
								if (!displayUnit.isEmpty())
								{
									unitAliasName = displayUnit;
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return isDoubleProp;
	}
}
