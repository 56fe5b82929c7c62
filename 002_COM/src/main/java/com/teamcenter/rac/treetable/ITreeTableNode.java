package com.teamcenter.rac.treetable;

/**
 * A tree table node that gives the tooltip of a cell, by property.
 */
public interface ITreeTableNode
{
    /**
     * @return the tooltip of the cell of the property, or null or empty for none
     */
    String getTooltipText(String property);
}
