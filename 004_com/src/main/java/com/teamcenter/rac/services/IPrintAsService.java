/*
 * Prints an object with one boolean option and inherits the IServiceConstants members.
 */
package com.teamcenter.rac.services;

public abstract interface IPrintAsService extends IServiceConstants {

	public abstract void print(Object paramObject, boolean paramBoolean);
}
