/*
 * Health detector that also reports a server state of disconnected, busy or idle.
 */
package com.teamcenter.rac.aifrcp.health;

public interface IServerHealthDetector extends IHealthDetector
{
	public ServerHealthStatus getStatus();
}
