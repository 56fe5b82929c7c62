package com.teamcenter.rac.classification.icadmin.hierarchy;
import com.teamcenter.rac.classification.common.G4MLocalizeButton;
import com.teamcenter.rac.classification.common.G4MLocalizePopupDialog;
import com.teamcenter.rac.classification.common.G4MTextField;
import com.teamcenter.rac.classification.common.InterfaceG4MTextFieldUser;
import com.teamcenter.rac.classification.icadmin.ICADefaultValuePanel;
import com.teamcenter.rac.classification.icadmin.ICAMinMaxValuePanel;
import com.teamcenter.rac.classification.icadmin.ICAdminInterdependencyAttributePanel;
import com.teamcenter.rac.classification.icadmin.ICAdminReferenceAttributePanel;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Details panel for one class attribute. The panel itself is the listener for list selection, text
 * fields, actions, check box items and document edits, so every control built below reports its
 * changes to this object. Control fields stay null until the matching create method has run.
 */
public class ICAClassDetails extends ICAHierarchyDetails implements ListSelectionListener, InterfaceG4MTextFieldUser, ActionListener, ItemListener,
        DocumentListener{
    private JLabel m_vlaLabel;
    private G4MTextField m_vlaLength;
    private AnnotationField m_attrAnnotation;
    private UserData1Field m_attrUser1;
    private UserData2Field m_attrUser2;
    private G4MLocalizeButton m_attrUser1Locale;
    private G4MLocalizeButton m_attrUser2Locale;
    private G4MLocalizeButton m_attrAnnotationLocale;
    private ICAdminReferenceAttributePanel m_referenceAttributePanel;
    private ICADefaultValuePanel m_defaultValuePanel;
    private ICADefaultValuePanel m_defaultValuePanel2;
    private ICAMinMaxValuePanel m_minmaxValuePanel;
    private ICAMinMaxValuePanel m_minmaxValuePanel2;
    private JPanel m_metricPanel = null;
    private JPanel m_nonmetricPanel = null;
    private JCheckBox m_mandatoryCheckBox;
    private JCheckBox m_uniqueCheckBox;
    private JCheckBox m_protectedCheckBox;
    private JCheckBox m_userButtonCheckBox;
    private JCheckBox m_vlaCheckBox;
    private JCheckBox m_propagatedCheckBox;
    private JCheckBox m_localValueCheckBox;
    private JCheckBox m_autofilterCheckBox;
    private JCheckBox m_optimizationCheckBox;
    private JCheckBox m_autocomputeCheckBox;
    private JCheckBox m_hiddenCheckBox;
    private JCheckBox m_localizedCheckBox;
    private Font m_inputFieldsFont;
    private JCheckBox m_application1CheckBox;
    private JCheckBox m_application2CheckBox;
    private JCheckBox m_application3CheckBox;
    private JCheckBox m_application4CheckBox;
    private JCheckBox m_application5CheckBox;
    private ICAdminInterdependencyAttributePanel m_interdepAttributePanel;
    /**
     * Text field for the current attribute's annotation. Both getters return an empty string when
     * no attribute is selected, so the field can be built and drawn before anything is chosen.
     */
    private class AnnotationField extends DefaultableTextField {
        public AnnotationField(String s, Font font, int i, int j, boolean flag,
                boolean flag1, InterfaceG4MTextFieldUser interfaceg4mtextfielduser)
        {
            super(s, font, i, j, flag, flag1, interfaceg4mtextfielduser);
        }

        @Override
        public String getValue()
        {
            if(m_currentAttr == null)
                return "";
            else
                return m_currentAttr.getAnnotation();
        }

        /**
         * The default is the annotation from the dictionary, while getValue returns the
         * attribute's own annotation.
         */
        @Override
        public String getDefaultValue()
        {
            if(m_currentAttr == null)
                return "";
            else
                return m_currentAttr.getDictAnnotation();
        }

    }

    /**
     * Document that accepts an inserted chunk only if Integer.parseInt accepts it. The whole chunk
     * is judged at once, so a pasted "12a" is rejected as a whole rather than trimmed to "12". A
     * chunk too large for an int, such as "99999999999", is also refused. Removals are never
     * checked.
     */
    static class IntegerDocument extends PlainDocument
    {

        @Override
        public void insertString(int offset, String str, AttributeSet a)
                throws BadLocationException
        {
            // Using the parseInt works as a test if the String is only consists of digits.
            try
            {
                // An empty or null chunk makes parseInt throw, so it is refused like any other
                // unparsable text.
                Integer.parseInt(str);
            }
            catch(Exception e)
            {
                // If it is not, we do not allow to insert the string and beep.
                Toolkit.getDefaultToolkit().beep();
                // Returning here leaves the document unchanged; only the beep signals the
                // rejection.
                return;
            }
            super.insertString(offset, str, a);
        }
    }

    /**
     * Builds the applicability check boxes and the two user data fields. It also assigns the five
     * application check box fields through createApplicabilityPanel, so it must run before any
     * code reads them.
     */
    private JPanel createApplicabilityUserPanel()
    {
        m_attrUser1 = new UserData1Field("attrUser1", m_inputFieldsFont, 80, 30, false, false, this);
        // The localize buttons are always created, even when they are not added to the panel
        // below.
        m_attrUser1Locale = new G4MLocalizeButton(m_context.getAdminContext(), G4MLocalizePopupDialog.ADMIN_CLASSATTR, m_attrUser1, 80);
        // Edits in the user data fields reach this object through the document listener.
        m_attrUser1.getDocument().addDocumentListener(this);
        m_attrUser2 = new UserData2Field("attrUser2", m_inputFieldsFont, 80, 30, false, false, this);
        m_attrUser2Locale = new G4MLocalizeButton(m_context.getAdminContext(), G4MLocalizePopupDialog.ADMIN_CLASSATTR, m_attrUser2, 80);
        m_attrUser2.getDocument().addDocumentListener(this);
        JPanel privatePanel = new JPanel(new PropertyLayout(5, 5, 5, 5, 5, 5));

        privatePanel.add("1.1.RIGHT.CENTER.PREFERRED.PREFERRED", new JLabel(m_registry.getString("icaClassDetailsUserData.LABEL", "!!!User Data") + " 1:"));

        privatePanel.add("1.2.RIGHT.CENTER.PREFERRED.PREFERRED", m_attrUser1);

        // The localize button is only shown when localization display is enabled. The text field
        // stays in the same row either way.
        if(m_context.getContext().islocalizationDisplayEnabled())
            privatePanel.add("1.3.RIGHT.CENTER.PREFERRED.PREFERRED", m_attrUser1Locale);
        privatePanel.add("2.1.RIGHT.CENTER.PREFERRED.PREFERRED", new JLabel(m_registry.getString("icaClassDetailsUserData.LABEL", "!!!User Data") + " 2:"));

        privatePanel.add("2.2.RIGHT.CENTER.PREFERRED.PREFERRED", m_attrUser2);
        if(m_context.getContext().islocalizationDisplayEnabled())
            privatePanel.add("2.3.RIGHT.CENTER.PREFERRED.PREFERRED", m_attrUser2Locale);

        JPanel applicabilityPanel = createApplicabilityPanel();

        JPanel panel = new JPanel(new VerticalLayout(2));
        panel.add("LEFT.TOP.PREFERRED.PREFERRED", applicabilityPanel);        
        panel.add("LEFT.TOP.PREFERRED.PREFERRED", privatePanel);
        return panel;
    }

    private JPanel createMinMaxDefaultPanel()
    {
        // The last argument is 0 for the metric pair and 1 for the non-metric pair. Keep each pair
        // on the same index so the default and min/max panels in one box belong together.
        m_defaultValuePanel = new ICADefaultValuePanel(m_context.getAdminContext(), this, 0);
        m_minmaxValuePanel = new ICAMinMaxValuePanel(m_context.getAdminContext(), this, 0);
        
        m_metricPanel = new JPanel(new VerticalLayout());        
        m_metricPanel.setBorder(new TitledBorder(m_registry.getString("icaClassDetailsMetricUnit.NAME", "!!! Metric Unit")));
        m_metricPanel.add("top.nonbind.left.center", m_defaultValuePanel);
        m_metricPanel.add("top.nonbind.left.center", m_minmaxValuePanel);

        m_defaultValuePanel2 = new ICADefaultValuePanel(m_context.getAdminContext(), this, 1);
        m_minmaxValuePanel2 = new ICAMinMaxValuePanel(m_context.getAdminContext(), this, 1);
        
        m_nonmetricPanel = new JPanel(new VerticalLayout());        
        m_nonmetricPanel.setBorder(new TitledBorder(m_registry.getString("icaClassDetailsNonMetricUnit.NAME", "!!! NonMetric Unit")));
        m_nonmetricPanel.add("top.nonbind.left.center", m_defaultValuePanel2);
        m_nonmetricPanel.add("top.nonbind.left.center", m_minmaxValuePanel2);

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        // The metric box sits at NORTH at its preferred height, and the non-metric box in CENTER
        // takes the remaining space.
        panel.add(m_metricPanel, BorderLayout.NORTH);
        panel.add(m_nonmetricPanel, BorderLayout.CENTER);

        return panel;
    }

    /**
     * Builds the annotation, reference, array, interdependency and option controls. Every check
     * box registers this object as item listener, so programmatic setSelected calls also trigger
     * itemStateChanged.
     */
    private JPanel createAttributePropertiesPanel()
    {
        // Option CheckBoxes
        m_mandatoryCheckBox = new JCheckBox(m_registry.getString("icaClassDetailsMandatory.LABEL"), false);
        m_mandatoryCheckBox.setToolTipText(m_registry.getString("icaClassDetailsMandatory.TIP", "<html>!!!Specifies that a value must be entered for the <br> attribute in the Classification form. </html>"));
        m_mandatoryCheckBox.addItemListener(this);

        m_protectedCheckBox = new JCheckBox(m_registry.getString("icaClassDetailsProtected.LABEL"), false);
        m_protectedCheckBox.setToolTipText(m_registry.getString("icaClassDetailsProtected.TIP" , " <html> Attributes designated as protected cannot be <br> edited in the Classification form. </html>"));
        m_protectedCheckBox.addItemListener(this);

        m_uniqueCheckBox = new JCheckBox(m_registry.getString("icaClassDetailsUnique.LABEL"), false);
        m_uniqueCheckBox.setToolTipText(m_registry.getString("icaClassDetailsUnique.TIP" , "!!!Specifies that the value entered for the attribute must be unique."));
        m_uniqueCheckBox.addItemListener(this);

        m_userButtonCheckBox = new JCheckBox(m_registry.getString("icaClassDetailsUserButton.LABEL", "!!!User Defined Button"), false);
        m_userButtonCheckBox.addItemListener(this);

        // Hidden is the only option that starts checked.
        m_hiddenCheckBox = new JCheckBox(m_registry.getString("icaClassDetailsHidden.LABEL"), true);
        m_hiddenCheckBox.setToolTipText(m_registry.getString("icaClassDetailsHidden.TIP" , "<html>!!!Specifies that the attribute in the Classification form is made hidden. </html>"));
        m_hiddenCheckBox.addItemListener(this);

        m_autocomputeCheckBox = new JCheckBox(m_registry.getString("icaClassDetailsAutoCompute.LABEL"), false);
        m_autocomputeCheckBox.setToolTipText(m_registry.getString("icaClassDetailsAutoCompute.TIP" , "<html>!!!Specifies that the value is auto computed for the <br> attribute in the Classification form. </html>"));
        m_autocomputeCheckBox.addItemListener(this);

        m_optimizationCheckBox = new JCheckBox(m_registry.getString("icaClassDetailsDisplayOptimization.LABEL"), false);
        m_optimizationCheckBox.setToolTipText(m_registry.getString("icaClassDisplayOptimization.TIP" , "<html>!!!Specifies that a value must be entered for the <br> attribute in the Classification form. </html>"));
        m_optimizationCheckBox.addItemListener(this);

        m_localizedCheckBox = new JCheckBox(m_registry.getString("icaClassDetailsLocalized.LABEL"), false);
        m_localizedCheckBox.setToolTipText(m_registry.getString("icaClassDetailsLocalized.TIP" , "<html>!!!Specifies that the attribute can be localized. </html>"));
        m_localizedCheckBox.addItemListener(this);
        
        // The array check box has no text of its own; its caption is the "Array" label placed
        // beside it in the scalar panel.
        m_vlaCheckBox = new JCheckBox("", false);
        m_vlaCheckBox.setToolTipText(m_registry.getString("icaClassDetailsArray.TIP" , "<html>!!!Attributes designated as array can be used to store <br> multiple values in the database. </html>"));
        m_vlaCheckBox.addItemListener(this);
        
        m_vlaLabel = new JLabel(m_registry.getString("icaViewDualListLength.LABEL", "!!!Length") + ":");            
        // The length label starts disabled, matching the array check box, which starts unchecked.
        m_vlaLabel.setEnabled(false);            
        m_vlaLength = new G4MTextField("vlaLength", m_inputFieldsFont, 2, 4, true, false, this);
        // Only digits may be entered as array length
        m_vlaLength.setDocument(new IntegerDocument());
        // The listener must be attached after setDocument. setDocument swaps in the new
        // IntegerDocument, and a listener added to the old document would never hear edits.
        m_vlaLength.getDocument().addDocumentListener(this);
        
        
        // Create the check box panel for checking if the attribute is an array.
        JPanel vlaPanel = new JPanel(new HorizontalLayout(5));
    	vlaPanel.add("left.nobind", m_vlaCheckBox);
    	vlaPanel.add("left.nobind", m_vlaLabel);
    	vlaPanel.add("left.nobind", m_vlaLength);
    	vlaPanel.setBorder(new TitledBorder(""));
    	
        
        
        m_propagatedCheckBox = new JCheckBox(m_registry.getString("icaClassDetailsPropagated.LABEL", "!!!Propagated"), false);
        m_propagatedCheckBox.setToolTipText(m_registry.getString("icaClassDetailsPropagated.TIP", "<html> !!!Available only when the <b>Assembly</b> option is selected. <br> Specifies that the value for this attribute is propagated <br> from a component within the resource assembly structure. </html>"));
        m_propagatedCheckBox.addItemListener(this);

        m_localValueCheckBox = new JCheckBox(m_registry.getString("icaClassDetailsLocalValue.LABEL", "!!!Local Value"), false);
        m_localValueCheckBox.setToolTipText(m_registry.getString("icaClassDetailsLocalValue.TIP", "<html>                           !!!Designates that values for this attribute will not <br> be synchronized when a single workspace object is <br> classified multiple times. </html>"));
        m_localValueCheckBox.addItemListener(this);

        m_autofilterCheckBox = new JCheckBox(m_registry.getString("icaClassDetailsAutoFilter.LABEL"), false);
        m_autofilterCheckBox.addItemListener(this);
                

        JPanel optionsPanel = new JPanel(new HorizontalLayout(2));
        JPanel p1 = new JPanel(new VerticalLayout(1));
        JPanel p2 = new JPanel(new VerticalLayout(1));
        JPanel p3 = new JPanel(new VerticalLayout(3));
        p1.add("top.nobind.left.center", m_mandatoryCheckBox);
        p1.add("top.nobind.left.center", m_protectedCheckBox);
        p1.add("top.nobind.left.center", m_autocomputeCheckBox);
        p1.add("top.nobind.left.center", m_optimizationCheckBox);
        
        p2.add("top.nobind.left.center", m_localValueCheckBox);
        p2.add("top.nobind.left.center", m_autofilterCheckBox);
        p2.add("top.nobind.left.center", m_propagatedCheckBox);
        // The localized check box is always created and listening, but it is only placed in the
        // panel when localization display is enabled.
        if(m_context.getContext().islocalizationDisplayEnabled())            
        p2.add("top.nobind.left.center", m_localizedCheckBox);
        p3.add("top.nobind.left.center", m_uniqueCheckBox);
        p3.add("top.nobind.left.center", m_userButtonCheckBox);
        p3.add("top.nobind.left.center", m_hiddenCheckBox);
        optionsPanel.add("LEFT.TOP.PREFERRED.PREFERRED", p1);
        optionsPanel.add("LEFT.TOP.PREFERRED.PREFERRED", p2);
        optionsPanel.add("LEFT.TOP.PREFERRED.PREFERRED", p3);
        optionsPanel.setBorder(new TitledBorder(m_registry.getString("icaClassDetailsOptions.LABEL", "!!!Options")));
        // End Option CheckBoxes

        // Reference and interdependency attribute panels
        m_referenceAttributePanel = new ICAdminReferenceAttributePanel(m_context.getAdminContext(), this);
        // Both panels take this object as their owner, like the default and min/max panels.
        m_interdepAttributePanel = new ICAdminInterdependencyAttributePanel(m_context.getAdminContext(), this);
        
        JPanel scalarPanel = new JPanel(new PropertyLayout(5, 5, 5, 5, 5, 5));
        m_attrAnnotation = new AnnotationField("attrAnnotation", m_inputFieldsFont, 7, 8 , false, false , this);
        m_attrAnnotationLocale = new G4MLocalizeButton(m_context.getAdminContext(), G4MLocalizePopupDialog.ADMIN_CLASSATTR,  m_attrAnnotation, 80);
		// Annotation edits reach this object through the document listener, like the user data
		// fields.
		m_attrAnnotation.getDocument().addDocumentListener(this);
        // The annotation localize button starts disabled, unlike the user data localize buttons.
        m_attrAnnotationLocale.setEnabled(false);
        scalarPanel.add("1.1.RIGHT.CENTER.PREFERRED.PREFERRED", new JLabel(m_registry.getString("icaClassDetailsAttrAnotation.LABEL")));
        scalarPanel.add("1.2.RIGHT.CENTER.PREFERRED.PREFERRED", m_attrAnnotation);
        if(m_context.getContext().islocalizationDisplayEnabled())
        	scalarPanel.add("1.3.RIGHT.CENTER.PREFERRED.PREFERRED", m_attrAnnotationLocale);
        scalarPanel.add("2.1.RIGHT.CENTER.PREFERRED.PREFERRED", new JLabel(m_registry.getString("referenceAttributePanelTitledBorder.NAME", "!!!Reference Attribute") + ":"));
        scalarPanel.add("2.2.RIGHT.CENTER.PREFERRED.PREFERRED", m_referenceAttributePanel);
        
        scalarPanel.add("3.1.RIGHT.CENTER.PREFERRED.PREFERRED", new JLabel(m_registry.getString("icaClassDetailsArray.LABEL", "!!!Array") + " :"));
        scalarPanel.add("3.2.RIGHT.CENTER.PREFERRED.PREFERRED", vlaPanel);

        // Vertical order is annotation/reference/array, then interdependency, then options.
        JPanel panel = new JPanel(new VerticalLayout(2));
        panel.add("LEFT.TOP.PREFERRED.PREFERRED", scalarPanel);
        panel.add("LEFT.TOP.PREFERRED.PREFERRED", m_interdepAttributePanel);
        panel.add("LEFT.TOP.PREFERRED.PREFERRED", optionsPanel);

        return panel;
    }

    /**
     * Creates the five application check boxes and lays them out beside the icon and label the
     * context supplies for each flag. The first three sit in row one and the last two in row two.
     */
    private JPanel createApplicabilityPanel()
    {
        m_application1CheckBox = new JCheckBox("", false);
        m_application1CheckBox.setToolTipText(m_registry.getString("icaClassDetailsApplicability1.TIP", "<html>!!! Marks the attribute as important for Application 1</html>"));
        m_application1CheckBox.addItemListener(this);

        m_application2CheckBox = new JCheckBox("", false);
        m_application2CheckBox.setToolTipText(m_registry.getString("icaClassDetailsApplicability2.TIP", "<html>!!! Marks the attribute as important for Application 2</html>"));
        m_application2CheckBox.addItemListener(this);

        m_application3CheckBox = new JCheckBox("", false);
        m_application3CheckBox.setToolTipText(m_registry.getString("icaClassDetailsApplicability3.TIP", "<html>!!! Marks the attribute as important for Application 3</html>"));
        m_application3CheckBox.addItemListener(this);
        
        m_application4CheckBox = new JCheckBox("", false);
        m_application4CheckBox.setToolTipText(m_registry.getString("icaClassDetailsApplicability4.TIP", "<html>!!! Marks the attribute as important for Application 4</html>"));
        m_application4CheckBox.addItemListener(this);
        
        m_application5CheckBox = new JCheckBox("", false);
        m_application5CheckBox.setToolTipText(m_registry.getString("icaClassDetailsApplicability5.TIP", "<html>!!! Marks the attribute as important for Application 5</html>"));
        m_application5CheckBox.addItemListener(this);

        JPanel applicabilityPanel = new JPanel(new PropertyLayout(5, 5, 5, 5, 5, 5));        

        // Applicability flags are the bits 0x02000000 to 0x20000000
        JPanel p1 = new JPanel();
        p1.add(m_application1CheckBox);
        // Icon and label are looked up with the same flag value, so changing one call without the
        // other would pair a check box with the wrong caption.
        p1.add(new JLabel(m_context.getContext().getApplicabilityIcon(33554432)));
        p1.add(new JLabel(m_context.getContext().getApplicabilityLabel(33554432)));
 
        JPanel p2 = new JPanel();
        p2.add(m_application2CheckBox);
        p2.add(new JLabel(m_context.getContext().getApplicabilityIcon(67108864)));        
        p2.add(new JLabel(m_context.getContext().getApplicabilityLabel(67108864)));
           
        JPanel p3 = new JPanel();
        p3.add(m_application3CheckBox);
        p3.add(new JLabel(m_context.getContext().getApplicabilityIcon(134217728)));
        p3.add(new JLabel(m_context.getContext().getApplicabilityLabel(134217728)));

        JPanel p41 = new JPanel();
        p41.add(m_application4CheckBox);
        p41.add(new JLabel(m_context.getContext().getApplicabilityIcon(268435456)));
        p41.add(new JLabel(m_context.getContext().getApplicabilityLabel(268435456)));
       
        JPanel p42 = new JPanel();
        p42.add(m_application5CheckBox);
        p42.add(new JLabel(m_context.getContext().getApplicabilityIcon(536870912)));
        p42.add(new JLabel(m_context.getContext().getApplicabilityLabel(536870912)));
       
        applicabilityPanel.add("1.1.LEFT.CENTER.PREFERRED.PREFERRED", p1);
        applicabilityPanel.add("1.2.LEFT.CENTER.PREFERRED.PREFERRED", p2);
        applicabilityPanel.add("1.3.LEFT.CENTER.PREFERRED.PREFERRED", p3);
        applicabilityPanel.add("2.1.LEFT.CENTER.PREFERRED.PREFERRED", p41);
        applicabilityPanel.add("2.2.LEFT.CENTER.PREFERRED.PREFERRED", p42);
        applicabilityPanel.setBorder(BorderFactory.createTitledBorder(m_registry.getString("icaClassDetailsApplicability.LABEL", "!!!Applicability")));

        return applicabilityPanel;
    }

}
