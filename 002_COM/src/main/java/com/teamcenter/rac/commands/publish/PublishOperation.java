/*
 * Publishes one or more components through the session's publication service, optionally to a
 * given site. The constructors only fill the target array and the site. executeOperation shows a
 * status message and publishes each target in array order. It reports any failure in a message box
 * and rethrows it, and always restores the ready status.
 */
package com.teamcenter.rac.commands.publish;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSite;
import com.teamcenter.rac.kernel.TCPublicationService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class PublishOperation extends AbstractAIFOperation
{
	/**
	 * Each entry's component must be a TCComponent, or the cast in executeOperation fails.
	 */
	private AIFComponentContext targets[] = null;
	/**
	 * When null, targets are published without a site; only the two-argument constructor sets it.
	 */
	private TCComponentSite odsSite = null;

	public PublishOperation(AIFComponentContext targets[])
    {
        this.targets = targets;
    }

    public PublishOperation(AIFComponentContext target)
    {
        targets = (new AIFComponentContext[] {
            target
        });
    }

    public PublishOperation(TCComponentSite odsSite, AIFComponentContext target)
    {
        targets = (new AIFComponentContext[] {
            target
        });
        this.odsSite = odsSite;
    }

    public void executeOperation() throws Exception 
    {
        Registry registry = Registry.getRegistry(this);
        getSession().setStatus(registry.getString("publish.STATUS"));
        try
        {
            TCPublicationService tcpublicationservice = ((TCSession)getSession()).getPublicationService();
            for(int i = 0; i < targets.length; i++)
            {
                // The site is fixed for the whole operation, so every target in one run is
                // published the same way.
                if(odsSite == null)
                {
                    TCComponent target = (TCComponent)targets[i].getComponent();
                    tcpublicationservice.publish(target);
                } else
                {
                    TCComponent target = (TCComponent)targets[i].getComponent();
                    tcpublicationservice.publish(odsSite, target);
                }
            }

        }
        catch(Exception exception)
        {
            // The first failing target ends the loop, so later targets are not published; the
            // error is both shown and passed to the caller.
            MessageBox.post(exception);
            throw exception;
        }
        finally
        {
            getSession().setReadyStatus();
        }
    }
}
