package com.teamcenter.rac.common;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * List model whose entries stay sorted by their shown text (the text of toString(), in the order
 * of the user's locale), without duplicates: an entry equal to one already in the list is not
 * added again. Entries of any type can be held, such as license objects or strings.
 */
public class SortedListModel extends AbstractListModel
{
    private static final long serialVersionUID = 1L;

    private final List<Object> m_elements = new ArrayList<Object>();

    private final Comparator<Object> m_comparator;

    public SortedListModel()
    {
        final Collator collator = Collator.getInstance();
        m_comparator = new Comparator<Object>()
        {
            public int compare(Object first, Object second)
            {
                return collator.compare(String.valueOf(first), String.valueOf(second));
            }
        };
    }

    /**
     * @param comparator the order of the entries
     */
    public SortedListModel(Comparator<Object> comparator)
    {
        m_comparator = comparator;
    }

    @Override
    public int getSize()
    {
        return m_elements.size();
    }

    @Override
    public Object getElementAt(int index)
    {
        return m_elements.get(index);
    }

    /**
     * Adds the entry at its place in the order, unless an equal entry is in the list already.
     */
    public void addElement(Object element)
    {
        if (element == null || m_elements.contains(element))
        {
            return;
        }
        int index = Collections.binarySearch(m_elements, element, m_comparator);
        if (index < 0)
        {
            index = -index - 1;
        }
        else
        {
            // Entries shown alike but not equal: the new one goes after them.
            while (index < m_elements.size() && m_comparator.compare(m_elements.get(index), element) == 0)
            {
                index++;
            }
        }
        m_elements.add(index, element);
        fireIntervalAdded(this, index, index);
    }

    /**
     * Adds all the entries.
     */
    public void addAll(Object[] elements)
    {
        if (elements != null)
        {
            for (Object element : elements)
            {
                addElement(element);
            }
        }
    }

    public boolean contains(Object element)
    {
        return m_elements.contains(element);
    }

    /**
     * Removes the entry; false when it was not in the list.
     */
    public boolean removeElement(Object element)
    {
        int index = m_elements.indexOf(element);
        if (index < 0)
        {
            return false;
        }
        m_elements.remove(index);
        fireIntervalRemoved(this, index, index);
        return true;
    }

    public void clear()
    {
        int size = m_elements.size();
        if (size > 0)
        {
            m_elements.clear();
            fireIntervalRemoved(this, 0, size - 1);
        }
    }

    /**
     * The entries in their order.
     */
    public Object[] toArray()
    {
        return m_elements.toArray();
    }
}
