package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.advanced.MPlaceholder;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.ui.internal.WorkbenchPage;
import org.eclipse.ui.internal.WorkbenchWindow;

/**
 * This is the holder class for the menu entries in the Application menu
 */
public class ApplicationMenuHolder  {
    
    /**
     * One holder per open perspective. A null descriptor yields a blank label and no selection.
     */
    private IPerspectiveDescriptor m_perspectiveDescriptor = null;
        
    public ApplicationMenuHolder(IPerspectiveDescriptor perspectiveDescriptor) {
        super();
        m_perspectiveDescriptor = perspectiveDescriptor;        
    }
    
     /**
     * Gets the objects (InterfaceAIFComponent) that are/was selected in the Application in the view of this holder.
     */
    public InterfaceAIFComponent[] getTargetComponents() {
        InterfaceAIFComponent[] workspaceObjectSelected = new InterfaceAIFComponent[0];
        List selectionsInAppView = getObjectsSelectedInPerspective();
        if (selectionsInAppView != null && !selectionsInAppView.isEmpty()) {
            // Callers always get an array, empty when nothing is selected.
            workspaceObjectSelected = (InterfaceAIFComponent[])selectionsInAppView.toArray(new InterfaceAIFComponent[selectionsInAppView.size()]);
        }
        return workspaceObjectSelected;
    }

    /**
     * Gets the label of the perspective of this holder, or a blank placeholder if there is none.
     */
    public String toString() {
        // Fifteen spaces are used when there is no descriptor or no matching definition, so the
        // menu entry still has width.
        String appLabel = "               "; //$NON-NLS-1$
        if (m_perspectiveDescriptor != null) {
            // It is an perspective, so use label of perspective
            IPerspectiveDefService perspectiveService = OSGIUtil.getService(Activator.getDefault(), IPerspectiveDefService.class);
            IPerspectiveDef perspectiveDef = perspectiveService.findByPerspective(m_perspectiveDescriptor);
            if (perspectiveDef != null) {
                appLabel = perspectiveDef.getLabel();
            }
        }
        return appLabel;
    }
    

    /**
     * Gets all applications holder objects. This means all opened perspectives in the active window.
     */
    public static List<ApplicationMenuHolder> getApplications() {
        // Empty when there is no workbench, active window or active page. Null descriptors are
        // skipped.
        List<ApplicationMenuHolder> applications = new ArrayList<ApplicationMenuHolder>(0);
        IWorkbench workbench = PlatformUI.getWorkbench();
        IWorkbenchWindow activeWorkbenchWindow = workbench == null ? null : workbench.getActiveWorkbenchWindow();
        IWorkbenchPage page = activeWorkbenchWindow == null ? null : activeWorkbenchWindow.getActivePage();
        if (page != null) {
            IPerspectiveDescriptor[] openPerspectives = page.getOpenPerspectives();
            for (IPerspectiveDescriptor next : openPerspectives) {
                if (next != null) {
                    applications.add(new ApplicationMenuHolder(next));
                }
            }
        }
        return applications;
    }

    /**
     * Gets the objects (InterfaceAIFComponent) that are/was selected in the view.
     */
    private List<InterfaceAIFComponent> getObjectsSelectedInPerspective() {
        // Null rather than empty when there is no descriptor. getTargetComponents treats both the
        // same.
        List<InterfaceAIFComponent> workspaceObjectSelected = null;
        if (m_perspectiveDescriptor != null) {
            IViewReference[] viewReferences = getViewReferencesInPerspective(m_perspectiveDescriptor);
            workspaceObjectSelected = getSelectionsInViews(viewReferences);

        }
        return workspaceObjectSelected;
    }   
    
    
    /**
     * Gets the views (IViewReference[]) that are within a perspective.
     * @param perspective (IPerspectiveDescriptor)
     */
    private IViewReference[] getViewReferencesInPerspective(IPerspectiveDescriptor perspective) {
        IViewReference[] viewReferences = null;
        if (perspective != null) {
            IWorkbench workbench = PlatformUI.getWorkbench();
            IWorkbenchWindow activeWorkbenchWindow = workbench == null ? null : workbench.getActiveWorkbenchWindow();
            IWorkbenchPage page = activeWorkbenchWindow == null ? null : activeWorkbenchWindow.getActivePage();
            // Uses the internal WorkbenchPage and the window's model so the views of any open
            // perspective can be reached, not just the active one. Only the active page of the
            // active window is searched; any other page type gives null.
            if (page instanceof WorkbenchPage) {
                WorkbenchPage wpPage = (WorkbenchPage)page;
                EModelService modelService = page.getWorkbenchWindow().getService(EModelService.class);
                List<MPerspective> perspectiveOfHolder = modelService.findElements(((WorkbenchWindow) page.getWorkbenchWindow()).getModel(), m_perspectiveDescriptor.getId(), MPerspective.class, null);
                if (!perspectiveOfHolder.isEmpty()) { 
                    List<IViewReference> views = new ArrayList<IViewReference>();
                    for (MPlaceholder placeholder : modelService.findElements(perspectiveOfHolder.get(0), null, MPlaceholder.class, null))
                        if (placeholder.getRef() instanceof MPart && wpPage.getViewReference((MPart) placeholder.getRef()) != null)
                            views.add(wpPage.getViewReference((MPart) placeholder.getRef()));
                    viewReferences = views.toArray(new IViewReference[views.size()]);
                }
            }
        }
        return viewReferences;
    }   
    
    /**
     * Gets the current selected objects (InterfaceAIFComponent) in the given views
     * @param viewReferences (IViewReference[])
     */    
    private List<InterfaceAIFComponent> getSelectionsInViews(IViewReference[] viewReferences) {
        List<InterfaceAIFComponent> selections = new ArrayList<InterfaceAIFComponent>(0);
        if (viewReferences != null && viewReferences.length > 0) {
            for(IViewReference nextView : viewReferences) {
                // getPart(false) does not create parts that were never shown. Those give null and
                // contribute nothing.
                List<InterfaceAIFComponent> selectionsInView = getSelectionsInPart(nextView.getPart(false));
                if (selectionsInView != null && !selectionsInView.isEmpty()) {
                    for (InterfaceAIFComponent next : selectionsInView) {
                        // Merges all views, dropping nulls and duplicates and keeping first-seen
                        // order. contains() is linear, so the merge grows quadratically with
                        // selection size.
                        if (next != null && !selections.contains(next)) {
                            selections.add(next);
                        }
                    }
                }
            }
        }
        return selections;
    }    
    
    /**
     * Gets the current selected objects (InterfaceAIFComponent) in a part (IWorkbenchPart)
     * @param part (IWorkbenchPart)
     */    
    private List<InterfaceAIFComponent> getSelectionsInPart(IWorkbenchPart part) {
        List<InterfaceAIFComponent> selections = new ArrayList<InterfaceAIFComponent>(0);
        if (part != null && part.getSite() != null) {
            ISelectionProvider selProvider = part.getSite().getSelectionProvider();
            if (selProvider != null) {
                ISelection iSel = selProvider.getSelection();
                // Only StructuredSelection is read. Any other selection type counts as empty.
                if (iSel != null && !iSel.isEmpty() && iSel instanceof StructuredSelection) {
                    StructuredSelection selection = (StructuredSelection)iSel;
                    Object[] selectedObjects = selection.toArray();
                    if (selectedObjects != null && selectedObjects.length > 0) {
                        for (Object next : selectedObjects) {
                            // Each element is adapted to TCComponent. Elements that do not adapt
                            // are dropped silently.
                            TCComponent tc = AdapterUtil.getAdapter(next, TCComponent.class);
                            if (tc != null && !selections.contains(tc)) {
                                selections.add(tc);
                            }
                        }
                    }
                }
            }
        }
        return selections;
    }    

    
    
}
