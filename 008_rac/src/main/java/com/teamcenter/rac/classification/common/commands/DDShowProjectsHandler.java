package com.teamcenter.rac.classification.common.commands;

import org.eclipse.jface.viewers.ISelection;

public class DDShowProjectsHandler
{
    private ISelection treeSelection;

    public void setTreeSelection(ISelection iSelection)
    {
        this.treeSelection = iSelection;
    }
}
