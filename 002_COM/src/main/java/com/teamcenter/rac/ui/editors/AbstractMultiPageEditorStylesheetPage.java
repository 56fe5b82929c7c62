package com.teamcenter.rac.ui.editors;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.viewedit.ViewEditHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ui.common.RACUIUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.provider.StylesheetCombinedContentProvider;
import com.teamcenter.rac.viewer.stylesheet.StylesheetRenderingService;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingFormProvider;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingLabelProvider;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * 
 * Abstract class to derive form pages for multi-page editors. This is
 * used to render the "properties" and "summary" views of the object.
 * <br><br>
 * Implementers must fill in {@link #getStylesheetType()} where they should return {@link TYPE#PROPERTIES}
 * or {@link TYPE#SUMMARY} depending on what page type is required.
 * 
 */
public abstract class AbstractMultiPageEditorStylesheetPage extends AbstractMultiPageEditorPage {

	/**
	 * Chooses properties or summary stylesheet rendering for the page.
	 */
	public static enum TYPE { PROPERTIES, SUMMARY };
	
	/**
	 * Created in createPageContent and null before that; getPropertySource checks for this.
	 */
	private StylesheetRenderingViewer m_viewer;

	public AbstractMultiPageEditorStylesheetPage(FormEditor editor, String id, String title) {
		super(editor, id, title);
	}

	public AbstractMultiPageEditorStylesheetPage(String id, String title) {
		super(id, title);
	}

	/**
	 * Gets the type of this page. Implementers should return {@link TYPE#PROPERTIES} or {@link TYPE#SUMMARY}.
	 * 
	 * @return  The type of the page.
	 */
	abstract protected TYPE getStylesheetType();
	
	@Override
	protected void createPageContent(Composite parent) {
		// Whenever the viewer reports its page active, the editor's component is read again and
		// updatePage recomputes whether rendering is modifiable.
		m_viewer = new StylesheetRenderingViewer(parent) {
			@Override
			public void postActivePage() {
				TCComponent component = RACUIUtil.getComponent(AbstractMultiPageEditorStylesheetPage.this.getEditorInput());
				AbstractMultiPageEditorStylesheetPage.this.updatePage(component);
			}
		};
		// The summary check state and the content provider's stylesheet type both come from
		// getStylesheetType, so they always agree.
		boolean summary = getStylesheetType() == TYPE.SUMMARY;
		m_viewer.setSummaryChecked(summary);
		StylesheetCombinedContentProvider provider = new StylesheetCombinedContentProvider();
		// stylesheet type: 2 = summary, 0 = properties
		if(summary) {
			provider.setSSType((short) 2);			
		}
		else {
			provider.setSSType((short) 0);			
		}
		m_viewer.setContentProvider(provider);
		m_viewer.setFormProvider(new StylesheetRenderingFormProvider());
		// Sets the input and label provider only when the editor input resolves to a component.
		// Otherwise the viewer stays empty.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				TCComponent target = RACUIUtil.getComponent(getEditorInput());
				if (target != null) {
					m_viewer.setInput(target);
					m_viewer.setLabelProvider(new StylesheetRenderingLabelProvider());
				}
			}
		};
		// Runs later on the UI thread, after createPageContent has returned and the viewer is
		// fully set up.
		parent.getDisplay().asyncExec(runnable);
	}
	
	/**
	 * Gets a property source as per the stylesheet definition for the object.  We trust here that the
	 * content provider for the viewer will return the collection of properties.
	 * 
	 * @param object	The object to get the properties for
	 * @return          The collection of properties, if available. {@link IPropertySource}.
	 */
	@Override
	public IPropertySource getPropertySource(Object object) {
		// Stays null before the viewer exists, when the input has no component, or when the viewer
		// has no content provider.
		IPropertySource properties = null;
		if(m_viewer != null) {
			TCComponent component = RACUIUtil.getComponent(getEditorInput());
			if(component != null) {
				// The type list from the rendering service is passed with the summary flag, so the
				// provider builds properties from the stylesheet matching this page.
				StylesheetRenderingService service = OSGIUtil.getService(Activator.getDefault(), StylesheetRenderingService.class);
				AIFComponentContext[] typeList = service.getTypeList(component);			
				StylesheetCombinedContentProvider provider = (StylesheetCombinedContentProvider) m_viewer.getContentProvider();
				if(provider != null) {
					properties = provider.getPropertySource(component, getStylesheetType() == TYPE.SUMMARY, typeList);
				}
			}
		}
		return properties;
	}
	
	
	@Override
	public boolean selectReveal(Object object) {
		return super.selectReveal(object);
	}
	
	/**
	 * Gets the rendering viewer, which can be used when extending to manipulate actions etc..
	 * 
	 * @return  The {@link StylesheetRenderingViewer}, or null if not defined.
	 */
	public StylesheetRenderingViewer getStylesheetRenderingViewer() { return m_viewer; }
	
	/**
	 * Called when the page is entered into the viewer. This will check the underlying object's
	 * state and set the redering viewer for read-only in case the object is not checked-out, locked
	 * etc..
	 * 
	 * @param component
	 */
	protected void updatePage(TCComponent component) {
		// A null component leaves the viewer's modifiable state unchanged.
		if(component == null) {
			return;
		}
		TCSession tcSession = component.getSession();
		ViewEditHelper helper = new ViewEditHelper(tcSession); 
		boolean bUserAuth = false;
		boolean bOwned = false;
		// Rendering is modifiable only if the component is checkoutable, checked out, and
		// isCheckedOutByUser holds. Every other case makes it read-only.
		boolean bLocked = helper.isCheckoutable(component);
		if(bLocked)
		{
		    bUserAuth = helper.isCheckedOut(component);
		    if(bUserAuth) {
		        bOwned = helper.isCheckedOutByUser(component);
		    }
		    // bOwned stays false when the component is not checked out, so both checks must pass.
		    bUserAuth = bUserAuth && bOwned;
		}
		else {
			bUserAuth = false;
		}		
		m_viewer.setRenderingModifiable(bUserAuth);
    }
}
