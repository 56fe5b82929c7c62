/*
 * Labels the primary column: it inherits text from DefaultLabelProviderDelegate, enables the
 * component image by answering true to isPrimaryColumn, and appends status icons after the
 * inherited trailing images. Icons are appended in a fixed order: checked-out state,
 * edit-in-context, one per non-empty trailing property, digital signature, and finally a
 * primary-representation marker for design revisions shown under a represented-by relation. The
 * checked-out, edit-in-context and signature icons are each gated by a logical preference read on
 * every call, and a further preference picks the relation that identifies the primary design. A
 * failure while reading one property is logged and only skips the icon concerned.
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
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCReservationService;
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

/**
 * Label provider delegate used in primary columns to display component name and icon
 * 
 * 
 */
public class NameTypeLabelProviderDelegate extends DefaultLabelProviderDelegate {

    /**
     * Each property here is read in order, and each one with a non-empty value contributes the
     * icon that getIcon resolves for it.
     */
    private static String DEFAULT_TRAILING_IMAGE_PROPERTIES[] = { "release_status_list", "process_stage_list" };

    private final static String TC_SHOW_CHECKOUT_ICON_PREF = "TC_show_checkedout_icon";
    private final static String TC_SHOW_EDIT_IN_CONTEXT_ICON_PREF = "TC_show_edit_in_context_icon";
    private final static String TC_SHOW_DIGITAL_SIGNATURE_ICON_PREF = "TC_show_digital_signature_icon";
    private final static String TC_ME_DESIGN_TO_BOM_ENABLED_PREF = "MEDesignToBom_Enabled";

    @Override
    protected boolean isPrimaryColumn() {
        return true;
    }

    @Override
    protected void appendTrailingImages(List<Image> toImages, Object element) {
        // Inherited trailing images are added first, so the icons below always follow them.
        super.appendTrailingImages(toImages, element);
        final TCComponent tcComp = this.getTCComponent(element);
        if (tcComp != null) {
            // Show the checked out icon
            if (showCheckedOutIcon()) {
                final Image image = getCheckedOutIcon(tcComp);
                if (image != null) {
                    toImages.add(image);
                }
            }

            // Show the has edit in context icon
            if (showHasEditInContextIcon()) {
                final Image image = getHasEditInContextIcon(tcComp);
                if (image != null) {
                    toImages.add(image);
                }
            }

            // Add in trailing icons
            for (final String propName : DEFAULT_TRAILING_IMAGE_PROPERTIES) {
                // Any exception is caught per property, so a failure on one property still lets
                // the next property and the later icons be processed.
                try {
                    final String propValue = tcComp.getProperty(propName);
                    if (propValue != null && !propValue.isEmpty()) {
                        final Image image = getIcon(propName, propValue);
                        toImages.add(image);
                    }
                } catch (final Exception e) {
                    final Logger logger = Logger.getLogger(NameTypeLabelProviderDelegate.class);
                    logger.error(e.getLocalizedMessage(), e);
                }
            }

            // Show the Digital signature icon
            if (showDigitalSignIcon()) {
                final Image image = getDigitalSignIcon(tcComp);
                if (image != null) {
                    toImages.add(image);
                }
            }

            // Add in Primary Representation icon on the design revision of a part revision
            try {
                if (tcComp.isTypeOf("Design Revision")) {
                    // Check if show primary representation
                    final AIFComponentContext context = AdapterUtil.getAdapter(m_propertySource,
                            AIFComponentContext.class);
                    // The representation marker applies only when the row's context relation is
                    // TC_Is_Represented_By; the early return is harmless because this is the last
                    // step of the method.
                    if (context == null || !context.getContext().equals("TC_Is_Represented_By")) {
                        return;
                    }

                    TCComponent parent = null;
                    // The part revision is taken either from the owner of a pseudo-folder parent
                    // or directly from a Part Revision parent; any other parent leaves parent
                    // null, and no marker is added.
                    if (context.getParentComponent() instanceof TCComponentPseudoFolder) {
                        parent = ((TCComponentPseudoFolder) context.getParentComponent()).getOwningComponent();
                    } else if (context.getParentComponent() instanceof TCComponent
                            && ((TCComponent) context.getParentComponent()).isTypeOf("Part Revision")) {
                        parent = (TCComponent) context.getParentComponent();
                    }

                    if (parent != null) {
                        // Add Primary Representation icon
                        final TCComponent designPart = parent.getRelatedComponent(isDesignToBomEnabled()
                                ? "Fnd0DesignToBomRelation" : "TC_Primary_Design_Representation");
                        // The marker is added only when the part's primary design, found through
                        // the relation chosen by preference, is this very design revision.
                        if (designPart != null && designPart.equals(tcComp)) {
                            final Image image = Registry.getRegistry("com.teamcenter.rac.tracelinks.tracelinks")
                                    .getImage("PrimaryRepresentation.ICON");
                            toImages.add(image);
                        }
                    }
                }
            } catch (final TCException e) {
                final Logger logger = Logger.getLogger(NameTypeLabelProviderDelegate.class);
                logger.error(e.getLocalizedMessage(), e);
            }
        }
    }

    private Image getIcon(final String propName, final String propValue) {
        Image image = null;
        if (propName != null && propValue != null && !propValue.trim().isEmpty()) {
            // Release statuses can hold several comma-separated values, and only the last one is
            // used. Example: "Approved, Released" gives lastIndexOf(',') = 8, substring
            // "Released", and the key "release_status_list.Released.ICON".
            if ("release_status_list".equals(propName) || IPropertyName.RELEASE_STATUSES.equals(propName)) {
                String trimmedPropValue = propValue;
                final int index = trimmedPropValue.lastIndexOf(',');
                if (index >= 0) {
                    trimmedPropValue = trimmedPropValue.substring(index + 1).trim();
                }
                image = PropertyValueRenderer.r
                        .getImage(propName + "." + trimmedPropValue.trim() + ".ICON");
                // When no icon matches the specific value, the property's generic "AnyValue" icon
                // is tried.
                if (image == null) {
                    image = PropertyValueRenderer.r
                            .getImage(propName + ".AnyValue" + ".ICON");
                }
            } else {
                // Other properties use the whole trimmed value. Example: process_stage_list
                // "Review" looks up "process_stage_list.Review.ICON".
                image = PropertyValueRenderer.r
                        .getImage(propName + "." + propValue.trim() + ".ICON");
                if (image == null) {
                    image = PropertyValueRenderer.r
                            .getImage(propName + ".AnyValue" + ".ICON");
                }
            }
        }
        return image;
    }

    private boolean showCheckedOutIcon() {
        final TCPreferenceService prefService = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
        final Boolean value = prefService.getLogicalValue(TC_SHOW_CHECKOUT_ICON_PREF);

        // Only an explicit TRUE enables the icon; an unset preference returning null counts as
        // off.
        return Boolean.TRUE.equals(value);
    }

    private boolean showDigitalSignIcon() {
        final TCPreferenceService prefService = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
        final Boolean value = prefService.getLogicalValue(TC_SHOW_DIGITAL_SIGNATURE_ICON_PREF);
        return Boolean.TRUE.equals(value);
    }

    private Image getCheckedOutIcon(final TCComponent comp) {

        Image image = null;
        // Components that are not checked out get no icon; otherwise the icon tells whether the
        // current user or someone else holds the checkout.
        if (comp.isCheckedOut()) {
            final Registry aRegistry = Registry.getRegistry("com.teamcenter.rac.common.common");
            if (isCheckedOutByUser(comp)) {
                image = aRegistry.getImage("checkedOutByMeState.ICON");
            } else {
                image = aRegistry.getImage("checkedOutByOtherState.ICON");
            }
        }

        return image;
    }

    private boolean showHasEditInContextIcon() {
        final TCPreferenceService prefService = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
        final Boolean value = prefService.getLogicalValue(TC_SHOW_EDIT_IN_CONTEXT_ICON_PREF);

        return Boolean.TRUE.equals(value);
    }

    private Image getHasEditInContextIcon(final TCComponent comp) {

        Image image = null;
        try {
            // The icon depends on the fnd0HasEditInContext logical property. A missing registry
            // image or a property read failure is logged and yields null.
            if (comp.getLogicalProperty("fnd0HasEditInContext")) {

                final Registry aRegistry = Registry.getRegistry("com.teamcenter.rac.common.common");
                image = aRegistry.getImage("fnd0HasEditInContext.ICON");

            }
        } catch (final MissingResourceException ex) {

            final Logger logger = Logger.getLogger(NameTypeLabelProviderDelegate.class);
            logger.error(ex.getLocalizedMessage(), ex);
        } catch (final TCException e) {

            final Logger logger = Logger.getLogger(NameTypeLabelProviderDelegate.class);
            logger.error(e.getLocalizedMessage(), e);
        }

        return image;
    }

    private Image getDigitalSignIcon(final TCComponent comp) {

        Image image = null;
        // Components that lack the signature relation property get no signature icon at all.
        if (comp.isValidPropertyName("Fnd0DigitalSignatureRel")) { // Check the object supports digital signature.
            try {
                final Registry aRegistry = Registry.getRegistry("com.teamcenter.rac.common.common");
                final TCTextService textService = OSGIUtil.getService(Activator.getDefault(), TCTextService.class);
                final String displayName = comp.getProperty("fnd0DSState");

                // The state text is compared with localized strings from TCTextService, so the
                // comparison matches the language of the displayed value. An empty state or the
                // "none" text gives no icon.
                if (displayName == null || displayName.isEmpty()
                        || displayName.equals(textService.getTextValue("digital_signature_state_none"))) {
                    image = null;
                } else {
                    // A state can list several comma-separated entries, and the entries are
                    // compared without trimming. Invalid takes precedence over voided or revoked,
                    // which takes precedence over valid; a state matching none of these leaves the
                    // image null.
                    final List<String> strDispName = Arrays.asList(displayName.split(","));
                    if (strDispName.contains(textService.getTextValue("digital_signature_state_invalid"))) {
                        image = aRegistry.getImage("InvalidDigitalSignature.ICON");
                    } else if (strDispName.contains(textService.getTextValue("digital_signature_state_voided"))
                            || strDispName.contains(textService.getTextValue("digital_signature_state_revoked"))) {
                        image = aRegistry.getImage("VoidedDigitalSignature.ICON");
                    } else if (strDispName.contains(textService.getTextValue("digital_signature_state_valid"))) {
                        image = aRegistry.getImage("ValidDigitalSignature.ICON");
                    }
                }
            } catch (final TCException e) {

                final Logger logger = Logger.getLogger(NameTypeLabelProviderDelegate.class);
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        return image;
    }

    private boolean isCheckedOutByUser(final TCComponent comp) {
        try {
            final String checkoutedUser = comp.getProperty("checked_out_user");
            // A blank checkout user means nobody holds the checkout.
            if (checkoutedUser.trim().length() == 0)
             {
                return false;
            }

            // The user names are compared case-insensitively, so a match returns true without
            // consulting the reservation service.
            if (checkoutedUser.equalsIgnoreCase(comp.getSession().getUserName())) {
                return true;
            }
            final TCReservationService reservationService = OSGIUtil.getService(Activator.getDefault(),
                    TCReservationService.class);
            // A checkout that the reservation service reports as site-reserved for that name is
            // never treated as the current user's.
            if (reservationService.isSiteReserved(comp, checkoutedUser)) {
                return false;
            }
            final TCProperty property = comp.getTCProperty("checked_out_user");

            // As a final check, the referenced user object is compared with the session's user.
            // Any TCException along the way is logged and counts as not checked out by this user.
            final Object checkedOutUser = property.getReferenceValue();
            if (!checkedOutUser.equals(comp.getSession().getUser())) {
                return false;
            } else {
                return true;
            }
        } catch (final TCException e) {
            final Logger logger = Logger.getLogger(NameTypeLabelProviderDelegate.class);
            logger.error(e.getLocalizedMessage(), e);
            return false;
        }
    }

    private boolean isDesignToBomEnabled() {
        final TCPreferenceService prefSvc = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);

        // The preference decides whether addPrimaryRepresentation looks up Fnd0DesignToBomRelation
        // or TC_Primary_Design_Representation; an unset value selects the latter.
        final Boolean isDesignToBOM = prefSvc.getLogicalValue(TC_ME_DESIGN_TO_BOM_ENABLED_PREF);

        return Boolean.TRUE.equals(isDesignToBOM);
    }

}
