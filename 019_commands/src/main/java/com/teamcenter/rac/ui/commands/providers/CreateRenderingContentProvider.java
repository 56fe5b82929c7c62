/*
 * Supplies the stylesheet UI schema and the property descriptors used to render an
 * IBOCreateDefinition. getUISchema does one of two things: it builds the pages from the XRT
 * document named by the rendering service, or, when the file-name lookup throws, it builds a
 * single "General" page holding all create properties. The path it took is recorded in
 * renderingType, 2 for XRT and 1 for the fallback. getPropertyDescriptors reuses that value and
 * only asks the service for it when it is still -1. The getPropertySource overloads wrap the
 * collected descriptors, sorted by name, in a CreateRenderingPropertySource. For a compound Form,
 * object_name and object_desc are dropped; for a plain Form, getUISchema moves them to the front.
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
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class CreateRenderingContentProvider implements IStylesheetContentProvider
{

   private static final Logger logger = Logger.getLogger(CreateRenderingContentProvider.class);
   /**
    * Passed to every page, property set and element initialize call and to each PageSet; it stays
    * null until setStylesheetViewer is called.
    */
   private StylesheetRenderingViewer viewer;
   /**
    * -1 means not yet decided; getUISchema sets it to 2 or 1, otherwise getPropertyDescriptors
    * fetches it from the service on first use.
    */
   private short renderingType = -1;

   public void dispose()
   {
   }

   /**
    * The input is not cached here; each getUISchema and getPropertySource call receives it
    * directly.
    */
   public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
   {
   }

   public void setStylesheetViewer(StylesheetRenderingViewer viewer)
   {
      this.viewer = viewer;

   }

   public IUISchema getUISchema(Object input, boolean hasSubtypeRendering, AIFComponentContext[] context)
   {
      IUISchema uiSchema = null;
      // Input that is not a create definition gets an empty schema with a null page set.
      if ( !(input instanceof IBOCreateDefinition) )
      {
         return new StylesheetUISchema(null, null);
      }
      IBOCreateDefinition bodef = (IBOCreateDefinition)input;
      TCComponentType typeComponent = bodef.getTypeComponent();
      StylesheetRenderingService service = (StylesheetRenderingService)OSGIUtil.getService(RACUICommandsActivator
            .getDefault(), StylesheetRenderingService.class);
      String renderDefinition = service.getRenderingDefinition(typeComponent, null, (short)3, context);

      // The value is set before the try, so reaching the code after the catches with 2 still in
      // place means an XML file name was found.
      renderingType = 2;
      boolean isForm = false;
      String xmlFileName = null;
      try
      {
         isForm = typeComponent.isTypeOf("Form");
         xmlFileName = service.getXMLFileName(renderDefinition, bodef.getSession());
      }
      catch (ClassCastException exc)
      {
         // A ClassCastException returns the still-null uiSchema, unlike non-create input, which
         // gets an empty schema.
         return uiSchema;
      }
      catch (Exception e)
      {
         // Any other failure, including one from isTypeOf, switches to the generated single page;
         // isForm stays false if isTypeOf threw.
         renderingType = 1;
      }

      // An XRT file name was found, so the pages come from the XRT document
      if (renderingType == 2)
      {
         // The file name serves both as the InputSource system id and as the document name handed
         // to the service.
         Document document = service.getXMLDocument(new InputSource(xmlFileName), xmlFileName);
         List<Page> pages = XMLStylesheetHelper.getPageList(viewer, document, bodef);
         PageSet pageSet = new PageSet(viewer, pages);
         return new StylesheetUISchema(pageSet, null);
      }

      // Fallback path: the page's contents come from the definition's own create property
      // descriptors.
      final List<BOCreatePropertyDescriptor> propDescriptors = bodef.getCreatePropertyDescriptors();
      final List<TCPropertyDescriptor> newPropDescriptors = new ArrayList<TCPropertyDescriptor>();
      final boolean compoundCreate = bodef.isCompoundObject();

      for (BOCreatePropertyDescriptor propDescr : propDescriptors)
      {
         final TCPropertyDescriptor tcPropDescr = propDescr.getPropertyDescriptor();
         // For a compound Form, object_name and object_desc (filterList) are left off the page.
         if (compoundCreate && isForm)
         {
            if (!Utilities.contains(tcPropDescr.getName(), CreateRenderingContentProvider.filterList))
            {
               newPropDescriptors.add(tcPropDescr);
            }
         }
         else
         {
            newPropDescriptors.add(tcPropDescr);
         }
      }

      List<XMLStylesheetElement> uiPropertyDescriptors = new ArrayList<XMLStylesheetElement>();
      // The service is only asked to map a non-empty list; the result is null-checked below before
      // it is used.
      if ( !newPropDescriptors.isEmpty() )
         uiPropertyDescriptors = service.mapToUIPropertyDescriptors(newPropDescriptors);

      if (uiPropertyDescriptors != null)
      {
         if (isForm && !compoundCreate)
         {
            // The list overload reorders in place, putting object_name first and object_desc
            // second.
            uiPropertyDescriptors = sortDescriptors(uiPropertyDescriptors);
         }

         for (XMLStylesheetElement pd : uiPropertyDescriptors)
         {
            // Each element is initialized against the viewer and the definition before it is added
            // to the property set.
            pd.initialize(viewer, null, bodef, null);
         }
      }

      // Create a new page because there is no XRT document
      Page page = new Page();
      page.initialize(viewer, null, bodef, null);
      page.setTitle(Messages.getString("General"));
      PropertySet propSet = new PropertySet();
      propSet.initialize(viewer, null, bodef, null);
      propSet.setOrientation(512);
      if (uiPropertyDescriptors != null)
      {
         for (XMLStylesheetElement child : uiPropertyDescriptors)
         {
            propSet.addChildElement(child);
         }
      }
      page.addChildElement(propSet);

      List<Page> pages = new ArrayList<Page>();
      pages.add(page);
      // The generated schema always holds exactly one page.
      PageSet pageSet = new PageSet(viewer, pages);
      return new StylesheetUISchema(pageSet, null);
   }

   /**
    * Input that is not an IBOCreateDefinition fails the cast inside the argument list; the error
    * is logged and null is returned.
    */
   public IPropertySource getPropertySource(Object input, boolean hasSubtypeRendering, AIFComponentContext[] context)
   {
      CreateRenderingPropertySource source = null;

      try
      {
         source = new CreateRenderingPropertySource((IBOCreateDefinition)input, getPropertyDescriptors(
               (IBOCreateDefinition)input, hasSubtypeRendering, context));
      }
      catch (ClassCastException e)
      {
         logger.error(e.getClass().getName(), e);
      }
      return source;

   }

   @Override
   public IPropertySource getPropertySource(Object input, boolean hasSubtypeRendering, Page page)
   {
      // Passing a null list means only the properties found on the page are collected.
      return getPropertySource(input, hasSubtypeRendering, page, null);
   }

   @Override
   public IPropertySource getPropertySource(Object input, boolean hasSubtypeRendering, Page page, List<UIPropertyDescriptor> uiDescriptorList)
   {
      CreateRenderingPropertySource source = null;

      try
      {
         // Descriptors that the caller passes in are kept first, and matches from the page are
         // appended after them.
         source = new CreateRenderingPropertySource((IBOCreateDefinition)input, getPropertyDescriptors(
               (IBOCreateDefinition)input, hasSubtypeRendering, page, uiDescriptorList));
      }
      catch (ClassCastException e)
      {
         logger.error(e.getClass().getName(), e);
      }
      return source;
   }

   /*
    * Define the Filter List to be filtered ids
    */
   public static final String[] filterList = { "object_name", "object_desc" };

   /**
    * Collects all create property descriptors. Single-column rendering (1) uses them directly,
    * filtered for compound Forms. Any other type keeps only those matched on the XRT pages.
    * Exceptions are logged, and whatever was collected up to that point is returned.
    */
   private IPropertyDescriptor[] getPropertyDescriptors(IBOCreateDefinition bodef, boolean hasSubTypeRendering,
         AIFComponentContext[] context)
   {
      TCComponentType typeComponent = bodef.getTypeComponent();
      List<UIPropertyDescriptor> descriptorList = new ArrayList<UIPropertyDescriptor>();

      StylesheetRenderingService service = (StylesheetRenderingService)OSGIUtil.getService(RACUICommandsActivator
            .getDefault(), StylesheetRenderingService.class);

      List<TCPropertyDescriptor> newPropDescriptors = new ArrayList<TCPropertyDescriptor>();
      try
      {

         boolean compoundCreate = bodef.isCompoundObject();
         // If isTypeOf or the descriptor fetch throws, the outer catch logs it and an empty,
         // sorted array is returned.
         boolean isForm = typeComponent.isTypeOf("Form");

         final List<BOCreatePropertyDescriptor> propDescriptors = bodef.getCreatePropertyDescriptors();
         for (BOCreatePropertyDescriptor propDescr : propDescriptors)
         {
            final TCPropertyDescriptor tcPropDescr = propDescr.getPropertyDescriptor();
            newPropDescriptors.add(tcPropDescr);
         }
         String renderDefinition = service.getRenderingDefinition(typeComponent, null, (short)3, context);

         // The service is only consulted when getUISchema has not already decided the rendering
         // type; the result persists in the field for later calls.
         if (renderingType < 0)
         {
            renderingType = getRenderingType(typeComponent, Short.valueOf((short)3), context);
         }

         // Type 1 uses every create descriptor directly; any other value, including whatever the
         // service returns, is treated as XRT.
         if (renderingType == 1)
         {
            for (int i = 0; i < newPropDescriptors.size(); i++)
            {
               TCPropertyDescriptor tcPropDescr = (TCPropertyDescriptor)newPropDescriptors.get(i);
               if (compoundCreate && isForm)
               {
                  if (!Utilities.contains(tcPropDescr.getName(), CreateRenderingContentProvider.filterList))
                  {
                     descriptorList.add(new UIPropertyDescriptor(tcPropDescr));
                  }
               }
               else
               {
                  descriptorList.add(new UIPropertyDescriptor(tcPropDescr));
               }
            }
         }
         else
         {
            // Get the XML file name of the stylesheet
            String xmlFileName = null;
            Document document = null;
            try
            {
               // When the file-name lookup fails, the field is switched to 1 so that later calls
               // go straight to the single-column branch.
               xmlFileName = service.getXMLFileName(renderDefinition, typeComponent.getSession());

            }
            catch (Exception e)
            {
               // set the rendering mode to SingleColumn
               renderingType = 1;
               for (int i = 0; i < newPropDescriptors.size(); i++)
               {
                  TCPropertyDescriptor tcPropDescr = (TCPropertyDescriptor)newPropDescriptors.get(i);
                  // Same rule as the branch above: a descriptor is kept unless the type is a
                  // compound Form and its name is in filterList.
                  if (!(compoundCreate && isForm) || !Utilities.contains(tcPropDescr.getName(), CreateRenderingContentProvider.filterList))
                  {
                     descriptorList.add(new UIPropertyDescriptor(tcPropDescr));
                  }
               }

            }

            // Re-checked because the catch above may have just switched the mode to 1.
            if (renderingType != 1)
            {
               document = service.getXMLDocument(new InputSource(xmlFileName), xmlFileName);
               List<Page> pages = XMLStylesheetHelper.getPageList(viewer, document, bodef);
               // Only properties that appear both on the XRT pages and in the create descriptors
               // are added.
               populatePropertySource(pages, newPropDescriptors, descriptorList);
            }
         }
      }

      catch (Exception e)
      {
         // The error is logged, and descriptors gathered before the failure are still returned.
         logger.error(e.getClass().getName(), e);
      }
      IPropertyDescriptor[] iPropertyDescriptors = (IPropertyDescriptor[])descriptorList
            .toArray(new IPropertyDescriptor[descriptorList.size()]);

      iPropertyDescriptors = service.sortByName(iPropertyDescriptors);

      return iPropertyDescriptors;
   }

   /**
    * Collects descriptors for one given page instead of resolving the whole stylesheet.
    */
   private IPropertyDescriptor[] getPropertyDescriptors(IBOCreateDefinition bodef, boolean hasSubTypeRendering, Page page, List<UIPropertyDescriptor> uiDescriptorList)
   {
      boolean createAlphaOrder = false;
      boolean needsSorting = false;
      List<UIPropertyDescriptor> descriptorList = new ArrayList<UIPropertyDescriptor>();
      if (uiDescriptorList != null && uiDescriptorList.size() > 0)
      {
         descriptorList.addAll(uiDescriptorList);
      }
      IPropertyDescriptor[] iPropertyDescriptors = null;
      // Create a list of TC Property Descriptors
      List<TCPropertyDescriptor> newPropDescriptors = new ArrayList<TCPropertyDescriptor>();
      try
      {
         final List<BOCreatePropertyDescriptor> propDescriptors = bodef.getCreatePropertyDescriptors();
         for (BOCreatePropertyDescriptor propDescr : propDescriptors)
         {
            final TCPropertyDescriptor tcPropDescr = propDescr.getPropertyDescriptor();
            newPropDescriptors.add(tcPropDescr);
         }
         // The single page is wrapped in a one-element list so it can reuse
         // populatePropertySource.
         List<Page> pages = new ArrayList<Page>(1);
         pages.add(page);
         populatePropertySource(pages, newPropDescriptors, descriptorList);

      }
      catch (Exception e)
      {

      }

      // Exceptions from the block above are ignored without logging, so whatever was collected up
      // to the failure is converted and sorted.
      StylesheetRenderingService service = (StylesheetRenderingService)OSGIUtil.getService(RACUICommandsActivator
            .getDefault(), StylesheetRenderingService.class);
      iPropertyDescriptors = (IPropertyDescriptor[])descriptorList
            .toArray(new IPropertyDescriptor[descriptorList.size()]);
      iPropertyDescriptors = service.sortByName(iPropertyDescriptors);

      if (needsSorting != false && createAlphaOrder == false && null != iPropertyDescriptors)
      {
         iPropertyDescriptors = sortDescriptors(iPropertyDescriptors);
      }

      return iPropertyDescriptors;
   }
   
   /**
    * Adds each page property whose id matches one of the given property descriptors,
    * skipping properties that are already in the list.
    */
   private void populatePropertySource(List<Page> pages, List<TCPropertyDescriptor> propDescriptors, List<UIPropertyDescriptor> uiDescriptors)
   {
      // A null page list adds nothing.
      if (pages != null)
      {
         for (Page page : pages)
         {
            List<UIPropertyDescriptor> uiPropertyList = page.getProperties();
            // The label lets a match jump straight to the next page property. For example, page
            // properties [object_name, owning_user] against create descriptors [object_name,
            // object_desc] add only object_name.
            nextProperty:
            for (UIPropertyDescriptor ui : uiPropertyList)
            {
               for (TCPropertyDescriptor prop : propDescriptors)
               {
                  if (prop.getName().equals(ui.getId()))
                  {
                     // contains uses equals, so a property that is already present, for example
                     // one passed in by the caller, is not added a second time.
                     if (!uiDescriptors.contains(ui))
                     {
                        uiDescriptors.add(ui);
                     }
                     continue nextProperty;
                  }            
               }
            }
         }
      }
   }

   /**
    * The parameter shadows the field; the value goes to the service unchanged, with null as its
    * second argument.
    */
   public short getRenderingType(TCComponentType typeComponent, Short renderingType, AIFComponentContext[] context) throws Exception
   {
      return ((StylesheetRenderingService)OSGIUtil.getService(RACUICommandsActivator.getDefault(),
            StylesheetRenderingService.class)).getRenderingType(typeComponent, null, renderingType, context);
   }

   public short getRenderingType()
   {
      // Returns -1 until getUISchema or getPropertyDescriptors has decided the mode.
      return renderingType;
   }

   /*
    * Sort based on a specific order: name first, then desc, then the rest in their given order.
    */

   private IPropertyDescriptor[] sortDescriptors(IPropertyDescriptor[] propertyDescriptors)
   {
      IPropertyDescriptor tcordernamePropDescriptor = null;
      IPropertyDescriptor tcorderdescPropDescriptor = null;
      // Every descriptor is copied into the list first; the matched ones are then moved to their
      // positions.
      ArrayList returnList = new ArrayList(propertyDescriptors.length);
      for (IPropertyDescriptor tcprops : propertyDescriptors)
      {      
         returnList.add(tcprops);
         if (tcprops.getId().equals("object_name"))
         {
            tcordernamePropDescriptor = tcprops;
         }

         if (tcprops.getId().equals("object_desc"))
         {
            tcorderdescPropDescriptor = tcprops;
         }
      }

      // Example: [a, object_desc, object_name, b] becomes [object_name, a, object_desc, b], and
      // after the desc move it becomes [object_name, object_desc, a, b].
      if (tcordernamePropDescriptor != null)
      {
         returnList.remove(tcordernamePropDescriptor);
         returnList.add(0, tcordernamePropDescriptor);
      }
      if (tcorderdescPropDescriptor != null)
      {
         returnList.remove(tcorderdescPropDescriptor);
         returnList.add(1, tcorderdescPropDescriptor);
      }
      return (IPropertyDescriptor[])returnList.toArray(new IPropertyDescriptor[returnList.size()]);
   }
   
   /**
    * Reorders the given list in place and returns that same list; only elements that implement
    * IPropertyDescriptor are checked for the two ids.
    */
   private List<XMLStylesheetElement> sortDescriptors(List<XMLStylesheetElement> elements)
   {
      XMLStylesheetElement tcordernamePropDescriptor = null;
      XMLStylesheetElement tcorderdescPropDescriptor = null;
      for (XMLStylesheetElement tcprops : elements)
      {
         if (tcprops instanceof IPropertyDescriptor)
         {
            IPropertyDescriptor propDescriptor = (IPropertyDescriptor)tcprops;
            if (propDescriptor.getId().equals("object_name"))
            {
               tcordernamePropDescriptor = tcprops;
            }
   
            if (propDescriptor.getId().equals("object_desc"))
            {
               tcorderdescPropDescriptor = tcprops;
            }
         }
      }

      // The same remove-then-insert sequence as the array overload, so object_name ends at index 0
      // and object_desc at index 1.
      if (tcordernamePropDescriptor != null)
      {
         elements.remove(tcordernamePropDescriptor);
         elements.add(0, tcordernamePropDescriptor);
      }
      if (tcorderdescPropDescriptor != null)
      {
         elements.remove(tcorderdescPropDescriptor);
         elements.add(1, tcorderdescPropDescriptor);
      }
      return elements;
   }
}
