/*
 * Logs the operation's session in as an operation and, once the session is logged in, opens the
 * named application on the Swing thread. The shorter constructors pass null for the application,
 * components and uids. executeOperation prefers the session's own login command and falls back to
 * login() when none is available. A login failure is shown in a modal message box. The finally
 * block runs even then, so the application is posted whenever the session ends up logged in and an
 * application class name was given.
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.MessageBox;

import javax.swing.SwingUtilities;

public class AIFUIApplicationSessionLoginOperation extends AbstractAIFOperation {

    private final AIFDesktop desktop;

    private final String appClassName;

    private final InterfaceAIFComponent[] comps;

    private final String[] uids;

    public AIFUIApplicationSessionLoginOperation(AIFDesktop desktop, AbstractAIFSession session) {
        this(desktop, session, null);
    }

    public AIFUIApplicationSessionLoginOperation(AIFDesktop desktop, AbstractAIFSession session, String appClassName) {
        this(desktop, session, appClassName, null, null);
    }

    public AIFUIApplicationSessionLoginOperation(AIFDesktop desktop, AbstractAIFSession session,
            String appClassName,
            InterfaceAIFComponent[] comps, String[] uids) {
        // The title looks up appClassName + ".TITLE" with an empty default. A null appClassName
        // turns this into the key "null.TITLE".
        super(desktop.getRegistry().getString("loginForApp") + " "
                + desktop.getRegistry().getString(appClassName + ".TITLE", ""));
        this.desktop = desktop;
        this.appClassName = appClassName;
        this.comps = comps;
        this.uids = uids;
    }

    @Override
    public void executeOperation() throws Exception {
        AbstractAIFCommand myLogCommand = null;

        try {
            // Any exception from getLoginCommand is swallowed, leaving myLogCommand null so that
            // the plain login is used.
            myLogCommand = getSession().getLoginCommand(new Object[] {getSession(), desktop});
        } catch (Exception e) {
            // use the default login command
        }

        try {
            if (myLogCommand == null) {
                getSession().login();
            } else {
                myLogCommand.executeModal();
            }
        } catch (Exception e) {
            MessageBox mb = new MessageBox(desktop, e);
            mb.setModal(true);
            mb.setVisible(true);
            return;
        } finally {
            // This check runs even after the catch block returns, so a session already logged in
            // beforehand still gets the application posted.
            if ((getSession().isLoggedIn()) && (appClassName != null)) {
                // invokeLater defers opening the application to the Swing event thread, after
                // executeOperation has returned.
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        desktop.postApplication(appClassName, getSession(), comps, uids);
                    }
                });
            }
        }
    }
}
