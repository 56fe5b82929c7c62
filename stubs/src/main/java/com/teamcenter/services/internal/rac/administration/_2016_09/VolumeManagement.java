package com.teamcenter.services.internal.rac.administration._2016_09;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCComponentVolume;

/**
 * Stand-in for VolumeManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface VolumeManagement
{
    public VolumeManagement.VolumeInfoResponse getAccessibleVolumes(TCComponentUser tCComponentUser, TCComponentGroup tCComponentGroup);

    public class VolumeInfoResponse
    {
        public TCComponentVolume[] accessibleVolumes = new TCComponentVolume[0];
        public TCComponentVolume defaultLocalVolume;
        public TCComponentVolume defaultVolume;
        public ServiceData serviceData;
    }
}
