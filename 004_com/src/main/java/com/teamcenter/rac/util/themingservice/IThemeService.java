/*
 * Declares one operation, applyTheme, for services that apply a theme.
 */
package com.teamcenter.rac.util.themingservice;

public interface IThemeService
{
	void applyTheme();
}
