/*
 * Distinct form subclass for part logistics that adds no members of its own.
 */
package com.teamcenter.rac.kernel;

public class TCComponentPartLogisticsForm extends TCComponentForm
{

}
