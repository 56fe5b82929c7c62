/*
 * Shows a set of AbstractStepPanel steps as a list on the left of a split pane, puts the selected
 * step on the right, and adds action buttons below. Every change of list selection goes through
 * displayStepPanelMethod, which swaps the step into the content area, updates the info label and
 * starts a background loadingData thread. A Swing Timer polls each step's readiness to enable OK
 * and Apply and, in wizard mode, Back, Next and Home. OK and Apply run beforeAction, performAction
 * and afterAction on a separate thread. Size, selection and divider are saved in a shared cookie
 * under keys built from the manager's name. An inner list model hides invisible steps, so list
 * indexes count only visible ones.
 */
package com.teamcenter.rac.util.tabbedpane;

import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.wizard.ControlBanner;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

@SuppressWarnings("serial")
public class StepPanelManager extends JPanel
{
	/**
	 * One cookie is shared by every manager instance; each instance prefixes its keys with its own
	 * name, so several managers keep separate values.
	 */
	protected static final Cookie cookie = Cookie.getCookie("StepPanel", true);
	/**
	 * When true, steps are shown in stepPanelScroll's viewport; otherwise they are added directly
	 * to contentPanel. initialManager reads it once to build the layout, so changing it later has
	 * no effect on the layout.
	 */
	private boolean m_usingScrollPane;
	/**
	 * Selects the wizard button set (Back, Next, Home, Finish, Close) and makes
	 * restoreCookieValues always start at the first step.
	 */
	protected boolean showWizard;
	protected String name;
	private StepPanelListRenderer renderer;
	protected JList panelList;
	protected JLabel infoLabel;
	protected JButton okButton;
	protected JButton applyButton;
	protected JButton cancelButton;
	public JButton nextButton;
	private JButton backButton;
	private JButton homeButton;
	protected Timer validateTimer;
	private ControlBanner banner;
	private int timerDelay;
	private Registry reg;
	private JPanel buttonPanel;
	protected SplitPane splitPane;
	/**
	 * Step currently placed in the content area. displayStepPanelMethod compares against it to
	 * skip redisplay, and the renderer compares against it to draw selectIcon and a bold font.
	 */
	protected AbstractStepPanel displayingPanel;
	protected JPanel contentPanel;
	private JScrollPane stepPanelScroll;
	/**
	 * When true, performAction leaves the parent window open after OK; only setWinClose changes
	 * it.
	 */
	private boolean m_winClose;
	/**
	 * Records whether the running performAction pass came from OK; it is set before each step's
	 * performAction, so steps can read okButtonFlag() during the pass.
	 */
	private boolean m_okButtonFlag;
	private Window m_win;
	
	public StepPanelManager()
	{
		this(null);
	}
	
	public StepPanelManager( String name )
	{
		this( name, true );
	}

	public StepPanelManager( String name, boolean usingScrollPane )
	{
		this( name, usingScrollPane, false );
	}
	
	public StepPanelManager( boolean usingScrollPane,boolean showWizard )
	{
		this( null, usingScrollPane,showWizard );
	}
	/**
	 * <pre>
	 * StepPanelManager provide a UI manager for AbstractStepPanel
	 * @param name the name of this manager, by mean of this name will save the UI changing to a local cookie file so that UI 
	 * 				can retain its layout
	 * @param usingScrollPane when the content of step panel often exceed the space, then this manager should use a scroll pane,
	 * 				      otherwise this scroll pane should be turn off, the default is on. by this means, we can save some
	 * 				      space to display step panel.
	 * </pre>
	 */

	public StepPanelManager( String name, boolean usingScrollPane,boolean showWizard)
	{
		// Both flags and name must be assigned before initialManager, which reads them. A null or
		// blank name falls back to the runtime class name; for example " Edit " becomes "Edit" and
		// "  " becomes the class name.
		super( new VerticalLayout() );
		timerDelay = 375;
		m_winClose = false;
		m_okButtonFlag = false;
		m_usingScrollPane = true;
		this.showWizard = false;
		m_usingScrollPane = usingScrollPane;
		this.showWizard = showWizard;
		// set name
		if( name != null && name.trim().length() > 0 )
			this.name = name.trim();
		else
			this.name = getClass().getName(); // set name to the class name
		initialManager();
	}

	@SuppressWarnings("unchecked")
	protected void initialManager()
	{
		reg = Registry.getRegistry( this );
		Registry registry = Registry.getRegistry("com.teamcenter.rac.util.wizard.wizard");
		// The tooltip is computed per hovered row. locationToIndex maps the mouse point to a
		// visible row, only visible steps supply text, and the text is wrapped by
		// Utilities.getToolTipHTML.
		panelList = new JList( new StepPanelListModel() )
		{
			public String getToolTipText( MouseEvent e )
			{
				Point p = e.getPoint();
				String text = null;
				ListModel model = panelList.getModel();
				int index = panelList.locationToIndex( p );
				if( index >= 0 && index < model.getSize() )
				{
					Object obj = model.getElementAt( index );
					if( obj instanceof AbstractStepPanel )
					{
						AbstractStepPanel stepPanel = (AbstractStepPanel) obj;
						if( stepPanel.isVisible() )
							text = stepPanel.getToolTip();
					}
				}
				return text == null ? null : Utilities.getToolTipHTML( text, 2 );
			}
		};
		renderer = new StepPanelListRenderer();
		panelList.setCellRenderer( renderer );
		// Without this registration Swing never asks the list for getToolTipText(MouseEvent), so
		// the override above would not be used.
		ToolTipManager.sharedInstance().registerComponent( panelList );

		JPanel leftBottomP = new JPanel(new VerticalLayout(0, 0, 0, 0, 0));
		leftBottomP.setBackground(Color.white);
		contentPanel = new JPanel(new VerticalLayout(0, 0, 0, 0, 0));

		stepPanelScroll = new JScrollPane();
		stepPanelScroll.setBorder(new EmptyBorder(0, 0, 0, 0));
		infoLabel = new JLabel(reg.getImageIcon("information.ICON"), 2);
		infoLabel.setForeground(Color.blue);

		contentPanel.add("top.bind", infoLabel);
		contentPanel.add("top.bind", new Separator());
		// Without the scroll pane, the center slot stays empty until displayStepPanelMethod adds a
		// step directly to contentPanel.
		if (m_usingScrollPane)
			contentPanel.add("unbound.bind.center.center", stepPanelScroll);

		splitPane = new SplitPane(0);
		splitPane.setDividerSize(4);
		splitPane.setLeftComponent(leftBottomP);
		splitPane.setRightComponent(contentPanel);

		// Runs on a later event-thread turn, after setPreferredSize below has executed, because
		// setDividerLocation divides by this panel's preferred width.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				setDividerLocation();
			}
		});
		// The banner's tooltip joins the selectedStatus text of every selectable, ready step, or
		// shows none when no step reports a status.
		banner = new ControlBanner()
		{
			public String getToolTipText(MouseEvent e)
			{
				String tip = getSelectionStatus();
				if (tip != null)
					return Utilities.getToolTipHTML(tip, 2);
				else
					return null;
			}
		};

		ToolTipManager.sharedInstance().registerComponent(banner);
		JScrollPane scroll = new JScrollPane( panelList );
		scroll.setBorder( new EmptyBorder( 0, 0, 0, 0 ) );
		leftBottomP.add("top.bind", banner);
		leftBottomP.add("unbound", scroll);
		buttonPanel = new JPanel(new ButtonLayout());
		okButton = new JButton( reg.getString( "ok" ) );
		applyButton = new JButton( reg.getString( "apply" ) );
		cancelButton = new JButton( reg.getString( "cancel" ) );
		homeButton = new JButton(registry.getString("home"), registry.getImageIcon("home.ICON"));
		backButton = new JButton(registry.getString("back"), registry.getImageIcon("previous.ICON"));
		nextButton = new JButton(registry.getString("next"), registry.getImageIcon("next.ICON"));
		if (showWizard) {
			applyButton.setText(registry.getString("finish"));
			applyButton.setIcon(registry.getImageIcon("finish.ICON"));
			cancelButton.setText(registry.getString("close"));
			cancelButton.setIcon(registry.getImageIcon("close.ICON"));

			buttonPanel.setLayout(new HorizontalLayout(2, 2, 2, 2, 2));
			buttonPanel.add("right.nobind", cancelButton);
			buttonPanel.add("right.nobind", homeButton);
			buttonPanel.add("right.nobind", applyButton);
			buttonPanel.add("right.nobind", nextButton);
			buttonPanel.add("right.nobind", backButton);

			// One listener serves all three navigation buttons. It computes a target row and
			// selects it, and the selection listener then displays that step. A result of -1
			// leaves the selection unchanged.
			ActionListener actionlistener = new ActionListener()
			{

				public void actionPerformed(ActionEvent e)
				{
					int nTo = -1;
					if (e.getSource() == backButton)
						nTo = getPreviousIndex();
					else if (e.getSource() == nextButton)
						nTo = getNextIndex();
					else if (e.getSource() == homeButton)
						nTo = getHomeIndex();
					if (nTo >= 0)
						panelList.setSelectedIndex(nTo);
				}
			};
			homeButton.addActionListener(actionlistener);
			nextButton.addActionListener(actionlistener);
			backButton.addActionListener(actionlistener);
		} 
		else
		{
			// OK is added only in non-wizard mode, but its listener below is attached in both
			// modes.
			buttonPanel.add( okButton );
			buttonPanel.add( applyButton );
			buttonPanel.add( cancelButton );
		}
		// launchAction returns at once because its work runs on another thread. The cookie save
		// and the timer stop therefore happen right away, not after the action finishes.
		okButton.addActionListener( new ActionListener()
				{
					public void actionPerformed( ActionEvent e )
					{
						launchAction(true);
						saveToCookie();
						validateTimer.stop();
					}
				} );

		applyButton.addActionListener( new ActionListener()
				{
					public void actionPerformed( ActionEvent e )
					{
						launchAction( false );
					}
				} );
		// Cancel stops polling, persists layout, hides and disposes the enclosing window, and then
		// calls the closePressed hook, which is empty here.
		cancelButton.addActionListener( new ActionListener()
				{
					public void actionPerformed( ActionEvent e )
					{
						validateTimer.stop();
						saveToCookie();
						disposeParentWindow();
						closePressed();
					}
				} );
		Separator sep = new Separator();
		add( "top", new Separator() );
		add( "unbound", splitPane );
		add( "bottom", buttonPanel );
		add( "bottom", sep );

		// Programmatic selection from setSelected, the navigation buttons and setStepPanelVisible
		// also passes through here.
		panelList.addListSelectionListener( new ListSelectionListener()
				{
					public void valueChanged( ListSelectionEvent e )
					{
						displayStepPanelMethod();
					}
				} );

		// Clearing the hover object removes the blue text and underline that the renderer draws on
		// the hovered row.
		panelList.addMouseListener( new MouseAdapter()
				{
					public void mouseExited( MouseEvent e )
					{
						renderer.setMouseObject( null );
						panelList.repaint();
					}
				} );
		panelList.addMouseMotionListener( new MouseMotionListener()
				{
					public void mouseDragged( MouseEvent e )
					{
					}

					// Only selectable steps become the hover object. Moving onto an unselectable
					// row keeps the previous row highlighted.
					public void mouseMoved( MouseEvent e )
					{
						Point p = e.getPoint();
						int index = panelList.locationToIndex( p );
						Object obj = null;
						ListModel model = panelList.getModel();
						if( index >= 0 && index < model.getSize() )
							obj = model.getElementAt( index );
						if( obj instanceof AbstractStepPanel && ((AbstractStepPanel) obj).isSelectable() )
						{
							renderer.setMouseObject( obj );
							panelList.repaint();
						}
					}
				} );
		// Every 375 ms, OK and Apply are enabled only if each selectable step is ready;
		// unselectable steps are skipped, and the loop stops at the first step that is not ready.
		// For example, A ready, B unselectable and not ready, C ready gives enabled. size() and
		// get() are not overridden by StepPanelListModel, so hidden steps are checked too. The
		// repaint keeps the renderer's required markers current.
		validateTimer = new Timer( timerDelay, new ActionListener()
				{
					public void actionPerformed( ActionEvent e )
					{
						boolean bReady = true;
						DefaultListModel model = (DefaultListModel) panelList.getModel();
						int size = model.size();
						for( int n = 0; bReady && n < size; n++ )
						{
							Object obj = model.get( n );
							if( obj instanceof AbstractStepPanel )
							{
								AbstractStepPanel panel = (AbstractStepPanel) obj;
								if( !panel.isSelectable() )
									continue;
								bReady = bReady && panel.isReady();
							}
						}
						okButton.setEnabled( bReady );
						applyButton.setEnabled( bReady );
						if(showWizard)
							validateWizardButton();
						panelList.repaint();
					}
				} );
		// A stored size can only enlarge the default of 35% of the screen, per dimension. For
		// example, a default of 672x378 with a stored 800x300 gives 800x378. The stored value is
		// used only if it has two entries and both are positive.
		int[] intArray = null;
		if( name != null && name.length() > 0 )
			intArray = cookie.getIntArray( name + "_SIZE" );
		Dimension defaultSize = Utilities.getSizeRelatedToScreen( 0.35D, 0.35D );

		if( intArray != null && intArray.length >= 2 && intArray[0] > 0 && intArray[1] > 0 )
		{
			if( defaultSize.width < intArray[0] )
				defaultSize.width = intArray[0];
			if( defaultSize.height < intArray[1] )
				defaultSize.height = intArray[1];
		}
		setPreferredSize( defaultSize );
		// The restore is queued on the event thread, while the timer starts polling at once.
		restoreCookieValues();
		validateTimer.start();
	}

	/**
	 * Uses the stored proportion unless it is below about 0.02, for example when no value has been
	 * saved yet. In that case it uses the list's preferred width divided by this panel's preferred
	 * width, with a floor of 0.2. For example, 150/600 gives 0.25, and 90/600 gives 0.15, which is
	 * raised to 0.2.
	 */
	private void setDividerLocation()
	{
		double dividerLocation = 0D;
		if( name != null && name.length() > 0 )
			dividerLocation = cookie.getDoubleNumber( name + "_DIVIDOR_LOCATION" );
		if( dividerLocation < 0.0199999999999999993337532575223E0D )
		{
			dividerLocation = (double) panelList.getPreferredSize().width / (double) getPreferredSize().width;
			if( dividerLocation < 0.20000000000000001110223024625D )
				dividerLocation = 0.20000000000000001110223024625D;
		}
		splitPane.setDividerLocation( dividerLocation );
	}

	/**
	 * If the selected step is unselectable, the list is reselected to the displayed step; that
	 * fires this method again, and the same-panel check returns. If nothing is displayed yet, the
	 * unselectable row stays selected. Otherwise the old step is removed, the new one is added,
	 * displayingPanel is updated, and then the label and the background load follow.
	 */
	public void displayStepPanelMethod()
	{
		Object obj = panelList.getSelectedValue();
		if( obj instanceof AbstractStepPanel )
		{
			AbstractStepPanel panel = (AbstractStepPanel) obj;
			AbstractStepPanel currentPanel = getCurrentDisplayingPanel();
			if (!panel.isSelectable())
			{
				if (currentPanel != null)
					panelList.setSelectedValue(currentPanel, true);
			} else
			{
				if (panel == currentPanel)
					return;
				if (m_usingScrollPane)
				{
					if (currentPanel != null)
						stepPanelScroll.getViewport().remove(currentPanel);
					stepPanelScroll.getViewport().setView(panel);
					stepPanelScroll.revalidate();
				} else
				{
					if (currentPanel != null)
						contentPanel.remove(currentPanel);
					contentPanel.add("unbound.bind.center.center", panel);

					contentPanel.doLayout();
					contentPanel.revalidate();
					contentPanel.repaint();
				}
			
				displayingPanel = panel;

				String infoString = panel.getInfo();
				// A disabled step is still shown, with its info text marked by the registry's
				// read-only suffix.
				if (!panel.isEnabled())
					infoString = infoString
							+ " (" + reg.getString("readOnly") + ")";
				panel.requestFocusInWindow();
				infoLabel.setText(infoString);
				Font font = infoLabel.getFont();
				font = Utilities.validateFont(font.getName(), font.getStyle(), font.getSize() + 1, infoLabel.getText());
				// validateFont may return null, in which case the label keeps its current font.
				if (font != null)
					infoLabel.setFont(font);
				// load the panel's data in the background
				loadingStepPanel( panel );
				// refresh the wizard navigation buttons
				validateWizardButton();
			}

		}
	}

	/**
	 * Stops readiness polling; the null check covers a timer that was never created.
	 */
	public void panelClosed()
	{
		if( validateTimer != null )
			validateTimer.stop();
	}

	public void closePressed(){};

	/**
	 * Joins the status text of selectable, ready steps with blank lines and returns null when none
	 * has one. Each element is cast to AbstractStepPanel without a check.
	 */
	protected String getSelectionStatus()
	{
		StringBuilder string = null;
		ListModel model = panelList.getModel();
		int size = model.getSize();
		for (int i = 0; i < size; i++)
		{
			AbstractStepPanel panel = (AbstractStepPanel) model.getElementAt(i);
			String status = null;
			if (panel.isSelectable() && panel.isReady())
				status = panel.selectedStatus();
			if (status != null)
			{
				if (string == null)
					string = new StringBuilder(status);
				else
					string.append("\n\n").append(status);
			}
		}

		return string == null ? null : string.toString();
	}

	/**
	 * Next and Back are enabled when a selectable step exists after or before the selection, and
	 * Home when the selection is beyond row 0. With no selection (-1), Next searches from row 0.
	 */
	public void validateWizardButton()
	{
		if (showWizard)
		{
			int selectedIndex = panelList.getSelectedIndex();
			nextButton.setEnabled(getNextIndex() >= 0);
			backButton.setEnabled(getPreviousIndex() >= 0);
			homeButton.setEnabled(selectedIndex > 0);
		}
	}

	private AbstractStepPanel getCurrentDisplayingPanel()
	{
		return displayingPanel;
	}

	/**
	 * Scans visible rows after the selection for the first selectable step. For example, with row
	 * 1 selected, row 2 unselectable and row 3 selectable, it returns 3; it returns -1 if there is
	 * none.
	 */
	protected int getNextIndex()
	{
		int nextIndex = -1;
		ListModel model = panelList.getModel();
		int size = model.getSize();
		for (int i = panelList.getSelectedIndex() + 1; i < size && nextIndex < 0; i++)
		{
			Object obj = model.getElementAt(i);
			if ((obj instanceof AbstractStepPanel)
					&& ((AbstractStepPanel) obj).isSelectable())
				nextIndex = i;
		}

		return nextIndex;
	}

	protected int getPreviousIndex()
	{
		int previousIndex = -1;
		ListModel model = panelList.getModel();
		for (int i = panelList.getSelectedIndex() - 1; i >= 0 && previousIndex < 0; i--)
		{
			Object obj = model.getElementAt(i);
			if ((obj instanceof AbstractStepPanel)
					&& ((AbstractStepPanel) obj).isSelectable())
				previousIndex = i;
		}

		return previousIndex;
	}

	/**
	 * Unlike getNextIndex, it ignores selectability and returns the next visible step. It returns
	 * null for a null panel, a panel not in the list, or the last row; indexOf gives a visible
	 * index, matching getElementAt.
	 */
	public AbstractStepPanel nextStep(AbstractStepPanel panel)
	{
		AbstractStepPanel nextPanel = null;
		if (panel != null)
		{
			DefaultListModel model = (DefaultListModel) panelList.getModel();
			int index = model.indexOf(panel);
			if (index >= 0)
			{
				int size = model.getSize();
				for (index++; index < size && nextPanel == null; index++)
				{
					Object obj = model.getElementAt(index);
					if (obj instanceof AbstractStepPanel)
						nextPanel = (AbstractStepPanel) obj;
				}

			}
		}
		return nextPanel;
	}

	/**
	 * Returns the last visible row, because getSize and getElementAt count only visible steps.
	 */
	public AbstractStepPanel lastStep()
	{
		DefaultListModel model = (DefaultListModel) panelList.getModel();
		Object obj = model.getElementAt(model.getSize() - 1);
		return (obj instanceof AbstractStepPanel) ? (AbstractStepPanel) obj
				: null;
	}

	/**
	 * Returns the step in visible row 0.
	 */
	public AbstractStepPanel firstStep()
	{
		ListModel listModel = panelList.getModel();
		Object obj = listModel.getElementAt(0);
		return (obj instanceof AbstractStepPanel) ? (AbstractStepPanel) obj
				: null;
	}

	/**
	 * Walks visible rows backwards from the panel's visible index without checking selectability;
	 * the first row and absent panels give null.
	 */
	public AbstractStepPanel previousStep(AbstractStepPanel panel)
	{
		AbstractStepPanel previousPanel = null;
		if (panel != null)
		{
			DefaultListModel model = (DefaultListModel) panelList.getModel();
			for (int index = model.indexOf(panel) - 1; index >= 0
					&& previousPanel == null; index--)
			{
				Object obj = model.getElementAt(index);
				if (obj instanceof AbstractStepPanel)
					previousPanel = (AbstractStepPanel) obj;
			}

		}
		return previousPanel;
	}

	/**
	 * index is a position among all steps, hidden ones included, because size() and get() are not
	 * overridden; out-of-range values give null.
	 */
	public AbstractStepPanel getStepAt(int index)
	{
		AbstractStepPanel panel = null;
		DefaultListModel model = (DefaultListModel) panelList.getModel();
		if (index >= 0 && index < model.size())
		{
			Object obj = model.get(index);
			if (obj instanceof AbstractStepPanel)
				panel = (AbstractStepPanel) obj;
		}

		return panel;
	}

	/**
	 * Home always targets row 0; subclasses may override it.
	 */
	protected int getHomeIndex()
	{
		return 0;
	}

	/**
	 * Each step saves its own values first, then the manager stores its selection, current size
	 * and divider under name-prefixed keys. Exceptions from cookie.close() are caught and dropped,
	 * so they never reach the OK or Cancel handlers.
	 */
	protected void saveToCookie()
	{
		ListModel model = panelList.getModel();
		int size = model.getSize();
		for (int i = 0; i < size; i++)
		{
			Object obj = model.getElementAt(i);
			if (obj instanceof AbstractStepPanel)
				((AbstractStepPanel) obj).saveToCookie();
		}

		if (name != null && name.length() > 0)
		{
			int selectedIndex = panelList.getSelectedIndex();
			cookie.setString(name + "_SELECTED_INDEX", selectedIndex);
			Dimension size1 = getSize();
			if (size1 != null)
				cookie.setStringArray(name + "_SIZE", new String[]
				{ (new StringBuilder()).append(size1.width).toString(), (new StringBuilder()).append(size1.height).toString() });
			double dividerLocation = splitPane.getDividerLocation();
			cookie.setString(name + "_DIVIDOR_LOCATION", (new StringBuilder()).append(dividerLocation).toString());
			try
			{
				cookie.close();
			} catch (Exception e)
			{

			}
		}
	}

	protected void restoreCookieValues()
	{
		restoreCookieValues(true);
	}

	/**
	 * Wizard mode always starts at row 0; otherwise the stored index is used, defaulting to 0, and
	 * setSelected clamps it. setSelected queues another event-thread task, so the selection runs
	 * after tasks queued before it, such as earlier addStepPanel calls.
	 */
	protected void restoreCookieValues(final boolean bChildren)
	{
		SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						int selectedIndex = 0;
						if (name != null && name.length() > 0)
							selectedIndex = cookie.getNumber(name + "_SELECTED_INDEX",
									0);
						if (showWizard)
							setSelected(0);
						else if (selectedIndex >= 0)
							setSelected(selectedIndex);
						setDividerLocation();
						if (bChildren)
						{
							ListModel model = panelList.getModel();
							int size = model.getSize();
							for (int i = 0; i < size; i++)
							{
								Object obj = model.getElementAt(i);
								if (obj instanceof AbstractStepPanel)
									((AbstractStepPanel) obj).restoreCookieValues();
							}

						}
					}
				});
	}

	/**
	 * Runs on the action thread. It stops polling and disables all three buttons so the action
	 * cannot start twice, then gives each visible step its beforeAction in list order.
	 */
	protected void beforeAction() throws Exception
	{
		validateTimer.stop();
		okButton.setEnabled( false );
		applyButton.setEnabled( false );
		cancelButton.setEnabled( false );
		DefaultListModel model = (DefaultListModel) panelList.getModel();
		int modelSize = model.size();
		for( int i = 0; i < modelSize; i++ )
		{
			Object obj = model.get( i );
			if( obj instanceof AbstractStepPanel )
			{
				final AbstractStepPanel panel = (AbstractStepPanel) obj;
				if( !panel.isVisible() )
					continue;
				panel.beforeAction( StepPanelManager.this );
			}
		}
	}

	/**
	 * Only Cancel is re-enabled here; OK and Apply come back on the timer's next tick if every
	 * selectable step is still ready.
	 */
	protected void afterAction() throws Exception
	{
		DefaultListModel model = (DefaultListModel) panelList.getModel();
		int modelSize = model.size();
		for( int i = 0; i < modelSize; i++ )
		{
			Object obj = model.get( i );
			if( obj instanceof AbstractStepPanel )
			{
				final AbstractStepPanel panel = (AbstractStepPanel) obj;
				if( !panel.isVisible() )
					continue;
				panel.afterAction( StepPanelManager.this );
			}
		}
		cancelButton.setEnabled( true );
		validateTimer.start();
	}

	/**
	 * Walks from this panel up its parent chain and returns the first Window found, or null if the
	 * panel is not inside a window.
	 */
	private Window getParentWindow()
	{
		Container parent = this;
		Window win = null;
		for( ; parent != null && win == null; parent = parent.getParent() )
			if( parent instanceof Window )
				win = (Window) parent;

		return win;
	}

	public void disposeParentWindow()
	{
		Window win = getParentWindow();
		if( win != null )
		{
			win.setVisible( false );
			win.dispose();
		}
	}
	
	/**
	 * beforeAction and performAction share one try block, so a failure in beforeAction skips
	 * performAction. afterAction has its own try block, so Cancel and the timer are restored even
	 * after a failure. Errors are shown in a message box over the parent frame.
	 */
	protected void launchAction(final boolean bOkButton )
	{

		Thread actionThread = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					beforeAction();
					performAction( bOkButton );
				} catch( Exception e )
				{
					MessageBox.post( getParentFrame(), e );
				}
				try
				{
					afterAction();
				} catch( Exception e )
				{
					MessageBox.post( getParentFrame(), e );
				}
			}
		});
		actionThread.start();
	}
	/**
	 * Visible steps act in list order. After an OK pass, the window is closed unless
	 * setWinClose(true) was called.
	 */
	protected void performAction(boolean bOk) throws Exception
	{
		DefaultListModel model = (DefaultListModel) panelList.getModel();
		int modelSize = model.size();
		for( int i = 0; i < modelSize; i++ )
		{
			Object obj = model.get( i );
			if( obj instanceof AbstractStepPanel )
			{
				AbstractStepPanel panel = (AbstractStepPanel) obj;
				if( !panel.isVisible() )
					continue;
				m_okButtonFlag=bOk;
				panel.performAction( StepPanelManager.this );
			}
		}
		if( bOk && !m_winClose )
		{
			Window win = getParentWindow();
			if( win != null )
			{
				win.setVisible( false );
				win.dispose();
			}
		}
	}

	/**
	 * Starts a new thread per call. After loadingData finishes, validateChange runs on the event
	 * thread to refresh the info label with the loaded data. If loadingData throws, a message box
	 * is shown instead and the label is not refreshed.
	 */
	protected void loadingStepPanel( final AbstractStepPanel panel )
	{
		if( panel == null )
			return;

		new Thread( new Runnable()
		{
			public void run()
			{
				try
				{
					panel.loadingData();
					SwingUtilities.invokeLater( new Runnable()
					{

						public void run()
						{
							validateChange();
						}
					} );
				} catch( Exception ce )
				{
					MessageBox.post( getParentFrame(), ce );
				}
			}
		} ).start();
	}

	/**
	 * true hides OK and Apply and relabels Cancel with the registry's close text; false shows them
	 * again. The mnemonic is taken from the first character of the label.
	 */
	public void setCloseVisible( boolean setCloseVisible )
	{
		buttonPanel.setVisible( true );
		okButton.setVisible( !setCloseVisible );
		applyButton.setVisible( !setCloseVisible );
		cancelButton.setVisible( true );

		String cancelString = setCloseVisible ? reg.getString( "close" ) : reg.getString( "cancel" );
		cancelButton.setText( cancelString );
		cancelButton.setMnemonic( cancelString.charAt( 0 ) );
	}

	/**
	 * Leaves only the close button visible in either button layout.
	 */
	public void setCloseVisibleInWizard()
	{
		okButton.setVisible( false );
		applyButton.setVisible( false );
		nextButton.setVisible( false );
		backButton.setVisible( false );
		homeButton.setVisible( false );
		cancelButton.setVisible( true );
		String cancelString = reg.getString("close");
		cancelButton.setText(cancelString);
		cancelButton.setMnemonic(cancelString.charAt(0));
	}

	public void setButtonPanelVisible(boolean buttonPanelVisible)
	{
		buttonPanel.setVisible(buttonPanelVisible);
	}

	/**
	 * The manager is assigned at once, but the insertion is queued. The index is clamped with
	 * getSize, which counts visible steps, while insertElementAt uses positions among all steps.
	 * For example, -3 becomes 0, and 10 with 4 visible steps becomes 4.
	 */
	public void insertStepPanel( final int idx, final AbstractStepPanel panel )
	{
		if( panel == null )
			return;
		panel.manager = StepPanelManager.this;
		SwingUtilities.invokeLater( new Runnable()
		{
			public void run()
			{
				DefaultListModel model = (DefaultListModel) panelList.getModel();
				int index = idx >= 0 ? idx : 0;
				if( index > model.getSize() )
					index = model.getSize();
				model.insertElementAt( panel, index );
			}
		} );
	}

	/**
	 * Only proportions strictly between 0 and 1 are applied, on the event thread; other values are
	 * ignored without notice.
	 */
	public void setDividorLocation( final double newLocation )
	{
		if( newLocation <= 0.0D || newLocation >= 1.0D )
		{
			return;
		} else
		{
			SwingUtilities.invokeLater( new Runnable()
			{
				public void run()
				{
					splitPane.setDividerLocation( newLocation );
				}
			} );
			return;
		}
	}

	/**
	 * The null check, the manager assignment and the append all run later on the event thread.
	 */
	public void addStepPanel( final AbstractStepPanel panel )
	{
		SwingUtilities.invokeLater( new Runnable()
		{
			public void run()
			{
				if( panel == null )
					return;
				panel.manager = StepPanelManager.this;
				DefaultListModel model = (DefaultListModel) panelList.getModel();
				model.addElement( panel );
				panelList.revalidate();
			}
		} );
	}

	/**
	 * Clamps to the visible rows: -2 becomes 0, and 7 with 5 rows becomes 4. An empty list yields
	 * -1, and nothing is selected. Selecting a row triggers displayStepPanelMethod.
	 */
	public void setSelected( final int idx )
	{
		SwingUtilities.invokeLater( new Runnable()
		{
			public void run()
			{
				DefaultListModel model = (DefaultListModel) panelList.getModel();
				int index = idx;
				if( index < 0 )
					index = 0;
				if( index >= model.getSize() )
					index = model.getSize() - 1;
				if( index >= 0 )
				{
					panelList.getSelectionModel().setSelectionInterval( index, index );
					panelList.scrollRectToVisible( panelList.getCellBounds( index, index ) );
				}
			}
		} );
	}

	/**
	 * Only panels whose mapped index is not negative are selected. setSelectedValue then searches
	 * the visible rows.
	 */
	public void setSelected( final AbstractStepPanel panel )
	{
		SwingUtilities.invokeLater( new Runnable()
		{
			public void run()
			{
				DefaultListModel model = (DefaultListModel) panelList.getModel();
				int index = model.indexOf( panel );
				if( index >= 0 )
					panelList.setSelectedValue( panel, true );
			}
		} );
	}

	/**
	 * Hides or shows a step through the model, which keeps the list selection on the same step.
	 */
	public void setVisible( AbstractStepPanel stepPanel, boolean visible )
	{
		StepPanelListModel model = (StepPanelListModel) panelList.getModel();
		model.setStepPanelVisible( stepPanel, visible );
	}

	/**
	 * A disabled step is drawn greyed out and gets the read-only suffix; the revalidate and
	 * repaint make the list redraw it.
	 */
	public void setEnabled( AbstractStepPanel panel, boolean enabled )
	{
		if( panel != null )
			panel.setEnabled( enabled );
		panelList.revalidate();
		panelList.repaint();
	}

	protected String getLoadingMsg()
	{
		return reg.getString( "loading", "Loading" );
	}

	protected String getSavingMsg()
	{
		return reg.getString( "saving", "Saving" );
	}

	public AbstractStepPanel getCurrentPanel()
	{
		Object obj = panelList.getSelectedValue();
		return obj instanceof AbstractStepPanel ? (AbstractStepPanel) obj : null;
	}

	protected Frame getParentFrame()
	{
		return Utilities.getParentFrame( this );
	}

	protected Frame getParentJFrame()
	{
		return Utilities.getParentJFrame( this );
	}

	/**
	 * Uses the list selection, not displayingPanel, so the label follows the selected row.
	 */
	public void validateChange()
	{
		AbstractStepPanel panel = getCurrentPanel();
		if( panel != null )
		{
			String infoString = panel.getInfo();
			if( !panel.isEnabled() )
				infoString = infoString + " (" + reg.getString( "readOnly" ) + ")";
			infoLabel.setText( infoString );
		}
	}

	public void setBannerTitle( String title, int alignment )
	{
		banner.setTitle( title, alignment );
	}

	public void setBlockIcon( ImageIcon blockIcon )
	{
		if( renderer != null )
			renderer.setBlockIcon( blockIcon );
	}

	public void setSelectionIcon( ImageIcon selectIcon )
	{
		if( renderer != null )
			renderer.setSelectedIcon( selectIcon );
	}
	public void setSencondIcon(ImageIcon secondaryIcon)
	{
		if(renderer != null )
			renderer.setSencondIcon(secondaryIcon);
	}

	protected int getSelectedIndex()
	{
		return panelList.getSelectedIndex();
	}

	/**
	 * List model that hides invisible step panels: indexes seen by the list
	 * count only visible components.
	 */
	protected class StepPanelListModel extends DefaultListModel
	{
		public StepPanelListModel()
		{
		}

		/**
		 * Maps a visible row to its position in the full list; a negative row gives -1 and returns
		 * null.
		 */
		public Object getElementAt( int index )
		{
			int newIndex = indexToOldIndex( index );

			if( newIndex < 0 )
				return null;
			else
				return super.getElementAt( newIndex );
		}

		/**
		 * Counts rows shown by the list: JComponent elements count only while visible, and every
		 * other element always counts.
		 */
		public int getSize()
		{
			int visibleCount = 0;
			int size = super.getSize();
			for( int i = 0; i < size; i++ )
			{
				Object obj = super.getElementAt( i );

				if( obj instanceof JComponent )
				{
					if( ((JComponent) obj).isVisible() )
						visibleCount++;
				} else
					visibleCount++;
			}
			return visibleCount;
		}

		/**
		 * Walks the full list until newIndex+1 visible elements are passed. With [A visible, B
		 * hidden, C visible], row 1 gives 2, and a negative row gives -1 without reading. Callers
		 * must pass a row below getSize().
		 */
		protected int indexToOldIndex( int newIndex )
		{
			int index = -1;
			int visibleCount = 0;
			while( visibleCount <= newIndex )
			{
				index++;
				Object obj = super.getElementAt( index );
				if( obj instanceof JComponent )
				{
					if( ((JComponent) obj).isVisible() )
						visibleCount++;
				} else
					visibleCount++;
			}

			return index;
		}

		/**
		 * Counts visible elements up to and including oldIndex, minus one. With [A visible, B
		 * hidden, C visible], 2 gives 1, hidden B at 1 gives 0 (the preceding visible row), and -1
		 * gives -1.
		 */
		protected int oldIndexToNewIndex( int oldIndex )
		{
			int newIndex = -1;
			int size = super.getSize();
			for( int index = 0; index <= oldIndex && index < size; index++ )
			{
				Object obj = super.getElementAt( index );
				if( obj instanceof JComponent )
				{
					if( ((JComponent) obj).isVisible() )
						newIndex++;
				} else
					newIndex++;
			}

			return newIndex;
		}

		/**
		 * The selection's full-list position is read before the visibility changes, then mapped
		 * afterwards. For example, if C at position 2 is selected and B is hidden, the new row is
		 * 1. If the selected step itself is hidden, the selection moves to the preceding visible
		 * row.
		 */
		public void setStepPanelVisible( JComponent stepPanel, boolean isVisible )
		{
			int selectedOldIndex = super.indexOf( panelList.getSelectedValue() );
			stepPanel.setVisible( isVisible );
			int newSelectedIndex = oldIndexToNewIndex( selectedOldIndex );
			fireContentsChanged( this, 0, getSize() - 1 );
			panelList.setSelectedIndex( newSelectedIndex );
		}

		/**
		 * Returns a visible row, which keeps nextStep, previousStep and setSelected consistent
		 * with getElementAt.
		 */
		public int indexOf( Object obj )
		{
			return oldIndexToNewIndex( super.indexOf( obj ) );
		}
	}

	/**
	 * One renderer component is reused for every row. The state set in
	 * getListCellRendererComponent (required, cursorIn, secondIcon) is read by paint for the same
	 * row.
	 */
	protected class StepPanelListRenderer extends DefaultListCellRenderer
	{
		protected Object mouseObj = null;
		protected boolean required = false;
		private boolean cursorIn;
		protected ImageIcon blockIcon = null;
		protected ImageIcon selectIcon = null;
		protected ImageIcon secondaryIcon=null;
		private ImageIcon secondIcon;

		public StepPanelListRenderer()
		{
			cursorIn = false;
			Registry reg = Registry.getRegistry( this );
			blockIcon = reg.getImageIcon( "block.ICON" );
			selectIcon = reg.getImageIcon( "checkMark.ICON" );
		}

		/**
		 * A step that is not ready is marked required. The displayed step gets selectIcon and a
		 * bold font two points larger; other steps get their own icon or blockIcon. The row is
		 * enabled only if the step is enabled, the list is enabled and the step is selectable. The
		 * hovered row is drawn in blue.
		 */
		public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus )
		{
			Component comp = this;
			required = false;

			if( value instanceof AbstractStepPanel )
				required = !((AbstractStepPanel) value).isReady();

			Font defaultFont = list.getFont();
			comp.setComponentOrientation( list.getComponentOrientation() );
			comp.setEnabled( list.isEnabled() );

			if( value instanceof Icon )
			{
				setIcon( (Icon) value );
				setText( "" );
			} else if( value instanceof AbstractStepPanel )
			{
				AbstractStepPanel stepPanel = (AbstractStepPanel) value;
				ImageIcon icon = stepPanel.getPanelIcon();
				icon = icon == null ? blockIcon : icon;
				setIcon( value == getCurrentDisplayingPanel() ? selectIcon : icon );
				setText( value.toString() );
				secondIcon=stepPanel.getSecondaryIcon();
				if(secondIcon==null){
					secondIcon=secondaryIcon;
				}
				comp.setEnabled( stepPanel.isEnabled() && list.isEnabled() && stepPanel.isSelectable() );
			} else
			{
				setIcon( isSelected ? selectIcon : blockIcon );
				setText( value == null ? "" : value.toString() );
			}

			if( value == getCurrentDisplayingPanel() && getText() != null )
				defaultFont = Utilities.validateFont( defaultFont.getName(), Font.BOLD, defaultFont.getSize() + 2,
						getText() );
			if( defaultFont != null )
				comp.setFont( defaultFont );
			cursorIn = mouseObj != null && mouseObj.equals( value );
			comp.setBackground( list.getBackground() );
			comp.setForeground( cursorIn ? Color.blue : list.getForeground() );
			return comp;
		}

		/**
		 * The secondary icon is right-aligned 4 pixels from the edge and centered vertically; for
		 * a 200x24 row and a 16x16 icon it is drawn at x=180, y=4. The hovered row gets a bottom
		 * underline, grey when disabled.
		 */
		public void paint( Graphics g )
		{
			super.paint( g );
			if(secondIcon!=null){
				Dimension size = getSize();
				int x=size.width-(secondIcon.getIconWidth())-4;
				int y=(size.height-secondIcon.getIconHeight())/2;
				g.drawImage(secondIcon.getImage(),x,y,this);
			}
			if( cursorIn )
			{
				Color color = g.getColor();
				if( !isEnabled() )
					g.setColor( Color.gray );
				Dimension size = getSize();
				g.drawLine( 0, size.height - 1, size.width, size.height - 1 );
				g.setColor( color );
			}
			if( required )
				Painter.paintIsRequired( this, g );
		}

		public void setMouseObject( Object obj )
		{
			mouseObj = obj;
		}

		public void setBlockIcon( ImageIcon blockIcon )
		{
			this.blockIcon = blockIcon;
		}

		public void setSelectedIcon( ImageIcon selectIcon )
		{
			this.selectIcon = selectIcon;
		}

		public void setSencondIcon(ImageIcon secondaryIcon)
		{
			// This is the fallback used when a step's getSecondaryIcon returns null.
			this.secondaryIcon=secondaryIcon;
		}

	}
	
	public boolean okButtonFlag()
	{
		return m_okButtonFlag;
	}
	
	public boolean winClose()
	{
		return m_winClose;
	}
	
	public void setWinClose(boolean bwinClose)
	{
		m_winClose=bwinClose;
	}
	
	public void setWin(Window window)
	{
		m_win=window;
	}
	
	public Window getWin()
	{
		return m_win;
	}

}
