/*
 * Groups the results of a service call into seven lists: references to created, deleted, updated,
 * plain and child-changed objects, the full data objects, and partial error stacks. Each getter
 * creates its list empty on the first call and returns that same list afterwards. The lists are
 * therefore never null, and callers fill them by adding to what the getter returns, since no
 * setters exist.
 */
package com.teamcenter.schemas.soa._2006_03.base;

import java.util.ArrayList;
import java.util.List;

public class ServiceData
{
    protected List<RefId> childChangeObjs;
    protected List<RefId> createdObjs;
    protected List<ModelObject> dataObjects;
    protected List<RefId> deletedObjs;
    protected List<ErrorStack> partialErrors;
    protected List<RefId> plainObjs;
    protected List<RefId> updatedObjs;

    public List<RefId> getChildChangeObjs()
    {
        if (childChangeObjs == null)
            childChangeObjs = new ArrayList<>();
        return childChangeObjs;
    }

    public List<RefId> getCreatedObjs()
    {
        if (createdObjs == null)
            createdObjs = new ArrayList<>();
        return createdObjs;
    }

    public List<ModelObject> getDataObjects()
    {
        if (dataObjects == null)
            dataObjects = new ArrayList<>();
        return dataObjects;
    }

    public List<RefId> getDeletedObjs()
    {
        if (deletedObjs == null)
            deletedObjs = new ArrayList<>();
        return deletedObjs;
    }

    /**
     * Uses the same ErrorStack element type as PartialErrors.getErrors.
     */
    public List<ErrorStack> getPartialErrors()
    {
        if (partialErrors == null)
            partialErrors = new ArrayList<>();
        return partialErrors;
    }

    public List<RefId> getPlainObjs()
    {
        if (plainObjs == null)
            plainObjs = new ArrayList<>();
        return plainObjs;
    }

    public List<RefId> getUpdatedObjs()
    {
        if (updatedObjs == null)
            updatedObjs = new ArrayList<>();
        return updatedObjs;
    }
}
