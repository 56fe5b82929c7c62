/*
 * Extends the LOV UI component with a button that opens a popup list of the LOV's display values,
 * where several values can be selected at once. Every constructor lets the superclass build the
 * component first and then calls createMPButton, which adds the inner MultipickPopupButton under
 * the East constraint. The button is enabled only when the WSOM_find_list_separator preference is
 * non-empty. When the popup is built, initPopupWindow fills a JList with the display values. Its
 * OK handler maps each selected display value to its real value, joins them with the separator
 * read again at that moment, and passes the result to setSelectedValue.
 */
package com.teamcenter.rac.common.lov;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.ButtonLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * <B> LOV UI component with an additional multipick button. The button opens a
 * popup list of the LOV display values in which the end user can select several
 * values; the real values of the selection are joined with the separator taken
 * from the WSOM_find_list_separator preference and set as the selected value.
 * 
 * @see com.teamcenter.rac.kernel.ListOfValuesInfo ListOfValuesInfo
 * @deprecated
 */
@Deprecated
public class LOVUIComponentMultipick extends LOVUIComponent
{
    /**
     * Creates an empty LOVUIComponentMultipick.
     */
    public LOVUIComponentMultipick()
    {
        super();
        createMPButton();
    }

    /**
     * Like the no-argument constructor, each constructor here forwards its arguments unchanged to
     * the matching superclass constructor and only then adds the button, so the button is created
     * after the superclass constructor has run.
     */
    public LOVUIComponentMultipick(TCComponentListOfValues tclov, String currentValue, int type)
    {
        super(tclov, currentValue, type);
        createMPButton();
    }

    public LOVUIComponentMultipick(TCComponentListOfValues tclov, String currentValue, int type, boolean cascading)
    {
        super(tclov, currentValue, type, cascading);
        createMPButton();
    }

    public LOVUIComponentMultipick(TCComponentListOfValues tclov, String currentValue)
    {
        super(tclov, currentValue);
        createMPButton();
    }

    public LOVUIComponentMultipick(TCComponentListOfValues tclov)
    {
        super(tclov);
        createMPButton();
    }

    public LOVUIComponentMultipick(TCSession session2, String lovName, String currentValue)
    {
        super(session2, lovName, currentValue);
        createMPButton();
    }

    public LOVUIComponentMultipick(TCSession session2, String lovName)
    {
        super(session2, lovName);
        createMPButton();
    }

    public LOVUIComponentMultipick(TCSession session2, String lovName, String currentValue, int cascading)
    {
        super(session2, lovName, currentValue, cascading);
        createMPButton();
    }

    public LOVUIComponentMultipick(TCSession session, String lovName, String currentValue, int cascading, boolean allowEmpty)
    {
        super(session, lovName, currentValue, cascading, allowEmpty);
        createMPButton();
    }

    public LOVUIComponentMultipick(TCSession session2, String lovName, int type)
    {
        super(session2, lovName, type);
        createMPButton();
    }

    /**
     * Create the Multipick button
     */
    private void createMPButton()
    {
        // The icon and tooltip come from the inherited registry reg; the empty text leaves only
        // the icon on the button.
        m_multipickButton = new LOVUIComponentMultipick.MultipickPopupButton("", reg.getImageIcon("multipickButton.ICON"));
        m_multipickButton.setToolTipText(reg.getString("multipickButton.TIP"));
        add(m_multipickButton, "East");
    }

    private class MultipickPopupButton extends AbstractPopupButton
    {
        private JPanel m_mainPanel;
        private JList m_multipickPopupList;

        private MultipickPopupButton(String s, ImageIcon imageicon)
        {
            super(s, imageicon);
            setLightWeightPopupEnabled(false);
            m_mainPanel = new JPanel(true);
            m_mainPanel.setLayout(new FlowLayout());
            setSuggestedHorizontalAlignment(2);
            // The value 2 is SwingConstants.LEFT, which places the text to the left of the icon.
            setHorizontalTextPosition(2);

            TCSession session = getLovComponent().getSession();
            TCPreferenceService tcps = session.getPreferenceService();
            String separator = tcps.getString(0, FIND_LIST_SEPARATOR);
            // An empty preference value disables the button for its lifetime, because nothing in
            // this class checks enablement again later.
            this.setEnabled(separator.length() != 0);
        }

        public void initPopupWindow()
        {
            JPanel jpanel = getPanel();
            TCComponentListOfValues lovComp = getLovComponent();
            AIFDesktop desktop = AIFDesktop.getActiveDesktop();
            desktop.getPreferredSize();
            Dimension dimension2 = desktop.getSize();
            Dimension dimension = new Dimension();
            // Sizes the popup to 30% of the active desktop's width and 40% of its height,
            // truncated to int; a 1600 x 1000 desktop gives a 480 x 400 panel.
            dimension.setSize((int) (dimension2.getWidth() * 0.3D), (int) (dimension2.getHeight() * 0.4D));
            jpanel.setPreferredSize(dimension);
            jpanel.setSize(dimension);
            jpanel.validate();
            jpanel.repaint();
            jpanel.setPreferredSize(dimension);
            jpanel.setSize(dimension);
            try
            {
                // If the display values cannot be read, the stack trace is printed and an empty
                // JList is kept in the field so the OK handler can still ask for a selection; in
                // that case no list is added to the panel and only the buttons appear.
                String[] disVals = lovComp.getListOfValues().getLOVDisplayValues();
                m_multipickPopupList = new JList(disVals);
                jpanel.add("Center", new JScrollPane(m_multipickPopupList));
            }
            catch (TCException ce)
            {
                ce.printStackTrace();
                m_multipickPopupList = new JList();
            }

            JButton okButton = new JButton("OK");
            okButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent actionevent1)
                {
                    try
                    {
                        TCComponentListOfValues lovComp = getLovComponent();
                        TCSession session = lovComp.getSession();
                        TCPreferenceService tcps = session.getPreferenceService();

                        // The separator is read again on every OK click, not taken from
                        // construction time.
                        String separator = tcps.getString(0, FIND_LIST_SEPARATOR);
                        // getSelectedValues returns the selected entries in ascending list index
                        // order, so the joined string follows the list order, not the order of the
                        // clicks.
                        Object mselValues[] = m_multipickPopupList.getSelectedValues();
                        ListOfValuesInfo listInfo = lovComp.getListOfValues();

                        // nothing selected: leave the current value unchanged
                        if (mselValues.length > 0)
                        {
                            // Each selected display value is mapped back to its real value; with
                            // Red and Blue selected, real values R and B, and a separator of ; the
                            // loop yields R;B. The first value seeds the string so that no leading
                            // separator appears.
                            Object firstRealValue = listInfo.getRealValue(mselValues[0].toString());
                            String value = firstRealValue.toString();
                            for (int i = 1; i < mselValues.length; i++)
                            {
                                Object realValue = listInfo.getRealValue(mselValues[i].toString());
                                value = value + separator + realValue.toString();
                            }

                            setSelectedValue(value);
                        }
                    }
                    catch (TCException e)
                    {
                        e.printStackTrace();
                    }
                    // Repainting and closing also happen after a caught TCException, so the popup
                    // closes and the previous value is kept.
                    m_multipickButton.repaint();
                    postDown();
                }
            });
            JButton cancelButton = new JButton("Cancel");
            cancelButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent actionevent)
                {
                    // Cancel only closes the popup and leaves the current selected value as it
                    // was.
                    postDown();
                }
            });
            JPanel jpanel1 = new JPanel(new ButtonLayout());
            jpanel1.add(okButton);
            jpanel1.add(cancelButton);
            jpanel.add("South", jpanel1);
            setPopupTitle("Multiple Selection");
        }

        public void postUp()
        {
            // Empties m_mainPanel before the superclass shows the popup.
            m_mainPanel.removeAll();
            super.postUp();
        }
    }

    /**
     * Java runs this null initializer after super(...) returns but before createMPButton in the
     * constructor body, so the button assigned there is not overwritten.
     */
    private MultipickPopupButton m_multipickButton = null;
    private final static String FIND_LIST_SEPARATOR = "WSOM_find_list_separator";
}
