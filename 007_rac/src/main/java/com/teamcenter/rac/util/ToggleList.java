package com.teamcenter.rac.util;

import java.awt.event.MouseEvent;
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

/**
 * The ToggleList class holds the methods and data behind a pair of lists
 * (a SELECTION list and a TARGET list) between which items can be moved.
 */
public class ToggleList
{
    /**
     * this is a nice way to logically name the TRUE value for list selectors
     * (instead of just saying TRUE, people can say TARGET, which is much more
     * readable). All this is saying is that TARGET is TRUE, TARGET is a word,
     * while TRUE is a literal. Words are easier to work with then literals.
     */
    public static final boolean TARGET = true;

    /**
     * this is a nice way to logically name the FALSE value for list selectors
     * (instead of just saying FALSE, people can say SELECTION, which is much
     * more readable). All this is saying is that SELECTION is FALSE, SELECTION
     * is a word, while FALSE is a literal. Words are easier to work with then
     * literals.
     */
    public static final boolean SELECTION = false;

    /**
     * this is the size of the marked items
     */
    protected int m_markedSize;

    /**
     * this is our array of strings that we display in our two lists. there
     * really is only one array of strings, and the two lists display off of
     * this one array.
     */
    protected List m_strings;

    /**
     * this object holds the array of listeners for the data model for the TARGET
     * list.
     */
    protected EventListenerList m_eventListenerListM;

    /**
     * this object holds the array of listeners for the data model for the
     * SELECTION list.
     */
    protected EventListenerList m_eventListenerListU;

    /**
     * this object holds the array of listeners that gets updated whenever we
     * move an item from one list to another.
     */
    protected EventListenerList m_changeListenerList;

    /**
     * this holds an object (ListModel) which people use to put into a
     * JList object. It re-uses the data stored in this class instead of
     * making a separate data storage array.
     */
    protected MarkedList m_markedList;

    /**
     * this is similar to the marked list, but this maintains a list of items
     * that have not been moved to our marked list.
     */
    protected UnmarkedList m_unmarkedList;

    /**
     * our source list is the left side of our list display
     */
    protected JList m_sourceList;

    /**
     * our target list is the right side of our list display
     */
    protected JList m_targetList;

    /**
     * default constructor. It only initializes empty data structures.
     */
    public ToggleList()
    {
        // Only builds empty storage. Both JLists stay null until createList is called for each
        // mode, and toggle, mark, unmark and fireEverythingChanged all need both to exist.
        initialize();
    }

    /**
     * this is an overloaded constructor that can take in a list of strings.
     * this is the normal constructor people are going to want to use.
     * 
     * @param p_sourceData
     *            this is a list of text that the class will use to pop up the
     *            selection list. All the items in here are the baseline
     *            information. If this is null or empty no data is loaded.
     * @param p_targetData
     *            this is the list of items that get automatically moved over
     *            into the target list (without the user necessarily moving
     *            them). This is just a convenience for the user so that he only
     *            has to set the p_sourceData list and not the composite of
     *            p_sourceData and p_targetData. This can be set to null in
     *            order to accomplish this objective.
     */
    public ToggleList(List p_sourceData, List p_targetData)
    {
        this();
        // This runs after initialize, so the listener lists and models already exist. No listener
        // can be registered yet, so reset's events reach nobody here.
        reset(p_sourceData, p_targetData);
    }

    /**
     * Common initialization code called by all constructors
     */
    public void initialize()
    {
        m_eventListenerListM = new EventListenerList();
        m_eventListenerListU = new EventListenerList();
        m_changeListenerList = new EventListenerList();
        m_unmarkedList = new UnmarkedList();
        m_sourceList = null;
        m_targetList = null;
        // This is the one store behind both lists. Each entry is a MarkedString whose m_marked
        // flag says which list shows it: SELECTION shows the unmarked entries and TARGET the
        // marked ones, both in this order.
        m_strings = new Vector()
        {
            // Hack necessary to maintain my private class incorporation into
            // our vector. Basically just uses the unique interface of the
            // MarkedString class (namely overloaded equals method) to do stuff
            // (namely find proper strings within our data array)
            public synchronized int indexOf(Object elem, int index)
            {
                // Vector's own indexOf calls equals on the argument. This override calls it on the
                // stored element instead, so MarkedString.equals runs and a plain String finds the
                // entry holding it. indexOf(Object) goes through this method as well.
                if (elem == null)
                {
                    for (int i = index; i < elementCount; i++)
                    {
                        if (elementData[i] == null)
                        {
                            return i;
                        }
                    }
                }
                else
                {
                    for (int i = index; i < elementCount; i++)
                    {
                        if (elementData[i].equals(elem))
                        {
                            return i;
                        }
                    }
                }
                return -1;
            }
        };
        // Every mutator keeps this rule: m_markedSize equals the number of entries in m_strings
        // with m_marked set.
        m_markedSize = 0;

        // Called through an overridable method so a subclass can install its own model. It runs
        // inside the constructor, before any subclass field initializer.
        initializeMarkedList();

    }

    /**
     * Initialize the marked list used as the list model by the target list
     * 
     */
    protected void initializeMarkedList()
    {

        m_markedList = new MarkedList();
    }

    /**
     * protected method that replaces the data of both lists.
     * 
     * @param p_sourceData
     * @param p_targetData
     */
    protected void reset(List p_sourceData, List p_targetData)
    {
        // this should only be called if we have some data. we don't want some
        // pathological condition running some event thrashing.
        if (m_strings.size() > 0)
        {
            // The old sizes are taken before clearing because the removal events below need the
            // old list lengths.
            int unmarkedSize = m_strings.size() - m_markedSize;
            int markedSize = m_markedSize;
            m_markedSize = 0;
            m_strings.clear();
            fireEmptiedLists(unmarkedSize, markedSize);
        }
        // A null or empty p_sourceData leaves both lists empty and fires no fill events;
        // p_targetData is then ignored.
        if (null != p_sourceData && 0 < p_sourceData.size())
        {
            m_strings.clear();
            m_markedSize = 0;
            for (int j = 0; j < p_sourceData.size(); j++)
            {
                // Items are stored by their toString text, so any object in p_sourceData becomes a
                // plain string here.
                m_strings.add(new MarkedString((p_sourceData.get(j).toString())));
            }
            if (null != p_targetData && 0 < p_targetData.size())
            {
                int markedIndex;
                for (int j = 0; j < p_targetData.size(); j++)
                {
                    // Target entries are matched by text against p_sourceData, and only the first
                    // matching position is marked. Entries not found in the source are ignored
                    // here.
                    if (-1 != (markedIndex = m_strings.indexOf(p_targetData.get(j).toString())))
                    {
                        // If p_targetData names the same item twice, this guard keeps m_markedSize
                        // equal to the number of set flags.
                        if (!((MarkedString) m_strings.get(markedIndex)).m_marked)
                        {
                            ((MarkedString) m_strings.get(markedIndex)).m_marked = true;
                            m_markedSize++;
                        }
                    }
                }
            }
            // fire appropriate events.
            fireFilledLists();
        }
    }

    /**
     * This is a convenience method to return the size of all the items in a
     * JList object.
     * 
     * @return the proper size of the list. If we are of SELECTION type, then we
     *         return the difference between all items and ones in TARGET mode.
     */
    public int getSize(boolean p_targetMode)
    {
        // The SELECTION size is derived. For example, 7 items with 3 marked gives 3 for TARGET and
        // 4 for SELECTION.
        return(TARGET == p_targetMode ? m_markedSize : (m_strings.size() - m_markedSize));
    }

    /**
     * This is a method to create a list, which people can just cast to an
     * object of type JList (or if we subclass to ToggleListExtraMarked, then we
     * have extra work to do). This method is just not meant to be called more
     * then 2 times. Which makes the return type sort of dumb, but leaving it to
     * help with code flow
     * 
     * @param p_targetMode
     *            if TRUE, it will return the m_targetList JList object,
     *            otherwise it will return the m_sourceList JList object. Both
     *            of these items are null initialized and each one gets
     *            initialized the first time it is requested.
     * @return will return a JList so people don't have to cast
     */
    public JList createList(boolean p_targetMode)
    {

        // Each JList is created once. A second request for the same mode returns null, and the
        // stored list is kept.
        JList returnList = null;

        if (false == p_targetMode)
        {
            if (null == m_sourceList)
            {
                // The model reads m_strings live, so no data is copied into the JList.
                returnList = m_sourceList = new JList(m_unmarkedList);
            }
        }
        else
        {
            if (null == m_targetList)
            {
                returnList = m_targetList = new JList(m_markedList);
            }
        }
        return returnList;

    }

    /**
     * this is the method to actually handle all the logic to toggleing a set of
     * data items. You basically can only move one item at a time to/from the
     * TARGET list/SELECTION list. What makes this so complicated is that we
     * define selected/deselected by talking about current items displayed for
     * the calling element. So internally as talking about various sublists, we
     * have to translate to absolute indexes to find the important item
     */
    public void toggle(int p_index, boolean p_targetMode)
    {
        int index;

        // p_index is a row in the list named by p_targetMode and is turned into an m_strings index
        // first. Out of range values, including the -1 a JList reports when nothing is selected,
        // make this a no-op.
        if (-1 != (index = getBasicIndex(p_index, p_targetMode)))
        {
            MarkedString string = (MarkedString) m_strings.get(index);
            // Flipping the flag moves the item between lists. Leaving TARGET lowers m_markedSize
            // by one and leaving SELECTION raises it, which keeps the count in step with the
            // flags.
            string.m_marked = !string.m_marked;
            // increment our size
            m_markedSize += (TARGET == p_targetMode ? -1 : 1);

            // This must run after the flag changes because the event rows are computed from the
            // new state.
            fireToggleEvent(index);
        }
    }

    /**
     * if we decide to do another special selection, where the user double
     * clicks on an item or whatever, just call this method to get the correct
     * index so it can be selected and the screen gets updated properly. the
     * idea here is that I don't want users modifying our data structure
     * directly, so make changes, and then repaint
     * 
     * @param p_index
     *            this is the index to the item that needs to be advance to the
     *            top/bottom of a list (or whatever). This will be used as the
     *            index into deciding whether it is TARGET or SELECTION, and
     *            will give us the appropriate index after moving accordingly.
     *            If the value gets returned at -1, then the move failed.
     * @return will return a -1 if the given index was invalid. Otherwise it
     *         will return the proper index. This index will be an advance
     *         vertically of the inputted index.
     */
    protected int getAdvancedIndex(int p_index)
    {
        // Looks for the nearest other entry whose flag differs from the entry at p_index, that is,
        // one still in the list the item has just left. It searches downward first, then upward
        // from just above p_index. Returns -1 for an out of range index or when no such entry
        // exists.
        int returnIndex = p_index, iterator = 1;
        boolean found = false;
        boolean targetMode;

        // The size checks guarantee at least one entry with the wanted flag, which is what lets
        // the loop below end. Looking for marked entries needs m_markedSize above 0, and looking
        // for unmarked ones needs m_markedSize below the total.
        if (0 <= p_index && m_strings.size() > p_index && ((targetMode = !((MarkedString) m_strings.get(p_index)).m_marked) == false || 0 != m_markedSize)
                && (m_strings.size() != m_markedSize || targetMode))
        {
            int originalIndex = returnIndex;
            do
            {
                returnIndex += iterator;

                // if we reached the end of the list then search backwards
                // starting just above the original index.
                if (m_strings.size() == returnIndex)
                {
                    // The search wraps only once. Flags U,M,U,M with p_index 3 reach the end at
                    // once and then find index 2. The walk back depends on the guard above to hit
                    // a match before running below 0.
                    returnIndex = originalIndex - 1;
                    iterator = -1;
                }
                if (targetMode == ((MarkedString) m_strings.get(returnIndex)).m_marked)
                {
                    found = true;
                }
            } while (!found);
        }
        else
        {
            returnIndex = -1;
        }
        return returnIndex;
    }

    /**
     * this is just an internal method to help compute the location for our
     * specific list that we are displaying. This is called from many places and
     * without it, we wouldn't be able to get an effective subIndex. It comes in
     * handy for things like fire Events and whatnot.
     */
    protected int getSubIndex(int krapoUniqueIndex, boolean TARGETMode)
    {

        // Returns the row of an m_strings entry within a list. With TARGETMode false it counts
        // earlier entries that share the entry's flag, giving its row in the list it is in now.
        // With true it counts earlier entries with the opposite flag, giving the row it had, or
        // would take, in the other list. For example, with flags U,M,U and entry 3 just marked,
        // true gives 2 (its old SELECTION row) and false gives 1 (its new TARGET row). A -1 passes
        // through unchanged.
        int markedIndex;

        if (-1 == krapoUniqueIndex)
        {
            markedIndex = -1;
        }
        else
        {
            markedIndex = 0;
            // this is a strange way of doing it, but basically invert the
            // passed in TARGETMode value, so since we are selecting from a
            // particular list we need to look for what items are NOT that
            // particular list.
            boolean TARGETQTMode = (TARGETMode ? !((MarkedString) m_strings.get(krapoUniqueIndex)).m_marked : ((MarkedString) m_strings
                    .get(krapoUniqueIndex)).m_marked);
            int iterator = 0;
            while (iterator < krapoUniqueIndex)
            {
                if (((MarkedString) m_strings.get(iterator)).m_marked == TARGETQTMode)
                {
                    markedIndex++;
                }
                iterator++;
            }
        }
        return markedIndex;
    }

    /**
     * this method uses getSubIndex to help in the attempt to determine
     * what to highlight next. This is not supposed to be called from external
     * users, although we can't reasonably stop them. All we do is internal data
     * shuffling, fire off the proper events to signal the data changed, and
     * move the selection to the approriate items
     * 
     * @param p_index
     *            is the absolute index into the m_strings data array
     */
    protected void fireToggleEvent(int p_index)
    {
        // Both rows use the already flipped flag: targetSubIndex is the row the item left, and
        // qtSubIndex is the row it now has.
        int targetSubIndex = getSubIndex(p_index, true);
        int qtSubIndex = getSubIndex(p_index, false);

        // Marked now means the item just moved from SELECTION to TARGET.
        if (((MarkedString) m_strings.get(p_index)).m_marked)
        {
            // The events go out first so the JLists have their new row counts before the selection
            // below points into them.
            fireMarkEvent(targetSubIndex, qtSubIndex);
            // highlight the next item on the m_sourceList list and the current
            // item on the m_targetList (to help out with user feedback)
            setNewSelection(m_sourceList.getSelectionModel(), getSubIndex(getAdvancedIndex(p_index), false),
                    m_targetList.getSelectionModel(), qtSubIndex);
        }
        else
        {
            fireUnmarkEvent(targetSubIndex, qtSubIndex);
            setNewSelection(m_targetList.getSelectionModel(), getSubIndex(getAdvancedIndex(p_index), false),
                    m_sourceList.getSelectionModel(), qtSubIndex);
        }

        // When one list has been emptied, focus goes to the other, which is the only one with
        // rows.
        if (0 == m_markedSize)
        {
            m_sourceList.requestFocusInWindow();
        }
        else if (m_strings.size() == m_markedSize)
        {
            m_targetList.requestFocusInWindow();
        }
        // if we are here then we have changed data in our JList. If that is the
        // case, then we kick off the change Listener to get anyone to verify
        // integrity in our select list box.
        if (0 < m_changeListenerList.getListenerCount())
        {
            // getListenerList holds class/listener pairs, so the listeners sit at odd positions.
            // Every notification loop in this class relies on that layout.
            Object[] listeners = m_changeListenerList.getListenerList();
            ChangeEvent changeEvent = new ChangeEvent(this);

            for (int i = 1; i < listeners.length; i = i + 2)
            {
                ((ChangeListener) listeners[i]).stateChanged(changeEvent);
            }
        }
    }

    /**
     * this just fires an event saying we emptied all the lists
     */
    protected void fireEmptiedLists(int unmarkedSize, int markedSize)
    {
        // Called after m_strings is cleared, with the old lengths. A list that was already empty
        // gets no event.
        Object[] listeners;
        ListDataEvent listenerEvent;
        int i;
        // second part of if statement just says as long as something was moved
        // we need to tell people that it got moved

        if (0 < markedSize && 0 < m_eventListenerListM.getListenerCount())
        {
            listeners = m_eventListenerListM.getListenerList();
            listenerEvent = new ListDataEvent(m_markedList, ListDataEvent.INTERVAL_REMOVED, 0, markedSize - 1);

            for (i = 1; i < listeners.length; i = i + 2)
            {
                ((ListDataListener) listeners[i]).intervalRemoved(listenerEvent);
            }
        }
        // second part of if statement just says as long as something was moved
        // we need to tell people that it got moved
        if (0 < unmarkedSize && 0 < m_eventListenerListU.getListenerCount())
        {
            listeners = m_eventListenerListU.getListenerList();
            listenerEvent = new ListDataEvent(m_unmarkedList, ListDataEvent.INTERVAL_REMOVED, 0, unmarkedSize - 1);

            for (i = 1; i < listeners.length; i = i + 2)
            {
                ((ListDataListener) listeners[i]).intervalRemoved(listenerEvent);
            }
        }

    }

    /**
     * Small accessor to getSourceList.
     * 
     * @return our source list
     */
    protected JList getSourceList()
    {
        return m_sourceList;
    }

    /**
     * Small accessor to getTargetList.
     * 
     * @return our target list
     */
    protected JList getTargetList()
    {
        return m_targetList;
    }

    /**
     * this is used to fire an event, mainly to signify that we have initialized
     * lists that previously was almost "screen empty" (if that makes any sense).
     */
    protected void fireFilledLists()
    {
        // Called once the new entries and their flags are in place.
        Object[] listeners;
        ListDataEvent listenerEvent;
        int i;
        int unmarkedSize = m_strings.size() - m_markedSize - 1;

        if (0 <= unmarkedSize && 0 < m_eventListenerListU.getListenerCount())
        {
            listeners = m_eventListenerListU.getListenerList();
            listenerEvent = new ListDataEvent(m_unmarkedList, ListDataEvent.INTERVAL_ADDED, 0, unmarkedSize);

            for (i = 1; i < listeners.length; i = i + 2)
            {
                ((ListDataListener) listeners[i]).intervalAdded(listenerEvent);
            }
        }

        if (0 < m_markedSize && 0 < m_eventListenerListM.getListenerCount())
        {
            listeners = m_eventListenerListM.getListenerList();
            listenerEvent = new ListDataEvent(m_markedList, ListDataEvent.INTERVAL_ADDED, 0, m_markedSize - 1);

            for (i = 1; i < listeners.length; i = i + 2)
            {
                ((ListDataListener) listeners[i]).intervalAdded(listenerEvent);
            }
        }
    }

    /**
     * this is used to fire an event, mainly to signify that we have marked the
     * user's choice properly. I'm not going to verify that the index is correct
     * or not. I pass 2 indexes because I want to fire it 2 different
     * directions.
     * 
     * @param p_targetSubIndex
     *            this is the index the item had in the SELECTION list
     * @param p_qtSubIndex
     *            this is the index the item gets in the TARGET list.
     */
    protected void fireMarkEvent(int p_targetSubIndex, int p_qtSubIndex)
    {
        Object[] listeners;
        ListDataEvent listenerEvent;
        int i;
        // alert anyone listeing to our selection list that something is
        // changing. this uses our standard inner class to our ListModel
        // implementation.
        if (0 < m_eventListenerListM.getListenerCount())
        {
            listeners = m_eventListenerListM.getListenerList();
            listenerEvent = new ListDataEvent(m_markedList, ListDataEvent.INTERVAL_ADDED, p_qtSubIndex, p_qtSubIndex);

            for (i = 1; i < listeners.length; i = i + 2)
            {
                ((ListDataListener) listeners[i]).intervalAdded(listenerEvent);
            }
        }
        if (0 < m_eventListenerListU.getListenerCount())
        {
            listeners = m_eventListenerListU.getListenerList();
            listenerEvent = new ListDataEvent(m_unmarkedList, ListDataEvent.INTERVAL_REMOVED, p_targetSubIndex, p_targetSubIndex);

            for (i = 1; i < listeners.length; i = i + 2)
            {
                ((ListDataListener) listeners[i]).intervalRemoved(listenerEvent);
            }
        }

    }

    /**
     * this is used to fire an event, mainly to signify that we have UNmarked
     * the user's choice properly. I'm not going to verify that the index is
     * correct or not. I pass 2 indexes because I want to fire it 2 different
     * directions.
     * 
     * @param p_targetSubIndex
     *            this is the index the item had in the TARGET list
     * @param p_qtSubIndex
     *            this is the index the item gets in the SELECTION list.
     */
    protected void fireUnmarkEvent(int p_targetSubIndex, int p_qtSubIndex)
    {
        Object[] listeners;
        ListDataEvent listenerEvent;
        int i;

        // inverse of a mark sequence. Idea here is fire the event up the list
        // and hopefully our JList listeners will interpret this correctly.
        if (0 < m_eventListenerListU.getListenerCount())
        {
            listeners = m_eventListenerListU.getListenerList();
            listenerEvent = new ListDataEvent(m_unmarkedList, ListDataEvent.INTERVAL_ADDED, p_qtSubIndex, p_qtSubIndex);
            for (i = 1; i < listeners.length; i = i + 2)
            {
                ((ListDataListener) listeners[i]).intervalAdded(listenerEvent);
            }
        }
        if (0 < m_eventListenerListM.getListenerCount())
        {
            listeners = m_eventListenerListM.getListenerList();
            listenerEvent = new ListDataEvent(m_markedList, ListDataEvent.INTERVAL_REMOVED, p_targetSubIndex, p_targetSubIndex);
            for (i = 1; i < listeners.length; i = i + 2)
            {
                ((ListDataListener) listeners[i]).intervalRemoved(listenerEvent);
            }
        }

    }

    /**
     * this is just a convenience method to allow me to change the high
     * assignment in some JList objects. The idea being that one list is losing
     * a high assignment while the other list is gaining one.
     * 
     * @param p_looseListSelectionModel
     *            this is the list model that is about to loose the highlighted
     *            item.
     * @param p_looseListSelectionModelIndex
     *            this is the index that gets selected in the loosing list, or
     *            -1 for none.
     * @param p_gainingListSelectionModel
     *            this is the lucky guy that gets a start
     * @param p_gainingListSelectionModelIndex
     *            this is the index that is about to gain highlight.
     */
    protected void setNewSelection(ListSelectionModel p_looseListSelectionModel, int p_looseListSelectionModelIndex,
            ListSelectionModel p_gainingListSelectionModel, int p_gainingListSelectionModelIndex)
    {
        // clear old selection as it was nuked up. We really don't have
        // anything horrific if no valid item is found.
        p_looseListSelectionModel.clearSelection();

        // -1 means the losing list has nothing left to select, so it stays cleared.
        if (-1 != p_looseListSelectionModelIndex)
        {
            p_looseListSelectionModel.setSelectionInterval(p_looseListSelectionModelIndex, p_looseListSelectionModelIndex);
        }
        // the selection we moved to should be there since by definition we
        // should have added an element to that list. kick off
        // a selection of the index there.
        p_gainingListSelectionModel.clearSelection();
        // The gaining index is always applied; callers pass the row the item was just added at.
        p_gainingListSelectionModel.setSelectionInterval(p_gainingListSelectionModelIndex, p_gainingListSelectionModelIndex);

    }

    /**
     * If changes are made to the base list as a whole, this method makes them
     * take effect. Whatever state the current data is in when this method is
     * called is assumed to be the correct state, listeners are notified and
     * the selection is reset to the first item of a non-empty list.
     */
    protected void fireEverythingChanged()
    {
        // Meant for changes to many flags at once, where per-row events do not fit. Listeners are
        // told that every row may have changed.
        Object[] listeners;
        ListDataEvent listenerEvent;
        int i;

        // alert anyone listeing to our selection list that something is
        // changing. this uses our standard inner class to our ListModel
        // implementation.
        if (m_eventListenerListM.getListenerCount() > 0)
        {
            listeners = m_eventListenerListM.getListenerList();
            listenerEvent = new ListDataEvent(m_markedList, ListDataEvent.CONTENTS_CHANGED, 0, m_markedSize - 1);

            for (i = 1; i < listeners.length; i = i + 2)
            {
                ((ListDataListener) listeners[i]).contentsChanged(listenerEvent);
            }
        }

        if (m_eventListenerListU.getListenerCount() > 0)
        {
            listeners = m_eventListenerListU.getListenerList();
            listenerEvent = new ListDataEvent(m_unmarkedList, ListDataEvent.CONTENTS_CHANGED, 0, m_strings.size() - m_markedSize - 1);

            for (i = 1; i < listeners.length; i = i + 2)
            {
                ((ListDataListener) listeners[i]).contentsChanged(listenerEvent);
            }
        }

        if (0 < m_changeListenerList.getListenerCount())
        {
            Object[] changelisteners = m_changeListenerList.getListenerList();

            ChangeEvent changeEvent = new ChangeEvent(this);
            for (i = 1; i < changelisteners.length; i = i + 2)
            {
                ((ChangeListener) changelisteners[i]).stateChanged(changeEvent);
            }
        }

        // Both JLists must exist here. The TARGET list gets selection and focus when it has rows,
        // otherwise the SELECTION list when it has any, otherwise nothing is selected.
        m_targetList.clearSelection();
        m_sourceList.clearSelection();

        if (0 < m_markedSize)
        {
            m_targetList.setSelectedIndex(0);
            m_targetList.requestFocusInWindow();
        }
        else if (m_markedSize < m_strings.size())
        {
            m_sourceList.setSelectedIndex(0);
            m_sourceList.requestFocusInWindow();
        }
    }

    /**
     * this is a pass through to the internal toggling command. It moves the
     * item selected on the selection list to the target list
     */
    public void mark()
    {
        /*
         * Moves a single element from one list to the other. Assumes that the
         * user selected one item
         */
        toggle(m_sourceList.getSelectedIndex(), SELECTION);

    }

    /**
     * this is a pass through to the internal toggling command. It moves the
     * item selected on the target list to the selection list
     */
    public void unmark()
    {
        // getSelectedIndex gives the lead row, or -1 when nothing is selected, which toggle
        // ignores. Only one item moves per call.
        toggle(m_targetList.getSelectedIndex(), TARGET);

    }

    /**
     * implements handling a double click on one of our points. This just calls
     * toggle and makes the mousevent happen. Idea here is that the user can
     * double click items in either list and have that item moved to the
     * appropriate other list.
     */
    public void handleDoubleClick(MouseEvent p_mouseEvent)
    {

        // Either JList may be the event source. locationToIndex gives -1 for an empty list, and
        // any model that is not one of this class's two is ignored.
        Object source = p_mouseEvent.getSource();
        int index;

        if (source instanceof JList)
        {

            if (-1 != (index = ((JList) source).locationToIndex(p_mouseEvent.getPoint())))
            {

                ListModel model = ((JList) source).getModel();
                boolean TARGETMode;

                // being a tad bit too paranoid here. Look to make sure we can
                // Identify the model properly. If not then lets get out of
                // dodge.
                if (true == (TARGETMode = (model instanceof MarkedList))
                        || (model instanceof UnmarkedList))
                {

                    // TARGETMode is true only for a MarkedList model, including subclasses of it,
                    // so the row is read against the TARGET list.
                    toggle(index, TARGETMode);

                }
            }
        }
    }

    /**
     * this is useful method to turn an advanced index # into a baseline index
     * #. The reason for this is to translate a given index or a JList to what
     * our looking for as we are processing our data sets. The reason for the
     * translation is because someone using TARGETMode and passing in the number
     * 6 will probably have a different value then someone using SELECTION
     * Mode (and passing in a 6). This method is used to answer that difference.
     * 
     * @param p_subIndex
     *            This is an sub index, perhaps from a JList. The purpose of the
     *            method is to translate to a real index in our main set
     *            (without respect to mode). The input should be 0 or greater.
     *            if -1, this is an error
     * @param p_targetMode
     *            this is the mode that we are using. In target mode the
     *            declaring class will probably want to give us a smaller range
     *            then s/he would with selection mode.
     * @return the unique index which calling instances can use to work
     *         directly with our m_strings object, or -1
     */
    protected int getBasicIndex(int p_subIndex, boolean p_targetMode)
    {
        // Walks m_strings counting entries with the wanted flag until p_subIndex + 1 have been
        // seen; the last entry visited is the answer. For example, flags M,U,M,U with TARGET and
        // p_subIndex 1 stop after index 2 and return 2.
        int iterator = 0, subIndex = 0;
        // avoid calling layers of methods
        boolean targetMode = true == p_targetMode;

        // every once and a while we get called with a -1. I want to protect for
        // that so lets try not to break up the rest of the application if so.
        if (0 <= p_subIndex && p_subIndex < (targetMode ? m_markedSize : (m_strings.size() - m_markedSize)))
        {
            // The range check ensures enough matching entries exist, so the walk never runs off
            // m_strings.
            while (subIndex <= p_subIndex)
            {
                if (targetMode == ((MarkedString) m_strings.get(iterator)).m_marked)
                {
                    subIndex++;
                }
                iterator++;
            }
        }
        // else will return a -1 by virtue of iterator staying 0
        return iterator - 1;
    }

    /**
     * Basically this is how we get all the marked items out.
     * 
     * @param p_targetToAdd
     *            is upstream list object that supports list interface. All
     *            currently marked items are added to this object.
     * @return the number of selected items in object
     */
    protected int addTargets(List p_targetToAdd)
    {

        // Appends marked strings in m_strings order and stops once m_markedSize have been found.
        // Returns that count, not the new size of p_targetToAdd.
        int iterator = 0, added = 0;

        while (added < m_markedSize && iterator < m_strings.size())
        {
            if (((MarkedString) m_strings.get(iterator)).m_marked)
            {
                p_targetToAdd.add(((MarkedString) m_strings.get(iterator)).m_string);
                added++;
            }
            iterator++;
        }
        return m_markedSize;
    }

    /**
     * this is a pass through to the internal toggling command for everything to
     * be in either one list or the other. If everything in target list, then
     * just set to TRUE, if everything being set to Selection then just set to
     * FALSE.
     * 
     * @param p_targetMode
     *            the value will mark every element to be either in or out of
     *            target list. This is used for an all in/all out functionality
     *            to be implemented
     */
    public void allInOneList(boolean p_targetMode)
    {
        boolean allMarked = true == p_targetMode;

        // When every item is already in the requested list, nothing changes and no events fire.
        boolean sizeChanged = allMarked ? (m_markedSize < m_strings.size()) : (m_markedSize > 0);

        if (sizeChanged)
        {
            m_markedSize = allMarked ? m_strings.size() : 0;
        }
        if (sizeChanged)
        {
            for (int i = 0; i < m_strings.size(); i++)
            {
                ((MarkedString) m_strings.get(i)).m_marked = allMarked;
            }
            // One bulk notification replaces one event per item, and it also resets selection and
            // focus.
            fireEverythingChanged();
        }
    }

    /**
     * Registers a data listener for one of the two list models.
     * 
     * @param p_listener
     *            this is the object that wants to know about model changes and
     *            such for a JList.
     * @param p_targetMode
     *            this determines which model a given listener is going to get
     *            registered for
     */
    public void addListDataListener(ListDataListener p_listener, boolean p_targetMode)
    {
        // MarkedList and UnmarkedList register through here, so a JList built on either model ends
        // up in the matching listener set.
        if (TARGET == p_targetMode)
        {
            m_eventListenerListM.add(ListDataListener.class, p_listener);
        }
        else
        {
            m_eventListenerListU.add(ListDataListener.class, p_listener);
        }
    }

    /**
     * Removes a data listener from one of the two list models.
     * 
     * @param p_listener
     *            this is the object that wants to remove from recievable
     *            listeners bucket
     * @param p_targetMode
     *            which of the two lists the listener is removed from.
     */
    public void removeListDataListener(ListDataListener p_listener, boolean p_targetMode)
    {
        if (TARGET == p_targetMode)
        {
            m_eventListenerListM.remove(ListDataListener.class, p_listener);
        }
        else
        {
            m_eventListenerListU.remove(ListDataListener.class, p_listener);
        }
    }

    /**
     * Method necessary to get other listeners
     * 
     * @param p_listener
     *            this is the object that wants to know whenever m_strings list
     *            changes.
     */
    public void addChangeListener(ChangeListener p_listener)
    {
        m_changeListenerList.add(ChangeListener.class, p_listener);
    }

    /**
     * Method necessary to remove listeners
     * 
     * @param p_listener
     *            this is the object that wants to be pull out of the registered
     *            listeners.
     */
    public void removeChangeListener(ChangeListener p_listener)
    {
        m_changeListenerList.remove(ChangeListener.class, p_listener);
    }

    /**
     * just a convenience method in case a number of listeners needs to see the
     * same data.
     * 
     * @param p_index
     *            This is an index into the list selected by p_targetMode.
     * @param p_targetMode
     *            this is the model we are working with.
     * @return the string at that position, or null if the index is invalid.
     */
    protected Object getElementAt(int p_index, boolean p_targetMode)
    {
        Object returnObject = null;
        int index;

        // An out of range index yields null instead of throwing.
        if (-1 != (index = getBasicIndex(p_index, p_targetMode)))
        {
            // Returns the stored text, not the MarkedString.
            returnObject = ((MarkedString) m_strings.get(index)).m_string;
        }

        return returnObject;
    }

    /**
     * This is an internal class that implements list model and thus makes us
     * very easily to pump our data in a JList. This class is nice because we
     * can re-use our internal data structure while not re-pumping up our data.
     */

    class MarkedList implements ListModel
    {

        public int getSize()
        {

            // Reads the shared counter, so the size follows each toggle without a copy.
            return m_markedSize;
        }

        /**
         * This just implements the implementation necessary to comply with our
         * list behavior.
         * 
         * @param p_index
         *            This is an index to the particular item that you want to
         *            look at.
         * @return the string at that position in the marked list.
         */
        public Object getElementAt(int p_index)
        {

            return ToggleList.this.getElementAt(p_index, TARGET);
        }

        /**
         * Registers a listener for this model.
         * 
         * @param p_listener
         *            this is the object that wants to know about model changes
         *            and such for a JList.
         */
        public void addListDataListener(ListDataListener p_listener)
        {
            ToggleList.this.addListDataListener(p_listener, TARGET);
        }

        /**
         * Removes a listener from this model.
         * 
         * @param p_listener
         *            this is the object that wants to remove from recievable
         *            listeners bucket
         */
        public void removeListDataListener(ListDataListener p_listener)
        {
            ToggleList.this.removeListDataListener(p_listener, TARGET);
        }
    }

    /**
     * this is an internal list model to get the strings we don't highlight. It
     * uses the same methods a MarkedList, only instead of marking its not
     * marking.
     */
    class UnmarkedList implements ListModel
    {

        public int getSize()
        {
            // Everything not marked; for example, 10 items with 4 marked gives 6.
            return m_strings.size() - m_markedSize;
        }

        public Object getElementAt(int p_index)
        {
            return ToggleList.this.getElementAt(p_index, SELECTION);
        }

        public void addListDataListener(ListDataListener p_listener)
        {
            ToggleList.this.addListDataListener(p_listener, SELECTION);
        }

        public void removeListDataListener(ListDataListener p_listener)
        {
            ToggleList.this.removeListDataListener(p_listener, SELECTION);
        }
    }

    /**
     * class to help hold some extra fields
     */
    class MarkedString
    {
        protected boolean m_marked;
        protected String m_string;

        protected MarkedString(String p_string)
        {
            m_string = p_string;
            // New entries start in the SELECTION list.
            m_marked = false;
        }

        public boolean equals(Object obj)
        {
            // Compares against the held string, not against other MarkedStrings, so an entry
            // equals a String with the same text. The indexOf override on m_strings depends on
            // this.
            return(obj == null ? false : obj.equals(m_string));
        }

        public int hashCode()
        {
            // Uses the held string's hash so hashing stays in line with equals.
            return(null != m_string ? m_string.hashCode() : super.hashCode());
        }
    }

}
