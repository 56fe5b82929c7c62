/*
 * Wires a unit label to the value fields of one attribute. setComps gives the listener its fields
 * and, once per new label, a hand cursor and a click handler. A click builds the popup in
 * showUnits, and a chosen unit calls switchTo, which reads the fields, takes stored or converted
 * values, writes them back and relabels. The label's current unit is the source of every
 * conversion, so the label and the fields must stay in step.
 */
package com.teamcenter.rac.classification.common.form;

import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.kernel.ics.ICSUnitDefinition;
import com.teamcenter.rac.kernel.ics.ICSUnitDefinitions;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

/**
 * Lets the user switch the unit an attribute's values are shown in: a click on the unit label
 * offers the attribute's other valid units; choosing one converts the values shown in the fields
 * into it and labels them with it. Switching back to the attribute's own unit shows the stored
 * values again, so no rounding accumulates.
 */
public class G4MAttrFieldUnitLabelListener
{
    private final ICSPropertyDescription description;

    private final G4MAttributeValidUnits validUnits;

    private final ICSUnitDefinitions unitDefinitions;

    /**
     * Read only when switching back to the own unit, and only if it holds at least one entry per
     * field.
     */
    private String[] attrValues;

    private JComponent[] fields;

    /**
     * Null until setComps gets a non-null label, so switchTo must not run before that.
     */
    private G4MUnitLabel unitLabel;

    public G4MAttrFieldUnitLabelListener(AbstractG4MFormTextElement element, ICSPropertyDescription description, G4MAttributeValidUnits validUnits,
            ICSUnitDefinitions unitDefinitions)
    {
        this.description = description;
        this.validUnits = validUnits;
        this.unitDefinitions = unitDefinitions;
    }

    /** The values as stored, in the attribute's own unit. */
    public void setAttrValues(String[] values)
    {
        this.attrValues = values;
    }

    /** The value fields and the unit label the listener works on. */
    public void setComps(JComponent[] comps, G4MUnitLabel label)
    {
        this.fields = comps;
        // Returning early for the label already held keeps a second click handler off it, while
        // the fields are still replaced.
        if (label == null || label == unitLabel)
        {
            return;
        }
        this.unitLabel = label;
        label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        label.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                showUnits(e);
            }
        });
    }

    private void showUnits(MouseEvent e)
    {
        JPopupMenu menu = new JPopupMenu();
        for (final ICSUnitDefinition unit : validUnits.getUnits())
        {
            // The unit now shown and input-only units are left out.
            if (unit.getId().equals(unitLabel.getUnitID()) || unit.isInputUnitOnly())
            {
                continue;
            }
            JMenuItem item = new JMenuItem(unit.getLabel());
            item.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent event)
                {
                    switchTo(unit);
                }
            });
            menu.add(item);
        }
        // With nothing to offer, such as when the only valid unit is the one shown, no popup
        // appears.
        if (menu.getComponentCount() > 0)
        {
            menu.show(unitLabel, e.getX(), e.getY());
        }
    }

    /** Converts the shown values into the unit and labels them with it. */
    void switchTo(ICSUnitDefinition unit)
    {
        ICSUnitDefinition own = description.getIcsUnitDef();
        String from = unitLabel.getUnitID();
        int count = fields == null ? 0 : fields.length;
        String[] values = new String[count];
        for (int i = 0; i < count; i++)
        {
            // Non-text fields count as empty and are not written back below.
            values[i] = fields[i] instanceof JTextComponent ? ((JTextComponent) fields[i]).getText().trim() : "";
        }
        String[] shown;
        // Reusing the stored strings instead of converting the shown ones keeps repeated switches
        // from drifting.
        if (own != null && own.getId().equals(unit.getId()) && attrValues != null && attrValues.length >= count)
        {
            shown = attrValues;
        }
        else
        {
            // Parallel arrays, one entry per field, all with the same property id, source unit,
            // target unit and format code (0 without a format).
            String[] propIds = new String[count];
            String[] fromIds = new String[count];
            String[] toIds = new String[count];
            int[] formats = new int[count];
            for (int i = 0; i < count; i++)
            {
                propIds[i] = String.valueOf(description.getId());
                fromIds[i] = from;
                toIds[i] = unit.getId();
                formats[i] = description.getFormat() == null ? 0 : description.getFormat().getFormat();
            }
            ICSProperty[] converted = unitDefinitions.convertAttributeValues(propIds, fromIds, values, toIds, formats, true);
            shown = new String[count];
            for (int i = 0; i < count; i++)
            {
                // A missing result keeps that field's typed text; two fields with a converted
                // array of length 1 leave the second unchanged.
                shown[i] = converted != null && i < converted.length && converted[i] != null ? converted[i].getValue() : values[i];
            }
        }
        for (int i = 0; i < count; i++)
        {
            if (fields[i] instanceof JTextComponent)
            {
                ((JTextComponent) fields[i]).setText(shown[i]);
            }
        }
        // Set by id, so getUnitID returns the source for the next switch.
        unitLabel.setUnit(unitDefinitions, unit.getId());
        unitLabel.repaint();
    }
}
