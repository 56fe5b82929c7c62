/*
 * Builds a project team tree for a JFace viewer from a project combo. The schedule's project_list
 * references are narrowed to active projects the session user belongs to, sorted by name, and
 * listed in the combo. getElements maps the selected combo text back to a project and returns
 * either one team node carrying a project bean for it or nothing. populateComboAndSetDefault must
 * run first with a schedule, because getAvailableProjects returns at once while no schedule is
 * set. Children and parents come from the node models.
 */
package com.teamcenter.rac.schedule.common.organization;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.commands.assigntotask.ProjectDataBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Combo;

public class ProjectTeamTreeContentProvider implements ITreeContentProvider, ISelectionChangedListener 
{

	/**
	 * Read for the current selection and filled by populateComboAndSetDefault. Its item texts must
	 * match the keys in projectNameMap.
	 */
	private Combo combo = null;
	private TCSession tcSession = null;
	/**
	 * inited is static and shared by every instance; schedule is held by each provider, so a
	 * schedule set through one provider is not seen by others.
	 */
	private static boolean inited = false;
	
	/**
	 * Keyed by position in the projects array and rewritten by each load. Entries past the new
	 * length, left from an earlier and longer load, stay in place.
	 */
	private Map<Integer , TCComponentProject> projectComboMap = new ConcurrentHashMap<Integer , TCComponentProject>();
    private TCComponentProject[] filteredprojects = null;
    /**
     * Maps each project's display string, as shown in the combo, to its project. Two projects with
     * the same display string keep only the last one.
     */
    private Map<String, TCComponentProject> projectNameMap = new ConcurrentHashMap<String, TCComponentProject>();
    private TCComponentProject[] projects;
    private TCComponentSchedule schedule = null;
       
    
	private static final Logger logger= Logger.getLogger(ProjectTeamTreeContentProvider.class);	
	public ProjectTeamTreeContentProvider(TCSession theSession, Combo projectsCombo)
	{
		this.tcSession = theSession;
		this.combo = projectsCombo;
	}
	
	public Object[] getChildren(Object element) 
	{
		Object[] returnVal =  null;		
		Set<TaskActorInterface> children = new HashSet<TaskActorInterface>();	
		 
		if(element instanceof TaskActorInterface)
		{
			children = ((TaskActorDataModel)element).getChildrens();
		}
		returnVal = children.toArray();
		return returnVal;
	}

	public Object getParent(Object element) {
		 TaskActorInterface parent = null;
		 if(element instanceof TaskActorInterface)
		 {
			 parent = ((TaskActorInterface)element).getParent();
		 }		
		return parent;
	}

	public boolean hasChildren(Object element) 
	{	
		
		boolean hasChildren = false;						
		if(element instanceof TaskActorInterface)
		{	
			
			 TaskActorInterface node = (TaskActorInterface)element;
			 if(node.isChildrenFetched() == false)
			 {
				 Object[] childArray = getChildren(element);
				 if(childArray == null) return false;				
				 hasChildren = childArray.length>0;
			 }
			 else
			 {
				hasChildren = ((TaskActorInterface)element).getChildrens().size()>0? true: false;
			 }
		}
				
		return hasChildren;
	}

	public Object[] getElements(Object inputElement) 
	{
		
		List<TaskActorInterface> elements = new ArrayList<TaskActorInterface>();
		// Holds the selected index, or -1 when nothing is selected, in which case the tree is
		// empty.
		int size =  this.combo.getSelectionIndex();
		if(size >-1)
		{
			String selectedProject = this.combo.getItem(size);
			// Reloads the project maps on every call, so the name lookup below reflects the
			// schedule's current project list.
			getAvailableProjects();
			TCComponentProject currrentProject = this.projectNameMap.get(selectedProject);
			// A name missing from the map leaves the tree empty instead of failing.
			if(currrentProject!=null)
			{
				TeamDataModel root = new TeamDataModel(tcSession,selectedProject);
				ProjectDataBean bean = new ProjectDataBean(tcSession,currrentProject);
				root.setProjectBean(bean);
				elements.add(root);
			}
		}
		Object [] returnObj = elements.toArray();
		return returnObj;
	}

	public void dispose() 
	{

		
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) 
	{
		
	}

	public void selectionChanged(SelectionChangedEvent event) {
		
		
	}
	
    public void populateComboAndSetDefault(TCComponentSchedule theSchedule) 
    {
    	// The static flag is shared across all instances. The schedule is stored before loading
    	// because getAvailableProjects reads it.
    	if(inited==false)
    	{
    		this.schedule = theSchedule;
    		getAvailableProjects();
    	     if(projects!=null && projects.length>0)
    		 {    	    	 
    	    	 // Example: projects sorted as "Alpha", "beta" go under keys 0 and 1 and into the
    	    	 // combo in that order. Index 0, picked by setDefaultProject, is therefore the
    	    	 // first name alphabetically.
    	    	 for(int ii=0; ii<projects.length; ii++)
    	    	 {
    	    			projectComboMap.put(ii,projects[ii]);
    	    			String name = projects[ii].toDisplayString();
    	    			this.projectNameMap.put(name,projects[ii]);
    	    			this.combo.add(name);    	    						    					    			
    	    	 }
    	    	 setDefaultProject();    	     					
    		 }
    	}
	}
    

    public void getAvailableProjects() 
    {
        try 
        {
            TCComponent[] components = null;
            Set<TCComponent> set1 = new HashSet<TCComponent>();
            List<TCComponent> scheduleList = new ArrayList<TCComponent>();
            // With no schedule nothing is loaded, and the earlier projects array and maps are left
            // as they were.
            if(this.schedule==null) return;
            scheduleList.add(this.schedule);
            // Loads the project_list property for the schedule before it is read below.
            TCComponentType.getTCPropertiesSet(scheduleList, new String[]
                    {
                        "project_list"
                    });
                    
            components = schedule.getReferenceListProperty("project_list");
            // A null reference list gives an empty set, and the HashSet drops repeated references
            // to the same project.
            for (int i = 0; components != null && i < components.length; i++) 
            {
                set1.add(components[i]);
            }
            
            components = set1.toArray(new TCComponent[set1.size()]);
            // With no referenced projects, the previous projects array and maps are kept.
            if(components==null || components.length==0) {return;}
            
            // getValidProjects yields null when nothing qualifies, in which case the maps are not
            // touched.
            this.projects =  getValidProjects(components);            
            if(projects==null || projects.length==0)
            	return;
    		
    		for(int ii=0; ii<projects.length; ii++)
    		{
    			projectComboMap.put(ii,projects[ii]);
    			String name = projects[ii].toDisplayString();
    			this.projectNameMap.put(name,projects[ii]);
    		}    					
        } catch (TCException e) {
        			logger.error("Exception in setProjects", e);
        }
    }
 
    /**
     * Keeps only the given components that also appear in the user's user_projects and have
     * is_active true, sorted by name. Returns null when none qualify or the user has no related
     * list. Every input must be a TCComponentProject, since a failed cast throws
     * ClassCastException, which is not caught here.
     */
    public TCComponentProject[] getValidProjects(TCComponent comps[])
    {
    	try 
    	{
    		
    		ArrayList<TCComponent> projects = new ArrayList<TCComponent>(comps.length);
            for(int i = 0; i < comps.length; i++)
                projects.add((TCComponentProject)comps[i]);
            
            // Loads object_string and is_active for all input projects in one call.
            TCComponentType.getTCPropertiesSet(projects, new String[] { "object_string", "is_active" });
            TCComponentUser user = tcSession.getUser();
			
            TCComponent allAssociatedProjects[] = user.getRelatedComponents("user_projects");
            if(allAssociatedProjects == null)
            {
            	return null;
            }
            ArrayList<TCComponent> associatedProjects = new ArrayList<TCComponent>(allAssociatedProjects.length);
            for(TCComponent assoicatedProject : allAssociatedProjects)
            	associatedProjects.add(assoicatedProject);
            TCComponentType.getTCPropertiesSet(associatedProjects, new String[] { "object_string", "is_active" });
            ArrayList<TCComponent> filterForNotActive = new ArrayList<TCComponent>();
            boolean isActive = true;
            for(TCComponent comp : associatedProjects)
            {
                isActive = comp.getLogicalProperty("is_active");
                // Example: schedule projects {P1, P2} and user projects {P2, P3} with P2 active
                // keep only P2. The contains test relies on the components' equals.
                if(projects.contains(comp) && isActive)
                    filterForNotActive.add(comp);
            }

            filteredprojects = null;
            if(filterForNotActive.size() > 0)
            {
                filteredprojects = filterForNotActive.toArray(new TCComponentProject[filterForNotActive.size()]);
                sortProjectsByName(filteredprojects);
            }                        
            
        } catch (TCException tcexception) 
        {
        	logger.error("Exception in getValidProjects", tcexception);
        }
    	return filteredprojects;
    }
    
    /**
     * Compares upper-cased toString values, so ordering ignores case: "alpha" sorts before "Beta".
     */
    private void sortProjectsByName(Object myArray[])
    {
        Arrays.sort(myArray,  new Comparator<Object>()
		{ 
			public int compare(Object a, Object b)
			{	
				
				String first = ((TCComponentProject)a).toString();
				String second = ((TCComponentProject)b).toString();
				return first.toUpperCase().compareTo(second.toUpperCase());
			}
		
		});            
    }
    /**
     * Selects the first combo item. With an empty combo, SWT ignores the out-of-range index.
     */
    public void setDefaultProject()
    {
    	this.combo.select(0);
    }
	

}
