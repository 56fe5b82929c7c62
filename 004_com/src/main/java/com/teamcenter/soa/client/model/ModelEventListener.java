package com.teamcenter.soa.client.model;

/**
 * Hears of model objects that changed or were deleted: by this client's requests (local) or by
 * another client of the shared session (shared).
 */
public abstract class ModelEventListener
{
    public abstract void localObjectChange(ModelObject[] changedObjects);

    public abstract void localObjectDelete(String[] deletedUids);

    public abstract void sharedObjectChange(ModelObject[] changedObjects);

    public abstract void sharedObjectDelete(String[] deletedUids);
}
