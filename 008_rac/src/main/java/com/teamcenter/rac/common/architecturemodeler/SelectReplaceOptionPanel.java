/*
 * Decides which replace options to offer for the BOM line being replaced. It compares the revision
 * chosen in the replace panel with the line's own revision, and the line's authorized named
 * variant expressions with those selected in the XO chart. From these it shows the split checkbox,
 * the substitutes checkbox, or a no-options label. The checkbox listeners only mirror their state
 * into boolean fields, and performAction does nothing.
 */
package com.teamcenter.rac.common.architecturemodeler;

import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentNamedVariantExpression;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.tabbedpane.AbstractStepPanel;
import com.teamcenter.rac.util.tabbedpane.StepPanelManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Step panel of the replace part wizard. It offers the split and the
 * substitute carry-forward options for the part being replaced.
 */
public class SelectReplaceOptionPanel extends AbstractStepPanel {
	protected Registry registry = Registry.getRegistry(this);
	protected TCSession session = null;

	protected SelectVariantConditionPanel variantConditionPanel = null;
	protected ReplacePartPanel replacePartPanel = null;
	protected JCheckBox splitChoice = null;
    protected JCheckBox substitutes = null;

	protected JPanel choicePanel = null;
    protected JPanel substitutesPanel = null;
	protected JPanel noOptionPanel = null;

	
    /**
     * Mirrors the checked state of splitChoice; only its action listener writes it.
     */
    protected boolean splitAndClone = false;
    /**
     * Mirrors the checked state of the substitutes checkbox; only its action listener writes it.
     */
    protected boolean carryForwardSubstitutes = false;
    /**
     * Set by loadingData when the chosen revision equals the replaced line's revision. While true,
     * setSubstituteVisible may show the substitutes option even if split is unchecked.
     */
    protected boolean partReplacedWithSamePart = false;
	public SelectReplaceOptionPanel(TCSession iSession,
			SelectVariantConditionPanel variantConditionPanel, ReplacePartPanel replacePanel) {
		// VerticalLayout stacks the three option panels added below with "top.bind" from the top.
		super(new VerticalLayout());
		setTitle(registry.getString("selectReplaceOption"));
		setInfo(registry.getString("selectReplaceOption.INFO"));
		setToolTip(registry.getString("selectReplaceOption.TIP"));
		this.variantConditionPanel = variantConditionPanel;
		this.replacePartPanel = replacePanel;

		splitChoice = new JCheckBox();
		JLabel choiceLbl = new JLabel(registry.getString("splitPartLabel"));

		splitChoice.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				JToggleButton checkbox = (JToggleButton) e.getSource();

				if (checkbox.isSelected()) {
					splitAndClone = true;
				} else {
					splitAndClone = false;
				}
			}
		});
		choicePanel = new JPanel();
		choicePanel.add(choiceLbl);
		choicePanel.add(splitChoice);


        substitutes = new JCheckBox();
        JLabel choiceLblSub = new JLabel(registry.getString("carrySubstitutesLabel"));
        
        substitutes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               
                JToggleButton checkbox = (JToggleButton) e.getSource();
                
                if (checkbox.isSelected()) {
                    carryForwardSubstitutes = true;
                } else {
                    carryForwardSubstitutes = false;
                }
            }
        });
        substitutesPanel = new JPanel();
        substitutesPanel.add(choiceLblSub);
        substitutesPanel.add(substitutes);

        
        noOptionPanel = new JPanel();
		JLabel noOptionLbl = new JLabel(registry.getString("noOptionsLabel"));
		noOptionPanel.add(noOptionLbl);

		// All three panels start hidden, and loadingData picks which to show each time the step
		// loads.
		choicePanel.setVisible(false);
		substitutesPanel.setVisible(false);
		noOptionPanel.setVisible(false);
		
		
		
		add("top.bind", choicePanel);
		add("top.bind", substitutesPanel);
        add("top.bind", noOptionPanel);
        

	}

	@Override
	public void loadingData() throws Exception {
        
        // Both the replaced line and the item panel must exist; otherwise partReplacedWithSamePart
        // keeps its previous value.
        if(replacePartPanel.bomLineToBeReplaced != null && replacePartPanel.itemPanel != null ) {
            TCComponentItemRevision selectedItemRev;
            selectedItemRev = replacePartPanel.itemPanel.getItemRevision() ;
            TCComponentItemRevision replaceItemRev = replacePartPanel.bomLineToBeReplaced.getItemRevision() ;
            if (replaceItemRev.equals(selectedItemRev)) {
                partReplacedWithSamePart = true;
            } else {
                partReplacedWithSamePart = false;
            }
        }
		if (variantConditionPanel != null && replacePartPanel != null) {
			Vector authorizedNVEofBomLine = variantConditionPanel.authNVEsFromBOMLineVector;

			if (authorizedNVEofBomLine != null
					&& authorizedNVEofBomLine.size() > 0) {
				// Without an XO-chart panel, the split choice keeps whatever visibility it already
				// had.
				if (variantConditionPanel.topXOChartTablePanel != null) {
					TCComponentNamedVariantExpression[] selectedXOChartNVEs = variantConditionPanel.topXOChartTablePanel
							.getSelectedNVEs();
					
					
					if (selectedXOChartNVEs != null && selectedXOChartNVEs.length > 0) {
						// The loop stops at the first authorized expression missing from the
						// selection, and areAllPresent is true in exactly that case. For example,
						// with authorized {A, B}, selecting {A} leaves B out, so split is shown;
						// selecting {A, B, C} hides it.
						boolean areAllPresent = false;
						for (int i = 0; i < authorizedNVEofBomLine.size(); i++) {
							boolean isPresentSelected = false;
							
								TCComponentNamedVariantExpression currentAuthNVE = (TCComponentNamedVariantExpression) authorizedNVEofBomLine
										.elementAt(i);
								for (TCComponentNamedVariantExpression presentInXOChart : selectedXOChartNVEs) {
									if (currentAuthNVE.equals(presentInXOChart)) {
										isPresentSelected = true;
										break;
									}
								}
								if (!isPresentSelected) {
									areAllPresent = true;
									break;
								}
							}
						
						if (areAllPresent) {
							setChoiceVisible(true);
						} else {
							setChoiceVisible(false);
						}
						
					} else {
						// Authorized expressions exist but nothing is selected in the XO chart, so
						// split is offered.
						setChoiceVisible(true);
						
					}

				}
			} else if (variantConditionPanel.topXOChartTablePanel != null
					&& variantConditionPanel.topXOChartTablePanel.getSelectedNVEs() != null && variantConditionPanel.topXOChartTablePanel.getSelectedNVEs()
							.length > 0) {
				// With no authorized expressions, any non-empty XO-chart selection offers split;
				// with neither, its visibility is left unchanged.
				setChoiceVisible(true);
			}

            // This uses partReplacedWithSamePart as just computed and the split checkbox's state
            // at this moment.
            setSubstituteVisible();

		}
		// The no-options label appears exactly when neither option panel ended up visible.
		if (isChoiceVisible() || isSubstituteVisible() ) {
			setNoOptionVisible(false);
		} else {
			setNoOptionVisible(true);
		}

	}

	public void performAction(StepPanelManager arg0) throws Exception {
	}

	public void setChoiceVisible(boolean choiceVisible) {
		choicePanel.setVisible(choiceVisible);

	}
	
	public boolean isChoiceVisible() {
		return choicePanel.isVisible();
	}

    public void  setSubstituteVisible() throws Exception {
		// Substitutes are offered when the part is replaced by itself or split is checked, and the
		// replaced line's bl_has_substitutes logical property is true. With no replaced line, the
		// panel keeps its current visibility.
		if(partReplacedWithSamePart || splitChoice.isSelected() ) {
	        if(replacePartPanel.bomLineToBeReplaced != null) {                        
	                if(replacePartPanel.bomLineToBeReplaced.getTCProperty("bl_has_substitutes").getLogicalValue()) {
	                	substitutesPanel.setVisible(true);
	                } else {
	                	substitutesPanel.setVisible(false);
	                }
	        }
		} else {
			substitutesPanel.setVisible(false);
		}
    }
	
	public boolean isSubstituteVisible() {
		return substitutesPanel.isVisible();
	}
	
	public void setNoOptionVisible(boolean noOptionsVisible) {
		noOptionPanel.setVisible(noOptionsVisible);
	}

	public boolean isNoOptionVisible() {
		return noOptionPanel.isVisible();
	}


}
