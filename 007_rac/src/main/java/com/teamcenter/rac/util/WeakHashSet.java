package com.teamcenter.rac.util;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A set that does not keep its elements alive: an element that nothing else references drops
 * out. Elements are compared with equals and hashCode.
 */
public class WeakHashSet<E> extends AbstractSet<E>
{
    private final Set<E> m_set = Collections.newSetFromMap(new WeakHashMap<E, Boolean>());

    public WeakHashSet()
    {
    }

    @Override
    public boolean add(E e)
    {
        return m_set.add(e);
    }

    @Override
    public boolean remove(Object o)
    {
        return m_set.remove(o);
    }

    @Override
    public boolean contains(Object o)
    {
        return m_set.contains(o);
    }

    @Override
    public Iterator<E> iterator()
    {
        return m_set.iterator();
    }

    @Override
    public int size()
    {
        return m_set.size();
    }

    @Override
    public void clear()
    {
        m_set.clear();
    }
}
