/*
 * Declares the same two call names as the loose plantdatamgmt PdmCore, but with strong model
 * types. The lookup takes an Mdl0ApplicationModel and a ConfigurationContext, and
 * setReleaseStatusInBulk takes a WorkspaceObject array. The remaining string, Calendar, boolean
 * and string-array parameters keep the same order, and the call returns ServiceData.
 */
package com.priveza.services.internal.strong.plantdatamgmt._2018_06;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ConfigurationContext;
import com.teamcenter.soa.client.model.strong.Mdl0ApplicationModel;
import com.teamcenter.soa.client.model.strong.WorkspaceObject;
import java.util.Calendar;

public interface PdmCore
{
    public PdmCore.FindCondElementsAndRltdObjsResponse findCondlMdlElementsAndRltdWSObjs(Mdl0ApplicationModel mdl0ApplicationModel, ConfigurationContext configurationContext);

    public ServiceData setReleaseStatusInBulk(WorkspaceObject[] workspaceObjects, String string, Calendar calendar, boolean boolean3, String[] strings, String string5);

    public class FindCondElementsAndRltdObjsResponse
    {
    }
}
