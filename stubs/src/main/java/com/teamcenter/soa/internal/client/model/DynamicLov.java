// Stand-in for com.teamcenter.soa.internal.client.model.DynamicLov, outside code: the client library's
// list of values attached to a property that is loaded from the server when first used.
package com.teamcenter.soa.internal.client.model;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.Lov;
import com.teamcenter.soa.client.model.LovInfo;
import com.teamcenter.soa.client.model.Type;

import java.util.List;

public class DynamicLov implements Lov
{
    private final String lovUid;
    private LovInfo lovInfo;
    private final int specifier;
    private final List<String> dependantProperties;
    private final List<Style> styles;
    private final String typeName;
    private final String propertyName;
    private final Connection connection;

    public DynamicLov(String lovUid, LovInfo lovInfo, int specifier, List<String> dependantProperties, List<Style> styles, String typeName,
            String propertyName, Connection connection)
    {
        this.lovUid = lovUid;
        this.lovInfo = lovInfo;
        this.specifier = specifier;
        this.dependantProperties = dependantProperties;
        this.styles = styles;
        this.typeName = typeName;
        this.propertyName = propertyName;
        this.connection = connection;
    }

    /**
     * @return this list of values with its definition loaded
     */
    public Lov resolve()
    {
        getLovInfo();
        return this;
    }

    public Style getStyle()
    {
        return styles == null || styles.isEmpty() ? Style.Standard : styles.get(0);
    }

    public List<String> getDependantProperties()
    {
        return dependantProperties;
    }

    public List<Style> getDependantPropertyStyles()
    {
        return styles;
    }

    public String getBindId()
    {
        return typeName + "." + propertyName;
    }

    public int getMaxBindCount()
    {
        return dependantProperties == null ? 0 : dependantProperties.size();
    }

    public int getSpecifier()
    {
        return specifier;
    }

    public String getUid()
    {
        return lovUid;
    }

    /**
     * @return the definition, loaded from the server at the first call
     */
    public synchronized LovInfo getLovInfo()
    {
        if (lovInfo == null && connection != null)
        {
            Type type = connection.getClientMetaModel().getType(typeName, connection);
            lovInfo = connection.getClientMetaModel().getLovInfo(lovUid, type, connection);
        }
        return lovInfo;
    }
}
