package com.teamcenter.rac.search.views;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.explorer.common.SearchEngine;
import com.teamcenter.rac.explorer.common.TCComponentSearch;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.providers.node.MultipleObjectsRootNode;
import com.teamcenter.rac.services.IAspectService;
import com.teamcenter.rac.ui.views.DetailsView;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.viewer.view.ViewerHelper;

import java.text.MessageFormat;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPart;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceRegistration;

/**
 * The results of a saved query (a saved search of the navigation pane or of the navigator, or a search run from the
 * search criteria): the objects found, one row each, with the columns of their type; a double click opens one, and
 * the rows are the selection that the commands act on. While it is open, the view is the aspect service filtered by
 * its view id, which QuerySectionComponent and OpenSearchViewJob hand the query and its criteria to.
 */
public class SearchResultsView extends DetailsView implements IAspectService
{
    public static final String ID = "com.teamcenter.rac.search.views.SearchResultsView";

    private final Registry m_registry = Registry.getRegistry(this);

    private ServiceRegistration<?> m_registration;

    public SearchResultsView()
    {
        // the rows come from the searches handed to the view, not from the selections of other views
        setUISupportsAssociate(false);
        setUISupportsSetScope(false);
        setUISupportsViewLocking(false);
        setProcessSelectionFromSiblingViewEnabled(false);
    }

    @Override
    public void createPartControl(Composite parent)
    {
        super.createPartControl(parent);
        Dictionary<String, Object> properties = new Hashtable<String, Object>();
        properties.put("viewId", ID);
        m_registration = FrameworkUtil.getBundle(getClass()).getBundleContext().registerService(IAspectService.class.getName(), this,
                properties);
    }

    @Override
    public void dispose()
    {
        if (m_registration != null)
        {
            m_registration.unregister();
            m_registration = null;
        }
        super.dispose();
    }

    @Override
    protected void processSingleSelection(IWorkbenchPart originPart, Object object)
    {
    }

    @Override
    protected void processMultiSelection(IWorkbenchPart originPart, List<Object> objects)
    {
    }

    /**
     * Runs the query with the criteria in the parameters: the search's name, the criteria names, their display values,
     * the saved search, whether the results are multi-level, and the criteria's internal values.
     */
    @Override
    public boolean open(InterfaceAIFComponent component, Object[] params)
    {
        if (!(component instanceof TCComponentQuery))
        {
            return false;
        }
        final TCComponentQuery query = (TCComponentQuery) component;
        String[] names = params != null && params.length > 2 ? (String[]) params[1] : new String[0];
        String[] values = params != null && params.length > 2 ? (String[]) params[2] : new String[0];
        final TCComponentSearch search = new TCComponentSearch(query, names, values);
        if (params != null && params.length > 5 && params[5] instanceof String[] && ((String[]) params[5]).length == names.length)
        {
            search.setCriteriaInternalValues((String[]) params[5]);
        }
        final String name = params != null && params.length > 0 && params[0] != null ? params[0].toString() : query.toString();
        query.getSession().queueOperation(new AbstractAIFOperation(MessageFormat.format(m_registry.getString("searching.MSG"), name))
        {
            @Override
            public void executeOperation() throws Exception
            {
                final List<?> found = SearchEngine.getInstance(query.getSession()).performSearch(search).getAllFoundObjects();
                Display.getDefault().asyncExec(new Runnable()
                {
                    public void run()
                    {
                        show(name, found.toArray());
                    }
                });
            }
        });
        return true;
    }

    /**
     * Lists the objects as the results.
     */
    public boolean open(InterfaceAIFComponent[] components)
    {
        show(getPartName(), components);
        return true;
    }

    public boolean open(InterfaceAIFComponent component)
    {
        return open(component, null);
    }

    public boolean close()
    {
        getSite().getPage().hideView(this);
        return true;
    }

    public void initialize()
    {
    }

    public Registry getRegistry()
    {
        return m_registry;
    }

    public IPerspectiveDef getPerspectiveDef()
    {
        return null;
    }

    private void show(String name, Object[] found)
    {
        TableViewer viewer = getTableViewer();
        if (viewer == null || viewer.getTable().isDisposed())
        {
            return;
        }
        setContentDescription(MessageFormat.format(m_registry.getString("searchResults.MSG"), name, found.length));
        if (found.length == 0)
        {
            viewer.setInput(null);
            MessageBox.post(AIFUtility.getActiveDesktop(), m_registry.getString("noSearchResults"), m_registry.getString("noSearchResults.TITLE"), 2);
            return;
        }
        if (found[0] instanceof TCComponent)
        {
            ViewerHelper.addViewerColumns(viewer, (TCComponent) found[0], null);
        }
        viewer.setInput(new MultipleObjectsRootNode(found));
    }
}
