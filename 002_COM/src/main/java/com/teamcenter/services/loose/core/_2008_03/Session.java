package com.teamcenter.services.loose.core._2008_03;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;

/**
 * The Session service framework provides operations for performing session management.
 */

public interface Session
{
    /**
     * outputVal has no unit or range given here. serviceData starts null and is only present once
     * a response fills it.
     */
    public static class ConnectResponse
    {
        public ServiceData serviceData;
        /**
         *
         * Connection output value.
         *
         *
         */
        public int outputVal;
    }

    /**
     * This operation is used to setup the connection to the Teamcenter Server. The output includes a
     * connection output value.
     */
    public ConnectResponse connect(String name, String password);

    /**
     *
     * Favorite container.
     *
     *
     */
    public static class FavoritesContainer
    {
        public String clientId = "";
        public String id = "";
        public String type = "";
        public String displayName = "";
        public String parentId = "";
    }

    /**
     *
     * Favorite object.
     *
     *
     */
    public static class FavoritesObject
    {
        public String clientId = "";
        /**
         * objectTag is the only field here that defaults to null rather than an empty string, so
         * check it before use.
         */
        public ModelObject objectTag = null;
        public String displayName = "";
        public String parentId = "";
    }

    /**
     *
     * Input list containing the current Favorites and the new Favorites to set.
     *
     *
     */
    public static class FavoritesInfo
    {
        /**
         * Both lists start as empty FavoritesList instances, so neither side is null on a freshly
         * built input.
         */
        public FavoritesList curFavorites = new FavoritesList();
        public FavoritesList newFavorites = new FavoritesList();
    }

    /**
     *
     * List of Favorite containers and objects.
     *
     *
     */
    public static class FavoritesList
    {
        /**
         * The arrays start empty, not null, so a new FavoritesList can be iterated without a null
         * check.
         */
        public FavoritesContainer[] containers = new FavoritesContainer[0];
        public FavoritesObject[] objects = new FavoritesObject[0];
    }

    /**
     *
     * Output list from the operation.
     *
     *
     */
    public static class FavoritesResponse
    {
        public ServiceData serviceData;
        /**
         * output starts as an empty list, while serviceData defaults to null.
         */
        public FavoritesList output = new FavoritesList();
    }

    /**
     *
     * This operation returns the Teamcenter Favorites.
     *
     *
     * @deprecated
     */
    @Deprecated
    public FavoritesResponse getFavorites() throws ServiceException;

    /**
     *
     * This operation sets the Teamcenter Favorites.
     *
     *
     * @param favoritesInput The current and new Favorites values.
     *
     */
    public ServiceData setFavorites(FavoritesInfo favoritesInput) throws ServiceException;

}
