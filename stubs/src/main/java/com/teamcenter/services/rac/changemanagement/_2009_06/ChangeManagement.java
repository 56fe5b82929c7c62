package com.teamcenter.services.rac.changemanagement._2009_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMEdit;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentChangeItemRevision;

/**
 * Stand-in for ChangeManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface ChangeManagement
{
    public class GetNoteVariantOutput
    {
        public TCComponentBOMEdit bomChange;
        public TCComponentChangeItemRevision changeRev;
        public TCComponent impactedBVR;
        public TCComponent solutionBVR;
        public String[] vBomChangeDetails = new String[0];
        public int[] vCount = new int[0];
    }

    public class GetNoteVariantResponse
    {
        public ChangeManagement.GetNoteVariantOutput[] output = new ChangeManagement.GetNoteVariantOutput[0];
        public ServiceData serviceData;
    }

    public class GetNoteVariantsInput
    {
        public TCComponentBOMLine bomChangeNode;
        public String contextRelName = "";
    }
}
