package com.teamcenter.rac.imm.kernel;

import com.teamcenter.rac.imm.handler.FormatComboToolbarContribution;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.unitManagement.logic.MDSUnitsCalculator;
import com.teamcenter.rac.kernel.TCException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Double parameter whose value is stored in its real unit and shown converted to a selectable
 * display unit. It can also be a min-to-max range.
 */
public class TCComponentMDS4_ParameterDouble extends TCComponentMDS4_Parameter implements PropertyChangeListener
{
	String selected_format = null;
	String selected_unit = null;
	String realUnit = null;
	String displayUnit = null;

	public TCComponentMDS4_ParameterDouble()
	{
		super();
		// Each instance is registered with both singletons, so any base-unit or number-format
		// change resets its selected unit.
		MDSUnitsCalculator.getInstance().addPropertyChangeListener("baseUnits", this);
		FormatComboToolbarContribution.getInstance().addPropertyChangeListener("sessionNumberformat", this);
	}
	
	/**
	 * Unit is not saved with the parameter, this is only selected parameter
	 * 
	 * @return selected unit, or the customer base unit of the real unit by default
	 */
	public String getSelected_unit()
	{
		// With no selection, the display unit is the customer base unit of the stored unit.
		if(selected_unit == null){
			return MDSUnitsCalculator.getInstance().convertToCustomerBaseUnit(getUnit());
		}else {
			return selected_unit;
		}
	}
	/**
	 * Only selected Unit will be changed, the change of the unit is not saved.
	 * By unit change only the value format will be recalculated.
	 * 
	 * @param selected_unit
	 */
	public void setSelected_unit(String selected_unit)
	{
		this.selected_unit = selected_unit;		
	}
	
	/*  ------------------------------------------- overwrite Methods -------------------------------------------------------  */	
	
	@Override
	public String getProperty(String propertyName) throws TCException
	{
		if (propertyName.equals("object_string")){
			String stringValue = "";
			try{
				// Appends the formatted value and the display unit in parentheses, e.g. "<object
				// string> (7.85 g/cm3) ", ending with a space.
				stringValue = (super.getProperty(propertyName) + " ("+getOptimizedStringValue(FormatComboToolbarContribution.currentSessionFormat) + " " + getSelected_unit() + ") ");
			}catch(TCException e){
				e.printStackTrace();
				// A read or format failure falls back to the plain object string.
				return super.getObjectString();
			}
			return stringValue;
		}else{
			String result = super.getProperty(propertyName);
			return result;
		}
		
	}

	/*  ------------------------------------------- Individual Methods -------------------------------------------------------  */
	
	/**
	 * returns the real Unit of the parameter, if an unit is set for the view 
	 * this function retuns still the value and the unit as in the database
	 * 
	 * @return
	 */
	public String getUnit()
	{
		try
		{
			// Cached after the first read of a unit. A failed or empty read (a new parameter
			// before its property descriptor is set) is read again on the next call.
			if (realUnit == null || realUnit.isEmpty())
				realUnit = getProperty("mat1UnitAliasName").trim();
		}
		catch (TCException e)
		{
			e.printStackTrace();
		}
		return realUnit;
	}
	/**
	 * returns value of unit selected in view (if any)
	 * @return
	 */
	public String getDisplayUnit(){
		return getSelected_unit();
	}

	@Override
	public String getOptimizedStringValue(String choosenFormat) throws TCException
	{
		// The stored value is always in the real unit and is converted here only for display.
		Double value = getTCProperty("mat1Value").getDoubleValue();
		DecimalFormat d_formatter = HDSMdsUtility.getCurrentTCSessionLocalizedDecimalFormatAndApplyPattern(choosenFormat);
		displayUnit = getDisplayUnit();
		realUnit = getUnit();
		// There is no conversion when the display unit is null or equals the stored unit.
		if(displayUnit != null && !displayUnit.equals(realUnit)){
			value = MDSUnitsCalculator.getInstance().getConvertedValue(realUnit, displayUnit, value);
		}
		String valueString = d_formatter.format(value);

		// A range is shown as "min to max", e.g. "1.5 to 2.5", with both ends converted the same
		// way.
		boolean isRange = this.getLogicalProperty("mat1IsInRange");
		if (isRange)
		{
			Double value2 = getTCProperty("mat1ValueMax").getDoubleValue();
			if(displayUnit != null && !displayUnit.equals(realUnit)){
				value2 = MDSUnitsCalculator.getInstance().getConvertedValue(realUnit, displayUnit, value2);
			}
			String valueString2 = d_formatter.format(value2);
			valueString = valueString + " to " + valueString2;
		}
		
		// A non-empty bound symbol is put in front with a space, e.g. "<" gives "< 1.5".
		String prefix = this.getStringProperty("mat1BoundSymbol"); 
		if (prefix!=null && !prefix.equals(""))
		{
			valueString = prefix +" "+ valueString;
		}
		return valueString;
	}
	/**
	 * Returns a list of available alternate units from the real parameter Unit
	 * @return
	 */
	public ArrayList<String> getAlternateUnits(){
		return MDSUnitsCalculator.getInstance().getUnitAlternates(getUnit());
	}
	
	/**
	 * Will update the double parameters value, with optional conversion from the display unit to the real unit.
	 * The value can be single value or a range (x to y)
	 * Will Display an warning dialog when the input is not valid
	 * 
	 * @param pValue
	 * @param useLocalFormat
	 */
	@Override
	public void setValue(String pValue,boolean useLocalFormat) throws TCException
	{
		if (pValue != null)
		{
			// Each number is turned into Java double notation before parsing (a whole range
			// "1.5 to 2.5" would read its two decimal points as grouping).
			// Units are refreshed only for local-format input. Without it, the conversion below is
			// skipped.
			if(useLocalFormat){
				displayUnit = getDisplayUnit();
				realUnit = getUnit();
			}
			double val1 = 0, val2 = 0;
			boolean range = false;
			try
			{
				if (pValue.contains("to"))
				{
					// Splits on "to" and uses only the first two pieces, e.g. "1.5 to 2.5" gives
					// 1.5 and 2.5.
					String[] values = pValue.split("to");
					val1 = Double.parseDouble(HDSMdsUtility.transformString2JavaDoubleFormat(values[0]));
					val2 = Double.parseDouble(HDSMdsUtility.transformString2JavaDoubleFormat(values[1]));
					// A value typed in the display unit is converted back to the stored unit
					// before saving. An empty display unit skips conversion.
					if(useLocalFormat && !displayUnit.isEmpty() && !displayUnit.equals(realUnit)){
						val1 = MDSUnitsCalculator.getInstance().getConvertedValue(displayUnit, realUnit, val1);
						val2 = MDSUnitsCalculator.getInstance().getConvertedValue(displayUnit, realUnit, val2);
					}
					// Equal ends, e.g. "3 to 3", are saved as a single value rather than a range.
					if (val1 == val2)
						range = false;
					else
						range = true;
				}
				else
				{
					val1 = val2 = Double.parseDouble(HDSMdsUtility.transformString2JavaDoubleFormat(pValue));
					if(useLocalFormat && !displayUnit.isEmpty() && !displayUnit.equals(realUnit)){
						val1 = val2 = MDSUnitsCalculator.getInstance().getConvertedValue(displayUnit, realUnit, val1);
					}
					range = false;
				}
				// Min, max and range flag are written together. A single value stores the same
				// number as both min and max.
				getTCProperty("mat1Value").setDoubleValue(val1);
				getTCProperty("mat1ValueMax").setDoubleValue(val2);
				getTCProperty("mat1IsInRange").setLogicalValue(range);
			}
			catch (NumberFormatException e)
			{
				// Parse errors happen before any write, so nothing is stored. The user gets a
				// warning, and nothing is rethrown.
				e.printStackTrace();
				MessageDialog.openWarning(Display.getDefault().getActiveShell(), "Double Property value", "Please enter a valid double value or range (x to y).");
			}
			catch (Exception nfEx)
			{
				// Other failures also end in a warning showing the exception message, e.g. "5 to"
				// with no upper end.
				nfEx.printStackTrace();
				MessageDialog.openWarning(Display.getDefault().getActiveShell(), "Parameter Values", nfEx.getMessage());
			}
		}else{
			// Null input is only logged and nothing is stored.
			System.err.println("Double Parameter Value is null!");
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Any base-unit or format event drops the user's unit choice back to the default.
		selected_format = FormatComboToolbarContribution.currentSessionFormat;
		selected_unit = null;
	}

}
