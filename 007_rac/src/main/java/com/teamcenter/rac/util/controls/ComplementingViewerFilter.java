/*
 * Inverts another ViewerFilter, keeping exactly the elements the wrapped filter rejects and
 * dropping those it accepts.
 */
package com.teamcenter.rac.util.controls;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class ComplementingViewerFilter extends ViewerFilter
{
    private ViewerFilter m_viewerFilter;
    
    public ComplementingViewerFilter( ViewerFilter viewerFilter )
    {
        m_viewerFilter = viewerFilter;
    }
    
    public boolean select( Viewer viewer, Object parentElement, Object element )
    {
        boolean result = m_viewerFilter.select( viewer, parentElement, element );
        return !result;
    }
}
