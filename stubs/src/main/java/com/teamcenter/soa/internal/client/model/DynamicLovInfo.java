// Stand-in for com.teamcenter.soa.internal.client.model.DynamicLovInfo, outside code: the client library's
// definition of a list of values that is loaded from the server when first used.
package com.teamcenter.soa.internal.client.model;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.LovInfo;
import com.teamcenter.soa.client.model.Type;

public class DynamicLovInfo
{
    private final String lovUid;
    private final Type lovType;
    private final Connection connection;

    public DynamicLovInfo(String lovUid, Type lovType, Connection connection)
    {
        this.lovUid = lovUid;
        this.lovType = lovType;
        this.connection = connection;
    }

    /**
     * @return the definition, loaded from the server
     */
    public LovInfo resolve()
    {
        return connection.getClientMetaModel().getLovInfo(lovUid, lovType, connection);
    }
}
