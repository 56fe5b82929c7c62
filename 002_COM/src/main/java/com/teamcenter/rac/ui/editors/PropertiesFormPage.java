package com.teamcenter.rac.ui.editors;

import org.eclipse.ui.forms.editor.FormEditor;

/**
 * 
 * <p>
 * This is the Properties version of {@link AbstractMultiPageEditorStylesheetPage}. Hookup this
 * page for the properties page of the editor to display the properties of the object.
 * </p>
 *
 */
public class PropertiesFormPage extends AbstractMultiPageEditorStylesheetPage {

	public PropertiesFormPage(FormEditor editor, String id, String title) {
		super(editor, id, title);
	}

	public PropertiesFormPage(String id, String title) {
		super(id, title);
	}

	/**
	 * Selects the properties stylesheet, so the viewer uses stylesheet type 0 and the summary
	 * check stays off.
	 */
	@Override
	protected TYPE getStylesheetType() {
		return TYPE.PROPERTIES;
	}
}
