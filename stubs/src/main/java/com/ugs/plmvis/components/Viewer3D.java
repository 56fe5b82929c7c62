package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: Viewer3D.
 */
public class Viewer3D
{
    public PMIEntityObject[] getAssociatedPMI(PMIEntityObject pMIEntityObject)
    {
        return null;
    }

    public String getPMIProperties(PMIEntityObject pMIEntityObject, String text)
    {
        return null;
    }

    public PMIEntityObject[] getSelectedPMI()
    {
        return null;
    }

    public String findPartName(int index)
    {
        return null;
    }


}
