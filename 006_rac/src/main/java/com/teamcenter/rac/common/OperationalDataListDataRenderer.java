/*
 * Sets up the two lists of a ListDataRenderer for operational data models. The constructor
 * installs one shared cell renderer on both lists. That renderer asks getDisplayText for the label
 * text, so the same model supplies both the text and the icon. getDisplayText falls back to the
 * superclass text for other values, and newArray supplies arrays typed as OperationalDataModel
 * instead of Object.
 */
package com.teamcenter.rac.common;

import java.awt.Component;
import java.net.URL;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

import com.teamcenter.rac.operationaldata.model.OperationalDataModel;

/**
 * The available and the active operational data kinds of the user preferences: the lists hold
 * OperationalDataModel entries, shown by their display name with their icon, and return their
 * values as OperationalDataModel arrays.
 */
public class OperationalDataListDataRenderer extends ListDataRenderer
{
    private static final long serialVersionUID = 1L;

    public OperationalDataListDataRenderer(String availableTitle, String activeTitle)
    {
        super(availableTitle, activeTitle);
        // A single renderer serves every cell of both lists, so each call must set the icon and
        // tooltip from the current value.
        DefaultListCellRenderer renderer = new DefaultListCellRenderer()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus)
            {
                // The display text is passed instead of the model itself. The super call then sets
                // the label text and colours, and clears the icon because a String is not an Icon.
                super.getListCellRendererComponent(list, getDisplayText(value), index, isSelected, cellHasFocus);
                if (value instanceof OperationalDataModel)
                {
                    URL icon = ((OperationalDataModel) value).getIconURL();
                    setIcon(icon == null ? null : new ImageIcon(icon));
                    String description = ((OperationalDataModel) value).getDescription();
                    // An empty description maps to null, so the cell shows no blank tooltip.
                    setToolTipText(description == null || description.length() == 0 ? null : description);
                }
                return this;
            }
        };
        getLeftList().setCellRenderer(renderer);
        getRightList().setCellRenderer(renderer);
    }

    @Override
    protected String getDisplayText(Object value)
    {
        if (value instanceof OperationalDataModel)
        {
            String name = ((OperationalDataModel) value).getDisplayName();
            // A model whose display name is null or "" falls through to the superclass text.
            if (name != null && name.length() > 0)
                return name;
        }
        return super.getDisplayText(value);
    }

    @Override
    protected Object[] newArray(int size)
    {
        return new OperationalDataModel[size];
    }
}
