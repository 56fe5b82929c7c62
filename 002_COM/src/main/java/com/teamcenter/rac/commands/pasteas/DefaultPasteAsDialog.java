/*
 * Draws the relation types under which the target components can take pasted objects, and starts a
 * paste with the one the user picks. Building the dialog ends by queuing a session operation that
 * asks the first target for its extended paste relations. That operation sorts the relations and
 * fills the list with their display names, while the internal names go into relationNames at the
 * same indexes. OK, or a double click, maps the selected row back to an internal name. If the
 * relation service reports visible attributes for that name, a PasteCommand runs modally;
 * otherwise a PasteRelationAsOperation is queued, with a refresh listener for trace-link types.
 * Once a relation is chosen, the dialog disposes itself whichever path runs.
 */
package com.teamcenter.rac.commands.pasteas;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.services.IPropertiesOnRelationService;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

/**
 * DefaultPasteAsDialog - Paste As dialog
 *
 */
public class DefaultPasteAsDialog extends AbstractAIFDialog {
    /**
     * The paste targets; index 0 supplies the session and is the component asked for the relation
     * list.
     */
    protected TCComponent[] components;

    protected Frame parent;

    /**
     * Passed to getExtendedPasteRelations; the constructors without a count keep the value 2.
     */
    protected int numChildrenToPaste = 2;

    private JList typeList;

    /**
     * Internal relation names at the same indexes as the rows of the list model; null until a load
     * returns at least one relation.
     */
    private String[] relationNames;

    private static final Logger logger = Logger.getLogger(DefaultPasteAsDialog.class);

    /**
     *
     * @param component -
     *            component to copy
     * @param parent -
     *            parent frame
     * @param numChildrenToPaste -
     *            number of objects to paste
     */
    public DefaultPasteAsDialog(TCComponent component, Frame parent, int numChildrenToPaste) {
        super(parent, true);

        this.parent = parent;
        components = new TCComponent[] { component };
        this.numChildrenToPaste = numChildrenToPaste;

        initializeDialog();

    }

    /**
     *
     * @param components -
     *            component to copy
     * @param parent -
     *            parent frame
     * @param numChildrenToPaste -
     *            number of objects to paste
     */
    public DefaultPasteAsDialog(TCComponent[] components, Frame parent, int numChildrenToPaste) {
        super(parent, true);

        this.parent = parent;
        this.components = components;
        this.numChildrenToPaste = numChildrenToPaste;

        initializeDialog();

    }

    /**
     *
     * @param component
     * @param parent
     */
    public DefaultPasteAsDialog(TCComponent component, Frame parent) {
        super(parent, true);

        this.parent = parent;
        components = new TCComponent[] { component };

        initializeDialog();
    }

    /**
     *
     * @param component -
     *            component to copy
     */
    public DefaultPasteAsDialog(TCComponent component) {
        // Built without a parent frame, so parent stays null for the message box and the paste
        // command.
        super(true);

        components = new TCComponent[] { component };

        initializeDialog();
    }

    /**
     * Initialize the dialog
     */
    private void initializeDialog() {
        // Appended to a registry key to fetch the mnemonic, of which only the first character is
        // used.
        String mnemonic = ".MNEMONIC";

        // UI setup
        Registry registry = Registry.getRegistry(this);
        setTitle(registry.getString("command.TITLE"));

        JPanel topPanel = new JPanel(new VerticalLayout(10, 5, 5, 5, 5));

        this.getContentPane().add(topPanel);

        JLabel listLabel = new JLabel(registry.getString("addAs"));

        DefaultListModel lm = new DefaultListModel();

        typeList = new JList(lm);
        typeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        typeList.setPrototypeCellValue("123");
        // Resets only the width fixed by the prototype, so each row's width comes from its own
        // text while the height still comes from the prototype.
        typeList.setFixedCellWidth(-1);

        JScrollPane scrollPane = new JScrollPane(typeList);

        JPanel jbutton_panel = new JPanel();
        ButtonLayout bl = new ButtonLayout();
        jbutton_panel.setLayout(bl);

        JButton jb_ok = new JButton(registry.getString("ok"));
        jb_ok.setMnemonic(registry.getString("ok" + mnemonic).charAt(0));

        JButton jb_cancel = new JButton(registry.getString("cancel"));
        jb_cancel.setMnemonic(registry.getString("cancel" + mnemonic).charAt(0));

        jbutton_panel.add(jb_ok);
        jbutton_panel.add(jb_cancel);

        JLabel itemLabel = new JLabel(registry.getImageIcon("pasteAs.ICON"), SwingConstants.CENTER);
        topPanel.add("top.nobind.left", itemLabel);
        topPanel.add("top.bind", new Separator());
        topPanel.add("top.bind", listLabel);

        topPanel.add("bottom.bind.center.top", jbutton_panel);
        topPanel.add("bottom.bind", new Separator());
        topPanel.add("unbound.bind.center.center", scrollPane);

        // add mouse event handlers
        typeList.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent me) {
                // if double clicked
                if (me.getClickCount() >= 2 && (String) typeList.getSelectedValue() != null) {
                    // Acts only when a row is selected, and goes through the OK button so both
                    // ways reach startPasteOperation.
                    jb_ok.doClick();
                }
            }
        });

        // add button event handlers
        jb_ok.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                startPasteOperation();
            }
        });

        jb_cancel.addActionListener(new IC_DisposeActionListener());

        pack();
        centerToScreen(1.2, 1.0);
        jb_ok.requestFocusInWindow();

        // Runs after pack, so rows are added to an already sized dialog by the queued operation.
        loadRelationList();
    }

    /**
     * Load the list of available relations for paste requested
     */
    private void loadRelationList() {
        TCSession session = components[0].getSession();
        AbstractAIFOperation loadRelationOp = new AbstractAIFOperation(Registry.getRegistry(this)
                .getString("loadingRelations"))
        {
            @Override
            public void executeOperation() {
                // The wait cursor is reset at the end of executeOperation even after a failure,
                // because the catch handles every exception.
                typeList.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                try {
                    TCComponent component = components[0];
                    // A configuration attachment line is asked through its underlying component,
                    // while components keeps the line itself.
                    if (components[0] instanceof TCComponentCfgAttachmentLine) {
                        component = ((TCComponentCfgAttachmentLine) components[0]).getUnderlyingComponent();
                    }
                    TCPropertyDescriptor[] relations = component.getExtendedPasteRelations(numChildrenToPaste);

                    // With no relations the list stays empty and relationNames stays null, so OK
                    // does nothing.
                    if (relations == null || relations.length == 0) {
                        // no relations are available
                    } else {
                        DefaultListModel model = (DefaultListModel) typeList.getModel();

                        int numRelations = relations.length;
                        // Sorting comes before copying names, so row k of the model and
                        // relationNames[k] describe the same relation.
                        ArraySorter.sort(relations);
                        relationNames = new String[numRelations];

                        for (int i = 0; i < numRelations; i++) {
                            relationNames[i] = relations[i].getName();

                            model.addElement(relations[i].getDisplayName());
                        }

                        // highlight the first relation
                        typeList.setSelectedIndex(0);
                    }
                } catch (Exception e) {
                    // Any failure in the lookup is shown in a modal message box over the parent
                    // frame.
                    MessageBox m = new MessageBox(parent, e);
                    m.setModal(true);
                    m.setVisible(true);
                }

                typeList.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        };
        session.queueOperation(loadRelationOp);
    }

    /**
     * Perform the selected paste operation
     */
    private void startPasteOperation() {
        TCSession session = components[0].getSession();

        // get the selected relation to use
        String selectedType = getSelectedRelation();
        if (selectedType == null) {
            // no type was picked
            return;
        }

        PasteRelationAsOperation pasteRelationAsOperation = null;
        try {
            boolean traceLinkOperation = false;
            // A missing service counts as no visible attributes, which leads to the plain relation
            // paste.
            IPropertiesOnRelationService ipors = (IPropertiesOnRelationService) OSGIUtil.getService(
                    Activator.getDefault(),
                    IPropertiesOnRelationService.class.getName());

            boolean rcpEnbled = false;
            if (ipors != null) {
                rcpEnbled = ipors.containsVisibleAttributes(selectedType);
            }

            if (rcpEnbled) {
                Registry r = Registry.getRegistry(this);
                // The command is built from the registry entry with the chosen relation and runs
                // modally, so it ends before the dialog is disposed.
                PasteCommand pasteCommand = (PasteCommand) r.newInstanceForEx("pasteCommand", new Object[] { true,
                        null, components, selectedType, parent });
                pasteCommand.executeModal();
            } else {
                pasteRelationAsOperation = new PasteRelationAsOperation(components, selectedType, parent);
                final TCTypeService typeService = session.getTypeService();
                try {
                    final TCComponentType pasteType = typeService.getTypeComponent(selectedType);
                    if (pasteType != null) {
                        // If the type lookup fails, the error is logged and the paste goes ahead
                        // without the refresh listener.
                        traceLinkOperation = pasteType.isTypeOf("FND_TraceLink");
                    }
                } catch (final TCException ex) {
                    logger.error(ex.getClass().getName(), ex);
                }
                if (traceLinkOperation) {
                    // refresh the clipboard contents and the target components
                    // once the trace link paste has ended
                    pasteRelationAsOperation.addOperationListener(new InterfaceAIFOperationListener() {
                        // Filled when the operation starts and read when it ends.
                        List<TCComponent> compsToRefresh;

                        @Override
                        public void endOperation() {
                            try {
                                // A TCException from one refresh stops the loop, so later
                                // components are not refreshed.
                                for (final Iterator refeshIterator = compsToRefresh.iterator(); refeshIterator
                                        .hasNext();) {
                                    final TCComponent refreshComp = (TCComponent) refeshIterator.next();
                                    refreshComp.refresh();
                                }
                            } catch (final TCException ex) {
                                logger.error(ex.getClass().getName(), ex);
                            }
                        }

                        @Override
                        public void startOperation(String arg0) {
                            // Takes the clipboard contents and the targets as they are when the
                            // paste starts.
                            compsToRefresh = new ArrayList<>(0);
                            compsToRefresh.addAll(getClipboardContents());
                            for (final TCComponent component : components) {
                                compsToRefresh.add(component);
                            }
                        }
                    });
                }
                // Only queued here; the dialog is disposed right after, without waiting for the
                // paste.
                session.queueOperation(pasteRelationAsOperation);
            }
        } catch (final Exception ex) {
            // Any failure is logged, and the dialog is still disposed.
            logger.error(ex.getClass().getName(), ex);
        }

        disposeDialog();
    }

    @Override
    public void run() {
        setVisible(true);
    }

    /**
     * Get the relation that was selected from the list
     *
     * @return -
     *         the selected relation, null if none was selected
     */
    public String getSelectedRelation() {
        if (relationNames == null) {
            return null;
        }

        // A negative index means no row is selected.
        int itemIndex = typeList.getSelectedIndex();
        if (itemIndex < 0) {
            return null;
        }

        return relationNames[itemIndex];
    }

    /**
     * Returns the current clipboard contents
     *
     * @return -
     *         clipboard contents
     */
    private List<TCComponent> getClipboardContents() {
        Vector v = null;
        Transferable contents;

        // If reading the vector flavor fails, v becomes null and Assert.isNotNull throws, so no
        // list is returned.
        contents = AIFPortal.getClipboard().getContents(this);
        try {
            v = (Vector) contents.getTransferData(new DataFlavor(Vector.class, "AIF Vector"));
        } catch (Exception e) {
            e.printStackTrace();
            v = null;
        }

        List<TCComponent> tcComps = new ArrayList<TCComponent>(0);
        Assert.isNotNull(v);
        tcComps.addAll(v);
        return tcComps;
    }

}
