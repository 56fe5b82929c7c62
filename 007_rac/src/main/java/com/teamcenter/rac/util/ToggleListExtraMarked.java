/*
 * Extends the two-list toggle model so that the target list also shows entries passed as marked
 * but absent from the source data. These extra entries sit after the really marked rows, are drawn
 * disabled and cannot be selected. The base initialize calls initializeMarkedList, so the
 * replacement marked model and m_disabledList exist before reset fills the list. The overridden
 * model, the renderer, the selection model and addTargets all treat rows at or past m_markedSize
 * as these extra entries.
 */
package com.teamcenter.rac.util;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;

public class ToggleListExtraMarked extends ToggleList
{
    /**
     * this holds any additional items that are in the p_marked list and not the 
     * p_items list. 
     */
    protected List m_disabledList;
    
    
    protected void initializeMarkedList()
    {
        
        m_markedList = new MarkedList ()
        {
            public int getSize()
            {
                
                // Marked rows come first, then the extra entries; for example, 2 marked and 3
                // extra gives 5 rows.
                return m_markedSize + m_disabledList.size();
            }
            
            
            public Object getElementAt (int p_index)
            {
                Object returnValue = null;

                if (0 <= p_index && p_index < getSize())
                {
                    if (p_index < m_markedSize)
                    {
                        // Rows below m_markedSize go through the base lookup. With m_markedSize 2,
                        // row 3 reads m_disabledList index 1 instead.
                        returnValue = ToggleListExtraMarked.this.getElementAt (p_index, TARGET);
                    }
                    else
                    {
                        returnValue = m_disabledList.get (p_index - m_markedSize);
                    }
                }
                return returnValue;
            }
        };
        
        // The model only reads this list when it is called, so creating it after the model is
        // enough.
        m_disabledList = new ArrayList ();
    }

    protected void reset (List p_items, List p_marked)
    {
        super.reset (p_items, p_marked);
        
        // The base reset has already rebuilt m_strings, so the lookup below sees the new source
        // data.
        m_disabledList.clear();
        if (null != p_marked)
        {
            for (int j = 0; j < p_marked.size(); j++)
            {
                // The Vector's indexOf calls each element's equals, and MarkedString compares
                // against its own text. An entry with no matching source string is kept, once per
                // occurrence. If p_items is null or empty, every marked entry lands here.
                if (-1 == m_strings.indexOf (p_marked.get(j)))
                {
                    m_disabledList.add (p_marked.get(j));
                }
            }
        }

    }
    
    public JList createList (boolean p_targetMode)
    {
        JList returnList  = null;
        
        if (ToggleList.TARGET == p_targetMode)
        {
            if (null == m_targetList)
            {
                
                m_targetList = (returnList = new JList (m_markedList)
                {
                    public void requestFocus ()
                    {
                        // A list holding only disabled rows does not take focus.
                        if (m_markedSize > 0)
                        {
                            super.requestFocus ();
                        }
                    }
                });
                
                m_targetList.setCellRenderer (new DefaultListCellRenderer ()
                {

                    public Component getListCellRendererComponent (JList list, Object value, int index,
                            boolean isSelected, boolean cellHasFocus)
                    {
                        super.getListCellRendererComponent (list, value, index, isSelected, cellHasFocus);
                        // Rows at or past m_markedSize are the extra entries and are shown
                        // disabled.
                        setEnabled (list.isEnabled() && index < m_markedSize);
                        return this;
                    }
                });
                
                m_targetList.setSelectionModel (new DefaultListSelectionModel ()
                {

                    public void setSelectionInterval (int p_start, int p_end)
                    {
                        // Only p_end is used, so at most one row is selected. A -1 or a disabled
                        // row is ignored.
                        if (p_end > -1 && p_end < m_markedSize)
                        {
                            super.setSelectionInterval (p_end, p_end);
                        }
                    }

                    public void addSelectionInterval (int p_start, int p_end)
                    {
                        // As above, only p_end is used and a -1 or a disabled row is ignored.
                        if (p_end > -1 && p_end < m_markedSize)
                        {
                            super.addSelectionInterval (p_end, p_end);
                        }
                    }
                });
            } 
        }
        else
        {
            // The source list needs no change and is built by the base class.
            returnList = super.createList (ToggleList.SELECTION);
        }
        
        return returnList;
    }

    protected int addTargets (List p_targetToAdd)
    {
        int iterator = 0, added = 0;

        while (added < m_markedSize && iterator < m_strings.size ())
        {
            if (((MarkedString) m_strings.get(iterator)).m_marked)
            {
                p_targetToAdd.add (((MarkedString) m_strings.get(iterator)).m_string);
                added++;
            }
            iterator++;
        }
        // The extra entries follow the marked strings, and both are counted in the return value,
        // for example 2 + 3 = 5.
        for (int disabledIter = 0; disabledIter < m_disabledList.size();)
        {
            p_targetToAdd.add (m_disabledList.get(disabledIter++));
        }
        return m_markedSize + m_disabledList.size();
    }

}
