/*
 * Validates a single selected object and launches the revise command that fits its type, all
 * inside run. The selection is read from the application's target components. Empty or multiple
 * selections, GDE objects, items without a latest revision and unsupported types each post a
 * message and stop. Engineering change objects get a command from the
 * reviseEngChangeAction.COMMAND registry key, built with the selected component. Other objects get
 * a command built with the parent frame and the application, chosen by revision subtype, and any
 * exception raised along the way is posted as a message.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAllocationMap;
import com.teamcenter.rac.kernel.TCComponentAllocationMapRev;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentGDE;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentIdentifier;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentPSConnection;
import com.teamcenter.rac.kernel.TCComponentPSConnectionRev;
import com.teamcenter.rac.kernel.TCComponentPSSignal;
import com.teamcenter.rac.kernel.TCComponentPSSignalRev;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class ReviseAction extends AbstractAIFAction {

    public ReviseAction(AbstractAIFUIApplication app, String sActionName) {
        super(app, sActionName);
    }

    public ReviseAction(AbstractAIFApplication app, Frame frame, String sActionName) {
        super(app, frame, sActionName);
    }

    @Override
    public void run() {
        AbstractAIFCommand command = null;
        try {
            // Targets are read from the application rather than from getTargetComponents, so this
            // action sees whatever the application reports as selected.
            InterfaceAIFComponent[] aifcomponent = application.getTargetComponents();
            if (aifcomponent == null || aifcomponent.length == 0) {
                MessageBox.post(parent, registry.getString("noObjectsSelected"),
                        registry.getString("reviseNoSelection.TITLE"),
                        4);
                return;
            }
            // Exactly one object is allowed; two or more selected objects get the tooManyObjects
            // message under the same title as an empty selection.
            if (aifcomponent.length != 1) {
                MessageBox.post(parent, registry.getString("tooManyObjects"),
                        registry.getString("reviseNoSelection.TITLE"),
                        4);
                return;
            }
            // GDE lines and GDEs are refused before any other type test, so they never reach the
            // item or revision branches.
            if (aifcomponent[0] instanceof TCComponentGDELine || aifcomponent[0] instanceof TCComponentGDE) {
                MessageBox.post(parent, registry.getString("reviseGDELineAction.ERRORMSG"),
                        registry.getString("reviseGDELineAction.ERROR"),
                        4);
                return;
            }
            // An item is accepted only when getLatestItemRevision returns a revision. An item that
            // has no latest revision gets the generic revise error.
            if (aifcomponent[0] instanceof TCComponentItem) {
                if (((TCComponentItem) aifcomponent[0]).getLatestItemRevision() == null) {
                    MessageBox.post(parent, registry.getString("reviseAction.ERRORMSG"), registry
                            .getString("reviseAction.ERROR"), 4);
                    return;
                }
            } else if ((!(aifcomponent[0] instanceof TCComponentItemRevision)
                    && !(aifcomponent[0] instanceof TCComponentBOMLine)
                    && !(aifcomponent[0] instanceof TCComponentIdentifier))
                    || (aifcomponent[0] instanceof TCComponentGDELine)
                    || (aifcomponent[0] instanceof TCComponentGDE)) {
                // Reached only for objects that are none of item, item revision, BOM line or
                // identifier; connections, signals and allocation maps get their own messages,
                // everything else gets the generic one, and every path here returns.
                TCComponent selectedComponent = (TCComponent) aifcomponent[0];
                if (selectedComponent instanceof TCComponentPSConnection) {
                    MessageBox.post(parent, registry.getString("reviseConnectionAction.ERRORMSG"),
                            registry
                                    .getString("reviseConnectionAction.ERROR"),
                            4);
                    return;
                }
                else if (selectedComponent instanceof TCComponentPSSignal) {
                    MessageBox.post(parent, registry.getString("reviseSignalAction.ERRORMSG"),
                            registry
                                    .getString("reviseSignalAction.ERROR"),
                                    4);
                    return;
                }
                else if (selectedComponent instanceof TCComponentAllocationMap) {
                    MessageBox.post(parent, registry.getString("reviseAllocationContextAction.ERRORMSG"),
                            registry
                                   .getString("reviseAllocationContextAction.ERROR"),
                                   4);
                    return;
                }
                else{
                    MessageBox.post(parent, registry.getString("reviseAction.ERRORMSG"),
                        registry
                                .getString("reviseAction.ERROR"),
                        4);
                return;
                }
            }
            // From here the object is an item with a latest revision, an item revision, a BOM line
            // or an identifier.
            String engChangeCommandKey = null;
            TCComponent selectedComponent = null;
            if (((TCComponent) aifcomponent[0]).isTypeOf("EngChange")
                    || ((TCComponent) aifcomponent[0]).isTypeOf("EngChange Revision")) {
                // With null as the default, a missing registry entry yields null and the action
                // quietly does nothing for engineering change objects.
                engChangeCommandKey = registry.getString("reviseEngChangeAction.COMMAND", null);
                if (engChangeCommandKey == null) {
                    return;
                }
                // Engineering change commands receive the selected component itself, not the
                // application.
                command = (AbstractAIFCommand) registry.newInstanceFor(engChangeCommandKey, new Object[] { parent, aifcomponent[0] });
            } else {
                // The action's own command key must resolve even when a subtype-specific command
                // is used below, because a null key returns before the subtype checks.
                String commandKey = getCommandKey();
                if (commandKey == null) {
                    return;
                }
                selectedComponent = (TCComponent) aifcomponent[0];
                // Connection, signal and allocation map revisions use fixed registry keys in place
                // of the action's command key; every variant receives the parent frame and the
                // application.
                if (selectedComponent instanceof TCComponentPSConnectionRev) {
                    command = (AbstractAIFCommand) registry.newInstanceFor("reviseConnectionCommand", new Object[] {
                            parent, application });
                }
                else if (selectedComponent instanceof TCComponentPSSignalRev) {
                    command = (AbstractAIFCommand) registry.newInstanceFor("reviseSignalCommand", new Object[] {
                            parent, application });
                }
                else if (selectedComponent instanceof TCComponentAllocationMapRev) {
                    command = (AbstractAIFCommand) registry.newInstanceFor("reviseAllocationContextCommand", new Object[] {
                            parent, application });
                }
                else {
                    command = (AbstractAIFCommand) registry.newInstanceFor(commandKey, new Object[] { parent, application });
                }
            }
            // If the registry builds no command, command stays null and no dialog opens.
            if (command != null) {
                command.executeModal();
            }
        } catch (Exception exception) {
            // Exceptions from registry lookup, type tests or command execution all end here as one
            // posted message.
            MessageBox.post(parent, exception);
        }
    }
}
