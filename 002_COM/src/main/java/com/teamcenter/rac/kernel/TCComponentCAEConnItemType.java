/*
 * Creates a CAE connection item on the server through the type's stub. create turns each of up to
 * two optional forms into parallel name and value arrays with breakTCProperties. It sends those
 * arrays together with the forms' UIDs and the UID of an optional component. The two string
 * holders that the stub fills are then resolved into a client component by getTCComponent.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCAEConnItem;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.propertyData_u;

public class TCComponentCAEConnItemType extends TCComponentItemType
{
    /**
     * The result comes back already cast to TCComponentCAEConnItem. A null form or a null
     * component is not rejected: it is sent as a null UID, and a null form adds empty name and
     * value arrays.
     */
    public TCComponentCAEConnItem create(String oItemId, String s, String s1, String s2, String s3, TCComponent tccomponent, String s4, String s5,
            String s6, TCComponentForm tccomponentform, TCComponentForm tccomponentform1) throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        ICCTCAEConnItem icctcaeconnitem = (ICCTCAEConnItem) getStub();

        String asP[] = new String[0];
        propertyData_u aPd[] = (propertyData_u[]) null;
        // Both arrays are sized to the form's property count so that breakTCProperties can fill
        // them index by index; a form with three properties gives two arrays of length three.
        if (tccomponentform != null)
        {
            TCProperty atccproperty[] = tccomponentform.getFormTCProperties();
            if (atccproperty != null)
            {
                asP = new String[atccproperty.length];
                aPd = new propertyData_u[atccproperty.length];
            }
            else
            {
                asP = new String[0];
                aPd = new propertyData_u[0];
            }
            breakTCProperties(atccproperty, asP, aPd);
        }
        else
        {
            asP = new String[0];
            aPd = new propertyData_u[0];
        }
        String asP2[] = new String[0];
        propertyData_u aPd2[] = (propertyData_u[]) null;
        if (tccomponentform1 != null)
        {
            TCProperty atccproperty1[] = tccomponentform1.getFormTCProperties();
            if (atccproperty1 != null)
            {
                asP2 = new String[atccproperty1.length];
                aPd2 = new propertyData_u[atccproperty1.length];
            }
            else
            {
                asP2 = new String[0];
                aPd2 = new propertyData_u[0];
            }
            breakTCProperties(atccproperty1, asP2, aPd2);
        }
        else
        {
            asP2 = new String[0];
            aPd2 = new propertyData_u[0];
        }
        // Any exception from reading the UIDs or from the stub call is rethrown through
        // TCComponent.handleException.
        try
        {
            String tcpComp = tccomponent == null ? null : tccomponent.getUid();
            String sUId = tccomponentform == null ? null : tccomponentform.getUid();
            String sUId2ndMastForm = tccomponentform1 == null ? null : tccomponentform1.getUid();
            icctcaeconnitem.createCAEConnItem(oItemId, s, s1, s2, s3, tcpComp, sUId, asP, aPd, sUId2ndMastForm, asP2, aPd2, stringholder, stringholder1);
        }
        catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }

        // The cast assumes the server created a connection item object, and the change event fires
        // only after that object has been resolved.
        TCComponent t = getTCComponent(stringholder, stringholder1);
        TCComponentCAEConnItem tccomponentcaeconnitem = (TCComponentCAEConnItem) t;
        tccomponentcaeconnitem.fireComponentChangeEvent();
        return tccomponentcaeconnitem;
    }

}
