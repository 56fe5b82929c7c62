/*
 * Caches unit definitions fetched from the classification service and converts values between
 * units. getInstance makes one shared instance and loads the measure list first, because
 * populateSortedMapOfUnitDefsByMeasureAndSystem only fills measures on that list. Lookups by id,
 * label or measure read the maps, call loadUnitDefinitions on a miss, and record misses so
 * getUnitByIdOrLabel can skip repeat queries. Each loaded batch is kept by measure, indexed by id
 * and label, and split by measure and system into vectors ordered by multiplication factor when
 * created. Conversion computes (value * multFact + addFact - destAddFact) / destMultFact.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ICSUnitDefinitions
{

	/**
	 * Only the first call creates the instance; later calls ignore svc. Measures load before any
	 * unit so every measure has a bucket in the sorted map.
	 */
	public static synchronized ICSUnitDefinitions getInstance(TCClassificationService svc)
	{
		if (s_unitDefs == null)
		{
			s_unitDefs = new ICSUnitDefinitions(svc);
			s_unitDefs.getAvailableMeasures();
		}
		return s_unitDefs;
	}

	private ICSUnitDefinitions(TCClassificationService svc)
	{
		m_svc = svc;
		m_availableMeasures = null;
		m_unitDefById = new HashMap();
		m_unitDefByLabel = new HashMap();
		m_unitDefByIdNotFound = new HashMap();
		m_unitDefByLabelNotFound = new HashMap();
		m_unitDefsByMeassure = new HashMap();
		m_unitDefsByMeasureSorted = new HashMap();
	}

	private ICSUnitDefinitions()
	{
	}

	/**
	 * Stores the returned batch under the measure of its first unit and indexes each unit by id
	 * and label, later duplicates winning. Returns true when any unit came back. An empty reply
	 * marks searchingFor in both not-found maps; an exception is only logged, so the key is asked
	 * again later.
	 */
	private boolean loadUnitDefinitions(String searchBy, String searchingFor, String tmpSystem)
	{
		boolean unitDefFound = false;
		try
		{
			Vector unitDefs = m_svc.loadUnitDefinitions(searchBy, searchingFor);
			if (unitDefs == null || unitDefs.isEmpty())
			{
				m_unitDefByIdNotFound.put(searchingFor, null);
				m_unitDefByLabelNotFound.put(searchingFor, null);
			}
			else
			{
				unitDefFound = true;
				m_unitDefsByMeassure.put(((ICSUnitDefinition) unitDefs.get(0)).getMeasure(), unitDefs);
				populateSortedMapOfUnitDefsByMeasureAndSystem(unitDefs);
				for (Object an_unitdef : unitDefs)
				{
					ICSUnitDefinition unitDef = (ICSUnitDefinition) an_unitdef;
					m_unitDefById.put(unitDef.getId(), unitDef);
					m_unitDefByLabel.put(unitDef.getLabel(), unitDef);
				}

			}
		}
		catch (Exception exception)
		{
			logger.error(((Object) (exception.getClass().getName())), exception);
		}
		return unitDefFound;
	}

	/**
	 * lookinfFor is matched ignoring case, and any value other than id, label or measure returns
	 * an empty vector. For id and label the vector holds the cached unit, which is null if the
	 * batch had none with exactly that key. For measure the cached vector itself is returned.
	 */
	public Vector<ICSUnitDefinition> getUnitDefinitions(String lookinfFor, String searchingFor, String tmpSystem)
	{
		Vector returnVector = new Vector();
		if (lookinfFor.equalsIgnoreCase("id"))
		{
			boolean unitDefFound = true;
			if (!m_unitDefById.containsKey(searchingFor))
				unitDefFound = loadUnitDefinitions(lookinfFor, searchingFor, tmpSystem);
			if (unitDefFound)
				returnVector.add(m_unitDefById.get(searchingFor));
			else
				m_unitDefByIdNotFound.put(searchingFor, null);
		}
		else if (lookinfFor.equalsIgnoreCase("label"))
		{
			boolean unitDefFound = true;
			if (!m_unitDefByLabel.containsKey(searchingFor))
				unitDefFound = loadUnitDefinitions(lookinfFor, searchingFor, tmpSystem);
			if (unitDefFound)
				returnVector.add(m_unitDefByLabel.get(searchingFor));
			else
				m_unitDefByLabelNotFound.put(searchingFor, null);
		}
		else if (lookinfFor.equalsIgnoreCase("measure"))
		{
			boolean unitDefFound = true;
			if (!m_unitDefsByMeassure.containsKey(searchingFor))
				unitDefFound = loadUnitDefinitions(lookinfFor, searchingFor, tmpSystem);
			if (unitDefFound)
				returnVector = (Vector) m_unitDefsByMeassure.get(searchingFor);
		}
		return returnVector;
	}

	/**
	 * Units whose measure is not in the available list are skipped. A unit joining an existing
	 * system vector replaces its same-id entry at the end; a new vector is sorted by
	 * sortAllSeparateVectors after the loop, while existing ones are not re-sorted. An exception
	 * is logged and leaves whatever was added before it.
	 */
	public void populateSortedMapOfUnitDefsByMeasureAndSystem(Vector<ICSUnitDefinition> unitDefs)
	{
		try
		{
			if (m_availableMeasures != null)
				for (int i = 0; i < m_availableMeasures.length; i++)
					if (!m_unitDefsByMeasureSorted.containsKey(m_availableMeasures[i]))
					{
						HashMap hmap = new HashMap();
						m_unitDefsByMeasureSorted.put(m_availableMeasures[i], hmap);
					}

			Vector allVectors = new Vector();
			for (int j = 0; j < unitDefs.size(); j++)
			{
				ICSUnitDefinition tmpDef = (ICSUnitDefinition) unitDefs.get(j);
				if (m_unitDefsByMeasureSorted.containsKey(tmpDef.getMeasure()))
				{
					HashMap subMap = (HashMap) m_unitDefsByMeasureSorted.get(tmpDef.getMeasure());
					if (subMap.containsKey(tmpDef.getSystem()))
					{
						Vector vect = (Vector) subMap.get(tmpDef.getSystem());
						insertOrUpdateUnitVector(vect, tmpDef);
					}
					else
					{
						Vector newVect = new Vector();
						subMap.put(tmpDef.getSystem(), newVect);
						newVect.add(tmpDef);
						allVectors.add(newVect);
					}
				}
			}

			sortAllSeparateVectors(allVectors);
		}
		catch (Exception exception)
		{
			logger.error(((Object) (exception.getClass().getName())), exception);
		}
	}

	/**
	 * Drops entries with tmpDef's id and appends tmpDef, so an updated unit moves to the end.
	 */
	private void insertOrUpdateUnitVector(Vector<ICSUnitDefinition> vect, ICSUnitDefinition tmpDef)
	{
		for (int k = 0; k < vect.size(); k++)
		{
			ICSUnitDefinition tmpUnitDef = (ICSUnitDefinition) vect.get(k);
			if (tmpUnitDef.getId().equals(tmpDef.getId()))
				vect.remove(k);
		}

		vect.add(tmpDef);
	}

	/**
	 * Returns the cached map itself, so edits by the caller change the cache.
	 */
	public Map<String, Map<String, Vector<ICSUnitDefinition>>> getSortedUnitMap()
	{
		return m_unitDefsByMeasureSorted;
	}

	public ICSUnitDefinition getUnitByID(String unit)
	{
		if (!m_unitDefById.containsKey(unit))
			getUnitDefinitions("id", unit, "m");
		return (ICSUnitDefinition) m_unitDefById.get(unit);
	}

	public ICSUnitDefinition getUnitByLabel(String unit)
	{
		if (!m_unitDefByLabel.containsKey(unit))
			getUnitDefinitions("label", unit, "m");
		return (ICSUnitDefinition) m_unitDefByLabel.get(unit);
	}

	/**
	 * Checks the id cache, then the label cache. On a miss it queries by id, then by label, unless
	 * the key is already in both not-found maps; a double failure adds it to both. Example: for an
	 * unknown key the first call makes two service queries, the second makes none.
	 */
	public ICSUnitDefinition getUnitByIdOrLabel(String id)
	{
		ICSUnitDefinition returnValue = null;
		if (m_unitDefById.containsKey(id))
			returnValue = (ICSUnitDefinition) m_unitDefById.get(id);
		else
		if (m_unitDefByLabel.containsKey(id))
			returnValue = (ICSUnitDefinition) m_unitDefByLabel.get(id);
		if (returnValue == null && (!m_unitDefByIdNotFound.containsKey(id) || !m_unitDefByLabelNotFound.containsKey(id)))
		{
			if (returnValue == null)
				returnValue = getUnitByID(id);
			if (returnValue == null)
				returnValue = getUnitByLabel(id);
			if (returnValue == null)
			{
				m_unitDefByIdNotFound.put(id, null);
				m_unitDefByLabelNotFound.put(id, null);
			}
		}
		return returnValue;
	}

	/**
	 * Falls back to the key itself; the second lookup is answered from the cache.
	 */
	public String getUnitDisplayName(String id)
	{
		return getUnitByIdOrLabel(id) == null ? id : getUnitByIdOrLabel(id).getLabel();
	}

	/**
	 * Orders each vector by ascending multiplication factor, so factors 1000, 1 and 0.001 become
	 * 0.001, 1, 1000; units sharing a factor stay together in add-factor order. All factors are
	 * parsed before the vector is cleared, so an unparsable one is logged and leaves that vector
	 * and the later ones in their old order.
	 */
	private void sortAllSeparateVectors(Vector<Vector<ICSUnitDefinition>> allVectors)
	{
		try
		{
			for (int i = 0; i < allVectors.size(); i++)
			{
				Vector separateVect = (Vector) allVectors.get(i);
				double factors[] = new double[separateVect.size()];
				HashMap hmapAll = new HashMap();
				HashMap hmapSameFactor = new HashMap();
				for (int j = 0; j < separateVect.size(); j++)
				{
					ICSUnitDefinition unitDefSep = (ICSUnitDefinition) separateVect.get(j);
					factors[j] = Double.parseDouble(unitDefSep.getMultFact());
					if (!hmapAll.containsKey(Double.valueOf(factors[j])))
						hmapAll.put(Double.valueOf(factors[j]), unitDefSep);
					else
						populateSameMultiplicationFactorMap(hmapAll, hmapSameFactor, unitDefSep);
				}

				// A factor shared by several units repeats in the sorted array, hence the contains
				// check when adding a group's members.
				Arrays.sort(factors);
				separateVect.removeAllElements();
				for (double factor : factors)
				{
					if (hmapSameFactor.containsKey(Double.valueOf(factor)))
					{
						Vector sameMultFactVect = (Vector) hmapSameFactor.get(Double.valueOf(factor));
						for (int s = 0; s < sameMultFactVect.size(); s++)
							if (!separateVect.contains(sameMultFactVect.get(s)))
								separateVect.add(sameMultFactVect.get(s));

					}
					else
					{
						Object unit = hmapAll.get(Double.valueOf(factor));
						separateVect.add(unit);
					}
				}
			}
		}
		catch (Exception exception)
		{
			logger.error(((Object) (exception.getClass().getName())), exception);
		}
	}

	/**
	 * Keeps each same-factor group in ascending add-factor order, with an unparsable add factor
	 * counting as 0. A new group holds the unit already in hmapAll and unitDefSep, with unitDefSep
	 * first on a tie. Example: a group with add factors [0, 10] takes 5 between them and 20 at the
	 * end.
	 */
	private void populateSameMultiplicationFactorMap(HashMap<Double, ICSUnitDefinition> hmapAll, HashMap<Double, Vector<ICSUnitDefinition>> hmapSameFactor,
														ICSUnitDefinition unitDefSep)
	{
		double unitDefMultFact = Double.parseDouble(unitDefSep.getMultFact());
		double unitDefAddFact = 0.0D;
		try
		{
			unitDefAddFact = Double.parseDouble(unitDefSep.getAddFact());
		}
		catch (NumberFormatException numberformatexception)
		{
		}
		if (hmapSameFactor.containsKey(Double.valueOf(unitDefMultFact)))
		{
			Vector subVector = (Vector) hmapSameFactor.get(Double.valueOf(unitDefMultFact));
			for (int z = 0; z < subVector.size() - 1; z++)
			{
				ICSUnitDefinition unitDefSub = (ICSUnitDefinition) subVector.get(z);
				double unitDefSubFact = 0.0D;
				try
				{
					unitDefSubFact = Double.parseDouble(unitDefSub.getAddFact());
				}
				catch (NumberFormatException numberformatexception1)
				{
				}
				if (unitDefAddFact <= unitDefSubFact)
					subVector.add(z, unitDefSep);
				else
				{
					ICSUnitDefinition unitDefSubCheckOrder = (ICSUnitDefinition) subVector.get(z + 1);
					double unitDefSubCheckOrderFact = 0.0D;
					try
					{
						unitDefSubCheckOrderFact = Double.parseDouble(unitDefSubCheckOrder.getAddFact());
					}
					catch (NumberFormatException numberformatexception2)
					{
					}
					if (unitDefAddFact > unitDefSubFact && unitDefAddFact <= unitDefSubCheckOrderFact)
					{
						subVector.add(z + 1, unitDefSep);
						return;
					}
					if (z == subVector.size() - 2)
					{
						subVector.add(z + 2, unitDefSep);
						return;
					}
					continue;
				}
				break;
			}

		}
		else
		{
			Vector newVect = new Vector();
			Object unit = hmapAll.get(Double.valueOf(unitDefMultFact));
			double firstUnitAddFact = 0.0D;
			try
			{
				firstUnitAddFact = Double.parseDouble(((ICSUnitDefinition) unit).getAddFact());
			}
			catch (NumberFormatException numberformatexception3)
			{
			}
			if (unitDefAddFact > firstUnitAddFact)
			{
				newVect.add(unit);
				newVect.add(unitDefSep);
			}
			else
			{
				newVect.add(unitDefSep);
				newVect.add(unit);
			}
			hmapSameFactor.put(Double.valueOf(unitDefMultFact), newVect);
		}
	}

	/**
	 * The cast truncates toward zero: 2.9 becomes 2 and -2.9 becomes -2.
	 */
	public static long convertValue(long ori, ICSUnitDefinition origunit, ICSUnitDefinition destunit)
	{
		return (long) convertValue((double) ori, origunit, destunit);
	}

	/**
	 * Returns 0 when either unit is null. Example: 2.5 from a unit with factor 1000 into one with
	 * factor 1, add factors 0, gives (1000 * 2.5 + 0 - 0) / 1 = 2500. An unparsable multiplication
	 * factor throws NumberFormatException.
	 */
	public static double convertValue(double ori, ICSUnitDefinition origunit, ICSUnitDefinition destunit)
	{
		double result = 0.0D;
		if (origunit == null || destunit == null)
			return result;
		double origMF = Double.parseDouble(origunit.getMultFact());
		double destMF = Double.parseDouble(destunit.getMultFact());
		double origAF = 0.0D;
		double destAF = 0.0D;
		// Each add factor is parsed on its own; one that fails stays 0.
		try
		{
			origAF = Double.parseDouble(origunit.getAddFact());
		}
		catch (NumberFormatException numberformatexception)
		{
		}
		try
		{
			destAF = Double.parseDouble(destunit.getAddFact());
		}
		catch (NumberFormatException numberformatexception)
		{
		}
		result = (origMF * ori + origAF - destAF) / destMF;
		return result;
	}

	/**
	 * Formats with 10 decimals, then reformats with max(destination decimal places, 10 - count
	 * from getNumTrailingZeroes) decimals; unparsable decimal places count as 0. Example: a count
	 * of 7 and 2 destination places gives max(2, 3) = 3 decimals.
	 */
	public static String getConvertedValueInString(double ori, ICSUnitDefinition origunit, ICSUnitDefinition destunit)
	{
		double convertedValue = convertValue(ori, origunit, destunit);
		String strConvertedValue = (new ICSDecimalFormat(10)).getFormattedString(convertedValue);
		int numberZeroes = ICSDecimalFormat.getNumTrailingZeroes(strConvertedValue);
		int decimalPlaces = 0;
		try
		{
			decimalPlaces = Integer.parseInt(destunit.getDecimalPlaces());
		}
		catch (NumberFormatException e)
		{
			decimalPlaces = 0;
		}
		int decimalPlacesNew = Math.max(decimalPlaces, 10 - numberZeroes);
		return (new ICSDecimalFormat(decimalPlacesNew)).getFormattedString(Double.parseDouble(strConvertedValue));
	}

	/**
	 * Loads the list once; a null reply leaves it null, so the next call asks again.
	 */
	public String[] getAvailableMeasures()
	{
		if (m_availableMeasures == null)
			m_availableMeasures = m_svc.loadAvailableMeasures();
		return m_availableMeasures;
	}

	public ICSUnitDefinition getUnitDefinition(String id_label)
	{
		return getUnitByIdOrLabel(id_label);
	}

	/**
	 * Converts origValues[i] from fromUnits[i] to toUnits[i], reading every array at the indexes
	 * of ids. Equal unit names, ignoring case, and empty values are copied unchanged; empty factor
	 * strings count as 0. An unknown unit, a TCException, or a type 2 value left with no text
	 * gives null. Only TCException is caught, so a value, factor or id that does not parse ends
	 * the whole call.
	 */
	public ICSProperty[] convertAttributeValues(String ids[], String fromUnits[], String origValues[], String toUnits[], int formats[])
	{
		String convertedValues[] = new String[ids.length];
		Object convertedValue = null;
		for (int i = 0; i < ids.length; i++)
			if (fromUnits[i].equalsIgnoreCase(toUnits[i]))
				convertedValues[i] = origValues[i];
			else
				try
				{
					ICSUnitDefinition unitDef1 = getUnitDefinition(fromUnits[i]);
					ICSUnitDefinition unitDef2 = getUnitDefinition(toUnits[i]);
					if (unitDef1 != null && unitDef2 != null)
					{
						String multFact1 = unitDef1.getMultFact();
						String addFact1 = unitDef1.getAddFact();
						String multFact2 = unitDef2.getMultFact();
						String addFact2 = unitDef2.getAddFact();
						double mf1 = 0.0D;
						double af1 = 0.0D;
						double mf2 = 0.0D;
						double af2 = 0.0D;
						double value = 0.0D;
						if (multFact1.length() > 0)
							mf1 = Double.parseDouble(multFact1);
						if (addFact1.length() > 0)
							af1 = Double.parseDouble(addFact1);
						if (multFact2.length() > 0)
							mf2 = Double.parseDouble(multFact2);
						if (addFact2.length() > 0)
							af2 = Double.parseDouble(addFact2);
						if (origValues[i].length() > 0)
							value = (Double.parseDouble(origValues[i]) * mf1 + af1 - af2) / mf2;
						else
						{
							convertedValues[i] = origValues[i];
							continue;
						}
						// format code layout: type * 10000 + sign * 1000 + decimals * 100 + length
						int fmtType = formats[i] / 10000;
						int fmtSign = (formats[i] % 10000) / 1000;
						int fmtDecimals = (formats[i] % 1000) / 100;
						int fmtLength = formats[i] % 100;
						// BigDecimal(double) keeps the exact binary value and ties round to even,
						// so 2.5 at 0 decimals becomes "2".
						convertedValue = (new BigDecimal(value)).setScale(fmtDecimals, RoundingMode.HALF_EVEN).toString();
						Object finalConvertedString = null;
						// Type 1 cuts the text to fmtLength characters, sign and dot included.
						if (fmtType == 1)
						{
							if (((String) (convertedValue)).length() > fmtLength)
								convertedValue = ((String) (convertedValue)).substring(0, fmtLength);
						}
						else
						if (fmtType == 2)
						{
							// Type 2 caps the integer part at maxIntLength digits, not counting a
							// leading minus when the part is longer, and caps the decimal part at
							// fmtDecimals digits. A part that is a lone 0 is dropped, and the text
							// is rebuilt as int.dec, 0.dec or int.0.
							String intS = null;
							String decS = null;
							if (((String) (convertedValue)).indexOf(".") < 0)
								convertedValue = ((String) (convertedValue)).concat(".0");
							int convertedValueLength = ((String) (convertedValue)).length();
							int dotIndex = ((String) (convertedValue)).indexOf(".");
							int maxIntLength = 0;
							// With 20508, maxIntLength = 8 - 5 - 0 - 1 = 2, so "7.25000" is kept
							// and "123.45000" becomes "12.45000".
							if (fmtSign == 2)
								maxIntLength = fmtLength - fmtDecimals - fmtSign;
							else
								maxIntLength = (fmtLength - fmtDecimals - fmtSign) - 1;
							String subIntFormat = ((String) (convertedValue)).substring(0, dotIndex);
							if (subIntFormat.length() > 0 && subIntFormat.length() >= maxIntLength)
								if (subIntFormat.length() == 1)
								{
									if (!subIntFormat.contains("0"))
										intS = subIntFormat.substring(0, maxIntLength);
								}
								else
								if (subIntFormat.charAt(0) == '-')
								{
									if (subIntFormat.length() == maxIntLength)
										intS = subIntFormat.substring(0, maxIntLength);
									else
										intS = subIntFormat.substring(0, maxIntLength + 1);
								}
								else
									intS = subIntFormat.substring(0, maxIntLength);
							else
								intS = subIntFormat;
							String subDecFormat = ((String) (convertedValue)).substring(dotIndex + 1, convertedValueLength);
							if (subDecFormat.length() > 0 && subDecFormat.length() >= fmtDecimals)
								if (subDecFormat.length() == 1)
								{
									if (!subDecFormat.contains("0"))
										decS = subDecFormat.substring(0, fmtDecimals);
								}
								else
									decS = subDecFormat.substring(0, fmtDecimals);
							else
								decS = subDecFormat;
							// Both parts must be non-empty to be joined; when no branch sets the
							// text, the entry stays null.
							if (decS != null && intS != null)
							{
								if (decS.length() > 0 && intS.length() > 0)
									finalConvertedString = intS.concat(".").concat(decS);
							}
							else
							if (decS != null)
							{
								if (decS.length() > 0)
									finalConvertedString = "0.".concat(decS);
							}
							else
							if (intS != null)
							{
								if (intS.length() > 0)
									finalConvertedString = intS.concat(".0");
							}
							convertedValue = finalConvertedString;
						}
						if (convertedValue != null && ((String) (convertedValue)).length() > 0)
						{
							String displayStr = m_svc.formatValue(1, formats[i], ((String) (convertedValue)));
							convertedValues[i] = displayStr;
						}
					}
				}
				catch (TCException tcexception)
				{
					convertedValues[i] = null;
				}

		ICSProperty returnValue[] = new ICSProperty[ids.length];
		for (int i = 0; i < ids.length; i++)
			returnValue[i] = new ICSProperty(Integer.parseInt(ids[i]), convertedValues[i]);

		return returnValue;
	}

	/**
	 * Removes the unit from the id, label and per-measure caches, and drops its measure from the
	 * list when that vector empties. The sorted map is not touched, and an unknown id does
	 * nothing.
	 */
	public void removeUnitDef(String id)
	{
		ICSUnitDefinition udef = (ICSUnitDefinition) m_unitDefById.get(id);
		if (udef != null)
		{
			m_unitDefById.remove(id);
			m_unitDefByLabel.remove(udef.getLabel());
			Vector mdefs = (Vector) m_unitDefsByMeassure.get(udef.getMeasure());
			if (mdefs != null)
			{
				mdefs.remove(udef);
				m_unitDefsByMeassure.put(udef.getMeasure(), mdefs);
				if (mdefs.size() == 0 && m_availableMeasures != null)
				{
					Vector measures = new Vector(Arrays.asList(m_availableMeasures));
					measures.removeElement(udef.getMeasure());
					m_availableMeasures = new String[measures.size()];
					measures.copyInto(m_availableMeasures);
				}
			}
		}
	}

	/**
	 * Indexes the unit by id and label. When its measure has a vector, a same-id entry is replaced
	 * in place or the unit is appended, then the sorted map is refreshed. If that vector was empty
	 * or missing, or no measure is cached yet, the measure name joins the list, which is
	 * re-sorted.
	 */
	public void updateUnitDef(ICSUnitDefinition unitdef)
	{
		m_unitDefById.put(unitdef.getId(), unitdef);
		m_unitDefByLabel.put(unitdef.getLabel(), unitdef);
		if (!m_unitDefsByMeassure.isEmpty())
		{
			Vector mdefs = (Vector) m_unitDefsByMeassure.get(unitdef.getMeasure());
			if (mdefs != null)
			{
				boolean replace = false;
				for (int i = 0; i < mdefs.size(); i++)
					if (((ICSUnitDefinition) mdefs.get(i)).getId().equals(unitdef.getId()))
					{
						replace = true;
						mdefs.remove(i);
						mdefs.insertElementAt(unitdef, i);
						m_unitDefsByMeassure.put(unitdef.getMeasure(), mdefs);
						break;
					}

				if (!replace)
				{
					if (mdefs.isEmpty() && m_availableMeasures != null)
					{
						Vector measures = new Vector(Arrays.asList(m_availableMeasures));
						measures.add(unitdef.getMeasure());
						Collections.sort(measures);
						m_availableMeasures = new String[measures.size()];
						measures.copyInto(m_availableMeasures);
					}
					mdefs.add(unitdef);
					m_unitDefsByMeassure.put(unitdef.getMeasure(), mdefs);
				}
				populateSortedMapOfUnitDefsByMeasureAndSystem(mdefs);
			}
			else
			if (m_availableMeasures != null)
			{
				Vector measures = new Vector(Arrays.asList(m_availableMeasures));
				measures.add(unitdef.getMeasure());
				Collections.sort(measures);
				// One larger than before, matching measures.size() after the single add.
				m_availableMeasures = new String[m_availableMeasures.length + 1];
				measures.copyInto(m_availableMeasures);
			}
		}
		else
		if (m_availableMeasures != null)
		{
			Vector measures = new Vector(Arrays.asList(m_availableMeasures));
			measures.add(unitdef.getMeasure());
			Collections.sort(measures);
			m_availableMeasures = new String[m_availableMeasures.length + 1];
			measures.copyInto(m_availableMeasures);
		}
	}

	private static final Logger logger = Logger.getLogger(com.teamcenter.rac.kernel.ics.ICSUnitDefinitions.class);
	private TCClassificationService m_svc;
	private String m_availableMeasures[];
	private HashMap<String, ICSUnitDefinition> m_unitDefById;
	private HashMap<String, ICSUnitDefinition> m_unitDefByLabel;
	/**
	 * Keys that found no unit; only the keys matter, and every stored value is null.
	 */
	private HashMap<String, ICSUnitDefinition> m_unitDefByIdNotFound;
	private HashMap<String, ICSUnitDefinition> m_unitDefByLabelNotFound;
	private HashMap<String, Vector<ICSUnitDefinition>> m_unitDefsByMeassure;
	/**
	 * Measure -> system -> units, with each vector ordered by multiplication factor when it is
	 * created.
	 */
	private Map<String, Map<String, Vector<ICSUnitDefinition>>> m_unitDefsByMeasureSorted;
	private static ICSUnitDefinitions s_unitDefs = null;

}
