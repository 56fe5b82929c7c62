package com.teamcenter.rac.classification.icadmin.hierarchy;

import com.teamcenter.rac.kernel.ics.ICSPFTColumnDescriptor;

public class ICAPFTColumnDescriptor
{
    private ICSPFTColumnDescriptor iCSPFTColumnDescriptor;
    private boolean visible;

    public ICAPFTColumnDescriptor(ICSPFTColumnDescriptor iCSPFTColumnDescriptor)
    {
        this.iCSPFTColumnDescriptor = iCSPFTColumnDescriptor;
    }

    public String getName()
    {
        return null;
    }

    public String getType()
    {
        return null;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean flag)
    {
        this.visible = flag;
    }
}
