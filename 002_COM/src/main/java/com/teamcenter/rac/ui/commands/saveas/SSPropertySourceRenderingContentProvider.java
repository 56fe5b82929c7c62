/*
 * Supplies the stylesheet schema used to render a property source. getUISchema adapts the input to
 * an IPropertySource. If the first descriptor is a UIPropertyDescriptor, it asks the rendering
 * service for a definition registered for the owning type and this provider's action. With no
 * definition, or when the lookup fails, it builds a single "General" page listing the source's XML
 * stylesheet descriptors. Otherwise it parses the named stylesheet XML and copies the TC
 * descriptors into the matching page properties. setStylesheetViewer should be called before
 * getUISchema, since the viewer is passed into the pages and page sets built here.
 */
package com.teamcenter.rac.ui.commands.saveas;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ui.commands.Messages;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.viewer.stylesheet.StylesheetRenderingService;
import com.teamcenter.rac.viewer.stylesheet.viewer.IStylesheetContentProvider;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;
import com.teamcenter.rac.viewer.stylesheet.viewer.XMLStylesheetHelper;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.IUISchema;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.Page;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.PageSet;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.PropertySet;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.StylesheetUISchema;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.UIPropertyDescriptor;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.XMLStylesheetElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class SSPropertySourceRenderingContentProvider implements IStylesheetContentProvider
{
    private StylesheetRenderingViewer m_viewer;
    /**
     * The action code is passed to getRenderingDefinition as a Short to select a definition
     * specific to this action.
     */
    private final short m_action;

    public SSPropertySourceRenderingContentProvider(short action)
    {
        m_action = action;
    }

    public IUISchema getUISchema(Object input, boolean romMode, AIFComponentContext[] contexts)
    {

        StylesheetUISchema schema = null;

        // Input that does not adapt to IPropertySource produces a null schema.
        IPropertySource propertySource = AdapterUtil.getAdapter(input, IPropertySource.class);
        if (propertySource != null)
        {
            IPropertyDescriptor[] props = propertySource.getPropertyDescriptors();
            // Only a source whose first descriptor is a UIPropertyDescriptor gets a schema; an
            // empty descriptor array or any other first type returns null.
            if (props.length > 0 && props[0] instanceof UIPropertyDescriptor)
            {

                String schemaName = null;
                StylesheetRenderingService styleSheetService = OSGIUtil.getService(RACUICommandsActivator.getDefault(),
                        StylesheetRenderingService.class);
                try
                {
                    UIPropertyDescriptor uiDesc = (UIPropertyDescriptor) props[0];
                    // The session and the owning type both come from the first descriptor's TC
                    // descriptor, so that descriptor decides which definition is looked up.
                    TCSession session = uiDesc.getTcDesc().getTypeComponent().getSession();
                    String xmlFileName = styleSheetService.getRenderingDefinition(session.getTypeComponent(uiDesc.getTcDesc().getTypeComponent().getOwningType()),
                            null, Short.valueOf(this.m_action), null);
                    styleSheetService.sortByName(props);
                    // A null or empty definition name means no stylesheet is registered, so a
                    // generic schema is built from the descriptors.
                    if (xmlFileName == null || xmlFileName.isEmpty())
                    {
                        schema = generateSchema(propertySource);
                    }
                    //If a stylesheet has been associated then get the XML File name
                    else
                    {
                        schemaName = styleSheetService.getXMLFileName(xmlFileName, session);
                    }
                }
                catch (TCException e)
                {
                    // A TCException is logged, then the generic schema is used instead of the
                    // stylesheet.
                    Logger.getLogger(SSPropertySourceRenderingContentProvider.class).error(e.getLocalizedMessage(), e);
                    schema = generateSchema(propertySource);
                }
                catch (ClassCastException e)
                {
                    // A ClassCastException ends the lookup with no schema at all.
                    return null;
                }
                catch (Exception e)
                {
                    // Any other exception falls back to the generic schema without logging.
                    schema = generateSchema(propertySource);
                }
                // Schema is still null here only on the path where a stylesheet file name was
                // resolved, because generateSchema never returns null for a non-null source.
                if (schema == null)
                {
                    //populate the schema object with the information from the selected stylesheet's pages and then return the same.
                    Document layoutDoc = styleSheetService.getXMLDocument(new InputSource(schemaName), schemaName);
                    // Pages are built against m_viewer, so it must be set by this point.
                    List pageList = XMLStylesheetHelper.getPageList(m_viewer, layoutDoc, null);

                    for (Page page : (List<Page>) pageList)
                    {
                        // Each page's properties receive the TC descriptor from the matching
                        // source descriptor, so the stylesheet's fields bind to this source.
                        mapUIPropertyDescriptor(propertySource, page.getProperties());
                    }
                    PageSet pageSet = new PageSet(m_viewer, pageList);

                    return new StylesheetUISchema(pageSet, null);
                }
            }
        }
        return schema;
    }

    public void setStylesheetViewer(StylesheetRenderingViewer viewer)
    {
        m_viewer = viewer;
    }

    /**
     * For each source descriptor, only the first equal page property receives its TC descriptor
     * and is initialised with the viewer; page properties that match no source descriptor are left
     * as they are.
     */
    private void mapUIPropertyDescriptor(IPropertySource source, List<UIPropertyDescriptor> properties)
    {

        if ((source != null) && (properties != null) && !properties.isEmpty())
        {
            for (IPropertyDescriptor descriptor : Arrays.asList(source.getPropertyDescriptors()))
            {
                for (UIPropertyDescriptor uiPropertyDescriptor : properties)
                {
                    if (descriptor.equals(uiPropertyDescriptor))
                    {
                        uiPropertyDescriptor.setTcDesc(((UIPropertyDescriptor) descriptor).getTcDesc());
                        uiPropertyDescriptor.initialize(m_viewer, null, null, null);
                        break;
                    }
                }
            }
        }
    }

    public void dispose()
    {
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
    }

    /**
     * Both overloads ignore their extra arguments and just adapt the object.
     */
    public IPropertySource getPropertySource(Object object, boolean isCreateMode, AIFComponentContext[] aifcomponentcontexts)
    {
        return AdapterUtil.getAdapter(object, IPropertySource.class);
    }

    public IPropertySource getPropertySource(Object object, boolean flag1, Page page)
    {
        return AdapterUtil.getAdapter(object, IPropertySource.class);
    }

    /**
     * Builds one page titled "General" holding one property set; descriptors that are not
     * XMLStylesheetElement instances are left out, and the rest keep the source's order.
     */
    private StylesheetUISchema generateSchema(IPropertySource propertySource)
    {
        StylesheetUISchema schema = null;
        if (propertySource != null)
        {
            IPropertyDescriptor[] properties = propertySource.getPropertyDescriptors();
            List<XMLStylesheetElement> xmlDesc = new ArrayList<XMLStylesheetElement>();
            for (IPropertyDescriptor iPropertyDescriptor : properties)
            {
                if (iPropertyDescriptor instanceof XMLStylesheetElement)
                {
                    xmlDesc.add((XMLStylesheetElement) iPropertyDescriptor);
                }
            }

            Page aPage = new Page();
            aPage.setTitle(Messages.getString("General"));

            PropertySet props = new PropertySet();
            props.setOrientation(512);

            if (xmlDesc != null)
            {
                for (XMLStylesheetElement xmlStylesheetElement : xmlDesc)
                {
                    props.addChildElement(xmlStylesheetElement);
                }
            }
            aPage.addChildElement(props);

            List aPageList = new ArrayList();
            aPageList.add(aPage);
            PageSet pageSet = new PageSet(m_viewer, aPageList);

            return new StylesheetUISchema(pageSet, null);
        }
        return schema;
    }

    /**
     * This overload always returns null.
     */
    public IPropertySource getPropertySource(Object arg0, boolean arg1, Page arg2, List<UIPropertyDescriptor> arg3)
    {
        return null;
    }

}
