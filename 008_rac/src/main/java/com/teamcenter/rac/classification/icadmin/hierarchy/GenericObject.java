package com.teamcenter.rac.classification.icadmin.hierarchy;

import com.teamcenter.rac.kernel.TCComponentICO;
import javax.swing.ImageIcon;

public class GenericObject
{
    private TCComponentICO iCO;
    private String text;
    private ImageIcon imageIcon;

    public GenericObject(TCComponentICO iCO, String text, String text2, ImageIcon imageIcon)
    {
        this.iCO = iCO;
        this.text = text;
        this.text = text2;
        this.imageIcon = imageIcon;
    }

    public GenericObject(Object value, String text, String text2, Object value2)
    {
        this.text = text;
        this.text = text2;
    }

    public TCComponentICO getTcComponentIco()
    {
        return null;
    }
}
