package com.teamcenter.rac.psebase.common;

import com.teamcenter.rac.util.Registry;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * SelectRefSetDialog shows the available refsets in a list; selecting one
 * loads the JT data of that refset in the jtviewer area
 * 
 */
public class SelectRefSetDialog extends Dialog {
	protected Registry registry;
	private List m_listRefsets;
	private String[] refsets;
	private BOMLineViewer bomViewer;
	public static final int APPLY_ID = 1024;

	public SelectRefSetDialog(Shell shell, BOMLineViewer bomViewer, String[] refsets) {
		super(shell);
		setShellStyle(1264);
		registry = Registry.getRegistry(this);

		this.bomViewer = bomViewer;
		this.refsets = refsets;
	}

	protected Control createDialogArea(Composite parent) {

		getShell().setText(registry.getString("SelectRefSetDialog.title"));

		Composite panel = (Composite) super.createDialogArea(parent);
		GridLayout mainLayout = new GridLayout(1, false);
		mainLayout.marginLeft = 10;
		mainLayout.marginRight = 10;
		panel.setLayout(mainLayout);

		m_listRefsets = new List(panel, 2564);
		// A null refsets leaves the list empty, so the handler below never indexes into it.
		if (refsets != null) {
			for (String refset : refsets) {
				m_listRefsets.add(refset);
			}
		}

		m_listRefsets.setBounds(0, 0, 400, 300);

		// Only the first selected index is used. The length check keeps it inside refsets.
		m_listRefsets.addListener(13, new Listener() {
			@Override
			public void handleEvent(Event event) {
				int[] selectRefSet = m_listRefsets.getSelectionIndices();
				if (selectRefSet != null && selectRefSet.length > 0) {
					int selectedRefSetIndex = selectRefSet[0];
					if (selectedRefSetIndex < refsets.length) {
						replaceJTRefsetAction(refsets[selectedRefSetIndex]);
					}
				}
			}
		});

		return panel;
	}

	/**
	 * Loads the selected refset in the BOM viewer unless it is already in use;
	 * closes the dialog when there is no refset or viewer.
	 */
	private void replaceJTRefsetAction(String refsetStr) {
		if (refsetStr != null && bomViewer != null) {
			// Selecting the refset already in use does not reload it. The dialog stays open after
			// either choice.
			if (!refsetStr.equals(bomViewer.getRefsetInUse())) {
				bomViewer.loadJTFileRefset(refsetStr);
			}
			return;
		}
		close();
	}

}
