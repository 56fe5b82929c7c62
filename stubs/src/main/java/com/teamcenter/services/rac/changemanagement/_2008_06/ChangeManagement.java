/*
 * These classes only hold data. Array fields start as empty arrays and String fields as empty
 * strings. Object references such as changeRev, the BOM windows and serviceData start null until
 * the caller or server fills them.
 */
package com.teamcenter.services.rac.changemanagement._2008_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMEdit;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentChangeItemRevision;

/**
 * Stand-in for ChangeManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface ChangeManagement
{
    public class CreateBOMEditInput
    {
        public TCComponentChangeItemRevision changeRev;
        public TCComponentBOMWindow firstWindow;
        public TCComponentBOMWindow secondWindow;
    }

    public class CreateBOMEditResponse
    {
        public ServiceData serviceData;
    }

    public class CreateSupercedureInput
    {
        public TCComponentBOMEdit[] bomAdds = new TCComponentBOMEdit[0];
        public TCComponentBOMEdit[] bomCancels = new TCComponentBOMEdit[0];
        public boolean isTransferred;
        public TCComponentBOMViewRevision solutionBvr;
    }

    public class CreateSupercedureOutput
    {
        public TCComponent[] supercedure = new TCComponent[0];
    }

    public class CreateSupercedureResponse
    {
        public ChangeManagement.CreateSupercedureOutput[] output = new ChangeManagement.CreateSupercedureOutput[0];
        public ServiceData serviceData;
    }

    public class FindContextDataInputs
    {
        public TCComponentChangeItemRevision changeRev;
        public String contextRelName = "";
        public TCComponent primaryContextInputData;
        public TCComponent secondaryContextInputData;
    }

    public class FindContextDataOutput
    {
        public TCComponentChangeItemRevision changeRev;
        public TCComponent[] contextOutputData = new TCComponent[0];
        public int[] vBomEditCount = new int[0];
    }

    public class FindContextDataResponse
    {
        public ChangeManagement.FindContextDataOutput[] output = new ChangeManagement.FindContextDataOutput[0];
        public ServiceData serviceData;
    }

    public class GetBOMEditInput
    {
        public TCComponentBOMViewRevision affectedBvr;
        public int bomEditType;
        public TCComponentChangeItemRevision changeRev;
    }

    public class GetBOMEditOutput
    {
        public TCComponentBOMEdit[] bomEdits = new TCComponentBOMEdit[0];
    }

    public class GetBOMEditResponse
    {
        public ChangeManagement.GetBOMEditOutput[] bomEditOutput = new ChangeManagement.GetBOMEditOutput[0];
        public ServiceData serviceData;
    }
}
