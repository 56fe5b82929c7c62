package com.teamcenter.rac.workflow.common.taskproperties;

import java.awt.Dimension;

import javax.swing.JTextField;

/**
 * The number fields of the task properties (quorum, number of reviewers). The callers give each
 * field a filter document of the digits it takes.
 */
public class IntegerDocument extends JTextField
{
    /**
     * A field of the given columns, at least the given width wide.
     */
    public IntegerDocument(int columns, int width)
    {
        super(columns);
        Dimension size = getPreferredSize();
        setPreferredSize(new Dimension(Math.max(size.width, width), size.height));
    }
}
