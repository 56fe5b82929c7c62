/*
 * Fills a checkbox tree with company locations and, under each location, the users and groups
 * related to it. The root element yields the location array held by AssignCompLocHandler when the
 * provider is built. The first expansion of a location shows a placeholder node and schedules a
 * background job. That job runs a GRM relation expansion, stores ProxyUser and ProxyGroup wrappers
 * in per-location maps, marks the location as queried and asks the viewer to refresh it on the UI
 * thread. Later expansions read those cached maps, filtered by the current show mode.
 */
package com.teamcenter.rac.commands.assigncomploc;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.KernelPlugin;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.services.IPropertyPolicyService;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.viewer.provider.node.ExpandingNode;
import com.teamcenter.rac.viewer.provider.node.IContentNode;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter;
import com.teamcenter.services.rac.core._2007_09.DataManagement.ExpandGRMRelationsData2;
import com.teamcenter.services.rac.core._2007_09.DataManagement.ExpandGRMRelationsOutput2;
import com.teamcenter.services.rac.core._2007_09.DataManagement.ExpandGRMRelationsPref2;
import com.teamcenter.services.rac.core._2007_09.DataManagement.ExpandGRMRelationship;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;

public class CompanyLocationContentProvider implements ITreeContentProvider
{
    static final Logger logger = Logger.getLogger(CompanyLocationContentProvider.class);
    private TCSession m_session;
	/**
	 * Per-location query state: no entry means never queried, FALSE means a job is running, TRUE
	 * means the job has finished (successfully or not). It is read and written under this object's
	 * monitor by getChildren and the job.
	 */
	Map<TCComponent, Boolean> m_populatedcompLocMaps = new HashMap<TCComponent, Boolean>();
	/**
	 * Location to ProxyUser entries found through Fnd0LocationForUser relations; entries are
	 * merged into, never cleared.
	 */
	Map<TCComponent, Set<Object>> m_compLocUserMaps = new HashMap<TCComponent, Set<Object>>();
	/**
	 * Location to ProxyGroup entries found through the group relation, merged the same way as the
	 * user map.
	 */
	Map<TCComponent, Set<Object>> m_compLocGroupMaps = new HashMap<TCComponent, Set<Object>>();    
	/**
	 * Reverse index from a user or group component to every location it was found under, built up
	 * across all locations queried so far.
	 */
	private HashMap<TCComponent, Set<Object>> m_existingOrgToCompLocsMap;
    private Viewer m_viewer;
    /**
     * Mode values compared against m_showMode: 0 shows users and groups together, 1 only groups, 2
     * only users.
     */
    public int    m_showAll = 0;
    public int		m_showGroups = 1;
    public int		m_showUsers = 2;    
    TCComponent[] m_existingCompLocs = null;
    private DataManagementService m_dmService;
    /**
     * Starts in the combined mode, so a location lists both users and groups until setShowMode is
     * called.
     */
    private int     m_showMode = m_showAll;
    /**
     * Becomes true after the first job that gets through without an exception and is never reset,
     * so it only says that some location has been queried.
     */
    protected volatile boolean isQueryComplete = false;
	private IPropertyPolicyService.IPropertyPolicyRegistration m_propertyPolicyRegistration;
	private IPropertyPolicyService propPolicySvc;
	
    /**
     * The session and DataManagement service are fetched once. The root's children are the
     * handler's static array as it stands at construction time, because the field is always null
     * when this check runs.
     */
    public CompanyLocationContentProvider()
    {
        m_session = getTCSession();
        m_dmService = DataManagementService.getService(m_session);
        m_existingOrgToCompLocsMap = new HashMap<TCComponent, Set<Object>>();
        if(m_existingCompLocs == null)
        	m_existingCompLocs = AssignCompLocHandler.m_existingCompLocs;
    }

    /**
     * Synchronized so the flag and map reads here do not interleave with the job's updates. Any
     * exception is logged, and a null result becomes an empty array.
     */
    public synchronized Object[] getChildren(Object parentElement)
    {
        Object childnodes[] = null;
        try
        {
            if(parentElement instanceof CompanyLocationRoot)
            {
                childnodes = m_existingCompLocs;
            } else
            {
                // This local Boolean is the location's own entry in m_populatedcompLocMaps, not
                // the field of the same name.
                Boolean isQueryComplete = m_populatedcompLocMaps.get(parentElement);
                Set<Object> compLocOrgset = null;
                
                // The flag is set to FALSE before the job starts, so repeated calls during the
                // query take the placeholder branch instead of scheduling a second job.
                if(isQueryComplete == null)
                {
                    compLocOrgset = new HashSet();
                    ((Map)m_populatedcompLocMaps).put(parentElement, Boolean.FALSE);
                    populateCompLocMap(parentElement);
                    
                    ExpandingNode node = new ExpandingNode();
                    childnodes = (new IContentNode[] {
                        node
                    });
                    
                } else
                if(!isQueryComplete)
                {
                    // While this location's query is still running, the placeholder is shown
                    // again instead of reading maps the job may still be filling.
                    ExpandingNode node = new ExpandingNode();
                    
                    childnodes = (new IContentNode[] {
                        node
                    });
                } else
                {
                	
                	// For example, in mode 2 a location's children are its ProxyUser set; in mode
                	// 0 the union described below.
                	if(m_showMode == m_showUsers)
                    {
                        compLocOrgset = m_compLocUserMaps.get(parentElement);
                    } else if(m_showMode == m_showGroups)
                    {
                        compLocOrgset = m_compLocGroupMaps.get(parentElement);
                    } else
                    { 
                    	
                    	
                         // The combined mode copies both cached sets into a new HashSet, so the
                         // cached sets themselves are left unchanged.
                         compLocOrgset = null;   
                         
                        Set userset = null;
                        Set groupset = null;                        
                        userset = m_compLocUserMaps.get(parentElement);
                        groupset = m_compLocGroupMaps.get(parentElement);
                        
                        compLocOrgset = new HashSet();
                        if(userset != null)
                        	compLocOrgset.addAll(userset);
                        if(groupset != null)
                        	compLocOrgset.addAll(groupset);
                        
                    }
                	
                    // A location whose query threw has no map entry, so an empty set yields no
                    // children.
                    if(compLocOrgset == null)
                    	compLocOrgset = new HashSet();
                    childnodes = new Object[compLocOrgset.size()];
                    compLocOrgset.toArray(childnodes);
                    // Sorting gives a display order that does not follow HashSet iteration order.
                    ArraySorter.sort(childnodes);
                    
                }
            }
        }
        catch(Exception ex)
        {   
            logger.error(ex.getClass().getName(), ex);
        }
        if(childnodes == null)
            childnodes = new Object[0];
        return childnodes;
    }
    
    /**
     * Parents are not tracked; null is returned for every element.
     */
    public Object getParent(Object obj)
    {
        return null;
    }

    /**
     * Users, groups, their proxies and the placeholder are leaves. Everything else, including a
     * location with no relations, reports children until its child list loads.
     */
    public boolean hasChildren(Object parent)
    {
        if(parent instanceof TCComponentUser)
            return false;
        if(parent instanceof TCComponentGroup)
            return false;
        if(parent instanceof ExpandingNode)
            return false;
        if(parent instanceof ProxyUser)
            return false;
        if(parent instanceof ProxyGroup)
        	return false;
        else
        	return true;
    }

    /**
     * Top-level rows come from the viewer input, expected to be a CompanyLocationRoot, through
     * getChildren.
     */
    public Object[] getElements(Object parent)
    {
        return getChildren(parent);
    }

    public void dispose()
    {
    }

    /**
     * The viewer is kept for the job's refresh, which casts it to CheckboxTreeViewer.
     */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
        
        m_viewer = viewer;
    }

        /**
         * Returns null and logs the error if the session lookup throws.
         */
        protected static TCSession getTCSession()
    {
    TCSession session = null;
    try
    {
        session = (TCSession)Activator.getDefault().getSessionService().getSession(com.teamcenter.rac.kernel.TCSession.class.getName());
    }
    catch (Exception ex)
    {   
        logger.error(ex.getClass().getName(), ex);
    }
    return session;
    }
        
        /**
         * Only stores the mode; the viewer is not refreshed here, so the new mode shows on the
         * next getChildren.
         */
        protected void setShowMode( int showMode)
        {
                m_showMode = showMode;
        }
        
        
        /**
         * Runs asynchronously. The caller has already stored FALSE for this location, and only
         * this job stores TRUE.
         */
        private void populateCompLocMap(final Object parent)
        {
        	
        	Job bgJob = new Job(Messages.getString("searchJob")){
        		
        		  
        		@Override
        		protected IStatus run(IProgressMonitor monitor) 
        		{
        			
        			try{
        				
        				 // Both relation types are requested in one call. returnRelations is set
        				 // so each result carries its relation object, whose
        				 // fnd0LocationAffiliation property and the object itself go into the
        				 // proxies.
        				 ExpandGRMRelationsPref2 pref = new ExpandGRMRelationsPref2();  
        				 final RelationAndTypesFilter rfilUser = new RelationAndTypesFilter();
        				 rfilUser.relationTypeName = "Fnd0LocationForUser";
        				 final RelationAndTypesFilter rfilGRoup = new RelationAndTypesFilter();
        				 rfilGRoup.relationTypeName = "Fnd0LocationForGroup";

        				 RelationAndTypesFilter[] rfils = new RelationAndTypesFilter[2];
        				 rfils[0] = rfilUser;
        				 rfils[1] = rfilGRoup;
        				 pref.info = rfils;  
        				 
        				 pref.returnRelations = true;  
        				 TCComponent[] inObjects = new TCComponent[1];     		 
        				 // Parent must be a TCComponent. If the cast fails, the error is logged
        				 // and the location is marked as queried with no children.
        				 inObjects[0] = (TCComponent)parent;
        				 
        				 ExpandGRMRelationsOutput2[] infos = null;
        				 // The location is the single input object; each result's otherSideObject
        				 // is the related user or group.
        				 infos = m_dmService.expandGRMRelationsForSecondary( inObjects, pref ).output;
        				 
        				
  				   
        				 final HashSet orgSet = null;
        				 TCComponent targetObject = null;
        				 RelationAndTypesFilter rfil = null;
        				 TCComponent[] outObjects = null;
        				 Set compCompLocsSet = null;
        				
        				 Set userset = new HashSet();
        				 Set groupset = new HashSet();
        				 
        				 for(ExpandGRMRelationsOutput2 output : infos)
        				 {

        					 
        					 TCComponent inputObject = output.inputObject;  
        					 ExpandGRMRelationsData2[] relations = output.relationshipData; 
        					 HashSet set = new HashSet(); 
        					 
        					 for(ExpandGRMRelationsData2 relation : relations)
        					 {  

        						 ExpandGRMRelationship[] result = relation.relationshipObjects;  
        						 // Any relation block not named Fnd0LocationForUser is treated as
        						 // the group relation, since only those two types were requested.
        						 if(relation.relationName.equals("Fnd0LocationForUser"))
        						 {
        							 userset= new HashSet();
        							 
        							 for(ExpandGRMRelationship grmRel : result)
        							 {
        								 
        								 TCComponentUser compUser = (TCComponentUser)grmRel.otherSideObject;
        								 String formattedStr = compUser.toString();
        								 // The name and id come from the same formatted string;
        								 // getUserName drops the trailing delimited id.
        								 String username = getUserName(formattedStr);
        								 String userId = TCComponentUser.getUserIdFromFormattedString(formattedStr);
        								 ProxyUser  proxyUser = new ProxyUser(userId, username, compUser.getUid(), grmRel.relation.getProperty("fnd0LocationAffiliation"), inputObject.getUid(), grmRel.relation );
        								 userset.add(proxyUser);
        								 // Records the reverse link from this user to the location
        								 // being expanded.
        								 updateExistinOrgToCompLocMap(compUser, inputObject );
        								 
        							 }
        							 
        						 }else
        						 {
        							 groupset = new HashSet();
        							 for(ExpandGRMRelationship grmRel : result)
        							 {

        								 TCComponentGroup compGroup = (TCComponentGroup)grmRel.otherSideObject;
        								 ProxyGroup  proxyGroup = new ProxyGroup(compGroup.getGroupName(), grmRel.relation.getProperty("fnd0LocationAffiliation"), compGroup, inputObject.getUid(), grmRel.relation );
        								 groupset.add(proxyGroup);
        								 updateExistinOrgToCompLocMap(compGroup, inputObject );
        							 }
        							 
        						 }                			

        					 }
        					 
        					 // Merges this output's users and groups into whatever the location
        					 // already holds.
        					 updateCompLocsToOrgMaps(inputObject, set, groupset, userset);
        				 }
        				 
        				 
        				 // Marks this location as queried before the refresh reads it, so later
        				 // getChildren calls read the cache instead of starting another job.
        				 synchronized(CompanyLocationContentProvider.this)
        				 {
        					 m_populatedcompLocMaps.put((TCComponent)parent, Boolean.TRUE);
        				 }
        				 // refresh the view to show correct childnode
        				 Display.getDefault().asyncExec(new Runnable() {
        					 public void run() {
        						 ((CheckboxTreeViewer)m_viewer).refresh(parent);
        					 }

        				 });
        				 
        				 
        				 isQueryComplete = true;

        				 


}
        			
        			 catch(Exception ex)
        		        {   
        		            // A failed query still marks the location as queried and refreshes it,
        		            // so the placeholder gives way to whatever is cached.
        		            logger.error(ex.getClass().getName(), ex);
        		            // A failed query still marks the location as queried and refreshes it,
        		            // so the placeholder gives way to whatever is cached.
        		            synchronized(CompanyLocationContentProvider.this)
        		            {
        		                ((Map)m_populatedcompLocMaps).put(parent, Boolean.TRUE);
        		            }
        		            Display.getDefault().asyncExec(new Runnable() {
        		                public void run() {
        		                    ((CheckboxTreeViewer)m_viewer).refresh(parent);
        		                }
        		            });
        		        }
        			
        			
        			// OK status is returned on both paths; failures appear only in the log.
        			return Status.OK_STATUS;
        		}
        		
        	};
        		// INTERACTIVE priority lets the expansion be scheduled ahead of lower-priority
        		// jobs.
        		bgJob.setPriority(Job.INTERACTIVE);
        		bgJob.schedule();        	

        	
        }
        
        /**
         * Adds to the location's existing group and user sets, creating empty ones when absent.
         * For example, groups {A} followed by a call with {B} leave {A, B}.
         */
        protected synchronized void updateCompLocsToOrgMaps( TCComponent compLoc, Set<Object> organisations, Set<Object> groupset, Set<Object> userset)
        {
        
        	Set groupsetExisting = m_compLocGroupMaps.get(compLoc);
        	if(groupsetExisting == null)
        		groupsetExisting = new HashSet();
            groupsetExisting.addAll(groupset);
            m_compLocGroupMaps.put(compLoc, groupsetExisting);
            
            
            Set usersetExisting = m_compLocUserMaps.get(compLoc);
            if(usersetExisting == null)
            	usersetExisting = new HashSet();
            usersetExisting.addAll(userset);
            m_compLocUserMaps.put(compLoc, usersetExisting);
            
        }
        
        
        /**
         * Any mode other than groups, including the combined mode 0, returns the user map. Callers
         * get the live map, not a copy.
         */
        protected Map<TCComponent, Set<Object>> getcompLocOrgMap(int mode)
        {
        	
        	if(mode == m_showGroups)
    		{
        		return m_compLocGroupMaps;
    		}
    		else
    		{
    			return m_compLocUserMaps;
    		}
    		
    		
        }
        
    	 /**
    	  * Replaces the location's set outright rather than merging it; modes other than groups
    	  * write to the user map.
    	  */
    	 protected void updateCompLocOrgMap(int mode, TCComponent compLoc, Set<Object> organisations)
         {
         	
         	if(mode == m_showGroups)
         	{
         		 m_compLocGroupMaps.put(compLoc, organisations);
         	}
         	else
         	{
         		m_compLocUserMaps.put(compLoc, organisations);
         	}
         		
         }
         
         
         /**
          * The organisation is cast to TCComponent when stored; the job passes users and groups.
          */
         protected synchronized void updateExistinOrgToCompLocMap(Object org, Object loc )
         {
         	 Set locs = m_existingOrgToCompLocsMap.get(org);
         	 if(locs == null)
         		 locs = new HashSet();
         	 locs.add(loc); 
         	 m_existingOrgToCompLocsMap.put((TCComponent)org, locs);

         }
         
         
         /**
          * Returns the live map, so callers see later additions from running jobs.
          */
         protected HashMap<TCComponent,Set<Object>> getexistingOrgToCompLocMaps()
         {
         	
         	return m_existingOrgToCompLocsMap;
         		
         }

         
      protected int getShowMode()
         {
         	
         	return m_showMode;
         }   
         
      /**
       * Reports whether any job has finished successfully, not whether a particular location is
       * loaded.
       */
      protected boolean isCompLocsMapsPopulated()
      {

      	return isQueryComplete;
      		
      }
 
      
      
      /**
       * Reads the TC_user_delimiters preference and falls back to "(" and ")" unless exactly two
       * values come back; only the opening delimiter is used. With "Some User (suser)", " (" is
       * found at index 9, so "Some User" is returned. If the space and delimiter are absent or at
       * index 0, the whole string is returned.
       */
      public String getUserName(String formattedStr)
    	{
    		String userName = null;
    		String delimiters[] = null;
    		try
    		{
    			TCPreferenceService prefference = OSGIUtil.getService(KernelPlugin.getDefault(), com.teamcenter.rac.kernel.TCPreferenceService.class);
    			int siteID = 1;
    			delimiters = prefference.getStringArray(siteID, "TC_user_delimiters");
    		}
    		catch(Exception ex){
    		    logger.error(ex.getClass().getName(), ex);
             }
    		
    		if(delimiters == null || delimiters.length != 2)
    			delimiters = (new String[] {
    				"(", ")"
    			});
    		int start = formattedStr.lastIndexOf((new StringBuilder(" ")).append(delimiters[0]).toString());
    		if(start > 0)
    			userName = formattedStr.substring(0, start);
    		else
    			userName = formattedStr;
    		return userName;
    	}
}
