/*
 * Edits three properties of a form component (a from date with a "use today" option, a unit number
 * and an end item) and writes them back to the component. The constructor builds the widgets first
 * and then calls loadForm, which fills each widget whose property name it recognises and records
 * that pairing in the indices map. saveForm walks the same map and writes each widget's current
 * value back, so only properties bound during loading are ever saved. Server errors are shown in a
 * message box and not passed on, except when no form properties could be read at all.
 */
package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.commonclient.date.DateViewModel;
import com.teamcenter.rac.form.AbstractTCForm;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCFormProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CMBaseConfigurationForm extends AbstractTCForm
{
    private DateComponent        dateBtn;
    private iTextField           unitNoField;
    private JCheckBox            todayCheckBox;
    private EndItemSelectComponent endItemSelectComponent;
    private TCFormProperty[]     formProperties = null;
    /**
     * Maps each form property to the widget that shows it. Only loadForm fills it, and saveForm
     * reads it to decide what to write.
     */
    private final Map<TCFormProperty, Component> indices = new HashMap();
    private Registry             registry;
    private TCSession            session;
    private JLabel unitNoLabel;
    private JLabel dateLabel;
    private JLabel endItemLabel;

    /**
     * Builds no widgets, so the registry, session and all components stay null.
     */
    public CMBaseConfigurationForm() throws Exception
    {
    }

    public CMBaseConfigurationForm(TCComponentForm inComponent) throws Exception
    {
        super(inComponent);
        registry = Registry.getRegistry(this);
        session = inComponent.getSession();
        // Order matters: session must be set before initializeUI because endItemPanel hands it to
        // EndItemSelectComponent, and the widgets must exist before loadForm writes into them.
        initializeUI();
        loadForm();
    }

    @Override
    public void loadForm() throws TCException
    {
        TCComponent comp = getFormComponent();
        try
        {
            // With no form component these defaults stay in place, so the unit field and the end
            // item field both load empty.
            int nUnitNo = 0;
            TCComponent endItem = null;
            if(comp != null)
            {
                nUnitNo = comp.getIntProperty("unit_no");
                String itemId = comp.getProperty("end_item_str");
                if(itemId != null && itemId.length() > 0)
                {
                    // The end item is looked up by its stored id through the Item type. When the
                    // stored string is empty, endItem stays null.
                    TCComponentItemType itemType = (TCComponentItemType)session.getTypeComponent("Item");
                    endItem = itemType.find(itemId);
                }
            }

            // Properties whose names match none of the three known names are skipped and never
            // enter indices.
            formProperties = getFormComponent().getAllFormProperties();
            int len = formProperties.length;
            for(int i = 0; i < len; i++)
            {
                String currentName = formProperties[i].getPropertyName();

                if(currentName.equals("from_date"))
                {
                    // The date picker shows a time part only when the property descriptor marks
                    // time as visible.
                    boolean showTime = formProperties[i].getPropertyDescriptor().isTimeVisible();
                    dateBtn.getDateViewModel().setShowTime(showTime);
                    // No stored date means "use today"
                    if(formProperties[i].getDateValue() == null)
                    {
                        todayCheckBox.setSelected(true);
                        dateBtn.getDateViewModel().setEnabled(false);
                    }
                    else
                    {
                        dateBtn.getDateViewModel().setDate(formProperties[i].getDateValue());

                        todayCheckBox.setSelected(false);
                        dateBtn.getDateViewModel().setEnabled(true);
                    }

                    indices.put(formProperties[i], dateBtn);
                }
                else if(currentName.equals("unit_no"))
                {
                    // Values below 1, including the default 0, show as an empty field. For example
                    // 0 gives "" and 5 gives "5".
                    if(nUnitNo < 1)
                    {
                        unitNoField.setText("");
                    }
                    else
                    {
                        Integer val = new Integer(nUnitNo);
                        unitNoField.setText(val.toString());
                    }

                    indices.put(formProperties[i], unitNoField);
                }
                else if(currentName.equals("end_item_str"))
                {
                    // instanceof is also false for null, so an item that was not found leaves the
                    // text empty.
                    if(endItem instanceof TCComponentItem)
                    {
                        endItemSelectComponent.setComponent(endItem);
                        endItemSelectComponent.setText(endItem.toString());
                    }
                    else
                    {
                        endItemSelectComponent.setText("");
                    }

                    indices.put(formProperties[i], endItemSelectComponent);
                }
            }
        }
        catch(TCException e)
        {
            // If the failure came before formProperties was ever assigned, the check below turns
            // it into a thrown TCException. Otherwise the partly loaded widgets stay as they are.
            MessageBox.post(e);
        }
        if(formProperties == null)
        {
            Registry reg = Registry.getRegistry(this);

            throw new TCException(reg.getString("failedLoadingFormProperties"));
        }
    }

    @Override
    public void saveForm()
    {
        Component component;
        TCComponent endItem;
        // indices is a HashMap, so the order in which properties are written is not fixed.
        for(Map.Entry entry : indices.entrySet())
        {
            TCFormProperty formProperty = (TCFormProperty)entry.getKey();
            component = (Component)entry.getValue();
            // A disabled date model means "use today" is checked, so the stored date is cleared.
            if(component.equals(dateBtn))
            {
                try
                {
                    // Example: with "use today" ticked the model is disabled, date becomes null,
                    // and the property gets a null verdict instead of a date.
                    Date date = dateBtn.getDateViewModel().isEnabled() ? dateBtn.getDateViewModel().getDate() : null;
                    if(date == null)
                    {
                        formProperty.setNullVerdict(true);
                    }
                    else
                    {
                        formProperty.setDateValueData(date);
                    }
                    // The updated property object is pushed to the form component in the same
                    // step, for both the null and the dated case.
                    getFormComponent().setTCProperty(formProperty);
                }
                catch(TCException localTCException)
                {
                    MessageBox.post(localTCException);
                }
            }
            if(component.equals(unitNoField))
            {
                try
                {
                    // Empty text only sets 0 on the property object. A number is instead written
                    // straight to the component's unit_no through setIntProperty.
                    if(unitNoField.getText().equals(""))
                    {
                        formProperty.setIntValue(0);
                    }
                    else
                    {
                        // Text that is not a valid int, such as 11 digits above Integer.MAX_VALUE,
                        // throws NumberFormatException, which is caught below and shown in a
                        // message box.
                        Integer unitNo = new Integer(unitNoField.getText());
                        TCComponent comp = getFormComponent();
                        if(comp != null)
                        {
                            comp.setIntProperty("unit_no", unitNo.intValue());
                        }
                    }
                }
                catch(TCException e)
                {
                    MessageBox.post(e);
                }
                catch(NumberFormatException e)
                {
                    MessageBox.post(e);
                }
            }
            if(component.equals(endItemSelectComponent))
            {
                endItem = endItemSelectComponent.getComponent();
                if(endItem != null)
                {
                    try
                    {
                        TCComponent comp = getFormComponent();
                        if(comp != null)
                        {
                            // Stores the chosen item's item_id, the same id that loadForm later
                            // passes to find.
                            comp.setProperty("end_item_str", endItem.getProperty("item_id")); 
                        }
                    }
                    catch(TCException e)
                    {
                        MessageBox.post(e);
                    }

                    // The item is added to the recently used list even when writing the property
                    // failed.
                    endItemSelectComponent.addItemToMRUList(endItem);
                }
                else
                {
                    try
                    {
                        TCComponent comp = getFormComponent();
                        if(comp != null)
                        {
                            // With no item selected, the stored id is cleared to an empty string,
                            // which loadForm reads back as no end item.
                            comp.setProperty("end_item_str", ""); 
                        }
                    }
                    catch(TCException e)
                    {
                        MessageBox.post(e);
                    }
                }
            }
        }
    }

    private void initializeUI()
    {
        // Panels stack top to bottom as date, unit and end item. setLabelsSize runs last because
        // the labels are only created inside the panel builders.
        setLayout(new VerticalLayout(4, 4, 4, 4, 4));
        add("top", datePanel());
        add("top", new Separator());
        add("top", unitPanel());
        add("top", new Separator());
        add("top", endItemPanel());
        setLabelsSize();
    }

    // Gives all labels the preferred size of the widest one
    private void setLabelsSize()
    {
        // Picks the widest preferred size, keeping the earliest one on a tie, and gives it to all
        // three labels. For example, widths 60, 80 and 70 give each label the 80-wide size and
        // that size's height, so the fields line up.
        Dimension[] dimensions = new Dimension[3];
        dimensions[0] = unitNoLabel.getPreferredSize();
        dimensions[1] = dateLabel.getPreferredSize();
        dimensions[2] = endItemLabel.getPreferredSize();
        int maxLabelWidth = 0;
        int i;
        int labelMarked = i = 0;
        for(; i < 3; i++)
        {
            int labelWidth = (int)dimensions[i].getWidth();
            if(labelWidth > maxLabelWidth)
            {
                maxLabelWidth = labelWidth;
                labelMarked = i;
            }
        }
        unitNoLabel.setPreferredSize(dimensions[labelMarked]);
        dateLabel.setPreferredSize(dimensions[labelMarked]);
        endItemLabel.setPreferredSize(dimensions[labelMarked]);
    }

    private JPanel unitPanel()
    {
        JPanel unitNoPanel = new JPanel(new HorizontalLayout(4, 4, 4, 4, 4));
        unitNoLabel = new JLabel(registry.getString("miscFields.unitLabel"));

        FilterDocument doc = new FilterDocument("9876543210", 11);

        unitNoField = new iTextField(doc, "", 11);

        unitNoPanel.add("left.nobind", unitNoLabel);
        unitNoPanel.add("left.nobind", unitNoField);

        return unitNoPanel;
    }

    private JPanel datePanel()
    {
        JPanel dateBtnPanel = new JPanel(new HorizontalLayout(4, 4, 4, 4, 4));
        dateLabel = new JLabel(registry.getString("miscFields.dateLabel"));

        // A fresh view model whose showTime, date and enabled state loadForm sets later.
        this.dateBtn = new DateComponent(new DateViewModel());
        
        todayCheckBox = new JCheckBox(registry.getString("useToday"));
        // Ticked means "use today": the date picker is disabled and saveForm clears the date.
        todayCheckBox.setEnabled(true);

        todayCheckBox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Keeps the date model enabled exactly when the box is unticked.
                dateBtn.getDateViewModel().setEnabled(!todayCheckBox.isSelected());
            }
        });
        // A programmatic setSelected fires no ActionEvent, so the listener does not run here. The
        // model's enabled state is set explicitly in loadForm.
        todayCheckBox.setSelected(true);

        dateBtnPanel.add("left.nobind", this.dateLabel);
        dateBtnPanel.add("left.nobind", this.dateBtn);
        dateBtnPanel.add("left.nobind", this.todayCheckBox);

        return dateBtnPanel;
    }

    private JPanel endItemPanel()
    {
        JPanel endItemPanel = new JPanel(new HorizontalLayout(4, 4, 4, 4, 4));
        endItemLabel = new JLabel(registry.getString("miscFields.endItemLabel"));

        this.endItemSelectComponent = new EndItemSelectComponent(session);
        this.endItemSelectComponent.setSuggestedVerticalAlignment(1);
        this.endItemSelectComponent.setSuggestedHorizontalAlignment(2);
        this.endItemSelectComponent.setColumns(22);

        endItemPanel.add("left.nobind", endItemLabel);
        endItemPanel.add("left.nobind", this.endItemSelectComponent);

        return endItemPanel;
    }
}
