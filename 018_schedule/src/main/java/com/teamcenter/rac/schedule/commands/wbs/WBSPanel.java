package com.teamcenter.rac.schedule.commands.wbs;

import com.teamcenter.rac.commands.userpreferences.AbstractPreferencesPanel;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.eclipse.swt.widgets.Display;

/**
 * The Class WBSPanel.
 */
public class WBSPanel extends AbstractPreferencesPanel
{

    /** The reg. */
    private final Registry reg = Registry.getRegistry(this);
    
    /** The Constant WBS_FORMAT_PREF. */
    public static final String WBS_FORMAT_PREF = "SM_WBS_FORMAT_PREF";
    
    /** The Constant WBS_INITIAL_PREF. */
    public static final String WBS_INITIAL_PREF = "SM_WBS_INITIAL_PREF";
    
    /** The format. */
    private String format = null;
    
    /** The initial value. */
    private String initialValue = null;
    
    /** The wbs dialog. */
    private WBSDefinitionDialog wbsDialog;
    
    /**
     * Instantiates a new wBS panel.
     *
     * @param session the session
     */
    public WBSPanel(TCSession session)
    {

        // readPreferences runs after the panel is built. It fills format and initialValue and
        // records the starting values that savePreferences compares against.
        super(session);
        setPropertyPanel();
        readPreferences();
    }
    
    /**
     * Builds the panel's label and the button that opens the WBS definition dialog.
     */
    protected void setPropertyPanel()
    {
        setLayout(new PropertyLayout(5, 20, 20, 20, 50, 20));
        JLabel MessageLabel = new JLabel(reg.getString("wbsformat.MSG"));

        JLabel titlelabel = new JLabel(reg.getString("wbs.TITLE") + ":");
        JButton button = new JButton(reg.getString("wbs.Button"));
        final JPanel buttonsPanel = new JPanel(new PropertyLayout(5, 5, 20, 20, 20, 20));
        button.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {

                // The Swing listener runs on the AWT thread. asyncExec hands the SWT dialog to the
                // display thread without blocking Swing.
                Display.getDefault().asyncExec(new Runnable()
                {

                    @Override
                    public void run()
                    {
                    	// The task-less post is used, so nothing is written to a schedule; the
                    	// result is kept only in this panel until savePreferences. post returns
                    	// after the dialog closes, so checking wasCanceled right after is valid.
                    	wbsDialog = WBSDefinitionDialog.post(format, initialValue);
                        // After a cancel, the earlier format and initial value stay unchanged.
                        if (!wbsDialog.wasCanceled())
                        {
                        	format = wbsDialog.getWBSFormat();
                        	initialValue = wbsDialog.getWBSInitialValue();
                        }
                    }
                });

            }
        });

        // Adds listener to this components to fire Property change event
        String propertyNames = WBS_FORMAT_PREF + "," + WBS_INITIAL_PREF;
        linkComponentToPref(MessageLabel, propertyNames);
        this.add("1.1.left.top.preferred.preferred", MessageLabel);

        // Adds listener to this components to fire Property change event
        buttonsPanel.add("1.1.right.top.preferred.preferred", titlelabel);
        buttonsPanel.add("1.2.left.top.preferred.preferred", button);
        linkComponentToPref(buttonsPanel, propertyNames);
        this.add("2.1.right.top.preferred.preferred", buttonsPanel);
    }
    
    /**
     * Reads the WBS format and initial value preferences and records them as initial preferences.
     */
    public void readPreferences()
    {
        TCPreferenceService prefs = getPreferenceService();

        // When unset, the defaults are "N.N" (two number sequences with a "." separator) starting
        // at "1".
        format = prefs.getString(0, WBS_FORMAT_PREF, "N.N");
        initialValue = prefs.getString(0, WBS_INITIAL_PREF, "1");      

        Object[] record1 =
        { WBS_FORMAT_PREF, format };
        Object[] record2 =
        { WBS_INITIAL_PREF, initialValue };

        // These records are the baseline for savePreferences, so they must hold the values read
        // here.
        initialPreferences.add(record1);
        initialPreferences.add(record2);
    }

    /**
     * Collects the changed WBS preferences to be saved.
     *
     * @return the preferences to save
     */
    @Override
    public List savePreferences()
    {
        String commentVal = getWBSFormat();
        String promptVal = getWBSInitialValue();
        

        Object[] record1 =
        { WBS_FORMAT_PREF, commentVal };
        Object[] record2 =
        { WBS_INITIAL_PREF, promptVal };
      
        // Each record is queued only if validateSavePreferences accepts it against the baseline
        // recorded in readPreferences.
        if (AbstractPreferencesPanel.validateSavePreferences(initialPreferences, record1))
        {
            vectorToSave.add(record1);
        }
        if (AbstractPreferencesPanel.validateSavePreferences(initialPreferences, record2))
        {
            vectorToSave.add(record2);
        }
      
        return vectorToSave;
    }
    
    /**
     * Gets the wBS format.
     *
     * @return the wBS format
     */
    public String getWBSFormat()
    {
		return format;

    }
    
    /**
     * Gets the wBS initial value.
     *
     * @return the wBS initial value
     */
    public String getWBSInitialValue()
    {
		return initialValue;
    }

}
