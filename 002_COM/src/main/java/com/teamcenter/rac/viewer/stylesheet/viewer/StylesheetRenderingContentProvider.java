/*
 * Supplies the stylesheet viewer with UI schemas and property sources for components. getUISchema
 * fetches XRT stylesheet text from the OSGi StylesheetRenderingService, parses it, and builds a
 * page set, plus a summary header in the isFooderFor case. The property-source methods wrap a
 * component with a name-sorted array of UIPropertyDescriptors. Those descriptors are chosen by
 * matching the properties named on stylesheet pages against the component's own property
 * descriptors, and an inline summary layout serves as a fallback. The viewer given to
 * setStylesheetViewer is passed to every page-parsing call. The stylesheet type in m_ssType is
 * fixed by the first getUISchema call unless setSSType changes it.
 */
package com.teamcenter.rac.viewer.stylesheet.viewer;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.stylesheet.StylesheetRenderingService;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.IUISchema;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.Page;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.PageSet;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.StylesheetUISchema;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.SummaryHeader;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.UIPropertyDescriptor;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class StylesheetRenderingContentProvider implements IStylesheetContentProvider {

    private static final Logger logger = Logger.getLogger(StylesheetRenderingContentProvider.class);
    /**
     * Handed to XMLStylesheetHelper whenever pages or summary headers are built; it stays null
     * until setStylesheetViewer is called.
     */
    private StylesheetRenderingViewer    viewer;
	/**
	 * Stylesheet type sent to the service: 0 for a plain object, 1 for a form, 2 when isFooderFor
	 * is set; -1 means no type has been chosen yet.
	 */
	private short                        m_ssType = -1;

    @Override
	public void dispose() { }

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) { }

	@Override
	public void setStylesheetViewer(StylesheetRenderingViewer viewer) {
		this.viewer = viewer;
	}
	
	@Override
	public IUISchema getUISchema(Object obj, boolean isFooderFor, AIFComponentContext[] context) {
		
		StylesheetRenderingService service = OSGIUtil.getService(
				Activator.getDefault(),
				StylesheetRenderingService.class);
		
        IUISchema         retSchema = null;
        Object            context2 = null;
        TCComponent       tcComponent = AdapterUtil.getAdapter(obj, TCComponent.class);

        // Objects that do not adapt to a component get an empty schema with no page set and no
        // header.
        if (tcComponent == null) {
            return new StylesheetUISchema(null, null);
        }

		// The type is chosen only while m_ssType is negative, and later calls reuse it even for
		// another object or flag. Example: a first call for a form with isFooderFor false stores
		// 1, and a later call with isFooderFor true still fetches type 1.
		if (m_ssType < 0) {
			boolean isForm = (tcComponent instanceof TCComponentForm);
			int  ssType = isFooderFor ? 2 : (isForm ? 1 : 0);
			m_ssType = (short) ssType;
		}

        // Retrieve XRT style sheet text for TC Object
        String styleSheetXRT = service.getStyleSheetXRT(tcComponent, null, m_ssType);

        // Get the page list from the styleSheet
        StringReader sr = new StringReader(styleSheetXRT);
		// The XRT text is parsed from memory with no file name, and the resulting document feeds
		// both the page list and, for isFooderFor, the summary header.
		Document doc = service.getXMLDocument(new InputSource(sr), null);
        List<com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.Page> pageList = XMLStylesheetHelper.getPageList(viewer, doc, tcComponent, isFooderFor);
        PageSet            pset = new PageSet(viewer, pageList);
        SummaryHeader      header = null;

        if (isFooderFor) {
            header = XMLStylesheetHelper.getSummaryHeader(viewer, doc, tcComponent);
        }

        retSchema =  new StylesheetUISchema(pset, header);

        // Create the UISchema from the information parsed
        return retSchema;
	}

	@Override
	public IPropertySource getPropertySource(Object obj, boolean isFooderFor, AIFComponentContext[] context) {
        // Non-component objects get no property source; for components, context is passed on to
        // the service's stylesheet and rendering-type lookups.
        if (obj instanceof TCComponent) {
            return new StylesheetRenderingPropertySource(
                    (TCComponent) obj,
                    getPropertyDescriptors((TCComponent) obj, isFooderFor, context));
        }
        return null;
	}

	@Override
	public IPropertySource getPropertySource(Object obj, boolean isFooderFor, Page page) {
        // The page comes from the caller, so no stylesheet is fetched; passing null means no
        // hidden descriptors are added ahead of the page matches.
        if (obj instanceof TCComponent) {
            return new StylesheetRenderingPropertySource(
                    (TCComponent) obj,
                    getPropertyDescriptors((TCComponent) obj, isFooderFor, page, null));
        }
        return null;
	}

	@Override
	public IPropertySource getPropertySource(Object obj, boolean isFooderFor, Page page, List<UIPropertyDescriptor> hiddenDescriptors) {
        // Same as the page variant above, except that a non-empty hiddenDescriptors list is placed
        // in the result ahead of the page matches.
        if (obj instanceof TCComponent) {
            return new StylesheetRenderingPropertySource(
                    (TCComponent) obj,
                    getPropertyDescriptors((TCComponent) obj, isFooderFor, page, hiddenDescriptors));
        }
        return null;
	}

    /**
     * Keeps only those given descriptors whose ids name a displayable property of the component;
     * no page or stylesheet is involved.
     */
    public IPropertySource getPropertySource(TCComponent tcComponent, List<UIPropertyDescriptor> hiddenDescriptors) {
        return new StylesheetRenderingPropertySource(
                tcComponent,
                getPropertyDescriptors(tcComponent, hiddenDescriptors));
    }

    /**
     * Builds descriptors from the stylesheet the service picks for the component. Rendering type 1
     * takes every candidate property as it is; any other type loads the stylesheet's XML file and
     * keeps only the candidates named on its pages. An exception is logged, and whatever was
     * collected before it is still sorted and returned.
     */
    private IPropertyDescriptor[] getPropertyDescriptors(TCComponent tcComponent, boolean isFooderFor, AIFComponentContext[] context) {
        
        StylesheetRenderingService service = OSGIUtil.getService(
                Activator.getDefault(),
                StylesheetRenderingService.class);
        
        List<UIPropertyDescriptor> propertyDescriptor = new ArrayList<UIPropertyDescriptor>();
        try {
            List<TCPropertyDescriptor> descriptorList  = null;
            boolean                    isForm = tcComponent instanceof TCComponentForm;
            String                     xmlFileName = null;

            // A form outside the summary case lists its form properties; summaries and other
            // objects use the displayable property descriptors.
            if (isForm && !isFooderFor) {
                descriptorList = getFormPropertyDescriptors(tcComponent);
            } else {
                descriptorList = tcComponent.getDisplayablePropertyDescriptors();
            }
            
            String styleSheet = null;
            String widgetName = null;
            short renderingType;
            // The definition, key and rendering type all use one type: 2 for a summary, 1 for a
            // form outside a summary, and 0 otherwise, the same mapping getUISchema uses.
            if (isFooderFor) {
                styleSheet = service.getRenderingDefinition(tcComponent, Short.valueOf((short) 2), context);  // Get Stylesheet by rendering type
                widgetName    = service.getRenderingKey(tcComponent, (short) 2, context); 
                renderingType = getRenderingType(tcComponent, (short) 2, context); 
            } else if (isForm && !isFooderFor) {
                styleSheet = service.getRenderingDefinition(tcComponent, Short.valueOf((short) 1), context);
                widgetName    = service.getRenderingKey(tcComponent, (short) 1, context);
                renderingType = getRenderingType(tcComponent, (short) 1, context); 
            } else {
                styleSheet = service.getRenderingDefinition(tcComponent, Short.valueOf((short) 0), context);
                widgetName    = service.getRenderingKey(tcComponent, (short) 0, context);
                renderingType = getRenderingType(tcComponent, (short) 0, context); 
            }
    
            // Rendering type 1 skips the stylesheet and wraps each candidate in a
            // UIPropertyDescriptor, in list order.
            if (renderingType == 1) {
            	
                for (int i = 0; i < descriptorList.size(); i++) {
                	// populate list
                    propertyDescriptor.add(new UIPropertyDescriptor(descriptorList.get(i)));
                }
            	
            } else {
                try {
                    xmlFileName = service.getXMLFileName(styleSheet, tcComponent.getSession());
                } catch (Exception e) {
    
                    // When the file name cannot be resolved, non-summary keys and summaries
                    // without a stylesheet fall back to every candidate property. indexOf must be
                    // above zero, so "X.SUMMARYRENDERING" (index 1) counts as a summary, while a
                    // key that starts with ".SUMMARYRENDERING" (index 0) does not.
                    if (widgetName.indexOf(".SUMMARYRENDERING") <= 0 || styleSheet == null) {
                    	
                        for (int i = 0; i < descriptorList.size(); i++) {
                        	// populate list
                            propertyDescriptor.add(new UIPropertyDescriptor(descriptorList.get(i)));
                        }
                        
                    } else {
                    	
                        String txt = "StylesheetRenderingContentProvider: Cannot load summary using defined style sheet, now try hardcoded summary xml.";
                        if (Debug.isOn("stylesheet,form,property,properties")) {
                            Debug.println(txt);
                        }
                        // A summary key that does have a stylesheet reads the inline default
                        // summary instead and keeps the candidates named on its pages.
                        Document theDoc = getHardCodedSummary();
                        populatePropertySource(XMLStylesheetHelper.getDefaultSummaryPageList(viewer, theDoc, tcComponent), descriptorList, propertyDescriptor);
                        
                    }
                } 
                
				Document doc = service.getXMLDocument(new InputSource(xmlFileName), xmlFileName);
                // For a summary key with a stylesheet, a missing document logs an error and is
                // replaced by the inline summary; for any other key, the null document goes on to
                // getPageList as it is.
                if (doc == null && widgetName.indexOf(".SUMMARYRENDERING") > 0 && styleSheet != null) {
                    // no usable document, fall back to the default summary
                    if (logger.isEnabledFor(org.apache.log4j.Level.ERROR)) {
                        logger.error(Messages.getString("notValidXML.MSG"));
                    }
                    doc = getHardCodedSummary();
                }
                // Only candidates named on some page are kept, so a displayable property that the
                // stylesheet leaves out is not offered.
                List<com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.Page> pageList = XMLStylesheetHelper.getPageList(viewer, doc, tcComponent, isFooderFor);
                populatePropertySource(pageList, descriptorList, propertyDescriptor);
                
            }
        } catch (Exception e) {
            // logged; the descriptors collected so far are returned
            if (logger.isEnabledFor(org.apache.log4j.Level.ERROR)) {
                logger.error(e.getClass().getName(), e);
            }
        }
        // Sorting happens after the try block, so a list cut short by an exception is still
        // ordered by name.
        return service.sortByName(propertyDescriptor.toArray(new IPropertyDescriptor[0]));
    }

    // This method provides a hard coded summary.
    private static Document getHardCodedSummary() {
        // Inline layout with a Summary page and an Impact Analysis page holding a view. The
        // Summary page lists name, description, type, owning user and group, and last modifier,
        // with owning user and group marked as non-modifiable object links.
        final String hardCodedText = 
            "<rendering>\n"
            +  " <views>properties,impactanalysis</views>\n"
            +  " <page title=\"Summary\" titleKey=\"Summary\">\n"
            +  "    <column>\n"
            +  "     <section titleKey=\"properties\">\n"
            +  "        <property name=\"object_name\" />\n"
            +  "        <property name=\"object_desc\" />\n"
            +  "        <property name=\"object_type\" />\n"
            +  "        <separator/>\n"
            +  "        <property name=\"owning_user\" renderingHint=\"objectlink\" modifiable=\"false\" />\n"
            +  "        <property name=\"owning_group\" renderingHint=\"objectlink\" modifiable=\"false\" />\n"
            +  "        <property name=\"last_mod_user\" />\n"
            +  "     </section>\n"
            +  "    </column>\n"
            +  " </page>\n"
            +  " <page title=\"Impact Analysis\" titleKey=\"impactanalysis\">\n"
            +  "     <view name=\"impactanalysis\" />\n"
            +  " </page>\n"
            +  "</rendering>\n";

        StringReader sr = new StringReader(hardCodedText);
        StylesheetRenderingService service = OSGIUtil.getService(
                Activator.getDefault(),
                StylesheetRenderingService.class);
        
        
        // Parsed through the same service call as the stylesheet text, with no file name.
        Document doc = service.getXMLDocument(new InputSource(sr), null);
        return doc;
    }

    /**
     * Candidates come from the component as in the context variant, but only the given page is
     * matched, so the service's stylesheet is never consulted.
     */
    private IPropertyDescriptor[] getPropertyDescriptors(TCComponent tcComponent, boolean isFooderFor, Page currentPage, List<UIPropertyDescriptor> hiddenDescriptors)
    {
    	StylesheetRenderingService service = OSGIUtil.getService(
                Activator.getDefault(),
                StylesheetRenderingService.class);
    	
        List<UIPropertyDescriptor> uiPropertyDescriptors = new ArrayList<UIPropertyDescriptor>();
        
        // Hidden descriptors go in first and are kept even when the component has no such
        // property; a page property equal to one of them is then not added again.
        if(hiddenDescriptors != null && hiddenDescriptors.size() > 0  ){
        	
        	uiPropertyDescriptors.addAll(hiddenDescriptors);
        
		}
        try {
            List<TCPropertyDescriptor> tcPropertyDescriptors  = null;
            
            boolean isForm = tcComponent instanceof TCComponentForm;
            if(isForm && !isFooderFor) {
                tcPropertyDescriptors = getFormPropertyDescriptors(tcComponent);
            } else {
                tcPropertyDescriptors = tcComponent.getDisplayablePropertyDescriptors();
            }
            
            List<Page> pageList = new ArrayList<Page>(1);
            pageList.add(currentPage);
            populatePropertySource(pageList, tcPropertyDescriptors, uiPropertyDescriptors);
          
            
        } catch (Exception e) {
            // ignored; the descriptors collected so far are returned
        }
        return service.sortByName(uiPropertyDescriptors.toArray(new IPropertyDescriptor[0]));
    }

    private IPropertyDescriptor[] getPropertyDescriptors(TCComponent tcComponent, List<UIPropertyDescriptor> hiddenDescriptors)
    {
        List<UIPropertyDescriptor> uiPropertyDescriptors = new ArrayList<UIPropertyDescriptor>();
        try {
            List<TCPropertyDescriptor> tcPropertyDescriptors = tcComponent.getDisplayablePropertyDescriptors();
            // For each hidden descriptor, the inner loop stops at the first property with the same
            // name, so each is added at most once. A null hiddenDescriptors list throws inside the
            // try and yields an empty array.
            for (UIPropertyDescriptor hiddenDesc : hiddenDescriptors) {
                for (TCPropertyDescriptor descriptor : tcPropertyDescriptors) {
                    if(descriptor.getName().equals(hiddenDesc.getId())) {
                        uiPropertyDescriptors.add(hiddenDesc);
                        break;
                    }
                }
            }
          
            
        } catch (Exception e) {
            // ignored; the descriptors collected so far are returned
        }
        return OSGIUtil.getService(
				Activator.getDefault(),
				StylesheetRenderingService.class).sortByName(uiPropertyDescriptors.toArray(new IPropertyDescriptor[0]));
    }

    private List<TCPropertyDescriptor> getFormPropertyDescriptors(TCComponent tcComponent) {
        List<TCPropertyDescriptor> propertyDescriptors = new ArrayList<TCPropertyDescriptor>();
        // Both callers pass a component only after checking instanceof TCComponentForm, so this
        // cast holds for them.
        TCComponentForm tcComponentForm = (TCComponentForm)tcComponent;
        try {
            TCProperty[] tcProperties = tcComponentForm.getFormTCProperties();
            // A form with no properties gives an empty list. A failure while reading logs the
            // error and returns the descriptors gathered so far, one per form property, in
            // property order.
            if (tcProperties != null && tcProperties.length > 0) {
                propertyDescriptors = new ArrayList<TCPropertyDescriptor>(tcProperties.length);
                for (TCProperty property : tcProperties) {
                    propertyDescriptors.add(property.getPropertyDescriptor());
                }
            }
        } catch (Exception e) {
            if (logger.isEnabledFor(org.apache.log4j.Level.ERROR)) {
                logger.error(e.getClass().getName(), e);
            }
        }
        return propertyDescriptors;
    }

    private void populatePropertySource(List<Page> pageList, List<TCPropertyDescriptor> descriptorList,  List<UIPropertyDescriptor> propertyDescriptor)
    {
        // A null page list adds nothing. Each page property is added when a candidate descriptor
        // has the same name and the list does not already contain it. The contains check therefore
        // stops a property that several pages or several same-named candidates supply from being
        // added twice, as far as equals treats those entries alike.
        if(pageList != null) {
            Iterator<Page> itrPageList = pageList.iterator();
            while (itrPageList.hasNext()) {
                Page page = itrPageList.next();
                List<UIPropertyDescriptor> pageProperties = page.getProperties();
                for (UIPropertyDescriptor standardPropertyDescriptor : pageProperties) {
                    for (TCPropertyDescriptor tcPropertyDescriptor : descriptorList) {
                        if (tcPropertyDescriptor.getName().equals(standardPropertyDescriptor.getId())) {
                            if (!propertyDescriptor.contains(standardPropertyDescriptor))
                                propertyDescriptor.add(standardPropertyDescriptor);
                        }
                    }
                    
                }
            }
        }
    }
    
    /**
     * Delegates to the service; the short literals at the call sites are boxed into the Short
     * parameter.
     */
    public short getRenderingType(TCComponent component, Short type, final AIFComponentContext[] context) throws Exception{
        
        StylesheetRenderingService service = OSGIUtil.getService(
                Activator.getDefault(),
                StylesheetRenderingService.class);
        
        short renderingType = service.getRenderingType(component, type, context);
        return renderingType;
    }

    public void setSSType(short ssType) {
    	// Overrides the type fixed by the first getUISchema call; a negative value makes the next
    	// getUISchema call choose the type again from its object and flag.
    	this.m_ssType = ssType;
    }
	
}
