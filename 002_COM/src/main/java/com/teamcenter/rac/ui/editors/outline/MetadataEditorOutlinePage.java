/*
 * Shows a two-level outline of a multi-page editor. The editor itself is the tree input, its pages
 * are the top-level nodes, and any page that is an IPropertySourceProvider lists its property
 * descriptors as leaves. createControl connects the content and label providers to the viewer and
 * sets the editor as input. Selecting a page node switches the editor to that page on the UI
 * thread. The content provider returns nothing unless the editor input resolves to a component, so
 * for any other input the outline stays empty.
 */
package com.teamcenter.rac.ui.editors.outline;

import com.teamcenter.rac.ui.common.RACUIUtil;
import com.teamcenter.rac.ui.editors.TCMultiPageEditor;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.editor.IFormPage;
import org.eclipse.ui.views.contentoutline.ContentOutlinePage;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;

public class MetadataEditorOutlinePage extends ContentOutlinePage
{
    /**
     * Assigned only in createControl, so calling refresh before the control exists would throw a
     * NullPointerException.
     */
    private TreeViewer m_treeViewer;
    
    /**
     * Serves three roles: it is the tree input, its editor input decides whether any children are
     * shown, and it is the target of page activation.
     */
    private TCMultiPageEditor m_editor;
    
    /**
     * Pages show their title and title image, and descriptors show their display name. Any other
     * element falls back to the LabelProvider defaults.
     */
    private static class EditorOutlineLabelProvider extends LabelProvider
    {
        @Override
        public Image getImage(Object element)
        {
            if (element instanceof IFormPage)
            {
                return ((IFormPage) element).getTitleImage();
            }
            return super.getImage(element);
        }
        
        @Override
        public String getText(Object element)
        {
            if (element instanceof IFormPage)
            {
                return ((IFormPage) element).getTitle();
            }
            else if (element instanceof IPropertyDescriptor)
            {
                return ((IPropertyDescriptor) element).getDisplayName();
            }
            return super.getText(element);
        }
    }
    
    /**
     * Non-static so getChildren can read m_editor.
     */
    private class EditorOutlineContentProvider implements ITreeContentProvider
    {
        public EditorOutlineContentProvider()
        {
        }
        
        public void dispose()
        {
            
        }
        
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
        {
            
        }
        
        public Object[] getChildren(Object element)
        {
            Object[] children = null;
            
            // The check covers every element, including the root. If the input has no component,
            // even the editor gets an empty array, so no pages appear.
            if (RACUIUtil.getComponent(m_editor.getEditorInput()) != null)
            {
                if (element instanceof TCMultiPageEditor)
                {
                    children = ((TCMultiPageEditor) element).getPages();
                }
                else if (element instanceof IPropertySourceProvider)
                {
                    // The element passes itself as the id for its own property source. A null
                    // source leaves children null.
                    IPropertySource ps = ((IPropertySourceProvider) element).getPropertySource(element);
                    if (ps != null)
                    {
                        children = ps.getPropertyDescriptors();
                    }
                }
            }
            
            // Never returns null. A missing child list becomes an empty array.
            return children == null ? new Object[0] : children;
        }
        
        public Object[] getElements(Object element)
        {
            // Because the input is the editor, the top-level elements are its pages.
            return getChildren(element);
        }
        
        public Object getParent(Object element)
        {
            // No element reports a parent, so the structure can only be walked from the root
            // downward.
            return null;
        }
        
        /**
         * Every non-descriptor counts as expandable, even a page whose getChildren later returns
         * an empty array.
         */
        public boolean hasChildren(Object element)
        {
            if (element instanceof IPropertyDescriptor)
            {
                return false;
            }
            else
            {
                return true;
            }
        }
    }
    
    public MetadataEditorOutlinePage(TCMultiPageEditor editor)
    {
        m_editor = editor;
    }
    
    @Override
    public void createControl(Composite parent)
    {
        super.createControl(parent);
        m_treeViewer = getTreeViewer();
        // The providers are set before setInput so the first fetch of elements uses them.
        m_treeViewer.setContentProvider(new EditorOutlineContentProvider());
        m_treeViewer.setLabelProvider(new EditorOutlineLabelProvider());
        m_treeViewer.setInput(m_editor);
        // Level 2 shows the pages and, under them, their descriptors.
        m_treeViewer.expandToLevel(2);
    }
    
    @Override
    public void selectionChanged(SelectionChangedEvent event)
    {
        ISelection selection = event.getSelection();
        // Only the first selected element is used, and only pages react. Selecting a descriptor
        // does nothing.
        if (selection instanceof StructuredSelection)
        {
            Object selectedItem = ((StructuredSelection) selection).getFirstElement();
            if (selectedItem instanceof IFormPage)
            {
                IFormPage page = (IFormPage) selectedItem;
                activatePage(page);
            }
        }
    }
    
    public void refresh()
    {
        // Passing true also refreshes labels of existing items. The expansion is then reapplied so
        // both levels are visible again.
        m_treeViewer.refresh(true);
        m_treeViewer.expandToLevel(2);
    }
    
    private void activatePage(IFormPage page)
    {
        if (page != null)
        {
            final String pageId = page.getId();
            // Pages with a null or empty id are ignored because activation works by id.
            if (pageId != null && pageId.length() > 0)
            {
                IFormPage activePage = m_editor.getActivePageInstance();
                // Activation is requested only when no page is active or a different page is
                // active.
                if (activePage == null || !activePage.getId().equals(pageId))
                {
                    Runnable runnable = new Runnable()
                    {
                        public void run()
                        {
                            m_editor.setActivePage(pageId);
                        }
                    };
                    // asyncExec runs the switch later on the UI thread, outside the current
                    // selection notification.
                    Display.getDefault().asyncExec(runnable);
                }
            }
        }
    }
    
}
