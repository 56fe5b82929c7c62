/*
 * Copies the classification view held by the hierarchy context to a new parent class, under a
 * chosen view type and view ID, through a modal dialog. startDialog fills the type combo from the
 * view's type-name map and derives the ID field through setIDField. When the target parent differs
 * from the view's class, it loads that class and lists two things: its attributes that the view
 * lacks, which can be added, and the view attributes that the class lacks, which will be removed.
 * OK runs copyView, which checks the ID and queues a CopyViewOperation. On success that operation
 * closes the dialog and refreshes the tree at the new parent.
 */
package com.teamcenter.rac.classification.icadmin.hierarchy;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSAdminClass;
import com.teamcenter.rac.kernel.ics.ICSAdminClassAttribute;
import com.teamcenter.rac.kernel.ics.ICSAdminView;
import com.teamcenter.rac.kernel.ics.ICSAdminViewAttribute;
import com.teamcenter.rac.kernel.ics.ICSHierarchyNodeDescriptor;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Registered as item listener on its own type combo, so every selection change reruns setIDField.
 */
public class ICAViewCopyDialog extends AbstractAIFDialog implements ItemListener
{

    /**
     * Builds the widgets once and does not show the dialog; startDialog fills and shows it. The
     * registry is read before initializeDialog because every label and button text comes from it.
     * The second super argument makes the dialog modal.
     */
    public ICAViewCopyDialog(ICAHierarchyContext hierarchyContext, Frame frame)
    {
        super(frame, true);
        m_hierarchyContext = hierarchyContext;
        m_registry = m_hierarchyContext.getRegistry();
        initializeDialog();
        UIUtilities.enableSwingDialogForSWTModality(this);
        centerToScreen();
    }

    private void initializeDialog()
    {
        JPanel jpanel = new JPanel(new PropertyLayout(5, 5, 10, 10, 10, 5));
        // The required marker is drawn after the normal paint so it lands on top of the field.
        m_idField = new JTextField(15) {

            public void paint(Graphics g)
            {
                super.paint(g);
                Painter.paintIsRequired(this, g);
            }

        };
        m_typeCombo = new JComboBox();
        // The first item added to an empty DefaultComboBoxModel becomes selected and fires an item
        // event. So setIDField also runs while startDialog fills the combo, not only on user
        // changes.
        m_typeCombo.addItemListener(this);
        jpanel.add("1.1.RIGHT.CENTER.PREFERRED.PREFERRED", new JLabel(m_registry.getString("icaHierarchy.copyView.type.NAME", "!!!Type")));
        jpanel.add("1.2.RIGHT.CENTER.PREFERRED.PREFERRED", m_typeCombo);
        jpanel.add("2.1.RIGHT.CENTER.PREFERRED.PREFERRED", new JLabel(m_registry.getString("icaHierarchy.copyView.id.NAME", "!!!ID")));
        jpanel.add("2.2.RIGHT.CENTER.PREFERRED.PREFERRED", m_idField);
        m_attrCheckBox = new JCheckBox(m_registry.getString("icaHierarchy.copyView.addAttributes", "!!!Add attributes from class"));
        // The upper list holds "id  name" entries for new-parent attributes not yet in the view.
        // The lower list holds view attributes missing from the new parent.
        m_parentAttrModel = new DefaultListModel();
        m_parentAttrList = new JList(m_parentAttrModel);

        m_removedAttrModel = new DefaultListModel();
        m_removedAttrList = new JList(m_removedAttrModel);

        JScrollPane jscrollpane = new JScrollPane(m_parentAttrList);
        jscrollpane.setAlignmentX(0.0F);
        removedAttrScrollpane = new JScrollPane(m_removedAttrList);
        removedAttrScrollpane.setAlignmentX(0.0F);
        // The trailing spaces keep the label text apart from the info button placed east of it.
        m_removedAttrLabel = new JLabel((new StringBuilder(String.valueOf(m_registry.getString("icaHierarchy.copyView.removedAttributes",
                "!!!The following attributes will be removed:"))))
                .append("   ").toString());
        // The icon-only button shows showInfoPanel's explanation of the removed-attributes list.
        ImageIcon imageicon = m_registry.getImageIcon("ica.progressDialog.defaultInfo.ICON");
        JButton jbutton = new JButton(imageicon);
        jbutton.setBorderPainted(false);
        jbutton.setFocusPainted(false);
        jbutton.setMargin(new Insets(0, 0, 0, 0));
        jbutton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                showInfoPanel();
            }

        });
        JPanel jpanel1 = new JPanel(new BorderLayout());
        
        jpanel1.add(m_removedAttrLabel, BorderLayout.WEST);
        jpanel1.add(jbutton, BorderLayout.EAST);
        jpanel1.setAlignmentY(0.0F);
        jpanel1.setAlignmentX(0.0F);
        // Vertical order: checkbox, addable attributes, header row with info button, removed
        // attributes.
        Box box = Box.createVerticalBox();
        box.add(m_attrCheckBox);
        box.add(Box.createVerticalStrut(5));
        box.add(jscrollpane);
        box.add(Box.createVerticalStrut(10));
        box.add(jpanel1);
        box.add(Box.createVerticalStrut(5));
        box.add(removedAttrScrollpane);
        box.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // OK does not close the dialog; only a successful CopyViewOperation disposes it. This
        // keeps it open after an ID error or a failed copy so the user can correct the input.
        JButton jbutton1 = new JButton(m_registry.getString("g4mOK.NAME", "!!!OK"));
        jbutton1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                copyView();
            }

        });
        // Cancel closes the dialog without queuing anything.
        JButton jbutton2 = new JButton(m_registry.getString("g4mCancel.NAME", "Cancel"));
        jbutton2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                dispose();
            }

        });
        JPanel jpanel2 = new JPanel(new ButtonLayout());
        jpanel2.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jpanel2.add(jbutton1);
        jpanel2.add(jbutton2);
        JPanel jpanel3 = new JPanel(new BorderLayout());
        jpanel3.add(jpanel, BorderLayout.NORTH);
        jpanel3.add(box, BorderLayout.CENTER);
        jpanel3.add(jpanel2, BorderLayout.SOUTH);
        setContentPane(jpanel3);
        pack();
    }

    /**
     * Resets every list, flag and field before showing, so nothing from an earlier call carries
     * over. Because the dialog is modal, setVisible at the end does not return until it is closed.
     */
    public void startDialog(ICSHierarchyNodeDescriptor icshierarchynodedescriptor, String newParentId)
    {
        // The title is built as the "Copy" text, node type, node ID, "to" and the target parent
        // ID.
        setTitle((new StringBuilder(String.valueOf(m_registry.getString("g4mCopy.NAME", "!!!Copy"))))
                .append(" ").append(icshierarchynodedescriptor.getType()).append(" ").append(icshierarchynodedescriptor.getId())
                .append(" to ").append(newParentId).toString());
        m_newParentId = newParentId;
        ICSAdminView icsadminview = m_hierarchyContext.getICSAdminView();
        ICSAdminClass icsadminclass = icsadminview.getICSAdminClass();
        ICSAdminClass unusedClass = null;
        // The source class and view IDs are captured here for CopyViewOperation, since the context
        // view itself is not changed by the dialog.
        m_originalClassId = icsadminview.getClassId();
        m_originalViewId = icsadminview.getViewId();
        m_idField.setText(m_originalViewId);
        m_typeCombo.setModel(new DefaultComboBoxModel());
        // Three cases for the combo's offered types. For a current type of 201, only 201 is
        // offered. For a current type of 200, both 200 and 201 are offered and 201 is preselected.
        // Any other type gets every map type except 201, with the current one selected.
        int type = m_hierarchyContext.getICSAdminView().getType();
        Map map = icsadminview.getViewTypesAndNamesMap();
        if (type == 201)
        {
            m_typeCombo.addItem(map.get(Integer.valueOf(type)));
            m_typeCombo.setSelectedIndex(0);
        } else
        if (type != 200)
        {
            // Combo order follows the map's iteration order.
            for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext();)
            {
                java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
                if (((Integer)entry.getKey()).intValue() != 201)
                    m_typeCombo.addItem(entry.getValue());
            }

            m_typeCombo.setSelectedItem(map.get(Integer.valueOf(type)));
        } else
        {
            m_typeCombo.addItem(map.get(Integer.valueOf(type)));
            m_typeCombo.addItem(map.get(Integer.valueOf(201)));
            m_typeCombo.setSelectedIndex(1);
        }
        // Runs after the type is selected so the ID field matches the chosen type; it may
        // overwrite the ID set above.
        setIDField();
        // Defaults before the attribute comparison: add-attributes on, both lists cleared and
        // enabled.
        m_attrCheckBox.setEnabled(true);
        m_attrCheckBox.setSelected(true);
        m_parentAttrList.setEnabled(true);
        m_parentAttrModel.removeAllElements();
        m_removedAttrLabel.setEnabled(true);
        m_removedAttrList.setEnabled(true);
        m_removedAttrModel.removeAllElements();
        // Stays null unless a new parent class is loaded; copyView then falls back to the context
        // class name.
        m_newParentClassName = null;
        // The attribute comparison runs only when copying to another class. For the same class
        // both lists stay empty, while the checkbox stays selected and enabled.
        if (!m_newParentId.equals(m_originalClassId))
        {
            TCClassificationService tcclassificationservice = m_hierarchyContext.getClassificationService();
            ICSAdminClass newParentClass = null;
            try
            {
                // The class object comes from the service and is released in the finally block on
                // every path.
                newParentClass = tcclassificationservice.newICSAdminClass();
                newParentClass.load(m_newParentId);
                m_newParentClassName = newParentClass.getName();
                ICSAdminClassAttribute parentAttributes[] = newParentClass.getAttributes();
                // view.getAttribute throwing TCException is taken as "attribute not in the view".
                // Only those attributes are listed for adding.
                for (int j = 0; j < parentAttributes.length; j++)
                    try
                    {
                        icsadminview.getAttribute(parentAttributes[j].getAttributeId());
                    }
                    catch (TCException tcexception)
                    {
                        // not yet in the view: offered for adding
                        m_parentAttrModel.addElement((new StringBuilder(String.valueOf(parentAttributes[j].getAttributeId()))).append("  ")
                                .append(parentAttributes[j].getName()).toString());
                    }

                // With nothing to add, the checkbox is cleared and locked, so copyView will not
                // set option 64.
                if (m_parentAttrModel.isEmpty())
                {
                    m_attrCheckBox.setSelected(false);
                    m_attrCheckBox.setEnabled(false);
                    m_parentAttrList.setEnabled(false);
                }
                // A view attribute that the new parent class cannot return is looked up in the
                // current class to get its name, then listed for removal.
                Vector viewAttributes = icsadminview.getAttributes();
                if (viewAttributes != null)
                {
                    for (Iterator viewIterator = viewAttributes.iterator(); viewIterator.hasNext();)
                    {
                        ICSAdminViewAttribute viewAttribute = (ICSAdminViewAttribute) viewIterator.next();
                        ICSAdminClassAttribute icsadminclassattribute = null;
                        try
                        {
                            icsadminclassattribute = newParentClass.getAttribute(viewAttribute.getAttributeId());
                        }
                        catch (TCException removedException)
                        {
                            // not in the new parent class: will be removed
                            icsadminclassattribute = icsadminclass.getAttribute(viewAttribute.getAttributeId());
                            m_removedAttrModel.addElement((new StringBuilder(String.valueOf(icsadminclassattribute.getAttributeId()))).append("  ")
                                    .append(icsadminclassattribute.getName()).toString());
                        }
                    }

                }
                // The greyed-out label and list show that the copy removes nothing.
                if (m_removedAttrModel.isEmpty())
                {
                    m_removedAttrLabel.setEnabled(false);
                    m_removedAttrList.setEnabled(false);
                }
            }
            catch (Exception exception)
            {
                // Any failure, such as the class not loading, is only logged. The dialog still
                // opens with whatever entries were added before the failure. If the failure came
                // before getName, m_newParentClassName stays null.
                logger.error(exception.getClass().getName(), exception);
            }
            finally
            {
                // Released only if the service created it; a failing release is logged and does
                // not stop the dialog from opening.
                if (newParentClass != null)
                    try
                    {
                        tcclassificationservice.freeICSAdminClass(newParentClass);
                    }
                    catch (TCException tcexception)
                    {
                        logger.error(tcexception.getClass().getName(), tcexception);
                    }
            }
        }
        // Packed again because the list contents may have changed the needed size.
        pack();
        setVisible(true);
    }

    private void copyView()
    {
        ICSAdminView icsadminview = m_hierarchyContext.getICSAdminView();
        // For current types 200 and 201 the type sent to the copy is forced. Type 201 always stays
        // 201. Type 200 stays 200 only when the name lookup of the combo item returns 0; any other
        // result gives 201.
        int currentType = icsadminview.getType();
        int newType = icsadminview.getTypeForName(m_typeCombo.getSelectedItem().toString());
        if (currentType == 200 || currentType == 201)
        {
            if (currentType == 201)
                newType = 201;
            else
            if (currentType == 200)
                if (newType == 0)
                    newType = 200;
                else
                    newType = 201;
        }
        String viewId = m_idField.getText().trim();
        // The ID is checked against the combo's looked-up type, not the adjusted newType. A
        // rejected ID clears the field, and an empty ID is reported only after that check passes.
        if (!ICSAdminView.isCorrectIDForType(viewId, icsadminview.getTypeForName(m_typeCombo.getSelectedItem().toString())))
        {
            MessageBox.post(this, (new StringBuilder(String.valueOf(m_registry.getString("icaHierarchy.copyView.ErrorWrongID.INFO",
                    "The following ID is not allowed:")))).append(" \"").append(viewId).append("\"").toString(), m_registry.getString("icaHierarchy.copyView.ErrorWrongID",
                    "Error: Wrong ID"), MessageBox.ERROR);
            m_idField.setText("");
        } else
        if (viewId.equals(""))
            MessageBox.post(this, m_registry.getString("icaHierarchy.copyView.ViewID.MESSAGE", "Enter a view ID"), m_registry.getString("icaHierarchy.copyView.ErrorWrongID",
                    "Error: Wrong ID"), MessageBox.ERROR);
        else
        {
            // Option bit mask for ICSAdminView.copy; 64 is the only bit set here.
            int options = 0;
            // 64: also add the attributes of the new parent class
            if (m_attrCheckBox.isSelected())
                options += 64;
            String className = m_newParentClassName != null ? m_newParentClassName : m_hierarchyContext.getICSAdminClass().getName();
            CopyViewOperation copyviewoperation = new CopyViewOperation(m_originalClassId, m_originalViewId, m_newParentId, className, viewId, newType, options);
            // copyView returns once the operation is queued; success and failure are handled by
            // CopyViewOperation's listener methods.
            m_hierarchyContext.getContext().getSession().queueOperation(copyviewoperation);
        }
    }

    /**
     * Both the deselect and the select event call setIDField. The result depends only on the
     * current selection, so repeated calls give the same field state.
     */
    public void itemStateChanged(ItemEvent itemevent)
    {
        setIDField();
    }

    /**
     * If the selected type has a constant view ID, the field shows it and is locked. Otherwise the
     * field is editable and gets the original view ID back. When that original ID is itself a
     * constant one, the field is cleared instead, e.g. after switching away from a constant-ID
     * type.
     */
    private void setIDField()
    {
        String constantViewID = ICSAdminView.getConstantViewID(m_hierarchyContext.getICSAdminView().getTypeForName(m_typeCombo.getSelectedItem().toString()));
        if (constantViewID != null)
        {
            m_idField.setText(constantViewID);
            m_idField.setEnabled(false);
        } else
        {
            if (ICSAdminView.isConstantViewID(m_originalViewId))
                m_idField.setText("");
            else
                m_idField.setText(m_originalViewId);
            m_idField.setEnabled(true);
        }
    }

    private void showInfoPanel()
    {
        MessageBox.post(this, m_registry.getString("icaHierarchy.copyView.removedAttributesInfo",
                "These attributes were in the original view but not in the class, the view is copied to. So these attributes will be removed from the view."),
                "Info", MessageBox.INFORMATION);
    }

    private ICAHierarchyContext m_hierarchyContext;
    /**
     * m_originalClassId, m_originalViewId and m_newParentId are set anew by each startDialog call;
     * copyView and the operation read them.
     */
    private String m_originalClassId;
    private String m_originalViewId;
    private String m_newParentId;
    private String m_newParentClassName;
    private JTextField m_idField;
    private JComboBox m_typeCombo;
    private JCheckBox m_attrCheckBox;
    private JList m_parentAttrList;
    private DefaultListModel m_parentAttrModel;
    private JLabel m_removedAttrLabel;
    private JList m_removedAttrList;
    private DefaultListModel m_removedAttrModel;
    private JScrollPane removedAttrScrollpane;
    private Registry m_registry;
    private static final Logger logger = Logger.getLogger(com.teamcenter.rac.classification.icadmin.hierarchy.ICAViewCopyDialog.class);

    /**
     * When the "ICS" debug switch is on, the logger is lowered to DEBUG so the operation's start
     * and end messages are written.
     */
    static
    {
        if (Debug.isOn("ICS") && !logger.isDebugEnabled())
            logger.setLevel(Level.DEBUG);
    }

    /**
     * Registers itself as its own listener. m_error, set by exceptionThrown, stops endOperation
     * from closing the dialog or touching the tree.
     */
    private class CopyViewOperation extends AbstractAIFOperation
        implements InterfaceAIFOperationListener, InterfaceAIFOperationExecutionListener
    {

        public void executeOperation() throws TCException
        {
            logger.debug("Copy View Operation start...");
            // Copies from the captured source class and view to the new parent under the new ID,
            // type and options.
            m_hierarchyContext.getICSAdminView().copy(m_classId, m_viewId, m_newParentClassId, m_newViewId, m_newType, m_options);
            logger.debug("Copy View Operation done.");
        }

        public void startOperation(String s)
        {
        }

        public void endOperation()
        {
            if (!m_error)
            {
                // Refreshes the new parent node, then expands the tree to the copied view using
                // the key "parentId::viewId".
                ICAViewCopyDialog.this.dispose();
                m_hierarchyContext.getHierarchyPanel().getG4MTree().refresh(m_newParentId, true, false);
                m_hierarchyContext.getHierarchyPanel().getG4MTree().expandToClass((new StringBuilder(String.valueOf(m_newParentClassId)))
                        .append("::").append(m_newViewId).toString(), true);
            }
        }

        public void exceptionThrown(Exception exception)
        {
            m_error = true;
            // Error code 515106 gets an already-exists message. For new type 1 the message names
            // the class's default view; for other types it names the view ID. Any other exception
            // is shown as is.
            if (m_newType == 1 && (exception instanceof TCException) && ((TCException)exception).getErrorCode() == 515106)
                MessageBox.post(MessageFormat.format(m_registry.getString("icaViewDefaultViewAlreadyExisting",
                        "A default view for the class \"{0}\" ({1}) already exists."), new Object[] {
                    m_newClassName, m_newParentClassId
                }), m_registry.getString("icaViewAddDefaultView", "Add Default View"), MessageBox.ERROR);
            else
            if ((exception instanceof TCException) && ((TCException)exception).getErrorCode() == 515106)
                MessageBox.post(MessageFormat.format(m_registry.getString("icaViewAlreadyExisting",
                        "A view with the id \"{0}\" for the class \"{1}\" ({2}) already exists."), new Object[] {
                    m_newViewId, m_newClassName, m_newParentClassId
                }), m_registry.getString("icaViewAddView", "Add View"), MessageBox.ERROR);
            else
                MessageBox.post(ICAViewCopyDialog.this, exception);
        }

        private String m_classId;
        private String m_viewId;
        private String m_newParentClassId;
        private String m_newClassName;
        private String m_newViewId;
        private int m_newType;
        private int m_options;
        private boolean m_error;

        /**
         * Registering the listener here makes each instance report its own outcome without outside
         * wiring.
         */
        CopyViewOperation(String classId, String viewId, String newParentClassId, String newClassName, String newViewId, int newType, int options)
        {
            m_classId = classId;
            m_viewId = viewId;
            m_newParentClassId = newParentClassId;
            m_newClassName = newClassName;
            m_newViewId = newViewId;
            m_newType = newType;
            m_options = options;
            m_error = false;
            addOperationListener(this);
        }
    }

}
