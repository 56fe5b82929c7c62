package com.teamcenter.rac.ui.editors;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;

/**
 * 
 * Abstract for all pages in a multi-page editor. This supplies some methods to help implementers
 * create a page and use it in the editor, as well as adding features to allow it
 * to be connected to a properties view.
 * 
 */
public abstract class AbstractMultiPageEditorPage extends FormPage implements IPropertySourceProvider {

	public AbstractMultiPageEditorPage(FormEditor editor, String id, String title) {
		super(editor, id, title);
	}

	public AbstractMultiPageEditorPage(String id, String title) {
		super(id, title);
	}
	
	/**
	 * Drops the form header unless the subclass asks for it. The body then gets a FillLayout, so
	 * the content created in it fills the page.
	 */
	@Override
	protected void createFormContent(IManagedForm managedForm) {
		if(!isHeaderVisible()) {
			managedForm.getForm().setHeadClient(null);
		}
		managedForm.getForm().getBody().setLayout(new FillLayout());
		// Subclasses build their controls directly in the form body.
		createPageContent(managedForm.getForm().getBody());
	}
	
	/**
	 * Creates the contents of the page, using a FillLayout for the <i>parent</i>.
	 */
	protected abstract void createPageContent(Composite parent);
	
	/**
	 * Should the heading be included on the page or not? Default implementation returns false, override
	 * if required.
	 */
	protected boolean isHeaderVisible() {
		return false;
	}
	
	/**
	 * Method that gets the collection of properties for underlying <i>object</i>. Pages that show nothing
	 * that is significant in the page - text for instance - would not need to implement or override
	 * this. Subclasses should implement this method and return an {@link IPropertySource} if the page
	 * displays anything that is commonly thought to be a "property".
	 */
	@Override
	public IPropertySource getPropertySource(Object object) {
		// Returning null means the page offers no properties.
		return null;
	}
}
