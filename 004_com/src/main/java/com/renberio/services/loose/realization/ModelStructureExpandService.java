/*
 * Abstract client implementing the 2015_07 and 2016_05 ModelStructureExpand interfaces.
 * expandModelStructure takes 2015_07 ModelExpandControls and expandModelStructure2 takes 2016_05
 * ModelExpandControls2. Both return the 2015_07 ModelStructureExpandResponse, so callers read the
 * results the same way. getService returns a new REST stub.
 */
package com.renberio.services.loose.realization;

import com.renberio.services.loose.realization._2015_07.ModelStructureExpand;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public abstract class ModelStructureExpandService implements com.renberio.services.loose.realization._2015_07.ModelStructureExpand, com.renberio.services.loose.realization._2016_05.ModelStructureExpand
{
    /**
     * Only the REST binding is served.
     */
    public static ModelStructureExpandService getService(Connection connection)
    {
        // The binding name is compared ignoring case; any other name throws
        // IllegalArgumentException.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new ModelStructureExpandRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract ModelStructureExpand.ModelStructureExpandResponse expandModelStructure(ModelStructureExpand.ModelExpandControls[] expandControls);

    public abstract ModelStructureExpand.ModelStructureExpandResponse expandModelStructure2(com.renberio.services.loose.realization._2016_05.ModelStructureExpand.ModelExpandControls2[] expandCtrl2);
}
