/*
 * Opens the component placed in the command's evaluation context under the variable
 * OpenTCComponent, using the current open service. When that service is an application, the
 * application is first asked to reopen the component. If that fails, the current application is
 * asked to open it instead.
 */
package com.teamcenter.rac.ui.commands.open;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.services.IOpenService;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.rac.util.OSGIUtil;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;

public class DefaultOpenHandler extends AbstractHandler {

    @Override
    public Object execute(final ExecutionEvent event) throws ExecutionException {
        final IEvaluationContext applicationContext = (IEvaluationContext) event.getApplicationContext();
        // The variable is cast without a check, and may be null if it is absent.
        final TCComponent component = (TCComponent) applicationContext.getVariable("OpenTCComponent");
        final IOpenService openService = AIFUtility.getCurrentOpenService();

        // With no current open service, the command does nothing.
        if (openService != null) {

            if (openService instanceof AbstractAIFUIApplication) {

                openByApplicationOpenMethod((AbstractAIFUIApplication) openService, component);

            } else {
                // for non-application openServices, simply open
                openService.open(component);
            }

        }
        return null;
    }

    public boolean openByApplicationOpenMethod(final AbstractAIFUIApplication app, final TCComponent component) {
        boolean done = false;

        if (app != null && component != null) {
            // The application is first asked to reopen the component; a null application or
            // component skips this, leaving done false.
            done = app.reopen(component);
        }

        if (!done) {
            // if its not open already, or we couldn't open due to
            // an error, then open using The current application
            final AbstractAIFUIApplication currentApp = AIFUtility.getCurrentApplication();

            // The fallback runs only when the current application differs from the one already
            // tried, so the same application is not asked twice.
            if (currentApp != app && currentApp != null && component != null) {
                done = currentApp.open(component);
            }
        }
        // execute ignores this result, so a failed open produces no message there.
        return done;
    }

    /**
     * @return the perspective definition service
     */
    protected static IPerspectiveDefService getPerspectiveDefService() {
        return OSGIUtil.getService(RACUICommandsActivator.getDefault(), IPerspectiveDefService.class);
    }

    /**
     * @return the default perspective id
     */
    protected static String getDefaultPerspectiveId() {
        // A fixed navigator perspective id is returned, which subclasses may override.
        return "com.teamcenter.rac.ui.perspectives.navigatorPerspective"; //$NON-NLS-1$
    }
}
