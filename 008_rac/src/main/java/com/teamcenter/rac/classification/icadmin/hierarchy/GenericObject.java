package com.teamcenter.rac.classification.icadmin.hierarchy;

import com.teamcenter.rac.kernel.TCComponentICO;
import javax.swing.ImageIcon;

/**
 * An entry of the generic objects list of a class: the classification instance marked generic,
 * its uid, the text shown (the classified object's name) and the icon of the classified object's
 * type. Two entries are equal when they stand for the same instance uid; the placeholder entry has
 * no instance.
 */
public class GenericObject
{
    private TCComponentICO iCO;
    private final String m_icoUid;
    private String text;
    private ImageIcon imageIcon;

    public GenericObject(TCComponentICO iCO, String icoUid, String text, ImageIcon imageIcon)
    {
        this.iCO = iCO;
        this.m_icoUid = icoUid == null ? "" : icoUid;
        this.text = text;
        this.imageIcon = imageIcon;
    }

    public GenericObject(Object value, String icoUid, String text, Object value2)
    {
        this(value instanceof TCComponentICO ? (TCComponentICO) value : null, icoUid, text, value2 instanceof ImageIcon ? (ImageIcon) value2 : null);
    }

    public TCComponentICO getTcComponentIco()
    {
        return iCO;
    }

    public String getIcoUid()
    {
        return m_icoUid;
    }

    public ImageIcon getIcon()
    {
        return imageIcon;
    }

    @Override
    public String toString()
    {
        return text != null ? text : m_icoUid;
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof GenericObject && m_icoUid.length() > 0 && m_icoUid.equals(((GenericObject) other).m_icoUid);
    }

    @Override
    public int hashCode()
    {
        return m_icoUid.hashCode();
    }
}
