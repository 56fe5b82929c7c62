/*
 * Carries one paste request: the session and selection, plus the components to paste and an
 * optional relation context. These are kept as bean properties under the CHILDREN and CONTEXT
 * keys, so PasteJob reads back exactly what the handler stored.
 */
package com.teamcenter.rac.ui.commands.paste;

import com.teamcenter.rac.aif.common.AIFDataBean;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.kernel.TCComponent;

import org.eclipse.jface.viewers.ISelection;

public class PasteDataBean extends AIFDataBean {

	public static final String CHILDREN = "CHILDREN"; //$NON-NLS-1$

	public static final String CONTEXT = "CONTEXT"; //$NON-NLS-1$

	public PasteDataBean(AbstractAIFSession session, ISelection selection,
			TCComponent[] children) {
		super(session, selection);
		setChildren(children);
	}

	public PasteDataBean(AIFDataBean databean, TCComponent[] children) {
		this(databean.getSession(), databean.getSelection(), children);
	}

	/**
	 * Only this constructor sets CONTEXT; the other two leave it unset, so a job built from them
	 * picks relations per parent.
	 */
	public PasteDataBean(AIFDataBean databean, TCComponent[] children,
			String context) {
		this(databean.getSession(), databean.getSelection(), children);
		setContext(context);
	}

	public String getContext() {
		return (String) getProperty(CONTEXT);
	}

	public TCComponent[] getChildren() {
		// The cast relies on CHILDREN having been stored by setChildren as a TCComponent array.
		return (TCComponent[]) getProperty(CHILDREN);
	}

	public void setChildren(TCComponent[] children) {
		setProperty(CHILDREN, children);
	}

	private void setContext(String context) {
		setProperty(CONTEXT, context);
	}

}
