/*
 * Builds a list of effectivity validity ranges, each holding unit bounds, date bounds and extra
 * named clauses, from service-side effectivity data, and turns that list back into a
 * ConfigExpression. The table-based and expression-based constructors read each effectivity table
 * row's rest formula text, split it on "|" and "&" into alternatives and clauses, and append one
 * range per alternative to the shared m_effectivityRangeList. A second path,
 * setEffectivityRangeEntry with splitToMultipleEffectivityRanges and
 * constructMultipleEffectivityRanges, walks a ConfigExpression tree by operator code, narrowing
 * bounds on a range and appending ranges to the same list. isValidEffectivityRange decides which
 * built ranges are kept, and getConfigExpression maps each kept range back to one table row.
 */
package com.teamcenter.rac.kernel;

import com.ralmeno.services.loose.configfiltercriteria._2011_06.EffectivityManagement.ConfigExpression;
import com.ralmeno.services.loose.configfiltercriteria._2011_06.EffectivityManagement.ConfigFormula;
import com.ralmeno.services.loose.configfiltercriteria._2011_06.EffectivityManagement.ConfigOption;
import com.ralmeno.services.loose.configfiltercriteria._2011_06.EffectivityManagement.EffectivityTable;
import com.ralmeno.services.loose.configfiltercriteria._2011_06.EffectivityManagement.EffectivityTableRow;
import com.teamcenter.rac.kernel.variants.PSTokens;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import org.apache.log4j.Logger;

public class EffectivityExpression {
	/**
	 * Codes here are compared with the integer "mode" property of a family object; DATE, INTEGER
	 * and TEXT together with the namespace and family name pick out the date, unit and end item
	 * families.
	 */
	public enum ValueType {
		
		MODE_INVALID	(0),
		MODE_NUMERIC	(1),
		MODE_TEXT		(2),
		MODE_DATE		(3),
		MODE_INTEGER	(4)
		; 
		private ValueType(int mode) {
			m_code = mode;
		}
		/**
		 * Returns code of the value type.
		 * 
		 * @return Returns code of the value type.
		 */
		public int getCode() {
			return m_code;
		}

		private int m_code;
	}

	/**
	 * Shared output of every parsing method; it stays null after the no-arg constructor until
	 * setEffectivityRange is called, while the other two constructors start it as an empty list.
	 */
	private List<EffectivityValidityRange> m_effectivityRangeList;
	private int m_solveType;// Default solveType to 0.
	/**
	 * Set only by the ConfigExpression constructor; otherwise it stays null unless setFormula is
	 * called.
	 */
	private String m_formula;

	static final String FAMILY_NAME = "name";
	static final String FAMILY_NAMESPACE = "namespace";
	static final String FAMILY_MODE = "mode";
	/**
	 * Namespace comparisons use equals, so the value must match exactly, including the trailing
	 * "::".
	 */
	static final String TEAMCENTER_NAMESPACE = "Teamcenter::"; 
	static final String FAMILY_NAME_DATE = "Date";
	static final String FAMILY_NAME_UNIT = "Unit";
	static final String FAMILY_NAME_ENDITEM = "EndItem";
	/**
	 * Operator code given to the outer expression built by getConfigExpression, which carries no
	 * sub-expressions.
	 */
	final static int OPERATOR_EMPTY = -1;
	
	/**
	 * Assigned only by the table constructor; the other constructors leave it false.
	 */
	private boolean m_isModifiable;
	
	private static GregorianCalendar m_localNullDate;
	/**
	 * Held per instance and set to UTC, so parsed bound strings are read as UTC; the 'Z' in the
	 * pattern is matched as literal text and is not read as a zone.
	 */
	private final SimpleDateFormat m_dateFormat;

	static {
		m_localNullDate = new GregorianCalendar();
		m_localNullDate.setTimeInMillis(-62135769600000l);
	}
	/**
	 * Creates only the date formatter; the range list stays null, which equals and
	 * getConfigExpression handle as their own case.
	 */
	public EffectivityExpression() {
		m_solveType = 0;
		m_dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		m_dateFormat.setTimeZone(TimeZone.getTimeZone("UTC")); //$NON-NLS-1$
	}
	
	/**
	 * isModifiable is unboxed into a boolean, so it must not be null; a null table leaves an
	 * empty, non-null range list.
	 */
	public EffectivityExpression(EffectivityTable effectivityTableFromService, Boolean isModifiable) {
		this();
		m_solveType = 0;
		m_effectivityRangeList = new ArrayList<EffectivityValidityRange>();
		m_isModifiable = isModifiable;
		
		if (effectivityTableFromService != null) {
			constructValidityRanges(effectivityTableFromService);
		}
	} 

	/**
	 * configExprFromService and its formula must be non-null; the formula text is kept, and ranges
	 * come from the effectivityTable rows rather than from the expression tree.
	 */
	public EffectivityExpression(ConfigExpression configExprFromService) {
		this();
		m_solveType = 0;
		m_formula = configExprFromService.formula.formula;
		m_effectivityRangeList = new ArrayList<EffectivityValidityRange>();
		
		// An "x == v OR x != v" expression matches everything, so no ranges are built.
		try {
			if (configExprFromService.opCode == PSTokens.PS_variant_operator_or.getCode() 
					&& configExprFromService.subExpressions.length == 2
					&& configExprFromService.subExpressions[0].opCode == PSTokens.PS_variant_operator_is_equal.getCode()
					&& configExprFromService.subExpressions[1].opCode == PSTokens.PS_variant_operator_not_equal.getCode()
					&& configExprFromService.subExpressions[0].value.family.getPropertyObject(FAMILY_MODE).getIntValue() 
					== configExprFromService.subExpressions[1].value.family.getPropertyObject(FAMILY_MODE).getIntValue()
					&& configExprFromService.subExpressions[0].value.name.equals(configExprFromService.subExpressions[1].value.name))
			{
				return;
			}
		}
		catch (NotLoadedException e) {
			// If a family property was not loaded, the match-all check is abandoned after logging,
			// and the table rows are still parsed below.
			Logger.getLogger(EffectivityExpression.class).error("Configuration expression has not been properly loaded.");
		}
		
		EffectivityTableRow[] rows = configExprFromService.effectivityTable;
		// Same row splitting as constructValidityRanges; for example, "[N]F=x&[N]G=y" has no "|"
		// and no "(", so the split on "|" yields the whole text, which constructValidityRange then
		// breaks on "&".
		for (EffectivityTableRow row : rows) {
			String formulaText = row.rest.formula;
			if (formulaText.length() > 1) {
				if (formulaText.indexOf("|") > -1 || formulaText.contains("&")) {
					if (formulaText.indexOf("(") > -1) {
						// Text before "(" is put in front of each "|" alternative inside the
						// parentheses, and text after ")" is not used; "[N]F=x&([N]G=a|[N]G=b)"
						// gives two ranges, "[N]F=x&[N]G=a" and "[N]F=x&[N]G=b", both with this
						// row's bounds. A ")" must follow the "(".
						String prefix = formulaText.substring(0,formulaText.indexOf("("));
						String[] extraFormulaString = null;
						extraFormulaString = formulaText.substring(formulaText.indexOf("(")+1, formulaText.indexOf(")")).split("\\|");
						for (String formula : extraFormulaString) {
							constructValidityRange(row,prefix.concat(formula));
						} 
					}
					else {
						String[] extraFormulaString = null;
						extraFormulaString = row.rest.formula.split("\\|");
						for (String formula : extraFormulaString) {
							constructValidityRange(row,formula);
						} 
					} 
				}
				else {
					constructValidityRange(row, formulaText);
				}
			}
			else {
				// Formulas shorter than two characters skip splitting; an empty one gives a range
				// with only this row's bounds and no clauses.
				constructValidityRange(row, formulaText);
			}
		} 
	}
	
	
	/**
	 * Same row splitting as the ConfigExpression constructor, applied to effectivityTableRows;
	 * every alternative becomes its own range carrying the row's unit and date bounds.
	 */
	private void constructValidityRanges(EffectivityTable effectivityTableFromService) {
		EffectivityTableRow[] rows = effectivityTableFromService.effectivityTableRows;
		for (EffectivityTableRow row : rows) {
			String formulaText = row.rest.formula;
			if (formulaText.length() > 1) {
				if (formulaText.indexOf("|") > -1 || formulaText.contains("&")) {
					if (formulaText.indexOf("(") > -1) {
						String prefix = formulaText.substring(0,formulaText.indexOf("("));
						String[] extraFormulaString = null;
						extraFormulaString = formulaText.substring(formulaText.indexOf("(")+1, formulaText.indexOf(")")).split("\\|");
						for (String formula : extraFormulaString) {
							constructValidityRange(row,prefix.concat(formula));
						} 
					}
					else {
						String[] extraFormulaString = null;
						extraFormulaString = row.rest.formula.split("\\|");
						for (String formula : extraFormulaString) {
							constructValidityRange(row,formula);
						} 
					} 
				}
				else {
					constructValidityRange(row, formulaText);
				}
			}
			else {
				constructValidityRange(row, formulaText);
			}
		}		
	}
	
	/**
	 * Units are copied only when greater than zero and dates only when non-null, so zero units
	 * leave the range's own values in place; the range is appended only if isValidEffectivityRange
	 * accepts it.
	 */
	private void constructValidityRange(EffectivityTableRow row, String extraFormulaString)
	{
		EffectivityValidityRange toAdd = new EffectivityValidityRange();
		if (row.unitIn>0)
		{
			toAdd.setFromUnit(row.unitIn);
		}
		if (row.unitOut>0)
		{
			toAdd.setToUnit(row.unitOut);
		}
		if (row.dateIn!=null)
		{
			toAdd.setFromDate(row.dateIn.getTime());
		}
		if (row.dateOut!=null)
		{
			toAdd.setToDate(row.dateOut.getTime());
		}
		if (extraFormulaString.length()>0)
		{
			if (extraFormulaString.contains("&")) {
				String[] extraFormulaStringSet = extraFormulaString.split("\\&");
				for (String formula : extraFormulaStringSet) {
					createExtraClausesForIntents(formula,toAdd);
				}
			}
			else {
				createExtraClausesForIntents(extraFormulaString,toAdd);
			}
		}
		if (isValidEffectivityRange(toAdd)) {
			m_effectivityRangeList.add(toAdd);
		}
	}

	/**
	 * Reads one clause of the form "[intent] sub = value": intent is the text between the first
	 * "[" and the first "]", sub is the trimmed rest of the left side, and surrounding single
	 * quotes are stripped from sub and value. For example, "[NS]'Color' = 'Red'" adds clause NS,
	 * Color, Red with MODE_TEXT; text without "=" adds nothing.
	 */
	private void createExtraClausesForIntents(String extraFormulaString,
			EffectivityValidityRange toAdd) {
		String[] extraFormulaArray = extraFormulaString.split("\\=");
		int index1 = extraFormulaArray[0].indexOf('[');
		int index2 = extraFormulaArray[0].indexOf(']');
		String intent = extraFormulaArray[0].substring(index1+1, index2);
		String intentSubCategory = (extraFormulaArray[0].substring(index2+1,extraFormulaArray[0].length())).trim();
		if (intentSubCategory.indexOf("'")==0 
				&& intentSubCategory.lastIndexOf("'")==(intentSubCategory.length()-1)) {
			intentSubCategory = intentSubCategory.substring(1, intentSubCategory.length()-1);
		}
		if (extraFormulaArray.length>1) {
			String intentValue = extraFormulaArray[1].trim();
			if (intentValue.indexOf("'")==0 
					&& intentValue.lastIndexOf("'")==(intentValue.length()-1)) {
				intentValue = intentValue.substring(1, intentValue.length()-1);
			}
			toAdd.addEffectivityClause(intent, intentSubCategory, intentValue, ValueType.MODE_TEXT.getCode());
		}
	}
	
	
	/**
	 * OR nodes are flattened recursively, and every other node gets a new range filled by
	 * setEffectivityRangeEntry.
	 */
	private void constructMultipleEffectivityRanges(ConfigExpression[] exprList) throws NotLoadedException {
		// Add all the independent expressions
		for (ConfigExpression configExpression : exprList) {
			if (configExpression.opCode == PSTokens.PS_variant_operator_or.getCode()) {
				constructMultipleEffectivityRanges(configExpression.subExpressions);
			} else {
				if (configExpression.subExpressions.length > 0){
					EffectivityValidityRange newerRange = new EffectivityValidityRange();
					if (configExpression.subExpressions[0].opCode == PSTokens.PS_variant_operator_brackets.getCode()) {
						// Arrays.asList is backed by the array, so this reverses the caller's
						// subExpressions in place; the range is then not appended here, and
						// splitToMultipleEffectivityRanges appends it only if the list is still
						// empty.
						Collections.reverse(Arrays.asList(configExpression.subExpressions));
					}else {
						m_effectivityRangeList.add(newerRange);
					}
					setEffectivityRangeEntry(newerRange, configExpression);
				} else {
					EffectivityValidityRange newerRange = new EffectivityValidityRange();
					m_effectivityRangeList.add(newerRange);
					setEffectivityRangeEntry(newerRange, configExpression);
				}
			} 
		}
	}
	
	/**
	 * Handles a brackets node by processing its single child, or another node by processing its
	 * children, merging each comparison into the ranges already in m_effectivityRangeList and
	 * sharing newer with OR recursion.
	 */
	private void splitToMultipleEffectivityRanges(EffectivityValidityRange newer, ConfigExpression exprList) throws NotLoadedException {
		if (m_effectivityRangeList.size() == 0) {
			m_effectivityRangeList.add(newer);
		}
		int mode;
		boolean isDate, isUnit;
		String nameSpace, family;
		ConfigExpression configExpressionList[] = null;

		if (exprList.opCode == PSTokens.PS_variant_operator_brackets.getCode()) {
			configExpressionList = new ConfigExpression[1];
			configExpressionList[0] = exprList.subExpressions[0];
		}else {
			configExpressionList = exprList.subExpressions;
			if ((exprList.subExpressions[0].opCode == PSTokens.PS_variant_operator_lt.getCode()) 
					|| (exprList.subExpressions[0].opCode == PSTokens.PS_variant_operator_lt_eq.getCode()))
			{ 
				// Reverses the children in place when the first one is an upper bound, so for a
				// two-child node the upper bound is handled last.
				Collections.reverse(Arrays.asList(exprList.subExpressions));
			}
		}

		for (ConfigExpression configExpression : configExpressionList) {
			if (configExpression.opCode == PSTokens.PS_variant_operator_or.getCode()) {
				splitToMultipleEffectivityRanges(newer, configExpression);
			} else 	{
				EffectivityValidityRange newerRange = new EffectivityValidityRange();
				isDate = false;
				isUnit = false;
				ModelObject familyObject = configExpression.value.family;
				mode = familyObject.getPropertyObject(FAMILY_MODE).getIntValue();
				nameSpace = familyObject.getPropertyObject(FAMILY_NAMESPACE).getStringValue();
				family = familyObject.getPropertyObject(FAMILY_NAME).getStringValue();
				if (mode == ValueType.MODE_DATE.getCode() && nameSpace.equals(TEAMCENTER_NAMESPACE) && family.equals(FAMILY_NAME_DATE)) {
					isDate = true;
				}else if (mode == ValueType.MODE_INTEGER.getCode() && nameSpace.equals(TEAMCENTER_NAMESPACE) && family.equals(FAMILY_NAME_UNIT)) {
					isUnit = true;
				}

				// An upper bound clips the first existing range whose span contains it; for
				// example, existing units [1,10) with "Unit < 5" gives toUnit 5, and because 5 <=
				// 10 and 5 > 1, that range becomes [1,5).
				if (configExpression.opCode == PSTokens.PS_variant_operator_lt.getCode() 	|| (configExpression.opCode == PSTokens.PS_variant_operator_lt_eq.getCode())){
					setEffectivityRangeEntry(newerRange, configExpression);
					if (m_effectivityRangeList.size() > 0) {
						for (EffectivityValidityRange rg : m_effectivityRangeList) {
							if (isDate && (newerRange.getToDate().compareTo(rg.getToDate()) <= 0
									&& newerRange.getToDate().compareTo(rg.getFromDate()) > 0)) {
								rg.setToDate(newerRange.getToDate());
								break;
							}
							if (isUnit && ((newerRange.getToUnit() <= rg.getToUnit()
									&& newerRange.getToUnit() > rg
									.getFromUnit()))) {
								rg.setToUnit(newerRange.getToUnit());
								break;
							}
						}
					}
				}
				// A lower bound starts a new range; if it falls in an existing range, the new
				// range takes that range's upper bound and its extra clauses. For example,
				// existing [1,10) with "Unit >= 4" appends [4,10).
				if (configExpression.opCode == PSTokens.PS_variant_operator_gt_eq.getCode()) {
					setEffectivityRangeEntry(newerRange, configExpression);
					if (m_effectivityRangeList.size() > 0) {
						for (EffectivityValidityRange rg : m_effectivityRangeList) {
							boolean isIn = false;
							if (isDate && newerRange.getFromDate().compareTo(rg.getFromDate()) >= 0
									&& newerRange.getFromDate().compareTo(rg.getToDate()) < 0) {
								newerRange.setToDate(rg.getToDate());
								isIn = true;
							}
							if (isUnit && newerRange.getFromUnit() >= rg.getFromUnit()
									&& newerRange.getFromUnit() < rg.getToUnit()) {
								newerRange.setToUnit(rg.getToUnit());
								isIn = true;
							}
							if(isIn){
								for (EffectivityValidityRange.EffectivityClause extraClause: rg.getExtraClauses()) {
									newerRange.addEffectivityClause(extraClause);
								}
								break;
							}
						}
					}
					if (isValidEffectivityRange(newerRange)) {
						m_effectivityRangeList.add(newerRange);
					}
				}
				if (configExpression.opCode == PSTokens.PS_variant_operator_is_equal.getCode()) {
					// A non-empty value means newer already holds a value for this family, so the
					// new value goes into a copy of newer's bounds and other clauses, producing a
					// second range instead of overwriting the first; for example, Color=Red
					// followed by Color=Blue yields a separate Blue range.
					if (!newer.getValueForClauseName(nameSpace, family).isEmpty()) {
						EffectivityValidityRange newerRange1 = new EffectivityValidityRange();
						newerRange1.setFromUnit(newer.getFromUnit());
						newerRange1.setToUnit(newer.getToUnit());
						newerRange1.setFromDate(newer.getFromDate());
						newerRange1.setToDate(newer.getToDate());
						for (EffectivityValidityRange.EffectivityClause extraClause: newer.getExtraClauses()) {
							// Clauses are matched to the family by name only; the namespace is not
							// compared.
							if (!family.equals(extraClause.name)) {
								newerRange1.addEffectivityClause(extraClause);
							}
						}
						newerRange1.addEffectivityClause(nameSpace, family, configExpression.value.name, mode);

						if (isValidEffectivityRange(newerRange1)) {
							m_effectivityRangeList.add(newerRange1);
						}
					} else {
						newer.addEffectivityClause(nameSpace, family, configExpression.value.name, mode);
					}
				}
			}
		}
	}

	/**
	 * A unit of -1 and a null date count as unset. The date test, when any date is set, overwrites
	 * the unit result: units [1,5) with a from date after its to date is rejected, and units [3,3)
	 * with no dates is rejected. A range with no bound at all is rejected.
	 */
	private boolean isValidEffectivityRange(EffectivityValidityRange newerRange) {
		boolean isValid = false;
		int fromUnit = newerRange.getFromUnit();
		int tounit = newerRange.getToUnit();
		Date fromDate = newerRange.getFromDate();
		Date toDate = newerRange.getToDate();
		if (!(fromUnit == -1 && tounit == -1))
		{
			if ((fromUnit!=-1) && tounit!=-1) {
				isValid = fromUnit<tounit;
			}else {
				isValid = true;
			}
		}
		if (!(fromDate == null && toDate == null)) {
			if (fromDate != null && toDate != null) {
				isValid = fromDate.compareTo(toDate) < 0? true : false;
			} else {
				isValid = true;
			}
		}
		return isValid;
	}

    /**
     * Classifies the family as date, unit or end item, and records any other family as a clause
     * unless the operator is not_equal; the operator code then decides which bound to set. Under
     * AND every child writes into the same range, so "Unit >= 2 AND Unit <= 9" yields units
     * [2,10).
     */
    private void setEffectivityRangeEntry(EffectivityValidityRange newerRange, ConfigExpression configExpression) throws NotLoadedException {
		boolean isDate = false;
		boolean isUnit = false;
		boolean isEndItem = false;
		if ((configExpression.value != null) && (configExpression.value.family != null)) {
			ModelObject family = configExpression.value.family;
			int mode = family.getPropertyObject(FAMILY_MODE).getIntValue();
			String nameSpace = family.getPropertyObject(FAMILY_NAMESPACE).getStringValue();
			String name = family.getPropertyObject(FAMILY_NAME).getStringValue();
			if(mode == ValueType.MODE_DATE.getCode() && nameSpace.equals(TEAMCENTER_NAMESPACE) && name.equals(FAMILY_NAME_DATE)) {
				isDate = true;
			} else if(mode == ValueType.MODE_INTEGER.getCode() && nameSpace.equals(TEAMCENTER_NAMESPACE) && name.equals(FAMILY_NAME_UNIT)) {
				isUnit = true;
			} else if(mode == ValueType.MODE_TEXT.getCode() && nameSpace.equals(TEAMCENTER_NAMESPACE) && name.equals(FAMILY_NAME_ENDITEM)) {
				isEndItem = true;
			}
			if (configExpression.opCode != PSTokens.PS_variant_operator_not_equal.getCode() 
					&& !isDate && !isUnit&&!isEndItem)
			{
				newerRange.addEffectivityClause(nameSpace, name, configExpression.value.name, mode);
			}
		}

		if (configExpression.opCode == PSTokens.PS_variant_operator_gt_eq.getCode()) {
			if (isDate) {
				Date dateValue = null;
				try {
					// A value that cannot be parsed is logged and leaves the range's bound
					// unchanged.
					dateValue = m_dateFormat.parse(configExpression.value.name);
					if (dateValue!=null) {
						newerRange.setFromDate(dateValue);
					}
				} catch (ParseException e){
					Logger.getLogger(EffectivityExpression.class).error(e.getLocalizedMessage(), e);
				}
			} else if (isUnit) {
				int fromUnit = newerRange.getFromUnit();
				// The value name must be a decimal integer; Integer.parseInt throws
				// NumberFormatException otherwise, and that exception is not caught here.
				int currentFromUnit = Integer.parseInt(configExpression.value.name);
				// The lower bound only rises, keeping the tightest of several ">=" terms; an
				// existing from unit of 3 followed by ">= 2" stays 3.
				if (currentFromUnit > fromUnit) {
					newerRange.setFromUnit(currentFromUnit);
				}
			} else if (isEndItem){
				newerRange.setEndItemName(configExpression.value.name);
			}

		} else if ((configExpression.opCode == PSTokens.PS_variant_operator_lt.getCode()) 
				|| (configExpression.opCode == PSTokens.PS_variant_operator_lt_eq.getCode())) {
			if (isDate) {
				Date dateValue = null;
				try 
				{
					dateValue = m_dateFormat.parse(configExpression.value.name);
					// Stored to-dates are exclusive, so "<=" adds one UTC day to cover the whole
					// named day.
					if ((configExpression.opCode == PSTokens.PS_variant_operator_lt_eq.getCode()) && dateValue != null) {
						Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
						cal.setTime(dateValue);
						cal.add(Calendar.DATE, 1);
						dateValue = cal.getTime();
					}
					newerRange.setToDate(dateValue);
				}
				catch (ParseException e) {
					Logger.getLogger(EffectivityExpression.class).error(e.getLocalizedMessage(), e);
				}
			} else if (isUnit) {
				int toUnit = Integer.parseInt(configExpression.value.name);
				if (configExpression.opCode == PSTokens.PS_variant_operator_lt_eq.getCode()) {
					// Made exclusive as well, so "<= 9" stores 10, the same as "< 10".
					++toUnit;
				}
				int existingToUnit = newerRange.getToUnit();
				// -1 means no upper bound yet; otherwise the smaller bound is kept, so the range
				// narrows.
				if (existingToUnit == -1 || (toUnit < existingToUnit)) {
					newerRange.setToUnit(toUnit);
				}
			} else if (isEndItem){
				newerRange.setEndItemName(configExpression.value.name);
			}
		} else if (configExpression.opCode == PSTokens.PS_variant_operator_is_equal.getCode()) {
			if (isDate) {
				try {
					// Equality becomes a one-day span [d, d+1 day); for units, "Unit == 7" becomes
					// [7,8).
					Date currDate = m_dateFormat.parse(configExpression.value.name);
					newerRange.setFromDate(currDate);
					Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
					cal.setTime(currDate);
					cal.add(Calendar.DATE, 1);
					newerRange.setToDate(cal.getTime());
				}catch (ParseException e){
					Logger.getLogger(EffectivityExpression.class).error(e.getLocalizedMessage(), e);
				}
			} else if (isUnit) {
				int unit = Integer.parseInt(configExpression.value.name);
				newerRange.setFromUnit(unit);
				newerRange.setToUnit(++unit);
			} else if (isEndItem){
				newerRange.setEndItemName(configExpression.value.name);
			} 
		} else if (configExpression.opCode == PSTokens.PS_variant_operator_brackets.getCode()) {
			// Brackets are handed to splitToMultipleEffectivityRanges with this same range as the
			// shared newer range.
			splitToMultipleEffectivityRanges(newerRange, configExpression);
		} else if (configExpression.opCode == PSTokens.PS_variant_operator_and.getCode()) {
			for (ConfigExpression expr : configExpression.subExpressions) {
				setEffectivityRangeEntry(newerRange, expr);				
			}		
		}
	}

    /**
     * Returns the live list itself, so a caller's changes alter this instance and what equals and
     * getConfigExpression see.
     */
    public List<EffectivityValidityRange> getEffectivityRange() {
		return m_effectivityRangeList;
	}

	public void setEffectivityRange(List<EffectivityValidityRange> effectivityRange) {
		m_effectivityRangeList = effectivityRange;
	}

	public int getSolveType() {
		return m_solveType;
	}

	public void setSolveType(int solveType) {
		m_solveType = solveType;
	}

	public String getFormula() {
		return m_formula;
	}

	public void setFormula(String formula) {
		m_formula = formula;
	}
	
	/**
	 * Compares only the range lists, element by element and in order; solve type, formula and the
	 * modifiable flag are ignored, and two null lists count as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof EffectivityExpression)) {
			return false;
		}
		EffectivityExpression expression = (EffectivityExpression) obj;
		if (m_effectivityRangeList == null && expression.m_effectivityRangeList == null) {
			return true;
		} else if (m_effectivityRangeList == null) {
			return false;
		} else if (expression.m_effectivityRangeList == null) {
			return false;
		}
		if (m_effectivityRangeList.size() != expression.m_effectivityRangeList.size()) {
			return false;
		}
		for (int i = 0; i < m_effectivityRangeList.size(); i++) {
			if (!(m_effectivityRangeList.get(i).equals(expression.m_effectivityRangeList.get(i)))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Uses only the list size, which stays consistent with equals because equal lists always have
	 * the same size.
	 */
	@Override
	public int hashCode() {
		return m_effectivityRangeList == null ? 0 : m_effectivityRangeList.size();
	}

	/**
	 * Constructs ConfigExpression structure from internal representation 	of EffectivityExpression class.
	 * 
	 * @return ConfigExpression structure from internal representation of EffectivityExpression class.
	 */
	public ConfigExpression getConfigExpression() {
		// One table row per range, in list order; units are copied as stored, including -1,
		// non-null dates become UTC calendars, null dates stay null, and when the list is null no
		// effectivityTable is assigned.
		ConfigExpression expr = new ConfigExpression();
		expr.opCode = OPERATOR_EMPTY;
		expr.formula = new ConfigFormula();
		expr.subExpressions = new ConfigExpression[0];
		expr.value = new ConfigOption();
		EffectivityTableRow[] rows = null;
		List<EffectivityValidityRange> effRanges = getEffectivityRange();
		if (effRanges != null) {
			rows = new EffectivityTableRow[effRanges.size()];
			for (int i = 0; i < effRanges.size(); i++) {
				EffectivityValidityRange effRange = effRanges.get(i);
				EffectivityTableRow row = new EffectivityTableRow();
				row.unitIn = effRange.getFromUnit();
				row.unitOut = effRange.getToUnit();
				if (effRange.getFromDate() != null) {
					GregorianCalendar dateIn = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
					dateIn.setTime(effRange.getFromDate());
					row.dateIn = dateIn;
				} else {
					row.dateIn = null;
				}
				if (effRange.getToDate() != null) {
					GregorianCalendar dateOut = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
					dateOut.setTime(effRange.getToDate());
					row.dateOut = dateOut;
				} else {
					row.dateOut = null;
				}
				row.rest = new ConfigFormula();
				// The row's rest formula comes from the range's own extra-clause text, which the
				// constructors parse back when an expression is rebuilt from this table.
				row.rest.formula = effRange.getExtraFormulaString();
				rows[i] = row;
			}
			expr.effectivityTable = rows;
		}
		return expr;
	}
	
	public boolean isModifiable() {
		return m_isModifiable;
	}

}
