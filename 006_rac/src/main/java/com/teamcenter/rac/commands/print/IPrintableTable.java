package com.teamcenter.rac.commands.print;

/**
 * A table that prints its rows as text.
 */
public interface IPrintableTable
{
    /**
     * The rows of the chosen columns, cells separated by the separator; with pad the columns are
     * aligned, with showExpansion tree nodes show "+" or "-", with indent they are indented by
     * level.
     */
    public StringBuilder getText(String separator, boolean pad, boolean showExpansion, boolean indent, int[] columns);
}
