/*
 * Shows an embedded browser in a workbench view and loads whatever the workbench selection adapts
 * to as a URL. createPartControl builds the BrowserComposite and wires browser events back to the
 * view: closing the browser window hides the view, and title changes rename it. It also registers
 * the view for selections on its workbench window, and dispose removes that listener. m_composite
 * is assigned only in createPartControl, so setFocus, setUrl, setText and getComposite rely on
 * that call having run first.
 */
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.AdapterUtil;

import java.net.URL;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.browser.CloseWindowListener;
import org.eclipse.swt.browser.TitleEvent;
import org.eclipse.swt.browser.TitleListener;
import org.eclipse.swt.browser.WindowEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.ViewPart;

public class BrowserView extends ViewPart implements ISelectionListener {

	// ************************************************************************************************
	// Instance Data Section
	// ************************************************************************************************

	private BrowserComposite m_composite;

	// ************************************************************************************************
	// Public Method Section
	// ************************************************************************************************

	@Override
	public void createPartControl(Composite parent) {

		m_composite = new BrowserComposite(parent);
		// Close the view when the onscreen browser is shut down.
		m_composite.getBrowser().addCloseWindowListener(new CloseWindowListener() {

			public void close(WindowEvent event) {
				closeView();
			}
		});
		// Keeps the view's tab label in step with the page title the browser reports.
		m_composite.getBrowser().addTitleListener(new TitleListener() {

			public void changed(TitleEvent event) {
				setPartName(event.title);
			}
		});
		// Listen for selections that adapt to a URL.
		ISelectionService selectionService = getSite().getWorkbenchWindow().getSelectionService();

		selectionService.addSelectionListener(this);
	}

	@Override
	public void dispose() {

		// Removal uses the same window's selection service that createPartControl registered with;
		// without it, the service would keep calling selectionChanged on a disposed view.
		ISelectionService selectionService = getSite().getWorkbenchWindow().getSelectionService();

		selectionService.removeSelectionListener(this);
		super.dispose();
	}

	@Override
	public void setFocus() {
		m_composite.setFocus();
	}

	public void setUrl(String url) {
		m_composite.setUrl(url);
	}

	private void closeView() {

		// Both the site and its page are checked, so a close event arriving with no site or page
		// does nothing.
		IWorkbenchPage page = null;

		if (getSite() != null) {
			page = getSite().getPage();
		}
		if (page != null) {
			page.hideView(this);
		}
	}

	public void setText(String text) {
		m_composite.setText(text);
	}

	public void selectionChanged(IWorkbenchPart part, ISelection selection) {

		// Each target component that adapts to URL is loaded in turn, so when several adapt, the
		// last one stays displayed.
		for (InterfaceAIFComponent tc : SelectionHelper.getTargetComponents(selection)) {

			URL targetUrl = AdapterUtil.getAdapter(tc, URL.class);

			if (targetUrl != null) {
				setUrl(targetUrl.toString());
			}
		}
	}

    public BrowserComposite getComposite() {
        return m_composite;
    }
}
