/*
 * Builds stylesheet layouts and property-descriptor lists for an IBOCreateDefinition, which is the
 * object being created. The layout comes from an XML stylesheet located by
 * StylesheetRenderingService. When no stylesheet file name can be obtained, it falls back to one
 * generated "General" page that lists the create property descriptors. getUISchema records its
 * path in renderingType (2 for the stylesheet, 1 for the generated page). The context-based
 * getPropertyDescriptors reuses that value if one is already set, so the two stay consistent.
 * Descriptor lists are built by matching page property ids against create-descriptor names and are
 * sorted by name. The viewer stored by setStylesheetViewer is handed to every page and element
 * built here.
 */
package com.teamcenter.rac.ui.commands.providers;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.kernel.BOCreatePropertyDescriptor;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.ui.commands.Messages;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Utilities;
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
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Implementation of a stylesheet content provider that supports rendering of properties 
 * for the business object Create forms
 */
public class CreateRenderingContentProvider implements IStylesheetContentProvider
{
    
    /**
     * Receives cast failures and other exceptions caught while property sources are built, which
     * are otherwise swallowed.
     */
    private static final Logger logger = Logger.getLogger(CreateRenderingContentProvider.class);
    
    /**
     * Null until setStylesheetViewer is called; every Page, PropertySet and page list is
     * initialized with whatever value it holds at that moment.
     */
    private StylesheetRenderingViewer viewer;
    /**
     * -1 means undecided; getUISchema sets it to 2 or 1, and getPropertyDescriptors queries the
     * service only while it is still negative.
     */
    private short renderingType = -1;

    /**
     * Property names dropped from generated layouts when the type is both a Form and a compound
     * object.
     */
    public static final String[] filterList = {"object_name", "object_desc" };
    
    public CreateRenderingContentProvider()
    {
        super();
    }
    
    @Override
    public void dispose()
    {
    }
    
    /**
     * Left empty because every method here receives its input as an argument instead of keeping
     * it.
     */
    @Override
    public void inputChanged(final Viewer aViewer, final Object anOldInput, final Object aNewInput)
    {
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.teamcenter.rac.viewer.stylesheet.viewer.IStylesheetContentProvider#
     * setStylesheetViewer
     * (com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer)
     */
    @Override
    public void setStylesheetViewer(final StylesheetRenderingViewer aViewer)
    {
        this.viewer = aViewer;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.teamcenter.rac.viewer.stylesheet.viewer.IStylesheetContentProvider
     * #getUISchema(java.lang.Object, boolean, com.teamcenter.rac.aif.kernel.AIFComponentContext[])
     */
    @Override
    public IUISchema getUISchema(final Object anInput, final boolean isSave, final AIFComponentContext[] ctx)
    {
        PageSet pageSet = null;
        List pageList = null;
        List uiPropertyDescriptors = null;
        // Any other input gets a schema whose page set is null, instead of an exception.
        if(!(anInput instanceof IBOCreateDefinition)) {
            return new StylesheetUISchema(pageSet, null);
        }
        final IBOCreateDefinition boCreateDefinition = (IBOCreateDefinition) anInput;
        final TCComponentType type = boCreateDefinition.getTypeComponent();
        final StylesheetRenderingService stylesheetRenderingService =
            OSGIUtil.getService(RACUICommandsActivator.getDefault(), StylesheetRenderingService.class);
        Document xmlDocument = null;
        
        // Resolved outside the try block, so an exception here reaches the caller rather than
        // triggering the generated-page fallback.
        final String renderDefinition = stylesheetRenderingService.getRenderingDefinition(type, null, Short.valueOf((short) 3), ctx);
        // Set to 2 before the file lookup; the catch below overwrites it with 1 when no file name
        // is available.
        renderingType = 2;
        boolean isForm = false;
        String xmlFileName;
        try
        {
            // Evaluated before the file-name lookup; if isTypeOf itself throws, isForm stays false
            // and the fallback keeps every descriptor.
            isForm = type.isTypeOf("Form");           
            xmlFileName = stylesheetRenderingService.getXMLFileName(renderDefinition, boCreateDefinition.getSession());   
        }
        catch(ClassCastException ce)
        {
            // A cast failure yields a null schema, unlike other exceptions, which build the
            // default page.
            return null;
        }
        catch(Exception e)
        {
            // No stylesheet file available: build a default page from the create descriptors
            renderingType = 1;
            final List<BOCreatePropertyDescriptor> cpdList = boCreateDefinition.getCreatePropertyDescriptors();
            final List<TCPropertyDescriptor> tcPropDescriptorList = new ArrayList<TCPropertyDescriptor>();
            boolean isCompoundObject = boCreateDefinition.isCompoundObject();
            
            for (BOCreatePropertyDescriptor propertyDesc : cpdList)
            {
                // Example: for a compound Form with object_name, object_desc and item_id, only
                // item_id is kept; any other type keeps all three.
                TCPropertyDescriptor tcPropDesc = propertyDesc.getPropertyDescriptor();
                // Special case to filter out properties that may be reqd and not in form when related to compound object
                if (isCompoundObject && isForm)
                {
                    if (!Utilities.contains(tcPropDesc.getName(), filterList))
                    {
                        tcPropDescriptorList.add(tcPropDesc);
                    }
                }
                else
                {
                    tcPropDescriptorList.add(tcPropDesc);
                }
            }
            
            // Starts as an empty list so an empty descriptor list still produces a page with an
            // empty property set; the mapping service is not called in that case.
            uiPropertyDescriptors = new ArrayList<Object>();
            
            if (!tcPropDescriptorList.isEmpty()) {
            	uiPropertyDescriptors = stylesheetRenderingService.mapToUIPropertyDescriptors(tcPropDescriptorList);
            }
            
            // Sort them into the correct order for a form view.
            if (uiPropertyDescriptors != null)
            {
                // Non-compound Forms get object_name first and object_desc second; compound Forms
                // already had both filtered out.
                if(isForm && !isCompoundObject)
                {
                    uiPropertyDescriptors = sortDescriptors(uiPropertyDescriptors);
                }
                
                for (Iterator it = uiPropertyDescriptors.iterator(); it.hasNext();)
                {
                    XMLStylesheetElement element = (XMLStylesheetElement) it.next();
                    // Every element is initialized with the viewer and the create definition
                    // before it is attached to the property set.
                    element.initialize(viewer, null, boCreateDefinition, null);
                }
            }
            

            Page page = new Page();
            page.initialize(viewer, null, boCreateDefinition, null);
            page.setTitle(Messages.getString("General"));          
            
            // A single vertical property set holds all generated elements, so the default page is
            // one column in descriptor order.
            PropertySet propertySet = new PropertySet();
            propertySet.initialize(viewer, null, boCreateDefinition, null);
            propertySet.setOrientation(SWT.VERTICAL);
            if(uiPropertyDescriptors != null) {
                for (Iterator it = uiPropertyDescriptors.iterator(); it.hasNext();)
                {
                    propertySet.addChildElement((XMLStylesheetElement) it.next());
                }
            }
            page.addChildElement(propertySet);
            pageList = new ArrayList<Object>();
            pageList.add(page);
            pageSet = new PageSet(viewer, pageList);             
            return new StylesheetUISchema(pageSet, null);
        }
        
        // Stylesheet path: the file is parsed into a DOM and XMLStylesheetHelper turns it into the
        // pages of the schema.
        xmlDocument = stylesheetRenderingService.getXMLDocument(new InputSource(xmlFileName), xmlFileName);        
        pageList = XMLStylesheetHelper.getPageList(viewer, xmlDocument, boCreateDefinition);
        pageSet = new PageSet(viewer, pageList);
        
        return new StylesheetUISchema(pageSet, null);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.teamcenter.rac.viewer.stylesheet.viewer.IStylesheetContentProvider#
     * getPropertySource(java.lang.Object, boolean, com.teamcenter.rac.aif.kernel.AIFComponentContext[])
     */
    @Override
    public IPropertySource getPropertySource(final Object anInput, final boolean isSave, final AIFComponentContext[] ctx)
    {
        CreateRenderingPropertySource createRenderingPropertySource = null;
        try
        {
            // Non-create inputs raise ClassCastException here, which is logged, and the method
            // returns null instead of a property source.
            final IPropertyDescriptor[] propertyDescriptors = getPropertyDescriptors((IBOCreateDefinition)anInput, isSave, ctx);
            createRenderingPropertySource = new CreateRenderingPropertySource((IBOCreateDefinition)anInput, propertyDescriptors);
        }
        catch(ClassCastException ce)
        {
            logger.error(ce.getClass().getName(), ce);
        }        
        return createRenderingPropertySource;
    }
    
    @Override
    public IPropertySource getPropertySource(final Object anInput, final boolean isSave, final Page aPage)
    {
        // Delegates with no parent properties, so only the page's own matches are returned.
        return getPropertySource(anInput, isSave, aPage, null);
    }
    
    @Override
    public IPropertySource getPropertySource(final Object anInput, final boolean isSave, final Page aPage, final List<UIPropertyDescriptor> parentProperties)
    {
        CreateRenderingPropertySource createRenderingPropertySource = null;
        try
        {
            final IPropertyDescriptor[] propertyDescriptors = getPropertyDescriptors((IBOCreateDefinition)anInput, isSave, aPage, parentProperties);
            createRenderingPropertySource = new CreateRenderingPropertySource((IBOCreateDefinition)anInput, propertyDescriptors);
        }
        catch(ClassCastException ce)
        {
            logger.error(ce.getClass().getName(), ce);
        }
        return createRenderingPropertySource;
    }
    
    /**
     * This method populates a list of IPropertyDescriptors based on the XML stylesheet.
     * 
     * (non-javadoc)
     * @param boCreateDefinition
     *            the create definition
     * @param isSave
     *            is this for input or save
     */
    private IPropertyDescriptor[] getPropertyDescriptors(final IBOCreateDefinition boCreateDefinition, final boolean isSave, final AIFComponentContext[] ctx)
    {
        // Every failure inside the try is logged, and whatever descriptors were collected so far
        // are still returned, sorted.
        final TCComponentType type = boCreateDefinition.getTypeComponent();
        String renderDefinition = null;
        Document xmlDocument = null;
        final StylesheetRenderingService stylesheetRenderingService = 
            OSGIUtil.getService(RACUICommandsActivator.getDefault(), StylesheetRenderingService.class);
        
        final List<IPropertyDescriptor> allDescriptors = new ArrayList<IPropertyDescriptor>(); 
        
        try
        {
            boolean isCompoundObject = boCreateDefinition.isCompoundObject();
            boolean isForm = type.isTypeOf("Form");
            
            List<TCPropertyDescriptor> propDescList = new ArrayList<TCPropertyDescriptor>();
            List<BOCreatePropertyDescriptor> cpd = boCreateDefinition.getCreatePropertyDescriptors();
            // Flattens the create descriptors to their TCPropertyDescriptors, keeping their order,
            // for name matching.
            Iterator<BOCreatePropertyDescriptor> i = cpd.iterator();
            while (i.hasNext())
            {
                BOCreatePropertyDescriptor propertyDesc = i.next();
                propDescList.add(propertyDesc.getPropertyDescriptor());
            }
            renderDefinition = stylesheetRenderingService.getRenderingDefinition(type, null, Short.valueOf((short) 3), ctx);
            // Skips the service lookup when getUISchema already chose a path on this instance.
            if(renderingType < 0) {
                renderingType = getRenderingType(type, Short.valueOf((short) 3), ctx);
            }
            // Generated-page path: descriptors are built straight from the create descriptors with
            // the same compound-Form filter as getUISchema.
            if(renderingType == 1)
            {
                for (int ii = 0; ii < propDescList.size(); ii++)
                {
                    final TCPropertyDescriptor propertyDescriptor = propDescList.get(ii);
                 // Special case to filter out properties that may be reqd and not in form when related to compound object
                    if (isCompoundObject && isForm)
                    {
                        if (!Utilities.contains(propertyDescriptor.getName(), filterList))
                        {
                            allDescriptors.add(new UIPropertyDescriptor(propertyDescriptor));
                        }
                    }
                    else
                    {
                        allDescriptors.add(new UIPropertyDescriptor(propertyDescriptor));
                    }
                }
            }
            else
            {
                String xmlFileName = null;
                try {
                    xmlFileName = stylesheetRenderingService.getXMLFileName(renderDefinition, type.getSession());
                    
                } catch (Exception e){
                    // Switching to 1 here also affects later calls on this instance, which will
                    // take the generated path without trying the file again.
                    renderingType = 1;
                    for (int ii = 0; ii < propDescList.size(); ii++)
                    {
                        final TCPropertyDescriptor propertyDescriptor = propDescList.get(ii);
                        // Same filter as above in one condition: a name is dropped only when the
                        // type is a compound Form and the name is in filterList.
                        if (!(isCompoundObject && isForm) || !Utilities.contains(propertyDescriptor.getName(), filterList))
                        {
                            allDescriptors.add(new UIPropertyDescriptor(propertyDescriptor));
                        }
                    }
                }
                // Reached only when a file name was obtained; the parsed pages are matched against
                // the create descriptors.
                if (renderingType != 1)
                {
                    xmlDocument = stylesheetRenderingService.getXMLDocument(new InputSource(xmlFileName), xmlFileName);
                    List pageList = XMLStylesheetHelper.getPageList(viewer, xmlDocument, boCreateDefinition);
                    populatePropertySource(pageList, propDescList, allDescriptors);
                }
            }
        }
        catch (final Exception exception)
        {
            logger.error(exception.getClass().getName(), exception);
        }
        // Sorting happens on every path, including after a logged exception.
        IPropertyDescriptor[] descriptors = stylesheetRenderingService.sortByName(allDescriptors.toArray(new IPropertyDescriptor[allDescriptors.size()]));
        return descriptors;
    
    }
    
    private IPropertyDescriptor[] getPropertyDescriptors(final IBOCreateDefinition boCreateDefinition, final boolean isSave, final Page page, List<UIPropertyDescriptor> sourceProperties)
    {
        boolean loadedFromPersistent = false;
        boolean isDefaultStylesheet = false;
        List pageList = null;
        
        final List<IPropertyDescriptor> allDescriptors = new ArrayList<IPropertyDescriptor>();
        
        // Add any source properties if specified.
        if (sourceProperties != null && sourceProperties.size() > 0)
        {
            // Added first, so page matches equal to these are not added again by
            // populatePropertySource's contains check.
            allDescriptors.addAll(sourceProperties);
        }
        
        try
        {
            List<TCPropertyDescriptor> propDescList = new ArrayList<TCPropertyDescriptor>();
            List<BOCreatePropertyDescriptor> cpd = boCreateDefinition.getCreatePropertyDescriptors();
            Iterator<BOCreatePropertyDescriptor> i = cpd.iterator();
            while (i.hasNext())
            {
                BOCreatePropertyDescriptor propertyDesc = i.next();
                propDescList.add(propertyDesc.getPropertyDescriptor());
            }
            // Wraps the one page in a list so the shared matcher can be reused.
            pageList = new ArrayList<Object>(1);
            pageList.add(page);
            populatePropertySource(pageList, propDescList, allDescriptors);
        }
        catch (Exception e)
        {
            // do nothing just don't add the item
        }    
        
        IPropertyDescriptor[] propertyDescArray = allDescriptors.toArray(new IPropertyDescriptor[allDescriptors.size()]);
        StylesheetRenderingService sss = OSGIUtil.getService(RACUICommandsActivator.getDefault(), StylesheetRenderingService.class);
        // Descriptors from parent properties and from the page are mixed together by this name
        // sort.
        propertyDescArray = sss.sortByName(propertyDescArray); 
        
        // If this stylesheet was definitely not loaded from persistent data then it must be the default,
        // we can therefore safely sort 
        // support to order created properties to maintain form layout
        if(isDefaultStylesheet && !loadedFromPersistent && propertyDescArray!=null)
        {
            propertyDescArray = sortDescriptors(propertyDescArray);
        }
        return propertyDescArray;
    }

    /**
     * This method iterates over all of the {@link Page} objects and extracts the PropertyDescriptor id so that we can
     * find the equivelent TCPropertyDescriptor from the business object and add it to the list of property descriptors that
     * will be used by our property source.
     */
    private void populatePropertySource(final List<Page> pages, final List<TCPropertyDescriptor> tcPropDescList,
            final List<? super UIPropertyDescriptor> allProperties)
    {
        // A null page list adds nothing. For each page property, all create descriptors are
        // scanned and the page descriptor is added once if any name equals its id. The contains
        // check stops duplicates across pages. Example: page ids [object_name, foo] with create
        // names [object_name, item_id] add only object_name, in page order.
        if (pages != null)
        {
            final Iterator<Page> pageIter = pages.iterator();
            while (pageIter.hasNext())
            {
                final Page current = pageIter.next();
                final List<UIPropertyDescriptor> uiPropertyList = current.getProperties();
                for (UIPropertyDescriptor desc : uiPropertyList)
                {
                    final Iterator<TCPropertyDescriptor> tcPropDescIter = tcPropDescList.iterator();
                    while (tcPropDescIter.hasNext())
                    {
                        final TCPropertyDescriptor eachProp = tcPropDescIter.next();
                        if (eachProp.getName().equals(desc.getId()))
                        {
                            if (!allProperties.contains(desc))
                            {
                                allProperties.add(desc);
                            }
                        }
                    }
                }
            }
        }
    }
    
    public short getRenderingType(final TCComponentType type, final Short styleType, final AIFComponentContext[] ctx) throws Exception
    {
		// The null second argument matches the other service calls here; exceptions go to the
		// caller, which in getPropertyDescriptors is the outer catch.
		final StylesheetRenderingService stylesheetRenderingService = 
			OSGIUtil.getService(RACUICommandsActivator.getDefault(), StylesheetRenderingService.class);
    	return stylesheetRenderingService.getRenderingType(type, null, styleType, ctx);
    	
    }
    
    public short getRenderingType()
    {
    	// Returns -1 until getUISchema or the context-based getPropertyDescriptors has run on this
    	// instance.
    	return this.renderingType;
    }
    
    private IPropertyDescriptor[] sortDescriptors(IPropertyDescriptor[] PropertyDescriptors)
    {
        // Copies the array into a list and moves object_name to index 0 and then object_desc to
        // index 1. Example: [a, object_desc, b, object_name] becomes [object_name, a, object_desc,
        // b] and then [object_name, object_desc, a, b]. If several entries share an id, the last
        // one seen is moved.
        IPropertyDescriptor nameProp = null;
        IPropertyDescriptor descProp = null;
        ArrayList propListArrayList = new ArrayList(PropertyDescriptors.length);
        IPropertyDescriptor aDescriptor = null;
        for (IPropertyDescriptor desc : PropertyDescriptors)
        {
            aDescriptor = desc;
            propListArrayList.add(aDescriptor);
            if (aDescriptor.getId().equals("object_name"))
            {
                nameProp = aDescriptor;
            }
            if (aDescriptor.getId().equals("object_desc"))
            {
                descProp = aDescriptor;
            }
        }
        if (nameProp != null)
        {
            propListArrayList.remove(nameProp);
            propListArrayList.add(0, nameProp);
        }
        if (descProp != null)
        {
            propListArrayList.remove(descProp);
            propListArrayList.add(1, descProp);
        }
        PropertyDescriptors = (IPropertyDescriptor[]) propListArrayList.toArray(new IPropertyDescriptor[propListArrayList.size()]);
        return PropertyDescriptors;
    }
    
    /**
     * Reorders the given list in place and returns that same list, with the same
     * name-then-description moves as the array version. Only elements that are also
     * IPropertyDescriptor are checked for the two ids.
     */
    private List<XMLStylesheetElement> sortDescriptors(List<XMLStylesheetElement> PropertyDescriptors)
    {
        IPropertyDescriptor nameProp = null;
        IPropertyDescriptor descProp = null;
        for (Object element : PropertyDescriptors)
        {
            if (element instanceof IPropertyDescriptor)
            {
                final IPropertyDescriptor aDescriptor = (IPropertyDescriptor)element;
                if (aDescriptor.getId().equals("object_name"))
                {
                    nameProp = aDescriptor;
                }
                if (aDescriptor.getId().equals("object_desc"))
                {
                    descProp = aDescriptor;
                }
            }
        }
        if (nameProp != null)
        {
            PropertyDescriptors.remove(nameProp);
            PropertyDescriptors.add(0, (XMLStylesheetElement)nameProp);
        }
        if (descProp != null)
        {
            PropertyDescriptors.remove(descProp);
            PropertyDescriptors.add(1, (XMLStylesheetElement)descProp);
        }
        return PropertyDescriptors;
    }
}
