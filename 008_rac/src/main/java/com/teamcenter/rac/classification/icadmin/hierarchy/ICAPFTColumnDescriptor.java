package com.teamcenter.rac.classification.icadmin.hierarchy;

import com.teamcenter.rac.kernel.ics.ICSPFTColumnDescriptor;

/**
 * A column of a part family template as the attribute mapping shows it: the column's name and
 * type, and whether it is listed among the unmapped columns (visible) or mapped already. Lists
 * show it by its name.
 */
public class ICAPFTColumnDescriptor
{
    private ICSPFTColumnDescriptor iCSPFTColumnDescriptor;
    private boolean visible = true;

    public ICAPFTColumnDescriptor(ICSPFTColumnDescriptor iCSPFTColumnDescriptor)
    {
        this.iCSPFTColumnDescriptor = iCSPFTColumnDescriptor;
    }

    public String getName()
    {
        return iCSPFTColumnDescriptor.getName();
    }

    public String getType()
    {
        return iCSPFTColumnDescriptor.getType();
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean flag)
    {
        this.visible = flag;
    }

    @Override
    public String toString()
    {
        return getName();
    }
}
