/*
 * Fills the context and identifier-type combo boxes of the alternate-ID step for a connection
 * being created by a NewPSConnectionPanel wizard. Both overrides resolve the connection from the
 * wizard's newComponent, using the owning item when newComponent is a revision. They then ask the
 * "IdContextRule" type component for the alternate contexts or identifier types allowed for that
 * connection's type. loadContexts has to fill contextComboBox before loadTypes can do anything,
 * because loadTypes reads the selected context and returns at once when none is selected. Server
 * errors are reported in a message box on parentFrame.
 */
package com.teamcenter.rac.commands.newpsconnection;

import com.teamcenter.rac.commands.newitem.NewItemAlternateIdInfoPanel;
import com.teamcenter.rac.kernel.TCComponentIdContext;
import com.teamcenter.rac.kernel.TCComponentIdContextRuleType;
import com.teamcenter.rac.kernel.TCComponentIdentifierType;
import com.teamcenter.rac.kernel.TCComponentPSConnection;
import com.teamcenter.rac.kernel.TCComponentPSConnectionRev;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

@Deprecated
public class NewPSConnectionAlternateIdInfoPanel extends NewItemAlternateIdInfoPanel
{
    /**
     * Same wizard that is handed to the superclass, held with its connection-specific type so
     * newComponent can be read directly.
     */
    public NewPSConnectionPanel newConnectionPanel;

    public NewPSConnectionAlternateIdInfoPanel(Frame parentFrame, TCSession tcSession, NewPSConnectionPanel parentPanel)
    {
        super(parentFrame, tcSession, parentPanel);

        this.newConnectionPanel = parentPanel;
    }

    /**
     * Rebuilds contextComboBox from scratch and returns true only when at least one alternate
     * context was added. If the rule type yields null or an empty array, or a server call throws
     * TCException, it shows a message and returns false with the box left empty.
     */
    @Override
    public boolean loadContexts()
    {
        contextComboBox.removeAllItems();

        try
        {
            TCComponentPSConnection connection;
            // newComponent is either the connection itself or, in any other case, cast to a
            // connection revision whose item is the connection.
            if( newConnectionPanel.newComponent instanceof TCComponentPSConnection )
            {
                connection = (TCComponentPSConnection) newConnectionPanel.newComponent;
            }
            else
            {
                connection = (TCComponentPSConnection) ((TCComponentPSConnectionRev) newConnectionPanel.newComponent).getItem();
            }
            TCComponentIdContextRuleType ctxRuleType = (TCComponentIdContextRuleType) session.getTypeComponent("IdContextRule");
            // Contexts are looked up by the connection's type component, so every connection of
            // the same type is offered the same contexts.
            TCComponentIdContext[] contexts = ctxRuleType.getAlternateContexts(connection.getTypeComponent());
            if( (contexts != null) && (contexts.length > 0) )
            {
                for( TCComponentIdContext context : contexts )
                {
                    contextComboBox.addItem(context);
                }
            }
            else
            {
                // The message text comes from the alternate-ID command's registry, while the
                // dialog title comes from this class's own registry.
                Registry reg = Registry.getRegistry("com.teamcenter.rac.commands.newalternateid.newalternateid");
                Registry messReg = Registry.getRegistry(this);
                String message = reg.getString("noRule.MSG") + " " + reg.getString("alternateID");

                MessageBox.post(parentFrame, message, messReg.getString("error.TITLE"), 2);
                return false;
            }
        }
        catch( TCException err )
        {
            MessageBox.post(parentFrame, err);
            return false;
        }

        return true;
    }

    /**
     * Clears typeComboBox first, so types from a previously selected context never remain; with no
     * selected context the box simply stays empty.
     */
    @Override
    public void loadTypes()
    {
        typeComboBox.removeAllItems();

        TCComponentIdContext alternateContext = (TCComponentIdContext) contextComboBox.getSelectedItem();
        if( (alternateContext == null) )
        {
            return;
        }

        try
        {
            TCComponentPSConnection connection;
            if( newConnectionPanel.newComponent instanceof TCComponentPSConnection )
            {
                connection = (TCComponentPSConnection) newConnectionPanel.newComponent;
            }
            else
            {
                connection = (TCComponentPSConnection) ((TCComponentPSConnectionRev) newConnectionPanel.newComponent).getItem();
            }
            // Resolves the same "IdContextRule" type as loadContexts, but through the session's
            // type service.
            TCComponentIdContextRuleType ctxRuleType = (TCComponentIdContextRuleType) session.getTypeService().getTypeComponent("IdContextRule");
            TCComponentIdentifierType[] types = ctxRuleType.getAlternateTypes(connection.getTypeComponent(), alternateContext);

            // A null result leaves typeComboBox empty without any message, unlike the
            // empty-context case in loadContexts.
            if( (types != null) )
            {
                for( TCComponentIdentifierType type : types )
                {
                    typeComboBox.addItem(type);
                }
            }
        }
        catch( TCException err )
        {
            MessageBox.post(parentFrame, err);

        }
    }

}
