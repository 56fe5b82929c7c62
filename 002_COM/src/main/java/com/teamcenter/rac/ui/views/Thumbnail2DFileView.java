/*
 * Shows thumbnails for the objects picked in other parts. createContent creates a
 * ThumbnailSubViewer, each new input list is passed to it whole, and blanking the view also blanks
 * the viewer. Multiple selections and null selections are processed, and there is no header and no
 * initial-input job. selectionChanged screens each selection first: a non-empty structured
 * selection whose first element does not adapt to TCComponent blanks the view instead of reaching
 * the base class.
 */
package com.teamcenter.rac.ui.views;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.viewer.thumbnail.ThumbnailSubViewer;
import com.teamcenter.rac.viewer.thumbnail.ThumbnailSubViewerContentProvider;
import com.teamcenter.rac.vns.model.IContentView;

import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPart;

public class Thumbnail2DFileView extends AbstractContentViewPart implements IContentView {
    public static final String VIEW_ID = Thumbnail2DFileView.class.getName();
    private ThumbnailSubViewer m_imageViewer;

    public Thumbnail2DFileView() {
        setShowHeader(false);

        setMultiSelectionSupported(true);

        setProcessNullSelectionsEnabled(true);

        setUISupportsAssociate(true);
        setUISupportsSetScope(true);
        setUISupportsViewLocking(true);

        setUseInitialInputJobEnabled(false);
    }

    public void dispose() {
        // Signals the viewer to close before the base class disposes the part.
        this.m_imageViewer.closeSignal();
        super.dispose();
    }

    public void setFocus() {
        super.setFocus();
        // Focus goes to the viewer's control only while that control exists and is not disposed.
        if ((this.m_imageViewer.getControl() != null) && (!this.m_imageViewer.getControl().isDisposed())) this.m_imageViewer.getControl().setFocus();
    }

    protected void createContent(Composite parent) {
        this.m_imageViewer = new ThumbnailSubViewer(parent);

        this.m_imageViewer.setContentProvider(new ThumbnailSubViewerContentProvider());
    }

    protected void processSetInput(IWorkbenchPart sourcePart, List<Object> newTargets) {
        // The whole list is both the recorded input object and the viewer input, unlike views that
        // keep only the first target.
        setInputObject(sourcePart, newTargets);
        this.m_imageViewer.setInput(newTargets);
    }

    protected void makeViewBlank(IWorkbenchPart sourcePart, List<Object> newTargets, boolean newInput) {
        super.makeViewBlank(sourcePart, newTargets, newInput);
        this.m_imageViewer.makeViewerBlank();
    }

    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
        // Selections made in this view itself are ignored, so its own selection never becomes its
        // input.
        if (part == this) {
            return;
        }
        if ((selection != null) && (!selection.isEmpty())) {
            if ((selection instanceof IStructuredSelection)) {
                Object obj = ((IStructuredSelection) selection).getFirstElement();

                TCComponent comp = AdapterUtil.getAdapter(obj, TCComponent.class);
                // Only the first element is checked. If it is not a TCComponent, the view is
                // blanked even when later elements are components.
                if (comp == null) {
                    makeViewBlank(part, null, true);
                } else {
                    super.selectionChanged(part, selection);
                }
            } else {
                super.selectionChanged(part, selection);
            }
        } else {
            // Null, empty and non-structured selections go straight to the base class.
            super.selectionChanged(part, selection);
        }
    }
}
