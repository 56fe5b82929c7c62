/*
 * Holds a curve's X and Y values as two parallel double-array properties and converts them between
 * the owning smart table's stored units and the units selected for display. getAllValues4Display
 * reads both arrays, converts each pair and fills the cached point list. saveCurve goes the other
 * way: it drops points whose coordinates don't parse as numbers, converts the rest back to stored
 * units and writes both arrays. Each instance registers as a listener for base-unit and
 * number-format changes when constructed and keeps the current session format.
 */
package com.teamcenter.rac.imm.kernel;

import com.teamcenter.rac.imm.handler.FormatComboToolbarContribution;
import com.teamcenter.rac.imm.unitManagement.logic.MDSUnitsCalculator;
import com.teamcenter.rac.imm.views.parameter.MDSSmartCurvePoint;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

public class TCComponentMat1SmartCurve extends TCComponent implements PropertyChangeListener
{
	/**
	 * Cached display points; getAllValues4Display clears and refills this list and returns it, so
	 * callers hold the same reference the component keeps.
	 */
	List<MDSSmartCurvePoint> data4display = new ArrayList<MDSSmartCurvePoint>();
	String selected_format = null;
	
	public List<MDSSmartCurvePoint> getData4display() {
		return data4display;
	}

	public void setData4display(List<MDSSmartCurvePoint> data4display) {
		this.data4display = data4display;
	}

	/**
	 * Registers with both singletons so propertyChange runs whenever either one fires the named
	 * property.
	 */
	public TCComponentMat1SmartCurve() {
		//listen for changes of the base units and of the session number format
		MDSUnitsCalculator.getInstance().addPropertyChangeListener("baseUnits", this);
		FormatComboToolbarContribution.getInstance().addPropertyChangeListener("sessionNumberformat", this);
	}	
	
	/**
	 * A null owner returns the cleared list. An owner of neither smart table type leaves all four
	 * unit strings empty, and they are passed to the converter as they are.
	 */
	public List<MDSSmartCurvePoint> getAllValues4Display(String curveName, TCComponent owningSmartTable)
	{
		data4display.clear();
		
		try 
		{
			if(owningSmartTable!=null)
			{
				String realUnitX="";
				String realUnitY="";
				String selected_unitX="";
				String selected_unitY="";
				
				if(owningSmartTable instanceof TCComponentMDS4_ParameterSmartTable)
				{
					realUnitX=((TCComponentMDS4_ParameterSmartTable)owningSmartTable).getUnitX();
					realUnitY=((TCComponentMDS4_ParameterSmartTable)owningSmartTable).getUnitY();	
					selected_unitX=((TCComponentMDS4_ParameterSmartTable)owningSmartTable).getSelected_unitX();
					selected_unitY=((TCComponentMDS4_ParameterSmartTable)owningSmartTable).getSelected_unitY();
				}
				else if(owningSmartTable instanceof TCComponentMat1InheritedParameterSmartTable)
				{
					realUnitX=((TCComponentMat1InheritedParameterSmartTable)owningSmartTable).getUnitX();
					realUnitY=((TCComponentMat1InheritedParameterSmartTable)owningSmartTable).getUnitY();
					selected_unitX=((TCComponentMat1InheritedParameterSmartTable)owningSmartTable).getSelected_unitX();
					selected_unitY=((TCComponentMat1InheritedParameterSmartTable)owningSmartTable).getSelected_unitY();
				}
				
				TCProperty xprop=this.getTCProperty("mat1ValuesX");
				TCProperty yprop=this.getTCProperty("mat1ValuesY");
				
				double[] x=xprop.getDoubleValueArray();
				double[] y=yprop.getDoubleValueArray();
								
								
				// Points are built only when both arrays exist and match in length; otherwise the
				// cache is replaced by a new empty list. Example: three X values and two Y values
				// yield no points.
				if(x!=null && y!=null && x.length==y.length)
				{
					for(int n=0;n<x.length;n++)
					{
						// Each value goes from the stored unit to the selected unit, so x[n] kept
						// in realUnitX is shown in selected_unitX.
						double valx=MDSUnitsCalculator.getInstance().getConvertedValue(realUnitX, selected_unitX, x[n]);
						double valy=MDSUnitsCalculator.getInstance().getConvertedValue(realUnitY, selected_unitY, y[n]);
						data4display.add(new MDSSmartCurvePoint(curveName,valx,valy));
					}
				}
				else
				{
					data4display=new ArrayList<MDSSmartCurvePoint>();
				}
			}
		}
		catch (TCException e) 
		{
			e.printStackTrace();
		}
		
		return data4display;
	}
	
	/**
	 * Accepts only the parameter smart table type, unlike the display method; a null owner writes
	 * nothing.
	 */
	public void saveCurve(List<MDSSmartCurvePoint> displayedOrImportedPointValues, TCComponentMDS4_ParameterSmartTable owningSmartTable)
	{
		try 
		{	
			if(owningSmartTable!=null)
			{		
				String realUnitX=owningSmartTable.getUnitX();
				String realUnitY=owningSmartTable.getUnitY();
				
				String displayUnitX=owningSmartTable.getSelected_unitX();
				String displayUnitY=owningSmartTable.getSelected_unitY();
				
				// Conversion is skipped when the stored unit is null or already equals the display
				// unit, so the parsed values are stored as entered.
				boolean convertXFlag=realUnitX!=null && !realUnitX.equals(displayUnitX);
				boolean convertYFlag=realUnitY!=null && !realUnitY.equals(displayUnitY);
				
				List<MDSSmartCurvePoint> toSave = new ArrayList<MDSSmartCurvePoint>();
					
				for(Object obj: displayedOrImportedPointValues)
				{
					try
					{
						MDSSmartCurvePoint pt=(MDSSmartCurvePoint)obj;
						
						// A point is dropped if it is not an MDSSmartCurvePoint or if its X or Y
						// text fails to parse. The saved arrays can therefore be shorter than the
						// input list.
						Double.parseDouble(pt.getValue(0));
						Double.parseDouble(pt.getValue(1));
					
						toSave.add(pt);
						
					}
					catch (Exception e) 
					{
						//Do nothing in case the coordinate is not double compatible (excluding the last empty line)
					}
				}
				
				// Both arrays are sized from the filtered list, so they always have the equal
				// lengths that getAllValues4Display needs to rebuild the points.
				double[] xValues=new double[toSave.size()];
				double[] yValues=new double[toSave.size()];
				
				for(int i=0;i<xValues.length;i++)
				{
					MDSSmartCurvePoint pt=toSave.get(i);
					
					if(convertXFlag)
					{
						// Converts from the display unit back to the stored unit, the reverse of
						// the display path.
						xValues[i]=MDSUnitsCalculator.getInstance().getConvertedValue(displayUnitX, realUnitX, Double.parseDouble(pt.getValue(0)));
					}
					else
					{
						xValues[i]=Double.parseDouble(pt.getValue(0));
					}
					
					if(convertYFlag)
					{
						yValues[i]=MDSUnitsCalculator.getInstance().getConvertedValue(displayUnitY, realUnitY, Double.parseDouble(pt.getValue(1)));
					}
					else
					{
						yValues[i]=Double.parseDouble(pt.getValue(1));
					}
				}
				
				TCProperty xProp=this.getTCProperty("mat1ValuesX");
				TCProperty yProp=this.getTCProperty("mat1ValuesY");
				
				xProp.setDoubleValueArray(xValues);
				yProp.setDoubleValueArray(yValues);
			}
		}
		catch (TCException e) 
		{
			e.printStackTrace();
			// The TCException is rethrown unchecked, so the caller sees that the save failed.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) 
	{
		// Ignores the event's contents and copies the toolbar's static current format, whichever
		// of the two properties fired.
		selected_format=FormatComboToolbarContribution.currentSessionFormat;
	}
}
