/*
 * Base contract for health detectors that accept an untyped state object.
 */
package com.teamcenter.rac.aifrcp.health;

public interface IHealthDetector
{
	void setState(Object state);
}
