/*
 * Contract for a variant option exposing its UID, item ID, name and underlying component.
 */
package com.teamcenter.rac.kernel;

public interface VariantOption
{
    public abstract String getUid();

    public abstract String getItemID()
        throws TCException;

    public abstract String askName()
        throws TCException;

    public abstract TCComponent getComp();
}
