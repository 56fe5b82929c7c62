/*
 * Workbench view that hosts a BrowserComposite and follows the window's selection. The browser's
 * title becomes the part name, and a window-close request from the page hides the view.
 * selectionChanged loads the first selected component that adapts to a URL and republishes that
 * selection through the view's own provider. The selection listener added in createPartControl is
 * removed in dispose.
 */
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.jface.EmptySelectionProvider;

import java.net.URL;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.browser.CloseWindowListener;
import org.eclipse.swt.browser.TitleEvent;
import org.eclipse.swt.browser.TitleListener;
import org.eclipse.swt.browser.WindowEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.ViewPart;

public class BrowserView extends ViewPart implements ISelectionListener
{	
	private BrowserComposite m_composite;
	private ISelectionProvider m_selectionProvider;
	
	public BrowserView() {
		super();
	}
	
	@Override
	public void createPartControl(Composite parent) {
		
		// The one-argument constructor builds the toolbar and takes the home URL from the
		// preference or registry.
		m_composite = new BrowserComposite(parent);		
         
        m_composite.getBrowser().addCloseWindowListener(new CloseWindowListener() {
        	public void close(WindowEvent event) {
        		 
        		closeView();
        	}
        });

        m_composite.getBrowser().addTitleListener(new TitleListener() {
        	public void changed(TitleEvent event) {
        		setPartName(event.title);
        	}
        });
        
		this.getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);
		m_selectionProvider = new EmptySelectionProvider(true);
		getViewSite().setSelectionProvider(m_selectionProvider);
	}

	@Override
	public void dispose() {
		this.getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
		super.dispose();
	}

	@Override
	public void setFocus() {
		m_composite.setFocus();
	}
	
	public void setUrl(final String url) {
		m_composite.setUrl(url);
	}
	
    private void closeView() {
    	// Hides the view only when a site and page are available; otherwise the close request is
    	// ignored.
    	IWorkbenchPage activePage =  getSite() != null ? getSite().getPage() : null;
    	if (activePage != null)
    	{
    		activePage.hideView(this);
    	}
    }
    
    public void setText(final String html) {
    	m_composite.setText(html);
    }

	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection sel) {
		// Selections from this view are ignored, because it republishes the selection it loads and
		// would otherwise react to its own output.
		if (part == this)
		{
			return;
		}
		// Components with no URL adapter are skipped and the loop stops at the first match; for
		// example, selecting A without a URL and B with one loads B. With no match the page and
		// provider stay unchanged.
		InterfaceAIFComponent aifComponents[] = SelectionHelper.getTargetComponents(sel);
		for (InterfaceAIFComponent component : aifComponents)
		{
			URL url = (URL)AdapterUtil.getAdapter(component, URL.class);
			if (url != null)
			{
				setUrl(url.toString());
				m_selectionProvider.setSelection(sel);
				break;
			}
		}
	}

	public BrowserComposite getComposite() {
		return m_composite;
	}    
}
