/*
 * Shows a form's properties in a PropertyPanelRenderer placed in the center of a BorderLayout, and
 * writes edited values back to the form. Each constructor first runs checkPomStoreForm. That sets
 * pomStoreForm, which picks the load path and also gates saveForm, isFormSavable and the savable
 * message. For POM-stored forms the properties can be reordered and given required and enabled
 * flags from a per-type preference before the renderer is built; file forms get every form
 * property with no flags. saveForm gathers the values the renderers return and sets them on the
 * form in one call, isFormSavable checks required fields, and setValues fills empty fields by
 * property name.
 */
package com.teamcenter.rac.form;

import com.teamcenter.rac.common.propertyrenderer.PropertyPanelRenderer;
import com.teamcenter.rac.common.propertyrenderer.PropertyRendererComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentFormType;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCFormProperty;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.StringTokenizer;
import java.util.Vector;

@Deprecated
public class AutomaticTCForm extends AbstractTCForm {
    /**
     * Holds the properties of a POM-stored form, in the order the renderer shows them, since
     * askRequiredEnabled reorders this same array in place; the file-form path never assigns it.
     */
    protected TCProperty[] formProperties;
    protected PropertyPanelRenderer panelRenderer;
    /**
     * Starts as true; checkPomStoreForm overwrites it before any loading happens.
     */
    protected boolean pomStoreForm = true;

    /**
     * checkPomStoreForm must run before loadForm, because the flag it sets chooses which load path
     * runs.
     */
    public AutomaticTCForm(TCComponentForm form) throws Exception {
        super(form);
        setLayout(new BorderLayout());
        checkPomStoreForm();
        loadForm();
    }

    /**
     * For POM-stored forms the caller's flag arrays go straight to the renderer and no preference
     * is read; for file forms the arrays are ignored.
     */
    public AutomaticTCForm(TCComponentForm form, boolean[] required, boolean[] enabled) throws Exception {
        super(form);
        setLayout(new BorderLayout());
        checkPomStoreForm();
        loadForm(required, enabled);
    }

    @Override
	public void loadForm() throws TCException {
        TCComponentForm form = getFormComponent();
        if (pomStoreForm) {
            loadPOMStoreForm(form);
        } else {
            loadFileForm(form);
        }
    }

    /**
     * The rethrow passes the TCException on unchanged, so the constructor fails and no renderer is
     * added.
     */
    private void loadPOMStoreForm(TCComponentForm form) throws TCException {
        try {
            formProperties = form.getFormTCProperties();
        } catch (TCException e) {
            throw e;
        }
        boolean[] required = null;
        boolean[] enabled = null;
        // The flag arrays stay null when the form has no properties, and the renderer then
        // receives null for both.
        if (formProperties != null && formProperties.length > 0) {
            required = new boolean[formProperties.length];
            enabled = new boolean[formProperties.length];
            askRequiredEnabled(form, formProperties, required, enabled);
        }
        panelRenderer = createPropertyPanelRenderer(formProperties, required, enabled, form);
        // Copies the renderer's error state into the inherited errorFlag, so load problems show
        // through getErrorFlag.
        errorFlag = panelRenderer.getErrorFlag();
        add("Center", panelRenderer);
    }

    /**
     * Loads a file-stored form by widening each TCFormProperty into a TCProperty array, one
     * element at a time; if the form returns null, the renderer gets a null array, and no required
     * or enabled flags are ever passed.
     */
    private void loadFileForm(TCComponentForm form) throws TCException {
        TCFormProperty allFormProperties[] = null;
        try {
            allFormProperties = form.getAllFormProperties();
        } catch (TCException e) {
            throw e;
        }
        TCProperty properties[] = null;
        if (allFormProperties != null) {
            int count = allFormProperties.length;
            properties = new TCProperty[count];
            for (int i = 0; i < count; i++) {
                properties[i] = allFormProperties[i];
            }

        }
        panelRenderer = createPropertyPanelRenderer(properties, null, null, form);
        errorFlag = panelRenderer.getErrorFlag();
        add("Center", panelRenderer);
    }

    public void loadForm(boolean[] required, boolean[] enabled) throws TCException {
        TCComponentForm form = getFormComponent();
        if (pomStoreForm) {
            try {
                formProperties = form.getFormTCProperties();
            } catch (TCException e) {
                throw e;
            }
            // The arrays are matched to properties in the order getFormTCProperties returns them,
            // because askRequiredEnabled is skipped on this path.
            panelRenderer = createPropertyPanelRenderer(formProperties, required, enabled, form);
            errorFlag = panelRenderer.getErrorFlag();
            add("Center", panelRenderer);
        } else {
            loadFileForm(form);
        }
    }

    @Override
	public void saveForm() {
        // Clears any earlier error first, so after this call the flag reflects only this save
        // attempt.
        if (getErrorFlag()) {
            setErrorFlag(false);
        }
        PropertyRendererComponent renderers[] = panelRenderer.getPropertyRendererArray();
        if (renderers != null && pomStoreForm) {
            Vector vector = new Vector();
            try {
                for (int i = 0; i < renderers.length; i++) {
                    // Only renderers that return a non-null value here have their data saved and
                    // their property collected; properties whose renderers return null are left
                    // out of the update.
                    Object value = renderers[i].getEditableValue(true);
                    if (value != null) {
                        renderers[i].saveValueData(value);
                        vector.addElement(renderers[i].getTCProperty());
                    }
                }

                int count = vector.size();
                TCProperty properties[] = new TCProperty[count];
                for (int i = 0; i < count; i++) {
                    properties[i] = (TCProperty) vector.elementAt(i);
                }

                // All collected properties are written in one setTCProperties call. An exception
                // from any renderer or from this call stops the save, posts the exception and sets
                // the error flag.
                getFormComponent().setTCProperties(properties);
            } catch (Exception e) {
                MessageBox.post(e);
                setErrorFlag(true);
            }
        }
    }

    public PropertyPanelRenderer getPropertyPanelRenderer() {
        return panelRenderer;
    }

    @Override
	public boolean isFormSavable() {
        // Shows the warning message by default.
        return isFormSavable(true);
    }

    @Override
	public boolean isFormSavable(boolean showMessage) {
        // A file form, a missing renderer or a null renderer array is reported as not savable, and
        // no message is shown.
        boolean savable = pomStoreForm && panelRenderer != null && panelRenderer.getPropertyRendererArray() != null;
        if (!savable) {
            return false;
        }
        PropertyRendererComponent renderers[] = panelRenderer.getPropertyRendererArray();
        ArrayList missing = new ArrayList();
        if (renderers != null && renderers.length > 0) {
            for (int i = 0; i < renderers.length; i++) {
                if (!renderers[i].isPropertyRequired()) {
                    continue;
                }
                // A required field counts as missing when its value is null or its string form is
                // empty. For example, with three required fields and one left blank, the message
                // names only that one field.
                Object value = renderers[i].getEditableValue(false);
                if (value == null || value.toString().length() == 0) {
                    savable = false;
                    missing.add(renderers[i]);
                }
            }

        }
        if (showMessage && !savable && !missing.isEmpty()) {
            Registry registry = Registry.getRegistry(this);
            String objectType = null;
            try {
                // A failed object_type lookup is ignored; objectType then stays null, and the
                // StringBuilder puts the text "null" before the title.
                objectType = getFormComponent().getTCProperty("object_type").getStringValue();
            } catch (Exception e) {
            }
            MessageBox.post(Utilities.getParentFrame(this), (new StringBuilder()).append(registry.getString("notValidInput.MSG")).append(Utilities.getStringForArray(missing.toArray(), ",")).append(".").toString(), (new StringBuilder()).append(objectType).append(":").append(registry.getString("notValidInput.TITLE")).toString(), 2);
        }
        return savable;
    }

    /**
     * Orders the properties by the "<type>_viewerprops" preference (entries of the form
     * "name,M,E") and fills in the required and enabled flags; without the preference the
     * properties are sorted by display name.
     */
    private void askRequiredEnabled(TCComponentForm form, TCProperty properties[], boolean[] required, boolean[] enabled) {
        if (properties != null && properties.length > 0) {
            TCSession session = form.getSession();
            String type = form.getType();
            String preferenceName = (new StringBuilder()).append(type).append("_viewerprops").toString();
            String entries[] = session.getPreferenceService().getStringArray(4, preferenceName);
            if (Debug.isOn("form,cache,property,getproperty"))
                Debug.println((new StringBuilder()).append("askRequiredEnabled: ").append(preferenceName).append(" values = ").append(entries != null ? entries.length : 0).toString());
            if (entries != null && entries.length > 0) {
                // Every slot before next holds a property that a preference entry matched, in the
                // order the entries list them; slots from next on hold the rest.
                int next = 0;
                nextEntry: for (int j = 0; j < entries.length; j++) {
                    String propertyName = null;
                    boolean mandatory = false;
                    boolean editable = true;
                    String entry = entries[j];
                    StringTokenizer tokenizer = new StringTokenizer(entry, ",");
                    // An entry needs three comma-separated tokens. Only the second and third are
                    // trimmed, so spaces around the name stop it from matching; an entry with
                    // fewer tokens drops its name and is skipped.
                    try {
                        propertyName = tokenizer.nextToken();
                        mandatory = tokenizer.nextToken().trim().equals("M");
                        editable = tokenizer.nextToken().trim().equals("E");
                    } catch (Exception e) {
                        propertyName = null;
                        mandatory = false;
                        editable = true;
                    }
                    if (propertyName == null)
                        continue;
                    // The matched property is swapped into slot next. "M" forces required and any
                    // third token other than "E" forces disabled; otherwise the property's own
                    // flag is used. For example, "item_id,O,R" keeps item_id's own required flag
                    // and disables it.
                    for (int k = 0; k < properties.length; k++) {
                        if (propertyName.equals(properties[k].getPropertyName())) {
                            TCProperty swap = properties[next];
                            properties[next] = properties[k];
                            properties[k] = swap;
                            if (mandatory)
                                required[next] = mandatory;
                            else
                                required[next] = properties[next].isRequired();
                            if (!editable)
                                enabled[next] = editable;
                            else
                                enabled[next] = properties[next].isEnabled();
                            next++;
                            continue nextEntry;
                        }
                    }

                }

                // Properties no entry named keep the flags from their own definitions, in whatever
                // order the swaps left them after the matched slots.
                for (int l = next; l < properties.length; l++) {
                    required[l] = properties[l].isRequired();
                    enabled[l] = properties[l].isEnabled();
                }

            } else {
                // Arrays.sort reorders the caller's array in place, so formProperties is sorted as
                // well. Display names are compared with String.compareTo, which is case-sensitive.
                properties = sortByName(properties);
                for (int i = 0; i < properties.length; i++) {
                    required[i] = properties[i].isRequired();
                    enabled[i] = properties[i].isEnabled();
                }

            }
            if (Debug.isOn("form,cache,property,getproperty")) {
                Debug.println("askRequiredEnabled: ");
                for (int i = 0; i < properties.length; i++)
                    Debug.println((new StringBuilder()).append("    ").append(properties[i].getPropertyName()).append(required[i] ? " Required" : " Optional").append(enabled[i] ? " Enabled" : " Disabled").toString());

            }
        }
    }

    /**
     * Sorts the given array in place by display name and returns that same array.
     */
    private TCProperty[] sortByName(TCProperty properties[]) {
        Arrays.sort(properties, new Comparator() {

            @Override
			public int compare(Object first, Object second) {
                TCProperty firstProperty = (TCProperty) first;
                TCProperty secondProperty = (TCProperty) second;
                return firstProperty.getPropertyDisplayName().compareTo(secondProperty.getPropertyDisplayName());
            }
        });
        return properties;
    }

    /** Decides whether the form is stored in POM or in a data file. */
    private void checkPomStoreForm() {
        try {
            TCComponentForm form = getFormComponent();
            TCComponentFormType formType = (TCComponentFormType) form.getTypeComponent();
            com.teamcenter.rac.kernel.TCComponentFormType.FormDefinitionInfo definitionInfo = formType.getFormDefinitionInfo(formType);
            String definitionClassName = definitionInfo.getDefinitionClassName();
            String displayFileName = definitionInfo.getDisplayFileName();
            TCComponent dataFile = null;
            TCProperty dataFileProperty = form.getTCProperty("data_file");
            if (dataFileProperty != null)
                dataFile = dataFileProperty.getReferenceValue();
            // An attached data_file decides on its own: a TcFile reference means file storage, and
            // any other reference means POM storage.
            if (dataFile != null) {
                if (dataFile instanceof TCComponentTcFile)
                    pomStoreForm = false;
                else
                    pomStoreForm = true;
            } else if ((definitionClassName != null && definitionClassName.length() > 0) || displayFileName == null || displayFileName.length() <= 0)
                pomStoreForm = true;
            else
                pomStoreForm = false;
        } catch (TCException e) {
            // Any TCException during these lookups falls back to POM storage.
            pomStoreForm = true;
        }
    }

    @Override
	public void setValues(String names[], Object values[]) {
        // Needs the renderer already built by loading, since getPropertyPanelRenderer is
        // dereferenced before any check.
        PropertyRendererComponent renderers[] = getPropertyPanelRenderer().getPropertyRendererArray();
        // Both arrays must have exactly one entry per renderer, or nothing is set, even though
        // values are matched by name and not by position.
        if (values == null || names == null || renderers == null || values.length != renderers.length || names.length != values.length)
            return;
        for (int i = 0; i < renderers.length; i++) {
            Object currentValue = renderers[i].getEditableValue(false);
            String propertyName = renderers[i].getTCProperty().getPropertyName();
            // Only empty fields are filled. The first name that equals the property name supplies
            // the value, and fields with no matching name are left unchanged.
            if (currentValue == null || currentValue.toString().length() == 0) {
                int j = 0;
                do {
                    if (j >= names.length)
                        break;
                    if (propertyName.equals(names[j])) {
                        renderers[i].setUIFValue(values[j]);
                        break;
                    }
                    j++;
                } while (true);
            }
        }

    }

    /**
     * Protected so subclasses can supply another renderer; every load path builds its renderer
     * through this method.
     */
    protected PropertyPanelRenderer createPropertyPanelRenderer(TCProperty properties[], boolean[] required, boolean[] enabled, TCComponentForm form) {
        return new PropertyPanelRenderer(properties, required, enabled, form);
    }

    /**
     * Returns the same object as getPropertyPanelRenderer.
     */
    public PropertyPanelRenderer getPanelRenderer() {
        return panelRenderer;
    }

    @Override
	public boolean checkForSave(Object object) {
        Registry registry = Registry.getRegistry(this);
        try {
            PropertyPanelRenderer propertyPanelRenderer = getPropertyPanelRenderer();
            if (propertyPanelRenderer != null) {
                PropertyRendererComponent renderers[] = propertyPanelRenderer.getPropertyRendererArray();
                if (renderers != null) {
                    PropertyRendererComponent components[] = renderers;
                    int count = renderers.length;
                    for (int j = 0; j < count; j++) {
                        PropertyRendererComponent renderer = components[j];
                        Object value = renderer.getEditableValue(true);
                        if (value != null) {
                            if (ConfirmationDialog.post(Utilities.getCurrentFrame(), registry.getString("genSaveChanges.TITLE"), registry.getString("genSaveChanges.TEXT")) == 2)
                                propertyPanelRenderer.setPropertiesValues();
                            return true;
                        }
                    }

                }
            }
        } catch (Exception e) {
            MessageBox.post(e);
        }
        return true;
    }
}
