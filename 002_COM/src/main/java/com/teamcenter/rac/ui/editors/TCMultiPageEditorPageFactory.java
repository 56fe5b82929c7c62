/*
 * Creates editor pages for page definitions that name this factory as their class. Eclipse passes
 * the configuration element and a data string, taken as the page id, to setInitializationData.
 * create then builds the summary, properties or viewer page for that id, using the element's name
 * attribute as the title.
 */
package com.teamcenter.rac.ui.editors;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IExecutableExtensionFactory;

/**
 * Pages factory class. This factory is provided as part of extension
 * point com.teamcenter.rac.ui.tcMetadataEditorPages.pageDefinition
 * and returns a program executable extension .
 *
 */
public class TCMultiPageEditorPageFactory implements IExecutableExtension, IExecutableExtensionFactory
{
    private IConfigurationElement m_configElement;
    private String m_id;

    public TCMultiPageEditorPageFactory()
    {
    }

    public void setInitializationData(IConfigurationElement pConfigElement, String pPropertyName, Object pData)
        throws CoreException
    {
        // Stored for create. A data argument that is not a String leaves m_id null, and create
        // then returns null.
        m_configElement = pConfigElement;
        if (pData instanceof String)
            m_id = (String)pData;
    }

    public Object create() throws CoreException
    {
        AbstractMultiPageEditorPage page = null;
        if (m_configElement != null)
        {
            String title = m_configElement.getAttribute("name");
            if (m_id != null)
            {
                if (m_id.equals("com.teamcenter.rac.ui.editors.SummaryPage"))
                    page = new SummaryFormPage(m_id, title);
                else
                if (m_id.equals("com.teamcenter.rac.ui.editors.PropertiesPage"))
                    page = new PropertiesFormPage(m_id, title);
                else
                if (m_id.equals("com.teamcenter.rac.ui.editors.ViewerPage"))
                    page = new ViewerFormPage(m_id, title);
            }
        }
        // Returns null when no configuration element was set or the id is not one of the three
        // known ids; TCMultiPageEditorService.getPages skips such results because null is not an
        // IFormPage.
        return page;
    }
}
