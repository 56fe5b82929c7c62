/*
 * Asks the PSE application's BOM panel to run expandToSelected. It makes no check on the panel or
 * the selection first.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.common.BOMPanel;

public class ExpandToSelectedAction extends AbstractAIFAction
{
       public ExpandToSelectedAction(AbstractPSEApplication pseApplication, String actionName)
       {
               super(pseApplication, actionName);
       }

       @Override
       public void run()
       {
               // The cast holds because the only constructor takes an AbstractPSEApplication.
               AbstractPSEApplication pseApplication = (AbstractPSEApplication) application;

               BOMPanel bomPanel = pseApplication.getBOMPanel();

               bomPanel.expandToSelected();
       }
}
