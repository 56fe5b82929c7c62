/*
 * Publishes one Eclipse UI source variable whose value says whether the test lab preference was
 * on, so UI expressions can check it by name.
 */
package com.teamcenter.rac.imm;

import com.teamcenter.rac.imm.activator.Activator;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.ui.AbstractSourceProvider;

public class TestLabInfo extends AbstractSourceProvider {
	/**
	 * Copied once when this class loads, so later changes to the activator flag are not seen here.
	 */
	public static final boolean testLabUsed = Activator.testlabPluginLoaded;
	private static final String testlabVar = "com.teamcenter.rac.imm.testlab.active";

	public TestLabInfo() {
	}

	public void dispose() {
	};

	@SuppressWarnings("rawtypes")
	public Map getCurrentState() {
		Map map = new HashMap(1);
		map.put(testlabVar, testLabUsed);
		return map;
	}

	public String[] getProvidedSourceNames() {
		return new String[] { testlabVar };
	}

}
