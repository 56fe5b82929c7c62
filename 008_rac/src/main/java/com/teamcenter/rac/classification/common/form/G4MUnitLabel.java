package com.teamcenter.rac.classification.common.form;

import com.teamcenter.rac.kernel.ics.ICSUnitDefinition;
import com.teamcenter.rac.kernel.ics.ICSUnitDefinitions;

import javax.swing.JLabel;

/**
 * The unit shown after an attribute's value field. It holds the unit the value is in: a unit
 * definition of the unit system when the id or label names one, else a legacy unit known only by
 * its text.
 */
public class G4MUnitLabel extends JLabel
{
    private static final long serialVersionUID = 1L;

    private ICSUnitDefinition unitDefinition;
    private String unitText;

    public G4MUnitLabel(String text, int horizontalAlignment)
    {
        super(text, horizontalAlignment);
        unitText = text;
    }

    /** Shows the unit of the id or label; an empty id clears the unit. */
    public void setUnit(ICSUnitDefinitions unitDefinitions, String idOrLabel)
    {
        unitText = idOrLabel == null ? "" : idOrLabel;
        unitDefinition = unitDefinitions == null || unitText.length() == 0 ? null : unitDefinitions.getUnitByIdOrLabel(unitText);
        setText(unitDefinition != null ? unitDefinition.getLabel() : unitText);
    }

    public ICSUnitDefinition getUnitDefinition()
    {
        return unitDefinition;
    }

    /** The id of the unit, or the legacy unit's text. */
    public String getUnitID()
    {
        return unitDefinition != null ? unitDefinition.getId() : unitText;
    }

    public String getUnitLabel()
    {
        return unitDefinition != null ? unitDefinition.getLabel() : unitText;
    }

    /** A unit the unit system does not define. */
    public boolean isLegacyUnit()
    {
        return unitDefinition == null;
    }
}
