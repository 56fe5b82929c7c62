package com.teamcenter.rac.commands.newdataset.providers;

import java.util.Collection;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * The rows of the dataset tables: one for each DatasetInfoContainer of the list the viewer is
 * given as input.
 */
public class MultipleDatasetContentProvider implements IStructuredContentProvider
{
    @Override
    public Object[] getElements(Object inputElement)
    {
        if (inputElement instanceof Collection)
        {
            return ((Collection<?>) inputElement).toArray();
        }
        if (inputElement instanceof Object[])
        {
            return (Object[]) inputElement;
        }
        return new Object[0];
    }
}
