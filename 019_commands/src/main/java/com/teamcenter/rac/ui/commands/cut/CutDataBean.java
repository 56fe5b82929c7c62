/*
 * Carries the session and current selection for a cut command, and adds two string constants, both
 * set to "true", to the inherited data bean.
 */
package com.teamcenter.rac.ui.commands.cut;

import com.teamcenter.rac.aif.common.AIFDataBean;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;

import org.eclipse.jface.viewers.ISelection;

public class CutDataBean extends AIFDataBean {
	
	public static final String SetPendingFlag = "true";
	public static final String ConfirmFlag = "true";
	
	public CutDataBean(AbstractAIFSession session, ISelection selection) {
		super(session, selection);
	}
}
