package com.teamcenter.rac.classification.common.form;

import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.kernel.ics.ICSUnitDefinition;
import com.teamcenter.rac.kernel.ics.ICSUnitDefinitions;

import java.util.ArrayList;
import java.util.List;

/**
 * The units a value of an attribute may be typed in: every unit of the measure of the attribute's
 * own unit. Gives the room a value needs in any of them (digits before and after the decimal
 * point, longest label) and finds a unit by the label typed after a value.
 */
public class G4MAttributeValidUnits
{
    private final ICSPropertyDescription description;
    private final List<ICSUnitDefinition> units = new ArrayList<ICSUnitDefinition>();

    public G4MAttributeValidUnits(ICSPropertyDescription description, ICSUnitDefinitions unitDefinitions)
    {
        this.description = description;
        ICSUnitDefinition own = description.getIcsUnitDef();
        if (own == null)
            return;
        List<ICSUnitDefinition> sameMeasure = unitDefinitions.getUnitDefinitions("measure", own.getMeasure(), own.getId());
        if (sameMeasure != null)
            units.addAll(sameMeasure);
        if (!units.contains(own))
            units.add(own);
    }

    private static int decimals(ICSUnitDefinition unit)
    {
        try
        {
            return Integer.parseInt(unit.getDecimalPlaces().trim());
        }
        catch (RuntimeException e)
        {
            return 0;
        }
    }

    private static double factor(ICSUnitDefinition unit)
    {
        try
        {
            return Double.parseDouble(unit.getMultFact().trim());
        }
        catch (RuntimeException e)
        {
            return 1.0;
        }
    }

    public int getMaxNumDecimalPlaces()
    {
        int max = 0;
        for (ICSUnitDefinition unit : units)
            max = Math.max(max, decimals(unit));
        return max;
    }

    /**
     * The digits before the decimal point the attribute's format allows, plus those a smaller unit
     * adds (a value in metres takes three more digits in millimetres).
     */
    public int getMaxNumPlacesBeforeDecimal()
    {
        ICSUnitDefinition own = description.getIcsUnitDef();
        int size = description.getFormat() == null ? 0 : description.getFormat().getSize();
        int base = Math.max(size - (own == null ? 0 : decimals(own)) - 1, 1);
        double ownFactor = own == null ? 1.0 : factor(own);
        int extra = 0;
        for (ICSUnitDefinition unit : units)
        {
            double ratio = ownFactor / factor(unit);
            if (ratio > 1.0)
                extra = Math.max(extra, (int) Math.ceil(Math.log10(ratio)));
        }
        return base + extra;
    }

    public int getMaxLabelSize()
    {
        int max = 0;
        for (ICSUnitDefinition unit : units)
            if (unit.getLabel() != null)
                max = Math.max(max, unit.getLabel().length());
        return max;
    }

    /** The units the attribute's values may be shown in (the attribute's own among them). */
    public List<ICSUnitDefinition> getUnits()
    {
        return new ArrayList<ICSUnitDefinition>(units);
    }

    public boolean isValidUnitLabel(String label)
    {
        return getUnitDefnFromLabel(label) != null;
    }

    public ICSUnitDefinition getUnitDefnFromLabel(String label)
    {
        for (ICSUnitDefinition unit : units)
            if (unit.getLabel() != null && unit.getLabel().equals(label))
                return unit;
        return null;
    }
}
