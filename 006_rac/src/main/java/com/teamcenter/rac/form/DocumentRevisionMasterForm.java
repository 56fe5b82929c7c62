/*
 * Lets the user edit the Title, Author and Subject string properties of a form through two text
 * fields and a word-wrapped text area. The three-argument constructor keeps optional required and
 * enabled flags indexed by property position, builds the widgets, then runs loadForm. loadForm
 * copies each named property into its widget, caps the length and stores the pair in indices.
 * saveForm writes every paired widget's text back and sends the properties together, while
 * isFormSavable blocks saving as long as a required widget has no text.
 */
package com.teamcenter.rac.form;

import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.iTextField;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

/**
 * Class for an Example Document Revision Master Form
 */
@Deprecated
public class DocumentRevisionMasterForm extends AbstractTCForm {
   
	private iTextField title;
    private iTextField author;
    private iTextArea  subject;
    private TCProperty [] formProperties = null;
    /**
     * Maps each loaded property to its widget; saveForm walks this table and nothing else.
     */
    private Hashtable indices;
    private boolean requiredArray[];                         //per property: field is required
    private boolean enabledArray[];                          //per property: field is enabled
    /**
     * Left null unless requiredArray's length equals the property count at load time.
     */
    private ArrayList requiredFields;                        //list of component that have to be entered before posting   
    
    
    
    
    /**
     * Creates a new DocumentRevisionMasterForm object
     *
     * @throws Exception
     */
    public DocumentRevisionMasterForm() throws Exception {
    	// Creates the table only; no widgets are built on this path.
    	indices = new Hashtable();
    }
    
  
    public DocumentRevisionMasterForm(TCComponentForm form) throws Exception{
    	
    	// Null flag arrays disable both required and enabled handling.
    	this(form,null,null);
    
    }
    /**
     * Creates a new DocumentRevisionMasterForm object
     *
     * @param form
     * @param requiredArray
     * @param enabledArray
     * @throws Exception
     */ 
    public  DocumentRevisionMasterForm(TCComponentForm form, boolean [] requiredArray,boolean [] enabledArray) throws Exception {
        super(form);
        this.requiredArray = requiredArray;
        this.enabledArray = enabledArray;
        indices = new Hashtable();
        // The widgets must exist before loadForm, which swaps their documents and fills their
        // text.
        initializeUI();
        loadForm();
    }

    /**
     *
     *
     * @throws TCException
     *
     */
    public void loadForm() throws TCException {  
    	
    	try {
    		formProperties = getFormComponent().getFormTCProperties();
    		TCSession session = getFormComponent().getSession();
    		if (formProperties == null) {
    			Registry registry = Registry.getRegistry(this);
    			throw new TCException(registry.getString("failedLoadingFormProperties"));
    		}
    		int size = formProperties.length;
    		boolean handleRequiredField = false;
    		// Flags are matched to properties by index, so an array whose length differs from the
    		// property count is ignored entirely. Example: 3 properties with enabledArray {true,
    		// true, false} disable only the widget bound to the third property.
    		if(requiredArray != null && requiredArray.length == size) {
    			handleRequiredField = true;
    			requiredFields = new ArrayList();
    		}
    		boolean handleEnableField = false;
    		if(enabledArray != null && enabledArray.length == size) {
    			handleEnableField = true;
    		}
    		for(int i = 0; i < size; i++) {            	
    			String prname = formProperties[i].getPropertyName();
    			int maxStrlength = formProperties[i].getDescriptor().getMaxStringLength();
    			if(prname.equals("Title")) { //NOI18N
          			// The document is set before the text, since replacing it later would drop the
          			// loaded value; its limit comes from the descriptor's maximum string length,
          			// with the server encoding name.
          			title.setDocument(new FilterDocument(maxStrlength,TCSession.getServerEncodingName(session)));    			
    				title.setText(formProperties[i].getStringValue());
    				indices.put(formProperties[i],title);
    				// Marks the widget as required and adds it to requiredFields, the list that
    				// isFormSavable reads.
    				if(handleRequiredField  && requiredArray[i]) {
    					title.setRequired(true);
    					requiredFields.add(title);
    				}
    				if(handleEnableField && !enabledArray[i]) {
    					title.setEnabled(false);
    				}
    			}else if(prname.equals("Author")) {
          			author.setDocument(new FilterDocument(maxStrlength,TCSession.getServerEncodingName(session)));
    				author.setText(formProperties[i].getStringValue());
    				indices.put(formProperties[i],author);
    				if(handleRequiredField  && requiredArray[i]) {
    					author.setRequired(true);
    					requiredFields.add(author);
    				}
    				if(handleEnableField && !enabledArray[i]) {
    					author.setEnabled(false);
    				}
    			}else if(prname.equals("Subject")) {
          			subject.setDocument(new FilterDocument(maxStrlength,TCSession.getServerEncodingName(session)));
    				subject.setText(formProperties[i].getStringValue());
    				indices.put(formProperties[i],subject);
    				if(handleRequiredField  && requiredArray[i]) {
    					subject.setRequired(true);
    					requiredFields.add(subject);
    				}
    				if(handleEnableField && !enabledArray[i]) {
    					subject.setEnabled(false);
    				}
    			}
    		}
    	}catch(TCException ex) {  
    		throw ex; 
    	} 
    }
    
    /**
     * Override the AbstractTCForm.saveForm() method
     */
    public void saveForm() {
    	// Two enumerations over the same table are advanced together, so each property is matched
    	// with the widget read in the same pass.
    	Enumeration e = indices.keys();
    	Enumeration elements = indices.elements();   
    	int i = 0;
        TCProperty [] formEditedProperties = new TCProperty[indices.size()];
    	while(e.hasMoreElements()) {
    		
    		TCProperty fp = (TCProperty)e.nextElement();            
            JTextComponent cmpt = (JTextComponent)elements.nextElement();
            setStringToPropertyValue(fp,cmpt.getText());           
            formEditedProperties[i] = fp;
            i++;
    	}	
    	try {
    		getFormComponent().setTCProperties(formEditedProperties);
    	}catch(Exception ex) {  
    		ex.printStackTrace();
    		MessageBox.post(ex);
    	}	
    }

    /**
     * Override the AbstractTCForm.checkForm() method
     *
     * @throws Exception
     *
     */
    public void checkForm() throws Exception {
        // Hands the storage class name IMSProfile to the inherited check.
        checkFormStorageClass("IMSProfile");
    }
    
    /**
     * Override the AbstractTCForm.isFormSavable() method
     *
     */
    public boolean isFormSavable() {
    	//List Validation (if required array has been specified)
    	if (requiredFields == null || requiredFields.isEmpty()) return true;
    	
    	//Check to make sure all the required fields have values
    	int size = requiredFields.size();
    	// Stops with false at the first required widget whose text is null or of length zero;
    	// blank spaces pass.
    	for(int i = 0; i<size; i++) {
    		JTextComponent cnt = (JTextComponent)requiredFields.get(i);
    		String text = cnt.getText();
    		if(text == null || text.length() == 0) {
    			return false;
    		}
    	}
    	return true;
    }

    /**
     * Create the UI.
     *
     */
    private void initializeUI() {
        // Labels sit in column 1 and inputs in column 2 of rows 1 to 3, as given by the constraint
        // strings.
        setLayout(new PropertyLayout());
        Registry registry = Registry.getRegistry(this);
        title = new iTextField(30);
        author = new iTextField(30);
        subject = new iTextArea(3,40);
        subject.setLineWrap(true);
        subject.setWrapStyleWord(true);
        // The wrapped subject area is added through its scroll pane.
        JScrollPane sp = new JScrollPane(subject);
        add("1.1.right.top", new JLabel(registry.getString("title")));
        add("1.2", title);
        add("2.1.right.top", new JLabel(registry.getString("author")));
        add("2.2", author);
        add("3.1.right.top", new JLabel(registry.getString("subject")));
        add("3.2", sp);
    }
    
}
