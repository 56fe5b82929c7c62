/*
 * The context creates one key-LOV administration object from the classification service when it is
 * built. It hands that same object out both as the key-LOV and as the active object. The panel is
 * null until setICAKeyLOVPanel is called.
 */
package com.teamcenter.rac.classification.icadmin.keylov;

import com.teamcenter.rac.classification.icadmin.AbstractICAdminSubContext;
import com.teamcenter.rac.classification.icadmin.ICAdminContext;
import com.teamcenter.rac.kernel.ics.ICSAdminKeyLOV;
import com.teamcenter.rac.kernel.ics.InterfaceActiveObject;

/**
 * The key-LOV part of the classification administration. One administration object holds the
 * key-LOV the panel shows.
 */
public class ICAKeyLOVContext extends AbstractICAdminSubContext
{
    private final ICSAdminKeyLOV m_adminKeyLOV;
    private ICAKeyLOVPanel m_keyLOVPanel;

    public ICAKeyLOVContext(ICAdminContext adminContext) throws Exception
    {
        super(adminContext, "ICAKeyLOV"); //$NON-NLS-1$
        // Any exception from the service while creating the object leaves the constructor, so no
        // context exists without it.
        m_adminKeyLOV = getClassificationService().newICSAdminKeyLOV();
    }

    public ICSAdminKeyLOV getICSAdminKeyLOV()
    {
        return m_adminKeyLOV;
    }

    public ICAKeyLOVPanel getICAKeyLOVPanel()
    {
        return m_keyLOVPanel;
    }

    public void setICAKeyLOVPanel(ICAKeyLOVPanel keyLOVPanel)
    {
        m_keyLOVPanel = keyLOVPanel;
    }

    @Override
    public InterfaceActiveObject getInterfaceActiveObject()
    {
        return m_adminKeyLOV;
    }
}
