package com.teamcenter.rac.pse.dialogs.reposition;

public class CoordinateSystem
{
    public String getID()
    {
        return null;
    }

    public double[] getMatrix()
    {
        return null;
    }

    public boolean isVisible()
    {
        return false;
    }
}
