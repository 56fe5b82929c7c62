/*
 * Resolves a displayable URL for a form. Only a form of type "Web Link" gives a value, which it
 * reads from its "url" form property. Any other input, a missing property or a TCException gives
 * an empty string instead. The empty dispose and inputChanged mean the provider holds no state
 * between calls.
 */
package com.teamcenter.rac.viewer.URLViewer;

import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.util.AdapterUtil;

import org.eclipse.jface.viewers.Viewer;

public class URLRenderingContentProvider implements IURLContentProvider
{

    public URLRenderingContentProvider()
    {
    }

    @Override
    public void dispose()
    {
    }

    @Override
    public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput)
    {
    }

	@Override
    public String getURL(final Object inputElement)
    {
        // The empty string is the result for every case that is not a Web Link form with a url
        // property, so callers never get null from this path.
        String url = "";
        if ((inputElement != null) && (inputElement instanceof TCComponentForm))
        {
            final TCComponentForm form = AdapterUtil.getAdapter(inputElement, TCComponentForm.class);
            try
            {
                // isTypeOf and getFormTCProperty can throw TCException; the catch below turns that
                // into an empty URL.
                if (form != null && form.isTypeOf("Web Link"))
                {
                    final TCProperty url_prop = form.getFormTCProperty("url");
                    if (url_prop != null)
                    {
                        url = url_prop.getStringValue();
                    }
                }
            }
            catch (final TCException e)
            {
            	url = "";
            }
        }
        return url;
    }
}
