package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.kernel.TCSession;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Lets the user pick one business object type among those a search may look for; the result is
 * the chosen DisplayTypeInfo.
 */
public class BusinessObjectSelectionDialog extends AbstractElementSearchDialog
{
    private final TCSession m_session;

    public BusinessObjectSelectionDialog(Shell parent, ILabelProvider labelProvider, TCSession session)
    {
        super(parent, labelProvider);
        m_session = session;
        setTitle(r.getString("BusinessObjectSelectionDialog.TITLE"));
        setMessage(r.getString("BusinessObjectSelectionDialog.MSG"));
        setMultipleSelection(false);
    }

    @Override
    protected Object[] loadElementList()
    {
        return BusObjTypesLoader.getInstance(m_session).getFilteredDisplayableTypes().toArray();
    }
}
