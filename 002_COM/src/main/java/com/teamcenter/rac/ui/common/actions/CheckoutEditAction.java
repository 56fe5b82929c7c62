/*
 * Wraps checkout for editing in a JFace action that can run in two ways. If a view part was set,
 * run executes the checkout command through that view site's handler service and stops. Otherwise,
 * if a component was set, it reserves that component with a ViewEditHelper on the Swing event
 * thread and shows any failure in a message box. With neither set, run does nothing.
 */
package com.teamcenter.rac.ui.common.actions;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.common.viewedit.ViewEditHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ui.Messages;
import com.teamcenter.rac.ui.RACUIPlugin;
import com.teamcenter.rac.util.MessageBox;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.NotEnabledException;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.part.ViewPart;

/**
 * Performs the 'Check Out Edit' operation.
 */
public class CheckoutEditAction extends Action {
    private TCComponent tcComp;
    /**
     * When non-null this takes precedence over tcComp in run, even if a component is also set.
     */
    private ViewPart m_viewPart;

    public CheckoutEditAction() {
        setImageDescriptor(RACUIPlugin.getDefault().getImageDescriptor("icons_16/checkout_edit_16.png"));
        setToolTipText(Messages.getString("checkOutEdit.TIP"));
        setText(Messages.getString("checkOutEdit.NAME"));
    }

    public CheckoutEditAction (String text) {
        this(text, null);
    }

    public CheckoutEditAction (String text, ImageDescriptor image) {
        super(text, image);
    }

    @Override
    public void run() {
        if (m_viewPart != null) {
            // The handler service comes from the view's site rather than the workbench, so the
            // command is resolved in that view's context.
            IHandlerService handlerService = m_viewPart.getSite().getService(IHandlerService.class);
            try {
                handlerService.executeCommand("com.teamcenter.rac.checkOut", null);
            } catch (ExecutionException e) {
                Logger.getLogger(CheckoutEditAction.class).error(e.getLocalizedMessage(),e);
            } catch (NotDefinedException e) {
                Logger.getLogger(CheckoutEditAction.class).error(e.getLocalizedMessage(),e);
            } catch (NotEnabledException e) {
                Logger.getLogger(CheckoutEditAction.class).error(e.getLocalizedMessage(),e);
            } catch (NotHandledException e) {
                Logger.getLogger(CheckoutEditAction.class).error(e.getLocalizedMessage(),e);
            }
            // Returning here keeps the reserve path below from also running after the command.
            return;
        } else if (tcComp != null) {
            final TCComponent comp = tcComp;
            final TCSession session = tcComp.getSession();
            // The helper is built from the component's session on the calling thread; only the
            // reserve call is deferred to the Swing thread.
            final ViewEditHelper veHelper = new ViewEditHelper(session);

            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    try {
                        // The component is captured when the runnable is queued, so a later
                        // setTCComponent call does not change which component is reserved.
                        veHelper.reserveOperation(comp);
                    } catch (TCException e) {
                        // A reserve failure is shown to the user on the active desktop rather than
                        // logged.
                        new MessageBox(AIFDesktop.getActiveDesktop(), e).setVisible(true);
                    }

                }
            });
        }
    }

    public void setTCComponent( TCComponent comp) {
        tcComp = comp;
        setToolTipText( Messages.getString("checkOutEdit.TIP") + " : " + tcComp);

    }

    /**
     * Setting a part switches run to the command path; setting null falls back to the component
     * path.
     */
    public void setViewPart( ViewPart part)	{
        m_viewPart= part;
    }

}
