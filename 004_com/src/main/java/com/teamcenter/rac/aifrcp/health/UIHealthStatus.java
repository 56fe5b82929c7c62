/*
 * Two UI states: responding or not responding.
 */
package com.teamcenter.rac.aifrcp.health;

public enum UIHealthStatus
{
    RESPONDING, NOT_RESPONDING;
}
