/*
 * Describes one favorites container by five strings: a client id, a display name, its own id, a
 * parent id and a type. Each setter stores its argument as given and each getter returns it, null
 * until set. Nothing here checks that parentId matches the id of another container.
 */
package com.teamcenter.schemas.core._2008_03.session;

public class FavoritesContainer
{
    protected String clientId;
    protected String displayName;
    protected String id;
    protected String parentId;
    protected String type;

    public String getClientId()
    {
        return clientId;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String getId()
    {
        return id;
    }

    public String getParentId()
    {
        return parentId;
    }

    public String getType()
    {
        return type;
    }

    public void setClientId(String string)
    {
        this.clientId = string;
    }

    public void setDisplayName(String string)
    {
        this.displayName = string;
    }

    public void setId(String string)
    {
        this.id = string;
    }

    public void setParentId(String string)
    {
        this.parentId = string;
    }

    public void setType(String string)
    {
        this.type = string;
    }
}
