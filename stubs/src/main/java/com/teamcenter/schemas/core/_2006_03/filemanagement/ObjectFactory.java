package com.teamcenter.schemas.core._2006_03.filemanagement;

/**
 * Stand-in for ObjectFactory of the server's client library, outside code.
 */
public class ObjectFactory
{
}
