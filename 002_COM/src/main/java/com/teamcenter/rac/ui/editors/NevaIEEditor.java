/*
 * Editor part that shows the input's component inside an embedded Swing TCViewerPanel.
 * createPartControl builds the panel within an SWT composite and loads the component on the Swing
 * event thread. It then sets the tab name, tooltip and type icon from the input. Saving is
 * disabled and the part is never dirty. On dispose it queues a component close event, closes the
 * panel and releases the title image. As a selection provider it reports the component of
 * whichever editor is active in the workbench.
 */
package com.teamcenter.rac.ui.editors;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.tcviewer.TCViewerPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.ui.common.RACUIUtil;
import com.teamcenter.rac.util.EmbeddedComposite;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.SignalOnClose;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
 * 
 * Editor that embeds a {@link TCViewerPanel} showing the component of the editor input.
 * Saving is not supported.
 * 
 */
public class NevaIEEditor extends EditorPart implements ISelectionProvider
{
	/**
	 * Holds listeners registered through addSelectionChangedListener and
	 * removeSelectionChangedListener.
	 */
	private ListenerList listeners = new ListenerList();
	private TCViewerPanel tcViewerPanel;
	/**
	 * Title image created from the input's type icon; disposed when replaced or in dispose.
	 */
	private Image titleImage;
	
	public NevaIEEditor() {
		super();
	}
	
	/**
	 * Initializes the editor part with a site and input.
	 * 
	 * @param site
	 *            the editor site
	 * @param input
	 *            the editor input
	 * @exception PartInitException
	 *                if this editor was not initialized successfully
	 */
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		// Site and input must be set here because createPartControl and updatePartDetails read the
		// input through getEditorInput.
		setSite(site);
		setInput(input);		
	}
	@Override
	public void doSave(IProgressMonitor monitor) {
		
	}
	@Override
	public void doSaveAs() {
		
	}
	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public void setFocus() {
		// Nothing to do.
	}

	@Override
	public void createPartControl(Composite parent) {
		// The composite hosts Swing content, letting the Swing viewer panel live inside this SWT
		// part.
		EmbeddedComposite embeddedComposite = new EmbeddedComposite(parent, SWT.NONE);
		AbstractAIFUIApplication application = AIFUtility.getCurrentApplication();
		AbstractTCApplication tcApplication = null;
		// When the current application is not an AbstractTCApplication, the panel is created with
		// null.
		if(application instanceof AbstractTCApplication) {
			tcApplication = (AbstractTCApplication)application;
		}
		tcViewerPanel = new TCViewerPanel(tcApplication);
		SWTUIUtilities.embed(embeddedComposite, tcViewerPanel);
		final TCComponent cmp = RACUIUtil.getComponent(getEditorInput());
		if(cmp != null) {
			// The panel is Swing, so its input is set later on the Swing event thread rather than
			// on this SWT thread; nothing is loaded when the input has no component.
			SwingUtilities.invokeLater(new Runnable() {				
				@Override
				public void run() {
					tcViewerPanel.setInput(cmp);					
				}
			});
		}
		// Runs after the panel is built, so the tab shows the input's name, tooltip and icon.
		updatePartDetails();
	}
	
	@Override
	public Object getAdapter(Class adapter) {
		if (IContentOutlinePage.class.equals(adapter)) {
			return getContentOutlinePage();
		}
		return super.getAdapter(adapter);
	}
	
	/*
	 * @see org.eclipse.ui.IEditorPart#isDirty()
	 */
	@Override
	public boolean isDirty() {
		return false;
	}

	public IContentOutlinePage getContentOutlinePage() {
		return null;
	}

	/**
	 * Update the view part details
	 */
	protected void updatePartDetails() {
		IEditorInput input = getEditorInput();
		if (input != null) {
			setPartName(input.getName());
			setTitleToolTip(input.getToolTipText());
			TCComponent component = RACUIUtil.getComponent(getEditorInput());
			// Falls back to the missing-image descriptor when there is no component or its type
			// has no icon.
			ImageDescriptor imageDescriptor = ImageDescriptor.getMissingImageDescriptor();
			if (component != null) {
				ImageIcon icon = TCTypeRenderer.getIcon(component);
				if (icon != null) {
					imageDescriptor = ImageUtilities.getImageDescriptor(icon);
				}
			}
			if (imageDescriptor != null) {
				// The new image is installed before the old one is disposed, so the title never
				// points at a disposed image; oldImage keeps the previous one until then.
				Image oldImage = titleImage;
				titleImage = imageDescriptor.createImage();
				setTitleImage(titleImage);
				if (oldImage != null && !oldImage.isDisposed()) {
					oldImage.dispose();
				}
			}
		}
	}
    
    /**
     * Fires a close event for the component and closes the viewer panel.
     */
	public void dispose() {
		TCComponent cmp = RACUIUtil.getComponent(getEditorInput());
		if(cmp != null) {
			// Queues a close event for the component, tagged with the editor perspective id.
			ClientEventDispatcher.fireEventLater(this,
					"com/teamcenter/rac/aifrcp/component/Close", InterfaceAIFComponent.class, cmp,
					"perspectiveId",
					"com.teamcenter.rac.ui.perspectives.EditorPerspective");
		}
		if (tcViewerPanel != null) {
			SignalOnClose.close(tcViewerPanel);
		}
		// The title image is disposed only after super.dispose, once the part no longer shows it,
		// and the field is cleared so it is not disposed twice.
		super.dispose();
		if (titleImage != null && !titleImage.isDisposed()) {
			titleImage.dispose();
		}
		titleImage = null;
	}
	
	/**
	 * @see org.eclipse.jface.viewers.ISelectionProvider#addSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener)
	 */
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.add(listener);
	}

	/**
	 * @see org.eclipse.jface.viewers.ISelectionProvider#removeSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener)
	 */
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.remove(listener);
	}
	
	/**
	 * @see org.eclipse.jface.viewers.ISelectionProvider#setSelection(org.eclipse.jface.viewers.ISelection)
	 */
	public void setSelection(ISelection selection) {
	}
	
	/**
	 * @see org.eclipse.jface.viewers.ISelectionProvider#getSelection()
	 */
	public ISelection getSelection() {
		IEditorPart editor = null;
		// Reads the active editor of the active window, which need not be this editor, and returns
		// a selection of its component.
		IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (workbenchWindow != null) {
			IWorkbenchPage activePage = workbenchWindow.getActivePage();
			if (activePage != null) {
				editor = activePage.getActiveEditor();
			}
		}
		if (editor != null) {
			TCComponent component = RACUIUtil.getComponent(editor.getEditorInput());
			if (component != null) {
				return new StructuredSelection(component);
			}
		}
		// Null when there is no active window, page or editor, or when its input has no component.
		return null;
	}
}
