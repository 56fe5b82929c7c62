/*
 * Builds an editor panel for a CAE result revision master form: one list-of-values combo for the
 * solver, one for a single analysis type, and seven text editors. The constructor creates and lays
 * out the widgets. loadForm then fills them from the form's properties and records each filled
 * widget against its property in propertyAndUIComp. saveForm writes the widgets back into those
 * recorded properties and sends them in one call, and setFormAttributes refreshes the widgets from
 * new properties matched by name. Only recorded properties take part in saving and refreshing, so
 * loadForm has to run first.
 */
package com.teamcenter.rac.form;

import com.teamcenter.rac.common.lov.LOVComboBox;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCFormProperty;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.iTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

@Deprecated
public class CAEResultRevMasterForm extends AbstractCAERevMasterForm
{
    /**
     * Solver list; choosing or clearing a solver enables or resets analysisType through the action
     * listener.
     */
    private LOVComboBox solverType;
    /**
     * Single-valued analysis type, disabled until a solver is selected.
     */
    private LOVComboBox analysisType;
    private iTextField pIdField;
    private iTextField pvIdField;
    private iTextField sNoField;
    private iTextArea commArea;
    private iTextField ud1Field;
    private iTextField ud2Field;
    private iTextField ud3Field;
    private JScrollPane commScrollPane;
    public JPanel irmfPanel;
    public Vector listValues;
    public TCFormProperty[] formProperties;
    /**
     * Property-to-widget pairs recorded by loadForm; the keys are the property objects themselves,
     * not their names.
     */
    public Hashtable propertyAndUIComp = new Hashtable();

    /** Creates new form */
    public CAEResultRevMasterForm(TCComponentForm form)
            throws Exception
    {
        // Widgets must exist before loadForm fills them, so the calls keep this order; a load
        // failure propagates out of the constructor.
        super(form);
        initializeUI();
        loadForm();
    }

    public void initializeUI()
    {
        super.initializeUI();
        
        setLayout(new VerticalLayout(5, 2, 2, 2, 2));
        irmfPanel = new JPanel(new PropertyLayout(5, 8));
        solverType = new LOVComboBox();
        analysisType = new LOVComboBox();
        pIdField = new iTextField(20);
        // Length caps: 16 for the project id, 32 for the previous version id and the serial
        // number, 240 for the comment, then 32, 16 and 32 for the user data fields.
        pIdField.setLengthLimit(16);
        pvIdField = new iTextField(20);
        pvIdField.setLengthLimit(32);
        sNoField = new iTextField(20);
        sNoField.setLengthLimit(32);
        commArea = new iTextArea(3, 30);
        commArea.setLengthLimit(240);
        commArea.setLineWrap(true);
        commArea.setWrapStyleWord(true);
        commScrollPane = new JScrollPane(commArea);
        ud1Field = new iTextField(20);
        ud2Field = new iTextField(20);
        ud3Field = new iTextField(20);
        ud1Field.setLengthLimit(32);
        ud2Field.setLengthLimit(16);
        ud3Field.setLengthLimit(32);
        listValues = new Vector();
        // Starts disabled; only a non-empty solver choice enables it.
        analysisType.setEnabled(false);
        solverType.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event)
            {
                // A null or empty solver resets the analysis choice to the first entry and
                // disables it. Index 0 requires the list to hold at least one entry by then.
                if(solverType.getSelectedItem() == null || ((String) solverType.getSelectedItem()).equalsIgnoreCase(""))
                {
                    analysisType.setSelectedIndex(0);
                    analysisType.setEnabled(false);
                } else
                {
                    analysisType.setEnabled(true);
                }
            }

        });
        // Each of rows 1 to 9 holds a superclass label in column 1 and its editor in column 2.
        irmfPanel.add("1.1.center.right.resizable.resizable", solverLabel);
        irmfPanel.add("1.2.center.left.resizable.resizable", solverType);
        irmfPanel.add("2.1.center.right.resizable.resizable", analTypeLabel);
        irmfPanel.add("2.2.center.left.resizable.resizable", analysisType);
        irmfPanel.add("3.1.center.right.resizable.resizable", pIdLabel);
        irmfPanel.add("3.2.center.left.resizable.resizable", pIdField);
        irmfPanel.add("4.1.center.right.resizable.resizable", pvIdLabel);
        irmfPanel.add("4.2.center.left.resizable.resizable", pvIdField);
        irmfPanel.add("5.1.center.right.resizable.resizable", sNoLabel);
        irmfPanel.add("5.2.center.left.resizable.resizable", sNoField);
        irmfPanel.add("6.1.center.right.resizable.resizable", commLabel);
        irmfPanel.add("6.2.center.left.resizable.resizable", commScrollPane);
        irmfPanel.add("7.1.center.right.resizable.resizable", ud1Label);
        irmfPanel.add("7.2.center.left.resizable.resizable", ud1Field);
        irmfPanel.add("8.1.center.right.resizable.resizable", ud2Label);
        irmfPanel.add("8.2.center.left.resizable.resizable", ud2Field);
        irmfPanel.add("9.1.center.right.resizable.resizable", ud3Label);
        irmfPanel.add("9.2.center.left.resizable.resizable", ud3Field);
        add("top.bind.center.center", irmfPanel);
    }

    public void loadForm()
            throws TCException
    {

        try
        {
            // Every form property is read; names not matched below are skipped.
            formProperties = getFormComponent().getAllFormProperties();
            for(int i = 0; i < formProperties.length; i++)
            {
                String propName = formProperties[i].getPropertyName();
                String propValue = formProperties[i].getUIFValue();
                TCComponentListOfValues lov = formProperties[i].getLOV();

                if(lov != null)
                {
                    // The combos take their entries straight from the property's list of values. A
                    // null value leaves the combo filled but unregistered, so that property is
                    // then neither saved nor refreshed.
                    if(propName.equals("solver_name"))
                    {
                        solverType.setLOVComponent(lov);

                        if(propValue != null)
                        {
                            solverType.setSelectedItem(propValue);
                            propertyAndUIComp.put(formProperties[i], solverType);
                        }
                    } else if(propName.equals("analysis_type"))
                    {
                        analysisType.setLOVComponent(lov);
                        if(propValue != null)
                        {
                            analysisType.setSelectedItem(propValue);
                            propertyAndUIComp.put(formProperties[i], analysisType);
                        }

                    }
                } else if(propName.equals("item_comment"))
                {
                    // Text properties are registered whatever their value, so each one found here
                    // is written back by saveForm.
                    commArea.setText(propValue);
                    propertyAndUIComp.put(formProperties[i], commArea);
                } else if(propName.equals("previous_version_id"))
                {
                    pvIdField.setText(propValue);
                    propertyAndUIComp.put(formProperties[i], pvIdField);
                } else if(propName.equals("project_id"))
                {
                    pIdField.setText(propValue);
                    propertyAndUIComp.put(formProperties[i], pIdField);
                } else if(propName.equals("serial_number"))
                {
                    sNoField.setText(propValue);
                    propertyAndUIComp.put(formProperties[i], sNoField);
                } else if(propName.equals("user_data_1"))
                {
                    ud1Field.setText(propValue);
                    propertyAndUIComp.put(formProperties[i], ud1Field);
                } else if(propName.equals("user_data_2"))
                {
                    ud2Field.setText(propValue);
                    propertyAndUIComp.put(formProperties[i], ud2Field);
                } else if(propName.equals("user_data_3"))
                {
                    ud3Field.setText(propValue);
                    propertyAndUIComp.put(formProperties[i], ud3Field);
                }
            }
        } catch(TCException tcException)
        {
            // A TCException ends the loop and is logged, then passed on to the caller so the form
            // does not open half loaded.
            Logger.getLogger(CAEResultRevMasterForm.class).error(tcException.getLocalizedMessage(), tcException);
            throw tcException;

        }
    }

    public void saveForm()
    {

        // The key and element enumerations are advanced together to pair each property with its
        // widget; this requires the table to stay unchanged during the walk.
        Enumeration enu1 = propertyAndUIComp.keys();
        Enumeration enu2 = propertyAndUIComp.elements();
        TCFormProperty[] properties = new TCFormProperty[propertyAndUIComp.size()];
        int i = 0;
        while(enu1.hasMoreElements())
        {
            TCFormProperty temp = (TCFormProperty) enu1.nextElement();
            JComponent tempUI = (JComponent) enu2.nextElement();
            // This test is separate from the chain below. For a combo that is also an LOVComboBox,
            // the value is written twice, and the second write uses the result of getRealString on
            // the displayed item.
            if(tempUI instanceof JComboBox)
            {
                setStringToPropertyValue(temp, (String) ((JComboBox) tempUI).getSelectedItem());
            }
            if(tempUI instanceof LOVComboBox)
            {
                // The displayed text is passed through getRealString, and that result is what gets
                // stored.
                String displayVal = (String) ((LOVComboBox) tempUI).getSelectedItem();
                setStringToPropertyValue(temp, ((LOVComboBox) tempUI).getRealString(displayVal));
            } else if(tempUI instanceof JTextArea)
            {
                setStringToPropertyValue(temp, ((JTextArea) tempUI).getText());
            } else if(tempUI instanceof JTextField)
            {
                setStringToPropertyValue(temp, ((JTextField) tempUI).getText());
            }
            properties[i] = temp;
            i++;
        }
        try
        {

            // Every registered property is sent in one call, edited or not. Failures are logged
            // and posted, and the widgets are left as they are.
            getFormComponent().setTCProperties(properties);
        } catch(Exception tcException)
        {
            Logger.getLogger(CAEResultRevMasterForm.class).error(tcException.getLocalizedMessage(), tcException);
            MessageBox.post(tcException);
        }
    }

    /**
     * Updates widgets from properties matched by name rather than by object, so values from a
     * refreshed copy of the form apply here. Names absent from the table are ignored.
     */
    public void setFormAttributes(TCFormProperty[] newProperties)
    {
        Enumeration oldProperties = propertyAndUIComp.keys();
        Enumeration oldComps = propertyAndUIComp.elements();
        while(oldProperties.hasMoreElements())
        {
            TCFormProperty temp = (TCFormProperty) oldProperties.nextElement();
            JComponent tempUI = (JComponent) oldComps.nextElement();
            for(int j = 0; j < newProperties.length; j++)
            {
                if(temp.getPropertyName().equals(newProperties[j].getPropertyName()))
                {
                    Logger.getLogger(CAEResultRevMasterForm.class).debug("propName=" + newProperties[j].getPropertyName() + " value=" + newProperties[j].getUIFValue());

                    // Because these are separate ifs, a widget that matches more than one of the
                    // types is set once per match, each time with the same UI value.
                    if(tempUI instanceof JTextField)
                    {
                        ((JTextField) tempUI).setText(newProperties[j].getUIFValue());
                    }

                    if(tempUI instanceof JComboBox)
                    {
                        ((JComboBox) tempUI).setSelectedItem(newProperties[j].getUIFValue());
                    }
                    if(tempUI instanceof LOVComboBox)
                    {
                        ((LOVComboBox) tempUI).setSelectedItem(newProperties[j].getUIFValue());
                    } else if(tempUI instanceof JTextArea)
                    {
                        ((JTextArea) tempUI).setText(newProperties[j].getUIFValue());
                    }
                }
            }
        }
    }

    /**
     * Returns the text of the selected item, or null when nothing is selected.
     */
    public String getSolver()
    {
        if(solverType.getSelectedItem() != null)
            return solverType.getSelectedItem().toString();

        return null;
    }

    public String getAnalysisType()
    {
        // Returns the displayed analysis type as shown, not the getRealString form that saveForm
        // stores, or null when nothing is selected.
        if(analysisType.getSelectedItem() != null)
            return analysisType.getSelectedItem().toString();

        return null;
    }

}
