package com.teamcenter.rac.providers.node;

import com.teamcenter.rac.kernel.TCComponent;

/**
 * Input of a tree viewer that shows one component (such as a folder) as its top level node, with
 * its children below it; no component gives an empty tree.
 */
public class ComponentRootNode implements IRootNode
{
    private final TCComponent m_component;

    public ComponentRootNode(TCComponent component)
    {
        m_component = component;
    }

    public TCComponent getComponent()
    {
        return m_component;
    }

    @Override
    public Object[] getElements()
    {
        return m_component == null ? new Object[0] : new Object[] { m_component };
    }

    @Override
    public Object getAdapter(Class adapter)
    {
        return null;
    }
}
