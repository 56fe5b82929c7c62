/*
 * Presents search-result UIDs as a lazily loaded list of component contexts: UIDs become
 * TCComponent objects only when get(i), get(start, end) or one of the bulk conversions asks for
 * them. Page loads that return fewer objects than UIDs shrink the list. They replace m_uidList
 * with a shorter array and lower the list count, so indexes after that point shift towards the
 * front. m_originalUidList keeps the construction-time order, so type UIDs and contextList
 * entries, which keep their original positions, can still be matched to the current index. Callers
 * that page through the list must therefore re-read the list count after every page call.
 */
package com.teamcenter.rac.query;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFComponentContextList;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.explorer.common.SearchSOAServiceProvider;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentManager;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.services.rac.core.DataManagementService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.apache.log4j.Logger;

public class TCComponentSearchList extends AbstractAIFComponentContextList
{
    /**
     * Error code that get(i) expects and leaves unlogged; the context it returns then carries a
     * null component.
     */
    private static final int ACCESS_DENIED = 515001;
    /**
     * UIDs in current list order; page loads replace it with a new, shorter array instead of
     * writing into it, and update the list count alongside.
     */
    private String[] m_uidList;
    /**
     * Parallel to the original UID positions, not the compacted ones, so it is indexed through
     * getOriginalIndex.
     */
    private final String[] m_typeUidList;
    /**
     * Starts as the same array as m_uidList, but m_uidList is only ever reassigned, never written
     * into, so this keeps the original order.
     */
    private final String[] m_originalUidList;
    /**
     * Single context name used for every entry when contextList is null; the first constructor
     * leaves it null.
     */
    private String m_context;
    /**
     * Used only by getAll; the other loading paths call DataManagementService directly.
     */
    private SearchSOAServiceProvider m_searchSOAServiceProvider;

    /**
     * Orders components by their UID string, matching the natural order Arrays.sort gives a
     * String[], so getAll can align sorted components with sorted UIDs.
     */
    static class TCComponentSearchUIDComparator implements Comparator<Object>
    {
        @Override
        public int compare(Object o1, Object o2)
        {
            return ((TCComponent) o1).getUid().compareTo(((TCComponent) o2).getUid());
        }
    }

    /**
     * Accepts null uids or typeUids and substitutes empty arrays; the per-entry contexts go to the
     * superclass and m_context stays null.
     */
    protected TCComponentSearchList(TCSession session, TCComponentManager manager, TCComponent parent, String uids[], String typeUids[], String contexts[])
    {
        super(manager, parent, uids != null ? uids.length : 0, null, contexts);
        m_uidList = uids != null ? uids : new String[0];
        m_originalUidList = m_uidList;
        m_typeUidList = typeUids != null ? typeUids : new String[0];
        m_searchSOAServiceProvider = new SearchSOAServiceProvider(session);
    }

    /**
     * Unlike the first constructor, uids must be non-null because its length is read; typeUids is
     * stored as given and may be null, which get(i) and getTypeUidList check for.
     */
    protected TCComponentSearchList(TCSession session, TCComponentManager manager, TCComponent parent, String uids[], String typeUids[],
            String context)
    {
        super(manager, parent, uids.length, null, null);
        m_uidList = uids;
        m_originalUidList = m_uidList;
        m_typeUidList = typeUids;
        m_context = context;
        m_searchSOAServiceProvider = new SearchSOAServiceProvider(session);
    }

    /**
     * Same state as the previous constructor.
     */
    protected TCComponentSearchList(TCSession session, TCComponentManager manager, TCComponent parent, String uids[], String typeUids[],
            TCComponentQuery query, String context)
    {
        super(manager, parent, uids.length, null, null);
        m_uidList = uids;
        m_originalUidList = m_uidList;
        m_typeUidList = typeUids;
        m_context = context;
        m_searchSOAServiceProvider = new SearchSOAServiceProvider(session);
    }

    @Override
    protected TCSession getSession()
    {
        // Narrows the superclass session to TCSession so DataManagementService.getService can use
        // it.
        return (TCSession) super.getSession();
    }

    @Override
    public AIFComponentContext get(int i)
    {
        // Returns null for an index outside 0..listCount-1; inside that range it always returns a
        // context, even when the component lookup fails.
        AIFComponentContext result = null;
        // Default type UID when no type UID exists at the original position.
        String typeUid = TCComponent.NULLUID;
        String contextName = m_context;
        String displayName = m_context;
        if (i < getListCount() && i >= 0)
        {
            // The UID is read at the current index i, but type and context arrays are read at the
            // original index because they are never compacted.
            int originalIndex = getOriginalIndex(i);
            if (m_typeUidList != null && originalIndex < m_typeUidList.length)
            {
                typeUid = m_typeUidList[originalIndex];
            }
            if (contextList != null)
            {
                // displayName still holds m_context here, so with a contextList and no parent it
                // keeps that value or falls through to the text service when it is null.
                contextName = (String) contextList[originalIndex];
            }
            TCComponent component = null;
            try
            {
                // A TCException here leaves component null and skips the property-descriptor
                // lookup.
                component = ((TCComponentManager) getComponentManager()).getTCComponentGivenUid(m_uidList[i], typeUid);
                if ((contextName != null) && (parentComponent != null))
                {
                    // Display name comes from the parent type's property descriptor named by the
                    // context.
                    displayName = ((TCComponent) parentComponent).getTypeComponent().getPropertyDescriptor(contextName).getDisplayName();
                }
            }
            catch (TCException tcException)
            {
                if (tcException.getErrorCode() != ACCESS_DENIED)
                {
                    Logger.getLogger(TCComponentSearchList.class).error(tcException.getLocalizedMessage(), tcException);
                }
            }
            // Text service fallback runs only when no display name was found by the steps above.
            if (contextName != null && displayName == null)
            {
                try
                {
                    TCTextService textService = OSGIUtil.getService(Activator.getDefault(), TCTextService.class);
                    displayName = textService.getTextValue(contextName);
                }
                catch (TCException e)
                {
                    Logger.getLogger(TCComponentSearchList.class).error(e.getLocalizedMessage(), e);
                }
            }
            result = new AIFComponentContext(parentComponent, component, contextName, displayName);

        }
        return result;
    }

    @Override
    public AIFComponentContext[] get(int start, int end)
    {
        List<AIFComponentContext> arrayList = new ArrayList<AIFComponentContext>();
        int newCount = end;
        boolean isLastPage = false;
        // Example: listCount 10 and get(5, 20) gives newCount 9, isLastPage true and count 5, so
        // UIDs 5..9 go to loadLastPageAndRemoveUnaccessible.
        if (end > (getListCount() - 1))
        {
            newCount = getListCount() - 1;
            isLastPage = true;
        }
        int count = newCount - start + 1;
        // count is zero or less when start lies past the clamped end, and the result is then an
        // empty array.
        if (count > 0)
        {
            TCComponent components[] = null;
            // A range covering the whole list, such as get(0, 9) or get(0, 50) with 10 entries,
            // goes through getAll instead of the page loaders.
            if (!(start == 0 && newCount == getListCount() - 1))
            {
                String pageUids[] = new String[count];
                for (int k = 0; k < count; k++)
                {
                    pageUids[k] = m_uidList[start + k];
                }
                if (isLastPage)
                {
                    components = loadLastPageAndRemoveUnaccessible(start, pageUids);
                }
                else
                {
                    components = loadMidstPageAndRemoveUnaccessible(start, pageUids);
                }
            }
            else
            {
                components = getAll();
            }
            TCTextService textService = null;
            // Iterates over the components actually returned, which can be fewer than count after
            // a last-page load.
            for (int k = 0; k < components.length; k++)
            {
                // Passes the page-relative position k together with the UID; getContextName
                // prefers a UID match in the original list and uses k only as a positional
                // fallback.
                String contextName = getContextName(k, components[k].getUid());
                String displayName = contextName;
                // The "query_results" context is used as its own display name without any lookup.
                if ((contextName != null) && !contextName.equals("query_results"))
                {
                    try
                    {
                        displayName = ((TCComponent) parentComponent).getTypeComponent().getPropertyDescriptor(contextName).getDisplayName();
                    }
                    catch (Exception exception)
                    {
                        try
                        {
                            // The text service is fetched at most once per call and reused for
                            // later entries.
                            if (textService == null)
                            {
                                textService = OSGIUtil.getService(Activator.getDefault(), TCTextService.class);
                            }
                            displayName = textService.getTextValue(contextName);
                        }
                        catch (TCException e)
                        {
                            // the context name itself is used as display name
                        }
                    }
                }
                arrayList.add(new AIFComponentContext(parentComponent, components[k], contextName, displayName));
            }

        }
        return arrayList.toArray(new AIFComponentContext[arrayList.size()]);
    }

    private TCComponent[] getAll()
    {
        // Lists larger than this many UIDs are loaded in chunks; the threshold is compared against
        // the current UID count.
        int pageSize = 2000;
        List<TCComponent> al = new ArrayList<TCComponent>();
        if (m_uidList.length > pageSize)
        {
            // large result sets are loaded in pages of pageSize objects
            int pages = m_uidList.length / pageSize;
            int pagecount = 0;
            for (int k = 0; k < pages; k++)
            {
                String pageUids[] = new String[pageSize];
                System.arraycopy(m_uidList, pagecount, pageUids, 0, pageSize);
                pagecount += pageSize;
                // A failed chunk is logged and contributes nothing, and the following chunks are
                // still attempted.
                TCComponent components[] = new TCComponent[0];
                try
                {
                    components = m_searchSOAServiceProvider.loadObjects(pageUids);
                }
                catch (Exception exception)
                {
                    Logger.getLogger(TCComponentSearchList.class).error(exception.getLocalizedMessage(), exception);
                }
                for (int i = 0; i < components.length; i++)
                {
                    al.add(components[i]);
                }

            }

            int indexRemaining = m_uidList.length % pageSize;
            if (indexRemaining > 0)
            {
                String remainingUids[] = new String[indexRemaining];
                System.arraycopy(m_uidList, pagecount, remainingUids, 0, indexRemaining);
                TCComponent remainingComponents[] = new TCComponent[0];
                try
                {
                    remainingComponents = m_searchSOAServiceProvider.loadObjects(remainingUids);
                }
                catch (Exception exception)
                {
                    Logger.getLogger(TCComponentSearchList.class).error(exception.getLocalizedMessage(), exception);
                }
                for (int i = 0; i < remainingComponents.length; i++)
                {
                    al.add(remainingComponents[i]);
                }

            }
            return al.toArray(new TCComponent[al.size()]);
        }
        else
        {
            // Empty default so a failed load is logged and treated as zero loaded objects.
            TCComponent loadedComponents[] = new TCComponent[0];
            try
            {
                loadedComponents = m_searchSOAServiceProvider.loadObjects(m_uidList);
            }
            catch (Exception exception)
            {
                Logger.getLogger(TCComponentSearchList.class).error(exception.getLocalizedMessage(), exception);
            }
            for (int i = 0; i < loadedComponents.length; i++)
            {
                al.add(loadedComponents[i]);
            }
            // When everything loaded, the service's result order is returned unchanged.
            if (al.size() == m_uidList.length)
            {
                return al.toArray(new TCComponent[al.size()]);
            }

            // some objects were not accessible: keep the loaded ones in the original order
            setListCount(al.size());
            String sortedUids[] = new String[al.size()];
            Object sortedComponents[] = al.toArray();
            // Components are sorted by UID here, and the UIDs collected below are sorted at the
            // next step, so index j in sortedUids names sortedComponents[j].
            Arrays.sort(sortedComponents, new TCComponentSearchUIDComparator());
            for (int j = 0; j < al.size(); j++)
            {
                sortedUids[j] = al.get(j).getUid();
            }

            List<TCComponent> orderedComponents = new ArrayList<TCComponent>();
            Arrays.sort(sortedUids);
            String allUids[];
            int length = (allUids = m_uidList).length;
            // Walks the current UIDs in list order and keeps those found. Example: UIDs [c, a, b]
            // with a and c loaded give sorted [a, c] and ordered result [c, a].
            for (int i = 0; i < length; i++)
            {
                String uid = allUids[i];
                int position = Arrays.binarySearch(sortedUids, uid);
                if (position >= 0)
                {
                    orderedComponents.add((TCComponent) sortedComponents[position]);
                }
            }

            String orderedUids[] = new String[orderedComponents.size()];
            for (int i = 0; i < orderedUids.length; i++)
            {
                orderedUids[i] = orderedComponents.get(i).getUid();
            }
            // The new UID list matches the returned components position by position.
            m_uidList = orderedUids;
            return orderedComponents.toArray(new TCComponent[orderedComponents.size()]);
        }
    }

    private TCComponent[] loadLastPageAndRemoveUnaccessible(int startIndex, String pageUids[])
    {
        ServiceData serviceData = DataManagementService.getService(getSession()).loadObjects(pageUids);
        int loadedCount = serviceData.sizeOfPlainObjects();
        TCComponent components[] = new TCComponent[loadedCount];
        // The list count is set first, and the new array length below reads it back.
        setListCount(startIndex + loadedCount);
        String newUids[] = new String[getListCount()];
        System.arraycopy(m_uidList, 0, newUids, 0, startIndex);
        for (int k = 0; k < loadedCount; k++)
        {
            newUids[startIndex + k] = serviceData.getPlainObject(k).getUid();
            components[k] = serviceData.getPlainObject(k);
        }

        m_uidList = newUids;
        return components;
    }

    private TCComponent[] loadMidstPageAndRemoveUnaccessible(int startIndex, String pageUids[])
    {
        int pageSize = pageUids.length;
        TCComponent components[] = null;
        DataManagementService dmService = DataManagementService.getService(getSession());
        ServiceData serviceData = dmService.loadObjects(pageUids);
        int loadedCount = serviceData.sizeOfPlainObjects();
        // Full page: the list is only pruned of blank pages that follow it.
        if (loadedCount == pageSize)
        {
            components = new TCComponent[pageSize];
            for (int i = 0; i < pageSize; i++)
            {
                components[i] = serviceData.getPlainObject(i);
            }

            // Either the start of the next page with at least one loadable object, or an index
            // past the list end when none remains.
            int nextStart = getStartIndexOfNextNonBlankPage(startIndex + pageSize, pageSize);
            if (nextStart > getListCount() - 1)
            {
                // Example: listCount 50, page 0..9 fully loaded and nothing loadable in 10..49
                // gives listCount 10.
                setListCount(startIndex + pageSize);
                String newUids[] = new String[getListCount()];
                System.arraycopy(m_uidList, 0, newUids, 0, getListCount());
                TCComponent result[] = components;
                m_uidList = newUids;
                return result;
            }

            // drop the blank pages between this page and the next non-blank one
            int gap = nextStart - (startIndex + pageSize);
            // Example: start 0, page size 10 and nextStart 30 give gap 20, so listCount goes from
            // 50 to 30 and the UIDs from 30 onward move to index 10.
            if (gap != 0)
            {
                int newCount = getListCount() - gap;
                String newUids[] = new String[newCount];
                System.arraycopy(m_uidList, 0, newUids, 0, startIndex + pageSize);
                System.arraycopy(m_uidList, nextStart, newUids, startIndex + pageSize, getListCount() - nextStart);
                setListCount(newCount);
                m_uidList = newUids;
            }
            return components;
        }
        List<TCComponent> pageComponents = new ArrayList<TCComponent>();
        List<TCComponent> loadedComponents = new ArrayList<TCComponent>();
        List<TCComponent> nextComponents = new ArrayList<TCComponent>();
        // The same loaded objects go into two lists: pageComponents gets borrowed objects
        // appended, while loadedComponents keeps only this page's objects for rebuilding the UIDs.
        for (int l = 0; l < loadedCount; l++)
        {
            pageComponents.add(serviceData.getPlainObject(l));
            loadedComponents.add(serviceData.getPlainObject(l));
        }

        // fill the missing entries from the following page
        int missingCount = pageSize - loadedCount;
        int nextStart = startIndex + pageSize;
        int nextEnd = (nextStart + pageSize) - 1;
        // The following page is clamped to the list end, just as get(start, end) clamps its range.
        if (nextEnd > getListCount() - 1)
        {
            nextEnd = getListCount() - 1;
        }
        int nextSize = nextEnd - nextStart + 1;
        String nextUids[] = new String[nextSize];
        for (int i = 0; i < nextSize; i++)
        {
            nextUids[i] = m_uidList[nextStart + i];
        }

        ServiceData nextServiceData = dmService.loadObjects(nextUids);
        int nextLoadedCount = nextServiceData.sizeOfPlainObjects();
        int nextMissingCount = nextSize - nextLoadedCount;
        for (int i = 0; i < nextLoadedCount; i++)
        {
            nextComponents.add(nextServiceData.getPlainObject(i));
        }

        int fillCount = 0;
        // fillCount is the smaller of what this page lacks and what the following page supplied.
        if (missingCount > nextLoadedCount)
        {
            fillCount = nextLoadedCount;
        }
        else
        {
            fillCount = missingCount;
        }
        for (int i = 0; i < fillCount; i++)
        {
            pageComponents.add(nextComponents.get(i));
        }

        // Example: pages of 10, 7 loaded here (3 missing) and 8 loaded next (2 missing) turn
        // listCount 100 into 95. The page is filled with 3 borrowed objects, and the UIDs become
        // the 7, then the 8, then everything after nextEnd.
        int newCount = getListCount() - missingCount - nextMissingCount;
        String newUids[] = new String[newCount];
        System.arraycopy(m_uidList, 0, newUids, 0, startIndex);
        for (int i = 0; i < loadedCount; i++)
        {
            newUids[startIndex + i] = loadedComponents.get(i).getUid();
        }

        for (int i = 0; i < nextLoadedCount; i++)
        {
            newUids[startIndex + loadedCount + i] = nextComponents.get(i).getUid();
        }

        // Copies the untouched tail after the following page, if any exists.
        if (nextEnd + 1 <= getListCount() - 1)
        {
            System.arraycopy(m_uidList, nextEnd + 1, newUids, startIndex + loadedCount + nextLoadedCount, getListCount() - nextEnd - 1);
        }
        setListCount(newCount);
        m_uidList = newUids;
        // Here pageComponents holds loadedCount + missingCount = pageSize objects, so a full page
        // is returned.
        if (missingCount <= nextLoadedCount)
        {
            TCComponent result[] = pageComponents.toArray(new TCComponent[pageSize]);
            return result;
        }
        // still not enough objects: load the page again from the compacted list
        int pageEnd = (startIndex + pageSize) - 1;
        // The compacted list now ends inside this page, so the rest is handled as a last page.
        if (pageEnd > getListCount() - 1)
        {
            int lastIndex = getListCount() - 1;
            int remainingSize = lastIndex - startIndex + 1;
            String remainingUids[] = new String[remainingSize];
            for (int i = 0; i < remainingSize; i++)
            {
                remainingUids[i] = m_uidList[startIndex + i];
            }

            TCComponent result[] = loadLastPageAndRemoveUnaccessible(startIndex, remainingUids);
            return result;
        }
        int retrySize = pageEnd - startIndex + 1;
        String retryUids[] = new String[retrySize];
        for (int i = 0; i < retrySize; i++)
        {
            retryUids[i] = m_uidList[startIndex + i];
        }

        TCComponent result[] = loadMidstPageAndRemoveUnaccessible(startIndex, retryUids);
        return result;
    }

    private int getStartIndexOfNextNonBlankPage(int startIndex, int pageSize)
    {
        int result = startIndex;
        int endIndex = (startIndex + pageSize) - 1;
        if (endIndex > getListCount() - 1)
        {
            endIndex = getListCount() - 1;
        }
        int size = endIndex - startIndex + 1;
        // A start at or beyond the list end returns startIndex unchanged, which callers read as no
        // more pages.
        if (size > 0)
        {
            String pageUids[] = new String[size];
            for (int i = 0; i < size; i++)
            {
                pageUids[i] = m_uidList[startIndex + i];
            }

            DataManagementService dmService = DataManagementService.getService(getSession());
            ServiceData serviceData = dmService.loadObjects(pageUids);
            int loadedCount = serviceData.sizeOfPlainObjects();
            if (loadedCount > 0)
            {
                result = startIndex;
            }
            else
            {
                result = getStartIndexOfNextNonBlankPage(startIndex + pageSize, pageSize);
            }
        }
        return result;
    }

    @Override
    public List<InterfaceAIFComponent> toComponentVector()
    {
        DataManagementService dmService = DataManagementService.getService(getSession());
        ServiceData serviceData = dmService.loadObjects(m_uidList);
        List<TCComponent> al = new ArrayList<TCComponent>();
        for (int i = 0; i < serviceData.sizeOfPlainObjects(); i++)
        {
            al.add(serviceData.getPlainObject(i));
        }

        TCComponent components[] = al.toArray(new TCComponent[al.size()]);
        ArrayList<InterfaceAIFComponent> result = new ArrayList<InterfaceAIFComponent>(components.length);
        Collections.addAll(result, components);
        return result;
    }

    public TCComponent[] toTCComponentArray()
    {
        DataManagementService dmService = DataManagementService.getService(getSession());
        ServiceData serviceData = dmService.loadObjects(m_uidList);
        List<TCComponent> al = new ArrayList<TCComponent>(serviceData.sizeOfPlainObjects());
        for (int i = 0; i < serviceData.sizeOfPlainObjects(); i++)
        {
            al.add(serviceData.getPlainObject(i));
        }
        return al.toArray(new TCComponent[al.size()]);
    }

    @Override
    public Object[] toContextArray()
    {
        if (contextList == null)
        {
            int length = m_uidList.length;
            Object contexts[] = new Object[length];
            for (int j = 0; j < length; j++)
            {
                contexts[j] = m_context;
            }

            return contexts;
        }
        else
        {
            return contextList;
        }

    }

    protected String getContextName(int i)
    {
        // A null UID makes the lookup purely positional, using contextList[i].
        return getContextName(i, null);
    }

    private int getOriginalIndex(int i)
    {
        // entries only move towards the front when the UID list is compacted
        for (int j = i; j < m_originalUidList.length; j++)
        {
            if (Objects.equals(m_uidList[i], m_originalUidList[j]))
            {
                return j;
            }
        }
        return i;
    }

    /**
     * The UID list can be compacted while contextList keeps its original positions. A UID lookup
     * therefore prefers index i only when the UID originally sat there. Otherwise it takes the context
     * of another original index holding the same UID, and falls back to contextList[i] when none does.
     */
    private String getContextName(int i, String uid)
    {
        String contextName = null;
        if (contextList == null)
        {
            // Without a contextList every entry shares m_context, whatever i or uid is.
            contextName = m_context;
        }
        else if (uid != null)
        {
            contextName = (String) contextList[i];
            if (m_originalUidList.length > i)
            {
                if (uid.equals(m_originalUidList[i]))
                {
                    return contextName;
                }

            }
            // Example: original [a, b, c], contexts [x, y, z] and uid c at i 1 fail the positional
            // check, and this search returns z from j 2.
            for (int j = 0; j < m_originalUidList.length; j++)
            {
                if (uid.equals(m_originalUidList[j]) && j != i)
                {
                    return (String) contextList[j];
                }

            }

        }
        else
        {
            contextName = (String) contextList[i];
        }
        return contextName;
    }

    public String[] getUidList()
    {
        String array[] = null;
        if ((m_uidList != null) && (m_uidList.length > 0))
        {
            array = new String[m_uidList.length];
            for (int i = 0; i < m_uidList.length; i++)
            {
                array[i] = m_uidList[i];
            }
            return array;
        }
        return array;
    }

    public String[] getTypeUidList()
    {
        String array[] = null;
        if ((m_typeUidList != null) && (m_typeUidList.length > 0))
        {
            array = new String[m_typeUidList.length];
            for (int i = 0; i < m_typeUidList.length; i++)
            {
                array[i] = m_typeUidList[i];
            }
            return array;
        }
        return array;
    }

    public static TCComponentSearchList toContextList(TCSession session, TCComponentManager manager, TCComponent parent, String[] uids, String[] typeUids, TCComponentQuery query, String context)
    {
        return new TCComponentSearchList(session, manager, parent, uids, typeUids, query, context);
    }
}
