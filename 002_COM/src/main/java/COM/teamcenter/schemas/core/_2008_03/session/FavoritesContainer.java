package com.teamcenter.schemas.core._2008_03.session;

public class FavoritesContainer
{
    public String getClientId()
    {
        return null;
    }

    public String getDisplayName()
    {
        return null;
    }

    public String getId()
    {
        return null;
    }

    public String getParentId()
    {
        return null;
    }

    public String getType()
    {
        return null;
    }

    public void setClientId(String string)
    {
    }

    public void setDisplayName(String string)
    {
    }

    public void setId(String string)
    {
    }

    public void setParentId(String string)
    {
    }

    public void setType(String string)
    {
    }
}
