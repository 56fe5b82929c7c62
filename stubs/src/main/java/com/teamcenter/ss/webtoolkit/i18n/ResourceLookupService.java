package com.teamcenter.ss.webtoolkit.i18n;

/**
 * Stand-in for ResourceLookupService of the server's client library, outside code.
 */
public class ResourceLookupService
{
}
