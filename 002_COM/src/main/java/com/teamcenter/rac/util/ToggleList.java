/*
 * Splits one list of strings into two Swing list views, an unmarked source list and a marked
 * target list, by keeping a single Vector of MarkedString wrappers, each carrying a marked flag,
 * plus a running count of marked entries. The inner MarkedList and UnmarkedList models hold no
 * data; they map a row index to the n-th wrapper with the matching flag, so both views keep the
 * input order. reset loads the data and createList builds each JList once. toggle, mark, unmark,
 * double-clicks and allInOneList flip flags, then send list data events to the listeners of each
 * side and change events to change listeners. The toggle and bulk paths read both JLists, so
 * createList must have been called for both sides first.
 */
package com.teamcenter.rac.util;

import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class ToggleList implements Serializable
{

    public ToggleList()
    {
        initialize ();
    }

    /**
     * Same as initialize followed by reset; both lists may hold any objects, as entries are
     * matched through toString.
     */
    public ToggleList (List strings, List marked)
    {
        this ();
        reset (strings, marked);
    }

    /**
     * Public and callable again: it replaces every listener list and both models and drops the
     * JList references, so listeners registered before the call are lost with the old listener
     * lists.
     */
    public void initialize ()
    {
        m_eventListenerListM = new EventListenerList ();
        m_eventListenerListU = new EventListenerList ();
        m_changeListenerList = new EventListenerList ();
        m_unmarkedList = new UnmarkedList ();
        m_sourceList = null;
        m_targetList = null;
        // indexOf is overridden so the comparison runs as element.equals(key) rather than
        // key.equals(element); with MarkedString.equals this lets a plain String find the wrapper
        // holding that text in lookups that reach this two-argument form.
        m_strings = new Vector ()
        {
            public synchronized int indexOf (Object o, int index)
            {
                if (o == null)
                {
                    for (int i = index; i < elementCount; i++)
                    {
                        if (elementData[i] == null)
                            return i;
                    }

                } else
                {
                    for (int i = index; i < elementCount; i++)
                    {
                        if (elementData[i].equals (o))
                            return i;
                    }

                }
                return -1;
            }

        }
;
        m_markedSize = 0;
        // Called last so a subclass override can build its own marked model after the rest is in
        // place.
        initializeMarkedList ();
    }

    /**
     * Hook for subclasses that need a different marked-side model; it runs during construction,
     * before any subclass field initializers.
     */
    protected void initializeMarkedList ()
    {
        m_markedList = new MarkedList ();
    }

    /**
     * Old rows are announced as removed using sizes taken before clearing, since fireEmptiedLists
     * cannot compute them afterwards. Null or empty strings leave both lists empty. Each marked
     * entry is looked up by text in strings and only its first match is marked; repeated or
     * unknown entries are skipped so m_markedSize equals the number of flagged wrappers. Example:
     * strings [a,b,c] and marked [c,c,x] mark only c, giving m_markedSize 1.
     */
    protected void reset (List strings, List marked)
    {
        if (m_strings.size () > 0)
        {
            int i = m_strings.size () - m_markedSize;
            int j = m_markedSize;
            m_markedSize = 0;
            m_strings.clear ();
            fireEmptiedLists (i, j);
        }
        if (strings == null || strings.size () <= 0)
            return;
        m_strings.clear ();
        m_markedSize = 0;
        for (int i = 0; i < strings.size (); i++)
            m_strings.add (new MarkedString (strings.get (i).toString ()));

        if (marked != null && marked.size () > 0)
        {
            for (int i = 0; i < marked.size (); i++)
            {
                int j;
                if (-1 != (j = strings.indexOf (marked.get (i).toString ())) && ! ((MarkedString)m_strings.get (j)).m_marked)
                {
                    ((MarkedString)m_strings.get (j)).m_marked = true;
                    m_markedSize++;
                }
            }

        }
        // Announces the new rows as one added interval per side, each starting at row 0.
        fireFilledLists ();
    }

    /**
     * flag true (TARGET) counts marked entries, false (SELECTION) the unmarked rest.
     */
    public int getSize (boolean flag)
    {
        int i;
        if (flag)
            i = m_markedSize;
        else
            i = m_strings.size () - m_markedSize;
        return i;
    }

    /**
     * Builds the JList for one side only on the first call and returns null on any later call for
     * that side, so the caller must keep the returned list. True builds the target list over the
     * marked model, false the source list over the unmarked model.
     */
    public JList createList (boolean flag)
    {
        JList jlist = null;
        if (flag)
        {
            if (m_targetList == null)
                jlist = m_targetList = new JList (m_markedList);
        } else
        if (m_sourceList == null)
            jlist = m_sourceList = new JList (m_unmarkedList);
        return jlist;
    }

    /**
     * i is a row in the list named by flag, true for the marked list. A row outside that list,
     * such as -1 for no selection, maps to -1 and nothing happens. Otherwise the wrapper flips,
     * and m_markedSize drops by one when leaving the marked list and rises by one when entering
     * it.
     */
    public void toggle (int i, boolean flag)
    {
        int j;
        if (-1 != (j = getBasicIndex (i, flag)))
        {
            MarkedString markedstring = (MarkedString)m_strings.get (j);
            markedstring.m_marked = ! markedstring.m_marked;
            m_markedSize += flag ? -1 : 1;
            fireToggleEvent (j);
        }
    }

    // Nearest index, searching forward and then backward from i, whose mark differs from the element at i
    protected int getAdvancedIndex (int i)
    {
        // Returns -1 when i is out of range or no entry with the other mark exists, which the
        // guard checks through m_markedSize: an unmarked i needs a marked entry, a marked i an
        // unmarked one. The scan steps forward and, at the end, restarts at i - 1 stepping
        // backward; the guard makes sure it stops. Example: marks [F,T,T], i 1: j 2 is marked, j 3
        // hits the end, j 0 is unmarked, result 0.
        boolean flag;
        int j;
        if (i >= 0 && m_strings.size () > i && (! (flag = ! ((MarkedString)m_strings.get (i)).m_marked) || m_markedSize != 0) && (m_strings.size () != m_markedSize || flag))
        {
            boolean found = false;
            int k = i;
            int l = 1;
            j = i;
            do
            {
                j += l;
                if (m_strings.size () == j)
                {
                    j = k - 1;
                    l = -1;
                }
                if (flag == ((MarkedString)m_strings.get (j)).m_marked)
                    found = true;
            } while (! found);
        } else
            j = -1;
        return j;
    }

    /**
     * With flag false it counts entries before i sharing i's mark, giving i's row in its own list;
     * with flag true it counts those with the opposite mark, giving the row i has or had in the
     * other list. Example: marks [T,F,T,F], i 3: flag false gives 1, flag true gives 2. An index
     * of -1 returns -1.
     */
    protected int getSubIndex (int i, boolean flag)
    {
        int j = -1;
        if (-1 != i)
        {
            j = 0;
            boolean flag1 = flag ? ! ((MarkedString)m_strings.get (i)).m_marked : ((MarkedString)m_strings.get (i)).m_marked;
            for (int k = 0; k < i; k++)
                if (((MarkedString)m_strings.get (k)).m_marked == flag1)
                    j++;

        }
        return j;
    }

    /**
     * Runs after the flag at i has flipped, so j is the row the entry left in its old list and k
     * its row in the new one. Example: [T,F,F] becomes [T,T,F] by marking index 1, giving j 0 and
     * k 1. The new list selects k; the old list selects the row of the entry from
     * getAdvancedIndex, here index 2 at row 0, or is left cleared when none remains.
     */
    protected void fireToggleEvent (int i)
    {
        int j = getSubIndex (i, true);
        int k = getSubIndex (i, false);
        if (((MarkedString)m_strings.get (i)).m_marked)
        {
            fireMarkEvent (j, k);
            setNewSelection (m_sourceList.getSelectionModel (), getSubIndex (getAdvancedIndex (i), false), m_targetList.getSelectionModel (), k);
        } else
        {
            fireUnmarkEvent (j, k);
            setNewSelection (m_targetList.getSelectionModel (), getSubIndex (getAdvancedIndex (i), false), m_sourceList.getSelectionModel (), k);
        }
        // Focus goes to the only non-empty list once a side becomes empty.
        if (m_markedSize == 0)
            m_sourceList.requestFocusInWindow ();
        else
        if (m_strings.size () == m_markedSize)
            m_targetList.requestFocusInWindow ();
        if (m_changeListenerList.getListenerCount () > 0)
        {
            // EventListenerList stores class and listener pairs, so listeners sit at the odd
            // indices.
            Object aobj[] = m_changeListenerList.getListenerList ();
            ChangeEvent changeevent = new ChangeEvent (this);
            for (int l = 1; l < aobj.length; l += 2)
                ((ChangeListener)aobj[l]).stateChanged (changeevent);

        }
    }

    /**
     * i is the old unmarked count and j the old marked count; each side gets one removal over rows
     * 0 to count - 1, and a side that was empty gets none. Type 2 is
     * ListDataEvent.INTERVAL_REMOVED.
     */
    protected void fireEmptiedLists (int i, int j)
    {
        if (j > 0 && m_eventListenerListM.getListenerCount () > 0)
        {
            Object aobj[] = m_eventListenerListM.getListenerList ();
            ListDataEvent listdataevent = new ListDataEvent (m_markedList, 2, 0, j - 1);
            for (int k = 1; k < aobj.length; k += 2)
                ((ListDataListener)aobj[k]).intervalRemoved (listdataevent);

        }
        if (i > 0 && m_eventListenerListU.getListenerCount () > 0)
        {
            Object aobj1[] = m_eventListenerListU.getListenerList ();
            ListDataEvent listdataevent1 = new ListDataEvent (m_unmarkedList, 2, 0, i - 1);
            for (int l = 1; l < aobj1.length; l += 2)
                ((ListDataListener)aobj1[l]).intervalRemoved (listdataevent1);

        }
    }

    protected JList getSourceList ()
    {
        return m_sourceList;
    }

    protected JList getTargetList ()
    {
        return m_targetList;
    }

    /**
     * Type 1 is ListDataEvent.INTERVAL_ADDED. With 3 of 5 entries marked, the marked side gets
     * rows 0 to 2 and the unmarked side rows 0 to 1.
     */
    protected void fireFilledLists ()
    {
        int i;
        if ((i = m_markedSize - 1) >= 0 && m_eventListenerListM.getListenerCount () > 0)
        {
            Object aobj[] = m_eventListenerListM.getListenerList ();
            ListDataEvent listdataevent = new ListDataEvent (m_markedList, 1, 0, i);
            for (int j = 1; j < aobj.length; j += 2)
                ((ListDataListener)aobj[j]).intervalAdded (listdataevent);

        }
        if (m_strings.size () - m_markedSize > 0 && m_eventListenerListU.getListenerCount () > 0)
        {
            Object aobj1[] = m_eventListenerListU.getListenerList ();
            ListDataEvent listdataevent1 = new ListDataEvent (m_unmarkedList, 1, 0, m_strings.size () - m_markedSize - 1);
            for (int k = 1; k < aobj1.length; k += 2)
                ((ListDataListener)aobj1[k]).intervalAdded (listdataevent1);

        }
    }

    /**
     * One entry moved from row i of the unmarked list to row j of the marked list: an addition at
     * j on the marked side, then a removal at i on the unmarked side.
     */
    protected void fireMarkEvent (int i, int j)
    {
        if (m_eventListenerListM.getListenerCount () > 0)
        {
            Object aobj[] = m_eventListenerListM.getListenerList ();
            ListDataEvent listdataevent = new ListDataEvent (m_markedList, 1, j, j);
            for (int k = 1; k < aobj.length; k += 2)
                ((ListDataListener)aobj[k]).intervalAdded (listdataevent);

        }
        if (m_eventListenerListU.getListenerCount () > 0)
        {
            Object aobj1[] = m_eventListenerListU.getListenerList ();
            ListDataEvent listdataevent1 = new ListDataEvent (m_unmarkedList, 2, i, i);
            for (int l = 1; l < aobj1.length; l += 2)
                ((ListDataListener)aobj1[l]).intervalRemoved (listdataevent1);

        }
    }

    /**
     * Mirror of fireMarkEvent: an addition at row j of the unmarked list, then a removal at row i
     * of the marked list.
     */
    protected void fireUnmarkEvent (int i, int j)
    {
        if (m_eventListenerListU.getListenerCount () > 0)
        {
            Object aobj[] = m_eventListenerListU.getListenerList ();
            ListDataEvent listdataevent = new ListDataEvent (m_unmarkedList, 1, j, j);
            for (int k = 1; k < aobj.length; k += 2)
                ((ListDataListener)aobj[k]).intervalAdded (listdataevent);

        }
        if (m_eventListenerListM.getListenerCount () > 0)
        {
            Object aobj1[] = m_eventListenerListM.getListenerList ();
            ListDataEvent listdataevent1 = new ListDataEvent (m_markedList, 2, i, i);
            for (int l = 1; l < aobj1.length; l += 2)
                ((ListDataListener)aobj1[l]).intervalRemoved (listdataevent1);

        }
    }

    /**
     * Both models are cleared; the first gets row i only when i is not -1, the second always gets
     * row j, so j must be a real row.
     */
    protected void setNewSelection (ListSelectionModel listselectionmodel, int i, ListSelectionModel listselectionmodel1, int j)
    {
        listselectionmodel.clearSelection ();
        if (-1 != i)
            listselectionmodel.setSelectionInterval (i, i);
        listselectionmodel1.clearSelection ();
        listselectionmodel1.setSelectionInterval (j, j);
    }

    /**
     * Used after bulk flag changes. Type 0 is ListDataEvent.CONTENTS_CHANGED over each side's
     * current rows; an empty side gives an interval ending at -1. Selection and focus then go to
     * row 0 of the target list if it has entries, else of the source list.
     */
    protected void fireEverythingChanged ()
    {
        if (m_eventListenerListM.getListenerCount () > 0)
        {
            Object aobj[] = m_eventListenerListM.getListenerList ();
            ListDataEvent listdataevent = new ListDataEvent (m_markedList, 0, 0, m_markedSize - 1);
            for (int i = 1; i < aobj.length; i += 2)
                ((ListDataListener)aobj[i]).contentsChanged (listdataevent);

        }
        if (m_eventListenerListU.getListenerCount () > 0)
        {
            Object aobj1[] = m_eventListenerListU.getListenerList ();
            ListDataEvent listdataevent1 = new ListDataEvent (m_unmarkedList, 0, 0, m_strings.size () - m_markedSize - 1);
            for (int j = 1; j < aobj1.length; j += 2)
                ((ListDataListener)aobj1[j]).contentsChanged (listdataevent1);

        }
        if (m_changeListenerList.getListenerCount () > 0)
        {
            Object aobj2[] = m_changeListenerList.getListenerList ();
            ChangeEvent changeevent = new ChangeEvent (this);
            for (int k = 1; k < aobj2.length; k += 2)
                ((ChangeListener)aobj2[k]).stateChanged (changeevent);

        }
        m_targetList.clearSelection ();
        m_sourceList.clearSelection ();
        if (m_markedSize > 0)
        {
            m_targetList.setSelectedIndex (0);
            m_targetList.requestFocusInWindow ();
        } else
        if (m_markedSize < m_strings.size ())
        {
            m_sourceList.setSelectedIndex (0);
            m_sourceList.requestFocusInWindow ();
        }
    }

    /**
     * Only the lowest selected source row moves; with no selection getSelectedIndex returns -1,
     * which toggle ignores.
     */
    public void mark ()
    {
        toggle (m_sourceList.getSelectedIndex (), false);
    }

    /**
     * Reverse of mark, for the selected target row.
     */
    public void unmark ()
    {
        toggle (m_targetList.getSelectedIndex (), true);
    }

    /**
     * The side is told by the clicked list's model type, so models extending MarkedList still
     * count as the target. locationToIndex gives -1 on an empty list, which toggle ignores; lists
     * with other models are left alone.
     */
    public void handleDoubleClick (MouseEvent mouseevent)
    {
        Object obj = mouseevent.getSource ();
        if (obj instanceof JList)
        {
            int i = ((JList)obj).locationToIndex (mouseevent.getPoint ());
            ListModel listmodel = ((JList)obj).getModel ();
            boolean flag = listmodel instanceof MarkedList;
            if (flag || listmodel instanceof UnmarkedList)
                toggle (i, flag);
        }
    }

    /**
     * Counts entries with the wanted mark until i + 1 are seen and returns the index of the last
     * one. An out-of-range row leaves k at 0 and returns -1. Example: marks [F,T,F,T], flag true,
     * i 1: matches at 1 and 3, k ends at 4, result 3.
     */
    protected int getBasicIndex (int i, boolean flag)
    {
        int j = 0;
        int k = 0;
        if (i >= 0 && i < (flag ? m_markedSize : m_strings.size () - m_markedSize))
        {
            for (; j <= i; k++)
                if (flag == ((MarkedString)m_strings.get (k)).m_marked)
                    j++;

        }
        return k - 1;
    }

    /**
     * Appends marked strings in input order and returns their count; the loop stops once
     * m_markedSize have been found.
     */
    protected int addTargets (List list)
    {
        int i = 0;
        for (int j = 0; i < m_markedSize && j < m_strings.size (); j++)
            if (((MarkedString)m_strings.get (j)).m_marked)
            {
                list.add (((MarkedString)m_strings.get (j)).m_string);
                i++;
            }

        return m_markedSize;
    }

    /**
     * flag true moves every entry to the target side, false every entry to the source side. i
     * records whether anything changes; if the side already holds everything, no flags change and
     * no events fire.
     */
    public void allInOneList (boolean flag)
    {
        int i = 0;
        if (flag && (i = (m_markedSize < m_strings.size () ? 1 : 0)) != 0)
            m_markedSize = m_strings.size ();
        else
        if (!flag && (i = (m_markedSize > 0 ? 1 : 0)) != 0)
            m_markedSize = 0;
        if (i != 0)
        {
            for (int j = 0; j < m_strings.size (); j++)
                ((MarkedString)m_strings.get (j)).m_marked = flag;

            fireEverythingChanged ();
        }
    }

    /**
     * flag true registers on the marked side, false on the unmarked side; both models delegate
     * here.
     */
    public void addListDataListener (ListDataListener listdatalistener, boolean flag)
    {
        if (flag)
            m_eventListenerListM.add (javax.swing.event.ListDataListener.class, listdatalistener);
        else
            m_eventListenerListU.add (javax.swing.event.ListDataListener.class, listdatalistener);
    }

    public void removeListDataListener (ListDataListener listdatalistener, boolean flag)
    {
        if (flag)
            m_eventListenerListM.remove (javax.swing.event.ListDataListener.class, listdatalistener);
        else
            m_eventListenerListU.remove (javax.swing.event.ListDataListener.class, listdatalistener);
    }

    /**
     * Change listeners are told after each toggle and each bulk change, not after reset.
     */
    public void addChangeListener (ChangeListener changelistener)
    {
        m_changeListenerList.add (javax.swing.event.ChangeListener.class, changelistener);
    }

    public void removeChangeListener (ChangeListener changelistener)
    {
        m_changeListenerList.remove (javax.swing.event.ChangeListener.class, changelistener);
    }

    /**
     * Text of row i in the chosen list, or null for a row outside it.
     */
    protected Object getElementAt (int i, boolean flag)
    {
        Object obj = null;
        int j;
        if (-1 != (j = getBasicIndex (i, flag)))
            obj = ((MarkedString)m_strings.get (j)).m_string;
        return obj;
    }


    /**
     * Values for the boolean side arguments: true names the marked target list, false the unmarked
     * source list.
     */
    public static final boolean TARGET = true;
    public static final boolean SELECTION = false;
    /**
     * MarkedString wrappers in input order; both list models are views over it.
     */
    protected List m_strings;
    /**
     * Number of wrappers flagged marked; every row-to-index translation relies on it matching the
     * flags.
     */
    protected int m_markedSize;
    /**
     * Listeners of the marked model; m_eventListenerListU holds those of the unmarked model.
     */
    protected EventListenerList m_eventListenerListM;
    protected EventListenerList m_eventListenerListU;
    protected EventListenerList m_changeListenerList;
    protected MarkedList m_markedList;
    protected UnmarkedList m_unmarkedList;
    /**
     * Null until createList builds them.
     */
    protected JList m_sourceList;
    protected JList m_targetList;

    /**
     * Marked-side model with no storage of its own; size and rows come from the outer counters and
     * flags.
     */
    class MarkedList
        implements ListModel, Serializable
    {

        public int getSize ()
        {
            return m_markedSize;
        }

        public Object getElementAt (int i)
        {
            return ToggleList.this.getElementAt (i, true);
        }

        public void addListDataListener (ListDataListener listdatalistener)
        {
            ToggleList.this.addListDataListener (listdatalistener, true);
        }

        public void removeListDataListener (ListDataListener listdatalistener)
        {
            ToggleList.this.removeListDataListener (listdatalistener, true);
        }

        MarkedList()
        {
        }
    }

    class UnmarkedList
        implements ListModel, Serializable
    {

        public int getSize ()
        {
            return m_strings.size () - m_markedSize;
        }

        public Object getElementAt (int i)
        {
            return ToggleList.this.getElementAt (i, false);
        }

        public void addListDataListener (ListDataListener listdatalistener)
        {
            ToggleList.this.addListDataListener (listdatalistener, false);
        }

        public void removeListDataListener (ListDataListener listdatalistener)
        {
            ToggleList.this.removeListDataListener (listdatalistener, false);
        }

        UnmarkedList()
        {
        }
    }

    /**
     * Pairs the entry's text with its marked flag.
     */
    class MarkedString
    {

        /**
         * Compares the argument with the wrapped text, so a String with the same text is equal;
         * two wrappers with the same text are equal too, as the call ends in String.equals.
         */
        public boolean equals (Object obj)
        {
            if (obj != null && obj.equals (m_string))
                return true;
            else
                return false;
        }

        public int hashCode ()
        {
            // Uses the text's hash to match equals, falling back to identity when the text is
            // null.
            return m_string != null ? m_string.hashCode () : super.hashCode ();
        }

        protected MarkedString(String s)
        {
            m_string = s;
            m_marked = false;
        }

        protected boolean m_marked;
        protected String m_string;
    }


}
