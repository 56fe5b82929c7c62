package com.teamcenter.rac.commands.genericsaveasrevise;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

/**
 * Copies objects on the server for the generic save-as and revise services.
 */
public interface ISaveAsReviseFacade
{
    /**
     * Saves the objects of the data model as new objects; returns the new top object.
     */
    public TCComponent saveObjects() throws TCException;

    /**
     * Revises the objects of the data model; returns the new revision.
     */
    public TCComponent reviseObjects() throws TCException;
}
