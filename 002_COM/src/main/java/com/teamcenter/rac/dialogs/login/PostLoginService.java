/*
 * Opens the country and confidentiality dialog after login and turns its return code into a client
 * event that other components can react to.
 */
package com.teamcenter.rac.dialogs.login;

import com.teamcenter.rac.aif.kernel.ILoginListener;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import org.eclipse.jface.window.Window;

public class PostLoginService implements IPostLoginService{

    @Override
    public void onLoginComplete(ILoginListener listner) {

    	SWTUIUtilities.asyncExec(new Runnable() {
			@Override
			public void run() {
				// Runs asynchronously on the UI thread, and open blocks until the dialog closes.
				// Code OK fires the country-chosen topic, 7 fires its own topic, and any other
				// code fires the not-chosen topic.
				int countryDialogStatus = new PostLoginDialog(listner).open();
				if (countryDialogStatus == Window.OK) { 
					ClientEventDispatcher.fireEventNow(this, "org/eclipse/ui/Perspective/PostLoginDialogCountryChosen", PostLoginService.this, this);
				} else if (countryDialogStatus == 7) {
					ClientEventDispatcher.fireEventNow(this, "org/eclipse/ui/Perspective/GlobalLicenseViolated", PostLoginService.this, this);
				} else {
					ClientEventDispatcher.fireEventNow(this, "org/eclipse/ui/Perspective/PostLoginDialogCountryNotChosen", PostLoginService.this, this);

				}
			}
		});
    				
    }

}
