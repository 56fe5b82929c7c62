/*
 * Creates and finds CAE geometry items through the type's stub. create turns up to two optional
 * forms into name and value arrays with breakTCProperties and passes them along with the forms'
 * UIDs. The stub returns two pairs of holders: the first pair resolves to the new item and the
 * second to its revision. The revision is kept in m_itemRevision, where getItemRevision reads it.
 * findItem resolves the single pair of holders returned by the stub's find call.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCAEGeometryItem;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.propertyData_u;

public class TCComponentCAEGeometryType extends TCComponentCAEItemType
{

    public TCComponentCAEGeometryType()
    {
    }

    /**
     * Returns the revision stored by the latest successful create on this type object, or null if
     * create has not yet succeeded.
     */
    public TCComponentCAEGeometryRevision getItemRevision()
    {
        return m_itemRevision;
    }

    public TCComponentCAEGeometry create(String s, String s1, String s2, String s3, String s4, TCComponentForm tccomponentform, TCComponentForm tccomponentform1) throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        StringHolder stringholder2 = new StringHolder();
        StringHolder stringholder3 = new StringHolder();
        ICCTCAEGeometryItem icctcaegeometryitem = (ICCTCAEGeometryItem)getStub();
        String asP[] = new String[0];
        propertyData_u aPd[] = (propertyData_u[])null;
        if(tccomponentform != null)
        {
            TCProperty atccproperty[] = tccomponentform.getFormTCProperties();
            // When the form reports no properties, the name array keeps its initial length of zero
            // and the value array is set to length zero, so both reach the server empty.
            if(atccproperty != null)
            {
                asP = new String[atccproperty.length];
                aPd = new propertyData_u[atccproperty.length];
            } else
            {
                aPd = new propertyData_u[0];
            }
            breakTCProperties(atccproperty, asP, aPd);
        } else
        {
            aPd = new propertyData_u[0];
        }
        String aScnd[] = new String[0];
        propertyData_u aPd2[] = (propertyData_u[])null;
        if(tccomponentform1 != null)
        {
            TCProperty atccproperty1[] = tccomponentform1.getFormTCProperties();
            if(atccproperty1 != null)
            {
                aScnd = new String[atccproperty1.length];
                aPd2 = new propertyData_u[atccproperty1.length];
            } else
            {
                aPd2 = new propertyData_u[0];
            }
            breakTCProperties(atccproperty1, aScnd, aPd2);
        } else
        {
            aPd2 = new propertyData_u[0];
        }
        try
        {
            String sUId = tccomponentform == null ? null : tccomponentform.getUid();
            String sUId2ndMastForm = tccomponentform1 == null ? null : tccomponentform1.getUid();
            // The stub fills four holders: holders one and two describe the new item, and holders
            // three and four describe its revision.
            icctcaegeometryitem.createCAEGeometryItem(s, s1, s2, s3, s4, sUId, asP, aPd, sUId2ndMastForm, aScnd, aPd2, stringholder, stringholder1, stringholder2, stringholder3);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponent t = getTCComponent(stringholder, stringholder1);
        TCComponentCAEGeometry tccomponentcaegeometry = (TCComponentCAEGeometry)t;
        // This replaces any revision kept from an earlier create, and it is set before the change
        // event fires.
        m_itemRevision = (TCComponentCAEGeometryRevision)getTCComponent(stringholder2, stringholder3);
        tccomponentcaegeometry.fireComponentChangeEvent();
        return tccomponentcaegeometry;
    }

    public TCComponentCAEGeometry findItem(String s) throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        ICCTCAEGeometryItem icctcaegeometryitem = (ICCTCAEGeometryItem)getStub();
        try
        {
        	// The stub resolves the given string to a pair of holders, and the cast below assumes
        	// the match is a CAE geometry item.
        	icctcaegeometryitem.find(s, stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }

        TCComponent t = getTCComponent(stringholder, stringholder1);
        return (TCComponentCAEGeometry)t;
    }

    private TCComponentCAEGeometryRevision m_itemRevision;
}
