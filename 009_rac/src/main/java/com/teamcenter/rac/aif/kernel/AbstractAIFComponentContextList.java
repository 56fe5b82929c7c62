/*
 * Base for a fixed-count list whose entries are component contexts produced by the subclass's
 * get(i); every bulk view reads indexes 0 to listCount-1 through get and drops null results. It
 * also keeps the raw context array and a lazily made iterator, and reaches the session through its
 * component manager.
 */
package com.teamcenter.rac.aif.kernel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base for lists of component contexts under a parent component.
 */
public abstract class AbstractAIFComponentContextList
{
    private final AIFComponentManager m_componentManager;
    protected final InterfaceAIFComponent parentComponent;
    private final int m_listCount;
    protected final Object contextList[];
    private AIFComponentContextListIterator m_iterator;

    protected AbstractAIFComponentContextList(AIFComponentManager manager, InterfaceAIFComponent parent, int listCount,
            Object[] items, Object[] contexts)
    {
        m_componentManager = manager;
        parentComponent = parent;
        m_listCount = listCount;
        contextList = contexts;
    }

    protected AIFComponentManager getComponentManager()
    {
        return m_componentManager;
    }

    protected AbstractAIFSession getSession()
    {
        return m_componentManager.getSession();
    }

    public int getListCount()
    {
        return m_listCount;
    }

    public abstract AIFComponentContext get(int i);

    /**
     * Both ends are inclusive and null contexts are skipped, so get(0, 4) with index 2 null
     * returns four contexts; start greater than end returns an empty array.
     */
    public AIFComponentContext[] get(int start, int end)
    {
        List<AIFComponentContext> v = new ArrayList<>();
        for (int i = start; i <= end; i++)
        {
            AIFComponentContext compContext = get(i);
            if (compContext != null)
            {
                v.add(compContext);
            }
        }
        return v.toArray(new AIFComponentContext[v.size()]);
    }

    public AIFComponentContext[] toArray()
    {
        // With listCount 0 this asks for 0 to -1, giving an empty array.
        return get(0, m_listCount - 1);
    }

    public AIFComponentContext[] toArray(int count)
    {
        return get(0, count - 1);
    }

    public AIFComponentContextListIterator getIterator()
    {
        // Created on first call; the same iterator is handed out afterwards.
        if (m_iterator == null)
        {
            m_iterator = new AIFComponentContextListIterator(this);
        }
        return m_iterator;
    }

    public InterfaceAIFComponent[] toComponentArray()
    {
        List<InterfaceAIFComponent> v = toComponentVector();
        return v.toArray(new InterfaceAIFComponent[v.size()]);
    }

    public List<InterfaceAIFComponent> toComponentVector()
    {
        AIFComponentContext[] compContext = get(0, m_listCount - 1);
        List<InterfaceAIFComponent> v = new ArrayList<>();
        for (AIFComponentContext context : compContext)
        {
            // Contexts here are non-null, since get(start, end) already dropped nulls.
            v.add(context.getComponent());
        }
        return v;
    }

    public List<AIFComponentContext> toComponentContextVector()
    {
        AIFComponentContext[] array = get(0, m_listCount - 1);
        ArrayList<AIFComponentContext> list = new ArrayList<>(array.length);
        Collections.addAll(list, array);
        return list;
    }

    public Object[] toContextArray()
    {
        // The stored array itself is returned, so writes by callers change this list's contexts.
        return contextList;
    }
}
