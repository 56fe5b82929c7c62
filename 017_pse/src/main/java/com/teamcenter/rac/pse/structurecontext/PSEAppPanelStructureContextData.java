package com.teamcenter.rac.pse.structurecontext;

import com.teamcenter.rac.kernel.TCComponentStructureContext;

/**
 * Per-panel state for one structure context: its title, how many structures it held when this
 * object was built, and two counters compared against that number.
 */
public class PSEAppPanelStructureContextData
{

    /** The m_title for struct context. */
    
    private String                        m_titleForStructContext  = null;
    
    /** The m_no of structure in sc. */
    
    private int                           m_noOfStructureInSC      = 0;
    
    /** The m_count structure in sc. */
    
    private int                           m_countStructureInSC     = 0;
    
    /** The m_localcount structure in sc. */
    
    private int                           m_localcountStructureInSC    = 0;
    
    /** The m_struct context. */
    
    private TCComponentStructureContext   m_structContext          = null;
    
    /**
     * Instantiates a new PSE Application Panel structure context data.
     * 
     * @param panelStructureContext the structure context of panel
     */
    
    public PSEAppPanelStructureContextData( TCComponentStructureContext panelStructureContext )
    {
        m_structContext = panelStructureContext;
        // The structure count is taken once here; later changes to the context's contents do not
        // change it. A null context throws NullPointerException.
        m_noOfStructureInSC = m_structContext.getContents().length;
        m_titleForStructContext = m_structContext.toStringLabel();
    }
    
    /**
     * Returns the title of the panel structure context.
     * 
     * @return m_titleForStructContext PSE Application Panel structure context title
     */
    
    public String getM_titleForStructContext()
    {
        return m_titleForStructContext;
    }
    
    /**
     * Returns the number of structure in the structure context.
     * 
     * @return m_noOfStructureInSC the number of structure in the structure context
     */
    
    public int getM_noOfStructureInSC()
    {
        return m_noOfStructureInSC;
    }
    
    /**
     * Returns the counter for structure count.
     * 
     * @return m_countStructureInSC counter for structure count
     */
    
    public int getM_countStructureInSC()
    {
        return m_countStructureInSC;
    }
    
    /**
     * Increments the count for structure count.
     */
    
    public void incrementCountStructureInSC()
    {
        // No upper bound is kept; reset compares with "<", so counting past the total still allows
        // the reset.
        m_countStructureInSC++;        
    }
    
    /**
     * Increments the local count for structure count.
     */
    private void incrementLocalCountStructureInSC()
    {
        m_localcountStructureInSC++;
    }
    
    /**
     * Sets the count for structure count.
     */
    
    public void setM_countStructureInSC( int countStructureInSC )
    {
        m_countStructureInSC = countStructureInSC;
    }
    
    /**
     * Returns the structure context of PSE Application panel.
     * 
     * @return m_structContext PSE Application Panel structure context
     */
    
    public TCComponentStructureContext getM_structContext()
    {
        return m_structContext;
    }
    
    /**
     * Sets the structure context of PSE Application panel.
     */
    
    public void setM_structContext( TCComponentStructureContext structContext )
    {
        // Only the context reference changes; the title and structure count stay those of the
        // context given to the constructor.
        m_structContext = structContext;
    }
        
    /**
     * Resets all the structure context fields to default values.
     * 
     * @return boolean Returns false while not all the structures have been counted, otherwise resets and returns true.
     */
    
    public boolean resetPSEApplicationPanelStructureContextData()
    {
        // With zero structures (an empty context, or data already reset) the reset always goes
        // ahead. With 3 structures, a count of 2 refuses and a count of 3 or more resets.
        if(m_noOfStructureInSC != 0)
        {
            if( m_countStructureInSC < m_noOfStructureInSC )
            {
                return false;
            }
        }
        // The local counter is not touched here; restrictSCtoOpen clears it itself.
        m_titleForStructContext = null;
        m_noOfStructureInSC = 0;
        m_countStructureInSC = 0;
        m_structContext = null;
        return true;
    }
    
    /**
     * This method check for the no of structure open in structure context and restrict to
     * close the structure context till all the structures are closed.
     * 
     * @return boolean Returns true if all the structures of structure context are closed, 
     * each time structure of structure context is closed this method returns false.
     */
    
    public boolean restrictSCtoOpen()
    {
        // For N structures the first N calls return false, raising the local count to N, and the
        // next call returns true and clears it. With N = 3: false, false, false, true. With N = 0
        // every call returns true.
        if(m_noOfStructureInSC != 0)
        {
            if( m_localcountStructureInSC < m_noOfStructureInSC )
            {
                incrementLocalCountStructureInSC();
                return false;
            }
        }
        m_localcountStructureInSC = 0;
        return true;
    }
    
}
