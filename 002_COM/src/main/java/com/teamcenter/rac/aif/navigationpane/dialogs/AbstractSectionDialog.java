package com.teamcenter.rac.aif.navigationpane.dialogs;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.navigationpane.ITaskPaneSection;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.services.ISelectionMediatorService;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iButton;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * This is the abstract class that is the base for each this dialog. Each dialog
 * is a specific dialog such as an owning dialog or project dialog.
 * 
 */

public abstract class AbstractSectionDialog extends AbstractAIFDialog implements ISectionDialog
{
    /**
     * The OK button.
     */
    protected JButton okButton;
    /**
     * The Apply button.
     */
    protected JButton applyButton;
    /**
     * The Cancel button.
     */
    protected JButton cancelButton;
    /**
     * The top toolbar.
     */
    protected JToolBar toolbar;
    /**
     * The content panel.
     */
    protected JPanel contentArea;
    /**
     * The remove toolbar button.
     */
    protected JButton removeButton;
    /**
     * the rename toolbar button.
     */
    protected JButton renameButton;
    /**
     * The move up toolbar button.
     */
    protected JButton upButton;
    /**
     * The move down toolbar button.
     */
    protected JButton downButton;
    /**
     * The paste toolbar button.
     */
    protected JButton pasteButton;
    /**
     * The registry file that contains strings and icons.
     */
    private Registry m_registry;
    /**
     * The session.
     */
    protected AbstractAIFSession session;

    /**
     * The parent section.
     */
    protected ITaskPaneSection parent;

    /**
     * Creates a new section dialog.
     */
    public AbstractSectionDialog() {
        super(Utilities.getCurrentFrame(), true);
    }

    /**
     * Creates a new section dialog relative to the given frame.
     * 
     * @param frame
     *            the frame to use for relative position.
     */
    public AbstractSectionDialog(Frame frame) {
        super(frame, true);
        // Only this constructor enables SWT modality; the no-argument one does not.
        UIUtilities.enableSwingDialogForSWTModality(this);
    }

    /**
     * Creates this section dialog.
     * 
     * @param parent
     *            the parent section.
     */
    @Override
    public void createPartControl(ITaskPaneSection parent) {
        this.parent = parent;
        // The session is the one active when the dialog is built; it is not refreshed if the
        // perspective changes later.
        session = AifrcpPlugin.getSessionService().getActivePerspectiveSession();
        // This must be set before the toolbar buttons and the button panel are created, since both
        // read their labels, icons and tips from it.
        m_registry = Registry.getRegistry("com.teamcenter.rac.aif.navigationpane.dialogs.dialogs"); //$NON-NLS-1$

        setTitle(getTitle());

        // toolbar
        toolbar = new JToolBar();
        toolbar.setRollover(true);
        toolbar.setBackground(Color.white);
        // This only creates the default buttons; none are placed on the toolbar here, so a
        // subclass adds the ones it wants in addToolBarButtons.
        createDefaultToolBarButtons();

        // create the content area
        contentArea = new JPanel(new VerticalLayout(2, 5, 5, 2, 2));
        contentArea.setBackground(Color.WHITE);

        // layout
        getContentPane().setLayout(new VerticalLayout(0, 0, 0, 0, 2));
        getContentPane().add("top.bind", //$NON-NLS-1$
                UIUtilities.createGradientHeader(getHeaderMessage()));
        getContentPane().add("top.bind", toolbar); //$NON-NLS-1$
        getContentPane().add("bottom.bind", createButtonPanel()); //$NON-NLS-1$
        getContentPane().add("bottom.bind", new Separator()); //$NON-NLS-1$
        getContentPane().add("unbound.bind", contentArea); //$NON-NLS-1$

        // These subclass hooks run after the toolbar and content panel exist and are laid out, so
        // overrides can add to them directly.
        addToolBarButtons();
        createContentArea();
        // Packing must come before centering so the size used for placement is the packed size.
        pack();

        centerToScreen(1.0d, .80d, .60d, .80d);
    }

    /**
     * Creates the button panel.
     */
    protected JPanel createButtonPanel() {
        JPanel panel = new JPanel(new ButtonLayout(1, 3, 5));

        okButton = new JButton(m_registry.getString("ok")); //$NON-NLS-1$
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // OK runs the same action as Apply and then closes the dialog, while Apply leaves
                // it open.
                performAction();
                dispose();
            }
        });

        applyButton = new JButton(m_registry.getString("apply")); //$NON-NLS-1$
        applyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                performAction();
            }
        });

        cancelButton = new JButton(m_registry.getString("cancel")); //$NON-NLS-1$
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });

        // Buttons are added in the order OK, Cancel, Apply, whatever order they were created in.
        panel.add(okButton);
        panel.add(cancelButton);
        panel.add(applyButton);

        return panel;
    }

    /**
     * Gets all the components on the clipboard.
     * 
     * @return all the component on the clipboard.
     */
    protected InterfaceAIFComponent[] getTargetComponents() {
        InterfaceAIFComponent targetComps[] = null;
        Transferable contents = AIFPortal.getClipboard().getContents(this);
        if (contents != null) {
            List objects = null;
            try {
                // The data flavor matches on its MIME type and representation class, not on its
                // human-readable name, so a new instance finds the same clipboard entry.
                objects = (List) contents.getTransferData(new DataFlavor(Vector.class, "AIF Vector")); //$NON-NLS-1$
                if (objects != null && objects.size() > 0) {
                    List comps = new ArrayList(1);
                    for (int i = 0; i < objects.size(); i++) {
                        Object object = objects.get(i);
                        // Clipboard items that are not InterfaceAIFComponent are dropped, so the
                        // array can end up empty even when the clipboard holds objects.
                        if (object instanceof InterfaceAIFComponent)
                            comps.add(object);
                    }

                    targetComps = (InterfaceAIFComponent[]) comps
                            .toArray(new InterfaceAIFComponent[comps.size()]);
                }
            }
            // just eat it
            catch (Exception e) {
            }
        }

        // if targetComps wasn't filled by getting contents from the clipboard,
        // get the target components from the current application, or from the
        // selection mediator service when there is no current application.
        if (targetComps == null || targetComps.length <= 0) {
            // An empty clipboard result counts the same as none and also leads here.
            AbstractAIFApplication application = AIFUtility.getCurrentApplication();
            if (application != null)
                targetComps = application.getTargetComponents();
            else {
                ISelectionMediatorService selectionMediatorService = OSGIUtil
                        .getService(AifrcpPlugin.getDefault(), ISelectionMediatorService.class);
                // The service is used without a null check, so it must be registered whenever
                // there is no current application.
                targetComps = selectionMediatorService.getTargetComponents();
            }
        }

        return targetComps;
    }

    /**
     * Does nothing by default; subclasses override it.
     */
    protected void createContentArea() {
    }

    /**
     * Does nothing by default; subclasses override it.
     */
    protected void addToolBarButtons() {
    }

    /**
     * Creates the default toolbar buttons.
     */
    private void createDefaultToolBarButtons() {
        // remove button
        removeButton = new iButton(m_registry.getImageIcon("delete.ICON")); //$NON-NLS-1$
        removeButton.setMargin(new Insets(0, 0, 0, 0));
        removeButton.setOpaque(false);
        removeButton.setToolTipText(m_registry.getString("removeValue.TIP")); //$NON-NLS-1$
        removeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                removeAction();
            }
        });
        // Remove, rename, up and down all start disabled; nothing in this class enables them, so a
        // subclass must.
        removeButton.setEnabled(false);

        // rename button
        renameButton = new iButton(m_registry.getImageIcon("editor.ICON")); //$NON-NLS-1$
        renameButton.setMargin(new Insets(0, 0, 0, 0));
        renameButton.setOpaque(false);
        renameButton.setToolTipText(m_registry.getString("renameValue.TIP")); //$NON-NLS-1$
        renameButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                renameAction();
            }
        });
        renameButton.setEnabled(false);

        // up button
        upButton = new iButton(m_registry.getImageIcon("moveUp.ICON")); //$NON-NLS-1$
        upButton.setOpaque(false);
        upButton.setMargin(new Insets(0, 0, 0, 0));
        upButton.setToolTipText(m_registry.getString("moveValueUp.TIP")); //$NON-NLS-1$
        upButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Up passes -2 and down passes -1; a subclass moveAction must read these flag
                // values this way.
                moveAction(-2);
            }
        });
        upButton.setEnabled(false);

        // down button
        downButton = new iButton(m_registry.getImageIcon("down.ICON")); //$NON-NLS-1$
        downButton.setOpaque(false);
        downButton.setMargin(new Insets(0, 0, 0, 0));
        downButton.setToolTipText(m_registry.getString("moveValueDown.TIP")); //$NON-NLS-1$
        downButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                moveAction(-1);
            }
        });
        downButton.setEnabled(false);

        // paste button
        pasteButton = new JButton(m_registry.getImageIcon("paste.ICON")); //$NON-NLS-1$
        pasteButton.setMargin(new Insets(0, 0, 0, 0));
        pasteButton.setOpaque(false);
        pasteButton.setToolTipText(m_registry.getString("pasteObjects.TIP")); //$NON-NLS-1$
        pasteButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                pasteAction(getTargetComponents());
            }
        });
        // Paste is enabled from the clipboard or selection as it stands when the buttons are
        // created; nothing in this class updates it afterwards.
        pasteButton.setEnabled(validateTargetComponents(getTargetComponents()));
    }

    /**
     * Does nothing by default; subclasses override it.
     */
    @Override
    public void moveAction(int flag) {
    }

    /**
     * Does nothing by default; subclasses override it.
     */
    @Override
    public void removeAction() {
    }

    /**
     * Does nothing by default; subclasses override it.
     */
    @Override
    public void renameAction() {
    }

    /**
     * Does nothing by default; subclasses override it.
     */
    @Override
    public void performAction() {
    }

    /**
     * Does nothing by default; subclasses override it.
     * 
     * @param components
     *            the components to paste.
     */
    @Override
    public void pasteAction(InterfaceAIFComponent components[]) {
    }

    /**
     * Checks whether there are components to paste.
     * 
     * @param components
     *            the components to validate.
     * @return true if the components are valid.
     */
    protected boolean validateTargetComponents(InterfaceAIFComponent[] components) {
        // Null and empty arrays both count as nothing to paste.
        return (components != null && components.length > 0) ? true : false;
    }

    /**
     * Shows this dialog.
     * 
     * @return always 0.
     */
    @Override
    public int open() {
        setVisible(true);
        // The return value carries no result; it is 0 however the dialog was closed.
        return 0;
    }
}
