package com.teamcenter.rac.pse.variants.modularvariants.options;

import javax.swing.JPanel;

public class TextFieldAndHeaderPanel extends JPanel
{
    private String text;

    public TextFieldAndHeaderPanel(String text)
    {
        this.text = text;
    }

    public String getText()
    {
        return text;
    }

    public Object getTextField()
    {
        return null;
    }

    public String getValue()
    {
        return null;
    }

    public void setText(String text)
    {
        this.text = text;
    }
}
