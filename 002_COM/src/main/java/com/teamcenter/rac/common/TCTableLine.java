package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.common.AIFTableLine;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;

import java.util.Hashtable;

/**
 * A row of a Teamcenter table: a component in its context, whose column values are its
 * properties, or a row of values kept by the line itself (by column identifier).
 */
public class TCTableLine extends AIFTableLine
{
    private static final long serialVersionUID = 1L;

    /**
     * An empty row.
     */
    public TCTableLine()
    {
        super(new Hashtable<String, Object>());
    }

    /**
     * A row of the values given, by column identifier.
     */
    public TCTableLine(Hashtable<?, ?> values)
    {
        super(values != null ? values : new Hashtable<String, Object>());
    }

    /**
     * A row of the component in its context; the properties of the columns are read at once.
     */
    public TCTableLine(AIFComponentContext context, String[] columnIdentifiers)
    {
        super(context, columnIdentifiers);
    }

    public TCTableLine(AIFComponentContext context)
    {
        super(context);
    }

    public TCTableLine(InterfaceAIFComponent component, String[] columnIdentifiers)
    {
        this(new AIFComponentContext(null, component, ""), columnIdentifiers);
    }

    /**
     * The Teamcenter component of the row; null for a row of values.
     */
    public TCComponent getTCComponent()
    {
        InterfaceAIFComponent component = getComponent();
        return component instanceof TCComponent ? (TCComponent) component : null;
    }
}
