/*
 * Carries no fields or methods, so an instance holds no data of its own.
 */
package com.teamcenter.schemas.core._2006_03.session;

public class LogoutInput
{
}
