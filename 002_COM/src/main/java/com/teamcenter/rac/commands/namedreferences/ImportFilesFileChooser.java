/*
 * Extends the Swing file chooser for importing files into a dataset definition's named references.
 * Its side panel shows a read-only Text/Binary format box and a reference box. Reference names
 * come from the definition's named reference contexts. These are fetched in a queued session
 * operation and then loaded into the box on the Swing event thread. Choosing a reference sets the
 * format box from that context's file format and installs a filter built from all of that
 * reference's file templates. Selecting a file starts a search for a reference whose template
 * extension matches the file's extension, falling back to the blank entry at the end of the list.
 */
package com.teamcenter.rac.commands.namedreferences;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.NamedReferenceContext;
import com.teamcenter.rac.kernel.TCComponentDatasetDefinition;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class ImportFilesFileChooser extends JFileChooser implements PropertyChangeListener
{
    /**
     * Shows Text or Binary. It is disabled, so it only follows the selected reference, and getType
     * reads it back.
     */
    private JComboBox type;
    /**
     * Holds each distinct reference name that is not templated as object, followed by one blank
     * entry that means no reference. Filled by loadRefTypes.
     */
    protected JComboBox reference;
    protected TCComponentDatasetDefinition dsTypeComponent = null;
    protected Frame parent = null;
    /**
     * The filter installed for the current reference. It is removed before its replacement is
     * added, so the chooser keeps only one such filter.
     */
    protected ImportFileFilter fileFilter;
    /**
     * Set by the loading operation. It stays null until contexts are fetched, and then format and
     * template lookups return null. One name can appear in several contexts, one per file
     * template.
     */
    protected NamedReferenceContext namedRefContexts[];

    public static final String BINARY_FORMAT = "Binary";
    public static final String TEXT_FORMAT = "Text";    public static final String EXCLUDE_WILDCARD_PREF = "TC_Dataset_Import_Exclude_Wildcard";

    /**
     * Builds no side panel, so the type and reference boxes stay null with this constructor.
     */
    public ImportFilesFileChooser()
    {
    }


    /**
     * Starts in the directory stored under the dataset-import cookie and loads reference names
     * with no extensions and no preferred reference.
     */
    public ImportFilesFileChooser(TCComponentDatasetDefinition dsTypeComponent,Frame parent)
    {
        this(Utilities.getCookie("filechooser", "DatasetImport.DIR", true),dsTypeComponent,parent);
    }

    /**
     * Same setup as the path constructor, but once loaded the list is resolved to refType when
     * given, otherwise to a reference whose templates match extensions.
     */
    public ImportFilesFileChooser(TCComponentDatasetDefinition dsTypeComponent,Frame parent,String[] extensions,String refType)
    {
        super(Utilities.getCookie("filechooser", "DatasetImport.DIR", true));
        this.dsTypeComponent =dsTypeComponent;
        this.parent =parent;
        setAccessory(buildParameterPanel());
        setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        Registry registry = Registry.getRegistry(this);
        setDialogTitle(registry.getString("importFile.TITLE"));
        setApproveButtonText(registry.getString("importFileButton"));
        // Only the first character of the registry value is used as the mnemonic, so that value
        // must be non-empty.
        setApproveButtonMnemonic(registry.getString("importFileButton.MNEMONIC").charAt(0));
        if(this.dsTypeComponent!=null)
            loadRefTypes(extensions,refType);
    }

    public ImportFilesFileChooser(String path,TCComponentDatasetDefinition dsTypeComponent,Frame parent)
    {
        super(path);
        this.dsTypeComponent =dsTypeComponent;
        this.parent =parent;
        setAccessory(buildParameterPanel());
        setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        Registry registry = Registry.getRegistry(this);
        setDialogTitle(registry.getString("importFile.TITLE"));
        setApproveButtonText(registry.getString("importFileButton"));
        setApproveButtonMnemonic(registry.getString("importFileButton.MNEMONIC").charAt(0));
        if(this.dsTypeComponent!=null)
            loadRefTypes(null,null);

    }

    /**
     * Builds the side panel and registers this chooser for selected-file changes, so
     * propertyChange can pick a reference for each chosen file.
     */
    private JPanel buildParameterPanel()
    {
        Registry registry = Registry.getRegistry(this);
        JPanel jpanel = new JPanel(new PropertyLayout(5, 10, 10, 10, 10, 10));
        JLabel typeLabel = new JLabel(registry.getString("fileType"));
        type = new JComboBox();
        type.addItem("Text");
        type.addItem("Binary");
        type.setEnabled(false);
        JLabel refLabel = new JLabel(registry.getString("reference"));
        reference = new JComboBox();
        reference.addItemListener(new ItemListener()
        {
            // Reads the current selection on each event, deselect and select alike. A reference
            // with no known format leaves the type and filter unchanged, while the blank entry
            // restores the accept-all filter.
            public void itemStateChanged(ItemEvent itemevent)
            {
                String refName = (String)reference.getSelectedItem();
                if(refName!=null && refName.length()!=0)
                {
                    String format = getFileFormat(refName);
                    if(format == null)
                    {
                        return;
                    }
                    // Any format other than Text, compared ignoring case, is shown as Binary.
                    if(format.equalsIgnoreCase("Text"))
                    {
                        type.setSelectedItem("Text");
                    }
                    else
                    {
                        type.setSelectedItem("Binary");
                    }
                    String template[] = getFileTemplate(refName);
                    // Removing first keeps the previous reference's filter out of the chooser's
                    // filter list.
                    removeChoosableFileFilter(fileFilter);
                    fileFilter = new ImportFileFilter(template,refName);
                    addChoosableFileFilter(fileFilter);
                    setFileFilter(fileFilter);
                }
                else
                {
                    setFileFilter(getAcceptAllFileFilter());
                }
            }//end of method itemStateChanged(ItemEvent itemevent)

        });
        jpanel.add("1.1.right.top.preferred.preferred", typeLabel);
        jpanel.add("1.2.left.top.preferred.preferred", type);
        jpanel.add("2.1.right.top.preferred.preferred", refLabel);
        jpanel.add("2.2.left.top.preferred.preferred", reference);
        
        jpanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), registry.getString("parameter")));
        addPropertyChangeListener("SelectedFileChangedProperty", this);
        return jpanel;
    }//end of method buildParameterPanel()

    /**
     * Clears the reference box, then queues the fetch on the definition's session. The operation
     * stores the contexts and hands list building to the event thread through invokeLater. It also
     * posts a warning itself when no contexts came back, so the warning can appear before the list
     * is built.
     */
    private void loadRefTypes(String extensions[],String refType)
    {
        reference.removeAllItems();
        final TCSession session = dsTypeComponent.getSession();
        session.queueOperation(new AbstractAIFOperation(Registry.getRegistry(this).getString("loadingReferenceType")) {    	    	
            public void executeOperation()
            { 
                reference.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                try
                {
                // On failure the error is posted and namedRefContexts keeps its earlier value,
                // which is null unless an earlier load set it.
                namedRefContexts = dsTypeComponent.getNamedReferenceContexts();
                }
                catch(TCException tce)
                {
                	MessageBox.post(parent, (Throwable) tce);
                }
                SwingUtilities.invokeLater(new Runnable() 
                {
                    public void run() 
                    { 
                    	if(namedRefContexts!=null && namedRefContexts.length>0)
                    	{
                    		Vector namedRef = new Vector(namedRefContexts.length);
                    		for(int i=0; i<namedRefContexts.length; i++)
                    		{
                    			String refName = namedRefContexts[i].getNamedReference();
                    			// Names are deduplicated on their first context. If that context's
                    			// template is object, the name is never added, even when later
                    			// contexts with the same name carry other templates.
                    			if(!namedRef.contains(refName))
                    			{
                    				namedRef.addElement(namedRefContexts[i].getNamedReference());
                    				if(!namedRefContexts[i].getFileTemplate().equalsIgnoreCase("object"))
                             			reference.addItem(refName);
                           			}
                          		} 
                          		// The trailing blank entry is the fallback that
                          		// selectNamedReference picks when no template matches.
                          		reference.addItem("");
                          		reference.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                          		// The first reference becomes the default. If every name was
                          		// skipped, this is the blank entry, whose format lookup finds no
                          		// context and so shows Binary.
                          		reference.setSelectedIndex(0);
                          		String refName = (String)reference.getSelectedItem();
                          		String format = getFileFormat(refName);
                                if(ImportFilesFileChooser.TEXT_FORMAT.equalsIgnoreCase(format))
                                {
                                    type.setSelectedItem(ImportFilesFileChooser.TEXT_FORMAT);
                                }
                                else
                                {
                                    type.setSelectedItem(ImportFilesFileChooser.BINARY_FORMAT);
                                }
                           		String template[] = getFileTemplate(refName);
                           		removeChoosableFileFilter(fileFilter);
                           		fileFilter = new ImportFileFilter(template,refName);
                           		addChoosableFileFilter(fileFilter);
                           		setFileFilter(fileFilter);
                           		// A given refType takes precedence over extension matching. In a
                           		// non-editable JComboBox, a name not in the list leaves the
                           		// selection as it was.
                           		if (refType != null)
                           		{
                           			reference.setSelectedItem(refType);
                           		}
                           		else if (extensions != null) //first go through the templates of the selected reference.
                           			//If none match, then go through all of the namedReferences.
                           			selectNamedReference(extensions, session);
                            }
                            else
                                 reference.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
               	   		}
				});
				
				// Runs on the operation's side right after scheduling, reading the array already
				// set above.
				if(namedRefContexts==null || namedRefContexts.length==0)
             	{
             		String msg = null;
            		Registry registry = Registry.getRegistry(this);
            		msg= registry.getString("noRefTypeFound");
            		MessageBox.post(ImportFilesFileChooser.this.parent, msg,
                	registry.getString("warning.TITLE"), 4);
            	}
            }
        });
    }//end of method loadRefTypes()


    /**
     * Returns the format of the first context whose name equals refName exactly, with case
     * counting. Returns null when contexts are not loaded, no context matches, or refName is null.
     */
    protected String getFileFormat(String refName)
    {
        if(namedRefContexts==null)
            return null;

        for(int i=0;i<namedRefContexts.length;i++)
        {
            if(namedRefContexts[i].getNamedReference().equals(refName))
            {
                return namedRefContexts[i].getFileFormat();
            }
        }
        return null;
    }//end of method getFileFormat(String refName)

    /**
     * Gathers every template of the contexts named refName, in context order and keeping repeats.
     * For example, two contexts for one name with templates *.txt and *.log give {*.txt, *.log}.
     * No match gives an empty array, and null comes only when contexts are not loaded.
     */
    protected String[] getFileTemplate(String refName)
    {
        if(namedRefContexts==null)
            return null;

        Vector template = new Vector();
        for(int i=0;i<namedRefContexts.length;i++)
        {
            if(namedRefContexts[i].getNamedReference().equals(refName))
            {
                template.addElement(namedRefContexts[i].getFileTemplate());
            }
        }
        int size = template.size();
        String tmp[] = new String[size];
        for(int i=0;i<size;i++)
        {
            tmp[i] = (String) template.elementAt(i);
        }
        return tmp;
    }//end of method getFileTemplate(String refName)

    public TCComponentDatasetDefinition getDatasetDefinition()
    {
        return dsTypeComponent;
    }

    /**
     * A new non-null definition reloads the list asynchronously. A null definition leaves the old
     * list and contexts in place.
     */
    public void setDatasetDefinition(TCComponentDatasetDefinition dsType)
    {
        dsTypeComponent = dsType;
        if(dsTypeComponent!=null)
            loadRefTypes(null,null);
    }

    public void setDatasetDefinition(TCComponentDatasetDefinition dsType,String extensions[],String refType)
    {
        dsTypeComponent = dsType;
        if(dsTypeComponent!=null)
            loadRefTypes(extensions,refType);
    }

    /**
     * Does nothing without a definition or extensions. Keeps the current selection if any of its
     * templates matches. Otherwise it selects the first entry, in list order, with a matching
     * template, and failing that the last entry, which after loadRefTypes is the blank one.
     */
    public void selectNamedReference(String extensions[],TCSession session)
    {
    	if(dsTypeComponent!=null && extensions!=null && extensions.length!=0)
        {
        	Object refName0 = reference.getSelectedItem();
        	String template[] = getFileTemplate(refName0!=null?refName0.toString():null);
        	if(template!=null && template.length>0)
        	{
        		for(int i=0; i<template.length; i++)
            	{
           			if(findMatch(template[i], extensions, session))
                		return;
            	}
        	}
        	int count = reference.getItemCount();         
            for(int i=0;i<count;i++)
             {
             	String refName = reference.getItemAt(i).toString();
             	template = getFileTemplate(refName);
             	if(template==null || template.length<=0)
                	continue;
            	for(int j=0;j<template.length;j++)
            	{
                	if(findMatch(template[j],extensions,session))
                	{
                    	reference.setSelectedItem(refName);
                    	return;
                	}
            	}
            }
            reference.setSelectedIndex(reference.getItemCount()-1);
        }
    }//end of method selectNamedReference(String extensions[],TCSession session)

    /**
     * Takes the text after the template's last dot as its extension, so *.txt gives txt, while a
     * template with no dot or only a leading one is used whole. A bare * matches anything unless
     * the wildcard-exclusion preference is set; then it is compared as literal text.
     */
    public static boolean findMatch(String template,String extensions[],TCSession session)
    {
    	int pos = template.lastIndexOf('.');
        String extension = null;
        if(pos>0)
            extension = template.substring(pos+1);
        else
            extension = template;

        boolean excludeWildCards = excludeWildCards( session );

        if( extension.equals( "*" ) && !excludeWildCards)
        {
            return true;
        }                                
        else
        {
        	// The extension must equal every element, ignoring case. So {TXT} matches *.txt, {txt,
        	// doc} never matches a single template, and an empty array matches.
        	boolean match = true;
        	for(int j=0;j<extensions.length;j++)
        	{
        		if(!extension.equalsIgnoreCase(extensions[j]))
        		{
        			match = false;
        			break;
        		}
        	}
            return match;
        }
    }//end of method findMatch(String template,String extensions[],TCSession session)

    /**
     * Returns Text or Binary, as last set from the selected reference.
     */
    public String getType()
    {
        return (String)type.getSelectedItem();
    }

    public String getReferenceType()
    {
        return (String)reference.getSelectedItem();
    }

    /**
     * Reads the logical preference on each call. An unset preference counts as false, so wildcards
     * are allowed.
     */
    public static boolean excludeWildCards( TCSession session )
    {
        boolean exclude = false;

        Boolean ret = session.getPreferenceService().getLogicalValue( EXCLUDE_WILDCARD_PREF );

        if( ret != null )
        {
            exclude = ret.booleanValue();
        }
        return exclude;
    }//end of method excludeWildCards( TCSession session )

    /**
     * oldFile holds the event's new value, the file just selected. Directories and non-file values
     * are ignored, and nothing happens before a definition is set.
     */
    public void propertyChange(PropertyChangeEvent event)
    {
        if(event.getPropertyName().equals("SelectedFileChangedProperty") && dsTypeComponent!=null)
        {
            Object oldFile = event.getNewValue();
            if(oldFile instanceof File && !((File)oldFile).isDirectory())
            {
                String extension = FileUtility.getFileExtension(((File)oldFile).getPath());
                TCSession session = dsTypeComponent.getSession();
                selectNamedReference(new String[]{extension},session);
            }
        }
    }//end of method propertyChange(PropertyChangeEvent event)

}//end of class ImportFilesFileChooser
