package com.teamcenter.rac.common.table;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;

import com.teamcenter.rac.aif.common.AIFTableLine;
import com.teamcenter.rac.common.TCTable;
import com.teamcenter.rac.common.TCTableLine;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.Registry;

/**
 * Renderer of the first column of the global alternates table: the preferred alternate of the
 * item is shown in bold with a note in its tooltip; the others as usual. It is created through
 * the registry (global_alt.RENDERER), hence the public no-argument constructor.
 */
public class GlobalAltRenderer extends DefaultRenderer
{
    private static final long serialVersionUID = 1L;

    private TCComponent preferredAlternate;

    public GlobalAltRenderer()
    {
        super();
    }

    /** The preferred global alternate of the item shown (null when none is preferred). */
    public void setPreferredAlternate(TCComponent preferred)
    {
        this.preferredAlternate = preferred;
    }

    public TCComponent getPreferredAlternate()
    {
        return preferredAlternate;
    }

    /** Whether the row shows the preferred alternate. */
    protected boolean isPreferred(JTable table, Object value, int row)
    {
        if (preferredAlternate == null)
            return false;
        if (value instanceof TCComponent)
            return preferredAlternate.equals(value);
        if (table instanceof TCTable)
        {
            Object line = ((TCTable) table).getRowLine(row);
            if (line instanceof TCTableLine)
                return preferredAlternate.equals(((TCTableLine) line).getTCComponent());
            if (line instanceof AIFTableLine)
                return preferredAlternate.equals(((AIFTableLine) line).getComponent());
        }
        return false;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column)
    {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        Font font = table == null ? getFont() : table.getFont();
        if (isPreferred(table, value, row))
        {
            setFont(font.deriveFont(Font.BOLD));
            String note = Registry.getRegistry(this).getString("preferredAlternate.TIP", "Preferred alternate");
            setToolTipText(getText() + " (" + note + ")");
        }
        else
            setFont(font.deriveFont(Font.PLAIN));
        return this;
    }
}
