package com.teamcenter.services.rac.visualization._2013_12;

/**
 * Stand-in for StructureManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface StructureManagement
{
    public class CreateVisSCsFromBOMsInfo
    {
    }
}
