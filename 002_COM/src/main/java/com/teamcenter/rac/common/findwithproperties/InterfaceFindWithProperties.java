package com.teamcenter.rac.common.findwithproperties;

import com.teamcenter.rac.aif.common.AIFIdentifier;
import com.teamcenter.rac.aif.common.FindingList;
import com.teamcenter.rac.treetable.TreeTableNode;

/**
 * A table or tree table that can be searched by property values: the properties it can be
 * searched on, the objects to search, its root, and the objects found (to show them as found).
 */
public interface InterfaceFindWithProperties
{
    AIFIdentifier[] getSearchableProperties();

    FindingList getSearchableComponents();

    TreeTableNode getRootNode();

    void setSearchedComponents(Object[] components);
}
