package com.teamcenter.rac.kernel;

import java.util.EventObject;

/**
 * Listens for a line of a structure window whose underlying object was replaced (for example a BOM
 * line that now shows another revision). The window type calls it for the lines it is registered
 * for.
 */
public interface InterfaceUnderlyingComponentOfLineChangeEventListener
{
    /**
     * Called after the underlying object of the event's line changed.
     */
    public void lineComponentsChanged(UnderlyingComponentOfLineChangeEvent event);

    /**
     * The change of the underlying object of a line; the line is the event source.
     */
    public static class UnderlyingComponentOfLineChangeEvent extends EventObject
    {
        private static final long serialVersionUID = 1L;

        public UnderlyingComponentOfLineChangeEvent(Object line)
        {
            super(line);
        }
    }
}
