package com.teamcenter.rac.kernel;

/**
 * Class to represent a 'ServiceGroup' component.
 */
public class TCComponentServiceGroup extends TCComponentTransaction
{
}
