/*
 * Type object for structure contexts that sends creation, the composition and single-end-item
 * flags, deletion and save-as to the server stub returned by getStub, cast to
 * ICCTStructureContext. Each stub call is wrapped so that any exception it throws is rethrown as a
 * TCException through TCComponent.handleException. The stub returns results in holder objects that
 * it fills in, and new components are looked up from the returned uid pair.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTStructureContext;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentStructureContextType extends TCComponentType
{
    public TCComponentStructureContextType()
    {
    }

    /**
     * Creates a structure context on the server and resolves it from the uid and owner uid that
     * the service writes into the two holders. The service takes the type before the name, unlike
     * this method's parameter order.
     */
    public TCComponentStructureContext create(final String scName, final String scType, final String scDesc) throws TCException
    {
        final StringHolder newConfigUid = new StringHolder();
        final StringHolder newConfigOwnerUid = new StringHolder();

        final ICCTStructureContext scService = (ICCTStructureContext) getStub();
        try
        {
            scService.create(scType, scName, scDesc, newConfigUid, newConfigOwnerUid);
        }
        catch (final Exception e)
        {
            throw TCComponent.handleException(e);
        }

        return (TCComponentStructureContext) getTCComponent(newConfigUid, newConfigOwnerUid);
    }

    /**
     * This flag and the others below act on this type object's own uid, not on a particular
     * structure context instance.
     */
    public void setIsComposition(final boolean isComposition) throws TCException
    {
        try
        {
            final ICCTStructureContext scService = (ICCTStructureContext) getStub();
            scService.setIsComposition(getUid(), isComposition);
            return;
        }
        catch (final Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    public boolean askIsComposition() throws TCException
    {
        try
        {
            // The stub writes the flag into this holder, and its value is returned as is.
            final BooleanHolder isComposition = new BooleanHolder();

            final ICCTStructureContext scService = (ICCTStructureContext) getStub();
            scService.askIsComposition(getUid(), isComposition);
            return isComposition.value;
        }
        catch (final Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    public void setIsSingleEndItem(final boolean isSingleEndItem) throws TCException
    {
        try
        {
            final ICCTStructureContext scService = (ICCTStructureContext) getStub();
            scService.setIsSingleEndItem(getUid(), isSingleEndItem);
            return;
        }
        catch (final Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    public boolean askIsSingleEndItem() throws TCException
    {
        try
        {
            // Same holder pattern as askIsComposition, but for the single-end-item flag.
            final BooleanHolder isSingleEndItem = new BooleanHolder();

            final ICCTStructureContext scService = (ICCTStructureContext) getStub();
            scService.askIsSingleEndItem(getUid(), isSingleEndItem);
            return isSingleEndItem.value;
        }
        catch (final Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Deletes this type on the server. The server returns nothing and reports a failure by an
     * exception, so a call that returns has succeeded.
     */
    public boolean deleteScType() throws TCException
    {
        try
        {
            final ICCTStructureContext scService = (ICCTStructureContext) getStub();
            scService.deleteScType(getUid());
            return true;
        }
        catch (final Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Package-private and called from TCComponentStructureContext.saveAs. The service fills only
     * owerUid. The new context is then looked up by that uid together with this type object's own
     * uid.
     */
    TCComponentStructureContext saveAs(final TCComponentStructureContext config, final String name, final String desc) throws TCException
    {
        final StringHolder owerUid = new StringHolder();

        final ICCTStructureContext scService = (ICCTStructureContext) getStub();
        try
        {
            scService.saveAs(config.getUid(), name, desc, owerUid);
        }
        catch (final Exception e)
        {
            throw TCComponent.handleException(e);
        }

        return (TCComponentStructureContext) getComponentManager().getTCComponentGivenUid(owerUid.value, getUid());
    }
}
