// Stand-in for com.teamcenter.soa.internal.client.model.ServiceDataImpl, outside code: the client library's
// report of a service operation (created, updated, deleted and plain objects, partial errors).
package com.teamcenter.soa.internal.client.model;

import com.teamcenter.soa.client.model.ClientDataModel;
import com.teamcenter.soa.client.model.ErrorStack;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;

import java.util.ArrayList;
import java.util.List;

public class ServiceDataImpl implements ServiceData
{
    private final List<ModelObject> created = new ArrayList<ModelObject>();
    private final List<String> deleted = new ArrayList<String>();
    private final List<ModelObject> updated = new ArrayList<ModelObject>();
    private final List<ModelObject> plain = new ArrayList<ModelObject>();
    private final List<ErrorStack> partialErrors = new ArrayList<ErrorStack>();

    public ServiceDataImpl()
    {
    }

    /**
     * From the wire form: the objects are looked up by UID in the data model, which the response's
     * objects were loaded into before.
     */
    public ServiceDataImpl(ClientDataModel cdm, com.teamcenter.schemas.soa._2006_03.base.ServiceData wire, ErrorStack[] errors)
    {
        if (wire != null)
        {
            addAll(created, wire.getCreatedObjs(), cdm);
            addAll(updated, wire.getUpdatedObjs(), cdm);
            addAll(plain, wire.getPlainObjs(), cdm);
            for (com.teamcenter.schemas.soa._2006_03.base.RefId ref : wire.getDeletedObjs())
            {
                deleted.add(ref.getUid());
            }
        }
        if (errors != null)
        {
            for (ErrorStack e : errors)
            {
                partialErrors.add(e);
            }
        }
    }

    private static void addAll(List<ModelObject> to, List<com.teamcenter.schemas.soa._2006_03.base.RefId> refs, ClientDataModel cdm)
    {
        for (com.teamcenter.schemas.soa._2006_03.base.RefId ref : refs)
        {
            ModelObject o = cdm.getObject(ref.getUid());
            if (o != null)
            {
                to.add(o);
            }
        }
    }

    public void addCreatedObject(ModelObject object)
    {
        created.add(object);
    }

    public void addDeletedObject(String uid)
    {
        deleted.add(uid);
    }

    public void addUpdatedObject(ModelObject object)
    {
        updated.add(object);
    }

    public void addPlainObject(ModelObject object)
    {
        plain.add(object);
    }

    public void addPartialError(ErrorStack error)
    {
        partialErrors.add(error);
    }

    public int sizeOfCreatedObjects()
    {
        return created.size();
    }

    public int sizeOfDeletedObjects()
    {
        return deleted.size();
    }

    public int sizeOfUpdatedObjects()
    {
        return updated.size();
    }

    public int sizeOfPlainObjects()
    {
        return plain.size();
    }

    public int sizeOfPartialErrors()
    {
        return partialErrors.size();
    }

    public ModelObject getCreatedObject(int index)
    {
        return created.get(index);
    }

    public String getDeletedObject(int index)
    {
        return deleted.get(index);
    }

    public ModelObject getUpdatedObject(int index)
    {
        return updated.get(index);
    }

    public ModelObject getPlainObject(int index)
    {
        return plain.get(index);
    }

    public ErrorStack getPartialError(int index)
    {
        return partialErrors.get(index);
    }
}
