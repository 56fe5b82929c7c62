/*
 * Builds a readable multi-line summary of how a product view's structure is configured. The
 * constructor finds a configuration context and a top-line name from either a visualization
 * structure context or a configuration context. setConfigVals then reads the revision rule,
 * variant rules, the sos reference, effectivity groups and the rule's date/unit/intent text from
 * the context. getConfiguration assembles these, plus any view toggles set to On, into one string,
 * using the registry for the headings.
 */
package com.teamcenter.rac.psebase.productview;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.bom.config.ConfigurationDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAppearanceGroup;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentConfigurationContext;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentVisStructureContext;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

class ConfigContents
{
    TCComponent[]                    variantRules;
    TCComponentRevisionRule          revRule;
    TCComponent                      sos;
    String                           blName;
    String                           revRuleDateUnitIntentString;
    TCComponent[]                    effectivityGroups;
    Registry                         registry;
    TCComponentConfigurationContext  configContext;
    /**
     * Placed between the name, the revision rule and the date/unit/intent text on the first line
     * of the summary.
     */
    static String                    separator      = " - ";
    
    /**
     * For a visualization structure context, the name is the display string of the item revision
     * that owns the first structure content; for an appearance group, the window's own BOM view
     * revision is used. For a configuration context, the name is the window's top BOM line.
     */
    public ConfigContents(final TCComponent context, final TCComponentBOMWindow structureBOMWindow) throws TCException {
        this.blName = null;
        if (context instanceof TCComponentVisStructureContext) {
            this.configContext = (TCComponentConfigurationContext)context.getReferenceProperty("configuration_context");
            final TCComponent[] bvr = context.getReferenceListProperty("IMAN_StructureContent");
            // With no structure content, blName stays null, and getConfiguration prints it as the
            // text null through String.valueOf.
            if (bvr != null && bvr.length > 0) {
                TCComponentBOMViewRevision bvRev = null;
                if (bvr[0] instanceof TCComponentBOMViewRevision) {
                    bvRev = (TCComponentBOMViewRevision)bvr[0];
                }
                else if (bvr[0] instanceof TCComponentAppearanceGroup) {
                    bvRev = structureBOMWindow.askBvr();
                }
                this.blName = this.getRevNameFromBvr(bvRev);
            }
        }
        else if (context instanceof TCComponentConfigurationContext) {
            this.blName = structureBOMWindow.getTopBOMLine().toDisplayString();
            this.configContext = (TCComponentConfigurationContext)context;
        }
        this.setConfigVals(this.configContext);
    }
    
    /**
     * Searches the where-referenced list of the BOM view revision for an item revision whose
     * structure_revisions include it, and returns the first such revision's display string. It
     * returns null when the input is null or nothing matches.
     */
    private String getRevNameFromBvr(final TCComponentBOMViewRevision bvr) throws TCException {
        if (bvr == null) {
            return null;
        }
        final AIFComponentContext[] whereReferenced = bvr.whereReferenced();
        if (whereReferenced == null || whereReferenced.length == 0) {
            return null;
        }
        for (final AIFComponentContext context : whereReferenced) {
            if (context.getComponent() instanceof TCComponentItemRevision) {
                final TCComponentItemRevision revision = (TCComponentItemRevision)context.getComponent();
                final TCComponent[] bvrs = revision.getReferenceListProperty("structure_revisions");
                if (bvrs == null) {
                    continue;
                }
                if (bvrs.length == 0) {
                    continue;
                }
                final List<TCComponent> bvrList = Arrays.asList(bvrs);
                if (bvrList.contains(bvr)) {
                    return revision.toDisplayString();
                }
                continue;
            }
        }
        return null;
    }
    
    private void setConfigVals(final TCComponentConfigurationContext configContext) throws TCException {
        // The registry is looked up for this class and is used later for the rule text and for the
        // summary's headings.
        this.registry = Registry.getRegistry((Object)this);
        final ArrayList bvcList = new ArrayList(1);
        bvcList.add(configContext);
        TCComponentType.getPropertiesSet((List)bvcList, ConfigurationDialog.PROPS_DEFAULT);
        this.revRule = (TCComponentRevisionRule)configContext.getReferenceProperty("revision_rule");
        this.variantRules = configContext.getReferenceListProperty("variant_rules");
        this.sos = configContext.getReferenceProperty("sos");
        this.effectivityGroups = configContext.getReferenceListProperty("Fnd0EffectvtyGrpList");
        this.revRuleDateUnitIntentString = AbstractBOMLineViewerApplication.askRevisionRuleDateUnitIntentString(this.revRule, this.registry);
    }
    
    /**
     * The first line is name - rule - date/unit/intent, with the rule part left out when there is
     * no revision rule. A non-null sos is appended on that line and replaces the variant rule
     * list. For example, with name A/1, rule R, no sos and variant rules V1 and V2, the result is
     * the first line, the variant rules heading, then one tab-indented line each for V1 and V2.
     */
    public String getConfiguration() {
        final StringBuffer configurationBuffer = new StringBuffer();
        configurationBuffer.append(String.valueOf(this.blName) + ConfigContents.separator);
        if (this.revRule != null) {
            configurationBuffer.append(String.valueOf(this.revRule.toDisplayString()) + ConfigContents.separator);
        }
        configurationBuffer.append(this.revRuleDateUnitIntentString);
        if (this.sos != null) {
            configurationBuffer.append(String.valueOf(ConfigContents.separator) + this.sos.toDisplayString());
        }
        else if (this.variantRules != null && this.variantRules.length > 0) {
            configurationBuffer.append("\n" + this.registry.getString("ProductViewDialog.VariantRules"));
            final TCComponent[] array;
            final int length = (array = this.variantRules).length;
            for (int i = 0; i < length; ++i) {
                final TCComponent element = array[i];
                configurationBuffer.append("\n\t" + element.toDisplayString());
            }
        }
        if (this.effectivityGroups != null && this.effectivityGroups.length > 0) {
            configurationBuffer.append("\n" + this.registry.getString("ProductViewDialog.EffectivityGroups"));
            final TCComponent[] array2;
            final int length2 = (array2 = this.effectivityGroups).length;
            for (int j = 0; j < length2; ++j) {
                final TCComponent element2 = array2[j];
                configurationBuffer.append("\n\t" + element2.toDisplayString());
            }
        }
        // The heading is written once, before the first toggle whose value is On, followed by one
        // tab-indented display name per such toggle. Null properties are skipped.
        final String[] configToggleProperties = { "Mfg0VisibilityUncnfVar", "Mfg0VisibilityUncnfOccEff", "Mfg0VisibilitySuppOcc", "Mfg0VisibilityUncnfChanges", "Mfg0VisibilityGCSConn", "Mfg0VisibilityUncnfAssgnOcc" };
        boolean configToggleHeading = false;
        try {
            final TCProperty[] properties = this.configContext.getTCProperties(configToggleProperties);
            for (int k = 0; k < properties.length; ++k) {
                final TCProperty tcProperty = properties[k];
                if (tcProperty != null && tcProperty.getStringValue().equals("On")) {
                    if (!configToggleHeading) {
                        configurationBuffer.append("\n\n");
                        configurationBuffer.append(this.registry.getString("ProductView.ViewToggle.Configuration.HEADING"));
                        configToggleHeading = true;
                    }
                    configurationBuffer.append("\n\t" + tcProperty.getPropertyDisplayName());
                }
            }
        }
        catch (TCException tce) {
            Logger.getLogger((Class)ConfigContents.class).error(tce.getLocalizedMessage(), (Throwable)tce);
        }
        return configurationBuffer.toString();
    }
}
