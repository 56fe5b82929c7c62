/*
 * A Swing test frame around a Viewer3DBean. It loads JT parts either one file at a time or as the
 * parts and transforms listed in an eXT or BKM XML file. It then lets the user select, blank and
 * re-transform the tracked parts, and save or restore the camera. Every load passes through the
 * three-argument loadPart, which lazily builds a top-level assembly node and, in parent mode, a
 * fresh intermediate node every N imports, then imports through a reflected method or
 * importPartSetMatrix. Bulk actions run between startGroup and endGroup, which hold the viewer's
 * auto-draw policy at 0 and let checkForDraw force a redraw at most once per adaptive interval.
 * The constructor builds and shows the frame.
 */
package com.teamcenter.rac.util.viewer.test;

import com.ugs.plmvis.components.Advanced3D;
import com.ugs.plmvis.components.FileLoadEvent;
import com.ugs.plmvis.components.FileLoadListener;
import com.ugs.plmvis.components.Outline;
import com.ugs.plmvis.components.Viewer3D;
import com.ugs.plmvis.components.Viewer3DBean;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Platform;

public class ViewerFrame extends JFrame
{
    private static final Logger logger = Logger.getLogger( ViewerFrame.class );

    JPanel contentPane;
    BorderLayout borderLayout1 = new BorderLayout();
    Viewer3DBean viewer3D1;
    fileLoadListener lfileLoadListener;
    Outline	outline;
    JTextField nameField;
	JTextField intermediateAssemblySizeField;
	JButton loadBtn;
	JButton xmlBtn, clrBtn, exitBtn;
	JButton loadBKMButton = new JButton();
	JButton loadXMLParentButton = new JButton();
	JButton changeViewButton = new JButton();
	JButton selectAllButton = new JButton();
	JButton selectNoneButton = new JButton();
	JButton blankAllButton = new JButton();
	JButton unblankAllButton = new JButton();
	JButton resetTransformsButton = new JButton();
	JButton resetCameraButton = new JButton();
	JButton saveCameraButton = new JButton();
	JButton restoreCameraButton = new JButton();
    JButton testButton = new JButton();
    
	// Assigned in jbInit once the viewer exists
	Advanced3D advanced;
	/**
	 * True after the parent-mode buttons and false after Load eXT; Load JT imports in whichever
	 * mode the last of these buttons left.
	 */
	private boolean setParent;

	/**
	 * Passed to importXMLFile to pick which SAX parser reads the chosen file.
	 */
	private static final int EXT_MODE = 0, BKM_MODE = 1;
	
	/**
	 * Identity matrix given to parts without a transform of their own and to each intermediate
	 * node; every such part stores this same array in transforms.
	 */
	private static final float[] UNIT_XFRM =
	{
		1.0f, 0.0f, 0.0f, 0.0f,
		0.0f, 1.0f, 0.0f, 0.0f,
		0.0f, 0.0f, 1.0f, 0.0f,
		0.0f, 0.0f, 0.0f, 1.0f
	};
	JFileChooser fileDlg;
	CameraPosition savedCameraPosition;

	/**
	 * Names of parts imported from eXT or BKM files; the select, blank and reset buttons act only
	 * on these, so parts loaded with Load JT are not touched.
	 */
	private HashSet loadedParts = new HashSet();
	/**
	 * Part name to the matrix it was loaded with, replayed by Reset XF; Clear Viewer does not
	 * empty it.
	 */
	private final Map transforms = new HashMap();

	/**
	 * Viewer3D.importPartSetParentSetMatrix(String, String, String, float[]), looked up on each
	 * parent-mode XML import and invoked by the four-argument loadPart.
	 */
	private java.lang.reflect.Method v4import;
	String topLevelName;
	String TOP_LEVEL = "direct_model_viewer_top_level";
	/**
	 * Static, so generated ids JT1, JT2 and so on keep rising across clears and across frames.
	 */
	private static int currentId = 0;
	private static final String INTERMEDIATE_LEVEL = "dmv_intermediate_level";
	/**
	 * Parts per intermediate node, read from the Assy size field on each XML import.
	 */
	private int intermediateAssemblySize;
	/**
	 * Parts imported since the last clear; loadPart starts a new intermediate node whenever this
	 * is a multiple of intermediateAssemblySize.
	 */
	private int importCount = 0;
	private String intermediateName = null;
	private int intermediateLevelCount = 0;

	/**
	 * Draw throttling for a group: the saved auto-draw policy, when the last forced draw ended,
	 * the minimum gap in ms between forced draws, whether anything changed, and whether the next
	 * import should be timed.
	 */
	private boolean inGroup = false;
	private int oldAutoDrawPolicy;
	private long lastDrawTime;
	private long drawInterval;
	private boolean anythingToDraw;
	private boolean drawRequested;

	/**
	 * Any OS string other than win32 counts as unix here.
	 */
	private static boolean unix = ! Platform.getOS().equals("win32");

    /**
     * Holds the three camera vectors; it keeps the arrays it is given, and toString reads only
     * their first three elements.
     */
    static class CameraPosition
    {
        private float[] up;
        private float[] look;
        private float[] pos;

        public CameraPosition(float[] up, float[] look, float[] pos)
        {
            this.up = up;
            this.look = look;
            this.pos = pos;
        }
        public float[] getUp() { return up; }
        public float[] getLook() { return look; }
        public float[] getPos() { return pos; }

        public String toString()
        {
            return "CameraPosition[up=(" + up[0] + "," + up[1] + "," + up[2] +"),"
                    + "look=(" + look[0] + "," + look[1] + "," + look[2] +"),"
                    + "pos=(" + pos[0] + "," + pos[1] + "," + pos[2] +")]";
        }
    }

	//Construct the frame
    public ViewerFrame()
    {
        // Without this, processWindowEvent below would not receive window events and could not
        // shut the viewer down on close.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        jbInit();
    }

	//Component initialization
    private void jbInit()
    {
        // Builds a north bar, the viewer in the centre and a three-row button panel in the south,
        // then packs and shows the frame.
        contentPane = (JPanel)this.getContentPane();
        contentPane.setLayout(borderLayout1);
        this.setSize(new Dimension(850, 739));
        this.setTitle("eXT Viewer");

		JPanel vwrBar = new JPanel( new BorderLayout() );

        JPanel topBar = new JPanel( new BorderLayout() );

		selectAllButton.setText("Select All");
		selectAllButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					selectAllButton_actionPerformed(e);
				}
			});
		selectNoneButton.setText("Select None");
		selectNoneButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					selectNoneButton_actionPerformed(e);
				}
			});
		blankAllButton.setText("Blank All");
		blankAllButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					blankAllButton_actionPerformed(e);
				}
			});
		unblankAllButton.setText("Unblank All");
		unblankAllButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					unblankAllButton_actionPerformed(e);
				}
			});
		resetTransformsButton.setText("Reset XF");
		resetTransformsButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					resetTransformsButton_actionPerformed(e);
				}
			});
		changeViewButton.setText("Change View");
		changeViewButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
				}
			});
		loadXMLParentButton.setText("Load eXT & Parent (V4)");
		loadXMLParentButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Parent mode makes importXMLFile look up the reflected import and group parts
					// under intermediate nodes.
					setParent = true;
					importXMLFile(EXT_MODE);
				}
			});
		loadBKMButton.setText("Load BKM & Parent (V4)");
		loadBKMButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					setParent = true;
					importXMLFile(BKM_MODE);
				}
			});
		contentPane.add(topBar, BorderLayout.NORTH);

        // The viewer must exist before its Advanced3D and Outline are fetched from it.
        viewer3D1 = new Viewer3DBean();
        advanced = viewer3D1.getAdvanced3D();
        viewer3D1.setBackground(new java.awt.Color(64, 128, 128));
        viewer3D1.setForeground(Color.black);
        viewer3D1.setBounds(24, 240, 400, 400);
        vwrBar.add(viewer3D1, BorderLayout.CENTER);
        contentPane.add(vwrBar, BorderLayout.CENTER);

		outline = viewer3D1.getOutline();

        nameField = new JTextField();
        nameField.setColumns(20);
        nameField.setText("");
        nameField.setEditable(true);

		loadBtn = new JButton( "Load JT" );
		xmlBtn = new JButton("Load eXT" );
		clrBtn = new JButton( "Clear Viewer" );
		exitBtn = new JButton( "Exit" );

		JPanel topCenterIf = new JPanel( new FlowLayout() );
		topCenterIf.add(new JLabel("Name"));
		topCenterIf.add(nameField);
		topCenterIf.add(loadBtn);
		topCenterIf.add(xmlBtn);
		topCenterIf.add(loadBKMButton);
		topCenterIf.add(new JLabel("Assy size"));

		intermediateAssemblySizeField = new JTextField();
		intermediateAssemblySizeField.setColumns(4);
		// Default of 250 parts per intermediate node; a non-number here makes any XML import throw
		// NumberFormatException before a file is chosen.
		intermediateAssemblySizeField.setText("250");
		topCenterIf.add(intermediateAssemblySizeField);
		topCenterIf.add(loadXMLParentButton);

		JPanel mideButtonFlow = new JPanel( new FlowLayout() );
		mideButtonFlow.add(changeViewButton);
		mideButtonFlow.add(selectAllButton);
		mideButtonFlow.add(selectNoneButton);
		mideButtonFlow.add(blankAllButton);
		mideButtonFlow.add(unblankAllButton);
		mideButtonFlow.add(resetTransformsButton);

		mideButtonFlow.add( clrBtn );
		mideButtonFlow.add( exitBtn );

		resetCameraButton.setText("Reset Camera");
		resetCameraButton.addActionListener(new ActionListener()
		{
				public void actionPerformed(ActionEvent e)
				{
                    setCameraPosition(getCameraPosition());
				}
			});

		saveCameraButton.setText("Save Camera");
		saveCameraButton.addActionListener(new ActionListener()
		{
				public void actionPerformed(ActionEvent e)
				{
                    savedCameraPosition = getCameraPosition();
				}
			});

		restoreCameraButton.setText("Restore Camera");
		restoreCameraButton.addActionListener(new ActionListener()
		{
				public void actionPerformed(ActionEvent e)
				{
                    // Does nothing until Save Camera has stored a position.
                    if( null != savedCameraPosition )
                    {
                        setCameraPosition(savedCameraPosition);
                    }
				}
			});
        testButton.setText("TEST");
        testButton.addActionListener(new ActionListener()
        {
                public void actionPerformed(ActionEvent e)
                {
                    if( null != viewer3D1 )
                    {
                        if( null != outline )
                        {
                            outline.performOutline("h:\\ftp_tmp\\test.cgm");
                        }
                    }
                }
            });

        JPanel lastButtonFlow = new JPanel( new FlowLayout() );
		lastButtonFlow.add(resetCameraButton);
		lastButtonFlow.add(saveCameraButton);
		lastButtonFlow.add(restoreCameraButton);
        lastButtonFlow.add(testButton);

        JPanel btnPanel = new JPanel( new GridLayout(3, 1) );
        btnPanel.add( topCenterIf );
        btnPanel.add( mideButtonFlow );
        btnPanel.add( lastButtonFlow );
        contentPane.add(btnPanel, BorderLayout.SOUTH);

        // One listener serves these four buttons and dispatches on the event source.
        SymAction sa = new SymAction();

        loadBtn.addActionListener (sa);
        xmlBtn.addActionListener (sa);
		clrBtn.addActionListener (sa);
		exitBtn.addActionListener (sa);

		// pack resizes the frame to its components' preferred sizes, replacing the size set at the
		// start.
		this.pack();
		this.validate();
		this.setVisible( true );
	}


    public void destroy()
    {
		// Run before System.exit by both the window close and the Exit button.
		viewer3D1.removeFileLoadListener( lfileLoadListener );
		viewer3D1.shutdown();
    }

    //Overridden so we can exit when window is closed
    @Override
    protected void processWindowEvent(WindowEvent e)
    {
        super.processWindowEvent(e);
        if( e.getID() == WindowEvent.WINDOW_CLOSING )
        {
			destroy();
            System.exit(0);
        }
    }

    void exitBtn_ActionPerformed(ActionEvent e)
    {
		destroy();
        System.exit(0);
    }

    CameraPosition getCameraPosition()
    {
        // The viewer fills these three-element arrays in place with the up, look and position
        // vectors.
        float[] up = new float[3];
        float[] look = new float[3];
        float[] pos = new float[3];
        viewer3D1.getCameraPosition( up, look, pos );
        return new CameraPosition(up, look, pos);
    }

    void setCameraPosition(CameraPosition position)
    {
        viewer3D1.setCameraPosition( position.getUp(), position.getLook(), position.getPos() );
    }

	private void importPartWithMatrix()
	{
		// Load JT always places its part with the identity matrix.
		float[] ftimat =
		{
			1.f, 0.f, 0.f, 0.f,
			0.f, 1.f, 0.f, 0.f,
			0.f, 0.f, 1.f, 0.f,
			0.f, 0.f, 0.f, 1.f
		};

		String fileName = nameField.getText();
		// if no file name is entered, then show a file chooser
		if( 1 > fileName.length() )
		{
			// The chooser is created once and shared with importXMLFile, so later dialogs reopen
			// in the last directory used.
			if( null == fileDlg )
			{
			    fileDlg = new JFileChooser( System.getProperty( "user.dir" ) );
				fileDlg.setApproveButtonText( "OK" );
				fileDlg.setDialogTitle( "Select file to load" );
			    fileDlg .setFileSelectionMode( JFileChooser.FILES_ONLY );
			}

		    // On cancel nothing loads; a chosen absolute path is written back to the Name field,
		    // so the next load reuses it without the dialog.
		    if( fileDlg.showOpenDialog( contentPane ) == JFileChooser.CANCEL_OPTION )
		    {
                return;
			}
			fileName = fileDlg.getSelectedFile().getAbsolutePath();
			nameField.setText( fileName );
		}

		loadPart( getId(), fileName, ftimat );
	}

	private void importXMLFile(int mode)
	{
		logger.info( "Import " + ( setParent ? "with" : "without" ) + " SetParent" );
		if( setParent )
		{
			float[] foo = new float[0];
			Class[] params =
			{
				String.class, String.class, String.class, foo.getClass()
			};
			try
			{
				// Looked up again on every parent-mode import; if the viewer class lacks it, the
				// import stops before any file is read.
				v4import = Viewer3D.class.getMethod( "importPartSetParentSetMatrix", params );
			}
			catch( NoSuchMethodException nsme )
			{
                logger.error( "Exception", nsme );
				return;
			}
		}

		// Parsed in both modes but used only in parent mode, where a value of 0 would make the
		// modulo in loadPart throw ArithmeticException.
		intermediateAssemblySize = Integer.parseInt(intermediateAssemblySizeField.getText());
		String fileName = nameField.getText();
		// if no file name is entered, then show a file chooser
		if( 1 > fileName.length() )
		{
			if( null == fileDlg )
			{
			    fileDlg = new JFileChooser( System.getProperty( "user.dir" ) );
				fileDlg.setApproveButtonText( "OK" );
				fileDlg.setDialogTitle( "Select file to load" );
				fileDlg.setFileSelectionMode( JFileChooser.FILES_ONLY );
			}

		    if( fileDlg.showOpenDialog( contentPane ) == JFileChooser.CANCEL_OPTION )
		    {
                return;
			}
			fileName = fileDlg.getSelectedFile().getAbsolutePath();
			nameField.setText(fileName);
		}

		List jtids, xfrmids;
		int numJTs, numXFRMs;

	    Map xfrmTable;
		Map jtTable;
		// Both parsers yield ordered lists of JT and transform ids, plus tables mapping each id to
		// a file name or to a space-separated matrix string.
		switch( mode )
		{
			case EXT_MODE:
			    extSAXParser parser = new extSAXParser();
				parser.parseURI( fileName );

				jtids = parser.getJTIDs();
				xfrmids = parser.getXFRMIDs();
				numJTs = jtids.size();
				numXFRMs = xfrmids.size();

				xfrmTable = parser.getXFRMTable();
				jtTable = parser.getJTTable();
				break;

			case BKM_MODE:
			    BKMSAXParser bkmParser = new BKMSAXParser();
				bkmParser.parseURI( fileName );

				jtids = bkmParser.getJTIDs();
				xfrmids = bkmParser.getXFRMIDs();
				numJTs = jtids.size();
				numXFRMs = xfrmids.size();

				xfrmTable = bkmParser.getXFRMTable();
				jtTable = bkmParser.getJTTable();
				break;

			default:
				return;
		}
		//if all is ok, we now have the jt file names and
		//their transformation matricies
		String myFile;
		// The batch is one draw group, and finally restores the auto-draw policy even if a load
		// throws; finish is read only when the loop completes.
		startGroup();
		long start = System.currentTimeMillis();
		long finish;
		try
		{
		for( int i = 0; i < numJTs; i++ )
		{
			float[] matrix;
			String name = getId();
			myFile = (String)jtTable.get((String)jtids.get(i));

			// JT i takes transform i by position; JTs past the end of the transform list get the
			// identity matrix.
			if( i < numXFRMs )
			{
				String xfrm = (String)xfrmTable.get((String)xfrmids.get(i));
				// Only spaces separate values; elements 12 to 14 are read below, so a string needs
				// at least 15 numbers, and the transpose reads 16.
				String[] vals = getStringArrayFromStringBuffer(new StringBuffer(xfrm)," ");
				matrix = new float[vals.length];
				for( int v = 0; v < vals.length; v++)
				{
					matrix[v] = Float.parseFloat(vals[v]);
				}

				// a translation in the last row is in meters and gets converted to inches;
				// otherwise the matrix is transposed
				if( !(matrix[12] == 0.0f && matrix[13] == 0.0f && matrix[14] == 0.0f) )
				{
					// For example, 0.0254 becomes 1.0 and 1.0 becomes about 39.37.
					matrix[12] = (float) (matrix[12] / 0.0254);
					matrix[13] = (float) (matrix[13] / 0.0254);
					matrix[14] = (float) (matrix[14] / 0.0254);
				}
				else
				{
					// With a zero last row, any translation sits in elements 3, 7 and 11, and
					// transposing moves it to 12, 13 and 14.
					matrix = transpose( matrix );
				}
			}
			else
			{
				matrix = UNIT_XFRM;
			}
			// Stored before loading, so Reset XF can replay it even if the import failed.
			transforms.put( name, matrix );

			loadPart( name, myFile, matrix );

			// Added even when loadPart caught an error, since loadPart only prints failures.
			loadedParts.add( name );

		}
		finish = System.currentTimeMillis();
		}
		finally
		{
			endGroup();
		}
		logger.info( "Total Load Time = " + ( finish - start ) + " ms" );
        logger.info( "Number of occurances loaded = " + numJTs );
	}

	/**
	 * Swaps the rows and columns of a 4x4 matrix held as 16 floats: out[i] takes in[indices[i]],
	 * so out[1] = in[4] and out[12] = in[3].
	 */
	private float[] transpose( float[] in ) {
	    int[] indices = { 0, 4,  8, 12,  1, 5,  9, 13,  2, 6, 10, 14, 3, 7, 11, 15 };
	    float[] out = new float[16];
	    for( int i = 0; i < indices.length; ++i ) {
	        out[i] = in[indices[i]];
	    }
	    return out;
	}

    void loadBtn_ActionPerformed(ActionEvent e)
    {
		loadBtn_ActionPerformed_Interaction1( e );
	}

    void xmlBtn_ActionPerformed(ActionEvent e)
    {
		this.setParent = false;
		importXMLFile( EXT_MODE );
	}

    void clrBtn_ActionPerformed(ActionEvent e)
	{
        // Resets the assembly state, so the next load builds a fresh top level and names
        // intermediate nodes from 0 again; part ids and stored transforms carry on.
        viewer3D1.unloadAll();
        intermediateName = null;
        topLevelName = null;
        loadedParts = new HashSet();
        importCount = 0;
        intermediateLevelCount = 0;
    }

    void loadBtn_ActionPerformed_Interaction1(ActionEvent e)
    {
		importPartWithMatrix();
	}

    class fileLoadListener implements FileLoadListener
    {
        public void fileLoaded(FileLoadEvent event)
        {
            // Any file-load event makes the viewer load everything it holds.
            viewer3D1.loadAll();
        }
    }

	private String getId()
	{
		// Pre-increment, so the first id is JT1.
		return "JT" + (++currentId);
	}

	private void startGroup()
	{
		// Calls must pair with endGroup and must not nest; a nested start only prints a stack
		// trace and carries on.
		if( inGroup )
		{
			(new Exception( "Starting group when already in group" )).printStackTrace();
		}
		inGroup = true;

		// Saves the caller's policy, sets 0 for the group, and restarts throttling at a 2000 ms
		// interval from now.
		oldAutoDrawPolicy = viewer3D1.getAutoDrawPolicy();
		viewer3D1.setAutoDrawPolicy(0);

		lastDrawTime = System.currentTimeMillis();
		drawInterval = 2000;
		anythingToDraw = false;
		drawRequested = false;
	}

	private void endGroup()
	{
		inGroup = false;
		// Restores the saved policy and issues one final draw only if something changed during the
		// group.
		viewer3D1.setAutoDrawPolicy(oldAutoDrawPolicy);
		if( anythingToDraw )
		{
			viewer3D1.draw( false );
		}
	}

	private void constructTopLevel()
	{
		try
		{
			// The node name is fixed; if creation throws, topLevelName stays null and the next
			// load tries again.
			String tln = TOP_LEVEL;
			viewer3D1.createAssemblyNode( tln );
			topLevelName = tln;
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	private void constructIntermediateLevel()
	{
		// Names run dmv_intermediate_level0, 1 and so on; the counter advances even when creation
		// fails, so a retry uses the next name.
		intermediateName = INTERMEDIATE_LEVEL + intermediateLevelCount;
		intermediateLevelCount++;
		try
		{
			viewer3D1.createAssemblyNode( intermediateName );
			viewer3D1.setParent( intermediateName, topLevelName );
			viewer3D1.setMatrix( intermediateName, this.UNIT_XFRM );
		}
		catch( Exception e )
		{
			e.printStackTrace();
			// A null name tells loadPart to skip the part.
			intermediateName = null;
		}
	}

	private void loadPart( String partName, String fileName, float[] matrix )
	{
		// Built lazily on the first load after start-up or a clear, in both modes.
		if( topLevelName == null )
			constructTopLevel();
		if( setParent )
		{
			// With a size of 250, imports 0 to 249 go under dmv_intermediate_level0 and import 250
			// starts level1; the count carries across files until Clear Viewer.
			if( importCount % intermediateAssemblySize == 0 )
			{
				constructIntermediateLevel();
				// The part is skipped without advancing importCount, so the next part tries a new
				// intermediate node again.
				if( intermediateName == null )
					return;
			}
		}
		// Outside parent mode intermediateName may be null or left over from an earlier load;
		// importPartSetMatrix does not use it.
		loadPart( partName, fileName, intermediateName, matrix );
		importCount++;
	}

	private void loadPart( String partName, String fileName, String parentName, float[] matrix )
	{
		try
		{
			long start = 0;
			// On unix checkForDraw sets drawRequested after a forced draw, so the next import is
			// timed too.
			if( drawRequested )
			{
				start = System.currentTimeMillis();
			}

			// Relies on v4import having been looked up by importXMLFile; the arguments go as part,
			// file, parent and matrix.
			if( setParent )
			{
				java.lang.Object[] parms =
				{
					partName, fileName, parentName, matrix
				};
				v4import.invoke( viewer3D1, parms );
			}
			else
			{
				viewer3D1.importPartSetMatrix( partName, fileName, matrix );
			}

			if( drawRequested )
			{
				drawRequested = false;
				long finish = System.currentTimeMillis();
				long elapsed = finish - start;
				// elapsed is the time that the draw took... not more than twice the elapsed time
				// is needed between draws
				if( (elapsed * 2) > this.drawInterval )
					drawInterval = elapsed * 2;
			}

			// Each imported part is made visible, then counted toward the next throttled draw.
			viewer3D1.setVisible( partName, true );
			checkForDraw();
		}
		catch( Exception e )
		{
			// Errors, including those wrapped by the reflected call, are only printed, and callers
			// still count the part.
			e.printStackTrace();
		}
	}

	private void checkForDraw()
	{
		// Always marks work for endGroup; inside a group it forces a draw once more than
		// drawInterval ms have passed, briefly restoring the saved policy for it.
		anythingToDraw = true;
		if( inGroup )
		{
			long now = System.currentTimeMillis();
			if( now - lastDrawTime > drawInterval )
			{
				viewer3D1.setAutoDrawPolicy(oldAutoDrawPolicy);
				viewer3D1.draw( true );
				if( unix )
				{
					drawRequested = true;
				}
				viewer3D1.setAutoDrawPolicy(0);
				lastDrawTime = System.currentTimeMillis();

				// A draw slower than the interval stretches it: a 2500 ms draw against 2000 ms
				// makes the interval 2500.
				long elapsed = lastDrawTime - now;
				if( elapsed > drawInterval )
					drawInterval = elapsed;
			}
		}
	}

    private String[] getStringArrayFromStringBuffer(StringBuffer sb, String delim)
    {
        String t2 = sb.toString();
        StringTokenizer st;
        st = new StringTokenizer(t2, delim);

        // Any character in delim splits; runs of delimiters give no empty tokens, and an empty
        // string gives an empty array.
        String[] s = new String[st.countTokens()];
    	for (int i = 0; i < s.length; i++)
    	{
    	   s[i] = (st.nextToken()).trim();
    	}
    	return s;
    }

    class SymAction implements java.awt.event.ActionListener
    {
        public void actionPerformed(ActionEvent event)
	    {
			// Events from any other source fall through with no action.
			Object object = event.getSource();
	  		if( object == loadBtn )
	  		{
		        loadBtn_ActionPerformed( event );
			}
			else if( object == xmlBtn )
			{
				xmlBtn_ActionPerformed( event );
			}
			else if( object == clrBtn )
			{
			    clrBtn_ActionPerformed( event );
			}
			else if( object == exitBtn )
			{
			    exitBtn_ActionPerformed( event );
			}
		}
	}

    void selectAllButton_actionPerformed(ActionEvent e)
	{
		long start = System.currentTimeMillis();
		Iterator loadedPartsItr = loadedParts.iterator();

		String name;

		// The loop runs as one draw group, so the viewer redraws at most once per interval rather
		// than after every part.
		startGroup();
		while( loadedPartsItr.hasNext() )
		{
			name = (String)loadedPartsItr.next();
			viewer3D1.setSelected( name, true );

			checkForDraw();
		}
		endGroup();
		long elapsed = System.currentTimeMillis() - start;
		logger.info("Select All: " + elapsed);
	}

    void selectNoneButton_actionPerformed(ActionEvent e)
	{
		long start = System.currentTimeMillis();
		Iterator loadedPartsItr = loadedParts.iterator();

		String name;

		startGroup();
		while( loadedPartsItr.hasNext() )
		{
			name = (String)loadedPartsItr.next();
			viewer3D1.setSelected( name, false );

			checkForDraw();
		}
		endGroup();
		long elapsed = System.currentTimeMillis() - start;
		logger.info("Select None: " + elapsed);
	}

    void resetTransformsButton_actionPerformed(ActionEvent e)
	{
		long start = System.currentTimeMillis();
		Iterator loadedPartsItr = loadedParts.iterator();

		String name;
		float[] matrix;

		startGroup();
		while( loadedPartsItr.hasNext() )
		{
			name = (String)loadedPartsItr.next();

			try
			{
				// A missing matrix becomes an exception, so it is logged like a viewer failure and
				// the loop moves on to the next part.
				matrix = (float []) transforms.get( name );
				if( matrix == null )
				{
					throw new NullPointerException();
				}
				viewer3D1.setMatrix( name, matrix );
			}
			catch( Exception exc )
			{
				logger.error( "Setting transform", exc );
			}
			checkForDraw();
		}
		endGroup();
		long elapsed = System.currentTimeMillis() - start;
		logger.info("Reset transforms: " + elapsed);
	}

	/**
	 * Shared by Blank All and Unblank All; sets every tracked part's visibility inside one draw
	 * group.
	 */
	private void setAllVisible( boolean visibility )
	{
		Iterator loadedPartsItr = loadedParts.iterator();

		String name;

		startGroup();
		while( loadedPartsItr.hasNext() ) {
			name = (String)loadedPartsItr.next();
			viewer3D1.setVisible( name, visibility );
			checkForDraw();
		}
		endGroup();
	}

    void blankAllButton_actionPerformed(ActionEvent e)
	{
		long start = System.currentTimeMillis();
		setAllVisible(false);
		// The timing includes the final draw that endGroup may issue.
		long elapsed = System.currentTimeMillis() - start;
		logger.info("Blank All: " + elapsed);
	}

    void unblankAllButton_actionPerformed(ActionEvent e)
	{
		long start = System.currentTimeMillis();
		setAllVisible(true);
		long elapsed = System.currentTimeMillis() - start;
		logger.info("Unblank All: " + elapsed);
	}
}
