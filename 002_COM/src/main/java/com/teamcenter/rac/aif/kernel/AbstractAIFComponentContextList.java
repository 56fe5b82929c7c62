/*
 * Holds a fixed array of context objects for a parent component and exposes them as
 * AIFComponentContext entries through the subclass's get(int), which every range and conversion
 * method calls. m_listCount, which subclasses can change, bounds the ranges that toArray and the
 * vector methods request. Null entries from get are dropped, so results can be shorter than the
 * count. Session access goes through the component manager given at construction.
 */
package com.teamcenter.rac.aif.kernel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbstractAIFComponentContextList
{

    private final AIFComponentManager m_componentManager;

    protected final InterfaceAIFComponent parentComponent; /* Component associated with this context list */

    /**
     * The count is tracked apart from contextList, so it need not equal the array length, and
     * setListCount changes it without touching the array.
     */
    private int m_listCount = 0; /* Number of components currently in list */
    protected final Object[] contextList;

    private AIFComponentContextListIterator m_iterator; /* Iterator for this list */

    protected AbstractAIFComponentContextList(
            final AIFComponentManager compManager,
            final InterfaceAIFComponent parentComp,
            int listCount,
            final Object[] additionalContextList,
            final Object[] currentContextList)
    {
        m_componentManager = compManager;
        parentComponent = parentComp;
        m_listCount = listCount;
        contextList = currentContextList;
    }

    protected AIFComponentManager getComponentManager()
    {
        return m_componentManager;
    }

    protected AbstractAIFSession getSession()
    {
        return m_componentManager.getSession();
    }

    protected void setListCount(int listCount)
    {
        m_listCount = listCount;
    }

    public int getListCount()
    {
        return m_listCount;
    }

    public abstract AIFComponentContext get(int index);

    /**
     * endIndex is inclusive: get(2, 4) asks for indexes 2, 3 and 4 and keeps only the non-null
     * results, returning 0 to 3 entries. If endIndex is below startIndex the loop never runs and
     * an empty array is returned.
     */
    public AIFComponentContext[] get(int startIndex, int endIndex)
    {
        final List<AIFComponentContext> v = new ArrayList<AIFComponentContext>();

        for (int i = startIndex; i <= endIndex; i++)
        {
            final AIFComponentContext con = get(i);
            if (con != null)
            {
                v.add(con); 
            }
        }
        return v.toArray(new AIFComponentContext[v.size()]);
    }

    /**
     * With a count of 0 the range is 0 to -1, which yields an empty array.
     */
    public AIFComponentContext[] toArray()
    {
        return get(0, m_listCount - 1);
    }

    public AIFComponentContext[] toArray(int length)
    {
        return get(0, length - 1);
    }

    /**
     * @return An iterator for use with this ComponentContext list, created on
     *         first use.
     */
    public AIFComponentContextListIterator getIterator()
    {
        // Created once and then shared by every caller, so all callers see the same iterator
        // position.
        if (m_iterator == null)
        {
            m_iterator = new AIFComponentContextListIterator(this);
        }

        return m_iterator;
    }

    public InterfaceAIFComponent[] toComponentArray()
    {
        final List<InterfaceAIFComponent> objs = toComponentVector();
        return objs.toArray(new InterfaceAIFComponent[objs.size()]);
    }

    public List<InterfaceAIFComponent> toComponentVector()
    {
        final AIFComponentContext[] contexts = get(0, m_listCount - 1);

        final List<InterfaceAIFComponent> objs = new ArrayList<InterfaceAIFComponent>();

        for (final AIFComponentContext context : contexts)
        {
            // contexts holds no null, since get(int, int) filters nulls out before getComponent is
            // called.
            objs.add(context.getComponent());
        }

        return objs;
    }

    /**
     * Produces a list of the contexts in this list
     * 
     * @return List
     */
    public List<AIFComponentContext> toComponentContextVector()
    {
        final AIFComponentContext[] contexts = get(0, m_listCount - 1);
        final List<AIFComponentContext> objs = new ArrayList<AIFComponentContext>(contexts.length);
        Collections.addAll(objs, contexts);
        return objs;
    }

    public Object[] toContextArray()
    {
        // Returns the array field itself, not a copy, and its length may differ from getListCount.
        return contextList;
    }
}
