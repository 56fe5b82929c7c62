package com.teamcenter.rac.util.themingservice;

/**
 * Interface to handle theme-specific behavior that can't be handled by CSS alone
 * 
 *
 */
public interface IThemeService
{
	/**
	 * Method to apply the current theme
	 */
	public void applyTheme();
}
