package com.teamcenter.rac.aifrcp.preferences;

import com.teamcenter.rac.util.Registry;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 * This class represents a preference page that is contributed to the
 * Preferences dialog. By subclassing <samp>FieldEditorPreferencePage</samp>,
 * we can use the field support built into JFace that allows us to create a page
 * that is small and knows how to save, restore and apply itself.
 * <p>
 * This page is used to modify preferences only. They are stored in the
 * workbench preference store.
 */

public class GeneralPreferencePage extends FieldEditorPreferencePage implements
        IWorkbenchPreferencePage {
    /**
     * A workbench.
     */
    protected IWorkbench wWorkbench;

    /**
     * Default constructor.
     */
    public GeneralPreferencePage() {
        // Defaults to a grid layout with an empty title and no image.
        this(GRID);
    }

    public GeneralPreferencePage(int style) {
        this("", null, style); //$NON-NLS-1$
    }

    public GeneralPreferencePage(String title, int style) {
        this(title, null, style);
    }
    
    public GeneralPreferencePage(String title, ImageDescriptor image, int style) {
        super(title, image, style);
        // Values are read from and saved to the workbench preference store, so the keys below live
        // alongside the workbench's own settings.
        setPreferenceStore(PlatformUI.getPreferenceStore());
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
     */
    @Override
    public void init(IWorkbench workbench) {
        wWorkbench = workbench;

    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.preference.FieldEditorPreferencePage#createFieldEditors()
     */
    @Override
    protected void createFieldEditors() {

        // Only the labels come from the registry. The first argument of each editor is the
        // preference key that is stored.
        Registry registry = Registry.getRegistry(GeneralPreferencePage.class);
        
        BooleanFieldEditor showStyledTabs = new BooleanFieldEditor(
                "SHOW_TRADITIONAL_STYLE_TABS", //$NON-NLS-1$
                registry.getString("showTraditionalStyleTabs"), //$NON-NLS-1$
                getFieldEditorParent());
        addField(showStyledTabs);

        // The last argument limits the field to 2 characters. Since the integer editor accepts 0
        // and up by default, the usable range is 0 to 99.
        IntegerFieldEditor minCharsForViewerName = new IntegerFieldEditor(
                "VIEW_MINIMUM_CHARACTERS", //$NON-NLS-1$
                registry.getString("minCharsForViewerName"), //$NON-NLS-1$
                getFieldEditorParent(), 2);
        addField(minCharsForViewerName);
    }
}
