/*
 * Finds nodes in structure contexts by passing each context to an OSGi mini search service that
 * builds the request criteria. Mini services are registered through addMiniSearchService and kept
 * sorted by priority. For each context the first one that supports it is chosen. All criteria for
 * one call go to the manufacturing findNodeInContext SOA operation in a single request, and its
 * response is turned into a map from original node to found nodes. activate must run before any
 * service is located, because lookup goes through the stored component context.
 */
package com.teamcenter.rac.multistructures.services.impl;

import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.multistructures.MultiStructuresActivator;
import com.teamcenter.rac.multistructures.find.IMediatorSearchService;
import com.teamcenter.rac.multistructures.find.IMiniSearchService;
import com.teamcenter.rac.multistructures.util.FindInStructureUtil;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.services.rac.manufacturing.CoreService;
import com.teamcenter.services.rac.manufacturing._2010_09.Core.FindNodeInContextResponse;
import com.teamcenter.services.rac.manufacturing._2010_09.Core.FoundNodesInfo;
import com.teamcenter.services.rac.manufacturing._2010_09.Core.NodeInfo;
import com.teamcenter.services.rac.manufacturing._2013_05.Core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.osgi.framework.ServiceReference;
import org.osgi.service.component.ComponentContext;

public class MediatorSearchService implements IMediatorSearchService
{
    private static final String MINI_SEARCH_SERVICE = "IMiniSearchService"; //$NON-NLS-1$
    private ComponentContext componentContext;
    
    /**
     * Created lazily by getMiniServiceHolder and ordered by the holder comparator. The iteration
     * order therefore decides which mini service wins when several support a context.
     */
    private SortedSet<MiniSearchServiceHolder> miniServicesSet = null;

    /**
     * Stores the component context that the holders later use to locate the mini services they
     * reference.
     */
    @SuppressWarnings("unused")
    public void activate(ComponentContext context)
    {

        this.componentContext = context;

    }

    /**
     * Wraps the single context in an array and delegates, so it returns null in the same cases as
     * findInMultipleContexts.
     */
    @Override
    public Map<Object, List<? extends Object>> findInContext(Object searchContext,
            List<? extends Object> itemRevsObjects)
    {
        Object[] searchcon = { searchContext };

        Map<Object, List<? extends Object>> res = null;

        res = this.findInMultipleContexts(searchcon, itemRevsObjects);
        return res;
    }

    /**
     * Collects one criteria entry per context that has a supporting mini service returning
     * non-null criteria. Contexts without one are skipped, and all the entries are then sent in
     * one request. Returns null when no context produced criteria, when the search yields no
     * result info, or when any exception is raised, which is logged.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public Map<Object, List<? extends Object>>
            findInMultipleContexts(Object[] searchContexts, List<? extends Object> itemRevsObjects)
    {

        try
        {
            List<Core.FindNodeInContextInputInfo> infos = new ArrayList<Core.FindNodeInContextInputInfo>();
            // Kept in step with infos, so each criteria entry and the context it came from share
            // the same index when the results are extracted.
            List<Object> searchConts = new ArrayList<Object>();
            for (Object objContext : searchContexts)
            {
                // Each context can be served by a different mini service, chosen separately for
                // it.
                IMiniSearchService miniSearch = this.findMiniSearchService(objContext, itemRevsObjects);
                if (miniSearch != null)
                {
                    Core.FindNodeInContextInputInfo info = miniSearch.getFindInContextSearchCriteria(objContext, itemRevsObjects);
                    if (info != null)
                    {
                        searchConts.add(objContext);
                        infos.add(info);
                    }
                }
            }
            if (infos.size() > 0)
            {

                Map<Object, List<? extends Object>> res = null;
                res = this.executeSearch(infos, searchConts.toArray(new Object[searchConts.size()]));
                return res;
            }

        }
        catch (Exception e)
        {
            Logger.getLogger(this.getClass()).error(e.getLocalizedMessage(), e);
        }
        return null;

    }

    /**
     * Sends every criteria entry to findNodeInContext in one SOA call. Partial errors in the
     * response's service data go to SoaUtil before the results are read, and the results are
     * extracted against the matching contexts.
     */
    @SuppressWarnings("rawtypes")
    private Map<Object, List<? extends Object>> executeSearch(
            List<com.teamcenter.services.rac.manufacturing._2013_05.Core.FindNodeInContextInputInfo> infos,
            Object[] searchContexts) throws Exception
    {

        FindNodeInContextResponse resp = null;

        resp = CoreService.getService((TCSession) MultiStructuresActivator.getDefault().getAIFSession()).findNodeInContext(
                infos
                        .toArray(new com.teamcenter.services.rac.manufacturing._2013_05.Core.FindNodeInContextInputInfo[infos
                        .size()]));

        if (resp != null)
        {
            SoaUtil.handlePartialErrors(resp.serviceData, this);
            if (resp.resultInfo != null)
            {
                return FindInStructureUtil.extractFindSearchResults(resp, searchContexts);

            }
        }

        return null;
    }

    /**
     * Each bound service reference becomes a holder placed in the sorted set. A holder that
     * compares equal to one already present, with the same priority and component id, is not
     * added.
     */
    public void addMiniSearchService(ServiceReference sr)
    {
        MiniSearchServiceHolder sh = new MiniSearchServiceHolder(sr);
        Set<MiniSearchServiceHolder> miniServicesSet = this.getMiniServiceHolder();
        miniServicesSet.add(sh);
    }

    /**
     * Walks the holders in sorted order and returns the first service that exists and reports
     * support for this context and these items, or null if none does.
     */
    private IMiniSearchService findMiniSearchService(Object searchContext, List<? extends Object> itemRevsObjects)
    {
        Set<MiniSearchServiceHolder> mediatorServicesSet = this.getMiniServiceHolder();
        Iterator<MiniSearchServiceHolder> iterator = mediatorServicesSet.iterator();
        while (iterator.hasNext())
        {
            MiniSearchServiceHolder holder = iterator.next();
            if (holder != null)
            {
                IMiniSearchService mediatorService = holder.getService();
                if (mediatorService != null && mediatorService.isSearchSupportedFor(searchContext, itemRevsObjects))
                {
                    return mediatorService;
                }
            }
        }
        return null;

    }

    /**
     * Creating the set on first use lets services be added before or after any search.
     */
    private Set<MiniSearchServiceHolder> getMiniServiceHolder()
    {
        if (miniServicesSet == null)
        {
        	Comparator<MiniSearchServiceHolder> comparator = new MiniSearchServiceHolderComparator();
        	miniServicesSet = new TreeSet<MiniSearchServiceHolder>(comparator); 
        }
        return miniServicesSet;
    }

    /**
     * Support requires the context and every item to adapt to TCComponent, and at least one mini
     * service to accept them. One item that does not adapt is enough to return false.
     */
    @Override
    public boolean isSearchSupportedFor(Object searchContext, List<? extends Object> itemRevsObjects)
    {
        // For example, with a context that adapts and items [r1, r2] where r2 does not adapt, the
        // loop returns false at r2 before any mini service is asked.
        Object objRev = AdapterUtil.getAdapter(searchContext, TCComponent.class);
        if (objRev == null)
        {
            return false;
        }
        Iterator<? extends Object> iterator = itemRevsObjects.iterator();
        while (iterator.hasNext())
        {
            Object next = (Object) iterator.next();
            objRev = AdapterUtil.getAdapter(next, TCComponent.class);
            if (objRev == null)
            {
                return false;
            }
        }

        IMiniSearchService miniService = this.findMiniSearchService(searchContext, itemRevsObjects);
        if (miniService == null)
        {
            return false;
        }

        return true;
    }

    /**
     * Builds the criteria the same way findInMultipleContexts does, but returns the raw SOA
     * response so the caller can read it directly. Returns null when nothing produced criteria or
     * an exception was logged.
     */
    private FindNodeInContextResponse findContexts(Object[] searchContexts, List<? extends Object> itemRevsObjects)
    {

        try
        {
            List<Core.FindNodeInContextInputInfo> infos = new ArrayList<Core.FindNodeInContextInputInfo>();
            List<Object> searchConts = new ArrayList<Object>();
            for (Object objContext : searchContexts)
            {
                IMiniSearchService miniSearch = this.findMiniSearchService(objContext, itemRevsObjects);
                if (miniSearch != null)
                {
                    Core.FindNodeInContextInputInfo info = miniSearch.getFindInContextSearchCriteria(objContext, itemRevsObjects);
                    if (info != null)
                    {
                        searchConts.add(objContext);
                        infos.add(info);
                    }
                }
            }
            if (infos.size() > 0)
            {

                FindNodeInContextResponse resp = null;
                resp = this.executeSearch2(infos, searchConts.toArray(new Object[searchConts.size()]));
                return resp;
            }

        }
        catch (Exception e)
        {
            Logger.getLogger(this.getClass()).error(e.getLocalizedMessage(), e);
        }
        return null;

    }

    /**
     * Makes the same single findNodeInContext call as executeSearch but returns the response
     * untouched, without handling errors or extracting results.
     */
    @SuppressWarnings("rawtypes")
    private FindNodeInContextResponse executeSearch2(
            List<com.teamcenter.services.rac.manufacturing._2013_05.Core.FindNodeInContextInputInfo> infos,
            Object[] searchContexts) throws Exception
    {

        FindNodeInContextResponse resp = null;

        resp = CoreService.getService((TCSession) MultiStructuresActivator.getDefault().getAIFSession()).findNodeInContext(
                infos
                        .toArray(new com.teamcenter.services.rac.manufacturing._2013_05.Core.FindNodeInContextInputInfo[infos
                        .size()]));
        return resp;
    }

    /**
     * Maps each original node to the list of nodes found for it, reading only the first result
     * info because a single context was sent. Returns null when there is no response or the
     * response has no result info.
     */
    @Override
    public Map<Object, List<? extends Object>> findInContext2(Object searchContext, List<? extends Object> itemRevsObjects)
    {
        FindNodeInContextResponse resp = this.findContexts(new Object[] { searchContext }, itemRevsObjects);
        Map<Object, List<? extends Object>> res = null;
        if (resp != null)
        {
            SoaUtil.handlePartialErrors(resp.serviceData, this);

            // An empty result info array is treated the same as a missing one, so the caller gets
            // null rather than an empty map.
            if (resp.resultInfo != null && resp.resultInfo.length > 0)
            {
                FoundNodesInfo[] resultInfos = resp.resultInfo;
                res = new HashMap<Object, List<? extends Object>>();
                FoundNodesInfo searchInfo = resultInfos[0];
                for (NodeInfo nodeInfo : searchInfo.resultNodes)
                {
                    TCComponent[] ocs = nodeInfo.foundNodes;
                    // The value is a fixed-size list view over the returned array. A node that
                    // appears twice in the results keeps only the later list.
                    res.put(nodeInfo.originalNode, Arrays.asList(ocs));
                }
            }
        }
        return res;
    }

    /**
     * Wraps a service reference together with its priority, and resolves the service object only
     * when it is first needed.
     */
    private class MiniSearchServiceHolder
    {
        IMiniSearchService service = null;
        ServiceReference serviceReference = null;
        private static final String COMPONENT_ID_PROPERTY = "component.id"; //$NON-NLS-1$
        
        //Default priority for mini services which did not define priority explicitly. 
        private static final int MINI_SERVICE_DEFAULT_PRIORITY = 10;
        
        private int priority;

        MiniSearchServiceHolder(ServiceReference sr)
        {
            this.serviceReference = sr;
            
            // The "priority" property is read from the service registration. Only an Integer value
            // is used; a missing or non-Integer value falls back to 10.
            Object priorityObj = sr.getProperty("priority"); //$NON-NLS-1$
            
            if (priorityObj != null && priorityObj instanceof Integer)
            {
                priority = ((Integer) priorityObj).intValue();
            }
            else
            {
                priority = MINI_SERVICE_DEFAULT_PRIORITY;
            }
        }

        /**
         * Looks the service up through the component context on first use and caches it. If the
         * lookup returns null, it is tried again on the next call.
         */
        IMiniSearchService getService()
        {
            if (service == null)
            {
                service = (IMiniSearchService) MediatorSearchService.this.componentContext.locateService(MINI_SEARCH_SERVICE,
                        this.serviceReference);
            }
            return service;
        }
        
        public int getPriority()
        {
            return priority;
        }
    }
    
    /**
     * Orders holders by ascending priority value and breaks ties by the service's component.id.
     * For example, A with priority 5, C with priority 10 and id 3, and B with no priority and id 7
     * sort as A, C, B.
     */
    private static class MiniSearchServiceHolderComparator implements Comparator<MiniSearchServiceHolder>, Serializable 
    {
    	
		private static final long serialVersionUID = 1L;

		public int  compare(MiniSearchServiceHolder o1, MiniSearchServiceHolder o2) 
    	{
    		// Equal priorities fall back to comparing the component.id properties as Long values.
    		// Two holders with the same priority and id compare as 0, so the sorted set keeps only
    		// the first.
    		if(o2.getPriority() == o1.getPriority()) 
    		{
    			return ((Long)o1.serviceReference.getProperty(MiniSearchServiceHolder.COMPONENT_ID_PROPERTY)).compareTo((Long)(o2.serviceReference.getProperty(MiniSearchServiceHolder.COMPONENT_ID_PROPERTY)));
    		}
    		else if(o2.getPriority() < o1.getPriority())
    		{
    			// A larger priority value sorts later, so lower numbers are asked first in
    			// findMiniSearchService.
    			return 1;
    		}
    		else 
    		{
    			return -1;
    		}
		}
    	
    }
    

}
