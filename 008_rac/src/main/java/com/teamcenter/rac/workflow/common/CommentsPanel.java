package com.teamcenter.rac.workflow.common;

import javax.swing.JPanel;

import java.awt.Dimension;
import javax.swing.border.TitledBorder;

public class CommentsPanel extends JPanel
{
    private Dimension preferredSize;
    private TitledBorder border;

    public String getComments()
    {
        return null;
    }

    public Object getTextArea()
    {
        return null;
    }

    public void setBorder(TitledBorder titledBorder)
    {
        this.border = titledBorder;
    }

    public void setPreferredSize(Dimension dimension)
    {
        this.preferredSize = dimension;
    }
}
