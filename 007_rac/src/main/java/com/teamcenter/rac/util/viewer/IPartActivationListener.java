package com.teamcenter.rac.util.viewer;

/**
 * Defines an interface for observers wishing to be notified when the activation state of a part changes.
 */
public interface IPartActivationListener {
	/**
	 * Sent when the part or its parent is activated.
	 *
	 */
	public void parentActivated();

	/**
	 * Sent when the part or its parent is deactivated.
	 *
	 */
	public void parentDeactivated();
}
