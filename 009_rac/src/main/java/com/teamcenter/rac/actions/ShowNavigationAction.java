/*
 * Check-box action that shows or hides the left-hand navigation pane to match its checked state,
 * then re-lays out the sash form.
 */
package com.teamcenter.rac.actions;

import com.teamcenter.rac.aif.LeftHandNavigationPane;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Display;

public class ShowNavigationAction extends AbstractTCAction
{

    /**
     * Constructor.
     */
    public ShowNavigationAction()
    {
        super("", IAction.AS_CHECK_BOX);
        setChecked(true);
    }

    /**
     * Shows or hides the navigation pane according to the checked state of the action.
     *
     * @param action
     */
    @Override
    public void run(final IAction action)
    {
        // Read on the calling thread and captured by the runnable below.
        final boolean checked = action.isChecked();

        final LeftHandNavigationPane lhn = getNavPane();

        // syncExec runs the widget update on the UI thread and blocks the caller until it
        // finishes.
        Display.getDefault().syncExec(new Runnable() {
            @Override
            public void run()
            {
                if (lhn != null)
                {
                    lhn.setVisible(checked);
                }

                getSashForm().layout();
            }
        });
    }
}
