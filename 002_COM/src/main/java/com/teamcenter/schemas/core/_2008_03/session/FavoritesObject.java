/*
 * Describes one favorite entry by a client id, a display name, a parent id and a ModelObject held
 * in objectTag. The setter keeps the caller's ModelObject reference rather than a copy, so later
 * changes to that object show through getObjectTag.
 */
package com.teamcenter.schemas.core._2008_03.session;

import com.teamcenter.schemas.soa._2006_03.base.ModelObject;

public class FavoritesObject
{
    protected String clientId;
    protected String displayName;
    protected ModelObject objectTag;
    protected String parentId;

    public String getClientId()
    {
        return clientId;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public ModelObject getObjectTag()
    {
        return objectTag;
    }

    public String getParentId()
    {
        return parentId;
    }

    public void setClientId(String string)
    {
        this.clientId = string;
    }

    public void setDisplayName(String string)
    {
        this.displayName = string;
    }

    public void setObjectTag(ModelObject modelObject)
    {
        this.objectTag = modelObject;
    }

    public void setParentId(String string)
    {
        this.parentId = string;
    }
}
