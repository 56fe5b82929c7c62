package com.teamcenter.schemas.core._2010_04.session;

import com.teamcenter.schemas.core._2008_03.session.FavoritesList;
import com.teamcenter.schemas.soa._2006_03.base.ServiceData;
import java.util.List;

/**
 * Stand-in for GetShortcutsResponse of the server's client library, outside code.
 */
public class GetShortcutsResponse
{
    protected FavoritesList favorites;
    protected ServiceData serviceData;
    protected List shortcuts;

    public FavoritesList getFavorites()
    {
        return favorites;
    }

    public ServiceData getServiceData()
    {
        return serviceData;
    }

    public List getShortcuts()
    {
        // Gives null here, as nothing in this stub fills the field, unlike a JAXB-generated list
        // getter, which creates an empty list.
        return shortcuts;
    }
}
