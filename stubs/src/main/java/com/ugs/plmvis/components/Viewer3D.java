package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: Viewer3D, the document side of a 3D view. It
 * answers from the scene of the viewer bean that shows it.
 */
public class Viewer3D
{
    private Viewer3DBean bean;

    /** The bean that shows this document (set by the bean). */
    void setBean(Viewer3DBean bean)
    {
        this.bean = bean;
    }

    Viewer3DBean getBean()
    {
        return bean;
    }

    public PMIEntityObject[] getAssociatedPMI(PMIEntityObject pMIEntityObject)
    {
        if (pMIEntityObject == null)
            return new PMIEntityObject[0];
        return pMIEntityObject.getAssociated().toArray(new PMIEntityObject[0]);
    }

    public String getPMIProperties(PMIEntityObject pMIEntityObject, String text)
    {
        if (pMIEntityObject == null || text == null)
            return null;
        return pMIEntityObject.getProperties().get(text);
    }

    public PMIEntityObject[] getSelectedPMI()
    {
        return bean != null ? bean.getSelectedPMI() : new PMIEntityObject[0];
    }

    public String findPartName(int index)
    {
        return bean != null ? bean.findPartName(index) : null;
    }
}
