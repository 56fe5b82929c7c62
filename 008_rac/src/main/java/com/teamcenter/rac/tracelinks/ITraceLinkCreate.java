package com.teamcenter.rac.tracelinks;

import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.services.rac.core._2008_06.DataManagement.CreateIn;

import java.util.List;
import java.util.Map;

/**
 * The trace links to create between sources and targets: the create inputs collected for them,
 * the link type definition and the link's own property values.
 */
public interface ITraceLinkCreate
{
    CreateIn[] getCreateInput();

    IBOCreateDefinition getDefinition();

    Map<String, String> getRelationPropertyMap();

    boolean isRelationWithVisibleAttributes();

    void addToCreateInputList(TCComponent[] sources, TCComponent[] targets, ITraceLinkCreationNode node);

    void addToNodeList(ITraceLinkCreationNode node);

    String getDefaultLinkType();

    List<ITraceLinkCreationNode> getNodeList();

    boolean isEndWithSubtype();

    void removeFromNodeList(ITraceLinkCreationNode node);
}
