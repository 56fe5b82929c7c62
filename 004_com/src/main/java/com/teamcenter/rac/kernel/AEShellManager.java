/*
 * Keeps open shells in insertion order. As a session-close hook, it vetoes closing by throwing,
 * with a message from this class's registry, while any shell remains registered.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.List;

public class AEShellManager implements InterfaceTCSessionClose {
	private final List<AEShell> AEShells = new ArrayList<AEShell>();

	public void addShell(AEShell shell) {
		AEShells.add(shell);
	}

	public void removeShell(AEShell shell) {
		// Removes only the first equal entry; an unregistered shell is ignored.
		AEShells.remove(shell);
	}

	/**
	 * Returns a fresh array, so callers can iterate it while shells are added or removed.
	 */
	public AEShell[] getShells() {
		return AEShells.toArray(new AEShell[AEShells.size()]);
	}

	public int size() {
		return AEShells.size();
	}

	@Override
	public void sessionClose() throws Exception {
		if (!AEShells.isEmpty()) {
			throw new Exception(Registry.getRegistry(this).getString("shellsRunning"));
		}
	}
}
