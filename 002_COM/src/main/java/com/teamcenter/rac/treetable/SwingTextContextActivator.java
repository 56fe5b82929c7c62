package com.teamcenter.rac.treetable;

import com.teamcenter.rac.util.selection.DefaultLegacySelectionProvider;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;

/**
 * Activates the workbench context for Swing text editing while a Swing text editor of a tree
 * table has the focus, so the key bindings of that context apply to the editor and not to the
 * workbench. One activation is kept; activating twice or deactivating twice does nothing.
 */
public final class SwingTextContextActivator
{
    private static final SwingTextContextActivator INSTANCE = new SwingTextContextActivator();

    private IContextActivation m_activation;

    private SwingTextContextActivator()
    {
    }

    public static SwingTextContextActivator instance()
    {
        return INSTANCE;
    }

    public void activateContext()
    {
        if (!PlatformUI.isWorkbenchRunning())
        {
            return;
        }
        Display.getDefault().asyncExec(new Runnable()
        {
            public void run()
            {
                if (m_activation == null)
                {
                    IContextService ctxService = PlatformUI.getWorkbench().getAdapter(IContextService.class);
                    if (ctxService != null)
                    {
                        m_activation = ctxService.activateContext(DefaultLegacySelectionProvider.SWING_TEXT_CONTEXT_NAME);
                    }
                }
            }
        });
    }

    public void deactivateContext()
    {
        if (!PlatformUI.isWorkbenchRunning())
        {
            return;
        }
        Display.getDefault().asyncExec(new Runnable()
        {
            public void run()
            {
                if (m_activation != null)
                {
                    try
                    {
                        IContextService ctxService = PlatformUI.getWorkbench().getAdapter(IContextService.class);
                        if (ctxService != null)
                        {
                            ctxService.deactivateContext(m_activation);
                        }
                    }
                    finally
                    {
                        m_activation = null;
                    }
                }
            }
        });
    }
}
