/*
 * Combines find results from every registered mediator search service. Mediators are registered
 * through addMediatorSearchService and located lazily through the component context saved by
 * activate. For each context, every mediator that reports support is queried, and the maps they
 * return are merged key by key, with the found lists for a key appended together.
 */
package com.teamcenter.rac.multistructures.services.impl;

import com.teamcenter.rac.multistructures.find.IMediatorSearchService;
import com.teamcenter.rac.multistructures.find.ISearchService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.log4j.Logger;
import org.osgi.framework.ServiceReference;
import org.osgi.service.component.ComponentContext;

public class SearchService implements ISearchService
{
    private static final String MEDIATOR_SEARCH_SERVICE = "IMediatorSearchService"; //$NON-NLS-1$
    private ComponentContext componentContext;
    
  /**
   * A plain hash set, so mediators are queried in no defined order. Holders use identity equality,
   * so adding the same reference twice creates two entries.
   */
  private Set<MediatorSearchServiceHolder> mediatorServicesSet = null;

    @SuppressWarnings("unused")
    public void activate(ComponentContext context)
    {

        this.componentContext = context;

    }

    /**
     * Delegates with a one-element array, giving the same merged result or null as
     * findInMultipleContexts.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public Map<Object, List<? extends Object>> findInContext(Object searchContext, List<? extends Object> itemRevsObjects)
    {
        Object[] searchcon = { searchContext };

        Map<Object, List<? extends Object>> res = null;

        res = this.findInMultipleContexts(searchcon, itemRevsObjects);
        return res;
    }

    /**
     * Returns a merged map, which is empty when no mediator supports any context. Returns null
     * only if an exception escapes the per-mediator handling.
     */
    @Override
    public Map<Object, List<? extends Object>> findInMultipleContexts(Object[] searchContexts, List<? extends Object> itemRevsObjects)
    {
        try
        {
            Map<Object, List<? extends Object>> res = new HashMap<Object, List<? extends Object>>();
            List<? extends Object> list = null;
            Object ocs[] = null;
            Object oc = null;
            Object ri = null;
            List<Object> searchCCs = null;
            List<Object> subChSearchCCs = null;
            Object childObj = null;
            for (Object searchContext : searchContexts)
            {
                List<IMediatorSearchService> mediators = this.findMediatorSearchService(searchContext, itemRevsObjects);
                for (IMediatorSearchService mediator : mediators)
                {
                    // Any exception from one mediator, including one raised while reading its map,
                    // is logged at 824 and the loop moves on to the next mediator.
                    try
                    {
                        Map<Object, List<? extends Object>> findInContex = mediator.findInContext(searchContext, itemRevsObjects);
                        for (Entry<Object, List<? extends Object>> entry : findInContex.entrySet())
                        {
                            oc = entry.getKey();
                            list = entry.getValue();
                            // Merge example: if one mediator returns {n1:[a]} and another returns
                            // {n1:[b], n2:[c]}, the result is {n1:[a, b], n2:[c]}. The first list
                            // stored for a key is extended in place, so that list object is the
                            // one the mediator returned.
                            List<? extends Object> oriList = res.get(oc);
                            if (oriList == null)
                            {
                                res.put(oc, list);
                            }
                            else
                            {
                                ((List) oriList).addAll(list);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        Logger.getLogger(this.getClass()).error(e.getLocalizedMessage(), e);
                    }
                }

            }
            return res;

        }
        catch (Exception e)
        {
            Logger.getLogger(this.getClass()).error(e.getLocalizedMessage(), e);
        }
        return null;
    }

    /**
     * Registers a mediator reference; the service itself is located only when a search first needs
     * it.
     */
    public void addMediatorSearchService(ServiceReference sr)
    {
        MediatorSearchServiceHolder sh = new MediatorSearchServiceHolder(sr);
        Set<MediatorSearchServiceHolder> mediatorServicesSet = this.getMediatorServiceHolder();
        mediatorServicesSet.add(sh);
    }

    /**
     * Unlike the mini search lookup, this collects every supporting mediator rather than stopping
     * at the first one.
     */
    private List<IMediatorSearchService> findMediatorSearchService(Object searchContext, List<? extends Object> itemRevsObjects)
    {
        Set<MediatorSearchServiceHolder> mediatorServicesSet = this.getMediatorServiceHolder();
        Iterator<MediatorSearchServiceHolder> iterator = mediatorServicesSet.iterator();
        List<IMediatorSearchService> services = new ArrayList<IMediatorSearchService>();
        MediatorSearchServiceHolder holder = null;
        IMediatorSearchService mediatorService = null;
        while (iterator.hasNext())
        {
            holder = iterator.next();
            if (holder != null)
            {
                mediatorService = holder.getService();
                if (mediatorService != null && mediatorService.isSearchSupportedFor(searchContext, itemRevsObjects))
                {
                    services.add(mediatorService);
                }
            }
        }
        return services;
    }

    /**
     * Creates the set on first use, so registration can happen before or after searches.
     */
    private Set<MediatorSearchServiceHolder> getMediatorServiceHolder()
    {
        if (mediatorServicesSet == null)
        {
            mediatorServicesSet = new HashSet<MediatorSearchServiceHolder>();
        }
        return mediatorServicesSet;
    }
    
    /**
     * Merges results for one context in the same way as findInMultipleContexts, asking each
     * mediator through findInContext.
     */
    @Override
    public Map<Object, List<? extends Object>> findInContext2(Object searchContext, List<? extends Object> itemRevsObjects)
    {
       
        try
        {
            Map<Object, List<? extends Object>> res = new HashMap<Object, List<? extends Object>>();
            List<? extends Object> list = null;
            Object ocs[] = null;
            Object oc = null;
            Object ri = null;
            List<Object> searchCCs = null;
            List<Object> subChSearchCCs = null;
            Object childObj = null;
           
                // There is no per-mediator handling here, so an exception from any mediator
                // abandons the whole merge and the method returns null.
                List<IMediatorSearchService> mediators = this.findMediatorSearchService(searchContext, itemRevsObjects);
                for (IMediatorSearchService mediator : mediators)
                {
                    Map<Object, List<? extends Object>> findInContex = mediator.findInContext(searchContext, itemRevsObjects);
                    for (Entry<Object, List<? extends Object>> entry : findInContex.entrySet())
                    {
                        oc = entry.getKey();
                                list = entry.getValue();
                                List<? extends Object> oriList = res.get(oc);
                                if (oriList == null)
                                {
                                    res.put(oc, list);
                                }
                                else
                                {
                                    ((List) oriList).addAll(list);
                                }
                            }
                        }
        
            return res;

        }
        catch (Exception e)
        {
            Logger.getLogger(this.getClass()).error(e.getLocalizedMessage(), e);
        }
        return null;
    }


    /**
     * Pairs a mediator service reference with its lazily located service object.
     */
    private class MediatorSearchServiceHolder
    {
        IMediatorSearchService service = null;
        ServiceReference serviceReference = null;

        MediatorSearchServiceHolder(ServiceReference sr)
        {
            this.serviceReference = sr;

        }

        /**
         * Locates the service through the component context on first call and caches it. A null
         * result is looked up again on the next call.
         */
        IMediatorSearchService getService()
        {
            if (service == null)
            {
                service = (IMediatorSearchService) SearchService.this.componentContext.locateService(MEDIATOR_SEARCH_SERVICE,
                        this.serviceReference);
            }
            return service;
        }
    }
}
