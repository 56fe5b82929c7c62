/*
 * Sorts the selected BOM lines into connection lines (link lines or lines whose item is a PS
 * connection) and other GDE lines. It then either removes those GDE lines from the single
 * connection or, if none were picked, disconnects the connection from all its ports. More than one
 * connection line stops the operation with a message. Selected lines that are neither GDE lines
 * nor connections are ignored. Success messages are posted only while "connection" debugging is
 * on.
 */
package com.teamcenter.rac.pse.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentGDELinkLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentPSConnection;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Frame;

import org.apache.log4j.Logger;

/**
 * Disconnects the selected BOM lines. If linked lines are selected together with a
 * connection line, only those linked lines are removed from the connection; otherwise
 * the connection line is disconnected from all its connected ports.
 */
public class DisconnectOperation extends AbstractAIFOperation
{

    /**
     * Selection to process; null or empty posts a message and ends the run.
     */
    private final TCComponentBOMLine[] targets;
    private final Frame parent;
    private final Registry r;
    /**
     * Text for the debug-only success dialogs; the multi-link path appends to it with += instead
     * of assigning.
     */
    private String messageDesc = "";
    private String disconnMsg = "";
    private static final Logger logger = Logger.getLogger(DisconnectOperation.class);

    /**
     * Constructor
     * @param parent parent panel
     * @param targets array of BOM lines to disconnect
     */
    public DisconnectOperation(Frame parent, TCComponentBOMLine[] targets)
    {
        this.targets = targets;
        this.parent = parent;
        r = Registry.getRegistry(this);
    }

    /* (non-Javadoc)
     * @see com.teamcenter.rac.aif.AbstractAIFOperation#executeOperation()
     */
    public void executeOperation()
    {

        if (targets == null || targets.length == 0)
        {
            MessageBox.post(parent, r.getString("noLineSelected"), r.getString("disconnect.TITLE"), 4);
            return;
        }
        TCComponentBOMLine disconn_cpr = null;
        // Sized to the whole selection because, at most, every target could be a plain GDE line;
        // only the first counter slots are filled.
        TCComponentBOMLine[] linked = new TCComponentBOMLine[targets.length];
        int counter = 0;
        // Counts connection lines of both kinds, so a link line and a PS-connection line selected
        // together still count as two.
        int linkedCount = 0;
        try
        {
            for (TCComponentBOMLine target : targets)
            {
                if (target instanceof TCComponentGDELine)
                {
                    // If we are disconnecting external external gde lines, then only consider the container as disconnecting ref
                    // otherwise internal gde lines will be also disconnected i.e child gde lines
                    if (target instanceof TCComponentGDELinkLine)
                    {
                        // The first connection line found becomes the one acted on; later ones
                        // only raise linkedCount.
                        if (disconn_cpr == null)
                        {
                            disconn_cpr = target;
                        }
                        linkedCount++;
                    }
                    else
                    // remember bomlines for disconnect from a cpr line
                    {
                        linked[counter++] = target;
                    }
                }
                else
                {
                    // Lines whose item is not a PS connection add nothing to either count.
                    TCComponentItem item = target.getItem();
                    if (item != null && item instanceof TCComponentPSConnection)
                    {
                        if (disconn_cpr == null)
                        {
                            disconn_cpr = target;
                        }
                        linkedCount++;
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Failures while reading items during the scan stop the run before anything is
            // changed.
            logger.error(e.getClass().getName(), e);
            MessageBox.post(getCurrentDesktop(), e);
            return;
        }

        // only one connection line may be disconnected at a time
        if(linkedCount > 1)
        {
            // For example, selecting two connection lines and one GDE line gives linkedCount 2, so
            // this message is posted and nothing is removed.
            MessageBox.post(r.getString("multipleConnectionLineSelectedToDisconnect"), r.getString("disconnect.TITLE"), 2);
            return;
        }

        try
        {
            // With no connection line selected, nothing is changed and no message is shown.
            if(disconn_cpr != null)
            {
                // remove BOMLine From cpr Line as it contains a Linked line
                TCComponentBOMLine[] linkedBOMLineArray = new TCComponentBOMLine[counter];
                // Copies just the filled slots so that only the selected GDE lines are passed on.
                for(int i = 0;i<counter;i++)
                {
                    linkedBOMLineArray[i] = linked[i];
                }
                
                // Only if one or more linkedLines are selected, just remove them but retain the connection
                if (counter > 0)
                {
                    disconn_cpr.removeFromConnection(linkedBOMLineArray);
                    if (Debug.isOn("connection"))
                    {
                        int numLinks = 0;
                        if (linkedBOMLineArray != null)
                        {
                            numLinks = linkedBOMLineArray.length;
                        }
                        // For the names A, B and C, the loop below builds "A,B,C", then adds the
                        // multiple-line message text and the connection's name.
                        String linkType = (numLinks == 1 ? " " : ",");
                        for (int i = 0; i < numLinks; i++)
                        {
                            messageDesc += linkedBOMLineArray[i].getProperty("bl_line_name");
                            if (i != numLinks - 1)
                            {
                                messageDesc += linkType;
                            }
                        }
                        if (numLinks == 1)
                        {
                            messageDesc += " " + r.getString("disconnectSingle.MESSAGE") + " " + disconn_cpr.toString();
                        }
                        if (numLinks > 1)
                        {
                            messageDesc += " " + r.getString("disconnectMultiple.MESSAGE") + " " + disconn_cpr.toString();

                        }
                        disconnMsg = r.getString("disconnectSuccess.MESSAGE");

                        MessageBox.post(parent, disconnMsg, messageDesc, r.getString("disconnect.TITLE"),
                                2);
                    }
                }
                else // just remove connection 
                {
                    TCComponentBOMLine[] localLinked = null;
                    // Ports are listed first so that a connection with nothing connected gets an
                    // informational message instead of a disconnect call.
                    localLinked = disconn_cpr.listConnectedPorts();

                    if (localLinked.length > 0)
                    {
                        disconn_cpr.disConnect();
                        if (Debug.isOn("connection"))
                        {
                            messageDesc = r.getString("disconnectOneOrMore.MESSAGE") + " " + disconn_cpr.toString();
                            disconnMsg = r.getString("disconnectSuccess.MESSAGE");
                            MessageBox.post(parent, disconnMsg, messageDesc, r.getString("disconnect.TITLE"),
                                    2);   
                        }
                    }
                    else
                    {
                        // Always true here because the length is not greater than zero; it posts
                        // the no-lines message.
                        if(localLinked.length == 0)
                        {
                            messageDesc = r.getString("noGDELinesToDisconnect.MESSAGE");
                            MessageBox.post(parent, messageDesc, r.getString("disconnect.TITLE"), 2);
                        }
                    }
                }

            }
        }
        catch (Exception Ex)
        {
            // Errors from the remove or disconnect calls are shown to the user rather than
            // rethrown.
            MessageBox.post(getCurrentDesktop(), Ex);
        }
    }
}
