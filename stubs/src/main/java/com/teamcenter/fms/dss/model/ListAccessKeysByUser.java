package com.teamcenter.fms.dss.model;

/**
 * Stand-in for ListAccessKeysByUser of the server's client library, outside code.
 */
public class ListAccessKeysByUser
{
}
