/*
 * Shows the getting-started view. If the registry key myTeamCenterApp.URL holds a non-empty
 * address, the view hosts a BrowserComposite on it; otherwise it shows the built-in
 * WelcomeComposite page. Focus requests go to whichever child was built.
 */
package com.teamcenter.rac.gettingstarted;

import com.teamcenter.rac.aifrcp.AbstractWelcomeComposite;
import com.teamcenter.rac.aifrcp.BrowserComposite;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.jface.EmptySelectionProvider;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class WelcomeView extends ViewPart {

    private AbstractWelcomeComposite  child;
    private ISelectionProvider        m_selectionProvider;

    
    public static final String   ID   = "com.teamcenter.rac.gettingstarted.GettingStartedView";

    @Override
    public void createPartControl(Composite parent) {
        final Registry registry = Registry.getRegistry("com.teamcenter.rac.aif.aif"); //$NON-NLS-1$
        // The empty-string default and the null check both lead to the built-in page, so a missing
        // key and a blank value act the same.
        String uri = registry.getString("myTeamCenterApp.URL", "");  //$NON-NLS-1$//$NON-NLS-2$
        if (uri == null || uri.isEmpty()) {
            child = new WelcomeComposite(parent);
        }else {
            child = new BrowserComposite(parent, uri);
        }
        m_selectionProvider = new EmptySelectionProvider(false);
        getViewSite().setSelectionProvider(m_selectionProvider);
    }

    @Override
    public void setFocus() {
        // This needs createPartControl to have run first, because child is set only there.
        child.setFocus();
    }
    
}
