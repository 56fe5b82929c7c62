/*
 * Abstract Swing panel that keeps the shared-site list of the active hierarchy object and runs a
 * modal dialog when those sites conflict with the object's ancestors. checkShared asks the object
 * what kind of conflict exists and shows UnsharedDialog as a question or as an error. The dialog's
 * buttons set m_cancel, and possibly m_share, through hideDialog. Afterwards the working site list
 * is either copied into the backup or restored from it. promoteSharedSitesChange later writes the
 * accepted sites, and any pending share-hierarchy request, to the object. Subclasses supply
 * editability, identity checks and context updates, while shared helpers format removal messages,
 * build wrapping word panels and measure FlowLayout height.
 */
package com.teamcenter.rac.classification.icadmin.hierarchy;

import com.teamcenter.rac.classification.common.G4MModeListenerButton;
import com.teamcenter.rac.classification.common.InterfaceG4MModeListener;
import com.teamcenter.rac.classification.icadmin.AbstractICAdminSubContext;
import com.teamcenter.rac.classification.icadmin.ICAdminGSPanel;
import com.teamcenter.rac.classification.icadmin.InterfaceICAdminUI;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.AbstractICSAdminObject;
import com.teamcenter.rac.kernel.ics.ICSAdminClass;
import com.teamcenter.rac.kernel.ics.ICSAdminHierarchyObject;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public abstract class ICAHierarchyDetails extends JPanel implements InterfaceICAdminUI, InterfaceG4MModeListener {

    protected ICAHierarchyContext m_context;
    protected Registry m_registry;
    /**
     * Working list of shared sites. checkUnsharedInHierarchy inspects it and
     * promoteSharedSitesChange hands it to the object; it is rolled back from m_sharedSitesBackup
     * when a check is cancelled or fails.
     */
    protected Vector m_sharedSites;
    /**
     * Last accepted copy of m_sharedSites, refreshed only when checkShared ends without m_cancel
     * set.
     */
    protected Vector m_sharedSitesBackup;
    /**
     * Created lazily by showUnsharedDialog and reused for every later check, even after hideDialog
     * has disposed it.
     */
    protected UnsharedDialog m_unsharedDialog;
    /**
     * -1 means no pending share request. hideDialog stores 1 when the Yes button is pressed,
     * promoteSharedSitesChange consumes it and resets it to -1, and setActive clears it.
     */
    protected byte m_share;
    /**
     * Not assigned in this class, yet checkShared, cancelModifySharedSites, modeChanged and
     * UnsharedDialog all dereference it without a null check.
     */
    protected ICAdminGSPanel m_multisitePanel;

    /**
     * Reset to false at the start of checkShared; the dialog's No and OK buttons set it to true
     * and Yes sets it to false.
     */
    protected boolean m_cancel;
    protected JPanel m_AMPanelHolder;

    protected abstract void setEditable();

    protected abstract boolean itsMe();

    public abstract boolean updateContext();

    /**
     * m_share starts at -1 so that no share request is pending before the first dialog.
     */
    public ICAHierarchyDetails(ICAHierarchyContext context) {
        m_share = -1;
        m_context = context;
        m_registry = m_context.getRegistry();
        try {
            // The number of available sites only sets the initial capacity; the list itself starts
            // empty. Any exception falls back to a capacity of 10, and the backup gets the same
            // capacity.
            m_sharedSites = new Vector(AbstractICSAdminObject.getAvailableSites(m_context.getICSAdminGroup().getStub()).size());
        } catch (Exception e) {
            m_sharedSites = new Vector(10);
        }
        m_sharedSitesBackup = new Vector(m_sharedSites.capacity());
    }

    /**
     * Returns true only when the preference value is exactly "1"; any other value, or a missing
     * one, gives false.
     */
    protected boolean useAccessControl() {
        boolean accessControl = false;
        if ("1".equals(m_context.getContext().getSession().getPreferenceService().getString(4, "ICS_use_access_control")))
            accessControl = true;
        return accessControl;
    }

    /**
     * getAMPanelHolder returns null until this has run.
     */
    protected void initializeAMRulePanelHolder() {
        m_AMPanelHolder = new JPanel(new BorderLayout());
    }

    public AbstractICAdminSubContext getSubContext() {
        return m_context;
    }

    /**
     * The panel is shown only when an active object exists and reports itself as an AM object;
     * with no active object it is hidden. The active object must be an ICSAdminHierarchyObject or
     * null, otherwise the cast throws.
     */
    public void enableAccessControl() {
        ICSAdminHierarchyObject adminhierarchyobject = (ICSAdminHierarchyObject) m_context.getActiveObject();
        boolean amObject = false;
        if (adminhierarchyobject != null && adminhierarchyobject.isAMObject())
            amObject = true;
        enableAccessControlPanel(amObject);
    }

    protected void enableAccessControlPanel(boolean enable) {
        m_context.getHierarchyPanel().getAccessControlPanel().setVisible(enable);
    }

    /**
     * The dialog is modal, so showUnsharedDialog blocks until a button hides it, and m_cancel can
     * be read right after the switch. Result codes 1, 2 and 3 map to dialog types 0 (question), 1
     * (remote error) and 2 (not privileged). Any other code shows nothing and leaves m_cancel
     * false, so the current sites are accepted into the backup.
     */
    public void checkShared() {
        try {
            ICSAdminHierarchyObject adminhierarchyobject = (ICSAdminHierarchyObject) getICSAdminObject();
            Vector unsharedAncestors = new Vector();
            m_cancel = false;
            // The call fills unsharedAncestors; getAncestorTree expects each element to be a
            // String[] holding an icon key part, a label, and then the child entries.
            switch (adminhierarchyobject.checkUnsharedInHierarchy(m_sharedSites, unsharedAncestors)) {
                case 1:
                    showUnsharedDialog(unsharedAncestors, 0);
                    break;

                case 2:
                    showUnsharedDialog(unsharedAncestors, 1);
                    break;

                case 3:
                    showUnsharedDialog(unsharedAncestors, 2);
                    break;

                default:
                    break;
            }
            if (!m_cancel) {
                m_sharedSitesBackup.removeAllElements();
                for (int i = 0; i < m_sharedSites.size(); i++)
                    m_sharedSitesBackup.add(m_sharedSites.elementAt(i));

            } else {
                cancelModifySharedSites();
            }
        } catch (TCException tcexception) {
            // On failure the error is posted over the frame that owns the shared-sites dialog, and
            // the sites are rolled back exactly as on cancel.
            MessageBox.post((Frame) SwingUtilities.getAncestorOfClass(java.awt.Frame.class, m_multisitePanel.getSharedSitesButton().getDialog()), m_registry.getString("checkShared.ErrorMsg", "!!!checkShared.ErrorMsg"), tcexception, null, 1);
            cancelModifySharedSites();
        }
    }

    /**
     * Acts only when itsMe is true and an object is active. A locally owned object with privilege
     * 2 becomes editable. Otherwise, only in mode 4, the ownership button sensitivity and an
     * information message are deferred with invokeLater, so they run after the current event has
     * finished.
     */
    public void modeChanged() {
        if (itsMe()) {
            AbstractICSAdminObject adminObject = getICSAdminObject();
            if (adminObject != null)
                if (adminObject.isLocallyOwned() && adminObject.isPrivileged(2)) {
                    setEditable();
                } else
                if (4 == m_context.getMode())
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            m_multisitePanel.getTransferOwnershipButton().setCorrectSensitivity(4);
                            Frame frame = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, ICAHierarchyDetails.this);
                            String message = m_registry.getString("icaHierarchy.onlyEditRules", "!!!icaHierarchy.onlyEditRules");
                            String title = m_registry.getString("icaHierarchy.editMode", "!!!icaHierarchy.editMode");
                            MessageBox.post(frame, message, title, MessageBox.INFORMATION);
                        }

                    });
        }
    }

    /**
     * setType must come before display, because display builds its texts and buttons for the type
     * that is currently set.
     */
    protected void showUnsharedDialog(Vector unsharedAncestors, int type) {
        if (m_unsharedDialog == null)
            m_unsharedDialog = new UnsharedDialog();
        m_unsharedDialog.setType(type);
        m_unsharedDialog.display(unsharedAncestors);
    }

    /**
     * Refills the same Vector instance from the backup, then asks the shared-sites button to reset
     * its lists so they match the restored sites.
     */
    protected void cancelModifySharedSites() {
        m_sharedSites.removeAllElements();
        m_sharedSites.addAll(m_sharedSitesBackup);
        m_multisitePanel.getSharedSitesButton().resetLists();
    }

    /**
     * The working Vector itself is passed to the object. The share flag is forwarded only when it
     * is 1 (Yes was pressed) and is then reset, so the same request is not applied twice.
     */
    public void promoteSharedSitesChange() {
        ICSAdminHierarchyObject adminhierarchyobject = (ICSAdminHierarchyObject) getICSAdminObject();
        adminhierarchyobject.setSharedSites(m_sharedSites);
        if (1 == m_share) {
            adminhierarchyobject.setShareHierarchy(m_share);
            m_share = -1;
        }
    }

    protected JPanel getAMPanelHolder() {
        return m_AMPanelHolder;
    }

    /**
     * Computes the height the FlowLayout container needs when its components wrap at the given width.
     */
    protected int getFlowLayoutHeight(Container container, int i) {
        // Simulates the wrapping row by row and adds up the tallest component of each row; an
        // empty container gives 0. The layout must be a FlowLayout, or the cast throws. Example:
        // width 200, zero insets, hgap 5 gives maxWidth 190. Three components are 80 wide and 20
        // high. Row one starts at 80; 80+80 fits, so rowWidth becomes 165; 165+80 exceeds 190, so
        // 20 is added and a new row starts. The result is 20+20 = 40.
        int totalHeight = 0;
        int count = container.getComponentCount();
        if (count > 0) {
            Insets insets = container.getInsets();
            int hgap = ((FlowLayout) container.getLayout()).getHgap();
            int maxWidth = i - (insets.left + insets.right + hgap * 2);
            Dimension dimension = container.getComponent(0).getPreferredSize();
            int rowHeight = dimension.height;
            int rowWidth = dimension.width;
            for (int index = 1; index < count; index++) {
                dimension = container.getComponent(index).getPreferredSize();
                if (rowWidth + dimension.width <= maxWidth) {
                    rowWidth += hgap + dimension.width;
                    rowHeight = Math.max(rowHeight, dimension.height);
                } else {
                    totalHeight += rowHeight;
                    rowWidth = dimension.width;
                    rowHeight = dimension.height;
                }
            }

            totalHeight += rowHeight + insets.top + insets.bottom;
        }
        return totalHeight;
    }

    /**
     * Only share value 1 is recorded; 0 and -1 leave m_share unchanged. The disposed dialog stays
     * in m_unsharedDialog and is shown again by later checks.
     */
    protected void hideDialog(byte share) {
        if (1 == share)
            m_share = share;
        m_unsharedDialog.setVisible(false);
        m_unsharedDialog.dispose();
    }

    protected JPanel getTextPanel(String text) {
        // The "Hg" label only supplies the default label font, used to measure the leading and the
        // space width.
        JLabel jlabel = new JLabel("Hg");
        FontMetrics fontmetrics = jlabel.getFontMetrics(jlabel.getFont());
        int leading = fontmetrics.getLeading();
        int spaceWidth = fontmetrics.charWidth(' ');
        StringTokenizer stringtokenizer = new StringTokenizer(text);
        // Using one label per word, with space-width gaps and the font
        // leading as the vertical gap, makes the words wrap like text. An empty string gives an
        // empty panel.
        JPanel jpanel = new JPanel(new FlowLayout(FlowLayout.LEFT, spaceWidth, leading));
        // Each whitespace-separated token becomes its own label. The loop body is empty because
        // the adding happens in the update clause.
        for (; stringtokenizer.hasMoreTokens(); jpanel.add(new JLabel(stringtokenizer.nextToken()))) ;
        return jpanel;
    }

    /**
     * Clears any share request left over from an earlier activation.
     */
    public void setActive() {
        m_share = -1;
    }

    /**
     * The active object must be non-null. The tree is refreshed at the object's parent, and the
     * object is then selected again by type and uid so the details reload.
     */
    public void update() {
        AbstractICSAdminObject activeObject = m_context.getActiveObject();
        m_context.getHierarchyPanel().getG4MTree().refresh(activeObject.getParent(), true, true);
        m_context.setActiveObject(m_context.getActiveObjectType(), activeObject.getUid(), true);
    }

    public void removeDeletedObject() {
        m_context.getHierarchyPanel().removeDeletedObject();
    }

    /**
     * Class and group panels report the class's instance, subclass and view counts; any other
     * panel reports the view's instance count. Only the first occurrence of each three-character
     * token such as "%1$" is replaced, and a missing token is skipped. Example: "%1$ instances"
     * with count 5 becomes "5 instances". Each indexOf runs after the earlier replacements, so the
     * shifted positions are found correctly.
     */
    public String getRemoveImpossibleMessage() {
        Object message = null;
        if ((this instanceof ICAClassDetails) || (this instanceof ICAGroupDetails)) {
            StringBuffer stringbuffer = new StringBuffer(m_registry.getString("icaClassRemoveImpossible.MESSAGE", "!!!icaClassRemoveImpossible.MESSAGE"));
            ICSAdminClass icsadminclass = m_context.getICSAdminClass();
            int i = stringbuffer.indexOf("%1$");
            if (-1 != i)
                stringbuffer.replace(i, i + 3, Integer.toString(icsadminclass.getInstanceCount()));
            int j = stringbuffer.indexOf("%2$");
            if (-1 != j)
                stringbuffer.replace(j, j + 3, Integer.toString(icsadminclass.getSubclassCount()));
            int k = stringbuffer.indexOf("%3$");
            if (-1 != k)
                stringbuffer.replace(k, k + 3, Integer.toString(icsadminclass.getViewCount()));
            message = stringbuffer;
        } else {
            StringBuffer viewBuffer = new StringBuffer(m_registry.getString("icaViewRemoveImpossible.MESSAGE", "!!!icaViewRemoveImpossible.MESSAGE"));
            int l = viewBuffer.indexOf("%1$");
            if (-1 != l)
                viewBuffer.replace(l, l + 3, Integer.toString(m_context.getICSAdminView().getInstanceCount()));
            message = viewBuffer;
        }
        return ((StringBuffer) (message)).toString();
    }

    /**
     * Returns null for any panel that is neither class nor group details; otherwise the call
     * dispatches to that subclass's own method.
     */
    public G4MModeListenerButton getRemoveIconButton() {
        Object button = null;
        if (this instanceof ICAClassDetails)
            button = ((ICAClassDetails) this).getRemoveIconButton();
        else
        if (this instanceof ICAGroupDetails)
            button = ((ICAGroupDetails) this).getRemoveIconButton();
        return ((G4MModeListenerButton) (button));
    }

    /**
     * Same dispatch as getRemoveIconButton, returning null for any other panel type.
     */
    public G4MModeListenerButton getRemoveImageButton() {
        Object button = null;
        if (this instanceof ICAClassDetails)
            button = ((ICAClassDetails) this).getRemoveImageButton();
        else
        if (this instanceof ICAGroupDetails)
            button = ((ICAGroupDetails) this).getRemoveImageButton();
        return ((G4MModeListenerButton) (button));
    }


    /**
     * Modal dialog owned by the shared-sites dialog. It has three variants indexed by
     * m_typeNumber, and each variant's title, texts and buttons are cached in the arrays below the
     * first time that variant is shown.
     */
    class UnsharedDialog extends JDialog {

        protected String m_texts1[];
        protected String m_texts2[];
        protected String m_titles[];
        protected String m_types[];
        /**
         * Types 1 and 2 share a single OK button; type 0 holds the Yes/No panel.
         */
        protected JComponent m_buttons[];
        protected static final int QUESTION = 0;
        protected static final int ERROR_REMOTE = 1;
        protected static final int ERROR_NOT_PRIVILEGED = 2;
        /**
         * Starts at 1, the same value setType uses for any unknown type.
         */
        protected int m_typeNumber;
        protected DefaultTreeCellRenderer m_treeCellRenderer;
        protected JPanel m_treePanel;
        protected JPanel m_buttonPanel;
        protected JTextArea m_textArea1;
        protected JTextArea m_textArea2;
        protected GridBagConstraints m_constraints;

        public UnsharedDialog() {
            super(m_multisitePanel.getSharedSitesButton().getDialog(), "", true);
            m_texts1 = new String[3];
            m_texts2 = new String[3];
            m_titles = new String[3];
            m_types = new String[3];
            m_buttons = new JComponent[3];
            m_typeNumber = 1;
            // Value 0 is DO_NOTHING_ON_CLOSE, so the window's close control does nothing and one
            // of the buttons must be pressed, which always sets m_cancel.
            setDefaultCloseOperation(0);
            // These names become part of the registry keys built in initialize.
            m_types[0] = "QUESTION";
            m_types[1] = "ERROR_REMOTE";
            m_types[2] = "ERROR_NOT_PRIVILEGED";
        }

        /**
         * fill 1 is BOTH and gridwidth 0 is REMAINDER, so every component added with these
         * constraints takes a full row. This stacks the first text, the tree, the second text and
         * the buttons from top to bottom.
         */
        protected void initializeBasics() {
            m_constraints = new GridBagConstraints();
            m_constraints.fill = 1;
            m_constraints.weightx = 1D;
            m_constraints.gridwidth = 0;
            m_treeCellRenderer = new DefaultTreeCellRenderer() {

                JLabel m_siteLabel = new JLabel(Registry.getRegistry("com.teamcenter.rac.organization.organization").getImageIcon("site.ICON"));


                // Ancestor nodes carry a ready-made JLabel with their own icon, which is returned
                // as is. Every other node, such as a site entry, reuses one shared label with the
                // site icon and that node's text.
                public Component getTreeCellRendererComponent(JTree jtree, Object value, boolean flag, boolean flag1, boolean flag2, int i, boolean flag3) {
                    if ((value instanceof DefaultMutableTreeNode) && (value = ((DefaultMutableTreeNode) value).getUserObject()) instanceof JLabel)
                        return (JLabel) value;
                    m_siteLabel.setText(value.toString());
                    return m_siteLabel;
                }

            };
            initializeTextAreas();
            m_treePanel = new JPanel(new GridBagLayout());
            m_buttonPanel = new JPanel(new FlowLayout());
            Container container = getContentPane();
            container.setLayout(new GridBagLayout());
            container.add(m_textArea1, m_constraints);
            container.add(m_treePanel, m_constraints);
            container.add(m_textArea2, m_constraints);
            container.add(m_buttonPanel, m_constraints);
        }

        /**
         * Two read-only wrapping text areas take the label's background and font so they look like
         * labels. The initial "X" text is replaced in setComponents.
         */
        protected void initializeTextAreas() {
            JLabel jlabel = new JLabel();
            EmptyBorder border = new EmptyBorder(new Insets(2, 2, 2, 2));
            JTextArea textAreas[] = new JTextArea[2];
            for (int i = 0; i <= 1; i++) {
                JTextArea jtextarea = textAreas[i] = new JTextArea("X");
                jtextarea.setBorder(border);
                jtextarea.setBackground(jlabel.getBackground());
                jtextarea.setLineWrap(true);
                jtextarea.setWrapStyleWord(true);
                jtextarea.setFont(jlabel.getFont());
                jtextarea.setEditable(false);
            }

            m_textArea1 = textAreas[0];
            m_textArea2 = textAreas[1];
        }

        /**
         * OK leaves m_share unchanged (-1) and marks the check as cancelled, so checkShared rolls
         * the sites back.
         */
        protected JComponent createErrorButton() {
            JButton jbutton = new JButton(Registry.getRegistry("com.teamcenter.rac.aif.aif").getString("ok", "!!!ok"));
            jbutton.setPreferredSize(jbutton.getPreferredSize());
            jbutton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent actionevent) {
                    hideDialog((byte) -1);
                    m_cancel = true;
                }

            });
            return jbutton;
        }

        /**
         * Yes records a share request and accepts the sites; No records nothing and cancels. Both
         * buttons get the larger of their two preferred widths and heights, so they are the same
         * size.
         */
        protected JComponent createQuestionButtons() {
            JPanel jpanel = new JPanel(new FlowLayout());
            Registry registry = Registry.getRegistry("com.teamcenter.rac.aif.aif");
            JButton jbutton = new JButton(registry.getString("yes", "!!!yes"));
            JButton jbutton1 = new JButton(registry.getString("no", "!!!no"));
            int i = Math.max(jbutton.getPreferredSize().width, jbutton1.getPreferredSize().width);
            int j = Math.max(jbutton.getPreferredSize().height, jbutton1.getPreferredSize().height);
            Dimension dimension = new Dimension(i, j);
            jbutton.setPreferredSize(dimension);
            jbutton1.setPreferredSize(dimension);
            jbutton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent actionevent) {
                    hideDialog((byte) 1);
                    m_cancel = false;
                }

            });
            jpanel.add(jbutton);
            jbutton1.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent actionevent) {
                    hideDialog((byte) 0);
                    m_cancel = true;
                }

            });
            jpanel.add(jbutton1);
            jpanel.setBorder(new EmptyBorder(new Insets(2, 2, 2, 2)));
            return jpanel;
        }

        /**
         * Keys follow the pattern "shareDialog.unsharedAncestors.<TYPE>.title", ".text1" and
         * ".text2". For example, type 2 gives
         * "shareDialog.unsharedAncestors.ERROR_NOT_PRIVILEGED.title". A missing key falls back to
         * "!!!" followed by the key. Buttons are built once: the question panel for type 0, and
         * one OK button stored in both slots 1 and 2.
         */
        protected void initialize() {
            if (m_buttonPanel == null)
                initializeBasics();
            String keyPrefix = (new StringBuilder()).append("shareDialog.unsharedAncestors.").append(m_types[m_typeNumber]).toString();
            String titleKey = (new StringBuilder()).append(keyPrefix).append(".title").toString();
            String text1Key = (new StringBuilder()).append(keyPrefix).append(".text1").toString();
            String text2Key = (new StringBuilder()).append(keyPrefix).append(".text2").toString();
            m_titles[m_typeNumber] = m_registry.getString(titleKey, (new StringBuilder()).append("!!!").append(titleKey).toString());
            m_texts1[m_typeNumber] = m_registry.getString(text1Key, (new StringBuilder()).append("!!!").append(text1Key).toString());
            m_texts2[m_typeNumber] = m_registry.getString(text2Key, (new StringBuilder()).append("!!!").append(text2Key).toString());
            if (m_buttons[m_typeNumber] == null) {
                JComponent jcomponent = m_typeNumber == 0 ? createQuestionButtons() : createErrorButton();
                if (m_typeNumber == 0)
                    m_buttons[0] = jcomponent;
                else
                    m_buttons[2] = m_buttons[1] = jcomponent;
            }
        }

        /**
         * Values 0 and 2 are kept; anything else, including 1, maps to 1.
         */
        public void setType(int i) {
            switch (i) {
                case 0:
                case 2:
                    m_typeNumber = i;
                    break;

                default:
                    m_typeNumber = 1;
                    break;
            }
        }

        /**
         * initialize runs only the first time a type is shown, when its text is still null. Each
         * later display of that type reuses the cached strings and swaps in that type's button
         * component.
         */
        protected void setComponents() {
            if (m_texts1[m_typeNumber] == null)
                initialize();
            m_buttonPanel.removeAll();
            m_buttonPanel.add(m_buttons[m_typeNumber]);
            m_textArea1.setText(m_texts1[m_typeNumber]);
            m_textArea2.setText(m_texts2[m_typeNumber]);
            setTitle(m_titles[m_typeNumber]);
            m_textArea1.invalidate();
            m_textArea2.invalidate();
            m_buttonPanel.invalidate();
        }

        /**
         * The wrap width is twice the wider of the visible tree and the button panel, capped at
         * the unwrapped width of the longer text. Example: tree 150 and buttons 100 give 300; a
         * text measuring 250 lowers it to 250. Sizing each text area's root view first makes the
         * lines wrap at that width before pack computes preferred sizes. setVisible blocks here
         * because the dialog is modal.
         */
        public void display(Vector unsharedAncestors) {
            int wrapWidth;
            JTree jtree;
            Dimension dimension;
            setComponents();
            Graphics g = m_textArea1.getGraphics();
            FontMetrics fontmetrics = m_textArea1.getFontMetrics(m_textArea1.getFont());
            int textWidth = (int) Math.max(fontmetrics.getStringBounds(m_textArea1.getText(), g).getWidth(), fontmetrics.getStringBounds(m_textArea2.getText(), g).getWidth());
            jtree = getAncestorTree(unsharedAncestors);
            dimension = getVisibleTreeSize(jtree);
            wrapWidth = (int) Math.round((double) Math.max(dimension.width, m_buttonPanel.getPreferredSize().width) * 2D);
            if (wrapWidth >= textWidth)
                wrapWidth = textWidth;
            m_textArea1.getUI().getRootView(m_textArea1).getView(0).setSize(wrapWidth, 1.0F);
            m_textArea2.getUI().getRootView(m_textArea2).getView(0).setSize(wrapWidth, 1.0F);
            m_treePanel.removeAll();
            m_treePanel.add(getScrollPane(jtree, dimension), m_constraints);
            pack();
            Utilities.setWindowLocation(this, m_multisitePanel.getSharedSitesButton().getDialog());
            setVisible(true);
        }

        /**
         * Each entry's [0] selects the icon key "g4mTree.<entry[0]>Node.ICON", [1] is the node
         * text, and [2] onward become child nodes.
         */
        protected JTree getAncestorTree(Vector unsharedAncestors) {
            DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("");
            int i = unsharedAncestors.size();
            for (int j = 0; j < i; j++) {
                String entry[] = (String[]) unsharedAncestors.elementAt(j);
                DefaultMutableTreeNode objectNode = new DefaultMutableTreeNode(new JLabel(entry[1], m_registry.getImageIcon((new StringBuilder()).append("g4mTree.").append(entry[0]).append("Node.ICON").toString()), SwingConstants.RIGHT));
                int k = entry.length;
                for (int l = 2; l < k; l++)
                    objectNode.add(new DefaultMutableTreeNode(entry[l]));

                rootNode.add(objectNode);
            }

            JTree jtree = new JTree(rootNode);
            // While the root is still visible, ancestor k sits at row k. Expanding from the bottom
            // up leaves the rows above unchanged, so every ancestor gets expanded.
            for (int i1 = i + 1; i1 > 0; i1--)
                jtree.expandRow(i1);

            jtree.setCellRenderer(m_treeCellRenderer);
            jtree.setRootVisible(false);
            jtree.setShowsRootHandles(true);
            // Pins the fully expanded size, which getVisibleTreeSize then caps for the scroll
            // pane.
            jtree.setPreferredSize(jtree.getPreferredSize());
            pack();
            return jtree;
        }

        /**
         * Each dimension is capped at one third of the screen. Example: on a 1920x1080 screen, a
         * tree of 800x200 becomes 640x200.
         */
        protected Dimension getVisibleTreeSize(JTree jtree) {
            Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension dimension1 = new Dimension(jtree.getPreferredSize());
            dimension1.width = Math.min(dimension.width / 3, dimension1.width);
            dimension1.height = Math.min(dimension.height / 3, dimension1.height);
            return dimension1;
        }

        protected JScrollPane getScrollPane(JTree jtree, Dimension dimension) {
            // 20 and 30 are the as-needed policies for the vertical and horizontal scroll bars.
            // The extra 4 pixels in each direction leave room for the etched border's 2-pixel
            // insets on each side.
            JScrollPane jscrollpane = new JScrollPane(jtree, 20, 30);
            jscrollpane.setPreferredSize(new Dimension(dimension.width + 4, dimension.height + 4));
            jscrollpane.setBorder(new EtchedBorder(0));
            return jscrollpane;
        }

    }

}
