/*
 * Content provider contract that maps an input element to a URL string.
 */
package com.teamcenter.rac.viewer.URLViewer;

import org.eclipse.jface.viewers.IContentProvider;

public interface IURLContentProvider extends IContentProvider {
    public String getURL(final Object inputElement);
}
