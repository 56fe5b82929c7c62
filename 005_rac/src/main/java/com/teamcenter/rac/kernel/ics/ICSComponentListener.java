/*
 * Subscribes itself to the session's component events at construction and filters each batch down
 * to create events whose application source matches exactly. Matching items and item revisions are
 * handed to the desktop that is active when the batch is processed. Events with other component
 * classes, a null component or a null source are skipped without error.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.kernel.AIFComponentCreateEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;

/*
 *  Listens for component creation events and sends items and item revisions
 *  created with the UGMGR_CLASSIFY_NEW source to the classification application.
 */

public class ICSComponentListener implements InterfaceAIFComponentEventListener

{
	private TCSession session; 

    public ICSComponentListener(TCSession inSession)
    {
        session = inSession;
 
        // Registering here means the listener receives events as soon as it is constructed.
        session.addAIFComponentEventListener(this);
    }


    public void processComponentEvents(AIFComponentEvent arr[])
    {
       // The desktop is read once per batch, so every matching event in that batch goes to the
       // same desktop.
       AIFDesktop desktop = AIFDesktop.getActiveDesktop();
       Object targetObj = null;
        for (int i = 0; i < arr.length; i++)
        {
            if (arr[i] instanceof AIFComponentCreateEvent)
            {
                // The cast expects each create event to carry a TCComponent; any other component
                // type throws ClassCastException.
                TCComponent component = (TCComponent)arr[i].getComponent();
                if (component != null)
                {
                    String sApplicationSource = arr[i].getApplicationSource();
                    if (sApplicationSource != null && sApplicationSource.equals("UGMGR_CLASSIFY_NEW"))
                    {
                        // Reset for each event so that a match from an earlier event does not
                        // trigger a send for this one.
                        targetObj = null;
                        if (component instanceof TCComponentItem)
                            targetObj = (TCComponentItem)component;
                        else
                        if (component instanceof TCComponentItemRevision)
                            targetObj = (TCComponentItemRevision)component;
                        // The component itself is sent; targetObj only records whether it is an
                        // item or an item revision.
                        if (targetObj != null)
                            desktop.sendToApplication(component, "com.teamcenter.rac.classification.icm.ICMApplication");
                    }
                }
            }
        }
    }
}
