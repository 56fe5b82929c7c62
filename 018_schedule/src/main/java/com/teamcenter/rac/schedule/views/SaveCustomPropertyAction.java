/*
 * Toolbar action that saves edited stylesheet properties of schedules and schedule tasks through
 * the schedule management service. After setStylesheetRenderingViewer supplies the viewers, run
 * collects a TCProperty from every modified property bean and queues one session operation that
 * passes them to saveProperties with a single component. saveProperties resolves the task and its
 * schedule, builds one modify container that holds, as string key/value entries, the properties
 * owned by a schedule or task, and posts any failure or partial error in a message box.
 */
package com.teamcenter.rac.schedule.views;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.viewer.stylesheet.beans.AbstractPropertyBean;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;
import com.teamcenter.services.internal.rac.projectmanagement.ScheduleManagementService;
import com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement.StringValContainer;
import com.teamcenter.services.internal.rac.projectmanagement._2008_06.ScheduleManagement.GenericAttributesContainer;
import com.teamcenter.services.internal.rac.projectmanagement._2008_06.ScheduleManagement.ScheduleModifyContainer;
import com.teamcenter.services.internal.rac.projectmanagement._2008_06.ScheduleManagement.TypedAttributesContainer;

import java.util.ArrayList;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class SaveCustomPropertyAction extends Action
{
    /**
     * Stores the caller's array as given; run does nothing while it is null or empty.
     */
    private StylesheetRenderingViewer[] ssViewers;

    public SaveCustomPropertyAction()
    {    
        // Tooltip and label come from the schedule tree registry; the icon is resolved against the
        // common plugin's bundle.
        Registry registry = Registry.getRegistry("com.teamcenter.rac.schedule.common.tree.tree");
        this.setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(Activator.getDefault().getBundleSymbolicName(), "icons/save_16.png"));
		this.setToolTipText(registry.getString("save.TIP"));
		this.setText(registry.getString("save.NAME"));  
    }

	public void run()
    {
        try
        {
			if(ssViewers != null && ssViewers.length > 0)
			{
				saveRenderingForComponent();
			}
        } 
		catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    private void saveRenderingForComponent() throws Exception
    {       
    	TCComponent compToSaveFinal = null;
        final ArrayList propList = new ArrayList();
        
        // compToSaveFinal ends as the input of the last viewer that has at least one property
        // bean, and properties from all viewers are sent with that single component.
        for(StylesheetRenderingViewer ssViewer : ssViewers)
        {
       	 for (Object propertyBean: ssViewer.getPropBeanList())
 		{
 			compToSaveFinal = (TCComponent) ssViewer.getInput();
 			
 			AbstractPropertyBean propertyBean2 = (AbstractPropertyBean) propertyBean;
 			// Only beans modified on the viewer's input are saved; when saveProperty returns null,
 			// nothing is added.
 			if(propertyBean2.isPropertyModified((TCComponent)ssViewer.getInput()))
 			{
 				TCProperty Prop = propertyBean2.saveProperty((TCComponent)ssViewer.getInput());
 				if(Prop != null)
 				{
 					propList.add(Prop);
 				}
 			}
 		}
        }
        
    	final TCComponent compToSaveFinal1 = compToSaveFinal;
        		
		// Runs on the session's operation queue; exceptions inside it are reported. It is queued
		// only if some viewer had a property bean.
		AbstractAIFOperation saveOperation = new AbstractAIFOperation()
        {
            public void executeOperation() throws Exception
            {
				try
				{
					TCProperty[] propArray = (TCProperty[])propList.toArray(new TCProperty[propList.size()]);
					SaveCustomPropertyAction.saveProperties(compToSaveFinal1, propArray);
				}
				catch(Exception e)
				{
					MessageBox.post(e.getMessage(), e, "MSG", 1);
				}
            }
        };           
		// With no property beans in any viewer the component stays null and no operation is
		// queued.
		if(compToSaveFinal != null)
        {
           compToSaveFinal.getSession().queueOperation(saveOperation);
        }
    }
    
    /**
     * Resolves the task and the owning schedule. For a schedule both are the component itself; for
     * a task the schedule comes from "schedule_tag"; otherwise the task is "items_tag" and its
     * "schedule_tag" gives the schedule. A TCException is reported and nothing is sent.
     */
    public static void saveProperties(TCComponent componentToSave , TCProperty[] properties)
    {
    	// Null or empty properties, or a null component, make the call return without contacting
    	// the server.
    	if (properties != null && properties.length > 0 && componentToSave != null)
    	{
			TCComponent schTask = null;
			TCComponent schPrimary = null;
    		try
    		{
				if(componentToSave instanceof TCComponentSchedule)
				{					
					schTask = componentToSave;
					schPrimary = componentToSave;					
				}
				else if(componentToSave instanceof TCComponentScheduleTask)
        		{					
					schPrimary = componentToSave.getReferenceProperty("schedule_tag");
					schTask = componentToSave;        			
        		}
        		else
        		{           			
        			schTask = componentToSave.getReferenceProperty("items_tag");
        			schPrimary = schTask.getReferenceProperty("schedule_tag");
        		}
    		}
    		catch(TCException se)
    		{
    			se.printStackTrace();
    			MessageBox.post(se.getMessage(), se, "MSG", 1);
    			return;
    		}
    		
    		ScheduleModifyContainer[] scheduleModifyContainerArray = new ScheduleModifyContainer[1];
    		ScheduleModifyContainer scheduleModifyContainer = new ScheduleModifyContainer();
    		
			GenericAttributesContainer updates =  new GenericAttributesContainer();
    		
			updates.object = schTask;
			
    		// A schedule goes in scheduleUpdates alone; for a task the updates go in taskUpdates,
    		// and a second container with no attributes names the owning schedule.
    		if(componentToSave instanceof TCComponentSchedule)
			{
    			scheduleModifyContainer.scheduleUpdates = updates;
			}
    		else
			{						
    			GenericAttributesContainer[] taskUpdates = new GenericAttributesContainer[1];
    			taskUpdates[0] = updates;
    			scheduleModifyContainer.taskUpdates = taskUpdates;
    			GenericAttributesContainer scheduleUpdates = new GenericAttributesContainer();
				scheduleUpdates.object = schPrimary;
    			scheduleModifyContainer.scheduleUpdates = scheduleUpdates;
			}    		
    		TypedAttributesContainer[] typedAttrContainer = new TypedAttributesContainer[2];
    		TypedAttributesContainer attrContainer = new TypedAttributesContainer();
			// The typed container is labelled ScheduleType for a schedule and ScheduleTaskType
			// otherwise, and is stored in slot 0 of a two-slot array.
			if(componentToSave instanceof TCComponentSchedule)
			{
				attrContainer.type = "ScheduleType";
			}
			else
			{
				attrContainer.type = "ScheduleTaskType";
			}
			typedAttrContainer[0] = attrContainer;
			
			updates.typedAttributesContainer = typedAttrContainer;
			
    		// A first pass sizes the array, because only properties owned by a Schedule or
    		// ScheduleTask are sent. Example: three properties, two on a task and one on a
    		// revision, give a count of 2.
    		int count =0;
    		for(TCProperty prop : properties)
    		{
    			if((prop.getTCComponent() instanceof TCComponentSchedule) || 
    					(prop.getTCComponent() instanceof TCComponentScheduleTask))
    			{
    				count++;    				
    			}
    		}
    		

			StringValContainer[] props = new StringValContainer[count];
    		
			int index =0;
			
    		for(TCProperty prop: properties)
    		{			
				StringValContainer pprop = new StringValContainer();
    			String key = prop.getPropertyName();
    			pprop.key = key;
    			pprop.type = prop.getPropertyType();
    			Object propValue = ScheduleHelper.getPropertyValue(prop);
				Object formattedValue = null;
    			// Null or empty values are sent as an empty string; others are converted by
    			// ScheduleHelper, and a null conversion leaves the value unset.
    			if(propValue != null && !propValue.equals(""))
    			{
    				formattedValue = ScheduleHelper.convertPropertiesToRequiredFormat(prop, propValue);
    			}
    			else
    			{
    				formattedValue = "";
    			}    			
				if(formattedValue != null)
				{
					pprop.value = formattedValue.toString();	
				}
    			
    			// Uses the same owner test as the counting loop, so index never passes count;
    			// other properties are built but dropped.
    			if((prop.getTCComponent() instanceof TCComponentSchedule) || 
    					(prop.getTCComponent() instanceof TCComponentScheduleTask))
    			{
					props[index] = pprop;   			    				
    				index++;
    			}
    		}
    		
			attrContainer.attributes = props;    		
    		               			    	               			    		
    		scheduleModifyContainerArray[0] = scheduleModifyContainer;
    		
			try 
			{
				ScheduleManagementService sms = ScheduleManagementService.getService(componentToSave.getSession());
				ServiceData data = sms.modifySchedule(scheduleModifyContainerArray).serviceData;
				// Only the last partial error is shown: its final message is the main text, and
				// the earlier ones, each followed by two spaces, form the detail. Example:
				// messages x, y, z post z with detail "x  y  ".
				if(data.sizeOfPartialErrors() > 0)
				{
						String[] errorStrs = data.getPartialError(data.sizeOfPartialErrors()-1).getMessages();
						StringBuilder errorBuilder = new StringBuilder();
						for(int error = 0; error<errorStrs.length-1; error++)
						{
							errorBuilder.append(errorStrs[error]);
							errorBuilder.append("  ");
						}
						MessageBox.post(errorStrs[errorStrs.length-1],errorBuilder.toString(),"MSG",1);
						return;
				}				
			} 
			catch (Exception e) 
			{
				  MessageBox.post(e.getMessage(), e, "MSG", 1);				
			}
    	}
    }
    
    /**
     * Must be called before run; the array is kept by reference.
     */
    public void setStylesheetRenderingViewer(StylesheetRenderingViewer[] ssViewers)
    {
    	this.ssViewers = ssViewers;
    }
}
