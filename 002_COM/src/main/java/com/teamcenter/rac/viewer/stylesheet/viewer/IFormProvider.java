/*
 * Declares one callback that draws a stylesheet page for an object into a composite, given a form
 * toolkit and view-model properties.
 */
package com.teamcenter.rac.viewer.stylesheet.viewer;

import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.Page;

import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public interface IFormProvider
{

    public abstract void renderPage(FormToolkit formtoolkit, Composite composite, final Object obj, Page page, Map<String, String> viewModelProps);
}
