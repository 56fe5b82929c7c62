package com.teamcenter.services.rac.visualization._2011_02;

/**
 * Stand-in for StructureManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface StructureManagement
{
    public class CreateVisSCsFromBOMsResponse
    {
    }
}
