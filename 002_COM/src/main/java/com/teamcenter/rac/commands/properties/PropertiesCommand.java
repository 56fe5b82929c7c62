/*
 * Opens the properties of selected components in one of three ways, based on checkout state.
 * Components that cannot be checked out go to the non-checkout properties command. Components
 * checked out by the current user go to the edit properties command. In every other case a
 * LoadPropertiesDialogOperation runs in the session, builds a PropertiesDialog into the shared dlg
 * field, and the command then registers that dialog with setRunnable. The checkout flags are set
 * in the constructor and read later by the inner operation, which uses sameUser to decide whether
 * the dialog's edit button is visible.
 */
package com.teamcenter.rac.commands.properties;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.commands.editproperties.EditPropertiesCommand;
import com.teamcenter.rac.commands.noncoproperties.NonCOPropertiesCommand;
import com.teamcenter.rac.common.viewedit.ViewEditHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

public class PropertiesCommand extends AbstractAIFCommand {
    /**
     * Owner for every message box, and passed on as the owner of the built properties dialog.
     */
    private Window parent;
    /**
     * Written by LoadPropertiesDialogOperation and read by setRunnable right after
     * performOperation returns.
     */
    private PropertiesDialog dlg;
    /**
     * Supplies the message strings and the class names that newInstanceForEx and newInstanceFor
     * create.
     */
    private Registry r = Registry.getRegistry(this);
    private ViewEditHelper helper;
    /**
     * Both flags start true. The constructors overwrite them from the checkout helper. checkedOut
     * && sameUser chooses the edit command; anything else chooses the dialog.
     */
    private boolean sameUser = true;
    private boolean checkedOut = true;
    /**
     * Set only by the array constructor, from areCheckedOutBySameUser. It is turned straight into
     * checkedOut and sameUser.
     */
    private int coState = 0;
    private boolean m_viewProptiesFlag = false;

    /**
     * Passes viewProperties as false, so the parent-type checks of the three-argument constructor
     * decide the route.
     */
    public PropertiesCommand(TCComponent[] components, Window parent) {
        this(components, parent, false);
    }

    /**
     * Wraps the single component in an array so it can reuse the array-based helper, command and
     * dialog calls.
     */
    public PropertiesCommand(TCComponent tcComponent, String[] propertyNames, Frame parent) {
        this.parent = parent;

        TCComponent[] components = new TCComponent[1];
        components[0] = tcComponent;
        this.helper = new ViewEditHelper(components[0].getSession());
        // A component that cannot be checked out goes straight to the non-checkout command, and
        // none of the checkout tests below run.
        if (!this.helper.isCheckoutable(components)) {
            try {
                ((NonCOPropertiesCommand)this.r.newInstanceForEx(
                    "nonCOPropertiesCommand", new Object[] { components,
                        parent })).executeModeless();
            } catch (Exception exception) {
                MessageBox.post(this.parent, exception);
            }
        } else {
            // The owner is asked only when the component is checked out. Otherwise sameUser keeps
            // its default of true.
            this.checkedOut = this.helper.isCheckedOut(components[0]);
            if (this.checkedOut) {
                this.sameUser = this.helper.isCheckedOutByUser(components[0]);
            }
            // Not checked out, or checked out by another user, loads the properties dialog; only a
            // checkout by the current user reaches the edit command.
            if ((!this.checkedOut) || (!this.sameUser)) {
                if (checkTCComponents(components)) {
                    LoadPropertiesDialogOperation operation = new LoadPropertiesDialogOperation(
                        components, this.parent, this.r
                            .getString("loadingProperties"));
                    try {
                        tcComponent.getSession().performOperation(
                            operation);
                        // Reads dlg after the session operation returns. The dialog exists only if
                        // the operation's executeOperation has already run and the array was
                        // non-null.
                        setRunnable(this.dlg);
                    } catch (Exception exception) {
                        MessageBox.post(this.parent, exception);
                    }
                }
            } else {
                try {
                    ((EditPropertiesCommand)this.r.newInstanceForEx(
                        "editPropertiesCommand", new Object[] { components,
                            parent })).executeModeless();
                } catch (Exception exception) {
                    MessageBox.post(this.parent, exception);
                }
            }
        }
    }

    /**
     * Same routing as the Frame variant above. Only the owner type passed on to the dialog
     * differs.
     */
    public PropertiesCommand(TCComponent tcComponent, String[] propertyNames, Dialog parent) {
        this.parent = parent;

        TCComponent[] components = new TCComponent[1];
        components[0] = tcComponent;
        this.helper = new ViewEditHelper(components[0].getSession());
        if (!this.helper.isCheckoutable(components)) {
            try {
                ((NonCOPropertiesCommand)this.r.newInstanceForEx(
                    "nonCOPropertiesCommand", new Object[] { components,
                        parent })).executeModeless();
            } catch (Exception exception) {
                MessageBox.post(this.parent, exception);
            }
        } else {
            this.checkedOut = this.helper.isCheckedOut(components[0]);
            if (this.checkedOut) {
                this.sameUser = this.helper.isCheckedOutByUser(components[0]);
            }
            if ((!this.checkedOut) || (!this.sameUser)) {
                if (checkTCComponents(components)) {
                    LoadPropertiesDialogOperation operation = new LoadPropertiesDialogOperation(
                        components, this.parent, this.r
                            .getString("loadingProperties"));
                    try {
                        tcComponent.getSession().performOperation(
                            operation);
                        setRunnable(this.dlg);
                    } catch (Exception exception) {
                        MessageBox.post(this.parent, exception);
                    }
                }
            } else {
                try {
                    ((EditPropertiesCommand)this.r.newInstanceForEx(
                        "editPropertiesCommand", new Object[] { components,
                            parent })).executeModeless();
                } catch (Exception exception) {
                    MessageBox.post(this.parent, exception);
                }
            }
        }
    }

    /**
     * These three constructors set nothing. parent, helper and dlg stay null, and the flags keep
     * their defaults.
     */
    public PropertiesCommand(Container container, TCProperty[] props) {
    }

    public PropertiesCommand(Container container, TCComponent diffComp) {
    }

    public PropertiesCommand(Container container, TCComponent diffComp,
        String[] props) {
    }

    /**
     * The test (checkedOut && sameUser) is the negation of the one in the propertyNames variants,
     * so each checkout state reaches the same command there and here.
     */
    public PropertiesCommand(TCComponent tcComponent, Frame parent) {
        this.parent = parent;

        TCComponent[] components = new TCComponent[1];
        components[0] = tcComponent;
        this.helper = new ViewEditHelper(components[0].getSession());
        if (!this.helper.isCheckoutable(components)) {
            try {
                ((NonCOPropertiesCommand)this.r.newInstanceForEx(
                    "nonCOPropertiesCommand", new Object[] { components,
                        parent })).executeModeless();
            } catch (Exception exception) {
                MessageBox.post(this.parent, exception);
            }
        } else {
            this.checkedOut = this.helper.isCheckedOut(components[0]);
            if (this.checkedOut) {
                this.sameUser = this.helper.isCheckedOutByUser(components[0]);
            }
            if ((this.checkedOut) && (this.sameUser)) {
                try {
                    ((EditPropertiesCommand)this.r.newInstanceForEx(
                        "editPropertiesCommand", new Object[] { components,
                            parent })).executeModeless();
                } catch (Exception exception) {
                    MessageBox.post(this.parent, exception);
                }
            } else {
                if (checkTCComponents(components)) {
                    LoadPropertiesDialogOperation operation = new LoadPropertiesDialogOperation(
                        components, this.parent, this.r
                            .getString("loadingProperties"));
                    try {
                        tcComponent.getSession().performOperation(
                            operation);
                        setRunnable(this.dlg);
                    } catch (Exception exception) {
                        MessageBox.post(this.parent, exception);
                    }
                }
            }
        }
    }

    /**
     * Dialog-owner version of the preceding constructor, with the same checkout routing.
     */
    public PropertiesCommand(TCComponent tcComponent, Dialog parent) {
        this.parent = parent;

        TCComponent[] components = new TCComponent[1];
        components[0] = tcComponent;
        this.helper = new ViewEditHelper(components[0].getSession());
        if (!this.helper.isCheckoutable(components)) {
            try {
                ((NonCOPropertiesCommand)this.r.newInstanceForEx(
                    "nonCOPropertiesCommand", new Object[] { components,
                        parent })).executeModeless();
            } catch (Exception exception) {
                MessageBox.post(this.parent, exception);
            }
        } else {
            this.checkedOut = this.helper.isCheckedOut(components[0]);
            if (this.checkedOut) {
                this.sameUser = this.helper.isCheckedOutByUser(components[0]);
            }
            if ((this.checkedOut) && (this.sameUser)) {
                try {
                    ((EditPropertiesCommand)this.r.newInstanceForEx(
                        "editPropertiesCommand", new Object[] { components,
                            parent })).executeModeless();
                } catch (Exception exception) {
                    MessageBox.post(this.parent, exception);
                }
            } else {
                if (checkTCComponents(components)) {
                    LoadPropertiesDialogOperation operation = new LoadPropertiesDialogOperation(
                        components, this.parent, this.r
                            .getString("loadingProperties"));
                    try {
                        tcComponent.getSession().performOperation(
                            operation);
                        setRunnable(this.dlg);
                    } catch (Exception exception) {
                        MessageBox.post(this.parent, exception);
                    }
                }
            }
        }
    }

    /**
     * viewProperties is forwarded only to the non-checkout command. Checkout checks run only when parent is
     * a Frame or a Dialog. Any other parent, including null, goes straight to the properties
     * dialog.
     */
    public PropertiesCommand(TCComponent[] components, Window parent,
        boolean viewProperties) {
        this.parent = parent;
        m_viewProptiesFlag = viewProperties;
        // Runs before the parent test, so a null or empty array, or a null element, posts a
        // message and returns before any helper or command is created.
        if (!checkTCComponents(components)) {
            return;
        }
        if ((parent instanceof Frame) || (parent instanceof Dialog)) {
            this.helper = new ViewEditHelper(components[0].getSession());
            if (!this.helper.isCheckoutable(components)) {
                try {
                    ((NonCOPropertiesCommand)this.r.newInstanceForEx(
                        "nonCOPropertiesCommand", new Object[] { components,
                            parent, Boolean.valueOf(m_viewProptiesFlag) }))
                        .executeModeless();
                } catch (Exception exception) {
                    MessageBox.post(this.parent, exception);
                }
            } else {
                // The return value is read as follows: 1 means not checked out, 2 means checked
                // out by this user, and any other value means checked out by someone else.
                this.coState = this.helper
                    .areCheckedOutBySameUser(components);
                if (this.coState == 1) {
                    this.checkedOut = false;
                    this.sameUser = true;
                } else if (this.coState == 2) {
                    this.checkedOut = true;
                    this.sameUser = true;
                } else {
                    this.checkedOut = true;
                    this.sameUser = false;
                }
                // Example: three components with coState 0 give checkedOut true and sameUser
                // false. They take the dialog route, and the dialog hides its edit button because
                // more than one component is shown.
                if ((!this.checkedOut) || (!this.sameUser)) {
                    if (checkTCComponents(components)) {
                        try {
                            // A single reserved component checked out by the current user still
                            // opens the edit command. With a Frame owner the component alone is
                            // passed, not the array.
                            boolean reserved = components[0]
                                .getSession()
                                .getReservationService()
                                .isReserved(components[0]);
                            if ((components.length == 1)
                                && (reserved)
                                && (this.helper.isCheckedOutByUser(components[0]))) {
                                ((AbstractAIFCommand)Registry.getRegistry(this).newInstanceFor("editPropertiesCommand", new Object[] {
                                    (parent instanceof Frame) ? components[0] : components, parent }))
                                    .executeModeless();
                            } else {
                                // Multiple components, or a component that is not reserved, or one
                                // reserved by another user, all end up in the properties dialog.
                                LoadPropertiesDialogOperation operation = new LoadPropertiesDialogOperation(
                                    components, this.parent, this.r
                                        .getString("loadingProperties"));
                                try {
                                    components[0].getSession()
                                        .performOperation(
                                            operation);
                                    setRunnable(this.dlg);
                                } catch (Exception exception) {
                                    MessageBox.post(this.parent, exception);
                                }
                            }
                        } catch (Exception exception) {
                            // Catches failures from the reservation check and from creating the
                            // edit command. This box is posted without an owner window.
                            MessageBox.post(exception);
                        }
                    }
                } else {
                    // Reached only when coState is 2, meaning every component is checked out by
                    // the current user.
                    try {
                        ((EditPropertiesCommand)this.r.newInstanceForEx(
                            "editPropertiesCommand", new Object[] { components,
                                parent })).executeModeless();
                    } catch (Exception exception) {
                        MessageBox.post(this.parent, exception);
                    }
                }
            }
        } else if (checkTCComponents(components)) {
            LoadPropertiesDialogOperation operation = new LoadPropertiesDialogOperation(
                components, this.parent, this.r.getString("loadingProperties"));
            try {
                components[0].getSession().performOperation(
                    operation);
                setRunnable(this.dlg);
            } catch (Exception exception) {
                MessageBox.post(this.parent, exception);
            }
        }
    }

    /**
     * Rejects a null or empty array with the "no objects selected" text, and any null element with
     * the "invalid objects" text. Both use the same title and return false so callers stop.
     */
    private boolean checkTCComponents(TCComponent[] components) {
        if ((components == null) || (components.length == 0)) {
            MessageBox.post(this.parent, this.r
                .getString("noObjectsSelected"), this.r
                .getString("propertiesNoSelection.TITLE"), 4);

            return false;
        }
        // The scan stops at the first null element, so only one message is posted however many
        // nulls there are.
        for (TCComponent component : components) {
            if (component == null) {
                MessageBox.post(this.parent, this.r
                    .getString("invalidObjects"), this.r
                    .getString("propertiesNoSelection.TITLE"), 4);

                return false;
            }
        }

        return true;
    }

    /**
     * Builds the PropertiesDialog into the outer command's dlg field. A Frame or Dialog parent
     * becomes the owner, and any other parent, including null, gives a dialog with no owner.
     */
    private class LoadPropertiesDialogOperation extends AbstractAIFOperation {
        private TCComponent[] array = null;
        private Window parent;

        public LoadPropertiesDialogOperation(TCComponent[] array,
            Window parent, String name) {
            super(name, false);
            this.array = array;
            this.parent = parent;
        }

        @Override
        public void executeOperation() {
            // A null array leaves dlg untouched. The outer command then passes whatever dlg
            // already held to setRunnable.
            if (this.array != null) {
                if (this.parent != null) {
                    if ((this.parent instanceof Frame)) {
                        PropertiesCommand.this.dlg = new PropertiesDialog(
                            this.array, (Frame)this.parent);
                    } else if ((this.parent instanceof Dialog)) {
                        PropertiesCommand.this.dlg = new PropertiesDialog(
                            this.array, (Dialog)this.parent);
                    } else {
                        PropertiesCommand.this.dlg = new PropertiesDialog(this.array);
                    }
                } else {
                    PropertiesCommand.this.dlg = new PropertiesDialog(this.array);
                }
            }
            // Only selections of more than one component change the edit button. It follows the
            // outer sameUser value at the moment the operation runs. Example: two components
            // checked out by someone else hide it.
            if ((this.array != null) && (this.array.length > 1)) {
                PropertiesCommand.this.dlg
                    .setEditButtonVisible(PropertiesCommand.this.sameUser);
            }
        }
    }
}
