package com.teamcenter.rac.aif;

/**
 * Authenticator that shows no login dialog and sets empty credentials.
 */
public class AIFAuthenticatorSilent extends AIFAuthenticator
{
	@Override
	public void authenticate()
	{
		// The name is empty but not null, so isAuthorized() returns true without showing any
		// dialog.
		setUserName("");
		setPassword("");
	}
}
