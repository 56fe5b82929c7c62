/*
 * Pages through search results held in an AIFComponentContextListIterator, keeping the current
 * page, its hierarchy map and several counters that getNextPage, getPreviousPage and getAllPages
 * update together. Page size comes from the SearchConfig load limit, and a positive total limit
 * caps how far the plain iterator may go. In multi-level search mode the iterator must be a
 * HierarchicalContextListIterator, which also supplies a hierarchy map per page. Once getAllPages
 * sets the all-loaded flag, hasMore and hasPrevious report false while it stays set. The navigator
 * also acts as a property source whose single property shows the attached search's name and icon.
 */
package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentContextListIterator;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.HierarchicalContextListIterator;
import com.teamcenter.rac.providers.delegates.AbstractOwnerDrawLabelProviderDelegate;
import com.teamcenter.rac.util.Utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 *
 * Abstract implementation of ISearchResultNavigator interface.
 */
public abstract class AbstractSearchResultNavigator implements ISearchResultNavigator, IAdaptable, IPropertySource {
    /** Search - search image */
    private static final Image searchImage = Activator.getDefault()
            .getImageDescriptor("platform:/plugin/com.teamcenter.rac.search/icons/search.png").createImage();
    /**
     * Cached total for getTotalResultCount; -1 means not yet computed.
     */
    protected int m_total_result;
    private SearchConfig m_config;
    protected AIFComponentContextListIterator m_resultsIterator;
    /**
     * Value handed to hasNextPage and nexPage on the next forward load: the load limit after a
     * page with more to come, the page length after the last page, and 0 when nothing was loaded.
     */
    protected int offset = 0;
    protected AIFComponentContext[] loadedObjs;
    /**
     * Per-page hierarchy map, filled only in multi-level mode and reset to null on every page
     * change.
     */
    protected int hiMap[];
    /**
     * Last navigation made: 1 forward, 2 back, 3 all pages.
     */
    protected int m_navigation = 1;
    /**
     * Number of the page shown; starts at 0 so the first getNextPage makes it 1, and stepping back
     * never takes it below 1.
     */
    protected int m_pageCount = 0;
    protected boolean m_isAllObjectsLoaded = false;
    protected int m_searchResultDisplayMode = 1;
    /**
     * Running total of objects loaded by forward paging, reduced by the current page length on a
     * step back and replaced by the full count in getAllPages.
     */
    protected int loadedObjectCount = 0;
    /**
     * Objects on the pages before the current one, (m_pageCount - 1) times the load limit; page 3
     * with a limit of 100 gives 200.
     */
    protected int loadedPageObjectCount = 0;
    // To make this Navigator acts as a label provider for a UI control
    private IC_LabelProvider m_labelProvider = new IC_LabelProvider();
    /** The search whose results are paged (null when the results did not come from a saved search). */
    private TCComponentSearch m_search;

    public AbstractSearchResultNavigator(String names[], String values[], SearchConfig searchConfig,
            AIFComponentContextListIterator iter) {
        // -1 marks the total as not yet computed, so getTotalResultCount fetches it on first use.
        m_total_result = -1;
        this.m_config = searchConfig;
        m_resultsIterator = iter;
    }

    public AbstractSearchResultNavigator(SearchConfig searchConfig, AIFComponentContextListIterator iter) {
        m_total_result = -1;
        this.m_config = searchConfig;
        m_resultsIterator = iter;
    }

    @Override
    public boolean hasMore() {
        if (m_resultsIterator == null) {
            return false;
        } else {
            if (m_isAllObjectsLoaded) {
                return false;
            } else {
                boolean hasMorePages = false;
                if (m_config.isMultiLevelSearch()) {
                    // This cast throws ClassCastException unless multi-level mode is paired with a
                    // HierarchicalContextListIterator; the same holds for every multi-level branch
                    // below.
                    hasMorePages = ((HierarchicalContextListIterator) m_resultsIterator).hasNext();
                } else {
                    // A total within one load limit fits on a single page, so there is no next
                    // page.
                    if (getTotalObjectCount() <= m_config.getLoadLimitPreference()) {
                        return false;
                    }
                    // Stops when what remains from the current page onward fits in one page: with
                    // total 250 and limit 100, page 3 gives 250 - 200 = 50 and returns false,
                    // while page 2 gives 150 and the iterator is asked.
                    if (getTotalObjectCount() - loadedPageObjectCount <= m_config.getLoadLimitPreference()) {
                        return false;
                    }
                    if (m_config.getTotalLimitPreference() > 0) {
                        hasMorePages = m_resultsIterator.hasNextPage(loadedObjs == null ? 0 : loadedObjs.length,
                                m_config.getTotalLimitPreference());
                    } else {
                        hasMorePages = m_resultsIterator.hasNextPage(loadedObjs == null ? 0 : loadedObjs.length);
                    }
                }
                return hasMorePages;
            }
        }
    }

    @Override
    public boolean hasPrevious() {
        if (m_resultsIterator == null) {
            return false;
        }
        if (m_isAllObjectsLoaded) {
            return false;
        } else {
            boolean hasPreviousPages = false;
            if (m_config.isMultiLevelSearch()) {
                hasPreviousPages = ((HierarchicalContextListIterator) m_resultsIterator).hasPrevious();
            } else {
                hasPreviousPages = m_resultsIterator.hasPrevious();
            }
            return hasPreviousPages;
        }
    }

    @Override
    public AIFComponentContext[] getPreviousPage() {
        // The page number is lowered before the counters are recomputed from it.
        if (m_pageCount > 1) {
            m_pageCount--;
        }
        // Subtracts the page being left while loadedObjs still holds it; clearing loadedObjs first
        // would lose this length.
        if (loadedObjectCount > 0 && loadedObjs != null) {
            loadedObjectCount -= loadedObjs.length;
        }
        loadedPageObjectCount = (m_pageCount - 1) * m_config.getLoadLimitPreference();
        m_navigation = 2;
        // Cleared before loading so that, when there is no earlier page, the caller and
        // getCurrentPage both see null.
        loadedObjs = null;
        hiMap = null;
        if (m_resultsIterator == null) {
            return null;
        }
        if (m_config.isMultiLevelSearch()) {
            if (((HierarchicalContextListIterator) m_resultsIterator).hasPrevious()) {
                com.teamcenter.rac.common.HierarchicalContextListIterator.SearchContext searchcontext = ((HierarchicalContextListIterator) m_resultsIterator)
                        .getPrevious();
                loadedObjs = searchcontext.getContexts();
                hiMap = searchcontext.getMap();
            }
        } else if (m_resultsIterator.hasPrevious()) {
            loadedObjs = m_resultsIterator.previousPage();
        }
        if (loadedObjs != null) {
            // Offset for a following forward load: a full page after stepping back, 0 when nothing
            // came back.
            offset = m_config.getLoadLimitPreference();
        } else {
            offset = 0;
        }
        return loadedObjs;
    }

    @Override
    public AIFComponentContext[] getNextPage() {
        // Incremented before loading, so the count advances even when no page comes back.
        m_pageCount++;
        m_navigation = 1;
        loadedObjs = null;
        hiMap = null;
        if (m_resultsIterator == null) {
            return null;
        }
        if (m_config.isMultiLevelSearch()) {
            if (((HierarchicalContextListIterator) m_resultsIterator).hasNext()) {
                com.teamcenter.rac.common.HierarchicalContextListIterator.SearchContext searchcontext = ((HierarchicalContextListIterator) m_resultsIterator)
                        .getNext();
                loadedObjs = searchcontext.getContexts();
                hiMap = searchcontext.getMap();
            }
        } else if (m_resultsIterator.hasNextPage(offset)) {
            if (m_config.getTotalLimitPreference() > 0) {
                loadedObjs = m_resultsIterator.nexPage(offset, m_config.getTotalLimitPreference());
            } else {
                loadedObjs = m_resultsIterator.nexPage(offset);
            }
        }
        if (loadedObjs != null) {
            // hasMore here still sees loadedPageObjectCount from before this page, since that is
            // recomputed only below; with a limit of 100, a first call that loads 100 objects with
            // more remaining sets offset to 100.
            if (hasMore()) {
                offset = m_config.getLoadLimitPreference();
            } else {
                offset = loadedObjs.length;
            }
        } else {
            offset = 0;
        }
        if (loadedObjs != null) {
            loadedObjectCount += loadedObjs.length;
        }
        // After the second forward load with a limit of 100 this becomes 100, the objects on page
        // 1.
        loadedPageObjectCount = (m_pageCount - 1) * m_config.getLoadLimitPreference();
        return loadedObjs;
    }

    @Override
    public AIFComponentContext[] getAllPages() {
        m_navigation = 3;
        // Set before loading, so hasMore and hasPrevious report false from here on even if loading
        // returns nothing.
        m_isAllObjectsLoaded = true;
        loadedObjs = null;
        hiMap = null;
        if (m_resultsIterator == null) {
            return null;
        }
        if (m_config.isMultiLevelSearch()) {
            com.teamcenter.rac.common.HierarchicalContextListIterator.SearchContext searchcontext = ((HierarchicalContextListIterator) m_resultsIterator)
                    .getAll();
            loadedObjs = searchcontext.getContexts();
            hiMap = searchcontext.getMap();
        } else if (m_config.getTotalLimitPreference() > 0) {
            loadedObjs = m_resultsIterator.toArray(m_config.getTotalLimitPreference());
        } else {
            loadedObjs = m_resultsIterator.toArray();
        }
        if (loadedObjs != null) {
            // Replaces rather than adds to the running count, since the array now holds every
            // loaded object.
            loadedObjectCount = loadedObjs.length;
        }
        loadedPageObjectCount = this.getTotalObjectCount();
        return loadedObjs;
    }

    @Override
    public int getResultSize() {
        // The iterator's own count, independent of which page is loaded; 0 with no iterator.
        return m_resultsIterator == null ? 0 : m_resultsIterator.getListCount();
    }

    @Override
    public SearchConfig getConfiguration() {
        return m_config;
    }

    @Override
    public List getAllFoundObjects() {
        // Reads the whole result through toArray regardless of paging state and skips contexts
        // whose component is null.
        ArrayList arraylist = new ArrayList();
        if (m_resultsIterator != null) {
            AIFComponentContext[] contexts = m_resultsIterator.toArray();
            AIFComponentContext[] contextArray = contexts;
            int length = contextArray.length;
            for (int index = 0; index < length; ++index) {
                AIFComponentContext aifcomponentcontext = contextArray[index];
                InterfaceAIFComponent aifcomp = aifcomponentcontext.getComponent();
                if (aifcomp != null) {
                    arraylist.add(aifcomp);
                }
            }
            return arraylist;
        } else {
            return arraylist;
        }
    }

    @Override
    public AIFComponentContext[] getCurrentPage() {
        return loadedObjs;
    }

    @Override
    public List getCurrentLoadingObjects() {
        // Unlike getAllFoundObjects this keeps null components, so the list length matches the
        // current page.
        ArrayList list = new ArrayList();
        if (loadedObjs != null) {
            AIFComponentContext[] contextArray = loadedObjs;
            int length = contextArray.length;
            for (int index = 0; index < length; ++index) {
                AIFComponentContext context = contextArray[index];
                list.add(context.getComponent());
            }
            return list;
        } else {
            return list;
        }
    }

    @Override
    public int[] getCurrentHierarchicalMap() {
        return hiMap;
    }

    /**
     * Removes objects from the loaded page objects
     *
     * @param objs
     *            objects to be removed
     */
    @Override
    public void removeFromCurrentPage(List objs) {
        // Needs a loaded page, because Arrays.asList on a null array throws NullPointerException;
        // loadedObjectCount, loadedPageObjectCount and hiMap are left as they were.
        ArrayList arraylist = new ArrayList(Arrays.asList(loadedObjs));
        Utilities.removeElements(arraylist, objs.toArray());
        loadedObjs = new AIFComponentContext[arraylist.size()];
        arraylist.toArray(loadedObjs);
    }

    // Navigator implementation of IPropertySource interface
    @Override
    public IPropertyDescriptor[] getPropertyDescriptors() {
        // Exposes one object_string property whose label provider is the navigator's own, so
        // property views show the search name and icon.
        return new IPropertyDescriptor[] { new PropertyDescriptor("object_string", "object_string") {
            @Override
            public ILabelProvider getLabelProvider() {
                return m_labelProvider;
            }
        } };

    }

    @Override
    public Object getPropertyValue(Object id) {
        // Ignores the id and returns the attached search's name, or an empty string when no search
        // is set.
        return m_labelProvider.getText(id);
    }

    @Override
    public Object getEditableValue() {
        return null;
    }

    @Override
    public boolean isPropertySet(Object id) {
        return false;
    }

    @Override
    public void resetPropertyValue(Object id) {
    }

    @Override
    public void setPropertyValue(Object id, Object value) {
    }

    // Navigator implementation of ILabelProvider interface
    private class IC_LabelProvider extends AbstractOwnerDrawLabelProviderDelegate {
        @Override
        public String getText(Object data) {
            // Returns an empty string rather than null when no search is attached.
            return getSearch() == null ? "" : getSearch().getSearchName();
        }

        @Override
        public Image getImage(Object data) {
            // Returns the one shared image for every element.
            return searchImage;
        }

    }

    public TCComponentSearch getSearch() {
        return m_search;
    }

    public void setSearch(TCComponentSearch search) {
        m_search = search;
    }

    /**
     * @return total number of result objects from the search
     */
    @Override
    public int getTotalResultCount() {
        // Computes the total once and returns the cached value afterwards; if getTotalObjectCount
        // itself returns -1, it is asked again on the next call.
        if (m_total_result == -1) {
            m_total_result = getTotalObjectCount();
        }
        return m_total_result;
    }
}
