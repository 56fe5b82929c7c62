/*
 * Adds owner-drawn measuring and painting to the component label provider by handing each measure
 * and paint call to a ProjectLabelProviderCommonDelegate. Errors from the delegate are logged and
 * not rethrown.
 */
package com.teamcenter.rac.project.providers;

import com.teamcenter.rac.providers.TCComponentLabelProvider;
import com.teamcenter.rac.providers.delegates.IOwnerDrawLabelProviderDelegate;
import com.teamcenter.rac.smartnavigator.viewer.provider.ProjectLabelProviderCommonDelegate;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Event;

public class ProjectLabelProvider extends TCComponentLabelProvider
{
    private final String m_propName;

    public ProjectLabelProvider()
    {
        // Uses object_string as the default property name.
        this("object_string");
    }

    public ProjectLabelProvider(String propName)
    {
        m_propName = propName;
    }
    
    protected void measure(Event event, Object element)
    {
        // A new delegate is made for each call, so no state is carried from measure to paint.
        IOwnerDrawLabelProviderDelegate delegate = new ProjectLabelProviderCommonDelegate();
        if(delegate != null)
            try
            {
                delegate.measure(event, element);
            }
            catch(Throwable throwable)
            {
                Logger.getLogger(TCComponentLabelProvider.class).error(throwable.getLocalizedMessage(),
                        throwable);
            }
    }

    protected void paint(Event event, Object element)
    {
        // Paint mirrors measure: a fresh delegate, and errors are logged rather than thrown.
        IOwnerDrawLabelProviderDelegate delegate = new ProjectLabelProviderCommonDelegate();
        if(delegate != null)
            try
            {
                delegate.paint(event, element);
            }
            catch(Throwable throwable)
            {
                Logger.getLogger(TCComponentLabelProvider.class).error(throwable.getLocalizedMessage(),
                        throwable);
            }
    }
}
