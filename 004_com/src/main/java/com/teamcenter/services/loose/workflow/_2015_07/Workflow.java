/*
 * Input for addSignoffs: each CreateSignoffs names a task and lists CreateSignoffInfo entries,
 * each holding a profile, a member component and string fields. Arrays and strings start empty,
 * and component fields start null.
 */
package com.teamcenter.services.loose.workflow._2015_07;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentProfile;
import com.teamcenter.rac.kernel.TCComponentTask;

public interface Workflow
{
    public class CreateSignoffInfo
    {
        public TCComponentProfile origin;
        public String originType = "";
        public String signoffAction = "";
        public TCComponent signoffMember;
        public String signoffRequired = "";
    }

    public class CreateSignoffs
    {
        public Workflow.CreateSignoffInfo[] signoffInfo = new Workflow.CreateSignoffInfo[0];
        public TCComponentTask task;
    }
}
