/*
 * Deletes an object as a queued test step, first cutting it from a parent's relation when a parent
 * is given.
 */
package com.teamcenter.rac.testing.advanced.operations;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;

/**
 * Cuts an object from its parent's relation, then deletes it.
 */
public class TestOpDelete extends AbstractTestOperation
{
    private final TCComponent m_parent;
    private final TCComponent m_object;
    private final String m_relation;

    public TestOpDelete(TCComponent parent, TCComponent object, String relation)
    {
        super("Delete object");
        m_parent = parent;
        m_object = object;
        m_relation = relation;
    }

    @Override
    protected void doOperation(TCSession session) throws Exception
    {
        if (m_object == null)
            throw new AssertionError("No object given to delete");
        // With no parent, the relation is ignored and the object is deleted directly; with a
        // parent, the cut comes before the delete.
        if (m_parent != null)
            m_parent.remove(m_relation, m_object);
        m_object.delete();
    }
}
