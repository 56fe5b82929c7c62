package com.teamcenter.rac.treetable;

import java.awt.Font;

/**
 * A table whose rows can be shown several text lines high.
 */
public interface IMultiLinesTable
{
    int getRowHeight();

    void setRowHeight(int rowHeight);

    Font getFont();
}
