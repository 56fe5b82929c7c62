/*
 * Edits the sites an admin object is shared with and moves its ownership, for several kinds of
 * admin page. Each constructor reduces its page to a supplier of the shown admin object, asked
 * anew on each use, and a callback run when the user accepts a shared-sites change. The sites
 * Vector is the page's own list, held by reference and changed in place by every move in the
 * dialog; the dialog takes a backup when it opens, Cancel or closing restores from it, and OK runs
 * the callback. The page's mode drives which buttons are enabled, via setCorrectSensitivity.
 */
package com.teamcenter.rac.classification.icadmin;

import com.teamcenter.rac.classification.icadmin.dictionary.ICADictionaryPanel;
import com.teamcenter.rac.classification.icadmin.hierarchy.ICAClassDetails;
import com.teamcenter.rac.classification.icadmin.hierarchy.ICAHierarchyDetails;
import com.teamcenter.rac.classification.icadmin.hierarchy.ICAViewDetails;
import com.teamcenter.rac.classification.icadmin.keylov.ICAKeyLOVPanel;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.AbstractICSAdminObject;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;
import java.util.function.Supplier;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The multi-site part of a classification admin page: which sites the shown object (key-LOV,
 * dictionary attribute, class or view) is shared with, edited in place in the page's shared-sites
 * list, and the transfer of its ownership to another site. Accepted changes are handed to the
 * page (promoteSharedSitesChange); a cancel restores the list.
 */
public class ICAdminGSPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /** Context modes (see the classification context): edit and create. */
    private static final int EDIT_MODE = 4;
    private static final int CREATE_MODE = 8;

    private final Registry registry;
    /**
     * The caller's Vector, not a copy; moves in the dialog change it before OK is pressed.
     */
    private final Vector sharedSites;
    /**
     * Returns null when the page shows no object.
     */
    private final Supplier<AbstractICSAdminObject> adminUI;
    private final Runnable promoteChange;
    private final SharedSitesButton sharedSitesButton;
    private final TransferOwnershipButton transferOwnershipButton;

    public ICAdminGSPanel(Registry registry, Vector vector, ICAKeyLOVPanel iCAKeyLOVPanel, boolean showTransfer)
    {
        // The casts pick the functional types, so the method references of every page kind fit the
        // private constructor.
        this(registry, vector, (Supplier<AbstractICSAdminObject>) iCAKeyLOVPanel::getICSAdminObject, (Runnable) iCAKeyLOVPanel::promoteSharedSitesChange, showTransfer);
    }

    public ICAdminGSPanel(Registry registry, Vector vector, ICADictionaryPanel iCADictionaryPanel, boolean showTransfer, boolean flag2)
    {
        this(registry, vector, (Supplier<AbstractICSAdminObject>) iCADictionaryPanel::getICSAdminObject, (Runnable) iCADictionaryPanel::promoteSharedSitesChange, showTransfer);
    }

    public ICAdminGSPanel(Registry registry, Vector vector, ICAClassDetails iCAClassDetails, boolean showTransfer, boolean flag2)
    {
        this(registry, vector, (Supplier<AbstractICSAdminObject>) iCAClassDetails::getICSAdminObject, (Runnable) iCAClassDetails::promoteSharedSitesChange, showTransfer);
    }

    public ICAdminGSPanel(Registry registry, Vector vector, ICAViewDetails iCAViewDetails, boolean showTransfer)
    {
        this(registry, vector, (Supplier<AbstractICSAdminObject>) iCAViewDetails::getICSAdminObject, (Runnable) iCAViewDetails::promoteSharedSitesChange, showTransfer);
    }

    /** For the other pages of the hierarchy (groups). */
    public ICAdminGSPanel(Registry registry, Vector vector, ICAHierarchyDetails hierarchyDetails, boolean showTransfer)
    {
        this(registry, vector, (Supplier<AbstractICSAdminObject>) hierarchyDetails::getICSAdminObject,
                (Runnable) hierarchyDetails::promoteSharedSitesChange, showTransfer);
    }

    /** The panel of a group page of the hierarchy. */
    public static ICAdminGSPanel forGroup(Registry registry, Vector vector, ICAHierarchyDetails groupDetails)
    {
        // Group pages always offer the transfer button.
        return new ICAdminGSPanel(registry, vector, groupDetails, true);
    }

    /** showTransfer adds the transfer-ownership button (the hierarchy objects can move site). */
    private ICAdminGSPanel(Registry registry, Vector vector, Supplier<AbstractICSAdminObject> adminUI, Runnable promoteChange, boolean showTransfer)
    {
        super(new FlowLayout(FlowLayout.LEFT, 5, 2));
        this.registry = registry;
        this.sharedSites = vector;
        this.adminUI = adminUI;
        this.promoteChange = promoteChange;
        sharedSitesButton = new SharedSitesButton();
        // Built even when not added, so the getter and setCorrectSensitivity never meet a null
        // button.
        transferOwnershipButton = new TransferOwnershipButton();
        add(sharedSitesButton);
        if (showTransfer)
            add(transferOwnershipButton);
    }

    public SharedSitesButton getSharedSitesButton()
    {
        return sharedSitesButton;
    }

    public TransferOwnershipButton getTransferOwnershipButton()
    {
        return transferOwnershipButton;
    }

    /** The page was emptied: nothing is shown, so neither button applies. */
    public void clear(boolean fromAdd)
    {
        sharedSitesButton.resetLists();
        // Mode 1 is neither edit nor create: the shared-sites button is enabled only if an object
        // is still shown, the dialog is read-only, and the transfer button goes by ownership.
        setCorrectSensitivity(fromAdd ? CREATE_MODE : 1);
    }

    /**
     * Shared sites can be looked at whenever an object is shown and changed while it is edited or
     * created; ownership moves only for a saved object that is not being edited.
     */
    public void setCorrectSensitivity(int mode)
    {
        // CREATE_MODE enables the button even when the supplier returns null, so sites can be
        // chosen for an object not yet saved; EDIT_MODE with no object leaves it disabled.
        sharedSitesButton.setEnabled(adminUI.get() != null || mode == CREATE_MODE);
        sharedSitesButton.setDialogEditable(mode == EDIT_MODE || mode == CREATE_MODE);
        transferOwnershipButton.setCorrectSensitivity(mode);
    }

    @Override
    public void setEnabled(boolean flag)
    {
        // Enables both buttons at once, including the transfer button when it is not shown and
        // whatever the ownership; a later setCorrectSensitivity call narrows them again.
        super.setEnabled(flag);
        sharedSitesButton.setEnabled(flag);
        transferOwnershipButton.setEnabled(flag);
    }

    public void setSharedSitesDialogEditable(boolean flag)
    {
        sharedSitesButton.setDialogEditable(flag);
    }

    /** Opens the dialog that edits the shared sites. */
    public class SharedSitesButton extends JButton
    {
        private static final long serialVersionUID = 1L;

        /**
         * Created on the first getDialog call and reused after that.
         */
        private JDialog dialog;
        private final DefaultListModel availableModel = new DefaultListModel();
        private final DefaultListModel sharedModel = new DefaultListModel();
        private final JList availableList = new JList(availableModel);
        private final JList sharedList = new JList(sharedModel);
        /**
         * Copy of the page's list taken when the dialog opens; Cancel restores from it.
         */
        private final Vector<Object> backup = new Vector<Object>();
        private final JButton addButton = new JButton(">>");
        private final JButton removeButton = new JButton("<<");
        private final JButton okButton;
        /**
         * Remembered so a dialog built later gets the current state, and checked again in move.
         */
        private boolean editable;

        SharedSitesButton()
        {
            super(registry.getString("sharedSites.LABEL", "Shared Sites..."));
            okButton = new JButton(registry.getString("ok", "OK"));
            addActionListener(e -> open());
        }

        /** The dialog of the shared sites, the parent of messages about them. */
        public JDialog getDialog()
        {
            if (dialog == null)
                dialog = createDialog();
            return dialog;
        }

        void setDialogEditable(boolean flag)
        {
            editable = flag;
            addButton.setEnabled(flag);
            removeButton.setEnabled(flag);
            okButton.setEnabled(flag);
        }

        /** Shows the page's shared sites again and the other available sites beside them. */
        public void resetLists()
        {
            // The shared list mirrors the page's list even with no object shown; the available
            // list needs the object's stub.
            sharedModel.clear();
            availableModel.clear();
            for (Object site : sharedSites)
                sharedModel.addElement(site);
            AbstractICSAdminObject adminObject = adminUI.get();
            if (adminObject == null)
                return;
            try
            {
                // Available sites are those for the object's stub that are neither shared nor the
                // owner: with sites A, B, C, owner A and shared [B], the list shows [C].
                for (Object site : AbstractICSAdminObject.getAvailableSites(adminObject.getStub()))
                    if (!sharedSites.contains(site) && !site.equals(adminObject.getOwningSite()))
                        availableModel.addElement(site);
            }
            catch (TCException e)
            {
                // The available list keeps only what was added before the failure.
                MessageBox.post(e);
            }
        }

        private void open()
        {
            JDialog d = getDialog();
            // The backup is taken from the page's list as it is now, before any move, so Cancel
            // returns to this state.
            backup.clear();
            backup.addAll(sharedSites);
            resetLists();
            d.pack();
            d.setLocationRelativeTo(this);
            // The dialog is application-modal, so this call blocks until OK, Cancel or the close
            // box hides it.
            d.setVisible(true);
        }

        private JDialog createDialog()
        {
            // The owner is the window holding the button when the dialog is first built; the
            // reused dialog keeps it.
            Window owner = SwingUtilities.getWindowAncestor(this);
            JDialog d = new JDialog(owner, registry.getString("sharedSites.TITLE", "Shared Sites"), java.awt.Dialog.ModalityType.APPLICATION_MODAL);
            JPanel lists = new JPanel(new GridLayout(1, 3, 5, 5));
            lists.add(titled(availableList, registry.getString("availableSites.LABEL", "Available sites")));
            JPanel moves = new JPanel(new GridLayout(2, 1, 5, 5));
            moves.add(addButton);
            moves.add(removeButton);
            lists.add(moves);
            lists.add(titled(sharedList, registry.getString("sharedSitesList.LABEL", "Shared with")));
            // The listeners are added once, because the dialog is built only once.
            addButton.addActionListener(e -> move(availableList, availableModel, sharedModel, true));
            removeButton.addActionListener(e -> move(sharedList, sharedModel, availableModel, false));
            JButton cancelButton = new JButton(registry.getString("cancel", "Cancel"));
            // OK only hides the dialog and runs the page's callback; the moves have already
            // changed the page's list.
            okButton.addActionListener(e -> {
                d.setVisible(false);
                promoteChange.run();
            });
            cancelButton.addActionListener(e -> {
                // Refills the same Vector rather than replacing it, since the page holds that
                // reference.
                sharedSites.clear();
                sharedSites.addAll(backup);
                resetLists();
                d.setVisible(false);
            });
            // The close box goes through Cancel, so closing also restores the backup; doClick(0)
            // fires it without a pressed delay.
            d.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            d.addWindowListener(new WindowAdapter()
            {
                @Override
                public void windowClosing(WindowEvent e)
                {
                    cancelButton.doClick(0);
                }
            });
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
            buttons.add(okButton);
            buttons.add(cancelButton);
            d.getContentPane().add(lists, BorderLayout.CENTER);
            d.getContentPane().add(buttons, BorderLayout.SOUTH);
            setDialogEditable(editable);
            return d;
        }

        private Component titled(JList list, String title)
        {
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(new JLabel(title), BorderLayout.NORTH);
            panel.add(new JScrollPane(list), BorderLayout.CENTER);
            return panel;
        }

        /** Moves the selected sites between the lists and into or out of the page's list. */
        private void move(JList from, DefaultListModel fromModel, DefaultListModel toModel, boolean share)
        {
            // A second guard besides the disabled move buttons.
            if (!editable)
                return;
            // getSelectedValuesList returns a new list, so removing from the model inside the loop
            // does not disturb the iteration.
            for (Object site : from.getSelectedValuesList())
            {
                fromModel.removeElement(site);
                toModel.addElement(site);
                // The page's list changes at once; since the available list excludes shared sites,
                // adding here does not create duplicates.
                if (share)
                    sharedSites.add(site);
                else
                    sharedSites.remove(site);
            }
        }
    }

    /** Moves the ownership of the shown object to another site. */
    public class TransferOwnershipButton extends JButton
    {
        private static final long serialVersionUID = 1L;

        TransferOwnershipButton()
        {
            super(registry.getString("transferOwnership.LABEL", "Transfer Ownership..."));
            addActionListener(e -> transfer());
            // Stays disabled until setCorrectSensitivity checks the shown object.
            setEnabled(false);
        }

        /** Only a locally owned, saved object that is not being edited or created can move. */
        public void setCorrectSensitivity(int mode)
        {
            AbstractICSAdminObject adminObject = adminUI.get();
            // Mode 1 with a locally owned object enables it; EDIT_MODE, CREATE_MODE, no object or
            // a remote owner disables it.
            setEnabled(mode != EDIT_MODE && mode != CREATE_MODE && adminObject != null && adminObject.isLocallyOwned());
        }

        private void transfer()
        {
            AbstractICSAdminObject adminObject = adminUI.get();
            if (adminObject == null)
                return;
            try
            {
                // A new Vector holds the sites, so the owner can be removed without touching the
                // collection getAvailableSites returned.
                Vector<Object> sites = new Vector<Object>(AbstractICSAdminObject.getAvailableSites(adminObject.getStub()));
                sites.remove(adminObject.getOwningSite());
                // If the owning site was the only one, there is no target and nothing is asked.
                if (sites.isEmpty())
                    return;
                // The first remaining site is preselected; a null answer means the user cancelled.
                Object site = JOptionPane.showInputDialog(this, registry.getString("transferOwnership.MESSAGE", "Transfer the ownership to:"),
                        registry.getString("transferOwnership.TITLE", "Transfer Ownership"), JOptionPane.QUESTION_MESSAGE, null, sites.toArray(),
                        sites.get(0));
                if (site == null)
                    return;
                // The target must be set on the object before transferOwnership is called.
                adminObject.setOwningSite(site.toString());
                adminObject.transferOwnership();
                // The button then follows the object's local ownership after the transfer.
                setEnabled(adminObject.isLocallyOwned());
            }
            catch (TCException e)
            {
                // If transferOwnership fails, setOwningSite has already been called.
                MessageBox.post(e);
            }
        }
    }
}
