package com.teamcenter.rac.imm.kernel;

import com.teamcenter.rac.imm.handler.FormatComboToolbarContribution;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.imm.unitManagement.logic.MDSUnitsCalculator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Inherited smart table with separate X and Y units. Its dimensions come from the meta parameter,
 * and its value is shown as a fixed localized label.
 */
public class TCComponentMat1InheritedParameterSmartTable extends TCComponentMat1InheritedParameter implements PropertyChangeListener
{

	String selected_format = null;
	private String selected_unit_x = null;
	private String selected_unit_y = null;
	String realUnitX = null;
	String realUnitY = null;

	public TCComponentMat1InheritedParameterSmartTable()
	{
		super();
		MDSUnitsCalculator.getInstance().addPropertyChangeListener("baseUnits", this);
		FormatComboToolbarContribution.getInstance().addPropertyChangeListener("sessionNumberformat", this);
	}
	
	/**
	 * The dimension X is saved on the meta parameter and not on the smarttable
	 * 
	 * @return
	 * @throws TCException 
	 */
	public String getDimensionX() throws TCException
	{
		// Read from the referenced meta parameter, not from this object.
		TCComponent meta = getReferenceProperty("mat1MetaParameter");
		return meta.getStringProperty("mat1DimensionX");
	}

	
	/**
	 * The dimension Y is saved on the meta parameter and not on the smarttable
	 * 
	 * @return
	 * @throws TCException 
	 */
	public String getDimensionY() throws TCException
	{
		TCComponent meta = getReferenceProperty("mat1MetaParameter");
		return meta.getStringProperty("mat1DimensionY");
	}

	
	/**
	 * returns the real Unit of the parameter, if an unit is set for the view 
	 * this function retuns still the value and the unit as in the database
	 * 
	 * @return
	 */
	public String getUnitX()
	{
		try
		{
			// X and Y units are cached separately after the first successful read. A failed read
			// returns null and is read again on the next call.
			if (realUnitX == null)
				realUnitX = getProperty("mat1UnitXAliasName").trim();
		}
		catch (TCException e)
		{
			e.printStackTrace();
		}
		return realUnitX;
	}
	
	public String getUnitY()
	{
		try
		{
			if (realUnitY == null)
				realUnitY = getProperty("mat1UnitYAliasName").trim();
		}
		catch (TCException e)
		{
			e.printStackTrace();
		}
		return realUnitY;
	}
	
	/**
	 * returns the selected Unit, or the customer base unit of the real unit if none is selected
	 * 
	 * @return
	 */
	public String getSelected_unitX()
	{
		// With no selection, each axis falls back to the customer base unit of its stored unit.
		if(selected_unit_x == null){
			return MDSUnitsCalculator.getInstance().convertToCustomerBaseUnit(getUnitX());
		}else {
			return selected_unit_x;
		}
	}
	
	public String getSelected_unitY()
	{
		if(selected_unit_y == null){
			return MDSUnitsCalculator.getInstance().convertToCustomerBaseUnit(getUnitY());
		}else {
			return selected_unit_y;
		}
	}
	
	@Override
	public String getOptimizedStringValue(String choosenFormat) throws TCException
	{
		// The format argument is ignored.
		return LocalizationMessages.Parameter_InheritedSmartTableValue;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Clears both axis selections on any base-unit or number-format event.
		selected_format = FormatComboToolbarContribution.currentSessionFormat;
		selected_unit_x = null;
		selected_unit_y = null;
	}

}
