package com.teamcenter.rac.kernel;

/**
 * The proxy of a sub usage of a line of usage (a part of a split usage). Its properties are read from the server through the session.
 */
public class TCComponentSubUsageProxy extends TCComponent
{
}
