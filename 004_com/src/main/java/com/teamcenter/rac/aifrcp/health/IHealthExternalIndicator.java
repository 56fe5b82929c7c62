/*
 * Empty marker interface; it declares no members.
 */
package com.teamcenter.rac.aifrcp.health;

public interface IHealthExternalIndicator
{
}
