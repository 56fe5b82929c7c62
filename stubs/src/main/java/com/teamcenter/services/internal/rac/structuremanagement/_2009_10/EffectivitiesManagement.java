package com.teamcenter.services.internal.rac.structuremanagement._2009_10;

/**
 * Stand-in for EffectivitiesManagement of the server's client library, outside code: the structures
 * of this service release, filled by the caller and by the server.
 */
public interface EffectivitiesManagement
{
    public class EffectivitiesInputInfo
    {
        public Integer clientId;
        public Object decision;
        public Object effectivityComponent;
        public Object endItemComponent;
        public Object unitRangeText;
    }
}
