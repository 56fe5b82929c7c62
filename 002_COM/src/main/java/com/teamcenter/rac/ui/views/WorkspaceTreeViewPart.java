/*
 * Shows a workspace tree whose input is always a root node: getInitialInput supplies a
 * NavigatorRoot, and processSetInput ignores anything that is not an IRootNode. Content comes from
 * a WorkspaceCommonContentProvider built on a delegate service, labels come from the object_string
 * property, and element identity is decided by a ComponentComparer with hash lookup enabled. The
 * pull-down menu can hold a configure-content action that is created once and reused.
 * fillLocalToolBarWithTreeFind is a helper that adds a find item; both it and the menu action are
 * switched by flags with protected setters.
 */
package com.teamcenter.rac.ui.views;

import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.aifrcp.SelectionAndSource;
import com.teamcenter.rac.common.comparers.ComponentComparer;
import com.teamcenter.rac.providers.TCComponentLabelProvider;
import com.teamcenter.rac.providers.WorkspaceCommonContentProvider;
import com.teamcenter.rac.providers.delegates.WorkspaceProviderDelegateService;
import com.teamcenter.rac.providers.node.IRootNode;
import com.teamcenter.rac.providers.node.NavigatorRoot;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.dialog.ConfigureContentDialog;
import com.teamcenter.rac.viewer.view.DynamicFindFilterContributionItem;
import com.teamcenter.rac.vns.model.IContentView;

import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;

public class WorkspaceTreeViewPart extends AbstractStructuredViewPart implements IContentView
{
    private Action      m_configureContentAction;
    private boolean    m_isConfigureContentShown = true;
    private boolean    m_uiSupportsTreeFind = true;

    public WorkspaceTreeViewPart()
    {
        super();
        setShowHeader(false); // defaults instead to false, it can be overriden.
        setDrillDownAdapterSupportEnabled(true);
        setSyncSelectionsFromExternalParts(true);
        setUseInitialInputJobEnabled(true);
    }
    
    @Override
    protected StructuredViewer createViewer(Composite parent)
    {
        TreeViewer viewer = new TreeViewer(parent, getViewerStyleBits());
        Tree tree = viewer.getTree();
        tree.setForeground(AppThemeHelper.getTreeForeground());
        tree.setBackground(AppThemeHelper.getTreeBackground());     
    	// The header is hidden because only the single object_string column is shown; hash lookup
    	// maps elements to items using the comparer installed in setViewerComparator.
    	tree.setHeaderVisible(false);
    	viewer.setUseHashlookup(true);
    	
        return viewer;
    }

    @Override
    protected void setProviders(StructuredViewer viewer)
    {
        // The delegate service is bound to this viewer, and the single column property matches the
        // property used by the label provider.
        WorkspaceProviderDelegateService delegateService = new WorkspaceProviderDelegateService(viewer);
        viewer.setContentProvider(new WorkspaceCommonContentProvider(delegateService));
        getTreeViewer().setLabelProvider(new TCComponentLabelProvider("object_string"));
        getTreeViewer().setColumnProperties(new String[]{"object_string"});
    }

    @Override
    protected void setViewerComparator(StructuredViewer viewer)
    {
        // Installs an element comparer, which decides element equality and hashing, instead of a
        // sorting comparator; no sorter is set here.
        viewer.setComparer(new ComponentComparer());      
    }
    
    protected void fillLocalToolBarWithTreeFind(IToolBarManager manager)
    {
    	// When the flag is false, nothing is added; otherwise the named separator "After_TreeFind"
    	// marks the point after the find item, where later contributions can be placed.
    	if(getUISupportsTreeFind())
    	{
    		manager.add(new DynamicFindFilterContributionItem(this.getClass().getName(),getTreeViewer(), manager));
    		manager.add(new Separator("After_TreeFind"));
    	}
    }
    
	@Override
	protected void fillLocalPullDown(IMenuManager manager) 
	{
		// The action is built on the first fill and reused afterwards; setting the flag to false
		// only affects later fills.
		if(isConfigureContentShown())
		{
	        createConfigureContentAction();
	        manager.add(m_configureContentAction);
		}
		super.fillLocalPullDown(manager);
	}

    /**
     * Always returns a structured selection with a workspace root node.
     *
     * @param memento The saved existing view state.
     * @param selectionAndSource Not used.
     * @return The new selection and source.
     */
    @Override
    protected SelectionAndSource getInitialInput(IMemento memento, Object selectionAndSource)
    {    
        // The part itself is passed to the root node, and the source is null because no workbench
        // part supplied this input.
        return new SelectionAndSource(null, new StructuredSelection(new NavigatorRoot(this)));
    }

    @Override
    protected void processSetInput(IWorkbenchPart source, List<Object> objectList)
    {
        Object object = null;
        if(!objectList.isEmpty())
        {
            object = objectList.get(0); // only use first object
        }
        
        // Non-root objects, and an empty list, leave the current input unchanged, so external
        // selections never replace the workspace root.
        if(object instanceof IRootNode)
        {
            getViewer().setInput(object);
        }
    }
    
    protected boolean getUISupportsTreeFind()
    {
        return m_uiSupportsTreeFind;
    }

    protected void setUISupportsTreeFind(boolean uiSupportsTreeFind)
    {   
        this.m_uiSupportsTreeFind = uiSupportsTreeFind;
    }

    protected TreeViewer getTreeViewer()
    {
    	return (TreeViewer)this.getViewer();
    }

    protected void createConfigureContentAction() 
    {
        // The early return keeps one action instance across repeated pull-down fills.
        if (m_configureContentAction != null) 
        {
        	return;
        }
        
        m_configureContentAction = new Action(Messages.getString("configureContentAction.title")) 
        {
            public void run() 
            {
                // The dialog gets this part, its shell and its viewer, so it works on the tree
                // shown here.
                IViewPart part = WorkspaceTreeViewPart.this;
                ConfigureContentDialog dialog = new ConfigureContentDialog(part.getSite().getShell(), part, getViewer());
                dialog.open();
            }
        };
        m_configureContentAction.setToolTipText(Messages.getString("configureContentAction.tooltip"));
        ImageDescriptor desc = Activator.getDefault().getImageDescriptor("icons/content.gif");
        m_configureContentAction.setImageDescriptor(desc);
    }

    protected void selectAndExpand(Object obj, int nLevelsToExpand)
    {
        // Nothing happens if the object is not found; otherwise it is selected, revealed and
        // expanded nLevelsToExpand levels.
        Object elementToExpand = findObjectInViewer(getViewer(), obj);
        if (elementToExpand != null)
        {
            StructuredSelection selection = new StructuredSelection(elementToExpand);
            getTreeViewer().setSelection(selection, true);
            getTreeViewer().expandToLevel(elementToExpand, nLevelsToExpand);
        }
    }
    
    /**
     * Only affects fillLocalPullDown calls made after it.
     */
    protected void setConfigureContentShown(boolean m_isShow)
	{
		m_isConfigureContentShown = m_isShow;
	}

	protected boolean isConfigureContentShown() 
	{
		return m_isConfigureContentShown;
	}
}
