/*
 * Wizard step where the user picks an object type to filter where-used results, chooses whether
 * the filter applies at all levels or only the top level, and chooses whether subtypes are
 * included. initialize stores the incoming settings and queues LoadTypesOperation on the target's
 * session; that operation fills the list with subtypes of four parent types and selects the entry
 * matching the stored type name. Listeners copy each user change into wuFilterType,
 * wuFilterAllLevels and incSubtypes, and the getters return those fields rather than reading the
 * controls. The level and subtype controls are enabled only while the filter type is non-empty.
 */
package com.teamcenter.rac.common.referencers.printwizard;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;
import com.teamcenter.rac.util.wizard.AbstractWizardStepPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class RefsWhereUsedFilterPanel extends AbstractWizardStepPanel {
	private JList typeList;
	private DefaultListModel typeListModel;
	private JLabel headerLabel;
	private JRadioButton allLevelsBtn;
	private JRadioButton topLevelBtn;
	private JCheckBox incSubtypesBtn;
	private Registry r;
	private TCSession session;
	private TCComponent target;
	/**
	 * Null until initialize or a list selection sets it; an empty string means no type filter.
	 */
	private String wuFilterType = null;
	private boolean wuFilterAllLevels = true;
	private boolean incSubtypes = false;

	public RefsWhereUsedFilterPanel(AbstractWizardPanel panel) {
		super(panel);
		this.r = Registry.getRegistry(this);

		this.typeListModel = new DefaultListModel();
		this.typeList = new JList(this.typeListModel);
		// Mode 0 is single selection, so getSelectedValue names at most one type.
		this.typeList.setSelectionMode(0);
		JScrollPane filterPane = new JScrollPane(this.typeList);

		JPanel typePanel = new JPanel(new BorderLayout(0, 2));
		JLabel selFilterLabel = new JLabel(this.r.getString("selectFilter"));
		Font font = selFilterLabel.getFont();
		selFilterLabel.setFont(new Font(font.getName(), 1, font.getSize()));
		this.typeList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// When the selection is cleared, the last stored type is kept.
				if (RefsWhereUsedFilterPanel.this.typeList.getSelectedValue() == null)
					return;
				// An entry with an empty type name disables the level and subtype controls.
				RefsWhereUsedFilterPanel.this.wuFilterType = ((DisplayTypeInfo) RefsWhereUsedFilterPanel.this.typeList
						.getSelectedValue()).getTypeName();
				RefsWhereUsedFilterPanel.this.enableLevelButtons(!RefsWhereUsedFilterPanel.this.wuFilterType.isEmpty());
			}
		});
		// All levels starts selected, matching the field's default of true.
		this.allLevelsBtn = new JRadioButton(this.r.getString("allLevels"), true);
		this.allLevelsBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				RefsWhereUsedFilterPanel.this.wuFilterAllLevels = true;
			}
		});
		this.topLevelBtn = new JRadioButton(this.r.getString("topLevel"), false);
		this.topLevelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				RefsWhereUsedFilterPanel.this.wuFilterAllLevels = false;
			}
		});
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(this.allLevelsBtn);
		buttonGroup.add(this.topLevelBtn);

		// FlowLayout 0 is left alignment.
		JPanel levelButtons = new JPanel(new FlowLayout(0));
		levelButtons.add(new JLabel(this.r.getString("filterAt")));
		levelButtons.add(this.allLevelsBtn);
		levelButtons.add(this.topLevelBtn);

		this.incSubtypesBtn = new JCheckBox();
		this.incSubtypesBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				RefsWhereUsedFilterPanel.this.incSubtypes = RefsWhereUsedFilterPanel.this.incSubtypesBtn.isSelected();
			}
		});
		levelButtons.add(this.incSubtypesBtn);

		levelButtons.add(new JLabel(this.r.getString("includeSubtypes")));

		typePanel.add(selFilterLabel, "North");
		typePanel.add(levelButtons, "South");
		// The list takes the centre region so it grows with the panel.
		typePanel.add(filterPane, "Center");

		JPanel p1 = new JPanel(new BorderLayout(5, 0));
		p1.add(new JLabel(this.r.getOverlayImageIcon("stepBackground.ICON", "type32.ICON", 1)), "West");
		p1.add(typePanel, "Center");

		setLayout(new VerticalLayout());
		this.headerLabel = new JLabel(this.r.getString("wuFilterHeader"), 0);
		add("top.nobind.left.top", this.headerLabel);
		add("top.bind", new Separator());
		add("unbound.bind.left.top", p1);
	}

	public void addNotify() {
		super.addNotify();
		setButtons();
	}

	private void enableLevelButtons(boolean enable) {
		this.topLevelBtn.setEnabled(enable);
		this.allLevelsBtn.setEnabled(enable);
		this.incSubtypesBtn.setEnabled(enable);
	}

	public String getSelectedType() {
		return this.wuFilterType;
	}

	public boolean filterAllLevels() {
		return this.wuFilterAllLevels;
	}

	public boolean includeSubtypes() {
		return this.incSubtypes;
	}

	/**
	 * filterType must be non-null, because isEmpty is called on it directly.
	 */
	public void initialize(TCComponent comp, String filterType, boolean filterAllLevels, boolean subTypes) {
		this.target = comp;
		this.wuFilterType = filterType;
		this.wuFilterAllLevels = filterAllLevels;
		this.incSubtypes = subTypes;

		enableLevelButtons(!this.wuFilterType.isEmpty());
		// Only top level needs an explicit selection here, since all levels has been selected
		// since construction.
		if ((!this.wuFilterType.isEmpty()) && (!this.wuFilterAllLevels))
			this.topLevelBtn.setSelected(true);
		// Calling setSelected does not fire the action listener, which is why incSubtypes was
		// assigned directly above.
		this.incSubtypesBtn.setSelected(subTypes);
		if (this.target != null) {
			this.session = this.target.getSession();
		}
		// Without a session, the list is never filled; with one, the list is filled by the queued
		// operation rather than by this call.
		if (this.session != null)
			this.session.queueOperation(new LoadTypesOperation());
	}

	private void setButtons() {
		this.wizardPanel.getHomeButton().setEnabled(true);
		this.wizardPanel.getBackButton().setEnabled(true);
		this.wizardPanel.getFinishButton().setEnabled(true);
		this.wizardPanel.getNextButton().setEnabled(true);
	}

	public void setPanelDisplay(boolean display) {
		this.typeList.setEnabled(display);
	}

	/**
	 * For example, setStep(4) produces the step label, then " 4: ", then the header text.
	 */
	public void setStep(int stepNum) {
		this.headerLabel.setText(this.r.getString("step") + " " + stepNum + ":" + " "
				+ this.r.getString("wuFilterHeader"));
	}

	private class LoadTypesOperation extends AbstractAIFOperation {
		private LoadTypesOperation() {
		}

		public void executeOperation() {
			try {
				// Only subtypes of these four parent types are offered, each with its display
				// information.
				String[] parentTypes = { "Item", "MEProcess", "MEOP", "MEWorkarea" };
				List displayTypeInfoList = TCUtilities.getSubTypeNamesWithDisplayInfo(parentTypes);
				DisplayTypeInfo defaultType = null;
				// With no types returned, the list stays empty and nothing is selected.
				if ((displayTypeInfoList == null) || (displayTypeInfoList.size() <= 0)) {
					return;
				}

				Iterator myIterator = displayTypeInfoList.iterator();
				while (myIterator.hasNext()) {
					DisplayTypeInfo disTypeInfo = (DisplayTypeInfo) myIterator.next();
					// The first entry whose name equals wuFilterType becomes the default; later
					// matches are still added to the list but are not chosen.
					if ((defaultType == null)
							&& (disTypeInfo.getTypeName().equals(RefsWhereUsedFilterPanel.this.wuFilterType))) {
						defaultType = disTypeInfo;
					}
					RefsWhereUsedFilterPanel.this.typeListModel.addElement(disTypeInfo);
				}

				// With no match, defaultType is null and the selection is cleared; the listener
				// returns early on null, so wuFilterType keeps its initialized value.
				RefsWhereUsedFilterPanel.this.typeList.setSelectedValue(defaultType, true);
			} catch (Exception ex) {
				// Any failure while loading is shown in a message box instead of propagating.
				MessageBox.post(ex);
			}
		}
	}
}
