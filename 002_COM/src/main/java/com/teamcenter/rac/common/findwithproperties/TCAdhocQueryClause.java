package com.teamcenter.rac.common.findwithproperties;

import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;

import org.apache.log4j.Logger;

/**
 * One clause of an ad hoc query on the properties of a type or a class: the type or class, the
 * attribute (internal and display name), the logical operator joining it to the clause before,
 * the comparison operator and the value, its kind, and the unit system it is given in.
 */
public class TCAdhocQueryClause
{
    private final Object classObject;

    private final String attributeName;

    private final String displayName;

    private final String logicalOperator;

    private final String mathOperator;

    private final String value;

    private final int clauseType;

    private final String unitSystemOption;

    public TCAdhocQueryClause(Object classObject, String attributeName, String displayName, String logicalOperator, String mathOperator,
            String value, int clauseType, String unitSystemOption)
    {
        this.classObject = classObject;
        this.attributeName = attributeName;
        this.displayName = displayName;
        this.logicalOperator = logicalOperator;
        this.mathOperator = mathOperator;
        this.value = value;
        this.clauseType = clauseType;
        this.unitSystemOption = unitSystemOption;
    }

    public Object getClassObject()
    {
        return classObject;
    }

    public String getAttributeName()
    {
        return attributeName;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String getLogicalOperator()
    {
        return logicalOperator;
    }

    public String getMathOperator()
    {
        return mathOperator;
    }

    public String getValue()
    {
        return value;
    }

    public int getClauseType()
    {
        return clauseType;
    }

    public String getUnitSystemOption()
    {
        return unitSystemOption;
    }

    /**
     * The name of the type or class of the clause, its display name or its internal name.
     */
    public String getClassName(boolean display)
    {
        if (classObject instanceof TCComponentType)
        {
            TCComponentType type = (TCComponentType) classObject;
            return display ? type.getDisplayTypeName() : type.getTypeName();
        }
        if (classObject instanceof TCClass)
        {
            try
            {
                return ((TCClass) classObject).getClassName();
            }
            catch (TCException e)
            {
                Logger.getLogger(TCAdhocQueryClause.class).error(e.getLocalizedMessage(), e);
            }
        }
        return classObject == null ? "" : classObject.toString();
    }

    public String getClauseName(Object previousClassObject)
    {
        return getClauseName(previousClassObject, false);
    }

    /**
     * The name of the entry of the clause in the query: the attribute, preceded by the type or
     * class and a dot when that differs from the one of the clause before.
     */
    public String getClauseName(Object previousClassObject, boolean display)
    {
        String attribute = display ? displayName : attributeName;
        if (classObject == null || classObject.equals(previousClassObject))
        {
            return attribute;
        }
        return getClassName(display) + "." + attribute;
    }

    /**
     * The value of the entry of the clause: the value, preceded by the comparison operator when it
     * is another than equality.
     */
    public String getClauseValue()
    {
        String entryValue = value == null ? "" : value;
        if (mathOperator == null || mathOperator.isEmpty() || mathOperator.equals("="))
        {
            return entryValue;
        }
        return mathOperator + " " + entryValue;
    }

    private static boolean same(Object first, Object second)
    {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Whether the other clause asks the same: same type or class, attribute, operators, value and
     * unit system.
     */
    public boolean isSame(TCAdhocQueryClause other)
    {
        return other != null && same(classObject, other.classObject) && same(attributeName, other.attributeName)
                && same(logicalOperator, other.logicalOperator) && same(mathOperator, other.mathOperator) && same(value, other.value)
                && same(unitSystemOption, other.unitSystemOption);
    }

    @Override
    public String toString()
    {
        return getClauseName(null, true) + " " + (mathOperator == null ? "" : mathOperator) + " " + (value == null ? "" : value);
    }
}
