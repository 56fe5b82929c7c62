/*
 * Tests one property value against a filter condition whose operator, input value, parsed number
 * and property type come from QueryCondition. checkCondition trims the candidate and compares it
 * as a float when the inherited number flag is set. It compares as a date when the property type
 * is 2 and a date format is present, and otherwise as text, where = and != test case-insensitive
 * containment and == tests exact equality. A null candidate or input, an unmatched operator, or a
 * value that fails to parse gives false.
 */
package com.teamcenter.rac.aif.common;

import java.text.DateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * DetailsViewQueryCondition class represents a query condition used in the
 * detail view filter dialog.
 * <P>
 */
public class DetailsViewQueryCondition extends QueryCondition
{

	private static final Logger logger = Logger.getLogger(DetailsViewQueryCondition.class);

	/**
     * Constructs a <code>DetailsViewQueryCondition</code> object.
     * Used by a general search or by a filter search where the
     * property type essentially does not matter.
     */
    public DetailsViewQueryCondition(String propertyName, String relationOperator, String inputValue, String inputUnitOfmeasure)
    {
        super(propertyName, relationOperator, inputValue, inputUnitOfmeasure);
    }

        /**
     * Used by a filter search where the property is of type string.
     */
    public DetailsViewQueryCondition(String value, String stringToMatch)
    {
        super(value, stringToMatch);
    }

    /**
     * Determines whether a qualifying property value satisfies this query
     * condition.
     * @param newvalue the qualifying property value
     * @return result of checking the condition
     */
    protected boolean checkCondition(String newvalue)
    {
        // Null on either side fails at once, before any operator is looked at.
        if (newvalue == null || inputValue == null)
        {
            return false;
        }

        boolean bPassed = false;
        newvalue = newvalue.trim();

        // This reads the inherited flag; the local of the same name declared next shadows it
        // inside the block and records only whether the candidate parsed.
        if (bIsNumber == true)
        {
            // numeric matching
            boolean bIsNumber = true;
            // fInput holds the parsed candidate, which is compared against the inherited inValue:
            // a candidate of " 12.5 " trims and parses to 12.5, so with > and inValue 10 it
            // passes, while a candidate such as abc fails for every operator.
            float fInput = (float) -1.0;

            try
            {
                fInput = (Float.parseFloat(newvalue));
            }
            catch (Exception e)
            { // not a number
                bIsNumber = false;
            }

            if (bIsNumber == false)
            {
                bPassed = false;
            }
            else if (relationOperator.equals("=") || relationOperator.equals("=="))
            {
                // Floats are compared exactly, so = passes only when both sides hold the same
                // float value.
                bPassed = (fInput == inValue);
            }
            else if (relationOperator.equals("!="))
            {
                bPassed = (fInput != inValue);
            }
            else if (relationOperator.equals(">"))
            {
                bPassed = (fInput > inValue);
            }
            else if (relationOperator.equals(">="))
            {
                bPassed = (fInput >= inValue);
            }
            else if (relationOperator.equals("<"))
            {
                bPassed = (fInput < inValue);
            }
            else if (relationOperator.equals("<="))
            {
                bPassed = (fInput <= inValue);
            }
        }
        else
        {
            boolean bIsDate = false;
            DateFormat sdf = null;
            // property type 2 denotes a date property
            if (propertyType == 2)
            {
                // A date comparison needs both a type of 2 and a non-null format; without a
                // format, type 2 values are compared as text.
                sdf = (DateFormat) theDateFormat;
                if (sdf != null)
                {
                    bIsDate = true;
                }
            }
            // non-numeric matching
            if (relationOperator.equals("=="))
            {
                // An empty input value matches only an empty candidate for ==, = and <=, matches
                // any non-empty candidate for != and >, always passes for >=, and never passes for
                // <.
                if (inputValue.length() == 0)
                {
                    bPassed = (newvalue.length() == 0);
                }
                else if (bIsDate == true)
                {
                    try
                    {
                        // Both strings are parsed with the same format; if either fails to parse,
                        // the exception is logged and bPassed stays false.
                        Date d1 = sdf.parse(inputValue);
                        Date d2 = sdf.parse(newvalue);
                        bPassed = d2.equals(d1);
                    }
                    catch (Exception exception)
                    {
                        logger.error("Exception", exception);
                    }
                }
                else
                {
                    // Text equality for == is exact and case-sensitive.
                    bPassed = newvalue.equals(inputValue);
                }
            }
            else if (relationOperator.equals("="))
            {
                // Text = is a case-insensitive substring test: input ab matches candidate xABy
                // because xaby contains ab.
                if (inputValue.length() == 0)
                {
                    bPassed = (newvalue.length() == 0);
                }
                else if (bIsDate == true)
                {
                    try
                    {
                        Date d1 = sdf.parse(inputValue);
                        Date d2 = sdf.parse(newvalue);
                        bPassed = d2.equals(d1);
                    }
                    catch (Exception exception)
                    {
                        logger.error("Exception", exception);
                    }

                }
                else
                    bPassed = (newvalue.toLowerCase().indexOf(inputValue.toLowerCase()) >= 0);
            }
            else if (relationOperator.equals("!="))
            {
                // Text != is the negation of that substring test, so it passes only when the
                // candidate does not contain the input in any case.
                if (inputValue.length() == 0)
                {
                    bPassed = (newvalue.length() != 0);
                }
                else if (bIsDate == true)
                {
                    try
                    {
                        Date d1 = sdf.parse(inputValue);
                        Date d2 = sdf.parse(newvalue);
                        bPassed = !d2.equals(d1);
                    }
                    catch (Exception exception)
                    {
                        logger.error("Exception", exception);
                    }
                }
                else
                    bPassed = (newvalue.toLowerCase().indexOf(inputValue.toLowerCase()) < 0);
            }
            else if (relationOperator.equals(">"))
            {
                // The ordering operators compare text with compareToIgnoreCase, so candidate
                // Banana passes > against input apple because b sorts after a once case is
                // ignored.
                if (inputValue.length() == 0)
                {
                    bPassed = (newvalue.length() != 0);
                }
                else if (bIsDate == true)
                {
                    try
                    {
                        Date d1 = sdf.parse(inputValue);
                        Date d2 = sdf.parse(newvalue);
                        // Date after is strict, so a candidate equal to the input date fails >.
                        if (d2.after(d1))
                            bPassed = true;
                        else
                            bPassed = false;
                    }
                    catch (Exception exception)
                    {
                        logger.error("Exception", exception);
                    }
                }
                else
                    bPassed = (newvalue.compareToIgnoreCase(inputValue) > 0);
            }
            else if (relationOperator.equals(">="))
            {
                if (inputValue.length() == 0)
                {
                    bPassed = true;
                }
                else if (bIsDate == true)
                {
                    try
                    {
                        Date d1 = sdf.parse(inputValue);
                        Date d2 = sdf.parse(newvalue);

                        // Dates pass >= unless the candidate is strictly before the input, so
                        // equal dates pass.
                        if (d2.before(d1))
                            bPassed = false;
                        else
                            bPassed = true;
                    }
                    catch (Exception exception)
                    {
                        logger.error("Exception", exception);
                    }
                }
                else
                    bPassed = (newvalue.compareToIgnoreCase(inputValue) >= 0);
            }
            else if (relationOperator.equals("<"))
            {
                if (inputValue.length() == 0)
                {
                    bPassed = false;
                }
                else if (bIsDate == true)
                {
                    try
                    {
                        Date d1 = sdf.parse(inputValue);
                        Date d2 = sdf.parse(newvalue);

                        if (d2.before(d1))
                            bPassed = true;
                        else
                            bPassed = false;
                    }
                    catch (Exception exception)
                    {
                        logger.error("Exception", exception);
                    }
                }
                else
                    bPassed = (newvalue.compareToIgnoreCase(inputValue) < 0);
            }
            else if (relationOperator.equals("<="))
            {
                if (inputValue.length() == 0)
                {
                    bPassed = (newvalue.length() == 0);
                }
                else if (bIsDate == true)
                {
                    try
                    {
                        Date d1 = sdf.parse(inputValue);
                        Date d2 = sdf.parse(newvalue);

                        // Dates pass <= unless the candidate is strictly after the input.
                        if (d2.after(d1))
                            bPassed = false;
                        else
                            bPassed = true;
                    }
                    catch (Exception exception)
                    {
                        logger.error("Exception", exception);
                    }
                }
                else
                    bPassed = (newvalue.compareToIgnoreCase(inputValue) <= 0);
            }
        }
        // Any operator string not matched above leaves bPassed false.
        return bPassed;
    }
}
