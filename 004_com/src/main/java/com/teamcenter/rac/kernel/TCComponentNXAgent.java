package com.teamcenter.rac.kernel;

/**
 * Represents the NXAgent custom server component  in Teamcenter.
 */
public class TCComponentNXAgent extends TCComponentValToolAgent
{

}
