/*
 * Extends the JFace content provider with stylesheet lookups. One method returns a UI schema for
 * an object. The others build property sources either from component contexts or from a single
 * page, with an optional list of extra descriptors. setStylesheetViewer supplies the viewer that
 * implementations can use while building pages.
 */
package com.teamcenter.rac.viewer.stylesheet.viewer;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.IUISchema;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.Page;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.UIPropertyDescriptor;

import java.util.List;

import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.ui.views.properties.IPropertySource;

public interface IStylesheetContentProvider extends IContentProvider
{

    public abstract IUISchema getUISchema(Object obj, boolean flag, AIFComponentContext acomponentcontext[]);

    public abstract IPropertySource getPropertySource(Object obj, boolean flag, AIFComponentContext acomponentcontext[]);

    public abstract IPropertySource getPropertySource(Object obj, boolean flag, Page page);

    public abstract IPropertySource getPropertySource(Object obj, boolean flag, Page page,
            List<UIPropertyDescriptor> list);

    public abstract void setStylesheetViewer(StylesheetRenderingViewer os);
 

}
