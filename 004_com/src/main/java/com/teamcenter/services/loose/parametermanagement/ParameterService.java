/*
 * Abstract entry point that joins the 2009-10 and 2012-02 parameter interfaces. getService checks
 * the connection's binding and returns a REST stub. Through that stub, callers read and set bit
 * definition and bit value properties, fetch memory layout or block information, and set table SED
 * properties.
 */
package com.teamcenter.services.loose.parametermanagement;

import com.teamcenter.services.loose.parametermanagement._2009_10.Parameter;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public abstract class ParameterService implements com.teamcenter.services.loose.parametermanagement._2009_10.Parameter, com.teamcenter.services.loose.parametermanagement._2012_02.Parameter
{
    /**
     * Only the REST binding is served.
     */
    public static ParameterService getService(Connection connection)
    {
        // The binding name is matched ignoring case. Any other binding, for example "SOAP", raises
        // IllegalArgumentException with that name in the message, and a null binding fails on this
        // call with NullPointerException.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new ParameterRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract Parameter.GetBitDefinitionPropertiesResponse getBitDefinitionProperties( ModelObject[] objects);

    public abstract Parameter.GetBitValuePropertiesResponse getBitValueProperties( ModelObject[] objs);

    public abstract ServiceData setBitDefinitionProperties( Parameter.BitDefinitionInfo[] infos);

    public abstract ServiceData setBitValueProperties( Parameter.BitValueInfo[] infos);

    /**
     * Written with fully qualified 2012-02 types because the imported Parameter name refers to the
     * 2009-10 interface.
     */
    public abstract com.teamcenter.services.loose.parametermanagement._2012_02.Parameter.GetMemoryInfoResponse getMemoryLayoutOrBlockInfo( ModelObject selectedObject, com.teamcenter.services.loose.parametermanagement._2012_02.Parameter.MemLayoutOrBlockInfo[] memLayoutOrBlock, boolean addConstantAddrFlag, boolean cleanDefaultsFlag);

    public abstract ServiceData setTableSEDProperties(com.teamcenter.services.loose.parametermanagement._2012_02.Parameter.TableSEDInfo[] sedInfos);
}
