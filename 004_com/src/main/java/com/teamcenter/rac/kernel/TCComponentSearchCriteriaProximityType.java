/*
 * Creates proximity search criteria from a distance and two optional appearance criteria, and
 * reads those three parts back. Each method casts getStub() to the proximity interface and calls
 * it with UIDs and holders. A DoubleHolder carries the distance. Appearance references arrive as
 * two string holders that getTCComponent resolves. Stub exceptions are rethrown through
 * TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.DoubleHolder;
import com.teamcenter.soaictstubs.ICCTSearchCriteriaProximity;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentSearchCriteriaProximityType extends TCComponentSearchCriteriaType {

    public String[] getSearchCriteriaProximityTypes() {
        return null;
    }

    /**
     * Either appearance may be null; it is sent as a null UID rather than dereferenced. For
     * example, a target set and a null background gives the stub (tcc UID, distance, target UID,
     * null). The UIDs are computed inside the try, so a null tcc's NullPointerException also goes
     * through handleException.
     */
    public TCComponentSearchCriteriaProximity create(TCComponent tcc, double distance, TCComponentSearchCriteriaAppearances targetAppearance,
            TCComponentSearchCriteriaAppearances backgroundAppearance) throws TCException {
        StringHolder stringholder1 = new StringHolder();
        StringHolder stringholder2 = new StringHolder();
        ICCTSearchCriteriaProximity cctstub = (ICCTSearchCriteriaProximity) getStub();
        try
        {
            String uid1 = targetAppearance == null ? null : targetAppearance.getUid();
            String uid2 = backgroundAppearance == null ? null : backgroundAppearance.getUid();
            cctstub.create(tcc.getUid(), distance, uid1, uid2, stringholder1, stringholder2);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return (TCComponentSearchCriteriaProximity) getTCComponent(stringholder1, stringholder2);
    }

    /**
     * The distance is the double the stub stored in the holder, returned unchanged.
     */
    public double getDistance(TCComponentSearchCriteriaProximity tcc) throws TCException
    {
        DoubleHolder doubleholder = new DoubleHolder();
        ICCTSearchCriteriaProximity cctstub = (ICCTSearchCriteriaProximity) getStub();
        try
        {
            cctstub.getDistance(tcc.getUid(), doubleholder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return doubleholder.value;
    }

    /**
     * The stub writes the target appearance's identity into two holders, which getTCComponent
     * resolves. The cast after the try assumes that component is appearance criteria.
     */
    public TCComponentSearchCriteriaAppearances getTargetAppearance(TCComponentSearchCriteriaProximity tcc) throws TCException
    {
        StringHolder stringholder1 = new StringHolder();
        StringHolder stringholder2 = new StringHolder();
        ICCTSearchCriteriaProximity cctstub = (ICCTSearchCriteriaProximity) getStub();
        try
        {
            cctstub.getTargetAppearance(tcc.getUid(), stringholder1, stringholder2);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return (TCComponentSearchCriteriaAppearances) getTCComponent(stringholder1, stringholder2);
    }

    /**
     * Same as getTargetAppearance, but asks the stub for the background appearance.
     */
    public TCComponentSearchCriteriaAppearances getBackgroundAppearance(TCComponentSearchCriteriaProximity tcc) throws TCException
    {
        StringHolder stringholder1 = new StringHolder();
        StringHolder stringholder2 = new StringHolder();
        ICCTSearchCriteriaProximity cctstub = (ICCTSearchCriteriaProximity) getStub();
        try
        {
            cctstub.getBackgroundAppearance(tcc.getUid(), stringholder1, stringholder2);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return (TCComponentSearchCriteriaAppearances) getTCComponent(stringholder1, stringholder2);
    }

}
