/*
 * Shows a tree viewer whose input is the first object handed to the view and whose columns come
 * from a component: either that input adapted to TCComponent, or the user's home folder as a
 * fallback. processSetInput stores and applies the input, registers this view with a
 * TCComponentContentProvider, then builds the columns. When that provider later reports a new
 * input, viewerInputChanged stores it and rebuilds the columns, and dispose unregisters the view.
 * For Excel export, components are taken either from the current selection or from a recursive
 * walk of the tree items.
 */
package com.teamcenter.rac.ui.views;

import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.officeliveservices.ExcelExportOption;
import com.teamcenter.rac.officeliveservices.InterfaceExcelExportable;
import com.teamcenter.rac.providers.TCComponentContentProvider;
import com.teamcenter.rac.providers.listener.IViewerInputChangeListener;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.viewer.provider.TreeViewRoot;
import com.teamcenter.rac.viewer.view.DynamicFindFilterContributionItem;
import com.teamcenter.rac.viewer.view.ViewerHelper;
import com.teamcenter.rac.vns.model.IContentView;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPart;

public class TreeTableView extends AbstractStructuredViewPart implements IViewerInputChangeListener, InterfaceExcelExportable, IContentView
{
    private static final Logger logger = Logger.getLogger(TreeTableView.class);
    private boolean m_isFindFilterContriRequired = true;
    
    public TreeTableView()
    {
        super();
        setShowHeader(false); // defaults instead to false, it can be overriden.
        setDrillDownAdapterSupportEnabled(true);
        setSyncSelectionsFromExternalParts(true);
        setUseInitialInputJobEnabled(false);
    }
    
    @Override
    protected StructuredViewer createViewer(Composite parent)
    {
        // A single-column grid with zero margins, together with the GridData below that grabs
        // extra space both ways, lets the tree fill the parent edge to edge.
        GridLayout wrapperGridLayout = new GridLayout(1, true);
        wrapperGridLayout.marginHeight = 0;
        wrapperGridLayout.marginWidth = 0;
        parent.setLayout(wrapperGridLayout);
        
        TreeViewer viewer = new TreeViewer(parent, getViewerStyleBits());
        GridData treeViewerGridData =  new GridData(SWT.FILL, SWT.FILL, true, true);
        Tree tree = viewer.getTree();
        tree.setLayoutData(treeViewerGridData);
        SWTUIUtilities.setControlColors(tree, AppThemeHelper.getTreeForeground(), AppThemeHelper.getTreeBackground());
        
        return viewer;
    }

    /**
     * Read by fillLocalToolBar when the toolbar is filled, so the setter only has an effect if it
     * is called before then.
     */
    protected boolean isFindFilterContriRequired()
    {
        return m_isFindFilterContriRequired;
    }

    protected void setIsFindFilterContriRequired(boolean m_isFindFilterContriRequired)
    {
        this.m_isFindFilterContriRequired = m_isFindFilterContriRequired;
    }

    @Override
    protected void fillLocalToolBar(IToolBarManager manager)
    {
        // The find/filter item is added before the superclass contributions, so it comes first in
        // the toolbar.
        if(m_isFindFilterContriRequired)
        {
            manager.add(new DynamicFindFilterContributionItem(this.getClass().getName(),getTreeViewer(), manager));
        }
        super.fillLocalToolBar(manager);
    }

    @Override
    protected void processSetInput(IWorkbenchPart source, List<Object> objectList)
    {
        // An empty list leaves the object null, so the viewer is cleared and addColumns falls back
        // to the home folder.
        Object object = null;
        if(!objectList.isEmpty())
        {
            object = objectList.get(0); // only use first object
        }
        
        // Must come before addColumns, which reads the stored input through getInputObject.
        setInputObject(source, object);
        
        getViewer().setInput(object);

        // Registration only happens when the content provider is a TCComponentContentProvider;
        // otherwise the columns change only through processSetInput.
        addInputChangeListener();
        addColumns();
    }

    protected void addInputChangeListener()
    {
        if (getTreeViewer().getContentProvider() instanceof TCComponentContentProvider)
        {
            ((TCComponentContentProvider)getTreeViewer().getContentProvider()).addInputChangeListener(this);
        }
    }
    
    protected void removeInputChangeListener()
    {
        if (getTreeViewer().getContentProvider() instanceof TCComponentContentProvider)
        {
            ((TCComponentContentProvider)getTreeViewer().getContentProvider()).removeInputChangeListener(this);
        }
    }
    
    protected void addColumns()
    {
        Object inputObject = getInputObject();
        TCComponent tccomp = AdapterUtil.getAdapter(inputObject, TCComponent.class);
        
        // Null input, input that does not adapt, or a TreeViewRoot all use the home folder. If
        // that lookup throws, tccomp keeps its earlier value, possibly null, and is still passed
        // to addViewerColumns.
        if((tccomp == null) || (inputObject == null) || (inputObject instanceof TreeViewRoot))
        {
            try
            {
                tccomp = getTCSession().getUser().getHomeFolder();
            }
            catch (TCException tce)
            {
                logger.error(tce.getClass().getName(), tce);
            }
        }
        
        ViewerHelper.addViewerColumns(getTreeViewer(), tccomp, getViewerInfo());
    }
    
    public TreeViewer getTreeViewer()
    {
        // The cast holds because createViewer builds a TreeViewer; a subclass that returns another
        // viewer type would fail here and in every caller.
        return (TreeViewer) getViewer();
    }
    
    @Override
    public void dispose()
    {
        // Guards a dispose that runs before any viewer was created.
        if(getTreeViewer() != null)
        {
            removeInputChangeListener();
        }
        
        super.dispose();
    }

    ///////////////////////////////////////////////////////////
    // Implementation of IViewerInputChangeListener members. //
    ///////////////////////////////////////////////////////////

    public void viewerInputChanged(Viewer viewer, Object oldInput, Object newInput) 
    {
        // Source is null because the change comes from the content provider, not from a workbench
        // part; the columns are rebuilt for the new input.
        setInputObject(null, newInput);
        addColumns();
    }
    
    /////////////////////////////////////////////////////////////
    // Implementation of InterfaceExcelExportable members.     //
    /////////////////////////////////////////////////////////////

    public TCComponent[] getComponentsToExport(ExcelExportOption option) {
        // Returns null for any other option, or when the selection is not a StructuredSelection;
        // otherwise it returns an array that may be empty.
        TCComponent[] components = null;
        List<TCComponent> selectedData = new ArrayList<TCComponent>();
        if (ExcelExportOption.UserSelected == option) {
            ISelection sel = getTreeViewer().getSelection();
            if (sel instanceof StructuredSelection) {
                for (Object o : ((StructuredSelection) sel).toList()) {
                    // Elements that do not adapt are skipped; for example, three selected rows
                    // with one non-component row give an array of two.
                    TCComponent component = AdapterUtil.getAdapter(o, TCComponent.class);
                    if (component != null)
                        selectedData.add(component);
                }
                TCComponent[] returnData = new TCComponent[selectedData.size()];
                selectedData.toArray(returnData);
                return returnData;
            } 
        } else if (ExcelExportOption.AllinView == option) {
            // Walks depth-first from each top-level widget item, so only items that already exist
            // in the SWT tree are exported.
            int count = getTreeViewer().getTree().getItemCount();
            for (int i = 0; i < count; i++) {
                TreeItem parent = getTreeViewer().getTree().getItem(i);
                collectTreeItems(parent, selectedData);
            }
            TCComponent[] returnData = new TCComponent[selectedData.size()];
            selectedData.toArray(returnData);
            return returnData;
        }
        
        return components;
    }

    /**
     * An item with no data ends its branch, and its children are never visited. An item whose data
     * does not adapt adds nothing, but its children are still walked.
     */
    private void collectTreeItems(final TreeItem parent, final List<TCComponent> selectedData) {
        Object data = parent.getData();
        if (data != null) {
            TCComponent component = AdapterUtil.getAdapter(data, TCComponent.class);
            if (component != null)
                selectedData.add(component);
        } else
            return;
        
        int count = parent.getItemCount();
        for (int i = 0; i < count; i++) {
            collectTreeItems(parent.getItem(i), selectedData);
        }
    }
    
    public String[] getDisplayedPropertyNames()
    {
        // The cast assumes the column properties were set as a String array; a null value is
        // returned as null.
        return (String[])getTreeViewer().getColumnProperties();
    }
    
    public void selectAndExpand(Object obj, int level)
    {
        // Nothing happens if the object is not found; otherwise the element is selected and
        // revealed, then expanded level levels below itself.
        Object elementToExpand = findObjectInViewer(getViewer(), obj);
        if (elementToExpand != null)
        {
            StructuredSelection selection = new StructuredSelection(elementToExpand);
            getTreeViewer().setSelection(selection, true);
            getTreeViewer().expandToLevel(elementToExpand, level);
        }
    }
}
