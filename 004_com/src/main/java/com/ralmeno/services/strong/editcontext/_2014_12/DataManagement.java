/*
 * Declares the 2014-12 edit-context operation that applies one edit context to an array of POM
 * objects, with its XML namespace and the names of its parameters.
 */
package com.ralmeno.services.strong.editcontext._2014_12;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Fnd0EditContext;
import com.teamcenter.soa.client.model.strong.POM_object;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace(value="http://ralmeno.com/Schemas/EditContext/2014-12/DataManagement")
public interface DataManagement
{
    /**
     * The names list follows the parameter order, context first and objects second.
     */
    @Deprecated
    @InputParam(names={"context","objects"})
    public ServiceData setEditContext(Fnd0EditContext context,POM_object[] objects);

    public class ChangeContextStructIn
    {
    }
}
