/*
 * Query condition tested against one property value held as text. The constructors hand everything
 * to QueryCondition; the string constructor passes a delimiter that toString also uses to join the
 * logic operator, full property name, relation operator and input value. checkCondition chooses a
 * numeric, date or text comparison from the state the superclass keeps. It returns false for any
 * relation operator it does not recognise.
 */
package com.teamcenter.rac.aif.common;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class DetailsViewQueryCondition extends QueryCondition
{
	private static final Logger logger = Logger
	.getLogger(DetailsViewQueryCondition.class);
	private final static String DELIMIT = "[@|@]";
	public DetailsViewQueryCondition(String logicOperator, String propName, String relationOperator,
			String pInputValue, String objType, int nPropType, SimpleDateFormat dateFormat)
	{
		super(logicOperator, propName, relationOperator,pInputValue, objType, nPropType, dateFormat);
	}

	/**
		This constructor is used to create a query condition.
		@param logicOperator The logic operator joining this condition.
		@param propName Name of the property to query.
		@param relationOperator Relation operator,
				one of the following: ==, =, !=, >, >=, <, <=.
		@param pInputValue A string for the query condition.
	*/
	public DetailsViewQueryCondition(String logicOperator, String propName, String relationOperator,String pInputValue)
	{
		super(logicOperator, propName, relationOperator,pInputValue);
	}

	/**
		This constructor takes in a string that represents the query condition.
	 */
	public DetailsViewQueryCondition(String pConditionString)
	{
		super(pConditionString, DELIMIT);

	}

	/**
		This method is used to evaluate whether the input string matches
		the query condition.
	 */
	protected boolean checkCondition(String propValue)
	{
		// A null property value or a null input never matches; only the property value is trimmed,
		// never the input.
		if ((propValue == null) || (inputValue == null))
		{
			return false;
		}
		else
		{
			propValue = propValue.trim();
			boolean bRet = false;
			// In numeric mode a value that does not parse is a non-match. Both "==" and "=" mean
			// exact equality with inValue, so "  12.50 " trims and parses to 12.5 and then matches
			// 12.5 under "=".
			if (bIsNumber)
			{
				double dPropVal = -1;
				boolean bIsGood = true;
				try
				{
					dPropVal = Double.parseDouble(propValue);
				}
				catch (Exception e)
				{
					bIsGood = false;
				}
				if (bIsGood == false)
				{
					return false;
				}
				else
				{
					if (relationOperator.equals("==") || relationOperator.equals("="))
					{
						bRet = dPropVal == inValue;
					}
					else if (relationOperator.equals("!="))
					{
						bRet = dPropVal != inValue;
					}
					else if (relationOperator.equals(">"))
					{
						bRet = dPropVal > inValue;
					}
					else if (relationOperator.equals(">="))
					{
						bRet = dPropVal >= inValue;
					}
					else if (relationOperator.equals("<"))
					{
						bRet = dPropVal < inValue;
					}
					else
					if (relationOperator.equals("<="))
					{
						bRet = dPropVal <= inValue;
					}
				}
			}
			else
			{
				boolean bIsDate = false;
				// property type 2 is a date
				if (propertyType == 2 && theDateFormat != null)
				{
					bIsDate = true;
				}
				// With an empty input, "==", "=" and "<=" match only an empty property and "!="
				// and ">" match only a non-empty one; ">=" always matches and "<" never does.
				if (relationOperator.equals("=="))
				{
					if (inputValue.length() == 0)
					{
						bRet = propValue.length() == 0;
					}
					else
					{
						// Both strings are parsed with the same format; a parse failure is logged
						// and leaves the result false for every operator, including "!=".
						if (bIsDate)
						{
							Date date = null;
							try
							{
								date = theDateFormat.parse(inputValue);
								Date propDate = theDateFormat.parse(propValue);
								bRet = propDate.equals(date);
							}
							catch (Exception e)
							{
								logger.error("Exception", e);
							}
						}
						else
						{
							// Text "==" is exact and case-sensitive, while text "=" below is a
							// case-insensitive contains test.
							bRet = propValue.equals(inputValue);
						}
					}
				}
				else if (relationOperator.equals("="))
				{
					if (inputValue.length() == 0)
					{
						bRet = propValue.length() == 0;
					}
					else
					{
						if (bIsDate)
						{
							Date date = null;
							try
							{
								date = theDateFormat.parse(inputValue);
								Date propDate = theDateFormat.parse(propValue);
								bRet = propDate.equals(date);
							}
							catch (Exception e)
							{
								logger.error("Exception", e);
							}
						}
						else
						{
							// Example: under "=", the input "widget" matches the property
							// "Widget-A" because "widget-a" contains "widget"; under "==" it would
							// not match.
							propValue = propValue.toLowerCase();
							String iv = inputValue.toLowerCase();
							// Case-insensitive substring match
							bRet = propValue.indexOf(iv) >= 0;
						}
					}
				}
				else if (relationOperator.equals("!="))
				{
					if (inputValue.length() == 0)
					{
						bRet = propValue.length() != 0;
					}
					else
					{
						if (bIsDate)
						{
							Date date = null;
							try
							{
								date = theDateFormat.parse(inputValue);
								Date propDate = theDateFormat.parse(propValue);
								bRet = !propDate.equals(date);
							}
							catch (Exception e)
							{
								logger.error("Exception", e);
							}
						}
						else
						{
							propValue = propValue.toLowerCase();
							String iv = inputValue.toLowerCase();
							// Case-insensitive substring mismatch
							bRet = propValue.indexOf(iv) < 0;
						}
					}
				}
				else if (relationOperator.equals(">"))
				{
					if (inputValue.length() == 0)
					{
						bRet = propValue.length() != 0;
					}
					else
					{
						if (bIsDate)
						{
							Date date = null;
							try
							{
								date = theDateFormat.parse(inputValue);
								Date propDate = theDateFormat.parse(propValue);
								bRet = propDate.after(date);
							}
							catch (Exception e)
							{
								logger.error("Exception", e);
							}
						}
						else
						{
							// Ordering on text ignores case: under ">", a property "Apple" against
							// the input "banana" gives a negative compareToIgnoreCase, so it does
							// not match.
							bRet = propValue.compareToIgnoreCase(inputValue) > 0;
						}
					}
				}
				else if (relationOperator.equals(">="))
				{
					if (inputValue.length() == 0)
					{
						bRet = true;
					}
					else
					{
						if (bIsDate)
						{
							Date date = null;
							try
							{
								date = theDateFormat.parse(inputValue);
								Date propDate = theDateFormat.parse(propValue);
								// ">=" is treated as not-before, so an equal date matches; "<="
								// likewise uses not-after.
								bRet = !propDate.before(date);
							}
							catch (Exception e)
							{
								logger.error("Exception", e);
							}
						}
						else
						{
							bRet = propValue.compareToIgnoreCase(inputValue) >= 0;
						}
					}
				}
				else
				if (relationOperator.equals("<"))
				{
					if (inputValue.length() == 0)
					{
						bRet = false;
					}
					else
					{
						if (bIsDate)
						{
							Date date = null;
							try
							{
								date = theDateFormat.parse(inputValue);
								Date propDate = theDateFormat.parse(propValue);
								bRet = propDate.before(date);
							}
							catch (Exception e)
							{
								logger.error("Exception", e);
							}
						}
						else
						{
							bRet = propValue.compareToIgnoreCase(inputValue) < 0;
						}
					}
				}
				else if (relationOperator.equals("<="))
				{
					if (inputValue.length() == 0)
					{
						bRet = propValue.length() == 0;
					}
					else
					{
						if (bIsDate)
						{
							Date date = null;
							try
							{
								date = theDateFormat.parse(inputValue);
								Date propDate = theDateFormat.parse(propValue);
								bRet = !propDate.after(date);
							}
							catch (Exception e)
							{
								logger.error("Exception", e);
							}
						}
						else
						{
							bRet = propValue.compareToIgnoreCase(inputValue) <= 0;
						}
					}
				}
			}
			return bRet;
		}
	}

	public String toString()
	{
		String propNameFull = getPropertyName();
		// The type and a dot are put in front of the property name only when a type is set.
		if  (getType() != null)
		{
			propNameFull = getType()+ "." + propNameFull;
		}
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(logicOperator).append(DELIMIT);
		stringBuilder.append(propNameFull).append(DELIMIT);
		stringBuilder.append(relationOperator).append(DELIMIT);
		stringBuilder.append(inputValue);
		return stringBuilder.toString();
	}
}
