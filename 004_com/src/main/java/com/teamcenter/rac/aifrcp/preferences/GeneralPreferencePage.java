/*
 * A workbench preference page with a checkbox and an integer field. Their labels come from this
 * class's Registry, and their values live in the workbench preference store under the keys
 * SHOW_TRADITIONAL_STYLE_TABS and VIEW_MINIMUM_CHARACTERS.
 */
package com.teamcenter.rac.aifrcp.preferences;

import com.teamcenter.rac.util.Registry;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class GeneralPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage
{
	protected IWorkbench wWorkbench;

	public GeneralPreferencePage()
	{
		// The no-argument form gives an empty title, no image and the grid layout style.
		this(FieldEditorPreferencePage.GRID);
	}

	public GeneralPreferencePage(int iStyle)
	{
		this("", null, iStyle);
	}

	public GeneralPreferencePage(String s, int iStyle)
	{
		this(s, null, iStyle);
	}

	public GeneralPreferencePage(String sTitle, ImageDescriptor idImage, int iStyle)
	{
		super(sTitle, idImage, iStyle);
		// The editors read and write the workbench-wide preference store, so the keys are shared
		// with anything else using that store.
		setPreferenceStore(PlatformUI.getPreferenceStore());
	}

	public void init(IWorkbench wWorkbench)
	{
		this.wWorkbench = wWorkbench;
	}

	protected void createFieldEditors()
	{
		Registry regPreference = Registry.getRegistry(GeneralPreferencePage.class);
		addField(new BooleanFieldEditor("SHOW_TRADITIONAL_STYLE_TABS", regPreference.getString("showTraditionalStyleTabs"), getFieldEditorParent()));
		// The final argument caps the text at two characters, so at most two digits, for example
		// 99, can be typed.
		addField(new IntegerFieldEditor("VIEW_MINIMUM_CHARACTERS", regPreference.getString("minCharsForViewerName"), getFieldEditorParent(), 2));
	}
}
