package com.teamcenter.services.internal.rac.administration._2007_06;

/**
 * Stand-in for PreferenceManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface PreferenceManagement
{
    public class InternalPreferenceInfo
    {
        public Object[] contextInformation = new Object[0];
        public Object preferenceDefinition;
    }

    public class PreferenceResponse
    {
        public Object[] preferencesArray = new Object[0];
        public Object serviceData;
    }
}
