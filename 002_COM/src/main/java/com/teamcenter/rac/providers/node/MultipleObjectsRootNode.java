package com.teamcenter.rac.providers.node;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Input of a viewer that shows a list of objects at its top level; objects may be taken out of
 * the list.
 */
public class MultipleObjectsRootNode implements IRootNode
{
    private final List<Object> m_elements;

    public MultipleObjectsRootNode(Object[] elements)
    {
        m_elements = elements == null ? new ArrayList<Object>() : new ArrayList<Object>(Arrays.asList(elements));
    }

    @Override
    public Object[] getElements()
    {
        synchronized (m_elements)
        {
            return m_elements.toArray();
        }
    }

    public void remove(List<Object> objects)
    {
        synchronized (m_elements)
        {
            m_elements.removeAll(objects);
        }
    }

    @Override
    public Object getAdapter(Class adapter)
    {
        return null;
    }
}
