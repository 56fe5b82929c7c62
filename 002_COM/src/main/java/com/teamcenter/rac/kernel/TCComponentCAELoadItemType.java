/*
 * Creates a CAE load item through the type's stub. breakTCProperties turns each of up to two
 * optional forms into parallel name and value arrays. These arrays, the forms' UIDs, an optional
 * component's UID and the remaining strings and arrays all go to createCAELoadItem. The two
 * holders that call fills are resolved into the returned item.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCAELoadItem;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.propertyData_u;

public class TCComponentCAELoadItemType extends TCComponentItemType
{

    public TCComponentCAELoadItemType()
    {
    }

    /**
     * A null component or a null form is sent as a null UID, and a null form also adds empty name
     * and value arrays.
     */
    public TCComponentCAELoadItem create(String oItemId, String s, String s1, String s2, String s3, TCComponent tccomponent, String s4, String s5, String as[],
            String as1[], String s6, TCComponentForm tccomponentform, TCComponentForm tccomponentform1) throws TCException
    {
        ICCTCAELoadItem icctcaeloaditem = (ICCTCAELoadItem)getStub();
        String asP[] = new String[0];
        propertyData_u aPd[] = (propertyData_u[])null;
        if(tccomponentform != null)
        {
            TCProperty atccproperty[] = tccomponentform.getFormTCProperties();
            // Sizing both arrays to the property count lets breakTCProperties fill them in step;
            // when there are no properties, the name array keeps its initial length of zero.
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
        String asP2[] = new String[0];
        propertyData_u aPd2[] = (propertyData_u[])null;
        if(tccomponentform1 != null)
        {
            TCProperty atccproperty1[] = tccomponentform1.getFormTCProperties();
            if(atccproperty1 != null)
            {
                asP2 = new String[atccproperty1.length];
                aPd2 = new propertyData_u[atccproperty1.length];
            } else
            {
                aPd2 = new propertyData_u[0];
            }
            breakTCProperties(atccproperty1, asP2, aPd2);
        } else
        {
            aPd2 = new propertyData_u[0];
        }
        // Resolution, the cast and the change event all sit inside the try, so an unexpected
        // result type is also rethrown through TCComponent.handleException.
        try
        {
            StringHolder stringholder = new StringHolder();
            StringHolder stringholder1 = new StringHolder();
            String tcpComp = tccomponent == null ? null : tccomponent.getUid();
            String sUId = tccomponentform == null ? null : tccomponentform.getUid();
            String sUId2ndMastForm = tccomponentform1 == null ? null : tccomponentform1.getUid();
            icctcaeloaditem.createCAELoadItem(oItemId, s, s1, s2, s3, tcpComp, s4, s5, as, as1, s6, sUId, asP, aPd, sUId2ndMastForm, asP2, aPd2, stringholder,
                    stringholder1);
            TCComponent t = getTCComponent(stringholder, stringholder1);
            TCComponentCAELoadItem tccomponentcaeloaditem = (TCComponentCAELoadItem)t;
            tccomponentcaeloaditem.fireComponentChangeEvent();
            return tccomponentcaeloaditem;
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }
}
