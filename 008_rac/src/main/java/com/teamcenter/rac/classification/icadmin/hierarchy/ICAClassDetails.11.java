package com.teamcenter.rac.classification.icadmin.hierarchy;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.classification.common.G4MLocalizeButton;
import com.teamcenter.rac.classification.common.G4MModeListenerButton;
import com.teamcenter.rac.classification.common.G4MTextField;
import com.teamcenter.rac.classification.common.InterfaceG4MTextFieldUser;
import com.teamcenter.rac.classification.icadmin.ICAdminInterdependencyAttributePanel;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSAdminClass;
import com.teamcenter.rac.kernel.ics.ICSAdminClassAttribute;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSSearchResult;
import com.teamcenter.rac.util.FontHelper;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Utilities;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.SortedSet;
import java.util.TreeSet;
import javax.swing.AbstractListModel;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.apache.log4j.Logger;

public class ICAClassDetails extends ICAHierarchyDetails implements ListSelectionListener, InterfaceG4MTextFieldUser,
        ActionListener, ItemListener, DocumentListener
{

    private static final Logger logger = Logger.getLogger(ICAClassDetails.class);
    private JList m_localAttrList;
    private ICSAdminClassAttribute m_currentAttr;
    private int m_system;
    private JCheckBox m_isAbstractCheckBox;

    //
    // UI Data
    //
    private JLabel m_smDBIndex;
    private JLabel m_attrId;
    private JLabel m_attrName;
    private JLabel m_metricformatLabel;
    private JLabel m_nonMetricformatLabel;

    private G4MLocalizeButton m_attrUser1Locale;
    private G4MLocalizeButton m_attrUser2Locale;

    private ICAdminInterdependencyAttributePanel m_interdepAttributePanel;

    /**
     * true means the value is the attribute's own: localizing is allowed. false marks it
     * inherited, disables localizing and explains why in the tooltip.
     */
    private void updateUser1L10NButton(boolean flag)
    {
        m_attrUser1Locale.setValueIsInherited(!flag);
        m_attrUser1Locale.setLButtonEnabled(flag);
        if (!flag)
        {
            m_attrUser1Locale.setToolTipText(m_registry.getString("L10NButtonDisableOnInheritance.TOOLTIP"));
            return;
        } else
        {
            m_attrUser1Locale.setToolTipText(m_registry.getString("L10NButton.TOOLTIP"));
            return;
        }
    }

    /**
     * Same rule as updateUser1L10NButton, for the second user data field.
     */
    private void updateUser2L10NButton(boolean flag)
    {
        m_attrUser2Locale.setValueIsInherited(!flag);
        m_attrUser2Locale.setLButtonEnabled(flag);
        if (!flag)
        {
            m_attrUser2Locale.setToolTipText(m_registry.getString("L10NButtonDisableOnInheritance.TOOLTIP"));
            return;
        } else
        {
            m_attrUser2Locale.setToolTipText(m_registry.getString("L10NButton.TOOLTIP"));
            return;
        }
    }

    public String getCurrentDependencyConfiguration()
    {
        return m_interdepAttributePanel.getDependencyConfiguration();
    }





    private class AnnotationField extends DefaultableTextField
    {

        public String getValue()
        {
            if (m_currentAttr == null)
            {
                return "";
            } else
            {
                return m_currentAttr.getAnnotation();
            }
        }

        public String getDefaultValue()
        {
            if (m_currentAttr == null)
            {
                return "";
            } else
            {
                return m_currentAttr.getDictAnnotation();
            }
        }

        public AnnotationField(String s, Font font, int i, int j, boolean flag,
                boolean flag1, InterfaceG4MTextFieldUser interfaceg4mtextfielduser)
        {
            super(s, font, i, j, flag, flag1, interfaceg4mtextfielduser);
        }
    }

    private abstract class DefaultableTextField extends G4MTextField
    {

        /**
         * Italic marks text identical to the dictionary annotation; empty text is never italic.
         * The font is replaced only when the italic state has to change. deriveFont(0) gives a
         * plain style.
         */
        protected void updateFont(String s)
        {
            boolean flag = false;
            if (m_currentAttr != null && !getText().equals("")
                    && getText().equals(m_currentAttr.getDictAnnotation()))
            {
                flag = true;
            }
            if (flag != getFont().isItalic())
            {
                if (flag)
                {
                    setFont(FontHelper.getItalicFont(getFont(), 0));
                } else
                {
                    setFont(getFont().deriveFont(0));
                }
            }
        }

        public abstract String getValue();

        public abstract String getDefaultValue();

        public String getText()
        {
            return super.getText();
        }

        public void setText(String s)
        {
            super.setText(s);
            updateFont(s);
        }

        /**
         * Shows the attribute's own value, falling back to the dictionary default when that value
         * is empty. The setText(String) override then sets the font to match.
         */
        public void setText()
        {
            String s = getValue();
            if ("".equals(s))
            {
                s = getDefaultValue();
            }
            setText(s);
        }

        public DefaultableTextField(String s, Font font, int i, int j, boolean flag,
                boolean flag1, InterfaceG4MTextFieldUser interfaceg4mtextfielduser)
        {
            super(s, font, i, j, flag, flag1, interfaceg4mtextfielduser);
        }
    }



    private class G4MAbstractCheckBoxUpdaterOperation extends AbstractAIFOperation
            implements InterfaceAIFOperationListener
    {

        public void startOperation(String s)
        {
        }

        /**
         * Mode 2 always disables and mode 8 always enables the checkbox, neither searching for
         * instances. Only other modes call findICOs, so m_icosFoundState stays false in modes 2
         * and 8.
         */
        public void executeOperation() throws Exception
        {
            if (m_context.getMode() == 2)
            {
                m_buttonEnabledState = false;
            } else if (m_context.getMode() == 8)
            {
                m_buttonEnabledState = true;
            } else
            {
                m_buttonEnabledState = true;
                if (findICOs(m_system))
                {
                    m_icosFoundState = true;
                } else
                {
                    m_icosFoundState = false;
                }
            }
        }

        public void endOperation()
        {
            // Swing components are touched only on the event thread. Stored instances win over
            // every other state: the checkbox is then disabled with its own tooltip, whatever
            // m_buttonEnabledState says.
            SwingUtilities.invokeLater(new Runnable()
            {

                public void run()
                {
                    if (m_icosFoundState)
                    {
                        m_isAbstractCheckBox.setToolTipText(m_registry.getString("icaClassDetailsAbstractWithICOs.TIP", "!!!<html> Currently the class cannot be changed to be abstract.<br>There are currently instances stored in this class.</html>"));
                        m_isAbstractCheckBox.setEnabled(false);
                    } else if (m_buttonEnabledState)
                    {
                        if (!m_context.getICSAdminClass().isAbstract())
                        {
                            m_isAbstractCheckBox.setToolTipText(m_registry.getString("icaClassDetailsAbstract.TIP", "!!!<html> Specifies that the class is abstract and cannot be <br> used to store Classification instances.</html>"));
                            m_isAbstractCheckBox.setEnabled(true);
                        } else
                        {
                            m_isAbstractCheckBox.setToolTipText(m_registry.getString("icaClassDetailsAbstract.TIP", "!!!<html> Specifies that the class is abstract and cannot be <br> used to store Classification instances.</html>"));
                            m_isAbstractCheckBox.setEnabled(m_buttonEnabledState);
                        }
                    } else
                    {
                        m_isAbstractCheckBox.setToolTipText(m_registry.getString("icaClassDetailsAbstract.TIP", "!!!<html> Specifies that the class is abstract and cannot be <br> used to store Classification instances.</html>"));
                        m_isAbstractCheckBox.setEnabled(m_buttonEnabledState);
                    }
                }
            });
        }

        boolean m_buttonEnabledState;
        boolean m_icosFoundState;

        private G4MAbstractCheckBoxUpdaterOperation()
        {
            m_buttonEnabledState = false;
            m_icosFoundState = false;
            // The operation listens to itself, so one object carries both the search and the UI
            // update.
            addOperationListener(this);
        }
    }

    class ICAAttributeTitleBar extends JPanel
    {

        private CardLayout m_cardLayout;
        private JPanel m_cardLayoutPanel;
        private JLabel m_refAttrDef;

        /**
         * The text is updated whichever card is shown. The card names must match those added in
         * the constructor ("standard", "refAttr").
         */
        public void adjustFormatPanel(boolean flag, String s)
        {
            m_refAttrDef.setText(s);
            if (flag)
            {
                m_cardLayout.show(m_cardLayoutPanel, "refAttr");
            } else
            {
                m_cardLayout.show(m_cardLayoutPanel, "standard");
            }
        }

        /**
         * Fills the whole bar with a vertical gradient from a darker shade at the top to the
         * enclosing panel's background at the bottom.
         */
        public void paintComponent(Graphics g)
        {
            super.paintComponent(g);
            Graphics2D g2d = (Graphics2D) g;
            // Gradient follows the background of the enclosing details panel
            Color color = ICAClassDetails.this.getBackground().darker();
            Color color2 = ICAClassDetails.this.getBackground();
            int i = getWidth();
            int j = getHeight();
            GradientPaint gradientpaint = new GradientPaint(0.0F, 0.0F, color, 0.0F, j, color2);
            g2d.setPaint(gradientpaint);
            g2d.fillRect(0, 0, i, j);
        }

        /**
         * Building this bar also creates the outer class's format, id, index and name labels, so
         * it must be constructed before those fields are used. Font style 1 is bold.
         */
        public ICAAttributeTitleBar()
        {
            setLayout(new PropertyLayout(5, 5, 5, 5, 5, 5));
            Font font = new Font(getFont().getFontName(), 1, getFont().getSize());
            m_metricformatLabel = new JLabel("", m_registry.getImageIcon("g4mActiveUnitMenuMetric.ICON"), 0);
            m_metricformatLabel.setFont(font);
            m_nonMetricformatLabel = new JLabel("", m_registry.getImageIcon("g4mActiveUnitMenuNonmetric.ICON"), 0);
            m_nonMetricformatLabel.setFont(font);
            m_attrId = new JLabel();
            m_attrId.setFont(font);
            m_smDBIndex = new JLabel(" / ");
            m_smDBIndex.setFont(font);
            m_attrName = new JLabel();
            m_attrName.setFont(font);
            add("1.1.LEFT.CENTER.PREFERRED.PREFERRED", new JLabel(m_registry.getString("icaClassDetailsAttrID.LABEL")));
            add("1.2.LEFT.CENTER.RESIZABEL.PREFERRED", m_attrId);
            add("1.3.LEFT.CENTER.PREFERRED.PREFERRED", new JLabel("  "));
            add("1.4.LEFT.CENTER.PREFERRED.PREFERRED", new JLabel("  "));
            add("1.5.LEFT.CENTER.PREFERRED.PREFERRED", new JLabel("  "));
            add("1.6.LEFT.CENTER.PREFERRED.PREFERRED", new JLabel("  "));
            add("1.7.LEFT.CENTER.PREFERRED.PREFERRED", m_smDBIndex);
            add("2.1.LEFT.CENTER.PREFERRED.PREFERRED", new JLabel(m_registry.getString("icaClassDetailsAttrName.LABEL")));
            add("2.2.LEFT.CENTER.PREFFERED.PREFERRED", m_attrName);
            JPanel panel1 = new JPanel(new HorizontalLayout());
            panel1.setOpaque(false);
            panel1.add("left.bind.left.top", m_metricformatLabel);
            panel1.add("left.nobind.center.center", m_nonMetricformatLabel);
            JPanel panel = new JPanel(new HorizontalLayout());
            panel.setOpaque(false);
            m_refAttrDef = new JLabel(TCTypeRenderer.getDefaultClassIcon(), 0);
            panel.add("left.bind.left.top", m_refAttrDef);
            m_cardLayout = new CardLayout();
            m_cardLayoutPanel = new JPanel();
            m_cardLayoutPanel.setOpaque(false);
            m_cardLayoutPanel.setLayout(m_cardLayout);
            m_cardLayoutPanel.add("standard", panel1);
            m_cardLayoutPanel.add("refAttr", panel);
            add("3.1.LEFT.CENTER.PREFERRED.PREFERRED", new JLabel(m_registry.getString("icaClassDetailsAttrFormat.LABEL")));
            add("3.2.LEFT.CENTER.PREFERRED.PREFERRED", m_cardLayoutPanel);
            setForeground(SystemColor.activeCaptionText);
            setBackground(SystemColor.controlShadow);
        }
    }

    /**
     * Document that only accepts inserted text parsing as an integer.
     */
    static class IntegerDocument extends PlainDocument
    {

        /**
         * Each inserted chunk must parse as an int on its own, so "-", "", "12a" or "3000000000"
         * is rejected whole with a beep. Only the inserted piece is checked, not the resulting
         * text, and removals are not checked.
         */
        public void insertString(int i, String s, AttributeSet attributeset) throws BadLocationException
        {
            try
            {
                Integer.parseInt(s);
            } catch (Exception exception)
            {
                Toolkit.getDefaultToolkit().beep();
                return;
            }
            super.insertString(i, s, attributeset);
        }
    }

    class RemoveAttributeButton extends G4MModeListenerButton
    {

        /**
         * Can only narrow what the mode allows. If the base class left the button enabled, it
         * stays enabled only while an attribute is selected; a disabled button is never enabled
         * here.
         */
        public void modeChanged()
        {
            super.modeChanged();
            if (m_button.isEnabled())
            {
                if (m_currentAttr != null)
                {
                    m_button.setEnabled(true);
                } else
                {
                    m_button.setEnabled(false);
                }
            }
        }

        public RemoveAttributeButton()
        {
            super(ICAClassDetails.this.m_context.getAdminContext(), "ica.classDetails.removeAttribute", false, ICAClassDetails.this);
            ICAClassDetails.this.m_context.addG4MModeListener(this);
        }
    }

    private class RemoveAttributeOperation extends AbstractAIFOperation
            implements InterfaceAIFOperationExecutionListener
    {

        public void startOperation(String s)
        {
        }

        /**
         * Failures are only logged; the warning dialog and list refresh in endOperation still run.
         */
        public void exceptionThrown(Exception exception)
        {
            logger.error(exception.getClass().getName(), exception);
        }

        public void endOperation()
        {
            showWarningAndRemove();
        }

        /**
         * Decides between immediate removal and a confirmation dialog. A search for stored
         * instances runs only for an already saved class that has instances, and only when the
         * attribute is neither a reference nor newly created. Any subclass or view also forces the
         * dialog.
         */
        public void executeOperation() throws Exception
        {
            m_class = m_context.getICSAdminClass();
            if (!m_class.isNew())
            {
                if (m_class.getInstanceCount() > 0 && !m_currentAttr.isReference() && !m_currentAttr.isNewCreated())
                {
                    ICSProperty icsproperty[] = new ICSProperty[2];
                    icsproperty[0] = new ICSProperty(m_currentAttr.getAttributeId(), "!=");
                    icsproperty[1] = new ICSProperty(-735, "-1");
                    ICSSearchResult icssearchresult[] = m_context.getClassificationService().searchICOs(m_class.getClassId(), icsproperty, 0);
                    if (icssearchresult != null && icssearchresult.length > 0)
                    {
                        m_showICOWarning = true;
                        m_showDialog = true;
                    }
                }
                if (m_class.getSubclassCount() > 0 || m_class.getViewCount() > 0)
                {
                    m_showViewWarning = true;
                    m_showDialog = true;
                }
            }
            // With no warning to show, the attribute is removed from the in-memory class straight
            // away, without a save. The saving path is RemoveAttributeFinalOperation, reached only
            // after the user confirms.
            if (!m_showDialog)
            {
                m_class.removeAttribute(m_currentAttr.getAttributeId());
                updateUIAfterRemove();
            }
        }

        private void showWarningAndRemove()
        {
            if (m_showDialog)
            {
                Utilities.invokeLater(new Runnable()
                {

                    public void run()
                    {
                        StringBuilder stringbuilder = new StringBuilder(m_registry.getString("ica.classDetails.removeAttributeWarning.MSG") + "\n");
                        if (m_showViewWarning)
                        {
                            stringbuilder.append(m_registry.getString("ica.classDetails.removeAttributeViewWarning.MSG") + "\n");
                        }
                        if (m_showICOWarning)
                        {
                            stringbuilder.append(m_registry.getString("ica.classDetails.removeAttributeICOWarning.MSG") + "\n");
                        }
                        stringbuilder.append(m_registry.getString("ica.classDetails.removeAttributeContinue.MSG"));
                        Object aobj[] =
                        {
                            m_registry.getString("icaHierarchyYes.LABEL", "!!!Yes"), m_registry.getString("icaHierarchyNo.LABEL", "!!!No")
                        };
                        // The option type is YES_NO_OPTION and the message type is
                        // QUESTION_MESSAGE. "No" (aobj[1]) is preselected. Only index 0 ("Yes")
                        // queues the final removal; "No" or closing the dialog (-1) leaves the
                        // attribute in place.
                        int i = JOptionPane.showOptionDialog(ICAClassDetails.this.getRootPane(), stringbuilder.toString(), m_registry.getString("ica.classDetails.removeAttributeWarning.TITLE"), 0, 3, null, aobj, aobj[1]);
                        if (i == 0)
                        {
                            RemoveAttributeFinalOperation removeattributefinaloperation = new RemoveAttributeFinalOperation();
                            removeattributefinaloperation.addOperationListener(removeattributefinaloperation);
                            m_context.getAdminContext().getSession().queueOperation(removeattributefinaloperation);
                        }
                    }
                });
            }
        }

        private void updateUIAfterRemove()
        {
            Utilities.invokeLater(new Runnable()
            {

                public void run()
                {
                    // Assumes the attribute list was built with a DefaultListModel; any other
                    // model fails this cast. Only non-inherited attributes are listed, each as id,
                    // two spaces, name.
                    DefaultListModel defaultlistmodel = (DefaultListModel) m_localAttrList.getModel();
                    defaultlistmodel.clear();
                    ICSAdminClassAttribute aicsadminclassattribute[] = m_class.getAttributes();
                    for (int i = 0; i < aicsadminclassattribute.length; i++)
                    {
                        if (!aicsadminclassattribute[i].isInherited())
                        {
                            defaultlistmodel.addElement(aicsadminclassattribute[i].getAttributeId() + "  " + aicsadminclassattribute[i].getName());
                        }
                    }

                }
            });
        }
        /**
         * Per-operation state, all false or null at start. It is filled in executeOperation and
         * read later on the event thread, so an instance serves one removal only.
         */
        private boolean m_showICOWarning = false;
        private boolean m_showViewWarning = false;
        private ICSAdminClass m_class = null;
        private boolean m_showDialog = false;

        private class RemoveAttributeFinalOperation extends AbstractAIFOperation
                implements InterfaceAIFOperationExecutionListener
        {

            public void startOperation(String s)
            {
            }

            /**
             * Failures are only logged; updateUIAfterRemove still runs from endOperation and shows
             * the class as it then stands.
             */
            public void exceptionThrown(Exception exception)
            {
                logger.error(exception.getClass().getName(), exception);
            }

            public void endOperation()
            {
                updateUIAfterRemove();
            }

            /**
             * Order matters: remove, save, reload by class id, then reopen for editing and mark
             * modified. updateUIAfterRemove reads m_class.getAttributes(), so the list is rebuilt
             * from the reloaded class.
             */
            public void executeOperation() throws TCException
            {
                m_class.removeAttribute(m_currentAttr.getAttributeId());
                m_class.save();
                m_class.load(m_class.getClassId());
                m_class.edit();
                m_class.setisModified(true);
            }
        }
    }

    class ReplaceAttributeButton extends G4MModeListenerButton
    {

        /**
         * Same narrowing as RemoveAttributeButton: the mode decides first, then a selected
         * attribute is required.
         */
        public void modeChanged()
        {
            super.modeChanged();
            if (m_button.isEnabled())
            {
                if (m_currentAttr != null)
                {
                    m_button.setEnabled(true);
                } else
                {
                    m_button.setEnabled(false);
                }
            }
        }

        public ReplaceAttributeButton()
        {
            super(ICAClassDetails.this.m_context.getAdminContext(), "ica.classDetails.replaceAttribute", false, ICAClassDetails.this);
            ICAClassDetails.this.m_context.addG4MModeListener(this);
        }
    }

    /**
     * A sorting <code>ListModel</code>
     *
     */
    @SuppressWarnings("serial")
    private static class SortedListModel extends AbstractListModel
    {

        /**
         * Backed by a TreeSet, so elements must be mutually comparable. Duplicates are dropped,
         * and iteration order is the sort order.
         */
        @SuppressWarnings("rawtypes")
        SortedSet model;

        public SortedListModel()
        {
            model = new TreeSet<Object>();
        }

        @Override
        public int getSize()
        {
            return model.size();
        }

        @Override
        public Object getElementAt(int index)
        {
            // Copies the set to an array on every call, so each lookup costs O(n).
            return model.toArray()[index];
        }

        @SuppressWarnings("unchecked")
        public void addElement(Object element)
        {
            // No event fires when the element was already present.
            if (model.add(element))
            {
                fireContentsChanged(this, 0, getSize());
            }
        }

        public void clear()
        {
            model.clear();
            // Fired after clearing, so the reported range is 0 to 0.
            fireContentsChanged(this, 0, getSize());
        }

        public boolean removeElement(Object element)
        {
            boolean removed = model.remove(element);
            if (removed)
            {
                fireContentsChanged(this, 0, getSize());
            }
            return removed;
        }
    }

    private class UserData1Field extends DefaultableTextField
    {

        public String getValue()
        {
            if (m_currentAttr == null)
            {
                return "";
            } else
            {
                return m_currentAttr.getUser1();
            }
        }

        public String getDefaultValue()
        {
            return m_currentAttr.getDictUser1();
        }

        /**
         * Null or blank text disables the localize button. Non-blank text never re-enables it
         * here; that happens in updateUser1L10NButton.
         */
        public void setText(String s)
        {
            super.setText(s);
            if (s == null || s != null && s.trim().equals(""))
            {
                m_attrUser1Locale.setEnabled(false);
            }
            updateFont(s);
        }

        /**
         * Same rule as the base class but compared with this field's own dictionary default
         * (User1) instead of the annotation.
         */
        protected void updateFont(String s)
        {
            boolean flag = false;
            if (m_currentAttr != null && !getText().equals(""))
            {
                String s1 = getDefaultValue();
                if (getText().equals(s1))
                {
                    flag = true;
                }
            }
            if (flag != getFont().isItalic())
            {
                if (flag)
                {
                    setFont(FontHelper.getItalicFont(getFont(), 0));
                } else
                {
                    setFont(getFont().deriveFont(0));
                }
            }
        }

        public UserData1Field(String s, Font font, int i, int j, boolean flag,
                boolean flag1, InterfaceG4MTextFieldUser interfaceg4mtextfielduser)
        {
            super(s, font, i, j, flag, flag1, interfaceg4mtextfielduser);
        }
    }

    private class UserData2Field extends DefaultableTextField
    {

        public String getValue()
        {
            if (m_currentAttr == null)
            {
                return "";
            } else
            {
                return m_currentAttr.getUser2();
            }
        }

        public String getDefaultValue()
        {
            return m_currentAttr.getDictUser2();
        }

        /**
         * Null or blank text disables the User2 localize button; non-blank text leaves it as it
         * is.
         */
        public void setText(String s)
        {
            super.setText(s);
            if (s == null || s != null && s.trim().equals(""))
            {
                m_attrUser2Locale.setEnabled(false);
            }
            updateFont(s);
        }

        /**
         * Same rule as the base class but compared with the User2 dictionary default.
         */
        protected void updateFont(String s)
        {
            boolean flag = false;
            if (m_currentAttr != null && !getText().equals(""))
            {
                String s1 = getDefaultValue();
                if (getText().equals(s1))
                {
                    flag = true;
                }
            }
            if (flag != getFont().isItalic())
            {
                if (flag)
                {
                    setFont(FontHelper.getItalicFont(getFont(), 0));
                } else
                {
                    setFont(getFont().deriveFont(0));
                }
            }
        }

        public UserData2Field(String s, Font font, int i, int j, boolean flag,
                boolean flag1, InterfaceG4MTextFieldUser interfaceg4mtextfielduser)
        {
            super(s, font, i, j, flag, flag1, interfaceg4mtextfielduser);
        }
    }
}
