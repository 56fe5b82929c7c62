package com.teamcenter.rac.ui.editors;

import org.eclipse.ui.forms.editor.FormEditor;

/**
 * 
 * <p>
 * This is the Summary version of {@link AbstractMultiPageEditorStylesheetPage}. Hookup this
 * page for the summary page of the editor to display the summary of the object.
 * </p>
 *
 */
public class SummaryFormPage extends AbstractMultiPageEditorStylesheetPage {

	public SummaryFormPage(FormEditor editor, String id, String title) {
		super(editor, id, title);
	}

	public SummaryFormPage(String id, String title) {
		super(id, title);
	}

	/**
	 * Selects the summary stylesheet, so the viewer uses stylesheet type 2 and the summary check
	 * is set.
	 */
	@Override
	protected TYPE getStylesheetType() {
		return TYPE.SUMMARY;
	}
}
