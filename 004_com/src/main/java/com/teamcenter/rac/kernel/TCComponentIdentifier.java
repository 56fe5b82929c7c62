package com.teamcenter.rac.kernel;

/**
 * <p/>
 * This class represents any alternate identifier (physical or alias) in the system.
 *
 */
public class TCComponentIdentifier extends TCComponent
{
    /**
     * Creates an alternate revision identifier for this identifier and fires a create event for it.
     */
    public TCComponentIdentifier createAltRevIdentifier(
            TCComponent displayObject) throws TCException
    {
        // The type component must be a TCComponentIdentifierType, otherwise this cast throws
        // ClassCastException.
        TCComponentIdentifierType type = (TCComponentIdentifierType) getTypeComponent();
        TCComponentIdentifier altId = type.createAltRevIdentifier(this, displayObject);
        // The create event is fired here rather than by the type method, which fires none.
        altId.fireComponentCreateEvent();
        return altId;
    }

    /**
     * This can be called to retrieve a new alternate revision id for this identifier.
     */
    public String getNewAltRevId() throws TCException
    {
        TCComponentIdentifierType type = (TCComponentIdentifierType) getTypeComponent();
        // Passing this selects the identifier-based overload, not the one taking a
        // TCComponentIdContext.
        return type.getNewAltRevId(this);
    }
}
