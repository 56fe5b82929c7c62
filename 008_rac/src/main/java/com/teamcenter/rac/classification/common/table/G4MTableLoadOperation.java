package com.teamcenter.rac.classification.common.table;

import com.teamcenter.rac.aif.AbstractAIFOperation;

/**
 * Queued operation that loads rows into an {@link InterfaceG4MTable}. It is built either with a
 * paging mode or with search criteria. The table polls {@link #isAbortRequested()} between pages,
 * so a "stop" request ends a full load after the page being read.
 */
public class G4MTableLoadOperation extends AbstractAIFOperation
{
    private final InterfaceG4MTable m_table;
    private final String[] m_criteria;
    private final String m_mode;

    public G4MTableLoadOperation( InterfaceG4MTable table, String[] criteria )
    {
        m_table = table;
        m_criteria = criteria;
        m_mode = null;
    }

    public G4MTableLoadOperation( InterfaceG4MTable table, String mode )
    {
        m_table = table;
        m_criteria = null;
        m_mode = mode;
    }

    public String getMode()
    {
        return m_mode;
    }

    public String[] getCriteria()
    {
        return m_criteria;
    }

    @Override
    public void executeOperation() throws Exception
    {
        if( m_table == null ) {
            return;
        }
        if( m_mode != null ) {
            m_table.loadData( m_mode, this );
        }
        else {
            m_table.loadData( m_criteria, this );
        }
    }
}
