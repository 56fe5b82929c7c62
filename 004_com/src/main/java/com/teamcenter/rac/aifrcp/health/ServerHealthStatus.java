/*
 * Server connection states: disconnected, busy or idle.
 */
package com.teamcenter.rac.aifrcp.health;

public enum ServerHealthStatus
{
    DISCONNECTED, BUSY, IDLE;
}
