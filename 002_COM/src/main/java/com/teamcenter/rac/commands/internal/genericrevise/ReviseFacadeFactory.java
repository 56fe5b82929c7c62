package com.teamcenter.rac.commands.internal.genericrevise;

import com.teamcenter.rac.commands.genericsaveasrevise.ISaveAsReviseFacade;
import com.teamcenter.rac.commands.genericsaveasrevise.SaveAsReviseDataModel;

/**
 * Gives the facade that revises the model's component with its deep copy tree. Revise has one
 * facade, the generic one.
 */
public class ReviseFacadeFactory
{
    private static final ReviseFacadeFactory reviseFacadeFactory = new ReviseFacadeFactory();

    private ReviseFacadeFactory()
    {
    }

    public static ReviseFacadeFactory getInstance()
    {
        return reviseFacadeFactory;
    }

    /**
     * The model must already hold its component and contexts.
     */
    public ISaveAsReviseFacade getReviseFacade(SaveAsReviseDataModel reviseDataModel)
    {
        return new ReviseFacade(reviseDataModel);
    }
}
