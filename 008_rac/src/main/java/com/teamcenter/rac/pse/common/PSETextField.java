package com.teamcenter.rac.pse.common;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class PSETextField extends JTextField
{
    private int index;
    private String toolTipText;
    private String text;
    private boolean enabled;
    private boolean editable;

    public PSETextField(int index, int index2)
    {
        this.index = index;
        this.index = index2;
    }

    public PSETextField(int index)
    {
        this.index = index;
    }

    public String getText()
    {
        return text;
    }

    public void selectAll()
    {
    }

    public void setEditable(boolean flag)
    {
        this.editable = flag;
    }

    public void setEnabled(boolean flag)
    {
        this.enabled = flag;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public void setToolTipText(String text)
    {
        this.toolTipText = text;
    }

}
