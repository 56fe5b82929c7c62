/*
 * Abstract client implementing four versions of the edit-context DataManagement interface. It
 * declares one operation from each: setEditContext from 2014_12, getReferencerEditContexts from
 * 2015_07, setChangeContext from 2016_04 and setChangeContext2 from 2016_10. Each result type
 * comes from the version that introduced its operation, except setEditContext, which returns plain
 * ServiceData. getService returns a new REST stub for the connection.
 */
package com.ralmeno.services.strong.editcontext;

import com.ralmeno.services.strong.editcontext._2014_12.DataManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.client.model.strong.Fnd0EditContext;
import com.teamcenter.soa.client.model.strong.POM_object;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;
import java.util.Map;

public abstract class DataManagementService implements com.ralmeno.services.strong.editcontext._2014_12.DataManagement, com.ralmeno.services.strong.editcontext._2015_07.DataManagement, com.ralmeno.services.strong.editcontext._2016_04.DataManagement, com.ralmeno.services.strong.editcontext._2016_10.DataManagement
{
    /**
     * Only the REST binding is served.
     */
    public static DataManagementService getService(Connection connection)
    {
        // The binding check ignores case; any binding other than REST throws
        // IllegalArgumentException.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new DataManagementRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract ServiceData setEditContext (final Fnd0EditContext context, final POM_object[] objects);

    public abstract com.ralmeno.services.strong.editcontext._2015_07.DataManagement.ReferencerEditContextsResponse getReferencerEditContexts (final com.teamcenter.soa.client.model.strong.WorkspaceObject[] inputObjects);

    /**
     * The input map is keyed by WorkspaceObject, and each key maps to an array of POM_object
     * values.
     */
    public abstract com.ralmeno.services.strong.editcontext._2016_04.DataManagement.SetChangeContextResponse setChangeContext (final java.util.Map<com.teamcenter.soa.client.model.strong.WorkspaceObject, com.teamcenter.soa.client.model.strong.POM_object[]> wsoObjectVsChangeCtx);

    /**
     * Here keys widen to ModelObject, and each key maps to one ChangeContextStructIn instead of an
     * object array.
     */
    public abstract com.ralmeno.services.strong.editcontext._2016_10.DataManagement.SetChangeContextResponse2 setChangeContext2(Map<com.teamcenter.soa.client.model.ModelObject, com.ralmeno.services.strong.editcontext._2016_10.DataManagement.ChangeContextStructIn> wsoObjectVsChangeCtx);
}
