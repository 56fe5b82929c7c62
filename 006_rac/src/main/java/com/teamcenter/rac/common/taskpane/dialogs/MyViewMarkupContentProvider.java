package com.teamcenter.rac.common.taskpane.dialogs;

import com.teamcenter.rac.common.markup.MyMarkupComponent;
import com.teamcenter.rac.common.services.util.AppLauncherServiceHelper;

import java.util.Set;
import java.util.TreeSet;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * The rows of the markup table: the markups the application launcher keeps for this session, in
 * their natural order; the viewer's input only triggers the read.
 */
public class MyViewMarkupContentProvider implements IStructuredContentProvider
{
    @Override
    public Object[] getElements(Object inputElement)
    {
        Set<MyMarkupComponent> markups = AppLauncherServiceHelper.getInstance().getMarkupComponentSet();
        if (markups == null)
        {
            return new Object[0];
        }
        return new TreeSet<MyMarkupComponent>(markups).toArray();
    }
}
