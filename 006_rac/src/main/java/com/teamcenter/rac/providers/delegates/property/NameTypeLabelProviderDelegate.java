/*
 * Builds the trailing icons shown after a component's label in the primary name column. After the
 * inherited icons it adds, in fixed order, a checked-out icon and an edit-in-context icon, each
 * only when its logical preference is true. Next come one icon for each non-empty status property,
 * looked up by value in the renderer registry with an AnyValue fallback, and a digital-signature
 * icon that is also preference-gated. Last is a primary-representation icon for a Design Revision
 * shown under a part through TC_Is_Represented_By when it is that part's primary design.
 * Preferences are read again on every call, so a changed setting shows on the next render.
 */
package com.teamcenter.rac.providers.delegates.property;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.PropertyValueRenderer;
import com.teamcenter.rac.kernel.IPropertyName;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCReservationService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.providers.delegates.DefaultLabelProviderDelegate;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import java.util.Arrays;
import java.util.List;
import java.util.MissingResourceException;

import org.apache.log4j.Logger;
import org.eclipse.swt.graphics.Image;

public class NameTypeLabelProviderDelegate extends DefaultLabelProviderDelegate {
    /**
     * Properties whose values pick trailing icons; the loop keeps this order, so a release-status
     * icon comes before a process-stage icon.
     */
    private static String[] DEFAULT_TRAILING_IMAGE_PROPERTIES = { "release_status_list",
            "process_stage_list" };

    private static final String TC_SHOW_CHECKOUT_ICON_PREF = "TC_show_checkedout_icon";
    private static final String TC_SHOW_EDIT_IN_CONTEXT_ICON_PREF = "TC_show_edit_in_context_icon";
    private static final String TC_SHOW_DIGITAL_SIGNATURE_ICON_PREF = "TC_show_digital_signature_icon";

    @Override
    protected boolean isPrimaryColumn() {
        return true;
    }

    @Override
    protected void appendTrailingImages(List<Image> images, Object element) {
        // Inherited icons go in first, so everything added below follows them.
        super.appendTrailingImages(images, element);
        TCComponent comp = getTCComponent(element);
        if (comp != null) {
            if (showCheckedOutIcon()) {
                Image image = getCheckedOutIcon(comp);
                if (image != null) {
                    images.add(image);
                }
            }
            if (showHasEditInContextIcon()) {
                Image image = getHasEditInContextIcon(comp);
                if (image != null) {
                    images.add(image);
                }
            }
            // Each property is read on its own, and a failure on one is logged before the loop
            // moves to the next, so a failed release-status read does not hide the process-stage
            // icon.
            for (String prop : DEFAULT_TRAILING_IMAGE_PROPERTIES) {
                try {
                    String propValue = comp.getProperty(prop);
                    if (propValue != null && !propValue.isEmpty()) {
                        images.add(getIcon(prop, propValue));
                    }
                } catch (Exception e) {
                    Logger.getLogger(NameTypeLabelProviderDelegate.class).error(e.getLocalizedMessage(), e);
                }
            }

            // The signature icon is added after the status icons and before the
            // primary-representation icon.
            if (showDigitalSignIcon()) {
                Image image = getDigitalSignIcon(comp);
                if (image != null)
                    images.add(image);
            }

            // Add Primary icon for Design Revision inside Part as well
            // as the root revision.
            try {
                // The relation context comes from the property source, not the component, so the
                // same Design Revision gets this icon only when it is displayed under that
                // relation.
                if (comp.isTypeOf("Design Revision")) {
                    AIFComponentContext context = com.teamcenter.rac.util.AdapterUtil
                            .getAdapter(m_propertySource, AIFComponentContext.class);
                    if (context != null
                            && context.getContext().equals("TC_Is_Represented_By")) {
                        TCComponent partRev = null;
                        // The parent is either a pseudo folder, whose owning component is taken as
                        // the part revision, or a Part Revision itself; any other parent leaves
                        // partRev null and adds no icon.
                        if (context.getParentComponent() instanceof TCComponentPseudoFolder) {
                            // We have design rev inside the part
                            partRev = ((TCComponentPseudoFolder) context.getParentComponent()).getOwningComponent();
                        } else if (context.getParentComponent() instanceof TCComponent
                                && ((TCComponent) context.getParentComponent())
                                        .isTypeOf("Part Revision")) {
                            partRev = (TCComponent) context.getParentComponent();
                        }

                        if (partRev != null) {
                            TCComponent primaryDesignRefTag = partRev
                                    .getRelatedComponent("TC_Primary_Design_Representation");
                            // Only the design equal to the part's TC_Primary_Design_Representation
                            // gets the icon; other designs under the same part get none.
                            if (primaryDesignRefTag != null && primaryDesignRefTag.equals(comp)) {
                                Registry reg = Registry.getRegistry("com.teamcenter.rac.tracelinks.tracelinks");
                                images.add(reg.getImage("PrimaryRepresentation.ICON"));
                            }
                        }
                    }
                }
            } catch (TCException e) {
                Logger.getLogger(NameTypeLabelProviderDelegate.class).error(e.getLocalizedMessage(), e);
            }
        }
    }

    /**
     * Looks up "<prop>.<value>.ICON" and falls back to "<prop>.AnyValue.ICON". For release
     * statuses only the text after the last comma is used: "Approved, Released" gives the key
     * release_status_list.Released.ICON. A null or blank value returns null without any lookup.
     */
    private Image getIcon(String propName, String propValue) {
        Image image = null;
        if (propName != null && propValue != null && !propValue.trim().isEmpty()) {
            if (("release_status_list".equals(propName))
                    || (IPropertyName.RELEASE_STATUSES.equals(propName))) {
                int comma = propValue.lastIndexOf(',');
                if (comma >= 0) {
                    propValue = propValue.substring(comma + 1).trim();
                }
                Image relStatusPropImage = PropertyValueRenderer.r.getImage(propName + "." + propValue.trim() + ".ICON");
                image = relStatusPropImage == null ? PropertyValueRenderer.r.getImage(propName + ".AnyValue.ICON")
                        : relStatusPropImage;
            } else {
                Image propImage = PropertyValueRenderer.r.getImage(propName + "." + propValue.trim() + ".ICON");
                image = propImage == null ? PropertyValueRenderer.r.getImage(propName + ".AnyValue.ICON") : propImage;
            }
        }
        return image;
    }

    /**
     * True only when the preference's logical value is Boolean.TRUE; an unset or non-Boolean value
     * counts as false.
     */
    private boolean showCheckedOutIcon() {
        TCPreferenceService prefService = OSGIUtil.getService(Activator.getDefault(),
                TCPreferenceService.class);
        Object logicalValue = prefService.getLogicalValue(TC_SHOW_CHECKOUT_ICON_PREF);
        if (Boolean.TRUE.equals(logicalValue)) {
            return true;
        }
        return false;
    }

    /**
     * Same rule as showCheckedOutIcon, applied to the digital-signature preference.
     */
    private boolean showDigitalSignIcon() {
        TCPreferenceService prefService = OSGIUtil.getService(Activator.getDefault(),
                TCPreferenceService.class);
        Object logicalValue = prefService.getLogicalValue(TC_SHOW_DIGITAL_SIGNATURE_ICON_PREF);
        if (Boolean.TRUE.equals(logicalValue)) {
            return true;
        }
        return false;
    }

    /**
     * Returns null for a component that is not checked out; otherwise picks the by-me or by-other
     * icon. A lookup failure inside isCheckedOutByUser yields the by-other icon.
     */
    private Image getCheckedOutIcon(TCComponent comp) {
        Image image = null;
        if (comp.isCheckedOut()) {
            Registry registry = Registry.getRegistry("com.teamcenter.rac.common.common");
            if (isCheckedOutByUser(comp)) {
                image = registry.getImage("checkedOutByMeState.ICON");
            } else {
                image = registry.getImage("checkedOutByOtherState.ICON");
            }
        }
        return image;
    }

    /**
     * Same Boolean.TRUE rule as the other preference checks, for the edit-in-context preference.
     */
    private boolean showHasEditInContextIcon() {
        TCPreferenceService prefService = OSGIUtil.getService(Activator.getDefault(),
                TCPreferenceService.class);
        Object logicalValue = prefService.getLogicalValue(TC_SHOW_EDIT_IN_CONTEXT_ICON_PREF);
        if (Boolean.TRUE.equals(logicalValue)) {
            return true;
        }
        return false;
    }

    /**
     * A missing registry key and a failed property read are both logged and give null, so the
     * trailing list simply omits this icon.
     */
    private Image getHasEditInContextIcon(TCComponent comp) {
        Image image = null;
        try {
            if (comp.getLogicalProperty("fnd0HasEditInContext")) {
                Registry registry = Registry.getRegistry("com.teamcenter.rac.common.common");
                image = registry.getImage("fnd0HasEditInContext.ICON");
            }
        } catch (MissingResourceException e) {
            Logger.getLogger(NameTypeLabelProviderDelegate.class).error(e.getLocalizedMessage(), e);
        } catch (TCException e) {
            Logger.getLogger(NameTypeLabelProviderDelegate.class).error(e.getLocalizedMessage(), e);
        }
        return image;
    }

    /**
     * Only components that define Fnd0DigitalSignatureRel are examined. fnd0DSState is compared
     * with localized state texts, and precedence runs invalid, then voided or revoked, then valid:
     * "Valid, Revoked" gives the voided icon. An empty state, the localized none text, or a list
     * with none of these states gives null.
     */
    private Image getDigitalSignIcon(TCComponent comp) {
        Image image = null;
        if (comp.isValidPropertyName("Fnd0DigitalSignatureRel")) {
            try {
                Registry registry = Registry.getRegistry("com.teamcenter.rac.common.common");
                TCTextService textService = OSGIUtil.getService(Activator.getDefault(),
                        TCTextService.class);
                String statuses = comp.getProperty("fnd0DSState");
                if ((statuses == null) || statuses.isEmpty() || (statuses.equals(
                        textService.getTextValue("digital_signature_state_none")))) {
                    image = null;
                } else {
                    // Splitting on commas with surrounding whitespace removed turns "Valid
                    // ,Invalid" into exact entries for the contains checks.
                    List<String> statusList = Arrays.asList(statuses.split("\\s*,\\s*"));

                    if (statusList.contains(
                            textService.getTextValue("digital_signature_state_invalid"))) {
                        image = registry.getImage("InvalidDigitalSignature.ICON");
                    } else if (statusList.contains(
                            textService.getTextValue("digital_signature_state_voided"))
                            || statusList.contains(
                                    textService.getTextValue("digital_signature_state_revoked"))) {
                        image = registry.getImage("VoidedDigitalSignature.ICON");
                    } else if (statusList.contains(
                            textService.getTextValue("digital_signature_state_valid"))) {
                        image = registry.getImage("ValidDigitalSignature.ICON");
                    }
                }
            } catch (TCException e) {
                Logger.getLogger(NameTypeLabelProviderDelegate.class).error(e.getLocalizedMessage(), e);
            }
        }
        return image;
    }

    /**
     * checked_out_user is matched in three steps. A case-insensitive match on the whole string
     * returns true; a string that names a reserved site returns false; otherwise the text between
     * the first '(' and the first ')' is compared, so "abc ( user1 )" is checked as "user1".
     * Without both parentheses the whole string is compared again.
     */
    private boolean isCheckedOutByUser(TCComponent comp) {
        try {
            String checkedOutUserAndSite = comp.getProperty("checked_out_user");
            if (checkedOutUserAndSite.trim().isEmpty()) {
                return false;
            }

            TCSession session = comp.getSession();
            String currentUser = session.getUserName();

            // Need to check this for worksets because there could be a
            // case where the workset has the same name as the user and the
            // content is checked out by the workset site.
            if (checkedOutUserAndSite.equalsIgnoreCase(currentUser)) {
                return true;
            }

            TCReservationService resvServ = OSGIUtil.getService(Activator.getDefault(),
                    TCReservationService.class);
            // When the value names a reserved site, the site holds the checkout, so the method
            // returns false before the parenthesis parsing.
            if (resvServ.isSiteReserved(comp, checkedOutUserAndSite)) {
                return false;
            }

            int paren1 = checkedOutUserAndSite.indexOf('(');
            int paren2 = checkedOutUserAndSite.indexOf(')');

            String checkedOutBy = checkedOutUserAndSite;
            if (paren1 != -1 && paren2 != -1) {
                checkedOutBy = checkedOutUserAndSite.substring(paren1 + 1, paren2).trim();
            }

            if (checkedOutBy.equalsIgnoreCase(currentUser)) {
                return true;
            } else {
                return false;
            }
        } catch (TCException e) {
            // After a failure is logged, false is returned, so the caller shows the
            // checked-out-by-other icon.
            Logger.getLogger(NameTypeLabelProviderDelegate.class).error(e.getLocalizedMessage(), e);
        }
        return false;
    }
}
