/*
 * Builds a stylesheet UI schema that shows only the properties a schedule, schedule task or
 * schedule revision adds beyond the base Item and ItemRevision types. InitializePropertisToShow
 * fills static name sets, shared by every instance, by subtracting base-type property names from
 * schedule-type ones, using the session of the viewer's input. getUISchema then maps those names
 * to property descriptors, turns them into stylesheet elements bound to the component or its first
 * revision, and wraps them in a page, section and property set. setStylesheetViewer must be called
 * first, since both methods read the viewer field.
 */
package com.teamcenter.rac.schedule.views;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.schedule.plugin.Activator;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.viewer.provider.StylesheetCombinedContentProvider;
import com.teamcenter.rac.viewer.stylesheet.StylesheetRenderingService;
import com.teamcenter.rac.viewer.stylesheet.viewer.IStylesheetContentProvider;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.IUISchema;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.Page;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.PageSet;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.PropertySet;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.SectionElement;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.StylesheetUISchema;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.SummaryHeader;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.XMLStylesheetElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CustomPropertyContentProvider extends StylesheetCombinedContentProvider implements IStylesheetContentProvider {
	
	/**
	 * Viewer that every generated element, page and section is bound to; it also supplies the
	 * input whose session InitializePropertisToShow queries.
	 */
	StylesheetRenderingViewer viewer;  
	/**
	 * Names on Schedule that Item lacks; being static, the set is shared by all providers in the
	 * class loader.
	 */
	private static final Set<String> scheduleCustomProperties = new HashSet<String>();
	private static final Set<String> scheduleRevCustomProperties = new HashSet<String>();
	private static final Set<String> scheduleTaskCustomProperties = new HashSet<String>();
	private static final Set<String> scheduleTaskRevCustomProperties = new HashSet<String>();
	
	public CustomPropertyContentProvider()
	{
	}
	
	public void setStylesheetViewer(StylesheetRenderingViewer stylesheetviewer) 
	{
		viewer=stylesheetviewer;
	}
	
	/**
	 * A TCException anywhere in the body is printed and the method returns null, as it does
	 * whenever no revision is found.
	 */
	public IUISchema getUISchema(Object object, boolean flag,AIFComponentContext[] aifcomponentcontext) 
	{
		StylesheetUISchema stylesheetUISchema = null;
		boolean blnIsProjectOrCostSchedule = false;

		try 
		{
			Registry registry = Registry.getRegistry("com.teamcenter.rac.schedule");
			
			TCComponent tcComponent = null;
			if(object instanceof TCComponent)
			{
				tcComponent = (TCComponent) object;
			}
			
			// Schedules and tasks get the page built from the component's own properties; any
			// other input gets the revision page.
			if(tcComponent instanceof TCComponentSchedule || tcComponent instanceof TCComponentScheduleTask)
			{
				blnIsProjectOrCostSchedule = true;
			}
			
			// Must run before the descriptor loops below, which iterate over the static sets it
			// fills.
			InitializePropertisToShow();
						
			TCComponent scheduleRevisionComponent = null;
			try
			{
				if(tcComponent != null)
				{
					// Only the first entry of revision_list is used; a TCException leaves the
					// revision null, and the code below then builds no schema.
					scheduleRevisionComponent = tcComponent.getReferenceListProperty("revision_list")[0];
				}
			}
			catch (TCException e) 
			{
				e.printStackTrace();
			}
							
			List<TCPropertyDescriptor> propEditDescList = new ArrayList<TCPropertyDescriptor>();
			List<TCPropertyDescriptor> revPropEditDescList = new ArrayList<TCPropertyDescriptor>();
			
			// A schedule contributes only its own properties, so revPropEditDescList stays empty;
			// anything else adds ScheduleTask properties plus ScheduleRevision properties for the
			// revision.
			if(tcComponent instanceof TCComponentSchedule)
			{
				TCComponentType schConType = tcComponent.getSession().getTypeService().getTypeComponent("Schedule");
				
				for (String summaryLabelPropName : scheduleCustomProperties) {
					propEditDescList.add(schConType.getPropertyDescriptor(summaryLabelPropName));
				}
				
			}
			else
			{
				TCComponentType schTaskContype = tcComponent.getSession().getTypeService().getTypeComponent("ScheduleTask");
				
				for (String summaryLabelPropName : scheduleTaskCustomProperties) {
					propEditDescList.add(schTaskContype.getPropertyDescriptor(summaryLabelPropName));
				}
				
				TCComponentType schRevContype = tcComponent.getSession().getTypeService().getTypeComponent("ScheduleRevision");
				
				for (String summaryLabelPropName : scheduleRevCustomProperties) {
					revPropEditDescList.add(schRevContype.getPropertyDescriptor(summaryLabelPropName));
				}
			}
			
			// Converts kernel property descriptors into stylesheet elements; each element is then
			// initialized against the component that owns its property: the input component for
			// the first list, the revision for the second.
			StylesheetRenderingService service = OSGIUtil.getService(Activator.getDefault(), StylesheetRenderingService.class);
			
			List uiPropDescList = service.mapToUIPropertyDescriptors(propEditDescList);
			
			if(uiPropDescList!=null)
			{	
				for (XMLStylesheetElement xmlStylesheetElement : (List<XMLStylesheetElement>)uiPropDescList) {
					xmlStylesheetElement.initialize(viewer, tcComponent, null, null);
				}			
			}
			
			List uiRevPropDescList = service.mapToUIPropertyDescriptors(revPropEditDescList);
			
			if(uiRevPropDescList!=null)
			{	
				for (XMLStylesheetElement xmlStylesheetElement : (List<XMLStylesheetElement>)uiRevPropDescList) {
					xmlStylesheetElement.initialize(viewer, scheduleRevisionComponent, null, null);
				}			
			}
			
			SummaryHeader summHeader = null;
							
				Page page = new Page();
				page.initialize(viewer, tcComponent, null, null);
				// Page and section titles use the component's type name; the section title appends
				// the localized properties.TEXT string from the schedule registry.
				page.setTitle(tcComponent.getType());
								
				SectionElement propSectionElement = new SectionElement();
				propSectionElement.initialize(viewer, tcComponent, null, null);
				propSectionElement.setSectionTitle(tcComponent.getType()+" "+registry.getString("properties.TEXT"));
				
				PropertySet propPropertySet = new PropertySet();
				propPropertySet.initialize(viewer, tcComponent, null, null);
				// Both property sets here use the same orientation value, 512.
				propPropertySet.setOrientation(512);
				propPropertySet.setChildElements(uiPropDescList);
				propSectionElement.addChildElement(propPropertySet);
			
			page.addChildElement(propSectionElement);
										
				// Built even when no revision was found, but only filled and used inside the check
				// below.
				Page itemRevPage = new Page();
				itemRevPage.initialize(viewer, scheduleRevisionComponent, null, null);
			
			if(scheduleRevisionComponent != null)
			{
				itemRevPage.setTitle(scheduleRevisionComponent.getType());
				
				SectionElement secElemRev = new SectionElement();
				secElemRev.initialize(viewer, scheduleRevisionComponent, null, null);
				secElemRev.setSectionTitle(scheduleRevisionComponent.getType()+" "+registry.getString("properties.TEXT"));
				
				PropertySet propSetRev = new PropertySet();
				propSetRev.initialize(viewer, scheduleRevisionComponent, null, null);
				propSetRev.setOrientation(512);
				propSetRev.setChildElements(uiRevPropDescList);
				secElemRev.addChildElement(propSetRev);
				
				itemRevPage.addChildElement(secElemRev);
			
			List lstPages = new ArrayList();
			// Exactly one page goes into the page set: the component page for a schedule or task,
			// the revision page for any other input.
			if(blnIsProjectOrCostSchedule)
			{
				lstPages.add(page);
			}
			else
			{
				lstPages.add(itemRevPage);
			}
				
			PageSet pageSet = new PageSet(viewer, lstPages);

			stylesheetUISchema = new StylesheetUISchema(pageSet, summHeader);
			// Applied after the schema is built, so the viewer renders nested pages with no
			// header; the summary header passed above is null.
			viewer.setRenderFlat(false);
			viewer.showHideHeader(false);
			}
								
		} 
		catch (TCException tcexception) 
		{
			tcexception.printStackTrace();
		}
		return stylesheetUISchema;
	}
	
	/**
	 * Each name list is compared with List.contains against its base list. Example: if Schedule
	 * has names a, b, c and Item has a, schOnlyLst becomes b, c. ScheduleTask is compared with
	 * Item, ScheduleRevision with ItemRevision.
	 */
	public void InitializePropertisToShow()
	{
		
		try 
		{
			
			// Returns early only when all four sets already hold names; otherwise the type service
			// is queried again and the results are added, with the sets absorbing duplicates.
			if(scheduleCustomProperties.size() > 0 && scheduleRevCustomProperties.size() > 0 && 
					scheduleTaskCustomProperties.size() > 0 && scheduleTaskRevCustomProperties.size() > 0)
			{
				return;
			}
			
			// The viewer's input is used only for its session; an input that is not a TCComponent
			// fails this cast.
			TCComponent tcComponent = (TCComponent) viewer.getInput();
						
			String[] itemPropNames = tcComponent.getSession().getTypeService().getTypeComponent("Item").getPropertyNames();
			
			List itemLst = new ArrayList();
			Collections.addAll(itemLst, itemPropNames);
			
			String[] itemRevPropNames = tcComponent.getSession().getTypeService().getTypeComponent("ItemRevision").getPropertyNames();
			
			List itemRevLst = new ArrayList();
			Collections.addAll(itemRevLst, itemRevPropNames);
			
			String[] schPropNames = tcComponent.getSession().getTypeService().getTypeComponent("Schedule").getPropertyNames();
			
			List schLst = new ArrayList();
			Collections.addAll(schLst, schPropNames);
			
			List schOnlyLst = new ArrayList();
			
			for (int i = 0; i < schLst.size(); i++) 
			{
				if(!itemLst.contains(schLst.get(i)))
				{
					schOnlyLst.add((String) schLst.get(i));
				}
			}
			
			String[] schRevPropNames = tcComponent.getSession().getTypeService().getTypeComponent("ScheduleRevision").getPropertyNames();
			
			List schRevLst = new ArrayList();
			Collections.addAll(schRevLst, schRevPropNames);
			
			List schRevOnlyLst = new ArrayList();
			
			for (int i = 0; i < schRevLst.size(); i++) 
			{
				if(!itemRevLst.contains(schRevLst.get(i)))
				{
					schRevOnlyLst.add((String) schRevLst.get(i));
				}
			}			
			String[] schTaskPropNames = tcComponent.getSession().getTypeService().getTypeComponent("ScheduleTask").getPropertyNames();
			
			List schTaskLst = new ArrayList();
			Collections.addAll(schTaskLst, schTaskPropNames);
			
			List schTaskOnlyLst = new ArrayList();
			
			for (int i = 0; i < schTaskLst.size(); i++) 
			{
				if(!itemLst.contains(schTaskLst.get(i)))
				{
					schTaskOnlyLst.add((String) schTaskLst.get(i));
				}
			}
			// The sets change only after all three differences are computed, so a TCException from
			// any type lookup leaves them untouched by this call.
			scheduleCustomProperties.addAll(schOnlyLst);
			scheduleRevCustomProperties.addAll(schRevOnlyLst);
			scheduleTaskCustomProperties.addAll(schTaskOnlyLst);
			
			
		} catch (TCException e) {
			e.printStackTrace();
		}
		
	}

}
