/*
 * A list selection model that also answers adapter requests: it returns itself when it is an
 * instance of the requested type, and otherwise passes the request on to the table given at
 * construction.
 */
package com.teamcenter.rac.aif.common;

import com.teamcenter.rac.util.AdapterUtil;

import javax.swing.DefaultListSelectionModel;

import org.eclipse.core.runtime.IAdaptable;

public class AIFListSelecitonModel extends DefaultListSelectionModel
    implements IAdaptable
{
    public AIFListSelecitonModel(AbstractAIFTable m_aiftable) {
        super();
        m_aifTable = m_aiftable;
    }
    
    public Object getAdapter(Class adapter)
    {
        if(adapter.isInstance(this))
            return this;
        else
            return AdapterUtil.getAdapter(m_aifTable, adapter);
    }
    
    private final AbstractAIFTable m_aifTable;
}
