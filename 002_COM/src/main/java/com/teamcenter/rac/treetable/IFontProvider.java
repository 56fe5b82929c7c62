package com.teamcenter.rac.treetable;

import java.awt.Color;
import java.awt.Font;

/**
 * A tree table node that chooses the font and the colours its row is drawn with.
 */
public interface IFontProvider
{
    Font getFont(JTreeTable treeTable);

    Color getForeground();

    Color getForeground(JTreeTable treeTable, boolean selected);

    Color getBackground(JTreeTable treeTable, boolean selected);
}
