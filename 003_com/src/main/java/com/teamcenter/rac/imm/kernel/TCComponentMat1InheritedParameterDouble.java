/*
 * Holds an inherited numeric parameter that is stored as a single value or a min-max range in its
 * database unit, and renders it in a unit and number format chosen in the UI.
 * getOptimizedStringValue reads the stored numbers, converts them from the real unit to the
 * display unit, formats them with the session decimal format and prefixes any bound symbol. The
 * real unit is cached after it is read. The chosen display unit is kept only in memory and is
 * cleared by the listeners registered in the constructor.
 */
package com.teamcenter.rac.imm.kernel;

import com.teamcenter.rac.imm.handler.FormatComboToolbarContribution;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.unitManagement.logic.MDSUnitsCalculator;
import com.teamcenter.rac.kernel.TCException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class TCComponentMat1InheritedParameterDouble extends TCComponentMat1InheritedParameter implements PropertyChangeListener
{

	String selected_format = null;
	String selected_unit = null;
	String realUnit = null;
	String displayUnit = null;

	public TCComponentMat1InheritedParameterDouble()
	{
		super();
		MDSUnitsCalculator.getInstance().addPropertyChangeListener("baseUnits", this);
		FormatComboToolbarContribution.getInstance().addPropertyChangeListener("sessionNumberformat", this);
	}
	
	public String getSelected_unit()
	{
		if(selected_unit == null){
			// With nothing selected, the display unit is the customer base unit of the real
			// database unit. It is worked out again on each call and not stored.
			return MDSUnitsCalculator.getInstance().convertToCustomerBaseUnit(getUnit());
		}else {
			return selected_unit;
		}
	}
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
				// Builds the label as the object string followed by "(value unit)" in the current
				// session format; if the value cannot be read, only the plain object string is
				// returned.
				stringValue = (super.getProperty(propertyName) + " ("+getOptimizedStringValue(FormatComboToolbarContribution.currentSessionFormat) + " " + getSelected_unit() + ") ");
			}catch(TCException e){
				e.printStackTrace();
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
			// Only a null cache triggers a read, so an empty unit name, once read, is kept. A
			// failed read leaves the cache null and is tried again on the next call.
			if (realUnit == null)
				realUnit = getProperty("mat1UnitAliasName").trim();
		}
		catch (TCException e)
		{
			e.printStackTrace();
		}
		return realUnit;
	}
	public String getDisplayUnit(){
		return getSelected_unit();
	}

	@Override
	public String getOptimizedStringValue(String choosenFormat) throws TCException
	{
		Double value = getTCProperty("mat1Value").getDoubleValue();
		DecimalFormat d_formatter = HDSMdsUtility.getCurrentTCSessionLocalizedDecimalFormatAndApplyPattern(choosenFormat);
		displayUnit = getDisplayUnit();
		realUnit = getUnit();
		// Converts only when the display unit differs from the real unit; when they are equal, the
		// stored value is shown unchanged.
		if(displayUnit != null && !displayUnit.equals(realUnit)){
			value = MDSUnitsCalculator.getInstance().getConvertedValue(realUnit, displayUnit, value);
		}
		String valueString = d_formatter.format(value);

		boolean isRange = this.getLogicalProperty("mat1IsInRange");
		// For a range, the maximum gets the same conversion and formatter, and the two are joined
		// as "min to max".
		if (isRange)
		{
			Double value2 = getTCProperty("mat1ValueMax").getDoubleValue();
			if(displayUnit != null && !displayUnit.equals(realUnit)){
				value2 = MDSUnitsCalculator.getInstance().getConvertedValue(realUnit, displayUnit, value2);
			}
			String valueString2 = d_formatter.format(value2);
			valueString = valueString + " to " + valueString2;
		}
		String prefix = this.getStringProperty("mat1BoundSymbol"); 
		// A non-empty bound symbol goes in front with a space, e.g. symbol ">" and value "5" give
		// "> 5".
		if (prefix!=null && !prefix.equals(""))
		{
			valueString = prefix +" "+ valueString;
		}
		return valueString;
	}
	
	public ArrayList<String> getAlternateUnits(){
		return MDSUnitsCalculator.getInstance().getUnitAlternates(getUnit());
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		selected_format = FormatComboToolbarContribution.currentSessionFormat;
		// Any base-unit or number-format change drops the selected unit, so the next display falls
		// back to the customer base unit.
		selected_unit = null;
	}

}
