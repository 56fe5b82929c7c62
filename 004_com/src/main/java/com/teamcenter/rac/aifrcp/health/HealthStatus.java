/*
 * Three coarse readiness states: ready, working or not ready.
 */
package com.teamcenter.rac.aifrcp.health;

public enum HealthStatus
{
    READY, WORKING, NOT_READY;
}
