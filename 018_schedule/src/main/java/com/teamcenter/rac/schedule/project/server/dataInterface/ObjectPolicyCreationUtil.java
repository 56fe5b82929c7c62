/*
 * Writes an XML object property policy to standard output, listing for each of seven object types
 * the property names that a data transformer reports. main builds an AbstractDataTransformer
 * subclass and reads only the property-name getters it inherits. The header, the per-type blocks
 * and the footer must be printed in that order: the root element opens first and closes last.
 * printElement does all of the indentation and tag building.
 */
package com.teamcenter.rac.schedule.project.server.dataInterface;

import com.teamcenter.rac.schedule.project.common.dataModel.BillRate;
import com.teamcenter.rac.schedule.project.common.dataModel.CostValue;
import com.teamcenter.rac.schedule.project.common.dataModel.FixedCost;
import com.teamcenter.rac.schedule.project.common.dataModel.ProxyTask;
import com.teamcenter.rac.schedule.project.common.dataModel.Resource;
import com.teamcenter.rac.schedule.project.common.dataModel.ResourceAssignment;
import com.teamcenter.rac.schedule.project.common.dataModel.Schedule;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;
import com.teamcenter.rac.schedule.project.common.dataModel.SubMasterSchedule;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendarEvent;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendarProxy;
import com.teamcenter.rac.schedule.project.common.dataModel.TaskDependency;
import com.teamcenter.rac.schedule.project.common.dataModel.TimeRange;
import com.teamcenter.rac.schedule.project.common.dataModel.TimesheetEntry;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

/**
 * utility for creating the object property policy based on the property names defined 
 * in the DataTransformer class
 *
 */
public class ObjectPolicyCreationUtil {
	
	

	/**
	 * Element and attribute names used to build the XML; OBJECT_PROPERTY_POLICY is both the root
	 * element name and the last segment of its namespace.
	 */
	private static final String OBJECT_PROPERTY_POLICY = "ObjectPropertyPolicy";
	private static final String OBJECT_TYPE = "ObjectType";
	private static final String PROPERTY = "Property";
	private static final String NAME = "name";

	
	/**
	 * Prints the whole policy document; args is not read.
	 */
	public static void main(String[] args) {
		PrintStream str = System.out;
		
		printHeader(str);
		// Each override either returns null or has an empty body, so no transform or process call
		// here yields data; only the inherited property getters are used below.
		DataTransformer trans = new AbstractDataTransformer(){

			@Override
			public TCCalendarProxy transformCalendar(Object obj) throws SchedulingException {
				// Delegates with a null cache, and the two-argument form returns null as well.
				return transformCalendar(obj,null);
			}
			
			@Override
			public TCCalendarProxy transformCalendar(Object obj,TCCalRelCache cache) throws SchedulingException {
				return null;
			}

			@Override
			public Resource transformResource(Object obj,Collection<Resource> resourcesToLoadSet,HashMap<Resource, CostValue> resourceActialCostMap) throws SchedulingException {
				
				return null;
			}
			
			@Override
			public TCCalendarEvent transformCalendarEvent(Object obj) throws SchedulingException {
				return null;
			}
			
			@Override
			public FixedCost transformFixedCost(ScheduleTask task, Object obj) throws SchedulingException {
				return null;
			}
			
			@Override
			public TimesheetEntry transformTimesheetEntry(Object obj, HashSet<Object> processedObjects)
					throws SchedulingException {
				return null;
			}

			@Override
			public CostValue transformCostValue(Object obj) throws SchedulingException {
				return null;
			}
			@Override
			public BillRate transformBillRate(Object taskObject,HashMap<String, BillRate> map) throws SchedulingException {
				return null;
			}

			@Override
			public TaskDependency transformDependency(Object obj) throws SchedulingException {
				return null;
			}

			@Override
			public ResourceAssignment transformResourceAssigment(Object obj) throws SchedulingException {
				return null;
			}

			@Override
			public Schedule transformSchedule(Object obj) throws SchedulingException {
				return null;
			}

			@Override
			public SubMasterSchedule transformSubMaster(Object obj) throws SchedulingException {
				return null;
			}

			@Override
			public ScheduleTask transformTask(Object obj,HashMap<ScheduleTask, ArrayList<String>> resourceAssignmentIDs ,
					HashMap<ScheduleTask, ArrayList> fixedCostArray,HashMap<ScheduleTask,Object> taskToParentMap) throws SchedulingException {
				return null;
			}

			@Override
			public TimeRange transformTimeRange(Object obj) throws SchedulingException {
				return null;
			}

			@Override
			public ProxyTask transformProxyTask(Object obj, HashMap<ProxyTask, Long> taskToParentMap) throws SchedulingException {
				return null;
			}

			@Override
			public void setBaseCalendars(Collection<TCCalendarProxy> baseCalendars) throws SchedulingException {
			}

			@Override
			public BillRate postProcessTaskCopyBillRate(ScheduleTask task, Object copyObject) throws SchedulingException {
				return null;
			}

			@Override
			public void processNewTaskProperties(Object obj,
					HashSet<ScheduleTask> scheduleTasks) throws SchedulingException {
			}

			@Override
			public FixedCost[] postProcessTaskCopyFixedCosts(
					ScheduleTask task, Object copyObject)
					throws SchedulingException {
				return null;
			}

			@Override
			public Schedule processUpdateSchedule(Object obj, Collection<Schedule> schedules) throws SchedulingException {
				return null;
			}

			@Override
			public ScheduleTask processUpdateTask(Object obj, Collection<ScheduleTask> tasks) throws SchedulingException {
				return null;
			}

			@Override
			public TaskDependency processUpdateDependency(Object obj, Collection<TaskDependency> deps)
					throws SchedulingException {
				return null;
			}

			@Override
			public ProxyTask processUpdateProxyTask(Object obj, Collection<ScheduleTask> tasks)
					throws SchedulingException {
				return null;
			}

			@Override
			public ResourceAssignment processUpdateAssignment(Object obj, Collection<ResourceAssignment> assignments)
					throws SchedulingException {
				return null;
			}			
		};
		
		// Each call emits one ObjectType block. The first argument is the type name written into
		// the XML, and it does not always match the getter: "Range" comes from getTimeRangeProps
		// and "TCCalendar" comes from getCalendarProps.
		printObject(str,"Schedule",trans.getScheduleProps());
		printObject(str,"ScheduleTask",trans.getScheduleTaskProps());
		printObject(str,"ResourceAssignment",trans.getResourceAssignmentProps());
		printObject(str,"TaskDependency",trans.getDependencyProps());
		printObject(str,"TCCalendar",trans.getCalendarProps());
		printObject(str,"TCCalendarEvent",trans.getCalendarEventProps());
		printObject(str,"Range",trans.getTimeRangeProps());
		// Must run last because it closes the root element that printHeader opened.
		printFooter(str);
		
	}
	
	private static void printHeader(PrintStream str) {
		// Opens the root element with its namespace but leaves it open for printFooter to close;
		// the next line writes an Include element that names a site policy file.
		str.println("<"+OBJECT_PROPERTY_POLICY+" xmlns=\"http://teamcenter.com/Schemas/Soa/"+OBJECT_PROPERTY_POLICY+"\" >");
		str.println("<Include file=\"site/RACSitePolicy.xml\"/>");
	}
	
	/**
	 * Writes an opening ObjectType tag at indent 1, one self-closed Property element per name at
	 * indent 2, and then the closing tag. An empty array gives an ObjectType block with no
	 * properties.
	 */
	private static void printObject(PrintStream str,String name,String[] properties) {
		printElement(str,OBJECT_TYPE,name,false,1);
		for (String prop : properties) {
			printElement(str,PROPERTY,prop,true,2);
		}
		printElement(str,OBJECT_TYPE,null,true,1);
	}

	private static void printElement(PrintStream str,String type,String name,boolean close,int level) {
		// Writes one tab per level, so level 0 leaves the root's closing tag flush left.
		for (int i=0;i<level;++i) {
			str.print('\t');
		}
		// A null name produces a closing tag and close is then ignored; otherwise close chooses a
		// self-closing tag. For example, type "Property" with name "x" and close true gives
		// <Property name="x"/>, and type "ObjectType" with a null name gives </ObjectType>.
		String line = (name == null) ? "</"+type+">" : "<"+type+" "+NAME + "=\"" + name + "\"" + (close ? "/>" : ">");
		str.println(line);
	}
	
	private static void printFooter(PrintStream str) {
		// Level 0 with a null name gives an unindented </ObjectPropertyPolicy>.
		printElement(str,OBJECT_PROPERTY_POLICY,null,true,0);
	}
	
}
