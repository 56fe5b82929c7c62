/*
 * A modal dialog for relating substitutes across a set of BOM lines. Each line gets a combo box
 * offering the line itself, its substitutes and a blank entry, and the dialog keeps the boxes
 * array index-parallel to bomlines. "Show related" lists the existing related substitutes of each
 * chosen entry in the upper right list. "Preview" builds the proposed set from the chosen entries
 * plus whatever they are already related to. "Create" relates that previewed set through the
 * BOMLine type, "remove" unrelates the entries selected in the existing list, and both then
 * rebuild the existing list.
 */
package com.teamcenter.rac.pse.commands;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.kernel.RelatedSubstituteComp;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMLineType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.combobox.iComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class RelatedSubstitutesDialog
extends AbstractAIFDialog
{
	private static final Logger logger = Logger.getLogger(RelatedSubstitutesDialog.class);
	private AbstractAIFUIApplication app;
	private Registry reg=Registry.getRegistry(this);
	private TCSession session;
	/**
	 * The lines the dialog works on. Entry i is paired with boxes[i].
	 */
	private TCComponentBOMLine[] bomlines;
	private JList previewResultList;
	/**
	 * Holds only RelatedSubstituteComp entries, which relateSubstitutes casts without checking.
	 */
	private DefaultListModel previewResultListModel;
	private JPanel previewResultPanel;
	/**
	 * One combo box per BOM line, in the same order as bomlines.
	 */
	private iComboBox[] boxes;
	private JButton createButton;
	private JList resultList;
	/**
	 * Mixes header strings, blank spacer strings and RelatedSubstituteComp entries. The renderer
	 * and removeRelatedSubstitutes tell them apart by type.
	 */
	private DefaultListModel resultListModel;
		    	    	
	public RelatedSubstitutesDialog(AbstractAIFUIApplication app, TCComponentBOMLine[] bomlines)
	{
		super(true);
		this.app = app;
		this.bomlines = bomlines;
		session=(TCSession) this.app.getSession();
		initializeDialog();
		this.pack();
		this.centerToScreen();
		this.setSize(new Dimension(600, 400));
		// Modality is set here, so the setVisible call in run blocks until the dialog is disposed.
		this.setModal(true);
	}
	   
	public void run()    {
		this.setVisible(true);
	}
	    					
	private void initializeDialog()
	{
		this.previewResultListModel = new DefaultListModel();
		this.previewResultList = new JList(this.previewResultListModel);
		this.previewResultList.setCellRenderer(new ResultListRenderer());
		this.previewResultList.setVisibleRowCount(8);
		this.resultListModel = new DefaultListModel();
		this.resultList = new JList(this.resultListModel);
		this.resultList.setCellRenderer(new ResultListRenderer());
		this.resultList.setVisibleRowCount(8);
		SplitPane mainSplitPane = new SplitPane(0);
		JPanel substitutesPanel = new JPanel(new BorderLayout(10, 5));
		JPanel existingPanel = new JPanel(new BorderLayout(10, 5));
		JPanel previewPanel = new JPanel(new BorderLayout(10, 5));
		JPanel substitutesButtonPanel = new JPanel(new ButtonLayout());
		JPanel removeButtonPanel = new JPanel(new ButtonLayout());
		JPanel createButtonPanel = new JPanel(new ButtonLayout());
		// Each box goes in column 1 of row i + 1. For example, i = 0 gives the constraint
		// "1.1.left.center".
		JPanel boxesPanel = new JPanel(new PropertyLayout(2, 4, 10, 10, 10, 2));
		Object titledBorder = null;
		Border lineBorder = BorderFactory.createLineBorder(Color.gray, 2);
		titledBorder = new TitledBorder(lineBorder, this.reg.getString("substitutes"));
		boxesPanel.setBorder((Border)titledBorder);
		this.boxes = new iComboBox[this.bomlines.length];
		RelatedSubstituteComp[] substituteComps = (RelatedSubstituteComp[])null;
		for (int i = 0; i < this.bomlines.length; i++)
		{
			this.boxes[i] = new iComboBox();
			this.boxes[i].setMaximumRowCount(10);
			this.boxes[i].getTextField().setColumns(20);
			boxesPanel.add(this.boxes[i], i + 1 + ".1.left.center");
			try
			{
				// If fetching the substitutes fails, the error is only logged and the box stays
				// empty, while the other lines still get their boxes.
				substituteComps = getSubstituteComponents(this.bomlines[i]);
				this.boxes[i].addItems(substituteComps);
				// The blank entry is a String, so choosing it makes every instanceof
				// RelatedSubstituteComp check skip this line.
				this.boxes[i].addItem("");
			}
			catch (Exception ex)
			{
				logger.error(ex.getClass().getName(), ex);
			}
		}
		JButton showRelatedButton = new JButton(this.reg.getString("showRelated"));
		showRelatedButton.setToolTipText(this.reg.getString("showRelated.TIP"));
		showRelatedButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
			try {
				RelatedSubstitutesDialog.this.reloadExistingResultModel();
			} catch (Exception ex) {
				MessageBox.post(ex);
			}
		}
		});
		JButton previewButton = new JButton(this.reg.getString("preview"));
		previewButton.setToolTipText(this.reg.getString("preview.TIP"));
		previewButton.addActionListener(new ActionListener() {
			// Builds the preview in two passes. First, every chosen entry is added. Then, each
			// chosen entry's BOM line contributes its existing related substitutes that compareTo
			// does not match against anything already listed. For example, with A and B chosen and
			// A related to C, the list becomes A, B, C.
			public void actionPerformed(ActionEvent event) {
			  RelatedSubstitutesDialog.this.previewResultListModel.clear();
			  for (int index = 0; index < RelatedSubstitutesDialog.this.bomlines.length; index++) {
				if ((RelatedSubstitutesDialog.this.boxes[index].getSelectedIndex() < 0) || 
						(!(RelatedSubstitutesDialog.this.boxes[index].getSelectedItem() 
								instanceof RelatedSubstituteComp))) {
					continue;
				}
				RelatedSubstituteComp selectedComp = (RelatedSubstituteComp)RelatedSubstitutesDialog.this.boxes[index].getSelectedItem();
				RelatedSubstitutesDialog.this.previewResultListModel.addElement(selectedComp);
			}
			for (int index = 0; index < RelatedSubstitutesDialog.this.bomlines.length; index++) {
				if ((RelatedSubstitutesDialog.this.boxes[index].getSelectedIndex() < 0) || (!(RelatedSubstitutesDialog.this.boxes[index].getSelectedItem() 
						instanceof RelatedSubstituteComp))) {
					continue;
				}
				TCComponentBOMLine bomLine = ((RelatedSubstituteComp)RelatedSubstitutesDialog.this.boxes[index].getSelectedItem()).getBOMLine();
				RelatedSubstituteComp[] relatedComps = (RelatedSubstituteComp[])null;
				// The instanceof test also rules out a null BOM line.
				if (bomLine instanceof TCComponentBOMLine) {
					try {
						relatedComps = bomLine.getRelatedSubstitutes();
					} catch (Exception ex) {
						RelatedSubstitutesDialog.logger.error(ex.getClass().getName(), ex);
					}
				}
				// A line whose related substitutes could not be read is treated the same as one
				// with none.
				if ((relatedComps == null) || (relatedComps.length <= 0)) {
					continue;
				}
				for (RelatedSubstituteComp relatedComp : relatedComps) {
					boolean found = false;
					for (int i = 0; i < RelatedSubstitutesDialog.this.previewResultListModel.size(); i++)
					{
						if (relatedComp.compareTo((RelatedSubstituteComp)RelatedSubstitutesDialog.this.previewResultListModel.get(i))) {
							found = true;
							break;
						}
					}
					if (found) {
						continue;
					}
					RelatedSubstitutesDialog.this.previewResultListModel.addElement(relatedComp);
				}
			}
			boolean empty = RelatedSubstitutesDialog.this.previewResultListModel.isEmpty();
			// Create can only run when the preview has at least one entry.
			RelatedSubstitutesDialog.this.createButton.setEnabled(!empty);
		}
		});
		substitutesButtonPanel.add(showRelatedButton);
		substitutesButtonPanel.add(previewButton);
		// With a single BOM line there is nothing to relate it with, so only "show related" is
		// usable.
		previewButton.setEnabled(this.bomlines.length>1);
		substitutesPanel.add("Center", boxesPanel);
		substitutesPanel.add("South", substitutesButtonPanel);
		SplitPane rightSplitPane = new SplitPane(1);
	        
		titledBorder = new TitledBorder(lineBorder, this.reg.getString("relatedSubstitutesPreview"));
		this.previewResultPanel = new JPanel(new BorderLayout());
		this.previewResultPanel.setBorder((Border)titledBorder);
		// The header stays empty if the text service fails. The same text is used for both lists,
		// so it goes into two separate labels, because a Swing component can have only one parent.
		String headerText = "";
		try {
			TCTextService textService = this.session.getTextService();
			headerText = textService.getTextValue("bl_formatted_parent_name") 
					
					+ " : " + textService.getTextValue("bl_indented_title") + " -->" 
					+ textService.getTextValue("bl_sequence_no") + " : " + textService.getTextValue("bl_substitute");
		} catch (Exception ex) {
			logger.error(ex.getClass().getName(), ex);
		}
		JLabel headerLabel = new JLabel(headerText);
		this.previewResultPanel.add("North", headerLabel);
		this.previewResultPanel.add("Center", this.previewResultList);
		Border resultLineBorder = BorderFactory.createLineBorder(Color.gray, 2);
		TitledBorder resultTitledBorder = new TitledBorder(resultLineBorder, this.reg.getString("relatedSubstitutes"));
		JPanel resultPanel = new JPanel(new VerticalLayout(5, 10, 10, 2, 2));
		resultPanel.setBorder(resultTitledBorder);
		resultPanel.add("unbound.bind", this.resultList);
		this.createButton = new JButton(this.reg.getString("createRelatedSubs"));
		// Stays disabled until a preview produces entries.
		this.createButton.setEnabled(false);
		this.createButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				try {
					// If relating fails, the reload is skipped and the exception is shown in a
					// message box.
					RelatedSubstitutesDialog.this.relateSubstitutes();
					RelatedSubstitutesDialog.this.reloadExistingResultModel();
				}  catch (Exception ex) {
					MessageBox.post(ex);
				}
			}
		});
		JButton removeButton = new JButton(this.reg.getString("removeRelatedSubs"));
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				try {
					RelatedSubstitutesDialog.this.removeRelatedSubstitutes();
					RelatedSubstitutesDialog.this.reloadExistingResultModel();
				} catch (Exception ex) {
					MessageBox.post(ex);
				}
			}
		});
		 
		JButton doneButton = new JButton(this.reg.getString("done"));
		// Disposing the dialog also ends the blocking setVisible call in run.
		doneButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener(this));
		JScrollPane resultScrollPane = new JScrollPane();
		resultScrollPane.getViewport().setView(resultPanel);
		resultScrollPane.setPreferredSize(new Dimension(600, 200));
		removeButtonPanel.add(removeButton);
		existingPanel.add("North", new JLabel(headerText));
		existingPanel.add("Center", resultScrollPane);
		existingPanel.add("South", removeButtonPanel);
		JScrollPane previewScrollPane = new JScrollPane();
		previewScrollPane.getViewport().setView(this.previewResultPanel);
		previewScrollPane.setPreferredSize(new Dimension(600, 200));
		createButtonPanel.add(this.createButton);
		previewPanel.add("Center", previewScrollPane);
		previewPanel.add("South", createButtonPanel);
		JScrollPane substitutesScrollPane = new JScrollPane();
		substitutesScrollPane.getViewport().setView(substitutesPanel);
		substitutesScrollPane.setPreferredSize(new Dimension(600, 200));
		rightSplitPane.setTopComponent(existingPanel);
		rightSplitPane.setBottomComponent(previewPanel);
		rightSplitPane.setDividerLocation(0.5D);
		rightSplitPane.setAutoscrolls(true);
		// The left side holds the combo boxes. The right side stacks the existing related list
		// above the preview.
		mainSplitPane.setLeftComponent(substitutesScrollPane);
		mainSplitPane.setRightComponent(rightSplitPane);
		mainSplitPane.setDividerLocation(0.4D);
		mainSplitPane.setAutoscrolls(true);
		JPanel donePanel = new JPanel(new ButtonLayout());
		donePanel.add(doneButton);
		getContentPane().setLayout(new VerticalLayout());
		getContentPane().add("unbound.bind", mainSplitPane);
		getContentPane().add("bottom.bind", donePanel);
		setTitle(this.reg.getString("createRelatedSubs.TITLE"));
	}
		    
	
	/**
	 * Returns substitutes.length + 1 entries. Slot 0 stands for the line itself, built from its
	 * own occurrence and item. Each later slot pairs the same occurrence with a substitute's item
	 * and substitute line, and every slot keeps the original line as its last argument. For
	 * example, 2 substitutes give 3 entries.
	 */
	private RelatedSubstituteComp[] getSubstituteComponents(TCComponentBOMLine line) 
			throws Exception
	{
		RelatedSubstituteComp[] comps = (RelatedSubstituteComp[])null;
		try {
			TCComponentBOMLine[] substitutes = line.listSubstitutes();
			comps = new RelatedSubstituteComp[substitutes.length + 1];
			comps[0] = new RelatedSubstituteComp(line.getTCProperty(  "bl_occurrence").
					getReferenceValue(), line.getTCProperty(  "bl_item").getReferenceValue(), 
					line, line);
			 for (int i = 0; i < substitutes.length; i++){
				comps[(i + 1)] = new RelatedSubstituteComp(line.getTCProperty( "bl_occurrence").getReferenceValue(), 
						substitutes[i].getTCProperty("bl_item").getReferenceValue(), substitutes[i], line);
			 }
		} 
		
		catch (Exception ex) {
			// The exception is passed on unchanged. initializeDialog logs it and leaves that
			// line's box empty.
			throw ex;
		}

		return comps;
	}
			
	/**
	 * Every previewed entry is checked with okToRelate before the single relateSubstitutes call.
	 * One entry that fails the check throws a TCException with the message key, and nothing is
	 * related.
	 */
	private void relateSubstitutes() throws TCException    {
		int i = this.previewResultListModel.getSize();
		RelatedSubstituteComp[] comps = new RelatedSubstituteComp[i];
		int j = 0;
		try {
			while (j < i) {
				comps[j] = (RelatedSubstituteComp)this.previewResultListModel.getElementAt(j);
				if (!comps[j].okToRelate()) {
					throw new TCException("NoAccessToRelateSubstitutes.MSG");                }
				j++;
			}
			TCComponentBOMLineType  bomLineType =(TCComponentBOMLineType ) this.session.getTypeComponent("BOMLine");
			// All previewed entries go in one call, so they are related as one group.
			bomLineType.relateSubstitutes(comps);
		} 
		catch (TCException tcException) {
			throw tcException;
		}
	}

	
	private void removeRelatedSubstitutes() throws Exception
	{
		// The first pass counts the matches so the array can be sized exactly; the second pass
		// copies them. A failure here is logged and passed on to the caller, which reports it.
		Object[] selectedValues = this.resultList.getSelectedValues();
		int j = 0;
		Object value;
		for (Object selected : selectedValues)
		{
			value = selected;
			if ((value instanceof RelatedSubstituteComp))
			{
				j++;
			}
		}
		// Header and spacer rows are strings, so they never reach the removal set. With nothing
		// selected, a zero-length array is passed on.
		RelatedSubstituteComp[] comps = new RelatedSubstituteComp[j];
		j = 0;
		for (Object selected : selectedValues) {
			value = selected;
			if ((value instanceof RelatedSubstituteComp))     {
				comps[(j++)] = (RelatedSubstituteComp)value;
			}
		}
		try     {
			TCComponentBOMLineType bomLineType = (TCComponentBOMLineType)this.session.getTypeComponent("BOMLine");
			bomLineType.removeRelatedSubstitutes(comps);
		} 
		catch (Exception ex){
			logger.error(ex.getClass().getName(), ex);
			throw ex;
		}
	}
			
	/**
	 * Rebuilds the existing list from scratch. Each line with a chosen entry adds a header row,
	 * then its related substitutes, then a blank spacer row; lines left on the blank entry add
	 * nothing.
	 */
	private void reloadExistingResultModel() throws Exception    {
		this.resultListModel.clear();
		// The insertion index always equals the current list size, so each add appends.
		int i = 0;
		RelatedSubstituteComp[] relatedComps = (RelatedSubstituteComp[])null;
		TCComponentBOMLine bomLine = null;
		for (int j = 0; j < this.bomlines.length; j++)
		{
			if ((this.boxes[j].getSelectedIndex() < 0) || (!(this.boxes[j].getSelectedItem() instanceof RelatedSubstituteComp))) 
			{
				continue;
			}
			relatedComps = null;
			bomLine = ((RelatedSubstituteComp)this.boxes[j].getSelectedItem()).getBOMLine();
			if (bomLine instanceof TCComponentBOMLine)
			{
				try
				{
					relatedComps = bomLine.getRelatedSubstitutes();
				} 
				catch (Exception ex) 
				{
					// A failed lookup is only logged and then reported as having no related
					// substitutes.
					logger.error(ex.getClass().getName(), ex);
				}
			}
			String str = ((RelatedSubstituteComp)this.boxes[j].getSelectedItem()).toDisplayString();
			if ((relatedComps == null) || (relatedComps.length == 0)) 		{
				this.resultListModel.add(i, "--- " + this.reg.getString("noRelatedSubstitutesFor.MSG") + " " + str + "---");
			i++;
			}
			else 
			{
				this.resultListModel.add(i, "--- " + this.reg.getString("relatedSubstitutesFor.MSG") + " " + str + "---");
				i++;
			for (RelatedSubstituteComp relatedComp : relatedComps){
				// The chosen entry itself is left out by comparing display strings. For example,
				// chosen A related to [A, C] gives the rows header, C and a blank, which is 3
				// rows.
				if (relatedComp.toDisplayString().equals(str)) {
					continue;
				}
				this.resultListModel.add(i, relatedComp);
				i++;
				} 
			}
			
			this.resultListModel.add(i++, " ");
		}
	}
					
	public class ResultListRenderer extends DefaultListCellRenderer
	{
		public ResultListRenderer() {
			
		}

		/**
		 * Entries are shown by toDisplayString and everything else by toString. If that throws,
		 * the error is logged and the text set by the superclass call stays.
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)   {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			try
			{
				if ((value instanceof RelatedSubstituteComp)) {
					setText(((RelatedSubstituteComp)value).toDisplayString());
				} 
				else
				{
					setText(value.toString());
				}
			}
			catch (Exception ex) 
			{
				logger.error(ex.getClass().getName(), ex);
			}
			return this;
		}
		
	}
	
}
