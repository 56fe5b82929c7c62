/*
 * Shows a stylesheet dataset's XML text in an editable view, together with the object type it is
 * registered to and the kind of rendering, and writes changes back. setInput adapts its input and
 * queues a download operation that rebuilds the whole panel, reads the dataset's first file into
 * the text area and works out the current registration from preferences. Edits to the text, the
 * rendering combo box and the type selector mark the view dirty through setModified, which ignores
 * dirtying while the shared loading flag is set. Apply and doSave run an upload operation that
 * reserves the dataset, replaces its file, releases the reservation and then rewrites the overlay
 * preferences that pair the object type with the dataset name.
 */
package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.common.lov.view.components.LOVDisplayer;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCReservationService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.stylesheet.HelpDialog;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Header;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.iButton;
import com.teamcenter.rac.util.viewer.AbstractViewPanel;
import com.teamcenter.rac.util.viewer.ViewerEvent;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.ISaveablePart;

/**
 * Meets the workbench save contract with isModified as the dirty state; save-as is refused, so
 * doSave is the only save path.
 */
public class StyleSheetViewer extends AbstractViewPanel implements ISaveablePart
{
    /**
     * Adapter form of the viewer input; supplies the named reference types and viewable files used
     * when reading and replacing the dataset's file.
     */
    private TCComponentDatasetViewerInput m_viewerInput;
    /**
     * Dataset being edited, set in setInput; its object_name and toString values are also used to
     * build preference names.
     */
    private TCComponentDataset target;
    private TCSession isession;
    /**
     * Local copy of the stylesheet text. The download sets it to the dataset's first file, or to
     * null when there is none, in which case updateDataset creates stylesheet.xml under the
     * workspace instance location.
     */
    private File exportedFile; 

    private Header hdr;
    private LOVDisplayer types;
    private iButton helpButton;
    private iButton removeButton;
    private JButton applyButton;
    private iComboBox renderTypeComboBox;
    private JTextArea xmlText;
    private JLabel progressLabel;
    private JProgressBar saveProgress;
    /**
     * Mirrors the workbench dirty state; changed only through setModified.
     */
    private boolean isModified = false;
    /**
     * True while the panel is being built or an upload runs, so listener callbacks caused by code
     * rather than the user do not mark the view dirty.
     */
    private boolean loading = false;
    /**
     * Object type name of the registration found at load or last written; registerStylesheet
     * removes the preferences for this name before writing new ones. Null means nothing is
     * registered.
     */
    private String originalTypeName;
    /**
     * Rendering kind of that registration, one of the *_TYPE values; it chooses which suffix pair
     * is removed.
     */
    private short originalType;
    /**
     * When true, paint draws a read-only watermark over the panel.
     */
    private boolean readOnlyAccess = false;
    
    /**
     * Suffixes appended to the dataset's object_name; such a preference holds the object type the
     * stylesheet is registered to.
     */
    public static String REGISTEREDTO = ".REGISTEREDTO";
    public static String FORM_REGISTEREDTO = ".FORM_REGISTEREDTO";
    public static String SUMMARY_REGISTEREDTO = ".SUMMARY_REGISTEREDTO";
    public static String CREATE_REGISTEREDTO = ".CREATE_REGISTEREDTO";
    public static String SAVEAS_REGISTEREDTO = ".SAVEAS_REGISTEREDTO";
    
    /**
     * Suffixes appended to the object type; such a preference holds the dataset name. For type
     * MyType and dataset MySheet as a form, Apply writes MyType.FORMRENDERING = MySheet and
     * MySheet.FORM_REGISTEREDTO = MyType.
     */
    public static String RENDERING = ".RENDERING";
    public static String FORMRENDERING = ".FORMRENDERING";
    public static String SUMMARYRENDERING = ".SUMMARYRENDERING";
    public static String CREATERENDERING = ".CREATERENDERING";
    public static String SAVEASRENDERING = ".SAVEASRENDERING";
    
    /**
     * These values double as combo box indices, because the items are added in this same order;
     * index 2 is the summary kind.
     */
    public static short PROPERTY_TYPE = 0;
    public static short FORM_TYPE = 1;
    public static short SUMMARY_TYPE = 2;
    public static short CREATE_TYPE = 3;
    public static short SAVEAS_TYPE = 4;
    
    /**
     * Stays null if the lookup fails; the reader and writer then fall back to FileReader and
     * FileWriter with the platform default charset.
     */
    private static Charset utf8Charset = null;
    static
    {
    	try
        {
            utf8Charset = Charset.forName("UTF-8");
        }
        catch(RuntimeException e)
        {
        }
        catch(Exception e) {
        }
        catch(Error e) {
        }
    }

    /**
     * The panel stays empty until setInput queues the download that adds its components.
     */
    public StyleSheetViewer()
    {
        setLayout(new VerticalLayout(2, 4, 4, 4, 4));
        readOnlyAccess = false;
    }

    @Override
    public void setInput(Object obj)
    {
        // When the input does not adapt, a NoViewDataFound event is queued and nothing is loaded;
        // otherwise the viewable object is cast to a dataset.
        m_viewerInput = AdapterUtil.getAdapter(obj, TCComponentDatasetViewerInput.class);
        if(m_viewerInput != null)
        {
            target = (TCComponentDataset)m_viewerInput.getViewableObj();
            isession = target.getSession();
            startDatasetComponentDownload(target);
        }
        else
        {
            new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
        }
    }

    /**
     * Does nothing; isSaveAsAllowed returns false, so the workbench does not offer save-as.
     */
    public void doSaveAs()
    {
    }

    public boolean isSaveAsAllowed()
    {
        return false;
    }

    /**
     * Lets the workbench prompt for saving on close whenever isDirty reports true.
     */
    public boolean isSaveOnCloseNeeded()
    {
        return true;
    }

    @Override
    public boolean isDirty()
    {
        return isModified;
    }

    /**
     * The upload runs here, in the caller's thread, so the monitor is marked done only after it
     * has ended. A failed upload leaves the view dirty and is reported as cancelled, so the
     * workbench keeps the editor and its edits. As with Apply, nothing is saved while Apply is
     * disabled.
     */
    public void doSave(IProgressMonitor arg0)
    {
        if(applyButton.isEnabled())
        {
            setBusy(true);
            new StyleSheetUploadOperation().executeOperation();
            setBusy(false);
        }
        if(arg0 != null)
        {
            if(isModified)
                arg0.setCanceled(true);
            arg0.done();
        }
    }

    /**
     * The watermark is painted after the children so it sits on top; the scroll bar listeners
     * repaint so it is redrawn when the text scrolls.
     */
    public void paint(Graphics g)
    {
        super.paint(g);
        if(readOnlyAccess)
        {
            String wTxt = Registry.getRegistry(this).getString("readOnly");
            Painter.paintWatermark(this, g, wTxt);
        }
    }

    /**
     * While loading, only requests to set the flag are dropped; clearing always goes through. Each
     * accepted call updates the header mark and queues a Dirty or ResetDirty event, even when the
     * flag does not change.
     */
    private void setModified(boolean modified)
    {
        if(loading && modified)
            return;
        isModified = modified;
        hdr.setModified(modified);
        if(modified)
        {
            (new ViewerEvent(this, "com/teamcenter/rac/util/viewer/Dirty")).queueEvent();
            return;
        }
        else
        {
            (new ViewerEvent(this, "com/teamcenter/rac/util/viewer/ResetDirty")).queueEvent();
            return;
        }
    }

    /**
     * Busy stays on until the queued operation reports its end through the listener.
     */
    private void startDatasetComponentDownload(TCComponentDataset component)
    {
        setBusy(true);
        DatasetComponentDownloadOperation op = new DatasetComponentDownloadOperation(component);
        op.addOperationListener(new InterfaceAIFOperationListener()
        {

            public void startOperation(String arg0)
            {
            }

            public void endOperation()
            {
                setBusy(false);
            }
        });
        component.getSession().queueOperation(op);
    }

    /**
     * Apply path: unlike doSave, the upload is queued on the session and busy is cleared by the
     * end listener.
     */
    private void saveStylesheet()
    {
        setBusy(true);
        StyleSheetUploadOperation op = new StyleSheetUploadOperation();
        op.addOperationListener(new InterfaceAIFOperationListener()
        {

            public void startOperation(String arg0)
            {
            }

            public void endOperation()
            {
                setBusy(false);
            }
        });
        target.getSession().queueOperation(op);
    }

    /**
     * Writes the text area to exportedFile and replaces the dataset's files with it. With no named
     * reference types the reference type XMLRendering is used, the same name the download reads
     * from.
     */
    private void updateDataset() throws Exception
    {
    	if(exportedFile == null)
    		exportedFile = new File(Platform.getInstanceLocation().getURL().getPath(), "stylesheet.xml");
        String[] refTypes = m_viewerInput.getViewableNamedRefTypes();
        String fileArray[] = new String[1];
        String typeArray[] = new String[1];
        Writer fOut = null;
        if(refTypes == null || refTypes.length == 0)
        {
            refTypes = new String[1];
            refTypes[0] = "XMLRendering";
        }
        try
        {
        	// UTF-8 is used when available; any failure while creating that writer retries with
        	// FileWriter, whose own failure is thrown to the upload.
        	if(utf8Charset != null) {
        		fOut = new OutputStreamWriter(new FileOutputStream(exportedFile), utf8Charset);        		
        	} else {
        		fOut = new FileWriter(exportedFile);        	
        	}
        }
        catch(RuntimeException e) 
        {
    		fOut = new FileWriter(exportedFile);        	
        }
        catch(Exception e) {
    		fOut = new FileWriter(exportedFile);        	
        } catch(Error e) {
    		fOut = new FileWriter(exportedFile);        	
        }
        BufferedWriter out = null;
        try
        {
        	// The whole text is written in one call; its line breaks are the "\n" separators the
        	// text area holds.
        	out = new BufferedWriter(fOut);
            String inputLine = (new StringBuffer(xmlText.getText())).toString();
            out.write(inputLine, 0, inputLine.length());
        }
        finally
        {
            if(out != null)
            {
                // Closing the buffered writer flushes it and closes the file writer underneath, so
                // the file is complete before replaceFiles reads it.
                out.close();
                out = null;
            }
        }
        // One file is sent, with format TEXT and exportedFile's own name.
        typeArray[0] = "TEXT";
        fileArray[0] = exportedFile.getName();
        target.replaceFiles(new File[] {exportedFile }, fileArray, typeArray, refTypes);
    }

    /**
     * Replaces the preference registration with the type now selected in the LOV. A null or empty
     * selection, as left by the remove button, only removes the old registration.
     */
    private void registerStylesheet() throws Exception
    {
        Object selectedType = types.getSelectedValue();
        String type = selectedType == null ? null : selectedType.toString();
        String targetType = target.getProperty("object_name");
        TCPreferenceService prefService = isession.getPreferenceService();

        //remove any old preferences
        if(originalTypeName != null)
        {     		
        	try
        	{
        		// originalType chooses the suffix pair. The rendering instance is removed without
        		// a presence check, so a missing one raises TCException; the REGISTEREDTO
        		// instances are removed under both the object_name key and the toString key, each
        		// only when present.
        		if(originalType == PROPERTY_TYPE) {
	        		prefService.removePreferenceInstanceAtLocation(TCPreferenceLocation.OVERLAY_LOCATION, 
	        				originalTypeName+RENDERING);
		            if(prefService.isInstanceAtLocation(targetType+REGISTEREDTO, 
		            		TCPreferenceLocation.OVERLAY_LOCATION))
		            {
		                prefService.removePreferenceInstanceAtLocation(TCPreferenceLocation.OVERLAY_LOCATION, 
		                		targetType+REGISTEREDTO);
		            }
		            if(prefService.isInstanceAtLocation(target.toString()+REGISTEREDTO, 
		            		TCPreferenceLocation.OVERLAY_LOCATION))
		            {
		                prefService.removePreferenceInstanceAtLocation(TCPreferenceLocation.OVERLAY_LOCATION, 
		                		target.toString()+REGISTEREDTO);
		            }
	        	} else if(originalType == FORM_TYPE) {
	        		prefService.removePreferenceInstanceAtLocation(TCPreferenceLocation.OVERLAY_LOCATION, 
	        				originalTypeName+FORMRENDERING);
		            if(prefService.isInstanceAtLocation(targetType+FORM_REGISTEREDTO, 
		            		TCPreferenceLocation.OVERLAY_LOCATION))
		            {
		                prefService.removePreferenceInstanceAtLocation(TCPreferenceLocation.OVERLAY_LOCATION, 
		                		targetType+FORM_REGISTEREDTO);
		            }
		            if(prefService.isInstanceAtLocation(target.toString()+FORM_REGISTEREDTO, 
		            		TCPreferenceLocation.OVERLAY_LOCATION))
		            {
		                prefService.removePreferenceInstanceAtLocation(TCPreferenceLocation.OVERLAY_LOCATION, 
		                		target.toString()+FORM_REGISTEREDTO);
		            }	        		
	        	} else if(originalType == SUMMARY_TYPE) {
	        		prefService.removePreferenceInstanceAtLocation(TCPreferenceLocation.OVERLAY_LOCATION, 
	        				originalTypeName+SUMMARYRENDERING);
		            if(prefService.isInstanceAtLocation(targetType+SUMMARY_REGISTEREDTO, 
		            		TCPreferenceLocation.OVERLAY_LOCATION))
		            {
		                prefService.removePreferenceInstanceAtLocation(TCPreferenceLocation.OVERLAY_LOCATION, 
		                		targetType+SUMMARY_REGISTEREDTO);
		            }
		            if(prefService.isInstanceAtLocation(target.toString()+SUMMARY_REGISTEREDTO, 
		            		TCPreferenceLocation.OVERLAY_LOCATION))
		            {
		                prefService.removePreferenceInstanceAtLocation(TCPreferenceLocation.OVERLAY_LOCATION, 
		                		target.toString()+SUMMARY_REGISTEREDTO);
		            }	        		
	        	} else if(originalType == CREATE_TYPE) {
	        		prefService.removePreferenceInstanceAtLocation(TCPreferenceLocation.OVERLAY_LOCATION, 
	        				originalTypeName+CREATERENDERING);
		            if(prefService.isInstanceAtLocation(targetType+CREATE_REGISTEREDTO, 
		            		TCPreferenceLocation.OVERLAY_LOCATION))
		            {
		                prefService.removePreferenceInstanceAtLocation(TCPreferenceLocation.OVERLAY_LOCATION, 
		                		targetType+CREATE_REGISTEREDTO);
		            }
		            if(prefService.isInstanceAtLocation(target.toString()+CREATE_REGISTEREDTO, 
		            		TCPreferenceLocation.OVERLAY_LOCATION))
		            {
		                prefService.removePreferenceInstanceAtLocation(TCPreferenceLocation.OVERLAY_LOCATION, 
		                		target.toString()+CREATE_REGISTEREDTO);
		            }	        		
	        	} else if(originalType == SAVEAS_TYPE) {
	        		prefService.removePreferenceInstanceAtLocation(TCPreferenceLocation.OVERLAY_LOCATION, 
	        				originalTypeName+SAVEASRENDERING);
		            if(prefService.isInstanceAtLocation(targetType+SAVEAS_REGISTEREDTO, 
		            		TCPreferenceLocation.OVERLAY_LOCATION))
		            {
		                prefService.removePreferenceInstanceAtLocation(TCPreferenceLocation.OVERLAY_LOCATION, 
		                		targetType+SAVEAS_REGISTEREDTO);
		            }
		            if(prefService.isInstanceAtLocation(target.toString()+SAVEAS_REGISTEREDTO, 
		            		TCPreferenceLocation.OVERLAY_LOCATION))
		            {
		                prefService.removePreferenceInstanceAtLocation(TCPreferenceLocation.OVERLAY_LOCATION, 
		                		target.toString()+SAVEAS_REGISTEREDTO);
		            }	        		
	        	}
        	}
        	catch(TCException e)
        	{
        		// With no new type the state is reset to no registration and the error is passed
        		// on, so the upload posts it and the view stays dirty. The combo box change fires
        		// while loading is true and does not dirty the view.
        		if(type == null || type.length() == 0)
        		{
        			originalTypeName = null;
        			originalType = PROPERTY_TYPE;
        			renderTypeComboBox.setSelectedIndex(originalType);
        			throw e;
        		}
        		else
        		{
        			//A new type is selected, so go on and register it even if
        			// removing the old registration failed
        		}
        	}
        }
        
        // The combo box index matches the *_TYPE values, so it picks the pair written. Only the
        // object_name key gets a REGISTEREDTO entry. Recording originalType and originalTypeName
        // lets the next Apply remove exactly these two entries.
        if(type != null && type.length() != 0)
        {
            //register for the selected stylesheet type
	        if(renderTypeComboBox.getSelectedIndex() == SUMMARY_TYPE) {
	            prefService.setStringValueAtLocation(type+SUMMARYRENDERING, targetType, TCPreferenceLocation.OVERLAY_LOCATION);
	            prefService.setStringValueAtLocation(targetType+SUMMARY_REGISTEREDTO, type, TCPreferenceLocation.OVERLAY_LOCATION);
	            originalType = SUMMARY_TYPE;
	        } else if(renderTypeComboBox.getSelectedIndex() == FORM_TYPE) {
	            prefService.setStringValueAtLocation(type+FORMRENDERING, targetType, TCPreferenceLocation.OVERLAY_LOCATION);
	            prefService.setStringValueAtLocation(targetType+FORM_REGISTEREDTO, type, TCPreferenceLocation.OVERLAY_LOCATION);
	            originalType = FORM_TYPE;
	        } else if(renderTypeComboBox.getSelectedIndex() == CREATE_TYPE) {
	            prefService.setStringValueAtLocation(type+CREATERENDERING, targetType, TCPreferenceLocation.OVERLAY_LOCATION);
	            prefService.setStringValueAtLocation(targetType+CREATE_REGISTEREDTO, type, TCPreferenceLocation.OVERLAY_LOCATION);
	            originalType = CREATE_TYPE;
	        } else if(renderTypeComboBox.getSelectedIndex() == SAVEAS_TYPE) {
	            prefService.setStringValueAtLocation(type+SAVEASRENDERING, targetType, TCPreferenceLocation.OVERLAY_LOCATION);
	            prefService.setStringValueAtLocation(targetType+SAVEAS_REGISTEREDTO, type, TCPreferenceLocation.OVERLAY_LOCATION);
	            originalType = SAVEAS_TYPE;
	        } else {
	        	prefService.setStringValueAtLocation(type+RENDERING, targetType, TCPreferenceLocation.OVERLAY_LOCATION);
	            prefService.setStringValueAtLocation(targetType+REGISTEREDTO, type, TCPreferenceLocation.OVERLAY_LOCATION);
	            originalType = PROPERTY_TYPE;
	        }
	        originalTypeName = type;
        }
        else
        {
            // Nothing is written; the combo box returns to the property kind, and loading keeps
            // that from dirtying the view.
            originalTypeName = null;
            originalType = PROPERTY_TYPE;
            renderTypeComboBox.setSelectedIndex(originalType);
        }
    }
    
    /**
     * Looks for a registration of this dataset in a fixed order: form, summary, create, save-as,
     * then property. The first non-null value wins and sets the combo box, so a dataset registered
     * under several kinds shows only the first one found. Returns null when nothing is registered.
     */
    private String determineStylesheetType() throws Exception {
        String targetType = target.getProperty("object_name");
        TCPreferenceService prefService = isession.getPreferenceService();
        String type = prefService.getStringValue(targetType+FORM_REGISTEREDTO);
        if(type == null) {
        	type = prefService.getStringValue(targetType+SUMMARY_REGISTEREDTO);
            if(type == null) {
            	type = prefService.getStringValue(targetType+CREATE_REGISTEREDTO);
                if(type == null) {
                	type = prefService.getStringValue(targetType+SAVEAS_REGISTEREDTO);
                	if(type == null) {
	                	type = prefService.getStringValue(targetType+REGISTEREDTO);   
	                	this.renderTypeComboBox.setSelectedIndex(PROPERTY_TYPE);
                	} else {
            			this.renderTypeComboBox.setSelectedIndex(SAVEAS_TYPE);                			
                	}
                } else {
                	this.renderTypeComboBox.setSelectedIndex(CREATE_TYPE);                	
                }
            }
            else
            {
            	this.renderTypeComboBox.setSelectedIndex(SUMMARY_TYPE);
            }
        }
        else
        {
        	this.renderTypeComboBox.setSelectedIndex(FORM_TYPE);
        }
        
        //Set OriginalTypeName
        originalTypeName = null;
        if(type != null) {
        	originalTypeName = type;
        }
        originalType = PROPERTY_TYPE;
        // originalType is read back from the combo box index set above, which yields the same kind
        // as the branch that matched.
        if(this.renderTypeComboBox.getSelectedIndex() == FORM_TYPE) {
        	originalType = FORM_TYPE;
        } else if(this.renderTypeComboBox.getSelectedIndex() == SUMMARY_TYPE) {
        	originalType = SUMMARY_TYPE;
        } else if(this.renderTypeComboBox.getSelectedIndex() == CREATE_TYPE) {
        	originalType = CREATE_TYPE;
        } else if(this.renderTypeComboBox.getSelectedIndex() == SAVEAS_TYPE) {
        	originalType = SAVEAS_TYPE;
        }
    	
        return type;
    }

    /**
     * Rebuilds the whole panel on every run, since removeAll discards earlier widgets and
     * listeners, then loads the text. loading stays true until the very end, so the selections and
     * setText made here do not mark the view dirty.
     */
    public class DatasetComponentDownloadOperation extends AbstractAIFOperation
    {

        public void executeOperation()
        {
            removeAll();
            Registry registry = Registry.getRegistry(this);
            loading = true;
            readOnlyAccess = false;
            setBackground(Color.white);
            
            hdr = new Header(registry.getImageIcon("XMLRendering.ICON"), component.toString());
            add("top.bind.left.center", hdr);
            
            JPanel btnBar = new JPanel(new HorizontalLayout(2, 0, 0, 0, 0));
            btnBar.setOpaque(false);
            helpButton = new iButton(registry.getImageIcon("help.ICON"));
            helpButton.setMargin(new Insets(0, 0, 0, 0));
            helpButton.setOpaque(false);
            helpButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae)
                {
                    HelpDialog hd = new HelpDialog(Utilities.getCurrentFrame());
                    hd.pack();
                    hd.validate();
                    hd.setVisible(true);
                }

            });
            
            removeButton = new iButton(registry.getImageIcon("remove.ICON"));
            removeButton.setMargin(new Insets(0, 0, 0, 0));
            removeButton.setOpaque(false);
            removeButton.setToolTipText(registry.getString("remove.TIP"));
            removeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae)
                {
                    // Clearing the selection only marks the view dirty; the registration is
                    // removed when Apply or save runs registerStylesheet with no type.
                    types.clearSelection();
                    StyleSheetViewer.this.setModified(true);
                }

            });
            
            saveProgress = new JProgressBar();
            saveProgress.setOpaque(false);
            saveProgress.setVisible(false);
            saveProgress.setValue(0);
            progressLabel = new JLabel(registry.getString("saving"));
            progressLabel.setVisible(false);
            applyButton = new JButton(registry.getString("apply"));
            applyButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae)
                {
                    saveStylesheet();
                }

            });

            JPanel controlBar = new JPanel(new HorizontalLayout(2, 0, 0, 0, 0));
            controlBar.setOpaque(false);
            controlBar.add("left.nobind", progressLabel);
            controlBar.add("left.nobind", saveProgress);
            controlBar.add("right", applyButton);

            JLabel renderTypeLabel = new JLabel(registry.getString("stylesheetType"));
            renderTypeComboBox = new iComboBox();
            renderTypeComboBox.setOpaque(false);
            // The item order must match PROPERTY_TYPE through SAVEAS_TYPE, because indices are
            // compared against those values.
            renderTypeComboBox.addItem(registry.getString("propertyType"));
            renderTypeComboBox.addItem(registry.getString("formType"));
            renderTypeComboBox.addItem(registry.getString("summaryType"));
            renderTypeComboBox.addItem(registry.getString("createType"));
            renderTypeComboBox.addItem(registry.getString("saveasType"));
            renderTypeComboBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae)
                {
                    setModified(true);
                }

            });
            
            JLabel objEntryLabel = new JLabel(registry.getString("registeredType"));
            // The LOV is built from the object_type property of WorkspaceObject; if that lookup
            // fails the error is logged and a null descriptor is passed on.
            TCPropertyDescriptor tcpd = null;
            try
            {
                tcpd = isession.getTypeComponent("WorkspaceObject").getPropDesc("object_type");    
            }
            catch(TCException te)
            {
                Logger.getLogger(DatasetComponentDownloadOperation.class).error(te.getLocalizedMessage(), te);
            }
            types = new LOVDisplayer(tcpd);
            String type = "";
            try
            {
                // On failure type keeps its empty initial value and the state says nothing is
                // registered.
                type = determineStylesheetType();    
            }
            catch(Exception e)
            {
                //Ignore
                originalTypeName = null;
                originalType = PROPERTY_TYPE;
            }
            // The initial selection is set before the listener is added, so it is never seen as a
            // user change.
            types.setSelectedValue(type);
            types.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evnet)
                {
                    // A change away from the registered type, or a type picked while none is
                    // registered, marks the view dirty.
                    if(originalTypeName == null ? (types.getSelectedValue() != null && types.getSelectedValue().toString().length() > 0) : !originalTypeName.equals(types.getSelectedValue())) {
                        StyleSheetViewer.this.setModified(true);                    	
                    }
                }
            });
            
            btnBar.add("left", objEntryLabel);
            btnBar.add("left", types);
            btnBar.add("left", removeButton);
            
            JPanel formTypePanel = new JPanel(new HorizontalLayout(0, 15, 0, 0, 0));
            formTypePanel.setOpaque(false);
            formTypePanel.add("left", renderTypeLabel);
            formTypePanel.add("left", renderTypeComboBox);
            
            btnBar.add("left", formTypePanel);

            xmlText = new JTextArea();
            // Only inserts and removals count as edits; changedUpdate reports attribute changes,
            // which are ignored. setText below fires both kinds while loading is true.
            xmlText.getDocument().addDocumentListener(new DocumentListener() {

                public void changedUpdate(DocumentEvent arg0)
                {
                }

                public void insertUpdate(DocumentEvent arg0)
                {
                    setModified(true);
                }

                public void removeUpdate(DocumentEvent arg0)
                {
                    setModified(true);
                }
            });
            JScrollPane xmlArea = new JScrollPane(xmlText);
            // Repainting on scroll keeps the read-only watermark drawn over the moving text.
            xmlArea.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {

                public void adjustmentValueChanged(AdjustmentEvent arg0)
                {
                    repaint();
                }
            });
            xmlArea.getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener() {

                public void adjustmentValueChanged(AdjustmentEvent arg0)
                {
                    repaint();
                }
            });
            add("unbound", xmlArea);
            
            add("top.bind.left.center", btnBar);
            add("bottom.bind", controlBar);
            add("bottom.bind.center.center", new Separator());
            
            // Status text shown while the dataset is refreshed and read; cleared after the reload
            // event.
            component.getSession().setStatus(registry.getString("downloadingViewData"));
            try
            {
				// Refreshing first gives current access data. Editing is allowed only when the
				// dataset may be modified and the user is a system administrator; otherwise Apply
				// is hidden, the panel is disabled and the watermark is shown.
				target.refresh();
				if(!target.okToModify() || !component.getSession().isUserSystemAdmin())
				{
					applyButton.setVisible(false);
					Utilities.setEnabled(StyleSheetViewer.this, false);
					readOnlyAccess = true;
				}
				
				// The file comes from the first named reference type of the input, or from the
				// dataset's XMLRendering files when no types are given. Only the first file is
				// used.
				File files[] = null;
	            String[] refTypes = m_viewerInput.getViewableNamedRefTypes();
	            if(refTypes != null && refTypes.length > 0) 
	            {
	            	files = m_viewerInput.getViewableFiles(refTypes[0]);	            	
	            }
	            else
	            {
	            	files = component.getFiles("XMLRendering");
	            }

	            if(files != null && files.length > 0) {
	            	exportedFile = files[0];
	            }
	            else {
	            	exportedFile = null;
	            }
	            
	            try
	            {
		            if(exportedFile != null)
		            {
		            	Reader fReader = null;
		            	BufferedReader in = null;
		                try
		                {
		                	try {
		                		// The UTF-8 reader is chosen unless the charset is missing or
		                		// reports no aliases; a failure opening it retries with
		                		// FileReader.
		                		if(utf8Charset == null || utf8Charset.aliases() == null) {
		                			fReader = new FileReader(exportedFile);
		                		} else {
			                		fReader = new InputStreamReader(new FileInputStream(exportedFile), utf8Charset);
		                		}	
		                	} catch(Exception e) {
		                		fReader = new FileReader(exportedFile);		                		
		                	}
		                	in = new BufferedReader(fReader);
		                    StringBuffer sb = new StringBuffer();
		                    
		                    String s;
		                    // readLine drops each line terminator, and lines are joined with "\n"
		                    // and no trailing newline. For example, file content "a\r\nb\n"
		                    // becomes "a\nb", which is the form written back on save.
		                    while((s = in.readLine()) != null) 
		                    {
		                    	if(sb.length() > 0) {
		                    		sb.append("\n");
		                    	}
		                    	sb.append(s);
		                    }
		                    xmlText.setText(sb.toString());
		                }
		                finally
		                {
		                    // Closing the buffered reader also closes the reader it wraps; closing
		                    // that reader a second time has no effect.
		                    if(in != null)
		                    {
		                        in.close();
		                        in = null;
		                    }
		                    if(fReader != null)
		                    {
		                    	fReader.close();
		                    	fReader = null;
		                    }
		                }
		            }
	            } catch(Exception e) {
	            	// A read failure makes the view read-only, so the empty text area cannot be
	            	// applied over the dataset.
	            	e.printStackTrace();
	            	MessageBox.post(e);
	            	applyButton.setVisible(false);
	            	Utilities.setEnabled(StyleSheetViewer.this, false);
	            	readOnlyAccess = true;
	            }
            }
            catch(TCException tce)
            {
            	tce.printStackTrace();
            	MessageBox.post(tce);
            	exportedFile = null;
            	applyButton.setVisible(false);
            	Utilities.setEnabled(StyleSheetViewer.this, false);
            	readOnlyAccess = true;
            }
            (new ViewerEvent(StyleSheetViewer.this, "com/teamcenter/rac/util/viewer/ReloadView")).queueEvent();//Send reload event
            component.getSession().setStatus(null);
            // Cleared last, so only changes made after the load completes count as edits.
            loading = false;
        }

        /**
         * Dataset whose header, session and files are used; setInput passes the same object held
         * in target.
         */
        public TCComponentDataset component;

        public DatasetComponentDownloadOperation(TCComponentDataset component)
        {
            this.component = component;
        }
    }

    /**
     * Runs the save in a fixed order: reserve, replace the file, release the reservation, then
     * register preferences. The progress bar shows 33, 66 and 100 for these steps. loading stays
     * true throughout, so combo box resets inside registerStylesheet do not dirty the view.
     */
    public class StyleSheetUploadOperation extends AbstractAIFOperation
    {

        public void executeOperation()
        {
            progressLabel.setVisible(true);
            saveProgress.setVisible(true);
            loading = true;
            TCReservationService resService = isession.getReservationService();
            try
            {
                saveProgress.setValue(33);
                resService.reserve(target);
                saveProgress.setValue(66);
                updateDataset();
                saveProgress.setValue(100);
                resService.unreserve(target);
                // The reservation is already released here, so a preference failure leaves the new
                // file saved while the view stays dirty.
                registerStylesheet();
                loading = false;
                setModified(false);
            }
            catch(Exception te)
            {
                // Any failure is posted and the reservation released again; an error from that
                // release is ignored so the progress widgets are still hidden.
                MessageBox.post(te);
                try
                {
                    resService.unreserve(target);
                }
                catch(TCException tce)
                {
                    //Ignore 
                }
                loading = false;
            }
            progressLabel.setVisible(false);
            saveProgress.setVisible(false);

        }
    }
}
