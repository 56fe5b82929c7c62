package com.teamcenter.rac.pse.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * A list model holding a list of entries (revision rule entries ...). Subclasses decide how an
 * entry is shown by overriding {@link #getElementAt(int)}; {@link #getEntryAt(int)} gives the entry
 * itself.
 */
public class EntryListModel extends AbstractListModel<Object>
{
    private static final long serialVersionUID = 1L;

    private final List<Object> m_entries = new ArrayList<>();

    /** Replaces all entries (a null collection empties the list). */
    public void setEntries(Collection<?> entries)
    {
        int oldSize = m_entries.size();
        m_entries.clear();
        if (oldSize > 0)
            fireIntervalRemoved(this, 0, oldSize - 1);
        if (entries != null)
            m_entries.addAll(entries);
        if (!m_entries.isEmpty())
            fireIntervalAdded(this, 0, m_entries.size() - 1);
    }

    public void addEntry(Object entry)
    {
        m_entries.add(entry);
        fireIntervalAdded(this, m_entries.size() - 1, m_entries.size() - 1);
    }

    public void removeAllEntries()
    {
        int oldSize = m_entries.size();
        m_entries.clear();
        if (oldSize > 0)
            fireIntervalRemoved(this, 0, oldSize - 1);
    }

    public Object getEntryAt(int index)
    {
        return m_entries.get(index);
    }

    /** The index of the entry (by equals), -1 when it is not in the list. */
    public int indexOf(Object entry)
    {
        return m_entries.indexOf(entry);
    }

    public List<Object> getEntries()
    {
        return new ArrayList<>(m_entries);
    }

    @Override
    public int getSize()
    {
        return m_entries.size();
    }

    /** The entry itself; subclasses give its display text. */
    @Override
    public Object getElementAt(int index)
    {
        return m_entries.get(index);
    }
}
