/*
 * Turns a server resource-assignment load response into one ResourceAssignmentsResponse per
 * returned resource, stored in a map keyed by that resource's name. The first constructor checks
 * the type of the container's first resource and calls the user, group or discipline transform.
 * Each transform builds a child response for every SingleAssignmentLoadResponse entry and keys it
 * by the name read from that entry's resource. A null or empty response instead stores a null
 * value under the container resource's own name. The second constructor wraps one
 * ResourceAssignmentsResponse that already exists, and the ResourceContainer is shared with every
 * child response.
 */
package com.teamcenter.rac.schedule.project.resourceGraph;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.project.common.dataModel.Schedule;
import com.teamcenter.rac.schedule.project.common.utils.Logger;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ResourceAssignmentsResponseSet 
{

    // ResourceAssignmentsResponse objects keyed by resource name
    private Map<String, ResourceAssignmentsResponse> responseMap = null;
    
    /**
     * Shared with every child response built here; each child reads getResource()[0] from it to
     * filter assignments, so all children are filtered against the same resource.
     */
    private ResourceContainer SOARequestContainer;
    
    /**
     * Schedule map keyed by id; it starts empty and is reassigned only from schedules().
     */
    private HashMap<Long, Schedule> scheduleList;
    

    public ResourceAssignmentsResponseSet(ScheduleManagement.ResourceAssignmentLoadResponse response, ResourceContainer resourceContainer)throws SchedulingException
    {
    	// create the collection
        this.responseMap = new HashMap<String, ResourceAssignmentsResponse>();
        scheduleList  = new HashMap<Long, Schedule>();
        
        SOARequestContainer = resourceContainer;

        // transform the response depending on the type of the resource
	    TCComponent[] resource = resourceContainer.getResource();
	    // getResource() must return a non-empty array. If the first resource is none of the three
	    // types, no transform runs and responseMap stays empty.
	    if(resource[0] instanceof TCComponentGroup)
	    {
	    	transformGroup(response);
	    }
	    else if(resource[0] instanceof TCComponentUser)
	    {
	    	transform(response);
	    }
	    else if(resource[0] instanceof TCComponentDiscipline)
	    {
	    	transformDiscipline(response);
	    }
    	
    }
    
    /**
     * No transform runs here, so scheduleList stays empty and the container is taken from the
     * wrapped response.
     */
    public ResourceAssignmentsResponseSet(ResourceAssignmentsResponse resp)
    {
    	// create the collection
        this.responseMap = new HashMap<String, ResourceAssignmentsResponse>();
        scheduleList  = new HashMap<Long, Schedule>();
        
        SOARequestContainer = resp.getSOARequestContainer();

        // add the single response to the collection
        responseMapPut(resp);
	
    }
    
    /**
     * This method handles the processing of the data returned from the Server.  Uses
     * ResourceAssignmentsResponse object to do the work.
     * 
     * @param response
     */
    public void transform(ScheduleManagement.ResourceAssignmentLoadResponse response) throws SchedulingException
    {
	    

    	// A SchedulingException from a child response and a TCException from reading a name are
    	// both rethrown as SERVER_INTERFACE_ERR_GET_TRANSFORM, with the cause kept as additional
    	// info.
    	try
		{
    			
    		// verify that the response returned some data
	    	if ( response == null || response.resourceData.length < 1 )
	    	{
				// The null check comes first, so a null response never reaches resourceData. The
				// cast needs the container resource to be a user, which the constructor ensures
				// before calling this method.
				String resourceName = ((TCComponentUser)SOARequestContainer.getResource()[0]).getOSUserName();
				responseMap.put(resourceName, null);
	    		
	    	}
			else
			{
	    		// loop through the array of data returned from the server
				for (ScheduleManagement.SingleAssignmentLoadResponse assigmentResp : response.resourceData)
				{	
						// HashMap.put replaces earlier entries, so two entries whose resources
						// have the same OS user name leave only the later response in the map.
						ResourceAssignmentsResponse resourceAssignmentsResponse = new ResourceAssignmentsResponse(assigmentResp, SOARequestContainer);
						String resourceName = ((TCComponentUser)assigmentResp.resource).getOSUserName();
						
		    			// add the resourceassignmentresponse to the collection
						responseMap.put(resourceName, resourceAssignmentsResponse);
	    				
				}
				// Runs only after every entry has been added, so schedules() sees the full map.
				scheduleList = schedules();
			}
    	}
		catch (SchedulingException e)
		{
			Logger.singleton().error("ResourceAssignmentsResponseSet", "transform","Error using resourceAssignments objects", e);

			// Wrapping gives callers one error code whichever step failed.
			SchedulingException ex;
            (ex = new SchedulingException("SERVER_INTERFACE_ERR_GET_TRANSFORM")).setAdditionalInfo( new Object[] {e} );
			throw ex;
		} catch (TCException e) {
			Logger.singleton().error("ResourceAssignmentsResponseSet", "transform","Error reading resource name", e);
			SchedulingException ex;
            (ex = new SchedulingException("SERVER_INTERFACE_ERR_GET_TRANSFORM")).setAdditionalInfo( new Object[] {e} );
			throw ex;
		}
        finally
        {
            // Runs on success and on failure alike, and logs only the end time of the transform.
            long endTime = System.currentTimeMillis();
            Logger.singleton().logTime(endTime, "ResourceAssignmentsResponseSet->transform: Resource assignments transform");
        }  	
    }
    
    
    /**
     * This method handles the processing of the data returned from the Server.  Uses
     * ResourceAssignmentsResponse object to do the work.
     * 
     * @param response
     */
    public void transformGroup(ScheduleManagement.ResourceAssignmentLoadResponse response) throws SchedulingException
    {
    	
    	try
		{
    			
    		// verify that the response returned some data
	    	if ( response == null || response.resourceData.length < 1 )
	    	{
				// Mirrors transform, but the key is the group name, and the cast needs the
				// container resource to be a group.
				String resourceName = ((TCComponentGroup)SOARequestContainer.getResource()[0]).getGroupName();
	    		
					responseMap.put(resourceName, null);
	    		
	    	}
			else
			{
	    		// loop through the array of data returned from the server
				for (ScheduleManagement.SingleAssignmentLoadResponse assigmentResp : response.resourceData)
				{	
						ResourceAssignmentsResponse resourceAssignmentsResponse = new ResourceAssignmentsResponse(assigmentResp, SOARequestContainer);
						String resourceName = ((TCComponentGroup)assigmentResp.resource).getGroupName();
		    			
		    			// add the resourceassignmentresponse to the collection
						responseMap.put(resourceName, resourceAssignmentsResponse);
	    				
				}
				scheduleList = schedules();
			}
    	}
		catch (SchedulingException e)
		{
			Logger.singleton().error("ResourceAssignmentsResponseSet", "transformGroup", "Error using resourceAssignments objects", e);

			SchedulingException ex;
            (ex = new SchedulingException("SERVER_INTERFACE_ERR_GET_TRANSFORM")).setAdditionalInfo( new Object[] {e} );
			throw ex;
		} catch (TCException e) {
			Logger.singleton().error("ResourceAssignmentsResponseSet", "transformGroup", "Error reading resource name", e);
			SchedulingException ex;
            (ex = new SchedulingException("SERVER_INTERFACE_ERR_GET_TRANSFORM")).setAdditionalInfo( new Object[] {e} );
			throw ex;
		}
        finally
        {
            long endTime = System.currentTimeMillis();
            Logger.singleton().logTime(endTime, "ResourceAssignmentsResponseSet->transformGroup: Resource assignments transform");
        }  	
    }
    
    
    public void transformDiscipline(ScheduleManagement.ResourceAssignmentLoadResponse response) throws SchedulingException
    {
    	
    	try
		{
    		// Discipline names are read from this property, and the key is the toString() of the
    		// returned TCProperty.
    		String nameAttribute = "discipline_name";   	
    		// verify that the response returned some data
	    	if ( response == null || response.resourceData.length < 1 )
	    	{
				// An empty response for a discipline still records the discipline name, with a
				// null value.
				String resourceName = ((TCComponentDiscipline)SOARequestContainer.getResource()[0]).getTCProperty(nameAttribute).toString();
	    		
					responseMap.put(resourceName, null);
	    		
	    	}
			else
			{
	    		// loop through the array of data returned from the server
				for (ScheduleManagement.SingleAssignmentLoadResponse assigmentResp : response.resourceData)
				{	
						ResourceAssignmentsResponse resourceAssignmentsResponse = new ResourceAssignmentsResponse(assigmentResp, SOARequestContainer);
						String resourceName = ((TCComponentDiscipline)assigmentResp.resource).getTCProperty(nameAttribute).toString();
		    			
		    			// add the resourceassignmentresponse to the collection
						responseMap.put(resourceName, resourceAssignmentsResponse);
	    				
				}
				scheduleList = schedules();
			}
    	}
		catch (SchedulingException e)
		{
			Logger.singleton().error("ResourceAssignmentsResponseSet", "transformDiscipline","Error using resourceAssignments objects", e);

			SchedulingException ex;
            (ex = new SchedulingException("SERVER_INTERFACE_ERR_GET_TRANSFORM")).setAdditionalInfo( new Object[] {e} );
			throw ex;
		} catch (TCException e) {
			Logger.singleton().error("ResourceAssignmentsResponseSet", "transformDiscipline","Error reading resource name", e);
			SchedulingException ex;
            (ex = new SchedulingException("SERVER_INTERFACE_ERR_GET_TRANSFORM")).setAdditionalInfo( new Object[] {e} );
			throw ex;
		}
        finally
        {
            long endTime = System.currentTimeMillis();
            Logger.singleton().logTime(endTime, "ResourceAssignmentsResponseSet->transformDiscipline: Resource assignments transform");
        }  	
    }
    
    /**
     * Keys the wrapped response by the OS user name of its resource. If the resource is null or
     * the name lookup throws TCException, the key is "infodba_" plus the current time in
     * milliseconds. For example, if the time is 1000, the key is "infodba_1000".
     */
    public void responseMapPut(ResourceAssignmentsResponse response )
    {
    	
    	String key = null;
    	
		  String osName = null;
		  // The cast needs the response's resource to be a user or null. A null resource skips the
		  // name lookup, so osName stays null.
		  TCComponentUser user =  (TCComponentUser )(response.getResource());
		  if(user != null)
		  {
			  try
			  {
				 osName = user.getOSUserName();
			  }
			  catch(TCException e )
			  {
				  // The error is logged and not rethrown, so osName stays null and the time-based
				  // key is used.
				  Logger.singleton().error("ResourceAssignmentsResponseSet:responseMapPut", e);
			  }
		  }
    	
		  
		  
		  if(osName != null)
		  {
		     if(response.getResource() == null)    	
		    	 key = "infodba_" + java.util.Calendar.getInstance().getTimeInMillis();
		     else
		    	 key  = osName;
		  }
		  else
		  {
			  key = "infodba_" + java.util.Calendar.getInstance().getTimeInMillis();
		  }
		
		
		// Two calls that fall back to a time-based key in the same millisecond produce the same
		// key, and the second response replaces the first.
		responseMap.put(key, response);
    	
    }
    
    public HashMap<String, ResourceAssignmentsResponse> getResponseMap()
    {
    	// Both constructors assign a HashMap, so this cast always succeeds. The caller receives
    	// the live map, not a copy.
    	return (HashMap<String, ResourceAssignmentsResponse>)this.responseMap;
    }
    
    public ResourceContainer getSOARequestContainer()
    {   	
    	return this.SOARequestContainer;
    }
    
    public void merge()
    {
    }
    
    /**
     * Used only after a transform has filled responseMap with non-null responses. It returns the
     * stored scheduleList.
     */
    public HashMap<Long, Schedule> schedules()
    {
    	
    	
    	if(scheduleList.size() < 1)
	    	for(ResourceAssignmentsResponse resp : responseMap.values())
	    	{
	    		resp.getTasks();
	    	}
    	
    	return scheduleList;
    }
    
   
    
}
