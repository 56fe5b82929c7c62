/*
 * Creates an item as a queued test step, using an item id and a revision id that the item type
 * hands out, then keeps the item and its first revision for the test to read after the wait.
 */
package com.teamcenter.rac.testing.advanced.operations;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCSession;

/**
 * Creates an item of an item type with new item and revision ids.
 */
public class TestOpCreateItem extends AbstractTestOperation
{
    private final String m_itemType;
    private final String m_name;
    private final String m_description;
    private TCComponentItem m_item;
    private TCComponentItemRevision m_earliestRevision;

    public TestOpCreateItem(String itemType, String name, String description)
    {
        super("Create item " + name);
        m_itemType = itemType;
        m_name = name;
        m_description = description;
    }

    @Override
    protected void doOperation(TCSession session) throws Exception
    {
        TCComponentItemType type = (TCComponentItemType) session.getTypeComponent(m_itemType);
        if (type == null)
            throw new AssertionError("Unable to find item type " + m_itemType);
        // Both ids come from the type component, so the test gives only the type, the name and the
        // description.
        m_item = type.create(type.getNewID(), type.getNewRev(null), m_itemType, m_name, m_description, null);
        if (m_item == null)
            throw new AssertionError("Item " + m_name + " of type " + m_itemType + " was not created");
        // The revision list is in creation order.
        TCComponent[] revisions = m_item.getRelatedComponents("revision_list");
        // An item with no revisions leaves the earliest revision null while the step still
        // succeeds. A first element that is not an item revision throws, and the base class
        // records that as the step's failure.
        if (revisions != null && revisions.length > 0)
            m_earliestRevision = (TCComponentItemRevision) revisions[0];
    }

    public TCComponentItem getCreatedItem()
    {
        return m_item;
    }

    /**
     * The first revision of the new item.
     */
    public TCComponentItemRevision getEarliestItemRevision()
    {
        return m_earliestRevision;
    }
}
