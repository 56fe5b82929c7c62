/*
 * Instance-side wrapper for a group of appearances. Each edit or lookup fetches this object's type
 * component and delegates to it with this group as the first argument, so the server call logic
 * lives only in TCComponentAppearanceGroupType. The where-used and end-item queries read
 * properties directly instead.
 */
package com.teamcenter.rac.kernel;

public class TCComponentAppearanceGroup extends TCComponent
{
    public void setSearchCriteria(TCComponentSearchCriteria ssc) throws TCException
    {
        TCComponentAppearanceGroupType myType = (TCComponentAppearanceGroupType) getTypeComponent();
        myType.setSearchCriteria(this, ssc);
    }

    public TCComponentSearchCriteria getSearchCriteria() throws TCException
    {
        TCComponentAppearanceGroupType myType = (TCComponentAppearanceGroupType) getTypeComponent();
        return myType.getSearchCriteria(this);
    }

    /**
     * Membership changes go straight to the server through the type; the class keeps no fields, so
     * nothing local needs updating.
     */
    public void removeAppearance(TCComponentAppearance appearance) throws TCException
    {
        TCComponentAppearanceGroupType myType = (TCComponentAppearanceGroupType) getTypeComponent();
        myType.removeAppearance(this, appearance);
    }

    public void removeAppGroup(TCComponentAppearanceGroup appGroup) throws TCException
    {
        TCComponentAppearanceGroupType myType = (TCComponentAppearanceGroupType) getTypeComponent();
        myType.removeAppGroup(this, appGroup);
    }

    public void addAppearance(TCComponentAppearance appearance) throws TCException
    {
        TCComponentAppearanceGroupType myType = (TCComponentAppearanceGroupType) getTypeComponent();
        myType.addAppearance(this, appearance);
    }

    public void addAppGroup(TCComponentAppearanceGroup appGroup) throws TCException
    {
        TCComponentAppearanceGroupType myType = (TCComponentAppearanceGroupType) getTypeComponent();
        myType.addAppGroup(this, appGroup);
    }

    @Override
    public TCComponent[] whereUsed(short aNumberOfLevels, TCComponent aSessionAppearance) throws TCException
    {
        // The cache is cleared first so the relation is read fresh on every call. Both arguments
        // are ignored here.
        this.clearCache("occgrp_where_used");
        return getRelatedComponents("occgrp_where_used");
    }

    public TCComponent getEndItem() throws TCException
    {
        return getReferenceProperty("end_item");
    }
}
