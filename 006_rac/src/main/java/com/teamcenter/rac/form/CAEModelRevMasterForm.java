/*
 * Builds an editor panel for a CAE model revision master form and moves values between its widgets
 * and the form's properties. The constructor creates and lays out nine labelled editors. loadForm
 * then reads every form property and, for each name it knows, fills the matching widget and
 * records the property-to-widget pair in propertyAndUIComp. saveForm and setFormAttributes work
 * only from that table: the first writes widget contents back into the recorded properties and
 * sends them to the form in one call, and the second pushes fresh property values into the widgets
 * by name. A property left out of the table is never saved or refreshed, so loadForm must run
 * before either.
 */
package com.teamcenter.rac.form;

import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCFormProperty;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.iTextField;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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
public class CAEModelRevMasterForm extends AbstractCAERevMasterForm
{ 
    /**
     * Solver choice; whether it is empty decides if the analysis editor is enabled.
     */
    private JComboBox solverType;
    /**
     * Multi-valued editor for the analysis_types property; it starts disabled and is filled in
     * loadForm.
     */
    private EditAnalysisType analysisType;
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
     * Maps each loaded TCFormProperty object to the widget that edits it; saveForm and
     * setFormAttributes find their widgets only through this table.
     */
    public Hashtable propertyAndUIComp = new Hashtable();

    // Analysis Type is a string_array property
    public CAEModelRevMasterForm(TCComponentForm form)
            throws Exception
    {
        // The superclass is built first, then the widgets are created before loadForm so the load
        // has components to fill.
        super(form);
        initializeUI();
        loadForm();
    }

    /**
     * Creates every widget, sets its input limits and places it on the grid; the constructor calls
     * it once, before loadForm.
     */
    public void initializeUI()
    {
        super.initializeUI();
        setLayout(new VerticalLayout(5, 2, 2, 2, 2));
        irmfPanel = new JPanel(new PropertyLayout(5, 8));
        solverType = new JComboBox();
        analysisType = new EditAnalysisType();
        pIdField = new iTextField(20);
        // Length caps: project id 16, previous version id and serial number 32, comment 240, and
        // the three user data fields 32, 16 and 32 characters.
        pIdField.setLengthLimit(16);
        pvIdField = new iTextField(20);
        pvIdField.setLengthLimit(32);
        sNoField = new iTextField(20);
        sNoField.setLengthLimit(32);
        // Three rows by thirty columns, wrapped at word boundaries and scrolled through
        // commScrollPane, so long comments stay inside the panel.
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
        // The analysis editor stays disabled until a solver is chosen, which matches the
        // listener's rule below.
        analysisType.enableUI(false);
        solverType.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent event)
            {
                // An empty solver clears the analysis editor through remove() and disables it, and
                // any other solver enables it. The selected item is cast to String, so the combo's
                // entries are expected to be strings.
                if(((String) solverType.getSelectedItem()).equalsIgnoreCase(""))
                {
                    analysisType.remove();
                    analysisType.enableUI(false);
                } else
                {
                    analysisType.enableUI(true);
                }
            }

        });
        // Each row pairs a superclass label in column 1 with its editor in column 2, for rows 1 to
        // 9.
        irmfPanel.add("1.1.center.right.resizable.resizable", solverLabel);
        irmfPanel.add("1.2.center.left.resizable.resizable", solverType);
        irmfPanel.add("2.1.center.right.resizable.resizable", analTypesLabel);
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
        // The whole grid is bound to the top of this vertically laid out panel.
        add("top.bind.center.center", irmfPanel);
    }

    public void loadForm()
            throws TCException
    {
        try
        {
            // Every property of the form is read once; only the names matched below get a widget,
            // and all others are ignored.
            formProperties = getFormComponent().getAllFormProperties();
            for(int i = 0; i < formProperties.length; i++)
            {
                String propName = formProperties[i].getPropertyName();
                String propValue = formProperties[i].getUIFValue();
                TCComponentListOfValues lov = formProperties[i].getLOV();

                // A property with a list of values is handled only as solver_name or
                // analysis_types, so a text property that carries a list of values never reaches
                // the text branches.
                if(lov != null)
                {
                    String[] list = lov.getListOfValues().getStringListOfValues();
                    if(propName.equals("solver_name"))
                    {
                        // The combo offers exactly the list's strings. With a null value the combo
                        // is filled but not registered, so solver_name is then neither saved nor
                        // refreshed.
                        solverType.setModel(new LOV(list));

                        if(propValue != null)
                        {
                            solverType.setSelectedItem(propValue);
                            propertyAndUIComp.put(formProperties[i], solverType);
                        }
                    } else if(propName.equals("analysis_types"))
                    {
                        // A failed load is logged and reported, and leaves the editor unregistered,
                        // so analysis_types is then neither saved nor refreshed.
                        try
                        {
                            TCFormProperty analyVal = formProperties[i];
                            analysisType.load(analyVal);
                            propertyAndUIComp.put(formProperties[i], analysisType);

                        } catch(Exception e)
                        {
                            Logger.getLogger(CAEModelRevMasterForm.class).error(e.getLocalizedMessage(), e);
                            MessageBox.post(e);
                        }
                    }
                } else if(propName.equals("item_comment"))
                {
                    // Each text property fills its widget with its UI value and registers the
                    // pair, so it takes part in saving and refreshing.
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
            // The exception is only logged. The constructor carries on, and the form opens with
            // whatever was registered before the failure.
            Logger.getLogger(CAEModelRevMasterForm.class).error(tcException.getLocalizedMessage(), tcException);

        }
    }

    public void saveForm()
    {

        // The key and element enumerations are advanced in step to pair each property with its
        // widget; this requires the table to stay unchanged during the walk.
        Enumeration enu1 = propertyAndUIComp.keys();
        Enumeration enu2 = propertyAndUIComp.elements();
        // The array is sized to the whole table, so every registered property is sent, whether
        // edited or not.
        TCFormProperty[] properties = new TCFormProperty[propertyAndUIComp.size()];
        int i = 0;
        while(enu1.hasMoreElements())
        {
            TCFormProperty temp = (TCFormProperty) enu1.nextElement();
            JComponent tempUI = (JComponent) enu2.nextElement();
            // The widget's type picks the write: a combo selection and text go in as one string,
            // and the analysis editor's values as a string array.
            if(tempUI instanceof JComboBox)
            {
                setStringToPropertyValue(temp, (String) ((JComboBox) tempUI).getSelectedItem());
            } else if(tempUI instanceof JTextArea)
            {
                setStringToPropertyValue(temp, ((JTextArea) tempUI).getText());
            } else if(tempUI instanceof JTextField)
            {
                setStringToPropertyValue(temp, ((JTextField) tempUI).getText());
            } else if(tempUI instanceof EditAnalysisType)
            {
                // A null array from the editor leaves the property unchanged, because
                // setStringArrayToPropertyValue returns early on null.
                setStringArrayToPropertyValue(temp, ((EditAnalysisType) tempUI).getValues());
            }
            properties[i] = temp;
            i++;
        }

        try
        {
            // All values go to the form in one call. A failure is logged and shown, and the
            // widgets keep their edits.
            getFormComponent().setTCProperties(properties);
        } catch(Exception tcException)
        {
            Logger.getLogger(CAEModelRevMasterForm.class).error(tcException.getLocalizedMessage(), tcException);
            MessageBox.post(tcException);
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

    public String[] getAnalysisType()
    {
        // Returns the editor's values as given, or null when it has none.
        if(analysisType.getValues() != null)
            return analysisType.getValues();

        return null;
    }

    /**
     * Stores an array into the property. A null array returns at once, and a failure shows a modal
     * message built from the registry texts notValidString and notValidType.TITLE.
     */
    public void setStringArrayToPropertyValue(TCProperty property, String[] strValArray)
    {
        if(strValArray == null)
            return;

        Registry registry = Registry.getRegistry(this);

        try
        {
            property.setStringValueArrayData(strValArray);
        } catch(Exception exception)
        {
            MessageBox messagebox = new MessageBox(registry.getString("notValidString"), registry
                    .getString("notValidType.TITLE"), 4);
            messagebox.setModal(true);
            messagebox.setVisible(true);
        }
    }

    /**
     * Refreshes widgets from new properties matched by name rather than by object, so values from
     * a re-fetched form can update this panel. Names not in the table are ignored, and when a name
     * appears twice in newProperties the later one wins.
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
                    Logger.getLogger(CAEModelRevMasterForm.class).debug("propName=" + newProperties[j].getPropertyName() + " value=" + newProperties[j].getUIFValue());

                    // The text field test stands apart from the chain below, which covers the
                    // combo, the text area and the analysis editor.
                    if(tempUI instanceof JTextField)
                    {
                        ((JTextField) tempUI).setText(newProperties[j].getUIFValue());
                    }

                    if(tempUI instanceof JComboBox)
                    {
                        ((JComboBox) tempUI).setSelectedItem(newProperties[j].getUIFValue());
                    } else if(tempUI instanceof JTextArea)
                    {
                        ((JTextArea) tempUI).setText(newProperties[j].getUIFValue());
                    } else if(tempUI instanceof EditAnalysisType)
                    {
                        // A failure for the analysis editor is logged and shown, and the loop goes
                        // on with the remaining properties.
                        try
                        {
                            ((EditAnalysisType) tempUI).setValues(newProperties[j].getStringValueArray());

                        } catch(Exception e)
                        {
                            Logger.getLogger(CAEModelRevMasterForm.class).error(e.getLocalizedMessage(), e);
                            MessageBox.post(e);
                        }
                    }
                }
            }
        }
    }
}
