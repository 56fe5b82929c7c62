package com.teamcenter.soa.client.model;

import com.teamcenter.soa.client.Connection;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.List;

/**
 * The types the client has loaded, by name; those not held yet are loaded from the server
 * through the connection.
 */
public interface ClientMetaModel
{
    /**
     * @return the type, loaded from the server where not held yet; null when the server has no
     *         such type
     */
    public Type getType(String name, Connection connection);

    /**
     * @return the named types that the server has, loading those not held yet
     */
    public List<Type> getTypes(List<String> names, Connection connection);

    /**
     * @return the named types that the server has, loading those not held yet
     */
    public default List<Type> getTypes(String[] names, Connection connection)
    {
        return getTypes(Arrays.asList(names), connection);
    }

    /**
     * @return true when the type is held, without asking the server
     */
    public boolean containsType(String name);

    /**
     * @return true when the server has the type
     */
    public boolean isTypeValid(String name, Connection connection);

    /**
     * @return the definition of the list of values with the UID, loaded from the server
     */
    public LovInfo getLovInfo(String lovUid, Type lovType, Connection connection);

    /**
     * Sets the format in which date values are displayed.
     */
    public void setDateDisplayFormat(DateFormat format);

    public DateFormat getDateDisplayFormat();
}
