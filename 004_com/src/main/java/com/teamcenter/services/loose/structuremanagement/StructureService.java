/*
 * Abstract entry point for structure operations: getService picks the implementation from the
 * connection's binding name, and callers then use the two abstract operations without knowing the
 * transport.
 */
package com.teamcenter.services.loose.structuremanagement;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.structuremanagement._2012_09.Structure;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.Sender;

public abstract class StructureService
{
    public static StructureService getService(Connection connection)
    {
        // The match ignores case, so "rest" or "Rest" also selects the REST stub, and a fresh stub
        // is built on every call.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new StructureRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract Structure.AddResponse add(Structure.AddParam[] addParams);

    public abstract void setClosureRuleVariablesAndValues(ModelObject modelObject, String string, com.teamcenter.services.loose.structuremanagement._2011_06.Structure.ClosureRuleVariableInfo[] closureRuleVariableInfos);
}
