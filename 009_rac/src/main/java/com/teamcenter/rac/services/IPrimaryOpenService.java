/*
 * Declares no methods, so an implementation contributes only its type.
 */
package com.teamcenter.rac.services;

public abstract interface IPrimaryOpenService
{
}
