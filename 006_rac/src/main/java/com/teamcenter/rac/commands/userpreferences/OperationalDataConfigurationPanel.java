/*
 * Builds a preferences panel where a system administrator picks which operational data objects are
 * active for live update and whether BMIDE live updates are allowed. The constructor builds a
 * two-list picker (available on the left, active on the right) and a checkbox, then calls
 * readPreferences to fill them from the preference service. savePreferences writes the active
 * list's internal names, plus those of related hidden models, and the checkbox state back.
 * valueChanged shows the description of a single selected entry under either list. Users without
 * admin rights get only a no-privilege label, and shownList and the checkbox are never created for
 * them.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.common.OperationalDataListDataRenderer;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.operationaldata.model.OperationalDataModel;
import com.teamcenter.rac.operationaldata.util.OperationalDataExtPointMgr;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.MultiLineWrappedTextLabel;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.DefaultCaret;

import org.apache.log4j.Logger;

/**
 * Registers itself as the selection listener of both lists in the picker, so one valueChanged
 * handles selections on either side.
 */
public class OperationalDataConfigurationPanel extends AbstractPreferencesPanel implements ListSelectionListener
{
    public static final String NEW_LINE = "\n";

    /**
     * Preference key stored as a string array of internal names of the active operational data
     * objects.
     */
    protected static final String OPERATIONAL_DATA_PREF = "Live Update";

    /**
     * Preference key stored as the single string "true" or "false" that mirrors
     * allowOpsDeployCheckBox.
     */
    protected static final String BMIDE_ALLOW_OPS_DEPLOY_PREF = "BMIDE_ALLOW_LIVE_UPDATES";

    /**
     * Two-list picker: the left values are the available models and the right values are the
     * active ones; a model never sits in both after readPreferences.
     */
    protected OperationalDataListDataRenderer shownList;

    protected JCheckBox allowOpsDeployCheckBox;

    private static final Logger logger = Logger.getLogger(OperationalDataConfigurationPanel.class);

    public OperationalDataConfigurationPanel(TCSession session)
    {
        super(session);
        // Editable controls are built only on this branch; the else branch leaves shownList and
        // allowOpsDeployCheckBox null.
        if (isUserSystemAdmin()) // Global preference
        {
            // Outer panel
            setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
                    r.getString("OperationalDataConfigurationPanel.TITLE"), TitledBorder.LEFT, TitledBorder.TOP));
            setLayout(new VerticalLayout());

            // Option to allow operational data deployment
            JPanel allowOpsPanel = new JPanel(new VerticalLayout());
            allowOpsDeployCheckBox = new JCheckBox(r.getString("OperationalDataConfigurationPanel.AllowOpsDeploy"));
            // Starts checked only as a default; readPreferences at the end of the constructor
            // replaces this with the stored value.
            allowOpsDeployCheckBox.setSelected(true);
            allowOpsPanel.add("left.nobind.left.top", allowOpsDeployCheckBox);

            JTextArea allowOpsDeployText = new JTextArea(r.getString("OperationalDataConfigurationPanel.AllowOpsDeployText"));
            // Giving the text area the panel's background makes it look like plain label text, not
            // an input field.
            allowOpsDeployText.setBackground(allowOpsPanel.getBackground());
            allowOpsPanel.add("unbound.bind.center.center", allowOpsDeployText);

            // Inner panel
            JPanel opsPanel = new JPanel(new VerticalLayout());
            opsPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
                    r.getString("OperationalDataConfigurationPanel.SUBTITLE"), TitledBorder.LEFT, TitledBorder.TOP));
            // Renderer
            shownList = new OperationalDataListDataRenderer((r.getString("OperationalDataConfigurationPanel.AvailableTitle")),
                        r.getString("OperationalDataConfigurationPanel.ActiveTitle"));
            shownList.setPreferredSize(new Dimension(200, 250));
            // Selection changes in either list reach valueChanged, which fills that list's
            // description area.
            shownList.addListSelectionListener(this);
            opsPanel.add("unbound", shownList);

            String liveUpdateLabel = r.getString("OperationalDataConfigurationPanel.ActiveTitle");
            String displayLiveUpdateLabel = r.getString("OperationalDataConfigurationPanel.LiveUpdateFromTEMOption");
            String[] params = new String[] { displayLiveUpdateLabel, liveUpdateLabel };
            // The description template takes two arguments: {0} is the display label of the
            // live-update option and {1} is the active-list title.
            String descriptionText = MessageFormat.format(r.getString("OperationalDataConfigurationPanel.DescriptionText"), (Object[]) params);
            MultiLineWrappedTextLabel descriptionLabel = new MultiLineWrappedTextLabel(descriptionText);
            descriptionLabel.setPreferredSize(new Dimension(580, 150));
            descriptionLabel.setRows(4);
            descriptionLabel.setEditable(false);
            ((DefaultCaret) descriptionLabel.getCaret()).setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
            JScrollPane updateLogArea = new JScrollPane(descriptionLabel);
            updateLogArea.setBorder(BorderFactory.createEmptyBorder());
            JPanel descriptionPanel = new JPanel(new HorizontalLayout());
            descriptionPanel.add("unbound.bind.center.center", updateLogArea);
            opsPanel.add("top.bind.left.top", descriptionPanel);

            linkComponentToPref(allowOpsPanel, BMIDE_ALLOW_OPS_DEPLOY_PREF);
            add("top.nobind.left.top", allowOpsPanel);
            // Add to outer panel
            linkComponentToPref(opsPanel, OPERATIONAL_DATA_PREF);
            add("unbound.bind.center.center", opsPanel);
            // Show the preference when loading
            readPreferences();
        }
        else
        {
            setMessagePanel();
        }
    }

    /**
     * Load the preferences and set the instance variables appropriately.
     * 
     */
    @Override
    public void readPreferences()
    {
        try
        {
            // A missing preference comes back as null and is treated as an empty array, so
            // Arrays.asList and validateData below always get an array.
            String[] savedValues = getPreferenceService().getStringValues(OPERATIONAL_DATA_PREF);
            if (savedValues == null)
            {
                savedValues = new String[0];
            }
            
            // Save for comparison later (in savePreferences)
            initialPreferences.add(new Object[] { OPERATIONAL_DATA_PREF, savedValues });
            OperationalDataExtPointMgr extMgr = OperationalDataExtPointMgr.getInstance();

            // Validate the saved preference values
            validateData(savedValues);
            
            List<OperationalDataModel> fixedAvailableList = new ArrayList<>();
            fixedAvailableList.addAll(extMgr.getOpsDataObjects());

            // Operational data model objects currently active for live update.
            List<OperationalDataModel> activeOpsModelObjects = extMgr.getOperationalDataModelObjectsFor(Arrays.asList(savedValues));
            // Available is all operational data objects minus the active ones; e.g. all {A, B, C}
            // with saved {B} gives left {A, C} and right {B}.
            List<OperationalDataModel> availableOpsModelObjects = (List<OperationalDataModel>) Utilities.minusArrayOrCollection(fixedAvailableList, activeOpsModelObjects);
            shownList.setLeftValues(availableOpsModelObjects);
            shownList.setRightValues(activeOpsModelObjects);
            // Check the BMIDE_ALLOW_LIVE_UPDATES checkbox if the value is true, otherwise uncheck it.
            String isBmideAllowUpdates = getPreferenceService().getStringValue(BMIDE_ALLOW_OPS_DEPLOY_PREF);
            // Any value other than "true" (case is ignored), including a missing one, leaves the
            // checkbox unchecked.
            if ("true".equalsIgnoreCase(isBmideAllowUpdates))
            {
                allowOpsDeployCheckBox.setSelected(true);
            }
            else
            {
                allowOpsDeployCheckBox.setSelected(false);
            }
        }
        catch (Exception e)
        {
            // Any failure while loading is shown in a dialog, and the lists keep whatever was set
            // before the failure.
            MessageBox.post(e);
        }
    }

    @Override
    public List savePreferences()
    {
        // The right-hand values are the models the user marked active; an empty list is saved as
        // an empty preference, not skipped.
        OperationalDataModel[] rightMarks = (OperationalDataModel[]) shownList.getRightValues();
        if (rightMarks == null)
        {
            rightMarks = new OperationalDataModel[0];
        }

        try
        {
            OperationalDataExtPointMgr extMgr = OperationalDataExtPointMgr.getInstance();
            List<String> internalNameList = extMgr.getInternalNameForOperationalDataModel(Arrays.asList(rightMarks));
            // Names of the hidden models that the manager returns for the active selection are
            // appended after the visible ones, so the stored array is visible names followed by
            // hidden names.
            List<OperationalDataModel> hiddenModels = extMgr.getHiddenOpsDataObjectsFor(Arrays.asList(rightMarks));
            internalNameList.addAll(extMgr.getInternalNameForOperationalDataModel(hiddenModels));
            String[] newInternalNameArray = internalNameList.toArray(new String[internalNameList.size()]);
            getPreferenceService().setStringValues(OPERATIONAL_DATA_PREF, newInternalNameArray);
            // Written via Boolean.toString, giving "true" or "false", which readPreferences
            // compares without regard to case.
            getPreferenceService().setStringValue(BMIDE_ALLOW_OPS_DEPLOY_PREF, Boolean.toString(allowOpsDeployCheckBox.isSelected()));
        }
        catch (TCException e)
        {
            MessageBox.post(UIUtilities.getParentFrame(this), e);
        }

        // Always returns null; save errors are only shown in a dialog and never reach the caller.
        return null;
    }

    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        String caption = "";
        // The event source decides which side's description area is updated; events from other
        // sources are ignored.
        if (e.getSource() == shownList.getLeftList())
        {
            OperationalDataModel leftSelected = null;
            OperationalDataModel rightSelected = null;
            // A description is shown only for exactly one selected entry; zero or several selected
            // entries clear the area to the empty caption.
            if (shownList.getLeftList().getSelectedValues().length == 1)
            {
                leftSelected = (OperationalDataModel) shownList.getLeftList().getSelectedValue();
                String description = leftSelected.getDescription();
                if (description != null && description.length() > 0)
                {
                    shownList.setLeftDescription(description.trim());
                }
                else
                {
                    shownList.setLeftDescription(caption);
                }
            }
            else
            {
                shownList.setLeftDescription(caption);
            }
        }
        else if (e.getSource() == shownList.getRightList())
        {
            OperationalDataModel leftSelected = null;
            OperationalDataModel rightSelected = null;
            // For the active list, the ActiveText note is appended after a single space to
            // non-empty descriptions only.
            String noteString = r.getString("OperationalDataConfigurationPanel.ActiveText");

            if (shownList.getRightList().getSelectedValues().length == 1)
            {
                rightSelected = (OperationalDataModel) shownList.getRightList().getSelectedValue();
                String description = rightSelected.getDescription();
                if (description != null && description.length() > 0)
                {
                    shownList.setRightDescription(description.trim() + " " + noteString);
                }
                else
                {
                    shownList.setRightDescription(caption);
                }
            }
            else
            {
                shownList.setRightDescription(caption);
            }
        }
    }

    /**
     * Checks two things: objects the manager marks invalid, which are only logged as an error, and
     * saved preference values it rejects, which are also shown to the user. Each set of names is
     * joined with commas and no spaces, e.g. ["X", "Y"] becomes "X,Y".
     */
    private void validateData(String[] savedValues)
    {
        OperationalDataExtPointMgr extMgr = OperationalDataExtPointMgr.getInstance();

        List<OperationalDataModel> invalidOpsDataModel = extMgr.getInvalidOpsDataObjects();
        List<String> invalidPrefValues = extMgr.getInvalidPrefValues(Arrays.asList(savedValues));
        String invalidOpsDataString = null;
        if (invalidOpsDataModel != null && !invalidOpsDataModel.isEmpty())
        {
            StringBuilder sb = new StringBuilder();
            // Adds a comma after every name except the last, so one name gives "X" with no
            // separator.
            for (int i = 0; i < invalidOpsDataModel.size(); i++)
            {
                sb.append(invalidOpsDataModel.get(i).getInternalName());
                if (i != invalidOpsDataModel.size() - 1)
                {
                    sb.append(",");
                }
            }
            invalidOpsDataString = sb.toString();
        }

        // Stays null when the manager returns null or an empty list, so nothing is logged.
        if (invalidOpsDataString != null)
        {
            String[] params = new String[] { invalidOpsDataString };
            String message = MessageFormat.format(r.getString("OperationalDataConfigurationPanel.InvalidAvailableOpsDataMessage"), (Object[]) params);
            // Goes only to the log; the user sees no dialog for invalid available objects.
            logger.error(message);
        }

        String invalidDataPrefString = null;
        if (invalidPrefValues != null && !invalidPrefValues.isEmpty())
        {
            StringBuilder sb = new StringBuilder();
            // Same comma joining as above, but over the raw preference strings rather than model
            // internal names.
            for (int i = 0; i < invalidPrefValues.size(); i++)
            {
                sb.append(invalidPrefValues.get(i));
                if (i != invalidPrefValues.size() - 1)
                {
                    sb.append(",");
                }
            }
            invalidDataPrefString = sb.toString();
        }

        if (invalidDataPrefString != null)
        {
            String[] params = new String[] { invalidDataPrefString };
            String message = MessageFormat.format(r.getString("OperationalDataConfigurationPanel.InvalidActiveOpsDataMessage"), (Object[]) params);
            // Only invalid saved values reach the user in a dialog; MessageBox.post blocks here
            // before readPreferences fills the lists.
            MessageBox.post(message,
                            r.getString("OperationalDataConfigurationPanel.InvalidOpsDataTitle"),
                            4);
        }
    }

    /**
     * Deal with not allowing the non-global panel option.
     */
    private void setMessagePanel()
    {
        // Shown to users without admin rights in place of the controls; the label fills the
        // panel's centre.
        setLayout(new BorderLayout());
        JLabel message = new JLabel(r.getString("noPriv.LABEL"), r.getImageIcon("noPriv.ICON"), SwingConstants.CENTER);
        message.setBorder(new EtchedBorder());
        linkComponentToPref(message, "");
        add(BorderLayout.CENTER, message);
    }
}
