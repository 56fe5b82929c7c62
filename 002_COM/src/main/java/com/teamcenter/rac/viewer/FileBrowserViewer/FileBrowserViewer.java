/*
 * Shows a local file inside an embedded SWT browser widget as a dataset viewer. The constructor
 * creates the browser in the base viewer's control and makes it fill that area. openFile turns the
 * file into a file URL and loads it, and refresh reloads the current page. setInput passes on only
 * input that adapts to a dataset viewer input; other input clears the action bars and posts a
 * no-view-data event instead. Disposal tears the browser down and drops the reference.
 */
package com.teamcenter.rac.viewer.FileBrowserViewer;

import com.teamcenter.rac.common.tcviewer.TCComponentDatasetViewerInput;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.viewer.view.AbstractTCDatasetViewer;

import java.io.File;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class FileBrowserViewer extends AbstractTCDatasetViewer {

	private Browser m_browser = null;

	public FileBrowserViewer(Composite parent) {
		super(parent);

		try {
			// Browser creation throws SWTError when no browser engine can be started. The error is
			// shown in a dialog and then rethrown, so the factory's catch reports a load failure.
			m_browser = new Browser(getControl(), SWT.NONE);

			GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);

			m_browser.setLayoutData(layoutData);

			hookControl(m_browser);
		} catch (SWTError e) {
			MessageDialog.openError(null, null, e.getLocalizedMessage());
			throw e;
		}
	}

	@Override
	public void openFile(File file) {
		// A null file is ignored, and the browser keeps whatever page it last showed.
		if (file != null) {
			String url = getURL(file);
			m_browser.setUrl(url);
		}
	}

	@Override
	public void releaseFiles() {

	}

	@Override
	public boolean isDirty() {

		return false;
	}

	@Override
	public void refresh() {
		m_browser.refresh();
	}

	@Override
	protected synchronized void handleDispose(DisposeEvent event) {
		super.handleDispose(event);

		// The guard keeps a browser that its parent has already disposed from being disposed a
		// second time.
		if (m_browser != null && !m_browser.isDisposed()) {
			m_browser.dispose();
		}

		m_browser = null;
	}

	@Override
	public void setInput(Object input) {
		TCComponentDatasetViewerInput castInput = AdapterUtil.getAdapter(input,
				TCComponentDatasetViewerInput.class);

		if (castInput != null) {
			super.setInput(castInput);
		} else {
			cleanActionBars();
			postNoViewDataEvent();
		}
	}

	/**
	 * The URL comes from File.toURI().toURL(), which percent-encodes the path; for example "/tmp/a
	 * b.txt" becomes "file:/tmp/a%20b.txt". Any exception during conversion gives null.
	 */
	private String getURL(File file) {
		String url1, url = null;

		url1 = "";

		try {

			url1 = file.toURI().toURL().toString();

		} catch (Exception e) {
			url1 = null;
		}
		url = url1;

		return url;
	}

}
