/*
 * Preference page with one check box stored under SOFTABORT_ENABLEMENT in the workbench preference
 * store. After Apply, and after OK when the save succeeds, it reads the stored value back and
 * activates or deactivates the soft abort command context to match. Restore Defaults only acts
 * when the stored value is currently false.
 */
package com.teamcenter.rac.aifrcp.preferences;

import com.teamcenter.rac.util.Registry;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 * Provides a check box to turn on/off the soft abort facilities supported by
 * Teamcenter UI components.
 */
@SuppressWarnings("nls")
public class SoftAbortPreference extends FieldEditorPreferencePage implements IWorkbenchPreferencePage
{

    public SoftAbortPreference()
    {
        super();
        // The workbench preference store is the store this page edits and reads back, so other
        // code must use the same store and key to see this setting.
        setPreferenceStore(PlatformUI.getPreferenceStore());
    }

    @Override
    protected void createFieldEditors()
    {
        Registry reg = Registry.getRegistry(SoftAbortPreference.class);

        // The check box stores its value under this key, and the later activateContext and
        // performDefaults checks read it back.
        BooleanFieldEditor field = new BooleanFieldEditor("SOFTABORT_ENABLEMENT", reg.getString("softAbortPreference.NAME"),
                getFieldEditorParent());
        addField(field);
    }

    @Override
    public void init(IWorkbench workbench)
    {

    }

    @Override
    protected void performApply()
    {
        super.performApply();
        // super.performApply stores the field values first, so the check below reads the value the
        // user just applied.
        activateContext();
    }

    @Override
    public boolean performOk()
    {
        boolean result = super.performOk();
        // If saving the page fails, the context is left unchanged.
        if (result)
        {
            activateContext();
        }
        return result;
    }

    @Override
    protected void performDefaults()
    {
        /*
         * By default, we have soft abort enabled. Unless the context has been
         * disabled, we have no defaults to perform
         */
        if (!getPreferenceStore().getBoolean("SOFTABORT_ENABLEMENT"))
        {
            // This restores the field editor to its default value, and the context is then
            // activated without reading the store again.
            super.performDefaults();
            SoftAbortCommandContextActivator.instance().activateContext();
        }
    }

    /**
     * Turns the context on when the stored flag is true and off when it is false.
     */
    private void activateContext()
    {
        if (getPreferenceStore().getBoolean("SOFTABORT_ENABLEMENT"))
        {
            SoftAbortCommandContextActivator.instance().activateContext();
        }
        else
        {
            SoftAbortCommandContextActivator.instance().deactivateContext();
        }

    }
}
