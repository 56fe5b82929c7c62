package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTConfigurationContext;
import com.teamcenter.soaictstubs.StringHolder;

/**
 * Type component for configuration contexts; creates and saves them through
 * the server stub.
 *
 */
public class TCComponentConfigurationContextType extends TCComponentType {
    /**
     * Creates an instance of the configuration context.
     * 
     * 
     * @param name
     *            Configuration context name
     * @param revRuleName
     *            config revision rule name
     * @param varRuleName
     *            variant rule name
     * @return TCComponentConfigurationContext
     */
    public TCComponentConfigurationContext create(final String name, final String revRuleName, final String varRuleName)
            throws TCException {
        final StringHolder uid = new StringHolder();
        final StringHolder clientClass = new StringHolder();

        final ICCTConfigurationContext conCtx = (ICCTConfigurationContext) getStub();
        try {
            // The stub takes the revision rule name first and then the context name, unlike this
            // method's parameter order.
            conCtx.create(revRuleName, name, varRuleName, uid, clientClass);
        } catch (final Exception e) {
            throw TCComponent.handleException(e);
        }
        // The new context is built from the uid and clientClass the server filled in.
        final TCComponent comp = this.getTCComponent(uid, clientClass);
        return (TCComponentConfigurationContext) comp;
    }

    /**
     * Saves the Configuration Context with new name and description.
     * 
     * 
     * @param configComp
     *            Object to save as
     * @param newName
     *            new name
     * @param description
     *            new description
     * @return TCComponentConfigurationContext newly saved configuration
     *         context
     */
    TCComponentConfigurationContext saveAs(final TCComponentConfigurationContext configComp, final String newName,
            final String description) throws TCException {
        // Only a uid comes back from saveAs, with no client class.
        final StringHolder uid = new StringHolder();

        final ICCTConfigurationContext conCtx = (ICCTConfigurationContext) getStub();
        try {
            conCtx.saveAs(configComp.getUid(), newName, description, uid);
        } catch (final Exception e) {
            throw TCComponent.handleException(e);
        }
        // The new context is looked up by its uid together with this type's uid, and it must
        // resolve to a configuration context for the cast to succeed.
        return (TCComponentConfigurationContext) getComponentManager().getTCComponentGivenUid(uid.value, this.getUid());
    }
}
