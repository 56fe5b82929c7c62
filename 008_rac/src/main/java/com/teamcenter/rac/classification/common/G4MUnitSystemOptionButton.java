package com.teamcenter.rac.classification.common;

import com.teamcenter.rac.classification.common.form.G4MForm;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.util.FontHelper;
import com.teamcenter.rac.util.Registry;

import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.apache.log4j.Logger;

/**
 *  This class provides a button that bears a value that indicates which unit
 *   system should be searched.
 *   The button displays a popup menu with a list of options
 *   the user can then select.
 *
 */

public class G4MUnitSystemOptionButton extends G4MButton implements ActionListener {

    private Registry m_reg;
    private String m_tip;
    private JPopupMenu m_popupMenu;
    private JMenuItem m_menuMetric, m_menuBoth, m_menuNonMetric;
    private String m_LastManualSearchOption;
    private String SEARCH_UNIT_PREFERENCE = "ICS_active_unit_search";

    public G4MUnitSystemOptionButton(AbstractG4MContext context, String imageFile, boolean raised)
            throws TCException {
        super(context, imageFile, raised);
        m_context = context;
        m_reg = m_context.getRegistry();
        m_context.setUnitSystemOptionButton(this);
        getButton().addActionListener(this);
        // The choice saved at close is read back here, so it carries across sessions.
        m_LastManualSearchOption = m_context.getSession().getPreferenceService()
                .getStringValue(SEARCH_UNIT_PREFERENCE);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The popup is offered only when the form's class unit system is 2. For any other value a
        // click does nothing.
        if (m_context.getBaseView("Form").getClassUnitSystem() == 2) {
            createPopup();
            // show the popup menu so as to make it line up with this button
            int x = 0;
            // A negative y opens the popup above the button. The height is known only because
            // createPopup has already packed the menu, so these two steps must stay in this order.
            int y = 0 - m_popupMenu.getHeight();
            m_popupMenu.show(getComponent(), x, y);
        }
    }

    private void createPopup() {
        // The menu is rebuilt on every click, so its labels and the preselection below reflect the
        // current context.
        m_popupMenu = new JPopupMenu();
        JMenuItem title = new JMenuItem(m_reg.getString("g4mSearchScopeHeader.NAME", "Search in ..."));
        title.setFont(FontHelper.getItalicFont(title.getFont(), -1));
        title.setForeground(SystemColor.activeCaptionText);
        title.setBackground(SystemColor.controlShadow);
        m_popupMenu.add(title);
        // The button is reset to the active unit system (0 metric, 1 non-metric) before the items
        // are shown. Any other value leaves the current setting.
        if (m_context.getActiveUnitSystem() == 0)
            setUnitSystemSearch("metric");
        else if (m_context.getActiveUnitSystem() == 1)
            setUnitSystemSearch("non-metric");
        m_menuMetric = new JMenuItem(m_reg.getString("g4mUnitSystemSearchMetric.NAME", "metric"),
        		getImageIcon("g4mActiveUnitMenuMetric.ICON"));
        m_popupMenu.add(m_menuMetric);
        m_menuMetric.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                m_context.setSearchInUnitSysAndIcon(0, "metric");
               // Only menu picks update the remembered manual choice, which cleanUpOnClose saves
               // to the preference.
               m_LastManualSearchOption = "metric";
           }
        });
        m_menuNonMetric = new JMenuItem(m_reg.getString("g4mUnitSystemSearchNonmetric.NAME", "non-metric"),
        		getImageIcon("g4mActiveUnitMenuNonmetric.ICON"));
        m_popupMenu.add(m_menuNonMetric);
        m_menuNonMetric.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
            	   m_context.setSearchInUnitSysAndIcon(1, "non-metric");
            	   m_LastManualSearchOption = "non-metric";
           }
        });
        m_menuBoth = new JMenuItem(m_reg.getString("g4mUnitSystemSearchBoth.NAME", "both"),
        		getImageIcon("g4mUnitSystemSearchBoth.ICON"));
        m_popupMenu.add(m_menuBoth);
        m_menuBoth.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
            	   m_context.setSearchInUnitSysAndIcon(2, "both");
            	   m_LastManualSearchOption = "both";
           }
        });
        m_popupMenu.pack();
    }

	private ImageIcon getImageIcon(String string) {
		return m_reg.getImageIcon(string, 16, 16);
	}

    /**
     * Set the button's display icon and other attributes based upon
     * which unit system (metric, non-metric or both) is specified.
     * @param unitSystem - 0 for "metric", 1 for "non-metric",
     *                     any other value for "both"
     */
    public void setUnitSystemSearch(int unitSystem) {
        String unitSystemStr = Integer.toString(unitSystem);
        String searchSpec;
        if (unitSystem == 0)
            searchSpec = "metric";
        else if (unitSystem == 1)
            searchSpec = "non-metric";
        else
            searchSpec = "both";
        // 0 maps to metric, 1 to non-metric, and every other value to both.
        setUnitSystemSearch(searchSpec);
    }

    /**
     * Set the button's display icon and other attributes based upon
     * which unit system (metric, non-metric or both) is specified.
     * An empty option is resolved from the last manual choice,
     * the action or the active unit system.
     * @param option - specifies which search option/action to enable
     */
    public void setUnitSystemSearch(String option, int action) {
    	// An empty option is resolved here. Any non-empty option passes through unchanged.
    	if(option.equalsIgnoreCase("")){
    		if(!m_LastManualSearchOption.equals("")){
    			// When a manual choice is stored, action 2 reuses it. Other actions follow the
    			// active unit system, where 0 gives metric and anything else gives non-metric.
    			if( m_LastManualSearchOption.equals(option) || action == 2){
    				option = m_LastManualSearchOption ;
    			}else{
    				option = (m_context.getActiveUnitSystem() == 0) ? "metric":"non-metric";
    			}
    		}else{
    			// With no stored choice, an action other than 0, 1 or 2 leaves the option empty.
    			// The call below then changes only the action command.
    			if(action == 0){
    				option = "metric";
    			}else if(action == 1){
    				option = "non-metric";
    			}else if(action == 2){
    				option = (m_context.getActiveUnitSystem() == 0) ? "metric":"non-metric";
    			}
    		}
    	}
  		setUnitSystemSearch(option);
    }

    /**
     * Set the button's display icon and other attributes based upon
     * which unit system (metric, non-metric or both) is specified.
     * @param action - specifies which search option/action to enable
     */
    public void setUnitSystemSearch(String action) {
        // Matching ignores case. An unmatched string keeps the previous icon, tip and search unit
        // system, but still becomes the action command.
        if (action.equalsIgnoreCase("metric")) {
            m_icon = getRegistryIcon(null, "g4mUnitSystemSearchMetric", ".ICON", null);
            m_tip = getRegistryString(null, "g4mUnitSystemSearchMetric", ".TIP", null);
            m_context.setSearchInUnitSystem(0);
        }
        else if (action.equalsIgnoreCase("non-metric")) {
            m_icon = getRegistryIcon(null, "g4mUnitSystemSearchNonmetric", ".ICON", null);
            m_tip = getRegistryString(null, "g4mUnitSystemSearchNonmetric", ".TIP", null);
            m_context.setSearchInUnitSystem(1);
        }
        else if (action.equalsIgnoreCase("both")) {
            m_icon = getRegistryIcon(null, "g4mUnitSystemSearchBoth", ".ICON", null);
            m_tip = getRegistryString(null, "g4mUnitSystemSearchBoth", ".TIP", null);
            m_context.setSearchInUnitSystem(2);
        }
        m_button.setIcon(m_icon);
        m_button.setActionCommand(action);
        m_button.setToolTipText(m_tip);
    }
    
	public void cleanUpOnClose() {
		TCPreferenceService prefService = m_context.getSession().getPreferenceService();
		try {
			// A failed save is only logged, so closing still goes on.
			prefService.setStringValue(SEARCH_UNIT_PREFERENCE, m_LastManualSearchOption);
		} catch (TCException e) {
			Logger.getLogger(G4MForm.class).error(e.getLocalizedMessage(), e);
		}
	}
}
