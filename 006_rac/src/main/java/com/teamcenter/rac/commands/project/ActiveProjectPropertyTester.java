/*
 * Lets an Eclipse expression check whether the selection holds a Teamcenter object tied to a
 * project: any folder, or an object whose already-loaded "project_ids" value is non-blank. Objects
 * with that property unloaded are skipped and reported together in one info log entry.
 */
package com.teamcenter.rac.commands.project;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.ISelection;

/**
 * ActiveProjectPropertyTester
 * checks whether the selected object property "project_ids" has value or not
 */

public class ActiveProjectPropertyTester extends PropertyTester {

	private static final Logger logger = Logger.getLogger(ActiveProjectPropertyTester.class);

	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		try {
			InterfaceAIFComponent[] targetComponents = SelectionHelper.getTargetComponents((ISelection) receiver);
			if (targetComponents != null) {
				// Built lazily, only when info logging is on.
				StringBuilder infoMsg = null;
				for (InterfaceAIFComponent component : targetComponents) {
					if (component instanceof TCComponent && !(component instanceof TCComponentType)) {
						if (component != null && component instanceof TCComponentFolder) {
							return true;
						}
						TCComponent compTC = (TCComponent) component;
						if (compTC.isValidPropertyName("project_ids")) {
							// Only a cached value is read, so an object whose property is not
							// loaded is skipped rather than fetched.
							if (compTC.hasPropertyCached("project_ids")) {
								String propValue = compTC.getProperty("project_ids");
								if (propValue != null && !propValue.trim().isEmpty())
									return true;
							} else {
								if (logger.isInfoEnabled()) {
									if (infoMsg == null) {
										infoMsg = new StringBuilder();
									}
									infoMsg.append("Skipping project check since required property isn't loaded for uid: ");
									infoMsg.append(compTC.getUid());
									infoMsg.append("\n");
									infoMsg.append(compTC.toString());
									infoMsg.append("\n");
								}
							}
						}
					}
				}
				if (infoMsg != null) {
					// Drops the trailing newline of the last entry.
					infoMsg.setLength(infoMsg.length() - 1);
					logger.info(infoMsg);
				}
			}
		} catch (TCException e) {
			logger.error(e.getLocalizedMessage(), e);
		}
		// Reached for a null or unmatched selection, or after a logged TCException.
		return false;
	}
}
