/*
 * Supplies a JFace structured viewer's rows by using its input directly as the element array.
 */
package com.teamcenter.rac.schedule.commands.assigntotask;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class FilterTableContentProvider implements IStructuredContentProvider
{

    @Override
    public Object[] getElements( Object inputElement )
    {
        // Input must be an Object[]; any other type throws ClassCastException.
        return (Object[]) inputElement;
    }

    @Override
    public void dispose()
    {
    }

    @Override
    public void inputChanged( Viewer viewer, Object oldInput, Object newInput )
    {
    }

}
