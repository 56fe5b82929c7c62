package com.teamcenter.schemas.core._2007_01.session;

/**
 * Stand-in for GetPreferencesInput of the server's client library, outside code.
 */
public class GetPreferencesInput
{
}
