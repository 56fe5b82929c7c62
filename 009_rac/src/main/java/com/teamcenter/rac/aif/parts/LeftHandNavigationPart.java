package com.teamcenter.rac.aif.parts;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.LeftHandNavigationPane;

import javax.annotation.PostConstruct;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.renderers.swt.ContributedPartRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class LeftHandNavigationPart
{

    private LeftHandNavigationPane m_leftHandNavigationPane;

    @PostConstruct
    public void postConstruct(Composite parent)
    {
        MPart mpart = (MPart) parent.getData("modelElement");
        // The renderer's activate is replaced with a no-op, so activating this part through the
        // renderer does nothing.
        mpart.setRenderer(new ContributedPartRenderer()
        {
            @Override
            public void activate(MPart part)
            {
            }
        });
        m_leftHandNavigationPane = new LeftHandNavigationPane(parent, SWT.NONE);
        // A restored workbench builds this part only after its window opened (the window advisor found no pane then),
        // so the desktop, already there, gets its pane here.
        if (AIFDesktop.getActiveDesktop() != null)
            AIFDesktop.getActiveDesktop().setLeftHandNavigationPane(m_leftHandNavigationPane);

    }

    /**
     * Returns null until postConstruct has run.
     */
    public LeftHandNavigationPane getLeftHandNavigationPane()
    {
        return m_leftHandNavigationPane;
    }

}
