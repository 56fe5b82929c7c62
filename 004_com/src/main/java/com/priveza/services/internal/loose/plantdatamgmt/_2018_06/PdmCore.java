/*
 * Declares two calls on ModelObject values. One takes two objects and returns an empty holder, and
 * setReleaseStatusInBulk takes an object array, strings, a Calendar and a flag and returns
 * ServiceData.
 */
package com.priveza.services.internal.loose.plantdatamgmt._2018_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import java.util.Calendar;

public interface PdmCore
{
    public PdmCore.FindCondElementsAndRltdObjsResponse findCondlMdlElementsAndRltdWSObjs(ModelObject modelObject, ModelObject modelObject1);

    public ServiceData setReleaseStatusInBulk(ModelObject[] modelObjects, String string, Calendar calendar, boolean boolean3, String[] strings, String string5);

    public class FindCondElementsAndRltdObjsResponse
    {
    }
}
