/*
 * Provides a base modal dialog for editing the content of a task pane section. createPartControl
 * binds the dialog to a section and pulls the application, the aspect UI service, the active
 * session and a message registry from it. It then assembles a gradient header, a toolbar, an
 * OK/Cancel/Apply row and a content panel, and sizes and centers the window. Subclasses fill the
 * content area and choose which toolbar buttons appear through empty hooks, and the button
 * listeners route to the move, remove, rename, paste and OK hooks. createPartControl must run
 * before open, which only shows the dialog.
 */
package com.teamcenter.rac.aif.navigationpane.dialogs;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.navigationpane.ITaskPaneSection;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.services.IAspectUIService;
import com.teamcenter.rac.util.ButtonLayout;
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
 * This class contains the abstract implementations of the ISectionDialog interface.
 */
public abstract class AbstractSectionDialog extends AbstractAIFDialog implements ISectionDialog
{
    /**
     * The section being edited; assigned in createPartControl and also the route to the
     * application and iService.
     */
    protected ITaskPaneSection parent;
    protected AbstractAIFUIApplication application;
    protected IAspectUIService iService;

    protected JButton okButton;
    protected JButton applyButton;
    protected JButton cancelButton;
    protected JToolBar toolbar;
    protected JPanel contentArea;

    // Toolbar buttons
    protected JButton removeButton;
    /**
     * Each toolbar button is built by createDefaultToolBarButtons but reaches the toolbar only if
     * a subclass adds it in addToolBarButtons; every one except paste starts disabled.
     */
    protected JButton renameButton;
    protected JButton upButton;
    protected JButton downButton;
    protected JButton pasteButton;

    /**
     * Source of the button labels, tooltips and icons; it stays null until createPartControl
     * assigns it, so createButtonPanel and createDefaultToolBarButtons work only after that
     * assignment.
     */
    private Registry registry;
    /**
     * Active perspective session captured in createPartControl; this class never reads it, so it
     * is there for subclasses.
     */
    protected AbstractAIFSession session;

    
    /**
     * Default constructor.
     */
    public AbstractSectionDialog()
    {
        // The owner is whatever Utilities.getCurrentFrame returns; unlike the Frame constructor,
        // this one does not call enableSwingDialogForSWTModality.
        super(Utilities.getCurrentFrame(), true);
    }

    /**
     * Constructs a modal dialog owned by the given frame.
     */
    public AbstractSectionDialog(Frame frame)
    {
        super(frame, true);
        
        UIUtilities.enableSwingDialogForSWTModality(this);
    }

    /**
     * This method creates all controls in the dialog.
     * 
     * @param parent
     */
    public void createPartControl(ITaskPaneSection parent)
    {
        this.parent = parent;
        // The parent must be stored first, because the application and iService are both reached
        // through its task pane.
        this.application = this.parent.getTaskPane().getApplication();
        this.iService = this.parent.getTaskPane().getIAspectUIService();
        this.session = AifrcpPlugin.getSessionService().getActivePerspectiveSession();
        // The registry is set before createDefaultToolBarButtons and createButtonPanel run, since
        // both read strings and icons from it.
        this.registry = Registry.getRegistry("com.teamcenter.rac.aif.navigationpane.dialogs.dialogs");

        // This applies whatever getTitle returns, so a subclass that overrides getTitle sets the
        // window title here.
        setTitle(getTitle());

        // Create the toolbar
        toolbar = new JToolBar();
        toolbar.setRollover(true);
        toolbar.setBackground(Color.white);
        // The button fields are created before the addToolBarButtons hook runs, so a subclass can
        // add them to the toolbar without building them itself.
        createDefaultToolBarButtons();

        // Create the content area panel
        contentArea = new JPanel(new VerticalLayout(2, 5, 5, 2, 2));
        contentArea.setBackground(Color.white);

        getContentPane().setLayout(new VerticalLayout(0, 0, 0, 0, 2));
        getContentPane().add("top.bind", UIUtilities.createGradientHeader(getHeaderMessage()));
        getContentPane().add("top.bind", toolbar);
        getContentPane().add("bottom.bind", createButtonPanel());
        getContentPane().add("bottom.bind", new Separator());
        getContentPane().add("unbound.bind", contentArea);
        
        // Add the toolbar buttons
        addToolBarButtons();
        
        // Create the content area
        createContentArea();

            // Packing comes after the subclass hooks, so the window size accounts for the toolbar
            // buttons and content they added.
            pack();

            centerToScreen(1.0, 0.8, 0.6, 0.8);
    }

    /**
     * This method creates the default OK, Apply and Cancel buttons.
     * 
     * @return The default button panel.
     */
    protected JPanel createButtonPanel()
    {
        JPanel panel = new JPanel(new ButtonLayout(1, 3, 5));

        okButton = new JButton(registry.getString("ok"));
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // OK applies the changes and then closes the dialog. Apply only runs performAction
                // and leaves the dialog open, and Cancel closes it without calling performAction.
                performAction();
                dispose();
            }  
        });

        applyButton = new JButton(registry.getString("apply"));
        applyButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                performAction();
            }  
        });

        cancelButton = new JButton(registry.getString("cancel"));
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }  
        });

        // The buttons are added in the order OK, Cancel, Apply, which is the order they appear in
        // the row.
        panel.add(okButton);
        panel.add(cancelButton);
        panel.add(applyButton);

        return panel;
    }

    /**
     * This method gets the components from the clipboard, or else the current selection from the application.
     * 
     * @return  target components 
     */
    protected InterfaceAIFComponent[] getTargetComponents()
    {
        InterfaceAIFComponent[] targets = null;
        // The clipboard takes priority over the selection. Only a list read with the "AIF Vector"
        // flavor is used, and any failure to read it is ignored so the code falls through to the
        // selection.
        Transferable content = AIFPortal.getClipboard().getContents(this);    
        if (content != null)
        {
            try
            {
                List<?> v = (List<?>) content.getTransferData(new DataFlavor(Vector.class, "AIF Vector"));
                if (v != null && v.size() > 0)
                {
                    // Entries that are not components are dropped. For example, a list of
                    // [componentA, "text", componentB] yields two targets, while a list holding no
                    // components yields an empty array.
                    List<InterfaceAIFComponent> list = new ArrayList<InterfaceAIFComponent>(1);
                    for (int i = 0; i < v.size(); i++)
                    {
                        Object obj = v.get(i);
                        if (obj instanceof InterfaceAIFComponent)
                            list.add((InterfaceAIFComponent) obj);
                    }
                
                    targets = (InterfaceAIFComponent[]) list.toArray(new InterfaceAIFComponent[list.size()]);
                }
            }
            catch (Exception ex)
            {
                // just skip on error
            }
        }
        
        // Both a null result and an empty array trigger the fallback. It uses the application's
        // targets when an application was set, and otherwise the selection mediator's targets.
        if (targets == null || targets.length <= 0)
        {
            if (application != null)
                targets = application.getTargetComponents();
            else
                targets = AifrcpPlugin.getSelectionMediatorService().getTargetComponents();
        }
        
        return targets;
    }

    /**
     * This method creates the content area of the dialog.
     */
    protected void createContentArea()
    {
    }

    /**
     * This method adds the toolbar buttons to the default toolbar.
     */
    protected void addToolBarButtons()
    {
    }

    private void createDefaultToolBarButtons()
    {
        removeButton = new iButton(registry.getImageIcon("delete.ICON"));
        removeButton.setMargin(new Insets(0, 0, 0, 0));
        removeButton.setOpaque(false);
        removeButton.setToolTipText(registry.getString("removeValue.TIP"));
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                removeAction();
            }
        });
        removeButton.setEnabled(false);
        
        renameButton = new iButton(registry.getImageIcon("editor.ICON"));
        renameButton.setMargin(new Insets(0, 0, 0, 0));
        renameButton.setOpaque(false);
        renameButton.setToolTipText(registry.getString("renameValue.TIP"));
        renameButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                renameAction();
            }
        });
        renameButton.setEnabled(false);
        
        upButton = new iButton(registry.getImageIcon("moveUp.ICON"));
        upButton.setOpaque(false);
        upButton.setMargin(new Insets(0,0,0,0));
        upButton.setToolTipText(registry.getString("moveValueUp.TIP"));
        upButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // Up passes -2 and down passes -1; how these values are read is left to the
                // moveAction override.
                moveAction(-2);
            }
        });
        upButton.setEnabled(false);
        downButton = new iButton(registry.getImageIcon("down.ICON"));
        downButton.setOpaque(false);
        downButton.setMargin(new Insets(0,0,0,0));
        downButton.setToolTipText(registry.getString("moveValueDown.TIP"));
        downButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                moveAction(-1);
            }
        });
        downButton.setEnabled(false);
        
        pasteButton = new JButton(registry.getImageIcon("paste.ICON"));
        pasteButton.setMargin(new Insets(0, 0, 0, 0));
        pasteButton.setOpaque(false);
        pasteButton.setToolTipText(registry.getString("pasteObjects.TIP"));
        pasteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // Targets are read again at click time, so the paste uses the clipboard or
                // selection as it stands then. The enabled state set just below is computed once,
                // when the buttons are built.
                pasteAction(getTargetComponents());
            }
        });

        // Paste is enabled only when there are valid target components
        pasteButton.setEnabled(validateTargetComponents(getTargetComponents()));
    }

    /**
     * This method moves the selected section.
     */
    public void moveAction(int increment)
    {
    }

    /**
     * This method removes the selected section content.
     */
    public void removeAction()
    {
    }

    /**
     * This method renames the selected section content.
     */
    public void renameAction()
    {
    }

    /**
     * This method performs the action of the dialog's okay button.
     */
    public void performAction() 
    {
    }

    /**
     * This method paste all target components into this section.
     * @param targets
     */
    public void pasteAction(InterfaceAIFComponent[] targets)
    {
    }

    /**
     * This method checks whether the target components can be pasted. Subclass may override for customization.
     */
    protected boolean validateTargetComponents(InterfaceAIFComponent[] targets)
    {
        // Returns true only for a non-null array with at least one entry; an empty array gives
        // false, which leaves the paste button disabled.
        boolean enable = (targets != null && targets.length > 0) ? true : false;
        return enable;
    }

    /**
     * This method opens the constructed dialog
     * @return result
     */
    public int open() 
    {
        // Returns 0 whichever button closes the dialog, so callers cannot tell OK from Cancel
        // through this result.
        setVisible(true);
        return 0;
    }
}
