/*
 * Modal dialog that lets the logged-in user choose a default analysis tool and stores the choice
 * as a user preference. The dialog hosts a step-panel manager with a single panel; the manager
 * runs panel loading and the OK action as operations queued on the session rather than on the
 * calling thread. Loading fills the combo box from the CAE_analysis_tools preference and selects
 * the current CAE_default_analysis_tool value; applying writes the selected name back to
 * CAE_default_analysis_tool.
 */
package com.teamcenter.rac.commands.analysissettings;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.scombobox.SearchableComboBox;
import com.teamcenter.rac.util.tabbedpane.AbstractStepPanel;
import com.teamcenter.rac.util.tabbedpane.StepPanelManager;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AnalysisSettingsDialog extends AbstractAIFDialog
{
	private TCSession session;
    protected StepPanelManager panelMgr = null;
    private Frame parent;
    private TCComponentUser user = null;
    
    /**
     * Resource registry for titles, labels and icons; the inner panel's constructor reads it too,
     * so it must be set before the manager is created.
     */
    private Registry r;
    
    /**
     * Reads the user ID for the title; if getting the user fails the trace is printed and the
     * title shows an empty ID.
     */
    public AnalysisSettingsDialog(Frame parent, AbstractAIFSession session)
    {
        super(parent, true);
        this.session = (TCSession)session;
        this.parent = parent;
        
        String userId = "";
        String userName = "";
        try {
            user = this.session.getUser();
            userId = user.getProperty("user_id");
            userName = "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        r = Registry.getRegistry(this);
        setTitle(r.getString("analysisSettings.TITLE") + "  -  " + userId);
        
        JPanel p = new JPanel( new VerticalLayout(5,5,5,5,5) );
        getContentPane().add(p);
        ImageIcon userIcon =  r.getImageIcon("userPhoto.ICON");
        JPanel userPanel = new JPanel( new HorizontalLayout() );
        JLabel userLabel = new JLabel(userName);
        Font f = userLabel.getFont();        
        userLabel.setFont(new Font(f.getName(), Font.BOLD, f.getSize() + 4));
        userPanel.add("left", new JLabel(userIcon) );
        userPanel.add("right.nobind.right.bottom", userLabel);
        // Created only after r is set, because its constructor builds AnalysisToolPanel, whose
        // title, tip and icon come from r.
        panelMgr = new SettingsManager("AnalysisSettings");
        p.add("top.bind.right.center", userPanel);
        p.add("unbound.bind.center.top", panelMgr);
        pack();
        centerToScreen(1.5, 1);
    }
    
    public void run()
    {
        setVisible(true);
    }
    
    /**
     * Manager holding a single step panel; it restores its saved cookie values only after that
     * panel has been added.
     */
    protected class SettingsManager extends StepPanelManager
    {
        public SettingsManager(String Id)
        {
            super(Id);
            {
                addStepPanel(new AnalysisToolPanel());
              
                setBannerTitle("", 10);
                restoreCookieValues();
            }
        }
        
        @Override
        protected void launchAction(boolean OkButton)
        {
            // Runs beforeAction and performAction on the session's operation queue; an exception
            // from them is shown in a message box and afterAction still runs, with its own errors
            // reported separately.
            AbstractAIFOperation op = new AbstractAIFOperation(getSavingMsg() + " " + AnalysisSettingsDialog.this.getTitle() + " ...")
            {
                public void executeOperation() throws Exception
                {
                    try
                    {
                        SettingsManager.this.beforeAction();
                        SettingsManager.this.performAction(OkButton);
                    }
                    catch(Exception e)
                    {
                        MessageBox.post(Utilities.getParentFrame(SettingsManager.this), e);
                    }
                    try
                    {
                        SettingsManager.this.afterAction();
                    }
                    catch(Exception e)
                    {
                        MessageBox.post(Utilities.getParentFrame(SettingsManager.this), e);
                    }
                }
            };
            // Falls back to the operation's own session when the dialog has none.
            AbstractAIFSession s = AnalysisSettingsDialog.this.session;
            if(s == null)
                s = op.getSession();
            s.queueOperation(op);
        }
        
        /**
         * Defers the panel's loadingData to a queued operation, so loading does not run on the
         * caller's thread; failures are shown in a message box instead of propagating.
         */
        protected void loadingStepPanel(final AbstractStepPanel panel)
        {
            AbstractAIFOperation op = new AbstractAIFOperation(getLoadingMsg() + " " + panel + " ...")
            {
                public void executeOperation() throws Exception
                {
                    try
                    {
                        panel.loadingData();
                    }
                    catch(Exception e)
                    {
                        MessageBox.post(Utilities.getParentFrame(SettingsManager.this), e);
                    }
                }
            };
            AbstractAIFSession s = AnalysisSettingsDialog.this.session;
            if(s == null)
                s = op.getSession();
            s.queueOperation(op);
        }

    } 
    
     protected class AnalysisToolPanel extends AbstractStepPanel {
        
         protected JComboBox comboTools;
         protected JCheckBox checkJournalling, checkAppLogging;


        public AnalysisToolPanel()
        {
            super(r.getString("analysisTool.TITLE"), r.getString("analysisTool.INFO"), r.getString("analysisTool.TIP"), r.getImageIcon("analysisTool.ICON"));
            setLayout( new VerticalLayout() );
            
            comboTools = new SearchableComboBox(true) {
        	public String getToolTipText(MouseEvent event)
                    {
                        Object item = getSelectedItem();
                        if(item == null)
                            return null;
                        else
                        {
                            return item.toString();
                        }
                    }
            };
            comboTools.addActionListener(new ActionListener() {
 		public void actionPerformed(ActionEvent event)
	{
		TCComponentGroup group = (TCComponentGroup)comboTools.getSelectedItem();
		if(group == null)
			return;
		else
		{
			String []tool_names = readAvailableAnalysisTools();// Reading the tool name from preferences
			DefaultComboBoxModel model = new DefaultComboBoxModel();
			if(tool_names != null && tool_names.length > 0)
			{
				model = new DefaultComboBoxModel(tool_names);
			}
			comboTools.setModel(model);

			String preference_tool_name = readAnalysisToolPreference();// reading  the default tool name from preferences
			if(preference_tool_name != null){
				comboTools.setSelectedItem(preference_tool_name);
			}
		}
	}
            });
            JPanel panelCombo = new JPanel( new PropertyLayout() );
            JLabel labGroups = new JLabel(r.getString("tools"));
            // The tool tip shows the selected item's text, or nothing when no item is selected.
            comboTools = new SearchableComboBox(true) {
        	public String getToolTipText(MouseEvent event)
                    {
                        Object item = getSelectedItem();
                        if(item == null)
                            return null;
                        else
                        {
                            return item.toString();
                        }
                    }
            };
            panelCombo.add("1.1.right.top.preferred.preferred", labGroups);
            panelCombo.add("1.2.left.top.preferred.preferred", comboTools);
            add("top.bind.left.top", panelCombo);
       
        
        }
        
        /**
         * Reads tool names from the CAE_analysis_tools preference; callers treat a null or empty
         * result as an empty list and install an empty model.
         */
        protected String []readAvailableAnalysisTools(){
        	return AnalysisSettingsDialog.this.session.getPreferenceService().getStringArray(0, "CAE_analysis_tools",
                     new String[] {
                       "HyperMesh", "SOFY"
                     });
        
        }
        
        /**
         * Returns the stored default tool, or null, in which case callers leave the combo
         * selection unchanged.
         */
        protected String readAnalysisToolPreference(){
        	String toolPref = AnalysisSettingsDialog.this.session.getPreferenceService().getString(0,"CAE_default_analysis_tool");
        	return toolPref;
        }
        
        /**
         * A TCException is shown in a message box on the parent frame rather than thrown, so
         * performAction still returns normally.
         */
        protected void writeAnalysisToolPreference(String tool_name) {
        	  try
	        	  {
                AnalysisSettingsDialog.this.session.getPreferenceService().setString(0,"CAE_default_analysis_tool", tool_name);
	        	  }catch (TCException e)
	        	  {
	                MessageBox.post(AnalysisSettingsDialog.this.parent, e);
	        	  }
        }

        
        /**
         * Before loading, the panel counts as ready; once loaded, it is ready only while a tool is
         * selected.
         */
        public boolean isReady()
        {
            if(isLoaded() )
               {
        	if(comboTools.getSelectedItem() == null)
                    	return false;
               }
            return true;
        }
        
        public void loadingData()
            throws Exception
        {
            // The panel is marked loaded before the preferences are read, so a repeated call does
            // nothing even if that first read was still running or threw.
            if(!isLoaded())
            {
                setLoaded(true);       
                 String []tool_names = readAvailableAnalysisTools();// Reading the tool name from preferences
    			DefaultComboBoxModel model = new DefaultComboBoxModel();
    			if(tool_names != null && tool_names.length > 0)
    			{
    			model = new DefaultComboBoxModel(tool_names);
    			}
    			comboTools.setModel(model);

    			String preference_tool_name = readAnalysisToolPreference();// reading  the default tool name from preferences
    			if(preference_tool_name != null){
    				comboTools.setSelectedItem(preference_tool_name);
    			   }
    			
            }
        }       
        
        /**
         * Does nothing if the panel was never loaded, so the preference is never written from an
         * empty box; otherwise it saves the selected name. The cast relies on the model holding
         * strings, as loadingData sets it up.
         */
        public void performAction(StepPanelManager panelManager)
            throws Exception
        {
            if(!isLoaded())
            {
                return;
            }
            String tool_name = (String)comboTools.getSelectedItem();
            if(tool_name != null)
            {
                writeAnalysisToolPreference(tool_name);
            }
         
        }
    }
    
}
