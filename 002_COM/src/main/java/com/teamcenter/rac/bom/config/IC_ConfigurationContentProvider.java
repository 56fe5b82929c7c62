package com.teamcenter.rac.bom.config;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Used by the <code>TableViewer</code> class to provide the row elements for the <code>Table</code> in the <code>ConfigurationDialog</code>.
 * 
 * Important: Requires that the input be set to an array of <code>IC_ConfigTableRow</code> objects.
 *
 */
class IC_ConfigurationContentProvider implements IStructuredContentProvider {

    IC_ConfigTableRow[] m_rows = null;

    public void dispose() {
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }

    public Object[] getElements(Object inputElement) {
        // Any input that is not a row array returns the last row array seen. Before any row array
        // is set, this is null.
        if(inputElement instanceof IC_ConfigTableRow[]) {
            m_rows = (IC_ConfigTableRow[])inputElement;
            return m_rows;
        } else
            return m_rows;
    }
    
    /**
     * Every row drops the same column, so the column indexes stay aligned across rows.
     */
    public void columnRemoved(int col) {
        for (IC_ConfigTableRow r : m_rows) 
            r.columnRemoved(col);
    }
}
