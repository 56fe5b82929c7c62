/*
 * Fills the popup opened from a quick-link's secondary action. For a plain SectionComponent backed
 * by a folder, it shows a tree of the folder's contents. Choosing an entry opens that component
 * through the section component and closes the popup. The home, inbox, web-links and
 * saved-searches components get no content. The three constructors differ only in passing null for
 * the message, the icon, or both.
 */
package com.teamcenter.rac.common.taskpane;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.navigationpane.SecondaryPopupShell;
import com.teamcenter.rac.aif.navigationpane.impl.SectionComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.providers.TCComponentContentProvider;
import com.teamcenter.rac.providers.TCComponentLabelProvider;
import com.teamcenter.rac.providers.node.ComponentRootNode;

import java.util.Iterator;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class TCSecondaryPopupShell extends SecondaryPopupShell
{
    public TCSecondaryPopupShell(Shell parentShell, Object context)
    {
        super(parentShell, context, null,null);
    }

    public TCSecondaryPopupShell(Shell parentShell, Object context, String message)
    {
        super(parentShell, context, message,null);
    }
    
    public TCSecondaryPopupShell(Shell parentShell, Object context, String message, Image iconImage)
    {
        super(parentShell, context, message,iconImage);
    }

    @Override
    public void createPartControl(Object context)
    {
        // These four component kinds are checked first, so a subclass of SectionComponent among
        // them never reaches the folder branch.
        if (context instanceof HomeSectionComponent || context instanceof InboxSectionComponent || context instanceof MyWeblinksSectionComponent
                || context instanceof MySavedSearchesSectionComponent)
        {
            // Nothing is shown for these section components
        }
        else if (context instanceof SectionComponent)
        {      
            final SectionComponent sc = (SectionComponent) context;
            // getTCComponent must yield a TCComponent or null; null and non-folder components skip
            // the tree.
            TCComponent tcComponent = (TCComponent) sc.getTCComponent();
            if(tcComponent instanceof TCComponentFolder)
            {
                addFolder(sc, tcComponent);
            }

            // Reload runs for every plain SectionComponent, with or without a folder tree.
            reload();
        }
    }

    private void addFolder(final SectionComponent sc, TCComponent tcComponent)
    {
        Composite parent = getContentComposite();
        // FillLayout makes the tree take the whole content area.
        parent.setLayout(new FillLayout());
        
        TreeViewer treeViewer = new TreeViewer(parent, SWT.H_SCROLL | SWT.V_SCROLL);
        treeViewer.setLabelProvider(new TCComponentLabelProvider());
        treeViewer.setContentProvider(new TCComponentContentProvider());
        treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {

            @Override
            public void selectionChanged(SelectionChangedEvent event)
            {
                // Empty selections, such as those caused by clearing, are ignored.
                if(event.getSelection().isEmpty())
                    return;

                if(event.getSelection() instanceof IStructuredSelection)
                {
                    IStructuredSelection ss = (IStructuredSelection)event.getSelection();
                    TreeViewer treeViewer = (TreeViewer)event.getSource();
                    // The first tree item is the folder itself, so choosing it opens nothing.
                    Object topNode = treeViewer.getTree().getItem(0).getData();
                    for(Iterator<?> itr=ss.iterator(); itr.hasNext();)
                    {
                        Object selectedItem = itr.next();
                        if(selectedItem.equals(topNode))
                            return;
                        // Child entries are AIFComponentContext values supplied by the content
                        // provider; their component is what gets opened.
                        TCComponent tcComponent = (TCComponent) ((AIFComponentContext)selectedItem).getComponent();
                        sc.openComponent(tcComponent);
                        // The popup closes after the first entry is opened.
                        close();
                    }
                }
            }
        });

        treeViewer.setInput(new ComponentRootNode(tcComponent));
        // Level 2 shows the folder and its direct children.
        treeViewer.expandToLevel(2);
    }
}
