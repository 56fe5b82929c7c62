package com.teamcenter.rac.dialogs.login;

import com.teamcenter.rac.aif.kernel.ILoginListener;

/**
 * Service that performs post-login functionality once the login has completed.
 */
public interface IPostLoginService {
	
	/**
	 * Called once login has completed, with the listener of that login.
	 */
	public void onLoginComplete(final ILoginListener loginService);
}
