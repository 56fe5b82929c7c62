/*
 * Represents a substance whose composition values live on its relation to a material revision, not
 * on the substance itself. The relation must be set with setRelationWithMaterialRev before reading
 * or writing values. Reads fall back to 0 or false when the relation is absent or a read fails.
 * setValue parses user text as one number or a "min to max" range and writes min, max and the
 * in-range flag to the relation. The instance also listens for unit and number-format changes.
 */
package com.teamcenter.rac.imm.kernel;

import com.teamcenter.rac.imm.handler.FormatComboToolbarContribution;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.unitManagement.logic.MDSUnitsCalculator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentTcRelation;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class TCComponentMAT1Substance extends TCComponent implements PropertyChangeListener {
	/**
	 * Holds the composition, max composition and in-range flag that every getter and setValue use.
	 */
	public  TCComponentTcRelation relationWithMaterialRev = null;


	String selected_format = null;
	public String composition = ""; //$NON-NLS-1$
	public String max_composition = ""; //$NON-NLS-1$
	public boolean composition_in_range = false;

	/**
	 * Registers this instance with both singletons; either a base-unit change or a session
	 * number-format change ends in propertyChange.
	 */
	public TCComponentMAT1Substance() {
		super();

		MDSUnitsCalculator.getInstance().addPropertyChangeListener("baseUnits", this); //$NON-NLS-1$
		FormatComboToolbarContribution.getInstance().addPropertyChangeListener("sessionNumberformat", this); //$NON-NLS-1$

	}
	/**
	 * Yields 0 formatted with the given pattern when no relation is set or the read fails.
	 */
	public String getComposition(DecimalFormat d_format) {
		Double composition = 0.0d;
		if( relationWithMaterialRev != null ) {
			try {
				composition= relationWithMaterialRev.getDoubleProperty("mat1composition"); //$NON-NLS-1$
			} catch (TCException e) {
				e.printStackTrace();
			}
		}
		return d_format.format(composition);
	}
	public String getMax_composition(DecimalFormat d_format)  {
		Double max_composition = 0.0;
		if( relationWithMaterialRev != null ) {
			try {
				max_composition = relationWithMaterialRev.getDoubleProperty("mat1max_composition"); //$NON-NLS-1$
			} catch (TCException e) {
				e.printStackTrace();
			}
		}
		return d_format.format(max_composition);
	}
	public boolean isComposition_in_range() {
		boolean isInRange = false;
		if( relationWithMaterialRev != null ) {
			try {
				isInRange = relationWithMaterialRev.getLogicalProperty("mat1composition_in_range"); //$NON-NLS-1$
			} catch (TCException e) {
				e.printStackTrace();
			}
		}
		return isInRange;
	}
	public TCComponentTcRelation getRelationWithMaterialRev() {
		return relationWithMaterialRev;
	}
	public void setRelationWithMaterialRev(
			TCComponentTcRelation relationWithMaterialRev) {
		this.relationWithMaterialRev = relationWithMaterialRev;
	}

	/**
	 * Example: stored composition 5, max 8 and in-range flag true give the formatted 5, then " to
	 * ", then the formatted 8. With the flag false, only the formatted 5 is returned.
	 */
	public String getOptimizedStringValue(String choosenFormat) {
		DecimalFormat d_formatter  = HDSMdsUtility.getCurrentTCSessionLocalizedDecimalFormatAndApplyPattern(choosenFormat);
		String value = getComposition(d_formatter);
		if( isComposition_in_range() )
			value = value + " to " + getMax_composition(d_formatter); //$NON-NLS-1$
		return  value;
	}	

	public void setValue(String value) throws TCException  
	{
		// The parsing below uses Double.parseDouble, so the converted text must be in Java's plain
		// decimal form.
		value = HDSMdsUtility.transformString2JavaDoubleFormat(value);

		double min = 0.0d;
		double max = 0.0d;
		boolean range = false;

		try
		{
			// Splits on "to" without spaces; trim removes the spaces around each part, so "2 to 4"
			// gives min 2 and max 4.
			if (value.contains("to")) { //$NON-NLS-1$
				String[] values = value.split("to"); //$NON-NLS-1$
				min = Double.parseDouble(values[0].trim());
				max = Double.parseDouble(values[1].trim());
				// Equal bounds are stored as a single value: "3 to 3" takes the single-value
				// branch below, which writes 3 and resets max to 0.
				if (min == max)
					range = false;
				else 
					range = true;
			}else {
				min = max = Double.parseDouble(value.trim());
				range = false;
			}

			// If no relation was set, this line throws a NullPointerException, which the general
			// catch below shows as a warning.
			TCProperty minprop = relationWithMaterialRev.getTCProperty("mat1composition"); //$NON-NLS-1$
			TCProperty maxprop = relationWithMaterialRev.getTCProperty("mat1max_composition"); //$NON-NLS-1$

			double minPropVal = minprop.getDoubleValue();
			double maxPropVal = maxprop.getDoubleValue();

			if (range) {
				// If min is above max, nothing is written and the user is warned.
				if (min <= max) {
					// All three branches write the same two values; only the order differs. For
					// example, with a stored range of 1 to 2 and new input 5 to 8, min 5 exceeds
					// the stored max 2. The second branch then writes max first, so the pair
					// passes through 1 to 8 rather than 5 to 2.
					if (min <= maxPropVal ) {
						relationWithMaterialRev.setDoubleProperty("mat1composition", min); //$NON-NLS-1$
						relationWithMaterialRev.setDoubleProperty("mat1max_composition", max); //$NON-NLS-1$
					}
					else if (max >= minPropVal ){
						relationWithMaterialRev.setDoubleProperty("mat1max_composition", max); //$NON-NLS-1$
						relationWithMaterialRev.setDoubleProperty("mat1composition", min); //$NON-NLS-1$
					}
					else {
						relationWithMaterialRev.setDoubleProperty("mat1composition", min); //$NON-NLS-1$
						relationWithMaterialRev.setDoubleProperty("mat1max_composition", max); //$NON-NLS-1$
					}
				} else {
					MessageDialog.openWarning(Display.getDefault().getActiveShell(), "Substance Values", //$NON-NLS-1$
							"The lower bound of a range must not exceed the upper bound.");
					return;
				}

				//update range property as well
				TCProperty range_property = relationWithMaterialRev.getTCProperty("mat1composition_in_range"); //$NON-NLS-1$
				range_property.setLogicalValue(range);
			} else {
				relationWithMaterialRev.setDoubleProperty("mat1composition", min); //$NON-NLS-1$

				// single value: clear the range flag and reset the max value to 0.0
				TCProperty range_property = relationWithMaterialRev.getTCProperty("mat1composition_in_range"); //$NON-NLS-1$
				range_property.setLogicalValue(range);

				relationWithMaterialRev.setDoubleProperty("mat1max_composition", 0.0d); //$NON-NLS-1$

			}
		}  catch (NumberFormatException e) {
			e.printStackTrace();
			MessageDialog.openWarning(Display.getDefault().getActiveShell(), "Double Property value", //$NON-NLS-1$
					"Please enter a valid double value or range (x to y)." + e.getMessage());
		}catch(Exception nfEx) {
			nfEx.printStackTrace();
			MessageDialog.openWarning(Display.getDefault().getActiveShell(), "Substance Values", nfEx.getMessage() ); //$NON-NLS-1$
		}
	}	

	/**
	 * For object_string, an empty server value falls back to object_name, and a failed read falls
	 * back to the base object string.
	 */
	@Override
	public String getProperty(String propertyName) throws TCException {
		if( propertyName.equals("object_string")) { //$NON-NLS-1$

			try {
				String name = ""; //$NON-NLS-1$
				name=  super.getProperty(propertyName);
				if( "".equals(name)) //$NON-NLS-1$
					name = getStringProperty("object_name"); //$NON-NLS-1$
				return  name;
			}catch (TCException e) {
				e.printStackTrace();
				return super.getObjectString();
			}
		}
		return super.getProperty(propertyName);
	}
	/**
	 * Only records the current session format; nothing is redisplayed here.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		selected_format = FormatComboToolbarContribution.currentSessionFormat;


	}

}
