/*
 * Provides the wizard step where the user chooses what happens once a new item is created: opening
 * it, checking out its revision, and showing its ID and revision. The constructor takes the
 * registry from the parent new-item panel and builds the whole UI at once, seeding the open and
 * checkout boxes from session preferences. Other wizard code reads the choices back through the
 * flag getters, and saveSetting writes only the open-on-create choice back to preferences. The
 * step's name, tooltip, title and icon come from the registry, first under keys prefixed with this
 * panel's class name, then under generic keys.
 */
package com.teamcenter.rac.commands.newitem;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class OpenOptionPanel extends AbstractControlWizardStepPanel {
    public Frame parentFrame;
    public TCSession session;
    public JLabel infoLabel;
    public JPanel openOptionPanel;
    public JPanel displayOptionPanel;
    public JCheckBox openOnCreateCheckBox;
    public JCheckBox idCheckBox;
    public JCheckBox revCheckBox;
    public JPanel checkOutPanel;
    public JCheckBox coRevOnCreateCheckBox;
    public boolean openOnCreateSetting = false;
    public boolean coOnCreateSetting = false;
    public static final String OPENAFTERCREATEPREF = "OpenAfterCreatePref";
    public static final String CHECKOUTONCREATEPREF = "CheckoutOnCreatePref";
    private static final String CHECKOUTONCREATE_ON = "1";
    protected Registry packageReg = null;

    public OpenOptionPanel(Frame pframe, TCSession psession, AbstractNewItemPanel parent) {
        super(parent);
        parentFrame = pframe;
        session = psession;
        // The registry must be set before initPanel, which takes every label from it.
        packageReg = parent.getRegistry();
        initPanel();
    }

    public void initPanel() {
        infoLabel = new JLabel(getPageTitle(), getPageIcon(), SwingConstants.LEFT);
        infoLabel.setForeground(Color.BLUE);
        openOnCreateCheckBox = new JCheckBox(packageReg.getString("openOnCreate"));
        coRevOnCreateCheckBox = new JCheckBox(packageReg.getString("checkOutOnCreate"));
        try {
            // The checkout box must exist before this call selects it; if reading the preference
            // throws, the error is shown in a message box and the box stays unselected.
            setCOOptions(getCOSettings());

        } catch (Exception e) {
            MessageBox.post(parentFrame, e);
        }

        idCheckBox = new JCheckBox(packageReg.getString("idDisplay"));
        revCheckBox = new JCheckBox(packageReg.getString("revDisplay"));
        openOptionPanel = new JPanel(new VerticalLayout(2, 20, 2, 2, 2));
        openOptionPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), packageReg.getString("openOptions.LABEL")));
        openOptionPanel.add("top.bind.left.top", openOnCreateCheckBox);
        displayOptionPanel = new JPanel(new VerticalLayout(2, 20, 2, 2, 2));
        {
            displayOptionPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), packageReg.getString("displayOptions.LABEL")));
            displayOptionPanel.add("top.bind.left.top", idCheckBox);
            displayOptionPanel.add("top.bind.left.top", revCheckBox);
        }
        checkOutPanel = new JPanel(new VerticalLayout(2, 20, 2, 2, 2));
        checkOutPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), packageReg.getString("coOptions.LABEL")));
        checkOutPanel.add("top.bind.left.top", coRevOnCreateCheckBox);
        setLayout(new VerticalLayout(10, 10, 10, 10, 10));
        add("top.nobind.left.top", infoLabel);
        add("top.bind", new Separator());
        add("top.bind.left.top", openOptionPanel);
        add("top.bind.left.top", displayOptionPanel);
        add("top.bind.left.top", checkOutPanel);
        // The parent panel is notified only when the box becomes selected, not when it is cleared.
        openOnCreateCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                if (openOnCreateCheckBox.isSelected())
                    ((AbstractNewItemPanel) controlWizardPanel).openOnCreateWasChecked();
            }
        });
        try {
            // Failures are shown to the user, and setOptions then applies whatever value
            // openOnCreateSetting holds, false by default.
            getSettings();
        } catch (Exception e) {
            MessageBox.post(parentFrame, e);
        }
        setOptions();
    }

    public void getSettings() throws Exception {
        openOnCreateSetting = session.getPreferenceService().getLogicalValue("OpenAfterCreatePref");
        if (Debug.isOn("NewItem"))
            System.out.println("OpenOptionPanel::getSettings() - openOnCreate=" + openOnCreateSetting);
    }

    public void setOptions() {
        openOnCreateCheckBox.setSelected(openOnCreateSetting);
    }

    public boolean getCOSettings() throws Exception {
        // Checkout on create is on only when the first value of the preference equals "1",
        // ignoring case; any other string counts as off.
        coOnCreateSetting = session.getPreferenceService().getString(0, "CheckoutOnCreatePref").equalsIgnoreCase("1");
        if (Debug.isOn("NewItem")) {
            System.out.println("OpenOptionPanel::getSettings() - coOnCreate=" + coOnCreateSetting);
        }
        return coOnCreateSetting;
    }

    public void setCOOptions(boolean coOnCreate) {
        coRevOnCreateCheckBox.setSelected(coOnCreate);
    }

    public boolean getCOOnCreateSetting() {
        return coOnCreateSetting;
    }

    /**
     * Persists only the open-on-create choice; the checkout and display boxes are not saved, and
     * any exception is discarded.
     */
    public void saveSetting() {
        try {
            boolean openOnCreate = openOnCreateCheckBox.isSelected();
            session.getPreferenceService().setLogicalValue("OpenAfterCreatePref", openOnCreate);
        } catch (Exception e) {
        }
    }

    public boolean getOpenOnCreateFlag() {
        return openOnCreateCheckBox.isSelected();
    }

    public boolean getCheckOutOnCreateFlag() {
        return coRevOnCreateCheckBox.isSelected();
    }

    public void setOpenOnCreateFlag(boolean openOnCreate) {
        openOnCreateCheckBox.setSelected(openOnCreate);
    }

    public void setCheckOutOnCreateFlag(boolean checkOutOnCreate) {
        coRevOnCreateCheckBox.setSelected(checkOutOnCreate);
    }

    public boolean getIdDisplayFlag() {
        return idCheckBox.isSelected();
    }

    public boolean getRevDisplayFlag() {
        return revCheckBox.isSelected();
    }

    /**
     * Buttons are set each time the panel joins a component hierarchy, so the wizard's state is
     * overwritten whenever this step is shown.
     */
    public void addNotify() {
        super.addNotify();
        setButtons();
    }

    public void setButtons() {
        controlWizardPanel.getBackButton().setEnabled(true);
        // Next is disabled, so no step follows this one; Back and Home stay available.
        controlWizardPanel.getNextButton().setEnabled(false);
        controlWizardPanel.getHomeButton().setEnabled(true);
    }

    public boolean isPerformable() {
        return true;
    }

    /**
     * The wizard may skip this step, and it can be performed at any time.
     */
    public boolean isRequired() {
        return false;
    }

    public void setPanelDisplay(boolean flag) {
    }

    public void setOpenOnCreateEnabled(boolean openOnCreateEnabled) {
        openOnCreateCheckBox.setEnabled(openOnCreateEnabled);
    }

    public String getControlName() {
        // For a class a.b.OpenOptionPanel this looks up "a.b.OpenOptionPanel.NAME"; a missing or
        // empty value falls back to "openOptionStep.NAME".
        String key = new StringBuilder(getClass().getName()).append(".").append("NAME").toString();
        String value = packageReg.getString(key, null);
        if (value == null || value.length() <= 0)
            value = packageReg.getString("openOptionStep.NAME");
        return value;
    }

    public String getToolTip() {
        String key = new StringBuilder(getClass().getName()).append(".").append("TIP").toString();
        String value = packageReg.getString(key, null);
        if (value == null || value.length() <= 0)
            value = packageReg.getString("openOptionStep.TOOLTIP");
        return value;
    }

    public String getPageTitle() {
        String key = new StringBuilder(getClass().getName()).append(".").append("TITLE").toString();
        String value = packageReg.getString(key, null);
        if (value == null || value.length() <= 0)
            value = packageReg.getString("openOptionInfo.LABEL");
        return value;
    }

    public Icon getPageIcon() {
        String key = new StringBuilder(getClass().getName()).append(".").append("ICON").toString();
        // Unlike the text lookups, only a null icon triggers the fallback to "info.ICON".
        ImageIcon value = packageReg.getImageIcon(key, null);
        if (value == null)
            value = packageReg.getImageIcon("info.ICON");
        return value;
    }

}
