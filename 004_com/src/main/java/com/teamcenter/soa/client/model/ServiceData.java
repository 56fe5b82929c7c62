package com.teamcenter.soa.client.model;

/**
 * What a service operation reports beside its return value: the objects it created, updated,
 * deleted or returned plainly, and the partial errors.
 */
public interface ServiceData
{
    public int sizeOfCreatedObjects();

    public int sizeOfDeletedObjects();

    public int sizeOfUpdatedObjects();

    public int sizeOfPlainObjects();

    public int sizeOfPartialErrors();

    public ModelObject getCreatedObject(int index);

    /**
     * @return the UID of the deleted object
     */
    public String getDeletedObject(int index);

    public ModelObject getUpdatedObject(int index);

    public ModelObject getPlainObject(int index);

    public ErrorStack getPartialError(int index);
}
