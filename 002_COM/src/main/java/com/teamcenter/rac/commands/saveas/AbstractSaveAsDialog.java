package com.teamcenter.rac.commands.saveas;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.open.OpenCommand;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/*
 * Base class for SaveAs dialog.
 */
@SuppressWarnings("serial")
public class AbstractSaveAsDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener, ActionListener
{
    protected JButton okButton;
    protected JButton applyButton;
    protected JButton cancelButton;
    protected JCheckBox openOnCreate;
    protected JCheckBox classifyOnCreate;
    protected String oldName="";
    protected String oldDesc="";
    protected JTextField nameField;
    protected JTextArea descArea;
    protected boolean bOpenOnCreate;
    protected boolean bClassifyOnCreate; 
    protected InterfaceAIFComponent target = null;
    protected Frame parent;
    protected AIFDesktop desktop = null;
    protected TCSession session = null;
    private SaveAsOperation operation;
    protected Registry r = null;
    private boolean okClicked = false;
    private String openOnCreatePref;    // Preference for OpenAfterCreate, 
                                        // if true, look in panel after save to see 
                                        //the newly saved version. Default is true.
    protected static final String OPENAFTERCREATEPREFERENCE = "OpenAfterCreatePref";
    protected static final String OPENONCREATE_ON = "1";
    protected static final String OPENONCREATE_OFF = "0";
    protected static final String ICS_CLASSIFY_NEW = "ICS_classify_new";
    protected static final String ITEM = "ITEM";
    protected static final String ITEMREVISION = "ITEMREVISION";
    protected TCComponent componentToClassify = null;
    private String classifyOnCreatePref;//Preference for ClassificationAfterCreate,
    protected String classificationPreference = "";
    protected boolean classifyItemRequested = false;
    protected boolean classifyItemRevisionRequested = false;
    protected static final String CLASSIFYAFTERCREATEPREFERENCE = "ICS_classify_immediately";
    protected static final String CLASSIFYONCREATE_ON = "1";
    protected static final String CLASSIFYONCREATE_OFF = "0";


    protected JPanel additionalPanel = null, propertyPanel = null;
  	protected boolean masterVModified = false;
  	protected Set warningProps = new HashSet();
  	
    /**
     * Delegates with a null actionId, so the title comes only from the type-based registry keys.
     */
    public AbstractSaveAsDialog(Frame parent, InterfaceAIFComponent target)
    {
        this(parent, target, null);
    }
    
    /**
     * Creates a new abstract dialog to perform SaveAs.
     * 
     * @param parent
     *            The frame that owns the Save As shell.
     * @param target
     *            The target component for which Save As is being performed
     * @param actionId
     *            The id of the command
     */
    public AbstractSaveAsDialog(Frame parent, InterfaceAIFComponent target, String actionId)
    {
        super(parent, true);
        this.parent = parent;
        if (this.parent instanceof AIFDesktop)
        {
            this.desktop = (AIFDesktop) this.parent;
        }
        else
        {
            // try active desktop
            this.desktop = AIFDesktop.getActiveDesktop();
        }
        this.target = target;
        // The target's session must be a TCSession; any other session fails this cast.
        session = (TCSession) target.getSession();
        r = Registry.getRegistry(this);
        // if actionId is non-null, look up TITLE using actionId.
        String szTitle = null;
        if (actionId != null)
        {
            // The two-argument lookup yields null for a missing key, which lets the next key be
            // tried.
            szTitle = r.getString(actionId+"."+"TITLE",null);
        }
        // if null of Title is not found, look for saveAs<type>.TITLE
        if ( szTitle == null)
        {
            // For example, a target of type "Item" looks up "saveAsItem.TITLE".
            szTitle = r.getString("saveAs"+target.getType()+"."+"TITLE",null);
        }
        // if szTitle is still null, then it is a property subclass, check if saveAs<supertype>, if so use that
        if ( szTitle == null)
        {
            // This is the last fallback and has no default. When getClassTypeName returns an empty
            // string, the key becomes "saveAs.TITLE".
            szTitle = r.getString("saveAs"+getClassTypeName(target)+"."+"TITLE");
        }
        
        this.setTitle(szTitle);
        initializeDialog();
    }

    /**
     * Unlike the other constructor, this one takes the desktop as given, and its title lookup has
     * no fallback keys.
     */
    public AbstractSaveAsDialog(Frame parent, AIFDesktop desktop,
            InterfaceAIFComponent target, String actionId)
    {
        super(parent, true);
        this.parent = parent;
        this.target = target;
        session = (TCSession)target.getSession();
        this.desktop = desktop;
        r = Registry.getRegistry(this);
        // if actionId is non-null, look up TITLE using actionId.
        if (actionId != null)
        {
            this.setTitle(r.getString(actionId+"."+"TITLE"));
        } else {
            this.setTitle(r.getString("saveAs" + target.getType() + "." + "TITLE"));
            
        }
        initializeDialog();
    }
    
    /**
     * Called when the queued save starts. Disabling all three buttons keeps a second save from
     * being queued while this one runs.
     */
    public void startOperation(String operationName)
    {
        okButton.setEnabled(false);
        applyButton.setEnabled(false);
        cancelButton.setEnabled(false);
        // The open-after-create choice is stored at the start of every save, from the current
        // checkbox state.
        setOpenOnCreatePreference();
        setClassifyOnCreatePreference();
        validate();
    }
    
    public void endOperation()
    {
        okButton.setEnabled(true);
        applyButton.setEnabled(true);
        cancelButton.setEnabled(true);
        validate();
        // Only OK closes the dialog and may start classification; Apply leaves the dialog open for
        // another save.
        if (okClicked)
        {
            // The dialog is disposed before the classification perspective opens. Classification
            // is skipped when the operation was aborted.
            disposeDialog();
            // if classify on create, launch the classification perspective
            if ((bClassifyOnCreate && operation != null)&&!operation.isAbortRequested())
            {
                try
                {
                    InterfaceAIFComponent[] targets = null;
                    // With an ITEMREVISION preference and an item as the result, the item's latest
                    // revision is classified instead of the item.
                    if (classifyItemRevisionRequested &&
                        componentToClassify instanceof TCComponentItem)
                    {
                        targets = new InterfaceAIFComponent[]{
                            ((TCComponentItem)componentToClassify).getLatestItemRevision()};
                    }
                    else
                    {
                        targets = new InterfaceAIFComponent[]{componentToClassify};
                    }

                    String id = "com.teamcenter.rac.classification.icm.ClassificationPerspective";
                    // launch the perspective first and pass the target
                    Activator.getDefault().openPerspective(id);
                    Activator.getDefault().openComponents(id, targets);
                }
                catch (TCException exTCC)
                {
                    // The dialog is already disposed at this point, so the error is shown over the
                    // parent frame.
                    MessageBox msgBox = new MessageBox(parent, exTCC);
                    msgBox.setModal(true);
                    msgBox.setVisible(true);
                }
            }
        }
    }
    
    public void startSaveOperation()
    {
        // The listener is registered before queueing so that the start and end callbacks cannot be
        // missed.
        operation.addOperationListener( this);
        session.queueOperation(operation); 
    }
    public void saveComponentAs()
    {
    }
    
    /**
     * Show the Save As dialog.
     * 
     * @see java.lang.Runnable#run()
     */
    public void run()
    {
        // Moves setVisible onto the Swing event thread. Because the dialog is modal, a direct call
        // would block the caller until the dialog closes.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                setVisible(true);
            }
        });
    }

    /**
     * This methods construct the panel. This method is supposed to be overridden by derivate implementations of this
     * class
     * 
     * @return The panel on which the save panel is built
     */
    protected JPanel buildSavePanel()
    {
        JPanel root = new JPanel();
        return root;
    }
    
    /**
     * Checks whether the input string is valid. 
     */
    protected boolean isValidString(String strValue) {
        // Null, empty and whitespace-only strings are all invalid.
        if ((strValue != null) && strValue.trim().length() > 0)
            return true;
        else
            return false;
    }

    /**
     * Paste the saved component and open it.
     */
    protected void pasteAndCreate(InterfaceAIFComponent saveasComp) {
        // copy to clip board
       SaveAsClipboardCopyContribution.copyToClipBoard(saveasComp);        
       
       // saveasComp must be a TCComponent; the cast fails otherwise.
       TCComponent[] targets = new TCComponent[1];
       targets[0] = (TCComponent) saveasComp;
       Object secondary = null;
       
       try {
		// paste and open
	       if (!(saveasComp instanceof TCComponentItemRevision)) {
		        // Item revisions are not pasted. Every other component is pasted through the
		        // registry's "pasteCommand" before it is opened.
		        boolean bFailback = true;
		        // Create the command
		       PasteCommand command =
		                (PasteCommand) r.newInstanceForEx ("pasteCommand",new Object[] {targets, secondary, desktop});

		        command.setFailBackFlag(bFailback);
		        command.executeModal();
	       }
	        
	        // open the new BO
	        if (bOpenOnCreate)
	        {
	            Object[] args = new Object[2];
	            args[0] = (Object) desktop;                    // frame
	            args[1] = (Object) saveasComp;                            // component
	            OpenCommand openCmd = (OpenCommand) r.newInstanceForEx("openCommand", args);
	            openCmd.executeModeless();
	        }
	        
		} catch (Exception ed) {
			// Any failure in paste or open is reported here; if the paste fails, the open is
			// skipped.
			MessageBox.post(parent,ed);
		}

         
    }

    /**
     * Columns of zero or less become 10, and a null value gives an empty field. Input goes through
     * a FilterDocument built from length and the server encoding.
     */
    public JTextField createTextField(String value, int columns,int length, boolean isRequired)
    {
        int cols = columns;
        if (cols <= 0)
        {
            cols = 10;
        }

        String initialText;
        if (value != null)
            initialText = value;
        else
            initialText = "";

        FilterDocument filterdocument = new FilterDocument( length, TCSession.getServerEncodingName( session));

        JTextField textField = null;
        if (isRequired)
        {
            JTextField obj = new JTextField(filterdocument, initialText, cols)
            {
                public void paint(Graphics g)
                {
                    // The required marker is painted after the normal painting so that it is drawn
                    // on top.
                    super.paint(g);
                    
                    Painter.paintIsRequired((JTextField)this, g);                    
                }
            };
            textField = obj;            
        }
        else
        {
            textField = new JTextField(filterdocument, initialText, cols);
        }
        
        return textField;
    }

    /**
     * This runs inside the constructor, so overrides of buildSavePanel and getAdditionalPanel are
     * called before subclass field initializers have run. They must not rely on subclass fields.
     */
    private void initializeDialog()
    {
        JLabel saveAsicon = new JLabel(r.getImageIcon("saveAs.ICON"), SwingConstants.LEFT);
        // create main panel, here it is the save panel
        JPanel savePanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        getContentPane().add(savePanel);
        JPanel okCancelPanel = new JPanel(new ButtonLayout());
        JPanel openClassifyPanel = new JPanel(new ButtonLayout(1, 3, 10));

        openOnCreate = new JCheckBox(r.getString("openOnCreate"));
        classifyOnCreate = new JCheckBox(r.getString("classifyOnCreate"));
        openOnCreate.addActionListener(this);
        classifyOnCreate.addActionListener(this);

        // grab the open after create preference
        TCPreferenceService tcPrefService = session.getPreferenceService();
        openOnCreatePref = tcPrefService.getStringValue(OPENAFTERCREATEPREFERENCE);
        // Only "0" turns open-on-create off; any other value, including null, turns it on.
        if (OPENONCREATE_OFF.equals(openOnCreatePref))
        {
         bOpenOnCreate = false;
        }
        else
        {
         bOpenOnCreate = true;
        }
        openOnCreate.setSelected(bOpenOnCreate);

        // grab the Immediately Classify on create preference
        String temp = tcPrefService.getStringValue(ICS_CLASSIFY_NEW);
        // Uppercasing makes the match case-insensitive. A null preference becomes "" and sets
        // neither flag below.
        String classifyPref = (temp != null) ? 
                                      temp.toUpperCase() : "";
        // Does preference point at item?
        classifyItemRequested = classifyPref.equals(ITEM) 
                                ? true : false;
        // Does preference point at item revision?
        classifyItemRevisionRequested = 
                classifyPref.equals(ITEMREVISION) ? true : false;
        // context is right if current target is classifiable AND
        // there is a request to classify and the current object
        // satisfies that request.
        if (((TCComponent)target).isImmediatelyClassifiable() &&
            (classifyItemRequested || classifyItemRevisionRequested) &&
            (((this instanceof SaveItemAsDialog) ||
              (this instanceof SaveItemRevAsDialog)) &&
            !(classifyItemRequested && (this instanceof SaveItemRevAsDialog))))
        {
            // Reached only for item or item-revision dialogs on a classifiable target, and never
            // for a revision dialog when the preference names ITEM. Any value other than "0"
            // checks the box.
            classifyOnCreatePref = tcPrefService.getStringValue(CLASSIFYAFTERCREATEPREFERENCE);
            if (CLASSIFYONCREATE_OFF.equals(classifyOnCreatePref))
            {
                classifyOnCreate.setVisible(true);
                bClassifyOnCreate = false;
            }
            else
            {
                classifyOnCreate.setVisible(true);
                bClassifyOnCreate = true;
                // Both the checkbox and bOpenOnCreate are cleared here.
                openOnCreate.setSelected(false);
                bOpenOnCreate = false;
            }
        }
        else
        {
            // The option is hidden and off when the target or the preference does not allow
            // classification.
            classifyOnCreate.setVisible(false);
            bClassifyOnCreate = false;
        }
        classifyOnCreate.setSelected(bClassifyOnCreate);

        okButton = new JButton(r.getString("ok"));
        okButton.setMnemonic(r.getString("ok.MNEMONIC").charAt(0));
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
            	// 2 is the confirmed result of the warning dialog
            	int retPropWarn = 2;
            	okClicked = true;
            	//일단 modified된 property들에 대해 경고메세지 표시
            	if(masterVModified)
            		retPropWarn = propWarnMessageBox();
            	// Any result other than the confirmed 2 returns without starting a save.
            	if(retPropWarn != 2){
            		//cancel 클릭 시 설정한 값 원래대로 복구
            		for(Iterator iit = warningProps.iterator(); iit.hasNext();){
            			Object warningProp = iit.next();
            			// Only the name and description are restored; other entries in
            			// warningProps keep their edited values.
            			if(warningProp.toString().equals("object_desc")){
            				descArea.setText(oldDesc);
            			}
            			if(warningProp.toString().equals("object_name")){
            				nameField.setText(oldName);
            			}
            		}
            		masterVModified = false;
            		return;
            	}
            	
            	// create operation
                operation = new SaveAsOperation(AbstractSaveAsDialog.this, session);
                // start operation
                startSaveOperation();
            }
        });

        applyButton = new JButton(r.getString("apply"));
        applyButton.setMnemonic(r.getString("apply.MNEMONIC").charAt(0));
        applyButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Clearing okClicked makes endOperation keep the dialog open after this save.
                okClicked = false;
                // create operation
                operation = new SaveAsOperation(AbstractSaveAsDialog.this, session);
                // start operation
                startSaveOperation();
            }
        });

        cancelButton = new JButton(r.getString("cancel"));
        cancelButton.setMnemonic(r.getString("cancel.MNEMONIC").charAt(0));
        cancelButton.addActionListener(new IC_DisposeActionListener());
        okCancelPanel.add(okButton);
        okCancelPanel.add(applyButton);
        okCancelPanel.add(cancelButton);
        // Add copy to clipboard here
        openClassifyPanel.add(classifyOnCreate);
        openClassifyPanel.add(openOnCreate);
        SaveAsClipboardCopyContribution clipCopy = new SaveAsClipboardCopyContribution();
        openClassifyPanel.add(clipCopy.getComponent());
        savePanel.add("top.nobind.left", saveAsicon);
        savePanel.add("top.bind", new Separator());
        // call saveas to build panel
        savePanel.add("unbound.bind", buildSavePanel());
        savePanel.add("bottom.bind.center.top", okCancelPanel);
        savePanel.add("bottom.nobind.right", openClassifyPanel);
        savePanel.add("bottom.bind", new Separator());
        JPanel addtnlPanel = getAdditionalPanel();
        if (addtnlPanel != null) {
            savePanel.add("bottom.bind", addtnlPanel);
        }
        // Packing comes first so that centering uses the final size.
        pack();
        centerToScreen();
    }
    
    /**
     * Second panel in dialog.
     * 
     * @return second panel to be rendered in dialog
     */
    protected JPanel getAdditionalPanel()
    {
        // Created on the first call and reused, so every call returns the same panel.
        if (additionalPanel == null)
        {
            additionalPanel = new JPanel();
        }
        
        return additionalPanel;
    }
  
    /**
     * This method will be used by subclasses to create their own panel. This call is safe with subclasses, all they need to do is build on it. It should fit nicely in all
     * the space above the 2nd panel if it exists.
     * 
     * @return the property panel
     */
    protected JPanel getPropertyPanel()
    {
        if(propertyPanel==null)
        {
            // Created on the first call and reused, so subclasses that call this repeatedly add to
            // one PropertyLayout panel.
            propertyPanel=new JPanel(new PropertyLayout());
        }
        return propertyPanel;
    }
    
    
    /**
     * Preference value is read in on initialization or whenever clicked
     * If they have changed the preference on the dialog 
     * after reading, update it to what they chose.
     */
    protected void setOpenOnCreatePreference()
    {
        // Writes only when the choice differs from the value read at start-up. If the stored value
        // was neither "0" nor "1", including null, nothing is written.
        try
        {
            TCPreferenceService tcPrefService = session.getPreferenceService();
            if (bOpenOnCreate && OPENONCREATE_OFF.equals(openOnCreatePref))
            {
                tcPrefService.setString(0, OPENAFTERCREATEPREFERENCE, OPENONCREATE_ON);
            }
            else if (!bOpenOnCreate && OPENONCREATE_ON.equals(openOnCreatePref))
            {
                tcPrefService.setString(0, OPENAFTERCREATEPREFERENCE, OPENONCREATE_OFF);
            }
        }
        catch (TCException exTCC)
        {
            // A failure to store the preference is reported, but the save still goes ahead.
            MessageBox.post(parent,exTCC);
        }

    }


    /**
     * Preference value is read in on initialization or whenever clicked
     * If they have changed the preference on the dialog 
     * after reading, update it to what they chose.
     */
    protected void setClassifyOnCreatePreference()
    {
        try
        {
            TCPreferenceService tcPrefService = session.getPreferenceService();
            // Same rule as for open-on-create: writes only when the choice differs from a stored
            // "0" or "1".
            if (bClassifyOnCreate && CLASSIFYONCREATE_OFF.equals(classifyOnCreatePref))
            {
                tcPrefService.setString(0, CLASSIFYAFTERCREATEPREFERENCE, CLASSIFYONCREATE_ON);
            }
            else if (!bClassifyOnCreate && CLASSIFYONCREATE_ON.equals(classifyOnCreatePref))
            {
                tcPrefService.setString(0, CLASSIFYAFTERCREATEPREFERENCE, CLASSIFYONCREATE_OFF);
            }
        }
        catch (TCException exTCC)
        {
            MessageBox.post(parent,exTCC);
        }

    }

    
    /**
     * Maps a component to the name of its class type
     * @param aifc
     * @return the class type name, or an empty string
     */
    protected String getClassTypeName(InterfaceAIFComponent aifc) {
        // The first matching check wins, so the order of the checks decides the result for a type
        // that matches several names. "EngChange Revision" maps to a name without the space so
        // that it fits the registry key. Non-TCComponents and lookup errors give an empty string.
        TCComponent tcc = null;
        String type = "";
        
        if (aifc instanceof TCComponent) {
            tcc = (TCComponent) aifc;
        }
        try {
            if (tcc == null)
                type = "";
            else if (tcc.isTypeOf("Folder"))
                type ="Folder";
            else if (tcc.isTypeOf("EngChange"))
                type = "EngChange";
            else if (tcc.isTypeOf("EngChange Revision"))
                type = "EngChangeRevision";
            else if (tcc.isTypeOf("Item"))
                type = "Item";
            else if (tcc.isTypeOf("ItemRevision"))
                type = "ItemRevision";
            else if (tcc.isTypeOf("BOMLine"))
                type = "BOMLine";
            else if (tcc.isTypeOf("PSBOMViewRevision"))
                type = "PSBOMViewRevision";
            else if (tcc.isTypeOf("Form"))
                type = "Form";
            else if (tcc.isTypeOf("Dataset"))
                type = "Dataset";
        }
        catch (Exception ex) {
          // ignore
        }
        return type;
    }

    
    
    public void actionPerformed(ActionEvent e)
    { 
      Object source = e.getSource();
      // Each checkbox updates its own flag here.
      if (source == openOnCreate)
      {
        bOpenOnCreate = openOnCreate.isSelected();
      }
      else if (source == classifyOnCreate)
      {
        bClassifyOnCreate = classifyOnCreate.isSelected();
      }
    }
    

	// property warning message  
	public int propWarnMessageBox(){ 
		// Lists the display name of each warned property, one per line. Names that do not resolve,
		// or whose lookup throws, are left out.
		StringBuilder sb = new StringBuilder();
		for(Iterator iit=warningProps.iterator(); iit.hasNext();){
			Object o = iit.next();
			TCComponent component = (TCComponent)target;
			try {
				TCProperty tcp = component.getTCProperty(o.toString());
				if(tcp != null){
					sb.append(tcp.getPropertyDisplayName()).append("\n");
				}
			} catch (TCException e) {
				e.printStackTrace();
			}
		}
		
		
		Registry res = Registry.getRegistry(this);
		StringBuilder message = new StringBuilder(res.getString("MasterValueChangingwarningList.MESSAGE"));
		message.append("\n ").append(sb);
		message.append(res.getString("MasterValueChangingwarningExplain.MESSAGE"));
		message.append("\n").append(res.getString("MasterValueChangingwarningConfirmation.MESSAGE"));
		// Returns the dialog's result; the OK handler treats 2 as confirmation.
		return ConfirmationDialog.post(res.getString("MasterValueChangingwarning.TITLE"), message.toString());
	}
    
}
