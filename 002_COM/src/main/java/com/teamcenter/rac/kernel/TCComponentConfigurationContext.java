package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Configuration context used to view product data under a specified
 * configuration, such as a revision rule and saved variant rules.
 *
 */
public class TCComponentConfigurationContext extends TCComponent {

    /**
     * A visibility flag counts as enabled only when the property equals this value exactly,
     * including case.
     */
    private static final String ON_VALUE = "On";

    @Override
    public void cutOperation(final String relation, final TCComponent[] targets) throws TCException {
        // Cut removes the targets from the named relation on this context.
        this.remove(relation, targets);
    }

    /**
     * Saves the Configuration Context with new name and description.

     * 
     * @param newName
     *            new name
     * @param description
     *            new description
     * 
     * @return TCComponentConfigurationContext newly saved configuration context
     */
    public TCComponentConfigurationContext saveAs(final String newName, final String description) throws TCException {
        final TCComponentConfigurationContextType contType = (TCComponentConfigurationContextType) getTypeComponent();
        // The save is done by the type component. The returned object is the new context, not this
        // one.
        return contType.saveAs(this, newName, description);
    }

    /**
     * Returns the Config revision rule set by the user.
     * 
     * 
     * @return TCComponentRevisionRule
     */
    public TCComponentRevisionRule getRevisionRule() throws TCException {
        // The cast requires revision_rule to reference a revision rule.
        return (TCComponentRevisionRule) getReferenceProperty("revision_rule");
    }

    /**
     * Returns the saved variant rule associated with this configuration
     * context.
     * 
     * 
     * @return TCComponent variantrule object
     */
    public TCComponent getSavedVariantRule() throws TCException {
        return getReferenceProperty("variant_rule");
    }

    /**
     * Returns the value of"Show Uncondigured variant expressions, occurrence
     * effectivities, and changes" from configuration
     */
    public boolean getShowUnconfiguredVarValue() {
        boolean unConfigValue = false;
        try {
            // A failed read is logged and reported as false. The same holds for each visibility
            // getter below.
            unConfigValue = getStringProperty("Mfg0VisibilityUncnfVar").equals(ON_VALUE);
        } catch (final TCException e) {
            Logger.getLogger(TCComponentConfigurationContext.class).error(e.getLocalizedMessage(), e);
        }
        return unConfigValue;
    }

    /**
     * Returns the value of"Unconfigure Occurrence Effectivity" from
     * configuration
     */
    public boolean getShowUnconfiguredOccEffValue() {
        boolean showOccEffValue = false;
        try {
            showOccEffValue = getStringProperty("Mfg0VisibilityUncnfOccEff").equals(ON_VALUE);
        } catch (final TCException e) {
            Logger.getLogger(TCComponentConfigurationContext.class).error(e.getLocalizedMessage(), e);
        }
        return showOccEffValue;
    }

    /**
     * Returns the value of"Unconfigured changed status of Occurrence" from
     * configuration
     */
    public boolean getShowUnconfiguredChangesValue() {
        boolean showUnconfigValue = false;
        try {
            showUnconfigValue = getStringProperty("Mfg0VisibilityUncnfChanges").equals(ON_VALUE);
        } catch (final TCException e) {
            Logger.getLogger(TCComponentConfigurationContext.class).error(e.getLocalizedMessage(), e);
        }
        return showUnconfigValue;
    }

    /**
     * Returns the value of"Unconfigured Assignement Occurrence" from configuration
     */
    public boolean getShowUnconfiguredAssgnOccValue() {
        boolean showAssgnValue = false;
        try {
            showAssgnValue = getStringProperty("Mfg0VisibilityUncnfAssgnOcc").equals(ON_VALUE);
        } catch (final TCException e) {
            Logger.getLogger(TCComponentConfigurationContext.class).error(e.getLocalizedMessage(), e);
        }
        return showAssgnValue;
    }

    /**
     * Returns true if suppressed occurrences are to be shown
     */
    public boolean isShowSuppressLine() {
        boolean isShowLine = false;
        try {
            isShowLine = getStringProperty("Mfg0VisibilitySuppOcc").equals(ON_VALUE);
        } catch (final TCException e) {
            Logger.getLogger(TCComponentConfigurationContext.class).error(e.getLocalizedMessage(), e);
        }
        return isShowLine;
    }

    /**
     * Returns the saved variant rules associated with this configuration
     * context.
     * 
     * 
     * @return TCComponent array of saved variant rules object, or null if
     *         there are none
     */
    public TCComponent[] getSavedVariantRules() throws TCException {
        final TCComponent[] variantRules = getReferenceListProperty("variant_rules");
        // An empty list is reported as null, so callers need to check only for null.
        if (variantRules != null && variantRules.length > 0) {
            return variantRules;
        }
        return null;
    }

    /**
     * Returns an array of objects containing this Component object's child
     * components, with duplicate components removed.
     * 
     * 
     * @return AIFComponentContext[] and array of children referenced by this
     *         component
     */
    @Override
    public AIFComponentContext[] getChildren() throws TCException {
        final AIFComponentContext[] aifComps = super.getChildren();
        if (aifComps != null && aifComps.length > 0) {
            final List<AIFComponentContext> uniqueChildList = new ArrayList<AIFComponentContext>();
            AIFComponentContext aifComp1 = null;
            AIFComponentContext aifComp2 = null;
            // An entry is kept only when no later entry wraps the same component, so the last
            // occurrence survives and the order is otherwise kept. Example: A, B, A gives B, A.
            for (int i = 0; i < aifComps.length; i++) {
                boolean isDuplicate = false;
                // The nested scan is quadratic in the number of children.
                for (int j = i + 1; j < aifComps.length; j++) {
                    aifComp1 = aifComps[i];
                    aifComp2 = aifComps[j];
                    // Duplicates are found by identity of the wrapped component, not by equals.
                    if (aifComp1.getComponent() == aifComp2.getComponent()) {
                        isDuplicate = true;
                        break;
                    }
                }
                if (!isDuplicate) {
                    uniqueChildList.add(aifComps[i]);
                }
            }
            return uniqueChildList.toArray(new AIFComponentContext[uniqueChildList.size()]);
        } else {
            // Null or empty children are returned unchanged.
            return aifComps;
        }
    }
}
