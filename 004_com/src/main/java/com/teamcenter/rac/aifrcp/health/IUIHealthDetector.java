/*
 * Health detector for UI responsiveness, with separate elapsed times and still-responding flags
 * for the SWT and Swing toolkits.
 */
package com.teamcenter.rac.aifrcp.health;

public interface IUIHealthDetector extends IHealthDetector
{
	public UIHealthStatus getStatus();
	public long getTimeSinceLastSWTTime();
	public long getTimeSinceLastSWINGTime();
	public boolean getSwingStillResponding();
	public boolean getSwtStillResponding();
}
