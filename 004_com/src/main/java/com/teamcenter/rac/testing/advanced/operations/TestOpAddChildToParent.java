/*
 * Relates a child to a parent under a named relation as one queued test step; a missing parent or
 * child fails the step with an assertion error that the base class keeps for the test thread.
 */
package com.teamcenter.rac.testing.advanced.operations;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;

/**
 * Relates a child to a parent under a relation (or a folder's "contents").
 */
public class TestOpAddChildToParent extends AbstractTestOperation
{
    private final TCComponent m_parent;
    private final TCComponent m_child;
    private final String m_relation;

    public TestOpAddChildToParent(TCComponent parent, TCComponent child, String relation)
    {
        super("Add child to parent");
        m_parent = parent;
        m_child = child;
        m_relation = relation;
    }

    @Override
    protected void doOperation(TCSession session) throws Exception
    {
        // Only the parent and child are checked; the relation name is passed on as given.
        if (m_parent == null || m_child == null)
            throw new AssertionError("Parent and child must be given to add under " + m_relation);
        m_parent.add(m_relation, m_child);
    }
}
