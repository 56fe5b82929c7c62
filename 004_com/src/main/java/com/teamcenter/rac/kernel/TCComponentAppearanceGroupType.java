/*
 * Performs the server operations behind appearance groups: creating a group under an appearance
 * path root, binding and reading a search criteria object, and adding or removing member
 * appearances and nested groups. Every method converts its component arguments to UIDs, calls the
 * matching stub operation and rethrows any failure through handleException. The create methods and
 * getSearchCriteria resolve the stub's two output string holders into a component with
 * getTCComponent. TCComponentAppearanceGroup calls these methods with itself as the first
 * argument.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTAppearanceGroup;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentAppearanceGroupType extends TCComponentType
{
    /**
     * Narrows the inherited stub to the group interface, so the methods below can call it without
     * casting each time.
     */
    @Override
    protected ICCTAppearanceGroup getStub()
    {
        return (ICCTAppearanceGroup) super.getStub();
    }

    public TCComponentAppearanceGroup createAppearanceGroup(TCComponentMEAppearancePathRoot parent, String type, String name, String desc)
            throws TCException
    {
        StringHolder ovuid = new StringHolder();
        StringHolder sUid = new StringHolder();
        try
        {
            // All four arguments are passed through as given. Only parent is dereferenced, so a
            // null parent fails inside the try.
            getStub().createAppearanceGroup(parent.getUid(), type, name, desc, ovuid, sUid);
        }
        catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // Resolution happens after the try, so an exception thrown by getTCComponent does not pass
        // through handleException.
        return (TCComponentAppearanceGroup) getTCComponent(ovuid, sUid);
    }

    public TCComponentAppearanceGroup createAppGroupForSearchCriteria(TCComponentMEAppearancePathRoot appearancePathRoot,
            TCComponentSearchCriteria ssc, String itemId, String appearanceGroupType, String groupItemType) throws TCException
    {
        StringHolder ovuid = new StringHolder();
        StringHolder sUid = new StringHolder();
        try
        {
            // appearancePathRoot and ssc must both be non-null; the three strings are passed
            // unchecked.
            getStub().createAppGroupForSearchCriteria(appearancePathRoot.getUid(), ssc.getUid(), itemId, appearanceGroupType,
                    groupItemType, ovuid, sUid);
        }
        catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentAppearanceGroup) getTCComponent(ovuid, sUid);
    }

    /**
     * ssc is typed as any TCComponent here, while the group-side caller passes a
     * TCComponentSearchCriteria.
     */
    public void setSearchCriteria(TCComponentAppearanceGroup element, TCComponent ssc) throws TCException
    {
        try
        {
            getStub().setSearchCriteria(element.getUid(), ssc.getUid());
        }
        catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    public TCComponentSearchCriteria getSearchCriteria(TCComponentAppearanceGroup element) throws TCException
    {
        StringHolder ovuid = new StringHolder();
        StringHolder sUid = new StringHolder();
        try
        {
            getStub().getSearchCriteria(element.getUid(), ovuid, sUid);
        }
        catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // The result is cast to TCComponentSearchCriteria, so the server must return an object of
        // that kind for the cast to succeed.
        return (TCComponentSearchCriteria) getTCComponent(ovuid, sUid);
    }

    public void removeAppearance(TCComponentAppearanceGroup appGroup, TCComponentAppearance appearance) throws TCException
    {
        try
        {
            getStub().removeAppearance(appGroup.getUid(), appearance.getUid());
        }
        catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    public void removeAppGroup(TCComponentAppearanceGroup appGroup, TCComponentAppearanceGroup appGrp) throws TCException
    {
        try
        {
            getStub().removeAppGroup(appGroup.getUid(), appGrp.getUid());
        }
        catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    public void addAppearance(TCComponentAppearanceGroup appGroup, TCComponentAppearance appearance) throws TCException
    {
        try
        {
            getStub().addAppearance(appGroup.getUid(), appearance.getUid());
        }
        catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    public void addAppGroup(TCComponentAppearanceGroup appGroup, TCComponentAppearanceGroup appGrp) throws TCException
    {
        try
        {
            getStub().addAppGroup(appGroup.getUid(), appGrp.getUid());
        }
        catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }
}
