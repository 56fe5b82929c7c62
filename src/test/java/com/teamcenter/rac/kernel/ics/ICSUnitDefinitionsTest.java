/*
 * Checks unit conversion of classification values with five unit definitions built from string
 * factors: formatted strings, double and long results, a missing source unit and a unit whose
 * additive factor is empty.
 */
package com.teamcenter.rac.kernel.ics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A classification attribute value shown in another unit: converted by the units'
 * multiplication and additive factors, and written with the target unit's decimal places, or more
 * where the value needs them.
 */
public class ICSUnitDefinitionsTest
{
    private static final ICSUnitDefinition MM = unit("mm", "Length", "metric", "0.001", "0", "2");
    private static final ICSUnitDefinition IN = unit("in", "Length", "nonmetric", "0.0254", "0", "3");
    private static final ICSUnitDefinition CELSIUS = unit("C", "Temperature", "metric", "1", "273.15", "1");
    private static final ICSUnitDefinition FAHRENHEIT = unit("F", "Temperature", "nonmetric", "0.5555555555555556", "255.3722222222222", "1");
    private static final ICSUnitDefinition KELVIN = unit("K", "Temperature", "metric", "1", "", "2");

    @Test
    public void valuesAreConvertedAndFormattedForTheTargetUnit()
    {
        // 25.4 mm × 0.001 / 0.0254 gives 1, written with the inch's three decimals; 1 mm gives
        // 0.0393700787, with more decimals than the inch's three.
        assertEquals("1.000", ICSUnitDefinitions.getConvertedValueInString(25.4, MM, IN));
        assertEquals("254.00", ICSUnitDefinitions.getConvertedValueInString(10, IN, MM));
        assertEquals("0.0393700787", ICSUnitDefinitions.getConvertedValueInString(1, MM, IN));
        // temperatures need the additive factor
        assertEquals(212.0, ICSUnitDefinitions.convertValue(100.0, CELSIUS, FAHRENHEIT), 1e-9);
        // 100 °C: 100 × 1 + 273.15 = 373.15, less 255.3722 and divided by 0.5556 gives 212; 32 °F
        // comes back to 0 the same way.
        assertEquals(0.0, ICSUnitDefinitions.convertValue(32.0, FAHRENHEIT, CELSIUS), 1e-9);
    }

    @Test
    public void integerValuesAreCutAndMissingUnitsGiveZero()
    {
        // 7 in is 177.8 mm, and the long overload drops the fraction to 177; a null source unit
        // gives 0.0, not an exception.
        assertEquals(177L, ICSUnitDefinitions.convertValue(7L, IN, MM));
        assertEquals(0.0, ICSUnitDefinitions.convertValue(7.0, null, MM), 0.0);
    }

    @Test
    public void aUnitWithoutAdditiveFactorStillTakesTheTargetUnitsOne()
    {
        // Kelvin's empty additive factor counts as 0, so 300 × 1 = 300, and Celsius's 273.15 is
        // still taken off, giving 26.85.
        assertEquals(26.85, ICSUnitDefinitions.convertValue(300.0, KELVIN, CELSIUS), 1e-9);
    }

    private static ICSUnitDefinition unit(String id, String measure, String system, String mult, String add, String decimals)
    {
        // The id also fills both name arguments, and both flags stay false; after them come the
        // multiplication factor, the additive factor and the decimals, in that order.
        return new ICSUnitDefinition(id, measure, system, false, id, id, mult, add, decimals, false);
    }
}
