/*
 * Builds a CAE geometry revision master form with a load and save cycle. initializeUI lays out a
 * pre-processor LOV combo, an analysis-type editor and length-limited text inputs. loadForm routes
 * each form property by name to its widget and records the pair in propertyAndUIComp, and saveForm
 * writes every mapped widget back in one setTCProperties call. Analysis types are handled as a
 * string array, through EditAnalysisType and setStringArrayToPropertyValue, while the other
 * widgets hold single strings. Load errors are logged, not thrown, so the constructor completes
 * with whatever was loaded.
 */
package com.teamcenter.rac.form;

import com.teamcenter.rac.common.lov.LOVComboBox;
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

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

@Deprecated
public class CAEGeometryRevMasterForm extends AbstractCAERevMasterForm {

	// 前置处理器类型
	private LOVComboBox preProcessorType;

	// 分析类型
	private EditAnalysisType analysisType;

	// 型号
	private iTextField pIdField;

	// 阶段
	private iTextField pvIdField;

	// 订单号
	private iTextField sNoField;

	// 备注
	private iTextArea commArea;

	// 载荷工况
	private iTextField ud1Field;

	// 约束状态
	private iTextField ud2Field;

	// 接触状态
	private iTextField ud3Field;

	private JScrollPane commScrollPane;

	public JPanel irmfPanel;

    /**
     * All properties read by the last loadForm; only those matched by name are mapped to widgets.
     */
    public TCFormProperty[] formProperties;

	/**
	 * The field initializer runs after the superclass constructor and before this constructor
	 * calls initializeUI and loadForm, so the map exists when loadForm fills it.
	 */
	public Hashtable propertyAndUIComp = new Hashtable();

	public CAEGeometryRevMasterForm(TCComponentForm form)
			throws Exception {

		super(form);
		initializeUI();

		loadForm();
	}

	public void initializeUI() {
		super.initializeUI();
		setLayout(new VerticalLayout(5, 2, 2, 2, 2));

		this.irmfPanel = new JPanel(new PropertyLayout(5, 8));

		this.preProcessorType = new LOVComboBox();
		this.analysisType = new EditAnalysisType();
		this.pIdField = new iTextField(20);
		// Length limits differ by field: project id 16, previous version id and serial number 32,
		// comment 240.
		this.pIdField.setLengthLimit(16);
		this.pvIdField = new iTextField(20);
		this.pvIdField.setLengthLimit(32);
		this.sNoField = new iTextField(20);
		this.sNoField.setLengthLimit(32);

		this.commArea = new iTextArea(3, 30);
		this.commArea.setLengthLimit(240);

		this.commArea.setLineWrap(true);
		this.commArea.setWrapStyleWord(true);

		this.commScrollPane = new JScrollPane(this.commArea);
		this.ud1Field = new iTextField(20);
		this.ud2Field = new iTextField(20);
		this.ud3Field = new iTextField(20);
		// user_data_2 is held to 16, while the other two user data fields get 32.
		this.ud1Field.setLengthLimit(32);
		this.ud2Field.setLengthLimit(16);
		this.ud3Field.setLengthLimit(32);

		// Same grid scheme as the analysis form: column 1 holds the label and column 2 the input,
		// on rows 1 to 9.
		this.irmfPanel.add("1.1.center.right.resizable.resizable",
				this.preProcessorLabel);
		this.irmfPanel.add("1.2.center.left.resizable.resizable",
				this.preProcessorType);

		this.irmfPanel.add("2.1.center.right.resizable.resizable",
				this.analTypesLabel);
		this.irmfPanel.add("2.2.center.left.resizable.resizable",
				this.analysisType);
		this.irmfPanel.add("3.1.center.right.resizable.resizable",
				this.pIdLabel);
		this.irmfPanel.add("3.2.center.left.resizable.resizable", this.pIdField);
		this.irmfPanel.add("4.1.center.right.resizable.resizable",
				this.pvIdLabel);
		this.irmfPanel.add("4.2.center.left.resizable.resizable",
				this.pvIdField);
		this.irmfPanel.add("5.1.center.right.resizable.resizable",
				this.sNoLabel);
		this.irmfPanel.add("5.2.center.left.resizable.resizable", this.sNoField);
		this.irmfPanel.add("6.1.center.right.resizable.resizable",
				this.commLabel);
		this.irmfPanel.add("6.2.center.left.resizable.resizable",
				this.commScrollPane);
		this.irmfPanel.add("7.1.center.right.resizable.resizable",
				this.ud1Label);
		this.irmfPanel.add("7.2.center.left.resizable.resizable",
				this.ud1Field);
		this.irmfPanel.add("8.1.center.right.resizable.resizable",
				this.ud2Label);
		this.irmfPanel.add("8.2.center.left.resizable.resizable",
				this.ud2Field);
		this.irmfPanel.add("9.1.center.right.resizable.resizable",
				this.ud3Label);
		this.irmfPanel.add("9.2.center.left.resizable.resizable",
				this.ud3Field);
		add("top.bind.center.center", this.irmfPanel);
	}

	public void loadForm() throws TCException {

		try {

			this.formProperties = getFormComponent().getAllFormProperties();
			for (int i = 0; i < this.formProperties.length; i++) {
				String propName = this.formProperties[i].getPropertyName();
				String propValue = this.formProperties[i].getUIFValue();
				TCComponentListOfValues el = this.formProperties[i].getLOV();
				if (el != null) {
					// This branch has no braces, but the try statement is its single body, so the
					// else-if below still pairs with it. A failed load leaves analysis_types
					// unmapped and the loop moves on.
					if (propName.equals("analysis_types"))
						try {

							TCFormProperty tcprop = this.formProperties[i];

							this.analysisType.load(tcprop);

							this.propertyAndUIComp.put(this.formProperties[i],
									this.analysisType);
						} catch (Exception e) {

						}
					else if (propName.equals("pre_processor_type")) {

						// The combo receives the LOV component itself. It is mapped only when the
						// stored value is non-null, so otherwise it is never saved.
						this.preProcessorType.setLOVComponent(el);
						if (propValue != null) {
							this.preProcessorType.setSelectedItem(propValue);
							this.propertyAndUIComp.put(this.formProperties[i],
									this.preProcessorType);
						}
					}
				} else {

					// Text properties are considered only when the property has no LOV attached.
					if (propName.equals("item_comment")) {

						this.commArea.setText(propValue);
						this.propertyAndUIComp.put(this.formProperties[i],
								this.commArea);
					} else if (propName.equals("previous_version_id")) {

						this.pvIdField.setText(propValue);
						this.propertyAndUIComp.put(this.formProperties[i],
								this.pvIdField);
					} else if (propName.equals("project_id")) {
						this.pIdField.setText(propValue);
						this.propertyAndUIComp.put(this.formProperties[i],
								this.pIdField);
					} else if (propName.equals("serial_number")) {
						this.sNoField.setText(propValue);
						this.propertyAndUIComp.put(this.formProperties[i],
								this.sNoField);
					} else if (propName.equals("user_data_1")) {
						this.ud1Field.setText(propValue);
						this.propertyAndUIComp.put(this.formProperties[i],
								this.ud1Field);
					} else if (propName.equals("user_data_2")) {
						this.ud2Field.setText(propValue);
						this.propertyAndUIComp.put(this.formProperties[i],
								this.ud2Field);
					} else if (propName.equals("user_data_3")) {
						this.ud3Field.setText(propValue);
						this.propertyAndUIComp.put(this.formProperties[i],
								this.ud3Field);
					}

				}
			}

		} catch (TCException e) {
			// Both catches log the error without rethrowing it. The constructor goes on, and
			// properties after the failing one stay unmapped.
			Logger.getLogger(CAEGeometryRevMasterForm.class).error(
					e.getLocalizedMessage(), e);

		} catch (Exception e) {

			Logger.getLogger(CAEGeometryRevMasterForm.class).error(
					e.getLocalizedMessage(), e);

		}

	}
	
	 public void saveForm() {
		    
		    Enumeration propKey = this.propertyAndUIComp.keys();
		    Enumeration propValue = this.propertyAndUIComp.elements();
		    
		    TCFormProperty[] propertys = new TCFormProperty[this.propertyAndUIComp.size()];
		    
		    int count = 0;
		    while (propKey.hasMoreElements()) {
		      TCFormProperty value1 = (TCFormProperty)propKey.nextElement();
		      JComponent value2 = (JComponent)propValue.nextElement();
		      // This JComboBox check stands alone, and the chain from LOVComboBox onward then
		      // picks at most one more handler for the same widget.
		      if ((value2 instanceof JComboBox))
		      {
		        String selected = (String)((JComboBox)value2).getSelectedItem();
		        setStringToPropertyValue(value1, selected);
		      }
		      if ((value2 instanceof LOVComboBox))
		      {
		        String selected = (String)((LOVComboBox)value2).getSelectedItem();
		        // Unlike the plain combo case above, the LOV selection goes through getRealString
		        // before it is stored.
		        setStringToPropertyValue(value1, ((LOVComboBox)value2).getRealString(selected));
		      }
		      else if ((value2 instanceof JTextArea))
		      {
		        String text = ((JTextArea)value2).getText();
		        setStringToPropertyValue(value1, text);
		      }
		      else if ((value2 instanceof JTextField))
		      {
		        String text = ((JTextField)value2).getText();
		        setStringToPropertyValue(value1, text);
		      }
		      else if ((value2 instanceof EditAnalysisType))
		      {
			        // A null from getValues makes setStringArrayToPropertyValue return without
			        // writing, but the property is still added to the batch.
			        String[] values = ((EditAnalysisType)value2).getValues();
			        setStringArrayToPropertyValue(value1, values);
		      }
		      propertys[count] = value1;
		      count++;
		    }
		    try
		    {
		      // A failure is logged and shown in a message box; saveForm returns normally.
		      getFormComponent().setTCProperties(propertys);
		    }
		    catch (Exception exception)
		    {
		      Logger.getLogger(CAEGeometryRevMasterForm.class).error(
		        exception.getLocalizedMessage(), exception);
		      MessageBox.post(exception);
		    }
	 }

	 /**
	  * Returns the selected item's text as shown, without the getRealString conversion that
	  * saveForm applies, or null when nothing is selected.
	  */
	 public String getPreProcessor() {

		String pre = null;
		if (this.preProcessorType.getSelectedItem() != null) {
			pre = this.preProcessorType.getSelectedItem().toString();
			return pre;
		} else {
			return null;
		}
	}

	 /**
	  * Returns whatever getValues reports, including null.
	  */
	 public String[] getAnalysisType() {

		if(analysisType.getValues() != null){
			return analysisType.getValues();
		}
		return null;
	}

    /**
     * Ignores a null array. A failed write is not rethrown: a modal message box with the registry
     * texts is shown, and saveForm carries on with the remaining properties.
     */
    public void setStringArrayToPropertyValue(TCProperty property, String[] values)
    {
      if (values == null) {
        return;
      }
      Registry registry = Registry.getRegistry(this);
      try
      {
        property.setStringValueArrayData(values);
      }
      catch (Exception e)
      {
        MessageBox messageBox = new MessageBox(registry.getString("notValidString"), registry.getString("notValidType.TITLE"), 4);
        
        messageBox.setModal(true);
        
        messageBox.setVisible(true);
      }
    }
    
	/**
	 * Matches mapped widgets to the given properties by name. Text fields and areas get the UIF
	 * value as text, and combos get it as their selection.
	 */
	public void setFormAttributes(TCFormProperty[] properties)
    {
      Enumeration<TCFormProperty> propKey = this.propertyAndUIComp.keys();
      Enumeration<JComponent> propValue = this.propertyAndUIComp.elements();
      
      while (propKey.hasMoreElements())
      {
        TCFormProperty  formProperty = propKey.nextElement();
        JComponent component = propValue.nextElement();
        for (int i = 0; i < properties.length; i++) {
          if (formProperty.getPropertyName().equals(properties[i].getPropertyName()))
          {
            Logger.getLogger(CAEGeometryRevMasterForm.class).debug("propName=" + properties[i].getPropertyName() + " value=" + properties[i].getUIFValue());
            if ((component instanceof JTextField)) {
              ((JTextField)component).setText(properties[i].getUIFValue());
            }
            if ((component instanceof JComboBox))
            {
              ((JComboBox)component).setSelectedItem(properties[i].getUIFValue());
            }
            else if ((component instanceof JTextArea))
            {
              ((JTextArea)component).setText(properties[i].getUIFValue());
            }
            // As in saveForm, this check is not chained to the ones above. EditAnalysisType
            // receives the stored string array, not the display value, and a failure unmaps it
            // so that it is not saved.
            if ((component instanceof LOVComboBox))
            {
              ((LOVComboBox)component).setSelectedItem(properties[i].getUIFValue());
            }
            else if ((component instanceof EditAnalysisType))
            {
              try
              {
            	  ((EditAnalysisType)component).setValues(properties[i].getStringValueArray());
              }
              catch (Exception e) {
                Logger.getLogger(CAEGeometryRevMasterForm.class).error(
                  e.getLocalizedMessage(), e);
                this.propertyAndUIComp.remove(formProperty);
              }
            }
          }
        }
      }
    }
}
