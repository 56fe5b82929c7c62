package com.teamcenter.rac.classification.icadmin.dictionary;

import com.teamcenter.rac.classification.icadmin.AbstractICAdminSubContext;
import com.teamcenter.rac.classification.icadmin.ICAdminContext;
import com.teamcenter.rac.kernel.ics.ICSAdminAttribute;
import com.teamcenter.rac.kernel.ics.InterfaceActiveObject;

/**
 * The dictionary part of the classification administration: the attribute definitions. One
 * administration object holds the attribute the dictionary panel shows.
 */
public class ICADictionaryContext extends AbstractICAdminSubContext
{
    /**
     * The id typed for an attribute being created, until it is saved.
     */
    public String m_newAttributeId;

    private final ICSAdminAttribute m_adminAttribute;
    private ICADictionaryPanel m_dictionaryPanel;

    public ICADictionaryContext(ICAdminContext adminContext) throws Exception
    {
        super(adminContext, "ICADictionary"); //$NON-NLS-1$
        m_adminAttribute = getClassificationService().newICSAdminAttribute();
    }

    public ICSAdminAttribute getICSAdminAttribute()
    {
        return m_adminAttribute;
    }

    public void setNewAttributeId(String newAttributeId)
    {
        m_newAttributeId = newAttributeId;
    }

    public ICADictionaryPanel getDictionaryPanel()
    {
        return m_dictionaryPanel;
    }

    public void setDictionaryPanel(ICADictionaryPanel dictionaryPanel)
    {
        m_dictionaryPanel = dictionaryPanel;
    }

    @Override
    public InterfaceActiveObject getInterfaceActiveObject()
    {
        return m_adminAttribute;
    }
}
