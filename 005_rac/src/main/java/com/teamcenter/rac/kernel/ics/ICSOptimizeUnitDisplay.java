/*
 * Picks a display unit and builds display text for numeric classification attribute values. The
 * entry points render a user's value in one of three units: the property's storage unit, a unit
 * the caller prefers, or, for display-optimized properties, a unit from the same measure and
 * system list that keeps the number readable. Optimization walks the unit vector that the sorted
 * unit map holds per measure and then per system. It steps to neighbouring entries and skips
 * input-only units, moving reals toward a magnitude of at least one and integers toward the
 * largest unit that gives a whole number. Results land in a caller-supplied
 * ICSAttributeNumericValNUnit. The unit table and sorted map are cached in static fields, filled
 * from the first session that needs them.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.log.Debug;

import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ICSOptimizeUnitDisplay {
	/**
	 * Assigned in the static initializer at the end of the class, so it is set before any static
	 * method can run.
	 */
	private static final Logger logger;
	
	/**
	 * Unit table and measure-to-system-to-unit-vector map shared by every caller;
	 * getOptimizedOrStorageUnitAndValue fills them from its session and reloads them whenever
	 * either is still null.
	 */
	private static ICSUnitDefinitions icsUnitDefinitions;
	private static volatile Map<String,Map<String,Vector<ICSUnitDefinition>>> sortedUnitMap;
	
	
	public ICSOptimizeUnitDisplay() {
		super();
	}

	/**
	 * Strips a leading plus, parses the text as real or long, and lets a helper store the chosen
	 * value and unit in oNumerateAttributeValNUnit. The return value is always null, so callers
	 * read the output object instead. Text that fails to parse is logged and treated as zero.
	 */
	public static ICSUnitDefinition getOptimizedDisplayUnit(ICSUnitDefinition iSelectedUnit, String iStrEnteredValue, Map<String,Map<String,Vector<ICSUnitDefinition>>> iSortedUnitMap, boolean iIsReal, ICSAttributeNumericValNUnit oNumerateAttributeValNUnit)
	{
		if(iStrEnteredValue.startsWith("+"))
		{
			iStrEnteredValue = iStrEnteredValue.substring(1);
		}

		if(iIsReal)
		{
			double lDEnteredValue = getValueInNumericDataType(iStrEnteredValue, 0.0d);
			// Magnitude picks the direction: 2500 searches toward larger units, while 0.004 or
			// zero searches toward smaller ones.
			getAppropriateUnitForReal(lDEnteredValue, iSelectedUnit, iSelectedUnit, Math.abs(lDEnteredValue)>=1, iSortedUnitMap, oNumerateAttributeValNUnit);
		}
		else
		{
			long lLEnteredValue = getValueInNumericDataType(iStrEnteredValue, 0l);
			getAppropriateUnitForLong(lLEnteredValue, iSelectedUnit, iSelectedUnit, iSortedUnitMap, oNumerateAttributeValNUnit);
		}
		
		return null;
	}

	
	/**
	 * Recursive search for reals: the entered value is always converted from iSelectedUnit, and
	 * iTestingUnit is the current candidate. Upward, the search looks two units ahead. It stays
	 * put when the next unit would drop the value below one. It takes the next unit when that unit
	 * is the last one or gives exactly one. Otherwise it jumps two units and recurses. For a list
	 * mm, cm, m, km and 2500 mm: cm gives 250 and m gives 2.5, so it recurses from m; km gives
	 * 0.0025, so the result is 2.5 m.
	 */
	private static void getAppropriateUnitForReal(final double iDEnteredValue, final ICSUnitDefinition iSelectedUnit, ICSUnitDefinition iTestingUnit, final boolean iIsCheckForHigherUnit, final Map<String,Map<String,Vector<ICSUnitDefinition>>> iSortedUnitMap
                                                , ICSAttributeNumericValNUnit oNumerateAttributeValNUnit)
	{
		if(iIsCheckForHigherUnit)
		{
			ICSUnitDefinition lTempHigherUnitDef = getImmediateHigherUnit(iTestingUnit, iSortedUnitMap, true);
			if(lTempHigherUnitDef == null)
			{
				oNumerateAttributeValNUnit.setAttributeValueNUnit(ICSUnitDefinitions.convertValue(iDEnteredValue, iSelectedUnit, iTestingUnit), iTestingUnit);
				return;
			}
			else
			{
				double lDValueINImedadeateHigherUnit = ICSUnitDefinitions.convertValue(iDEnteredValue, iSelectedUnit, lTempHigherUnitDef);
				
				//Case 1
				if(!(Math.abs(lDValueINImedadeateHigherUnit)>=1))
				{
					oNumerateAttributeValNUnit.setAttributeValueNUnit(ICSUnitDefinitions.convertValue(iDEnteredValue, iSelectedUnit, iTestingUnit), iTestingUnit);
					return;
				}
				//Case 2
				else
				{
					ICSUnitDefinition lTempHigherUnitDefAfterHigher = getImmediateHigherUnit(lTempHigherUnitDef, iSortedUnitMap, true);
					//If the higher unit is the last unit in the unit list, lTempHigherUnitDefAfterHigher returned will be null
					if(lTempHigherUnitDefAfterHigher == null || Math.abs(lDValueINImedadeateHigherUnit) == 1)
					{
						oNumerateAttributeValNUnit.setAttributeValueNUnit(lDValueINImedadeateHigherUnit, lTempHigherUnitDef);
						return;
					}
					else
					{
						double lDValueINImedadeateAfterHigherUnit = ICSUnitDefinitions.convertValue(iDEnteredValue, iSelectedUnit, lTempHigherUnitDefAfterHigher);
						
						//Case 2.1
						if(!(Math.abs(lDValueINImedadeateAfterHigherUnit)>1))
						{
							// The value two units up is at most one here: below one keeps the next
							// unit, and exactly one takes the unit two up.
							if(Math.abs(lDValueINImedadeateAfterHigherUnit)<1)
							{
								oNumerateAttributeValNUnit.setAttributeValueNUnit(lDValueINImedadeateHigherUnit,lTempHigherUnitDef);
							}
							else 
							{
								oNumerateAttributeValNUnit.setAttributeValueNUnit(lDValueINImedadeateAfterHigherUnit, lTempHigherUnitDefAfterHigher);
							}
							return;
						}
						//Case 2.2
						else
						{
							// The value still exceeds one two units up, so the search continues
							// from there and the unit in between is dropped.
							lTempHigherUnitDef = lTempHigherUnitDefAfterHigher;
							getAppropriateUnitForReal(iDEnteredValue, iSelectedUnit, lTempHigherUnitDef, iIsCheckForHigherUnit, iSortedUnitMap, oNumerateAttributeValNUnit);
						}
					}

				}

			}

		}
		else
		{
			// Downward search for magnitudes below one: it moves to the next smaller valid unit
			// until the value reaches at least one. With mm, cm, m and 0.004 m, cm gives 0.4, and
			// recursion from cm reaches 4 mm. Zero never reaches one, so it ends in the lowest
			// valid unit, where no lower unit is found.
			ICSUnitDefinition lTempLowerUnit = getImmediateLowerUnit(iTestingUnit, iSortedUnitMap, true);
			if(lTempLowerUnit == null)
			{
				oNumerateAttributeValNUnit.setAttributeValueNUnit(ICSUnitDefinitions.convertValue(iDEnteredValue, iSelectedUnit, iTestingUnit), iTestingUnit);
				return;
			}
			else
			{
				double lDValueINLowerUnit = ICSUnitDefinitions.convertValue(iDEnteredValue, iSelectedUnit, lTempLowerUnit);
				if(Math.abs(lDValueINLowerUnit)>=1)
				{
					oNumerateAttributeValNUnit.setAttributeValueNUnit(lDValueINLowerUnit, lTempLowerUnit);
					return;
				}
				else
				{
					iTestingUnit = lTempLowerUnit;
					getAppropriateUnitForReal(iDEnteredValue, iSelectedUnit, iTestingUnit, iIsCheckForHigherUnit, iSortedUnitMap, oNumerateAttributeValNUnit);
				}
			}

		}
	
	}
	
	
	/**
	 * For integers, scans the measure and system vector from its last entry down and takes the
	 * first unit in which the converted value is whole, storing it cast to long. With mm, cm, m,
	 * km and 3000 mm, km gives 0.003 and is skipped, and m gives 3, so the result is 3 m.
	 * Input-only units are passed over unless they are the selected unit itself. If no unit
	 * qualifies, the entered value stays in the selected unit. If the measure or system has no
	 * vector, the output object is left untouched.
	 */
	private static void getAppropriateUnitForLong(final long iLEnteredValue, final ICSUnitDefinition iSelectedUnit, final ICSUnitDefinition iTestingUnit, final Map<String,Map<String,Vector<ICSUnitDefinition>>> iSortedUnitMap
                                                , ICSAttributeNumericValNUnit oNumerateAttributeValNUnit)
	{
		Map<String,Vector<ICSUnitDefinition>> measureMap = iSortedUnitMap.get(iSelectedUnit.getMeasure());
		if(measureMap != null)
		{
			Vector<ICSUnitDefinition> units = measureMap.get(iSelectedUnit.getSystem());
			if(units != null)
			{
				for(int ii = units.size()-1;ii>=0;ii--)
				{
					ICSUnitDefinition lTempUnit = units.get(ii);
					if(lTempUnit.isInputUnitOnly() && lTempUnit != iSelectedUnit)
					{
						continue;
					}
					
					double lCurrValueInUnit = ICSUnitDefinitions.convertValue(Long.valueOf(iLEnteredValue).doubleValue(), iSelectedUnit, lTempUnit);
					if(isAnInteger(Math.abs(lCurrValueInUnit)))
					{
						oNumerateAttributeValNUnit.setAttributeValueNUnit((long)lCurrValueInUnit, lTempUnit);
						return;
					}
				}
				
				oNumerateAttributeValNUnit.setAttributeValueNUnit(iLEnteredValue, iSelectedUnit);
			}
		}
	
	}
	
	
	/**
	 * The overload is chosen by the default's type (0l or 0.0d); a parse failure is logged and the
	 * default is returned.
	 */
	private static long getValueInNumericDataType(final String iStrVal, long defaultVal)
	{
		try
		{
			return Long.parseLong(iStrVal);
		}
		catch(NumberFormatException nfe)
		{
			logger.error(nfe.getClass().getName(), nfe);
		}

		return defaultVal;
	}
	
	
	/**
	 * Double.parseDouble also accepts exponent forms, so "1e3" yields 1000.0 here.
	 */
	private static double getValueInNumericDataType(final String iStrVal, double defaultVal)
	{
		try
		{
			return Double.parseDouble(iStrVal);
		}
		catch(NumberFormatException nfe)
		{
			logger.error(nfe.getClass().getName(), nfe);
		}

		return defaultVal;
	}


	/**
	 * Returns the index of the nearest entry above or below iCurrentPosition that is not flagged
	 * input-only. Returns -1 when every entry in that direction is input-only or there is none.
	 */
	private static int getNextValidUnitForOptimization(int iCurrentPosition, Vector<ICSUnitDefinition> iUnitVect, boolean iIterateUp)
	{
		int lNextValidUnit = -1;
		
		if(iIterateUp)
		{
			for(int ii = iCurrentPosition+1; ii < iUnitVect.size(); ii++)
			{
				if(!iUnitVect.get(ii).isInputUnitOnly())
				{
					lNextValidUnit = ii;
					break;
				}
			}
		}
		else
		{
			for(int jj = iCurrentPosition-1; jj >= 0; jj--)
			{
				if(!iUnitVect.get(jj).isInputUnitOnly())
				{
					lNextValidUnit = jj;
					break;
				}
			}
		}
		
		return lNextValidUnit;
	}


	/**
	 * Finds iSelectedUnit in its measure and system vector by id and returns the next entry up:
	 * the next non-input-only entry when optimizing, otherwise simply the following index. Returns
	 * null for a null unit, a missing measure or system, an id not in the vector, or no entry
	 * above, since the position then stays -1 or runs past the end.
	 */
	public static ICSUnitDefinition getImmediateHigherUnit(ICSUnitDefinition iSelectedUnit, Map<String,Map<String,Vector<ICSUnitDefinition>>> iSortedUnitMap, boolean iSupportOptimization)
	{
		ICSUnitDefinition lNextUnitToCheck = null;
		
		if(iSelectedUnit == null)
		{
			return lNextUnitToCheck;
		}
		
		Map<String,Vector<ICSUnitDefinition>> measureMap = iSortedUnitMap.get(iSelectedUnit.getMeasure());
		if(measureMap != null)
		{
			Vector<ICSUnitDefinition> unitVect = measureMap.get(iSelectedUnit.getSystem());
			if(unitVect != null)
			{
				int lCurrentUnitPosition = -1;

				for(int ii = 0; ii < unitVect.size(); ii++)
				{
					if(unitVect.get(ii).getId().equals(iSelectedUnit.getId()))
					{
						if(iSupportOptimization)
						{
							lCurrentUnitPosition = getNextValidUnitForOptimization(ii, unitVect, true);
						}
						else
						{
							lCurrentUnitPosition = ii + 1;
						}
						break;
					}
				}
				if(lCurrentUnitPosition < unitVect.size() && lCurrentUnitPosition > 0)
				{
					lNextUnitToCheck = unitVect.get(lCurrentUnitPosition);
				}
			}
		}
		
		return lNextUnitToCheck;
	}
	
	
	/**
	 * Mirror of getImmediateHigherUnit toward lower indexes; an entry at index 0, or one with only
	 * input-only units below it, yields null.
	 */
	public static ICSUnitDefinition getImmediateLowerUnit(ICSUnitDefinition iSelectedUnit, Map<String,Map<String,Vector<ICSUnitDefinition>>> iSortedUnitMap, boolean iSupportOptimization)
	{
		ICSUnitDefinition lNextUnitToCheck = null;

		if(iSelectedUnit == null)
		{
			return lNextUnitToCheck;
		}
		
		Map<String,Vector<ICSUnitDefinition>> measureMap = iSortedUnitMap.get(iSelectedUnit.getMeasure());
		if(measureMap != null)
		{
			Vector<ICSUnitDefinition> unitVect = measureMap.get(iSelectedUnit.getSystem());
			if(unitVect != null)
			{
				int lCurrentUnitPosition = -1;

				for(int ii = 0; ii < unitVect.size(); ii++)
				{
					if(unitVect.get(ii).getId().equals(iSelectedUnit.getId()))
					{
						if(iSupportOptimization)
						{
							lCurrentUnitPosition = getNextValidUnitForOptimization(ii, unitVect, false);
						}
						else
						{
							lCurrentUnitPosition = ii - 1;
						}
						break;
					}
				}
				if(lCurrentUnitPosition >= 0)
				{
					lNextUnitToCheck = unitVect.get(lCurrentUnitPosition);
				}
			}
		}

		return lNextUnitToCheck;
	}

	
	/**
	 * Formats the number with an ICSDecimalFormat built with 10, parses the text back and compares
	 * it with the number truncated to long. Any fraction that survives the formatting makes the
	 * result false. Callers pass absolute values, so the sign plays no part there.
	 */
	public static boolean isAnInteger(double iDNumber)
	{
		boolean isInteger = true;
		
		ICSDecimalFormat icsDFormat = new ICSDecimalFormat(10);
		String iFormattedNumber = icsDFormat.getFormattedString(iDNumber);
		double lRealRepresentation = Double.parseDouble(iFormattedNumber);
		
		if(((long) iDNumber) != lRealRepresentation)
		{
			isInteger = false;
		}
		
		return isInteger;
	}

	
	/**
	 * Parses the text according to the property format. When the property's unit is known, it
	 * fills oOptimizedUnit either by optimization or, if iPrefferedSendingUnitDef is given, by
	 * direct conversion into that unit, and then renders the stored value. An unknown property
	 * unit or unparsable text returns the input unchanged; formats that are neither real nor
	 * integer return an empty string.
	 */
	public static String getValueAndUnitAfterOptimization(ICSPropertyDescription propDescriptor, String iStrUserEnteredValue, Map<String,Map<String,Vector<ICSUnitDefinition>>> iSortedUnitTabl
                                                         ,ICSUnitDefinitions unitDefTab, ICSAttributeNumericValNUnit oOptimizedUnit, TCSession session
                                                         ,ICSUnitDefinition iPrefferedSendingUnitDef, boolean isFullUnit)
	{
		// True when the text carries an explicit leading plus; the rendered text gets that plus
		// back unless it starts with a minus.
		boolean lbUserDefindedIsNegativeValue = iStrUserEnteredValue.startsWith("+");
		String lStrUserValue = "";

		if(propDescriptor.getFormat().isReal())
		{
			double lTempNumber;

			try
			{
				lTempNumber = Double.parseDouble(iStrUserEnteredValue);
				ICSUnitDefinition propertyUnit = unitDefTab.getUnitByIdOrLabel(propDescriptor.getUnit());
				if(propertyUnit == null)
				{
					lStrUserValue = iStrUserEnteredValue;
				}
				else
				{
					if(iPrefferedSendingUnitDef == null)
					{
						getOptimizedDisplayUnit(propertyUnit, iStrUserEnteredValue, iSortedUnitTabl, true, oOptimizedUnit);
					}
					else
					{
						oOptimizedUnit.setAttributeValueNUnit(ICSUnitDefinitions.convertValue(lTempNumber, propertyUnit, iPrefferedSendingUnitDef), iPrefferedSendingUnitDef);
					}

					// Formats the stored real using the stored unit, the property format and the
					// session; lTempNumber is overwritten with that stored value.
					ICSDecimalFormat icsFormat = new ICSDecimalFormat(oOptimizedUnit.getAttributeUnit(), propDescriptor.getFormat());
					lStrUserValue = icsFormat.getFormattedString(session, lTempNumber = oOptimizedUnit.getNumericAttributeValueForReal());
					if(lbUserDefindedIsNegativeValue == true && !lStrUserValue.startsWith("-"))
					{
						lStrUserValue = "+" + lStrUserValue;
					}
					
					if(isFullUnit)
					{
						lStrUserValue += " "+oOptimizedUnit.getAttributeUnit().getLabel();   
					}
				}
			}
			catch(NumberFormatException nfe)
			{
				// Unparsable real text is returned as typed, without the logging the integer
				// branch does.
				lStrUserValue = iStrUserEnteredValue;
			}
		}

		else if(propDescriptor.getFormat().isInteger())
		{
			long lTempNumber;
			try
			{
				// The plus is stripped before parsing; the optimizer below receives the original
				// text and strips it again itself.
				lTempNumber = Long.parseLong(iStrUserEnteredValue.startsWith("+") ? iStrUserEnteredValue.substring(1) : iStrUserEnteredValue);
				ICSUnitDefinition propertyUnit = unitDefTab.getUnitByIdOrLabel(propDescriptor.getUnit());
				if(propertyUnit == null)
				{
					lStrUserValue = iStrUserEnteredValue;
				}
				else
				{
					if(iPrefferedSendingUnitDef == null)
					{
						getOptimizedDisplayUnit(propertyUnit, iStrUserEnteredValue, iSortedUnitTabl, false, oOptimizedUnit);
					}
					else
					{
						oOptimizedUnit.setAttributeValueNUnit(ICSUnitDefinitions.convertValue(lTempNumber, propertyUnit, iPrefferedSendingUnitDef), iPrefferedSendingUnitDef);
					}

					// Integer results are rendered as plain digits, with no unit-specific
					// formatting.
					lStrUserValue = Long.toString(oOptimizedUnit.getNumericAttributeValueForLong());
					if(lbUserDefindedIsNegativeValue == true && !lStrUserValue.startsWith("-"))
					{
						lStrUserValue = "+" + lStrUserValue;
					}
					if(isFullUnit)
					{
						lStrUserValue += " "+oOptimizedUnit.getAttributeUnit().getLabel();   
					}
				}
			}
			catch(NumberFormatException nfe)
			{
				logger.error(nfe.getClass().getName(), nfe);
				lStrUserValue = iStrUserEnteredValue;
			}
		}

		return lStrUserValue;
	}


	/**
	 * Renders a numeric property value for display and also stores the value and unit in
	 * oValueNUnit. Without display optimization it uses partSelectedPrefUnit when given, else the
	 * storage unit; with optimization it delegates to getValueAndUnitAfterOptimization. setUnit
	 * appends a unit label, and non-numeric formats only get that label added.
	 */
	public static String getOptimizedOrStorageUnitAndValue(String iStrValueInPrefUnit, TCSession session, ICSPropertyDescription pDescription
														   ,ICSAttributeNumericValNUnit oValueNUnit, ICSUnitDefinition partSelectedPrefUnit, boolean setUnit)
	{

		String lValueInStorageUnit = iStrValueInPrefUnit;

		if(pDescription.getFormat().isReal() || pDescription.getFormat().isInteger())
		{
			// Lazy cache fill: the session of the first numeric call supplies the unit table and
			// sorted map used by later calls.
			if(icsUnitDefinitions == null || sortedUnitMap == null)
			{
				icsUnitDefinitions = session.getClassificationService().getUnitDefinitions();
				sortedUnitMap = icsUnitDefinitions.getSortedUnitMap();
			}

			ICSUnitDefinition storageUnit = icsUnitDefinitions.getUnitByIdOrLabel(pDescription.getUnit());
			// Unknown storage unit: the text is returned as given, and getUnitLabel falls back to
			// the raw unit code for the label.
			if(storageUnit == null)
			{	
				if(setUnit){
					lValueInStorageUnit = iStrValueInPrefUnit+" "+getUnitLabel(session, pDescription);
				}
				return lValueInStorageUnit;
			}

			if(!pDescription.isDisplayOptimized())
			{   //if not display optimized, get the value in the storage unit or in the given preferred unit
				try
				{
					boolean lbUserDefindedIsNegativeValue = iStrValueInPrefUnit.startsWith("+");
	
					if(partSelectedPrefUnit != null)
					{   //in this case lValueInStorageUnit will be in PartSelectedUnit (ICSValueNUnit.getAttributeUnit())
						// The input is read as a storage-unit value and converted into the
						// preferred unit; Double.parseDouble accepts a leading plus.
						double pDval = ICSUnitDefinitions.convertValue(Double.parseDouble(iStrValueInPrefUnit), storageUnit, partSelectedPrefUnit);
						long pLval; 
						if(pDescription.getFormat().isReal())
						{
							lValueInStorageUnit =  new ICSDecimalFormat(partSelectedPrefUnit, pDescription.getFormat()).getFormattedString(pDval);
							oValueNUnit.setAttributeValueNUnit(pDval, partSelectedPrefUnit);
						}
						else if(pDescription.getFormat().isInteger())
						{
							// The cast truncates toward zero, so a converted 2.7 becomes 2 and
							// -2.7 becomes -2.
							pLval = ((long)pDval);
							lValueInStorageUnit =  (lbUserDefindedIsNegativeValue ? "+" : "")+pLval;  
							oValueNUnit.setAttributeValueNUnit(pLval, partSelectedPrefUnit); 
						}
						
						if(setUnit){
							lValueInStorageUnit += " "+partSelectedPrefUnit.getLabel();   	
						}
					}
					else
					{	
						if(pDescription.getFormat().isReal()){
							lValueInStorageUnit = new ICSDecimalFormat(pDescription.getFormat()).getFormattedString(Double.parseDouble(iStrValueInPrefUnit));
							lValueInStorageUnit = (lbUserDefindedIsNegativeValue ? "+" : "")+lValueInStorageUnit;
							// The stored number is parsed back from the formatted text, so it
							// carries the format's rounding rather than the raw input.
							oValueNUnit.setAttributeValueNUnit(Double.parseDouble(lValueInStorageUnit), storageUnit);	
						}else if(pDescription.getFormat().isInteger()){
							long pLvalue = Long.parseLong(lbUserDefindedIsNegativeValue ? iStrValueInPrefUnit.substring(1):iStrValueInPrefUnit);
							lValueInStorageUnit = (lbUserDefindedIsNegativeValue ? "+" : "")+pLvalue;
							oValueNUnit.setAttributeValueNUnit(pLvalue, storageUnit);
						}
						
						if(setUnit){
							lValueInStorageUnit += " "+getUnitLabel(session, pDescription);	
						}
					}
	
				}catch(NumberFormatException nfe)
				{
					// On a parse failure the text stays as entered, with the storage unit label
					// added when setUnit asks for it.
					logger.error(nfe.getClass().getName(), nfe);
					if(setUnit){
						lValueInStorageUnit += " "+getUnitLabel(session, pDescription);
					}
				}

			}
			else
			{
				if(icsUnitDefinitions != null)
				{
					// partSelectedPrefUnit is passed as the preferred sending unit, so a non-null
					// preference bypasses optimization there.
					lValueInStorageUnit = getValueAndUnitAfterOptimization(pDescription, iStrValueInPrefUnit, sortedUnitMap, icsUnitDefinitions
    																	   ,oValueNUnit, session, partSelectedPrefUnit, setUnit);
				}
			}

		}else{
			if(setUnit){
				lValueInStorageUnit += " "+getUnitLabel(session, pDescription);
			}
		}

		return lValueInStorageUnit;
	}
	
	/**
	 * this method sends the unit label of the property description unit; if no unit definition is found for it,
	 * returns just the unit code as in the property description unit field
	 */
	public static String getUnitLabel(TCSession session, ICSPropertyDescription pDescription)
	{
		String unitLabel = "";
		ICSUnitDefinitions iCSUnitDefs = session.getClassificationService().getUnitDefinitions(); 
		// A null unit table from the service also leads to the raw unit code; on success the
		// lookup runs twice.
		if(iCSUnitDefs != null && iCSUnitDefs.getUnitByIdOrLabel(pDescription.getUnit()) != null){
			unitLabel = iCSUnitDefs.getUnitByIdOrLabel(pDescription.getUnit()).getLabel();		
		}else{
			unitLabel = pDescription.getUnit();
		}
		
		return unitLabel;
	}
	

	
	/**
	 * Return the "ICS_override_unit_definition_precision" preference value
	 */
	public static boolean getICSOverrideDefnPrecisionFlag(TCSession session) {
		boolean overrideFlag = false;
		
		// if "true", will override Unit Definition Precision setting, use the default limit instead.
		String overrideFlagStr = session.getPreferenceService().getString(
				0, "ICS_override_unit_definition_precision", null);
		// The comparison ignores case; a missing preference or any other text leaves the flag
		// false.
		if (overrideFlagStr!=null && overrideFlagStr.compareToIgnoreCase("true")==0)
			overrideFlag = true;
		
		return overrideFlag;
	}

	
	static {
		// Runs when the class loads; if the Debug switch for ICS is on, the logger is forced to
		// DEBUG even when configuration set a higher level.
		logger = Logger.getLogger(ICSOptimizeUnitDisplay.class);
		if ((Debug.isOn("ICS")) && (!logger.isDebugEnabled()))
			logger.setLevel(Level.DEBUG);
	}

}
