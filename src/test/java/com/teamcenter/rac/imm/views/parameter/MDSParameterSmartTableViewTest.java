package com.teamcenter.rac.imm.views.parameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;

/**
 * A smart-table curve given as a formula (the add-curve action's "equation" choice): the view
 * samples the formula from min to max x by the step, every variable of the formula taking x; a
 * formula that does not parse fails, and the action then posts its "Equation problem" message.
 */
public class MDSParameterSmartTableViewTest
{
    @Test
    public void formulaCurveIsSampledFromMinToMaxX() throws Exception
    {
        List<MDSSmartCurvePoint> points = parseEquation("2*T^2 - 1", "fit", 0.0, 1.0, 0.25);
        assertEquals(5, points.size());
        assertEquals("fit", points.get(0).getCurveName());
        assertEquals("0.0", points.get(0).getValue(0));
        assertEquals("-1.0", points.get(0).getValue(1));
        assertEquals("0.5", points.get(2).getValue(0));
        assertEquals("-0.5", points.get(2).getValue(1));
        assertEquals("1.0", points.get(4).getValue(1));

        // a constant formula has no variable: the same y at every x
        assertEquals("3.141592653589793", parseEquation("pi", "c", 0.0, 2.0, 1.0).get(2).getValue(1));

        try
        {
            parseEquation("2*(T", "bad", 0.0, 1.0, 0.5);
            fail("a formula without its closing bracket gave points");
        }
        catch (InvocationTargetException expected)
        {
            // the action catches it and shows the equation message
        }
    }

    @SuppressWarnings("unchecked")
    private static List<MDSSmartCurvePoint> parseEquation(String formula, String curve, Double min, Double max, Double step) throws Exception
    {
        Method m = MDSParameterSmartTableView.class.getDeclaredMethod("parseEquation", String.class, String.class, Double.class,
                Double.class, Double.class);
        m.setAccessible(true);
        return (List<MDSSmartCurvePoint>) m.invoke(null, formula, curve, min, max, step);
    }
}
