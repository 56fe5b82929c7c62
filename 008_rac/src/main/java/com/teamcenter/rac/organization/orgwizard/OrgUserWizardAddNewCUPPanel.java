/*
 * Shows the custom user profile properties supplied by CustomUserProfileHelper as label and editor
 * rows in a scrollable grid beside an image, inside one wizard step. The constructor builds the
 * layout and stores the label-to-editor map. It then attaches listeners to the mandatory editors
 * so that each edit calls validateEntries. validateEntries sets the Finish button from
 * isPerformable, which asks the helper about required fields. addNotify resets the wizard buttons
 * each time the panel is shown, and flushComponents resets the editors and the helper's stored
 * profile properties.
 */
package com.teamcenter.rac.organization.orgwizard;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.stylesheet.InterfacePropertyComponent;
import com.teamcenter.rac.stylesheet.PropertyDateButton;
import com.teamcenter.rac.stylesheet.PropertyLOVDisplayer;
import com.teamcenter.rac.stylesheet.PropertyTextArea;
import com.teamcenter.rac.stylesheet.PropertyTextField;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;
import com.teamcenter.rac.util.wizard.AbstractWizardStepPanel;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class OrgUserWizardAddNewCUPPanel extends AbstractWizardStepPanel {

    /**
     * Set once in the constructor; it stays null if the constructor throws before the helper
     * returns, and addListeners returns early in that case.
     */
    private Map<JLabel, InterfacePropertyComponent> propertyCompMap;

    public OrgUserWizardAddNewCUPPanel(AbstractWizardPanel wizardpanel) {
        super(wizardpanel);
        try {
            setLayout(new VerticalLayout());
            Registry registry = Registry.getRegistry(getClass());

            JLabel addlPropTitle = new JLabel(registry.getString("addNewUserAddlProps"), SwingConstants.CENTER);

            add("top.nobind.left.top", addlPropTitle);
            add("top.bind", new Separator());

            JPanel propPanel = new JPanel(new PropertyLayout(5, 5, 5, 5, 5, 5));
            // Row counter for PropertyLayout constraints: the third entry, for example, puts its
            // label in cell "3.1" and its editor in "3.2". Rows follow the map's iteration order.
            int i = 1;
            // Properties of custom user profile
            propertyCompMap = CustomUserProfileHelper.getWizPropertyComponentsMap();
            for (Map.Entry entry : propertyCompMap.entrySet()) {
                propPanel.add(i + ".1", (Component) entry.getKey());
                // The post-increment happens after "i.2" is built, so the label and editor of one
                // entry share a row.
                propPanel.add(i++ + ".2", (Component) entry.getValue());
            }
            JScrollPane scrollPane = new JScrollPane(propPanel);
            JPanel centerPanel = new JPanel(new HorizontalLayout());
            JLabel imgLabel = new JLabel(registry.getOverlayImageIcon("stepBackground.ICON", "addUser32.ICON", 1));
            centerPanel.add("left.bind.left.center", imgLabel);
            centerPanel.add("unbound.bind.center.center", scrollPane);

            add("unbound.bind.left.top", centerPanel);
            // Listeners are added only after the map is filled. Any exception during construction
            // is logged, which can leave the panel partly built.
            addListeners();
        } catch (Exception e) {
            Logger.getLogger(OrgUserWizardAddNewCUPPanel.class).error(e.getLocalizedMessage(), e);
        }
    }

    // Adds key, date change and property change listeners to mandatory components to revalidate the panel
    private void addListeners() {
        if (propertyCompMap == null) {
            return;
        }
        try {
            for (Map.Entry entry : propertyCompMap.entrySet()) {
                InterfacePropertyComponent comp = (InterfacePropertyComponent) entry.getValue();
                // Only mandatory editors trigger revalidation, so edits to optional fields never
                // change the Finish button.
                if (comp.isMandatory()) {
                    // Text editors revalidate on every key release, so Finish follows the typing.
                    if (comp instanceof PropertyTextField || comp instanceof PropertyTextArea) {
                        ((JComponent) comp).addKeyListener(new KeyAdapter() {
                            @Override
                            public void keyReleased(KeyEvent event) {
                                validateEntries();
                            }
                        });
                    } else if (comp instanceof PropertyDateButton) {
                        PropertyDateButton dateBtn = (PropertyDateButton) comp;
                        dateBtn.addChangeListener(new ChangeListener() {
                            @Override
                            public void stateChanged(ChangeEvent event) {
                                validateEntries();
                            }
                        });
                    } else {
                        ((JComponent) comp).addPropertyChangeListener(comp.getProperty(), new PropertyChangeListener() {
                            @Override
                            public void propertyChange(PropertyChangeEvent event) {
                                validateEntries();
                            }
                        });
                    }
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(OrgUserWizardAddNewCUPPanel.class).error(ex.getLocalizedMessage(), ex);
        }
    }

    @Override
    public void addNotify() {
        super.addNotify();
        setButtons();
    }

    private void setButtons() {
        wizardPanel.getHomeButton().setEnabled(true);
        wizardPanel.getBackButton().setEnabled(true);
        // Next stays disabled on this step, so Finish is the only forward action.
        wizardPanel.getNextButton().setEnabled(false);
        wizardPanel.getFinishButton().setEnabled(isPerformable());
    }

    public Map<JLabel, InterfacePropertyComponent> getPropertyCompMap() {
        return propertyCompMap;
    }

    protected boolean isPerformable() {
        return CustomUserProfileHelper.getUnfilledReqFields(propertyCompMap);
    }

    public void setPanelDisplay(boolean arg0) {
    }

    /**
     * Shared target of every listener added in addListeners.
     */
    protected void validateEntries() {
        wizardPanel.getFinishButton().setEnabled(isPerformable());
    }

    // Clears existing selection of components and sets initial value of properties
    public void flushComponents() {
        try {
            for (Map.Entry entry : propertyCompMap.entrySet()) {
                JComponent comp = (JComponent) entry.getValue();
                // The casts through Object get past the compile-time rule that rejects instanceof
                // checks and casts between types the compiler sees as inconvertible.
                if ((Object) comp instanceof PropertyLOVDisplayer) {
                    PropertyLOVDisplayer lovCombo = (PropertyLOVDisplayer) (Object) comp;
                    lovCombo.clearSelection();
                } else if (comp instanceof InterfacePropertyComponent) {
                    InterfacePropertyComponent ifComp = (InterfacePropertyComponent) comp;
                    ifComp.setUIFValue(((TCSession) TcappsPlugin.getSessionService().getSession(
                            TCSession.class.getName())).getTypeComponent("Fnd0CustomUserProfile")
                            .getPropertyDescriptor(ifComp.getProperty()).getInitialValue());
                }
            }
            // Runs only after every editor has been reset, because an exception in the loop skips
            // it.
            CustomUserProfileHelper.clearProfileProperties(); //Clear fnd0profile properties
        } catch (Exception e) {
            Logger.getLogger(OrgUserWizardAddNewCUPPanel.class).error(e.getLocalizedMessage(), e);
        }
    }
}
