package com.teamcenter.rac.aif.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The conditions of "find with properties" and of a table's auto filter, as the panels
 * build them (logic, property, operator, value) or parse them from a search text, checked one
 * after the other against an object's property values.
 */
public class QueryConditionTest
{
    @Test
    public void searchTextIsParsedIntoConditions()
    {
        QueryCondition name = new QueryCondition("AND item.object_name = Wheel", " ");
        assertEquals("object_name", name.getPropertyName());
        assertEquals("=", name.getMathOperator());
        assertEquals("Wheel", name.getConditionValue());

        QueryCondition unknownOperator = new QueryCondition("OR weight ~ 10", null);
        assertEquals(QueryCondition.OR, unknownOperator.getLogicOperator());
        assertEquals("=", unknownOperator.getMathOperator());
    }

    @Test
    public void textOperators()
    {
        // "=" finds the text anywhere, whatever its case; "==" wants the same text
        assertTrue(string("=", "wheel").checkQuery(true, "Front Wheel"));
        assertFalse(string("==", "wheel").checkQuery(true, "Front Wheel"));
        assertTrue(string("==", "Front Wheel").checkQuery(true, "Front Wheel"));
        // "*" matches any text, ignoring case
        assertTrue(string("==", "fr*l").checkQuery(true, "Front Wheel"));
        assertFalse(string("==", "fr*x").checkQuery(true, "Front Wheel"));
        // "!=" keeps what does not hold the text; "== null" finds empty values
        assertTrue(string("!=", "axle").checkQuery(true, "Front Wheel"));
        assertFalse(string("!=", "wheel").checkQuery(true, "Front Wheel"));
        assertTrue(string("==", "$NULL").checkQuery(true, ""));
        assertFalse(string("==", "null").checkQuery(true, "x"));
    }

    @Test
    public void numbersCompareAsNumbers()
    {
        QueryCondition heavy = new QueryCondition("AND", "weight", ">", "10", QueryCondition.PROP_double, null);

        assertTrue(heavy.checkQuery(true, "10.5"));
        assertFalse(heavy.checkQuery(true, "9"));
        assertFalse(heavy.checkQuery(true, "heavy"));
        // a decimal value finds the property holding that very decimal
        assertTrue(new QueryCondition("AND", "weight", "=", "10.1", QueryCondition.PROP_double, null).checkQuery(true, "10.1"));
        assertTrue(new QueryCondition("AND", "weight", ">=", "10.1", QueryCondition.PROP_double, null).checkQuery(true, "10.1"));
        // a value that is no number of the property's type matches nothing
        assertFalse(new QueryCondition("AND", "weight", "<", "ten", QueryCondition.PROP_int, null).checkQuery(true, "1"));
    }

    @Test
    public void conditionsFoldFromLeftToRight()
    {
        QueryCondition[] conditions = {
                new QueryCondition("AND", "object_name", "=", "wheel"),
                new QueryCondition("AND", "object_name", "=", "rear"),
                new QueryCondition("OR", "object_name", "==", "Axle")};

        assertTrue(matches(conditions, "Rear wheel"));
        assertFalse(matches(conditions, "Front wheel"));
        assertTrue(matches(conditions, "Axle"));
    }

    private static boolean matches(QueryCondition[] conditions, String value)
    {
        boolean match = true;
        for (QueryCondition c : conditions)
        {
            match = c.checkQuery(match, value);
        }
        return match;
    }

    private static QueryCondition string(String operator, String value)
    {
        return new QueryCondition("AND", "object_name", operator, value, QueryCondition.PROP_string, null);
    }
}
