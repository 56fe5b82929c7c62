package com.teamcenter.services.rac.structuremanagement._2010_09;

/**
 * Stand-in for Structure of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface Structure
{
    public class NewItemInfo2
    {
        public String newItemId = "";
        public String newItemName = "";
    }
}
