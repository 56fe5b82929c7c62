/*
 * Extends the two-list split so the target list also shows marked entries absent from the loaded
 * strings, as disabled rows after the real marked ones. reset collects those into m_disabledList,
 * the replacement marked model appends them to its rows, and the target JList draws them disabled
 * and refuses to select them. addTargets returns the real marked strings followed by them.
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

    public ToggleListExtraMarked()
    {
    }

    protected void initializeMarkedList()
    {
        m_markedList = new MarkedList() {

            // Real marked rows plus disabled rows; 2 marked and 1 disabled give 3.
            public int getSize()
            {
                return m_markedSize + m_disabledList.size();
            }

            // Rows below m_markedSize map to marked strings, later ones into m_disabledList, so
            // with 2 marked, row 2 is the first disabled entry. Out-of-range rows give null.
            public Object getElementAt(int i)
            {
                Object obj = null;
                if(i >= 0 && i < getSize())
                {
                    if(i < m_markedSize)
                        obj = ToggleListExtraMarked.this.getElementAt(i, true);
                    else
                        obj = m_disabledList.get(i - m_markedSize);
                }
                return obj;
            }
        }
;
        m_disabledList = new ArrayList();
    }

    /**
     * Entries of list1 matching no loaded string by text, through the overridden indexOf, become
     * disabled rows; they are added after the base reset has fired its events.
     */
    protected void reset(List list, List list1)
    {
        super.reset(list, list1);
        m_disabledList.clear();
        if(list1 == null)
            return;
        for(int i = 0; i < list1.size(); i++)
            if(-1 == m_strings.indexOf(list1.get(i)))
                m_disabledList.add(list1.get(i));

    }

    public JList createList(boolean flag)
    {
        JList jlist = null;
        if(flag)
        {
            if(m_targetList == null)
            {
                jlist = m_targetList = new JList(m_markedList) {

                    // Only requestFocus is overridden; it does nothing while there are no real
                    // marked rows.
                    public void requestFocus()
                    {
                        if(m_markedSize > 0)
                            super.requestFocus();
                    }

                }
;
                m_targetList.setCellRenderer(new DefaultListCellRenderer() {

                    public Component getListCellRendererComponent(JList jlist1, Object obj, int i, boolean flag1, boolean flag2)
                    {
                        super.getListCellRendererComponent(jlist1, obj, i, flag1, flag2);
                        // Rows at or past m_markedSize are disabled entries.
                        setEnabled(jlist1.isEnabled() && i < m_markedSize);
                        return this;
                    }

                }
);
                m_targetList.setSelectionModel(new DefaultListSelectionModel() {

                    // Ignores the anchor and selects only the lead row, and only when it is a real
                    // marked row, so clicks on disabled rows are dropped and at most one row is
                    // selected.
                    public void setSelectionInterval(int i, int j)
                    {
                        if(j > -1 && j < m_markedSize)
                            super.setSelectionInterval(j, j);
                    }

                    // Extending a selection replaces it instead.
                    public void addSelectionInterval(int i, int j)
                    {
                        setSelectionInterval(i, j);
                    }

                }
);
            }
        } else
        {
            jlist = super.createList(false);
        }
        return jlist;
    }

    protected int addTargets(List list)
    {
        int i = 0;
        for(int j = 0; i < m_markedSize && j < m_strings.size(); j++)
            if(((MarkedString)m_strings.get(j)).m_marked)
            {
                list.add(((MarkedString)m_strings.get(j)).m_string);
                i++;
            }

        for(int k = 0; k < m_disabledList.size(); k++)
            list.add(m_disabledList.get(k));

        // The count includes the disabled entries.
        return m_markedSize + m_disabledList.size();
    }

    /**
     * Assigned in initializeMarkedList during the base constructor; an initializer on this
     * declaration would run afterwards and overwrite it.
     */
    protected List m_disabledList;
}
