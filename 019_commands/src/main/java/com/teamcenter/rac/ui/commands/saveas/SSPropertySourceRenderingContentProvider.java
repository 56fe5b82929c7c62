/*
 * Supplies the stylesheet rendering viewer with a UI schema and a property source for an input
 * that adapts to IPropertySource. getUISchema asks the rendering service for a stylesheet
 * registered for the owning type of the first property and the action given at construction. When
 * such a stylesheet exists, its XML pages are loaded and their descriptors are bound to the
 * source's TC descriptors. Otherwise a single generated page lists the source's stylesheet
 * elements. The viewer passed to setStylesheetViewer is the one handed to every page, page set and
 * descriptor created here.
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

public class SSPropertySourceRenderingContentProvider implements IStylesheetContentProvider {
    /**
     * Action passed to the rendering service when it looks up the stylesheet name.
     */
    private final short m_action;

    /**
     * Viewer set by setStylesheetViewer; it is null until then and is passed as is to the schema
     * objects.
     */
    private StylesheetRenderingViewer m_viewer;

    public SSPropertySourceRenderingContentProvider(short action) {
        this.m_action = action;
    }

    @Override
    public void dispose() {

    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

    }

    @Override
    public IUISchema getUISchema(Object input, boolean renderType, AIFComponentContext[] whereDispObjects) {

        String xmlFileName = null;

        StylesheetUISchema schema = null;

        Document document = null;

        IPropertySource iPropertySource = (IPropertySource) AdapterUtil.getAdapter(input, IPropertySource.class);

        if (iPropertySource != null) {

            IPropertyDescriptor[] iPropertyDescArr = iPropertySource.getPropertyDescriptors();

            // Null is returned when the input does not adapt, has no descriptors, or its first
            // descriptor is not a UIPropertyDescriptor. The first descriptor alone decides the
            // session and type used for the lookup.
            if (iPropertyDescArr.length > 0 && iPropertyDescArr[0] instanceof UIPropertyDescriptor) {

                StylesheetRenderingService service = (StylesheetRenderingService) OSGIUtil.getService(RACUICommandsActivator.getDefault(),
                        StylesheetRenderingService.class);

                try {
                    UIPropertyDescriptor propDesc = (UIPropertyDescriptor) iPropertyDescArr[0];
                    TCSession session = propDesc.getTcDesc().getTypeComponent().getSession();

                    String typeName = propDesc.getTcDesc().getTypeComponent().getOwningType();

                    String ssname = service.getRenderingDefinition(session.getTypeComponent(typeName), null, m_action, null);

                    service.sortByName(iPropertyDescArr);
                    // With no stylesheet name, a schema is generated from the source. Otherwise
                    // only the XML file name is resolved here, and the file is loaded below.
                    if (ssname == null || ssname.isEmpty()) {

                        schema = generateSchema(iPropertySource);
                    } else {
                        xmlFileName = service.getXMLFileName(ssname, session);

                    }
                } catch (TCException e) {
                    // A TCException is logged and falls back to the generated schema, as does any
                    // other exception except ClassCastException.
                    Logger.getLogger(SSPropertySourceRenderingContentProvider.class).error(e.getLocalizedMessage(), e);
                    schema = generateSchema(iPropertySource);
                }

                catch (ClassCastException e) {
                    // A ClassCastException returns null with no fallback, since schema has not
                    // been assigned on any path that reaches here.
                    return schema;
                } catch (Exception e) {
                    schema = generateSchema(iPropertySource);
                }

                // A null schema here means a stylesheet name was found, so the XML file is
                // loaded and its descriptors are bound to the source.
                if (schema == null) {
                    InputSource is = new InputSource(xmlFileName);
                    document = service.getXMLDocument(is, xmlFileName);

                    // Pages are read from the loaded document, and each page's descriptors are
                    // matched to the source before the page set is built.
                    List<Page> pageList = XMLStylesheetHelper.getPageList(m_viewer, document, null);

                    for (Page page : pageList) {
                        mapUIPropertyDescriptor(iPropertySource, page.getProperties());
                    }

                    PageSet pageSet = new PageSet(m_viewer, pageList);

                    schema = new StylesheetUISchema(pageSet, null);

                    return schema;

                }
            }
        }
        return schema;
    }

    @Override
    public IPropertySource getPropertySource(Object input, boolean renderType, AIFComponentContext[] whereDispObjects) {

        return (IPropertySource) AdapterUtil.getAdapter(input, IPropertySource.class);
    }

    @Override
    public IPropertySource getPropertySource(Object input, boolean renderType, Page page) {
        return (IPropertySource) AdapterUtil.getAdapter(input, IPropertySource.class);
    }

    @Override
    public IPropertySource getPropertySource(Object input, boolean renderType, Page page, List<UIPropertyDescriptor> list) {
        // This overload supplies no property source.
        return null;
    }

    @Override
    public void setStylesheetViewer(StylesheetRenderingViewer viewer) {
        this.m_viewer = viewer;
    }

    /**
     * Updates the matching {@link UIPropertyDescriptor} instances with the property descriptors of the property source.
     *
     * @param iPropertySource
     * @param uiPropertyDescs
     */
    private void mapUIPropertyDescriptor(final IPropertySource iPropertySource, List<UIPropertyDescriptor> uiPropertyDescs) {
        // Nothing is bound when the source is missing or the page has no descriptors.
        if (iPropertySource == null || uiPropertyDescs == null || uiPropertyDescs.isEmpty()) {
            return;
        }

        List<IPropertyDescriptor> iPropDescriptors = Arrays.asList(iPropertySource.getPropertyDescriptors());
        for (IPropertyDescriptor iPropDesc : iPropDescriptors) {
            for (UIPropertyDescriptor uiPropDesc : uiPropertyDescs) {
                // For each source descriptor, the first page descriptor equal to it takes the
                // source descriptor's TC descriptor and is initialized with the viewer. The source
                // descriptor is cast to UIPropertyDescriptor for this.
                if (iPropDesc.equals(uiPropDesc)) {
                    uiPropDesc.setTcDesc(((UIPropertyDescriptor) iPropDesc).getTcDesc());
                    uiPropDesc.initialize(m_viewer, null, null, null);
                    break;
                }
            }
        }
    }

    /**
     * Creates Stylesheet UISchema
     *
     * @param ipropSource
     * @return
     */

    private StylesheetUISchema generateSchema(IPropertySource ipropSource) {

        StylesheetUISchema schema = null;

        if (ipropSource != null) {

            IPropertyDescriptor[] iPropDescriptors = ipropSource.getPropertyDescriptors();

            List<XMLStylesheetElement> elements = new ArrayList<XMLStylesheetElement>();

            // Only descriptors that are stylesheet elements are kept. They go, in the source's
            // order, into one property set on a single page titled with the General message.
            for (IPropertyDescriptor iPropertyDescriptor : iPropDescriptors) {

                if (iPropertyDescriptor instanceof XMLStylesheetElement) {
                    elements.add((XMLStylesheetElement) iPropertyDescriptor);

                }
            }

            Page page = new Page();

            page.setTitle(Messages.getString("General"));

            PropertySet set = new PropertySet();

            set.setOrientation(512);

            if (elements != null) {
                for (XMLStylesheetElement xmlStyleshtElement : elements) {
                    set.addChildElement(xmlStyleshtElement);

                }
            }

            page.addChildElement(set);

            List<Page> pageList = new ArrayList<Page>();

            pageList.add(page);

            PageSet pageSet = new PageSet(m_viewer, pageList);

            schema = new StylesheetUISchema(pageSet, null);
        }
        return schema;
    }

}
