package com.teamcenter.schemas.core._2010_04.session;

/**
 * Stand-in for ObjectFactory of the server's client library, outside code.
 */
public class ObjectFactory
{
}
