/*
 * Builds Swing panels from XML rendering stylesheets for a Teamcenter type or component. Each
 * parse overload wraps a path or Reader in an InputSource, and a SAX reader feeds
 * XMLContentHandler. The handler creates one BarPanel per page element and fills it with property
 * widgets, columns, separators, labels, an all-properties rendering and named sections. Parse then
 * places the pages under a PageBar, in scroll panes, and the page bar's popup menu hides or shows
 * sections, persisting the choice in the SummaryHiddenViews preference. Widgets come from
 * getRenderingComponent, keyed by a hint from the stylesheet or from usedTextFieldHint. Static
 * state shared across calls: propNameList (reset by each handler), localizableMode (set by each
 * parse before parsing) and currentApp.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.referencers.ReferencersPanel;
import com.teamcenter.rac.form.GdtPropertyUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentReleaseStatusType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCReservationService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISSRenderingHintService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.ColorUtilities;
import com.teamcenter.rac.util.DebugUtilities;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.HyperLink;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PageBar;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iPopupMenu;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * A transparent panel whose constructors parse a stylesheet and put the result in the center of a
 * BorderLayout. If parsing yields null, the panel stays empty and the constructor only logs at
 * debug level.
 */
public class XMLRendering extends JPanel {
	
	/**
	 * Shared by the static block and all methods; the static block may raise its level before any
	 * instance exists.
	 */
	private static final Logger logger = Logger.getLogger(XMLRendering.class);
	
	static {
		// Forces DEBUG only when debug is not already enabled and the Debug switch for the listed
		// areas is on, so later debug output is controlled by either source.
		if ( !logger.isDebugEnabled() && Debug.isOn( "stylesheet,form,property,properties" ) ) {
			logger.setLevel(Level.DEBUG);
		}
	}
	
	/**
	 * Element and attribute names compared with trimmed qualified names in
	 * XMLContentHandler.startElement. COLUMN_ELEMENT and COLUMN share the value "column": one is
	 * the element that opens a column, the other the width attribute of a property element.
	 */
	public final static String COLUMN_ELEMENT = "column";
	public final static String FIRST_COLUMN = "firstcolumn";
	public final static String SECOND_COLUMN = "secondcolumn";
	public final static String TITLE_ATTRIBUTE = "title";
	public final static String TITLE_KEY_ATTRIBUTE = "titleKey";
	public final static String TEXT_ATTRIBUTE = "text";
	public final static String PAGE_VISIBLEWHEN = "visibleWhen";
	public final static String ICON_ATTRIBUTE = "icon";
	public final static String PROPERTY = "property";//a Teamcenter property only
	public final static String NAME = "name";//property name
	public final static String RENDERING_HINT = "renderingHint";//hint for rendering property
	public final static String RENDERING_STYLE = "renderingStyle";//style of property (headed,headless,titled)
	public final static String BORDER = "border";
	public final static String COLUMN = "column";
	public final static String ROW = "row";
	public final static String STYLE_ATTRIBUTE = "style";
	public final static String MODIFIABLE = "modifiable";
	public final static String SEPARATOR = "separator";// a visual element. It is a separator
	public final static String BREAK = "break";// a visual element. It is a break
	public final static String IMAGE = "image"; // a visual element. It is an image
	public final static String LABEL = "label"; // a visual element. It is an label that is constant
	public final static String TEXT_KEY_ATTRIBUTE = "textKey";
	public final static String ALL = "all"; //all properties
	public final static String TYPE = "type";
	public final static String VIEW = "view"; //viewer
	public final static String SECTION = "section"; //section
	public final static String VIEWER = "viewer";
	public final static String IMPACT_ANALYSIS = "impactanalysis";
	public final static String PROPERTIES = "properties";
	
    /**
     * Hint values are compared ignoring case in getRenderingComponent and lowercased to build
     * registry keys, so "textfield" plus SUFFIX gives the key "textfield.DEFINITION".
     */
    public final static String HINT_GDTPANEL = "gdtpanel";
	public final static String HINT_TEXTFIELD = "textfield";
	public final static String HINT_LOCALIZABLE_TEXTFIELD = "localizabletextfield";
	public final static String HINT_TEXTAREA = "textarea";
	public final static String HINT_LOCALIZABLE_TEXTAREA = "localizabletextarea";
	public final static String HINT_STYLEDTEXTFIELD = "styledtextfield";
	public final static String HINT_STYLEDTEXTAREA = "styledtextarea";
	public final static String HINT_DATEBUTTON = "datebutton";
	public final static String HINT_CHECKBOX = "checkbox";
	public final static String HINT_RADIOBUTTON = "radiobutton";
	public final static String HINT_TOGGLEBUTTON = "togglebutton";
	public final static String HINT_TOGGLEBUTTONOPTIONLOV = "togglebuttonoptionlov";
	public final static String HINT_RADIOBUTTONOPTIONLOV = "radiobuttonoptionlov";
	public final static String HINT_CHECKBOXOPTIONLOV = "checkboxoptionlov";
	
	@Deprecated
	public final static String HINT_BUTTON = "button"; //deprecated
	public final static String HINT_LABEL = "label";
	public final static String HINT_SLIDER = "slider";
	public final static String HINT_OBJECTLINK = "objectlink";
	public final static String HINT_LOVCOMBOBOX = "lovcombobox";
	public final static String HINT_LOVBUTTON = "lovbutton";
	public final static String HINT_LOVUICOMP = "lovuicomp";
	public final static String HINT_LOCALIZABLE_LOVUICOMP = "localizablelovuicomp";
	public final static String HINT_LONGTEXT = "longtext";
	public final static String HINT_LOCALIZABLE_LONGTEXT_PANEL = "localizablelongtextpanel";
	public final static String HINT_LOGICAL = "logical";
	public final static String HINT_ARRAY = "array";
	public final static String HINT_LOCALIZABLE_ARRAY = "localizablearray";
	public final static String HINT_PANEL = "panel";
    
    /**
     * STYLE_HEADED is the default when a property element has no renderingStyle; STYLE_TITLED
     * switches the registry key to the TITLED_SUFFIX form and enables the title and border
     * settings.
     */
    public final static String STYLE_TITLED = "titled";
    public final static String STYLE_HEADED = "headed";
    public final static String STYLE_HEADLESS = "headless";
    
    /**
     * Appended to a lowercased hint, e.g. "textarea" gives "textarea.DEFINITION", or with the
     * titled style "textarea_titled.DEFINITION".
     */
    public final static String SUFFIX = ".DEFINITION";
    public final static String TITLED_SUFFIX = "_titled.DEFINITION";
    
    /**
     * Maximum string lengths compared in usedTextFieldHint: a limit of 40 gives a text field, 500
     * a text area, 3000 long text, and 0 or less a text area.
     */
    public final static int TEXTAREA_THRESHHOLD = 60;
	public final static int LONG_TEXT_THRESHHOLD = 2500;
	
	/**
	 * Preference read by getDisplayableNameFlag; only the value DISPLAY_REAL_PROP_NAME turns
	 * display names off, and any other value, including a missing one, keeps them.
	 */
	public static final String TC_DISPLAY_REAL_PROP_NAME = "TC_display_real_prop_names";
	
    public static final String DISPLAY_REAL_PROP_NAME = "1";
    public static final String DISPLAY_DISPLAYABLE_PROP_NAME = "0";
    
    /**
     * Multi-valued preference holding the real names of sections that the user unchecked in the
     * view popup menu.
     */
    public static final String SUMMARY_HIDDEN_VIEWS = "SummaryHiddenViews";
	
    public static final String HINT_LOCALIZABLE = "localizable";
    
    public static final String HINT_CONDVALDATAPANEL = "condvaldatapanel";
    
    /**
     * Key suffix passed to getRenderingDefinition when an all element looks up a custom
     * AutomaticRendering class for the type.
     */
    public static final String VIEWALLRENDERER = ".VIEWALLRENDERER";
    
    /**
     * Static and shared by every parse: each XMLContentHandler constructor replaces it with a new
     * list, which then collects property names in document order plus the names an all element
     * adds, so it reflects only the latest parse.
     */
    public static List<String> propNameList = null;
    
    /**
     * Menu item that carries the section's real name, the key used in viewTable and in the
     * hidden-views preference, while its label shows the display name.
     */
    public static class ViewsCheckBoxMenuItem extends JCheckBoxMenuItem
    {
    	private String realName = null;
    	
    	public ViewsCheckBoxMenuItem(String realName, String displayName, boolean checked){
    		super(displayName, checked);
    		this.realName = realName;
    	}
    	
		public String getRealName() {
			return realName;
		}
		public void setRealName(String realName) {
			this.realName = realName;
		}
    	
    }
    
    /**
     * Read when an impactanalysis section is parsed; while null, that section gets no
     * ReferencersPanel and is not registered as a view.
     */
    public static AbstractAIFUIApplication currentApp = null;

    /**
     * Static switch written by the private parse before each parse and read by startElement for
     * default hints; 0 turns localizable hints off, and concurrent parses share the same value.
     */
    private static int localizableMode = 1;
    
	public XMLRendering(String xmlUri) throws Exception {
		this(xmlUri, null);
	}

	public XMLRendering(String xmlUri, TCComponentType typeComp) throws Exception {
		this(xmlUri, typeComp, null);
	}

	/**
	 * Parses the file at the path and hosts the first result; a null or empty path yields no panel
	 * and an empty rendering.
	 */
	public XMLRendering(String xmlUri, TCComponentType typeComp, TCComponent comp)
		throws Exception {
		
		if (logger.isDebugEnabled()) {
			logger.debug("XMLRendering: xmlUri="+xmlUri+"  typeComp="+typeComp+"  comp="+comp);			
		}
		
		// The private parse catches every exception and returns null, so stylesheet errors end
		// here as an empty panel rather than an exception.
		JPanel panel = XMLRendering.parse(xmlUri, typeComp, comp);

		/// set up UI
		this.setLayout(new BorderLayout());
		// Transparent so the container's background shows behind the rendered pages.
		this.setOpaque(false);
		if (panel != null) {
			this.add("Center", panel);
		} else if (logger.isDebugEnabled()) {
			logger.debug("XMLRendering: panel is null.");			
		}
	}
	
	public XMLRendering(Reader xmlReader, TCComponentType typeComp, TCComponent comp)
		throws Exception {
	    this( xmlReader, typeComp, comp, null, true);
	}
	
	/**
	 * With withPageBar false only the first page panel is hosted, without scroll pane or page bar;
	 * propTable supplies property values that take precedence over the component's for the
	 * more/less toggle.
	 */
	public XMLRendering(Reader xmlReader, TCComponentType typeComp, TCComponent comp, Map<String, TCProperty> propTable, boolean withPageBar)
		throws Exception {
		
		if (logger.isDebugEnabled()) {
			logger.debug("XMLRendering: xmlReader=..."+"  typeComp="+typeComp+"  comp="+comp);
		}
		
		JPanel panel = parse( xmlReader, typeComp, comp, propTable, withPageBar );

		/// set up UI
		setLayout( new BorderLayout() );
		setOpaque( false );
		if (panel != null) {
			this.add("Center", panel);
		} else if (logger.isDebugEnabled()) {
			logger.debug("XMLRendering: panel is null.");

		}
	}
	
    /**
     * True when display names should be shown: a null type, a missing preference or any value
     * other than "1" all give true.
     */
    public static boolean getDisplayableNameFlag(TCComponentType typeComp){
    	String value = null;
    	if( typeComp != null) {
	    	TCSession session = typeComp.getSession();
    		value = session.getPreferenceService().getStringValue(TC_DISPLAY_REAL_PROP_NAME);
    	}
    	return !(DISPLAY_REAL_PROP_NAME.equals(value));
    }

    /**
     * Looks up the lowercased type name plus theKey in the registry, then each name of the type
     * hierarchy in array order, and returns the first entry that is non-empty and differs from its
     * key. For type "Item" and ".VIEWALLRENDERER" the first key is "item.VIEWALLRENDERER"; with no
     * match anywhere, or a null type, the result is "".
     */
    public static String getRenderingDefinition(TCComponentType typeComp, String theKey) {
    	if (typeComp == null) {
    		return "";
    	}
		boolean useDefault = true;
		Registry reg = Registry.getRegistry(XMLRendering.class);
		String key = typeComp.getTypeName().toLowerCase() + theKey;// value:
														// ".DEFINITION" or
														// ".VIEWALLRENDERER"
		String returnValue = reg.getString( key, key);
		// The lookup passes the key as its default, so a result equal to the key is treated as no
		// entry.
		if (returnValue != null && !returnValue.isEmpty() && !returnValue.equals(key) ) {
			useDefault = false;
		} else {
			String[] typeNames = typeComp.getTypeNameHierarchy();
			if (typeNames != null && typeNames.length > 0) {
				for(String typeName : typeNames)
				{
					key = typeName.toLowerCase() + theKey;
					String value = reg.getString( key, key);
					if (value != null && value.length() > 0 && !value.equals(key) ) {
						returnValue = value;
						useDefault = false;
					    break;
					}
				}
			}
		}
		// Reached when neither the type nor any name in its hierarchy has a registry entry.
		if (useDefault) {
			returnValue = "";
	    } 
		return returnValue;
	} 

    /**
     * Builds a rendering document with a single page whose titleKey is "Overview" and one property
     * element per descriptor, then serializes it with an identity XSLT that indents by four
     * spaces; hasTab is not read.
     */
    public static StringWriter buildXML(List<TCPropertyDescriptor> attribs, boolean hasTab) throws Exception
    {
    	DocumentBuilder docBuilder = null;
    	DocumentBuilderFactory docFactory;
    	Document doc = null;
    	
    	docFactory = DocumentBuilderFactory.newInstance();
    	docBuilder = docFactory.newDocumentBuilder();
    	doc = docBuilder.newDocument();

        Element rootElement = doc.createElement("rendering");
        doc.appendChild(rootElement);
        
        Element pageElement = doc.createElement("page");
        pageElement.setAttribute("titleKey", "Overview");	        
        rootElement.appendChild(pageElement);

    	// A null or empty descriptor list still yields a rendering with one empty page.
    	if(attribs != null && !attribs.isEmpty())
    	{
    		for(TCPropertyDescriptor tcPropertyDescriptor:attribs)
	    	{	    		
	    		Element propElement = doc.createElement("property");
	    		propElement.setAttribute("name", tcPropertyDescriptor.getName());
	    		// Owner properties become read-only object links.
	    		if (tcPropertyDescriptor.getName().equals("owning_group") || tcPropertyDescriptor.getName().equals("owning_user"))
	    		{
	    			propElement.setAttribute("renderingHint", "objectlink");
	    			propElement.setAttribute("modifiable", "false");
	    		}
	    		// Checked after the owner case, so a non-array descriptor of a release status type
	    		// ends up with the label hint even if the owner branch set objectlink.
	    		if (tcPropertyDescriptor.getTypeComponent() instanceof TCComponentReleaseStatusType) {
	    			if (!tcPropertyDescriptor.isArray() ) {
	    				propElement.setAttribute("renderingHint", "label");
	    			}
	    		}
	    		pageElement.appendChild(propElement);	    		
	    	}
    	}
        // Merges adjacent text nodes before serialization.
        doc.getDocumentElement().normalize();
        
        DOMSource domSource = new DOMSource(doc);
        StringWriter stringWriter = new StringWriter();
        StreamResult streamResult = new StreamResult(stringWriter);
        TransformerFactory tf = TransformerFactory.newInstance();
        Transformer serializer;
        // The inline stylesheet copies the whole document unchanged; only its output element
        // matters, turning on indentation and the Xalan indent amount of four.
        serializer = tf.newTransformer(new StreamSource(new StringReader("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
	        		 "<xsl:stylesheet version=\"1.0\" xmlns:xalan=\"http://xml.apache.org/xslt\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">" +
	        		 "<xsl:output method=\"xml\" indent=\"yes\" xalan:indent-amount=\"4\" />" +
	        		 "<xsl:template match=\"/\">"+
		                "<xsl:copy-of select=\".\"/>" +
	        		 "</xsl:template>"+
	        		 "</xsl:stylesheet>")));
	        	serializer.transform(domSource, streamResult);        

	      if (logger.isDebugEnabled()) {
	    	  logger.debug("XMLRendering: build xml: \n"+ stringWriter.toString());			
		  }
	      return stringWriter;
    }
    
	/**
	 * A null or empty path returns null; otherwise the path is turned into a file URI and parsed
	 * with the page bar and localizable mode 1.
	 */
	public static JPanel parse(String xmlUri, TCComponentType typeComp, TCComponent comp) throws Exception {	
		JPanel panel = null;
		if (xmlUri != null) {
			if (!xmlUri.isEmpty()) {
				File xmlFile = new File(xmlUri);
				panel = parse(new InputSource(xmlFile.toURI().toASCIIString()), typeComp, comp, null, true);
			}
		}
		return panel;
	}

	/**
	 * Same as the path overload but sets localizableMode for this parse, where 0 disables
	 * localizable hints.
	 */
	public static JPanel parse(String xmlUri, TCComponentType typeComp, TCComponent comp, int localizableValue) throws Exception {
		JPanel panel = null;
		if (xmlUri != null) {
			if (!xmlUri.isEmpty()) {
				File xmlFile = new File(xmlUri);
				panel = parse(new InputSource(xmlFile.toURI().toASCIIString()), typeComp, comp, null, true, localizableValue);
			}
		}
		return panel;
	}
	
	public static JPanel parse(Reader xmlReader, TCComponentType typeComp, TCComponent comp) throws Exception {
		return parse( xmlReader, typeComp, comp, null, true );
	}
	
	/**
	 * A null reader returns null without parsing.
	 */
	public static JPanel parse(Reader xmlReader, TCComponentType typeComp, TCComponent comp, Map<String, TCProperty> propTable, boolean withPageBar) throws Exception {
		JPanel panel = null;
		if (xmlReader != null) {
			panel = parse( new InputSource( xmlReader ), typeComp, comp, propTable, withPageBar );
		}
		return panel;
	}
	
	/**
	 * Defaults the localizable mode to 1 so localizable properties get localizable hints.
	 */
	private static JPanel parse(InputSource inputSource, TCComponentType typeComp, TCComponent comp, Map<String, TCProperty> propTable, boolean withPageBar) {
		return parse(inputSource, typeComp, comp, propTable, withPageBar, 1);
	}
	
	/**
	 * Runs the SAX parse, then assembles the pages under a PageBar. Any exception during parsing
	 * or assembly is logged and turned into a null result.
	 */
	private static JPanel parse(InputSource inputSource, TCComponentType typeComp, TCComponent comp, Map<String, TCProperty> propTable, boolean withPageBar, int localizableValue) {
		JPanel panel = null;
		// Non-validating: the stylesheet is not checked against a DTD or schema.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setValidating(false);
		Registry reg = Registry.getRegistry(XMLRendering.class);
		try {
			// external entities are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser saxParser = factory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();				
			XMLContentHandler xmlContentHandler = new XMLContentHandler(typeComp, comp, propTable);
			xmlReader.setContentHandler(xmlContentHandler);
			
			// Must be set before parsing because startElement reads it for every property element.
			localizableMode = localizableValue;
			
			//parse the file
			xmlReader.parse(inputSource);			
			panel = new JPanel(new BorderLayout());
			panel.setOpaque(false);
			// Only logged: with no page, the following calls on the page list throw, and the catch
			// below returns null.
			if (xmlContentHandler.panelList == null || xmlContentHandler.panelList.isEmpty()) {
				if (logger.isDebugEnabled()) {
					logger.debug("XMLRendering: done parsing, no panel found.");
				}
			} 
			// Without a page bar the caller gets the bare first page; later pages, scroll panes
			// and the popup menu are not built.
			if (withPageBar == false) {
				return xmlContentHandler.panelList.get(0);
			}
			Assert.isNotNull(xmlContentHandler.panelList);
			int panelSize = xmlContentHandler.panelList.size();
			// Stacks one scroll pane or page per page element; the page bar switches which one is
			// visible.
			JPanel viewPanel = new JPanel(new VerticalLayout(0,0,0,0,0));
			viewPanel.setOpaque(false);
			PageBar pageBar = new PageBar();
			// Several pages: each is wrapped and registered with the page bar in document order,
			// so page indexes match panelList indexes.
			if (panelSize != 1) {
				if (logger.isDebugEnabled()) {
			    	logger.debug("XMLRendering: done parsing, panel size "+panelSize);
				}				
				for (int i = 0; i < panelSize; i++) {
					JPanel currentPanel = xmlContentHandler.panelList.get(i);
					JComponent panelToShow = null;
					List<JPanel> tmpList = new ArrayList<JPanel>();
					// A page holding a ReferencersPanel is added as is, without a scroll pane
					// around it.
					findReferencersPanel(currentPanel, tmpList);
					if (!tmpList.isEmpty()) {
						panelToShow = currentPanel;
					} else {
						JScrollPane scrollPane = new JScrollPane(currentPanel);
						scrollPane.getViewport().setOpaque(false);
						scrollPane.setOpaque(false);
						scrollPane.setBorder(null);
						// Scrolls 15 pixels per step instead of the default single pixel.
						scrollPane.getVerticalScrollBar().setUnitIncrement(15);
						scrollPane.getHorizontalScrollBar().setUnitIncrement(15);
						panelToShow = scrollPane;
					}
					viewPanel.add("unbound", panelToShow);
					// An untitled page gets the registry "page" text plus its 1-based position,
					// e.g. the third page gets that text followed by 3.
					if (xmlContentHandler.panelTitleList.get(i) != null) {
						pageBar.addPage(xmlContentHandler.panelTitleList.get(i), panelToShow);
					} else {
						pageBar.addPage(reg.getString("page") + (i+1), panelToShow);
					}
					// A visibleWhen condition is evaluated once, here, against comp; the page is
					// hidden when it fails and is not re-evaluated later.
					if (currentPanel instanceof XMLContentHandler.BarPanel) {
						String visibleCondition = ((XMLContentHandler.BarPanel)currentPanel).getVisibleCondition();
						if (visibleCondition != null && visibleCondition.length() > 0) {
							// Passes the condition fields that setVisibleCondition parsed when the
							// page element was read.
							boolean condSatisfied = conditionMet(comp, (XMLContentHandler.BarPanel)currentPanel, visibleCondition);
							pageBar.setPageVisible(xmlContentHandler.panelList.indexOf(currentPanel), condSatisfied);
						}
					}
				}
			} else { //only one page
				if (logger.isDebugEnabled()) {
					logger.debug("XMLRendering: done parsing, only one panel found.");
				}					
				JPanel currentPanel = xmlContentHandler.panelList.get(0);
			    JScrollPane scrollPane = new JScrollPane(currentPanel);
				scrollPane.getViewport().setOpaque(false);
				scrollPane.setOpaque(false);
				scrollPane.setBorder(null);
				scrollPane.getVerticalScrollBar().setUnitIncrement(15);
				scrollPane.getHorizontalScrollBar().setUnitIncrement(15);
				viewPanel.add("unbound", scrollPane);
				if (xmlContentHandler.panelTitleList != null && xmlContentHandler.panelTitleList.get(0) != null) {
					pageBar.addPage(xmlContentHandler.panelTitleList.get(0), currentPanel);
				} else {
					// Fallback title when the lone page has no title.
					pageBar.addPage("General", currentPanel);
				}
			}
			//add page bar
			panel.add("Center", viewPanel);
			panel.add("South", pageBar);
			
			// Adds the section popup menu and applies the stored hidden sections; does nothing
			// unless more than one section was registered.
			addPopupMenuForViews(typeComp,pageBar, xmlContentHandler.panelList, xmlContentHandler);
			
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			return null;
		}
		return panel;
	}
	
	/**
	 * Check if the pre-defined condition is satisfied.
	 * @param comp
	 * @param barPanel
	 * @param condition
	 * @return
	 */
	protected static boolean conditionMet(TCComponent comp, XMLContentHandler.BarPanel barPanel, String condition) {
		boolean op = barPanel.getOp();
		return TCUtilities.conditionMet(barPanel.getConditionName(), barPanel.getConditionValue(), op, barPanel.isPrefCondition(), comp);
	}
	
    /**
     * Walks the container tree depth first. Each property component whose value is non-blank is
     * made visible; one with an empty or blank value gets visibleFlag. Values come from propTable
     * when it holds the property, otherwise from the component. A null component does nothing, and
     * a failing lookup leaves that widget unchanged.
     */
    protected static void buildPanelByMoreLessFlag(TCComponent tCComponent, Map<String, TCProperty> propTable,  boolean visibleFlag, Container panel) {
        if ( tCComponent == null) {
            return ;
        }
        String uifValue = null;
        
        for (int ii = 0; ii < panel.getComponentCount(); ii++) {
            Component comp = panel.getComponent(ii);
            // Property components are not searched further, so one nested inside another property
            // component is not visited.
            if (comp instanceof InterfacePropertyComponent) {
                InterfacePropertyComponent propComponent = (InterfacePropertyComponent)comp;
                String ps = propComponent.getProperty();
                try {
					if( ( propTable != null ) && propTable.containsKey( ps ) ) {
						uifValue = propTable.get( ps ).getUIFValue();
					}
					else {
						uifValue = tCComponent.getProperty( ps );
					}
                    if(uifValue != null && !uifValue.trim().isEmpty()) {
                        if(!comp.isVisible())
                        {
                            propComponent.setVisible(true);
                        }
                    } else {
                    	propComponent.setVisible(visibleFlag);
                    	// A text area sits in a viewport inside a scroll pane, so the scroll pane
                    	// two levels up is hidden or shown too; otherwise its empty frame would
                    	// remain.
                    	if (propComponent instanceof PropertyTextArea) {
                    		Container container = ((PropertyTextArea)propComponent).getParent();
                    		if (container != null) {
                    			container = container.getParent();
                    		}
                    		if (container instanceof JScrollPane) {
                    			((JScrollPane)container).setVisible( visibleFlag );
                    		}
                    	}
                    } 
                } catch (Exception e) {
                }
            
            } else if (comp instanceof Container) {
                buildPanelByMoreLessFlag(tCComponent, propTable, visibleFlag, (Container)comp);
            }
       }
    }
	
    /**
     * Builds a check-box popup listing every registered section, shown on right-click over the
     * page bar and over each page without a ReferencersPanel. With one section or none nothing is
     * added. Finally the sections stored in SummaryHiddenViews are unchecked and hidden.
     */
    public static void addPopupMenuForViews(TCComponentType typeComp, final PageBar pageBarPanel, final List<JPanel> contentPanelList, final XMLContentHandler contentHandler) {
    	
        if (contentHandler.getViewTable() != null && contentHandler.getViewTable().size() > 1) { //we'll need to add popup menu to the page bar when there are more than one views
            final iPopupMenu viewPopupMenu = new iPopupMenu();
            viewPopupMenu.addPopupHeader(Registry.getRegistry(XMLRendering.class).getString("viewList"));
            
            // Items follow the key order of the HashMap, which is not the document order.
            final ViewsCheckBoxMenuItem[] vCBMItems = new ViewsCheckBoxMenuItem[contentHandler.getViewTable().size()];
            int i = 0;
            for(String viewRealName : contentHandler.getViewTable().keySet()) {
            	// Every item starts checked; the stored preference unchecks some of them below.
            	vCBMItems[i] = new ViewsCheckBoxMenuItem(viewRealName, contentHandler.getViewNameTable().get(viewRealName), true);
            	vCBMItems[i].addItemListener(new ItemListener()
                {
                    // Unchecking stores the name as hidden and hides it; checking removes the name
                    // and shows it again, with the returned list telling which other sections stay
                    // hidden.
                    public void itemStateChanged(ItemEvent itemevent)
                    {
                    	String realName = ((ViewsCheckBoxMenuItem)itemevent.getSource()).getRealName();
                    	boolean hideAction = (itemevent.getStateChange() == ItemEvent.DESELECTED);
                    	List<String> hiddenViewNameVector = updateHiddenViewsPref(typeComp, realName, hideAction);
                    	
                    	JComponent component = contentHandler.getViewTable().get(realName);
                    	if (hideAction) {
                    		hideViews(hiddenViewNameVector, pageBarPanel, contentPanelList, contentHandler);
                    	} else { //show view
                    		showViews(realName, component, pageBarPanel, contentPanelList, hiddenViewNameVector, contentHandler);
                    	}
                    }
                });
            	viewPopupMenu.add(vCBMItems[i]);
            	i++;
            }
            // Pages holding a ReferencersPanel get no listener, so right-clicking there does not
            // open this menu.
            if (contentPanelList != null && !contentPanelList.isEmpty()) {
            	for (int ii = 0; ii < contentPanelList.size(); ii++)
            	{
            		final JPanel panel = contentPanelList.get(ii);
            		List<JPanel> tmpList = new ArrayList<JPanel>();
					findReferencersPanel(panel, tmpList);
					//if find ReferencePanel, we disable right click on the view panel
					if (tmpList.isEmpty())
					{
		                panel.addMouseListener(new MouseAdapter() {
		
		                    @Override
		                    public void mouseReleased(final MouseEvent e) {
		                        // Compares the modifiers for equality, so a right-click with Shift
		                        // or Ctrl held does not open the menu.
		                        if (e.getModifiers() == InputEvent.BUTTON3_MASK) {
		                            viewPopupMenu.show(panel, e.getX(), e.getY());
		                        }
		                    }
		                });
					}
            	}
            }           
            pageBarPanel.addMouseListener(new MouseAdapter() {

                @Override
                public void mouseReleased(final MouseEvent e) {
                    if (e.getModifiers() == InputEvent.BUTTON3_MASK) {
                        viewPopupMenu.show(pageBarPanel, e.getX(), e.getY());
                    }
                }

            });
            
            // get preference value for the current item
            // if the hidden views are found in the preference, hide them
            if (typeComp != null) {
	            TCPreferenceService prefService = typeComp.getSession().getPreferenceService();
	            String[] hiddenViewsPref = prefService.getStringValues(SUMMARY_HIDDEN_VIEWS);
	            if (hiddenViewsPref != null && hiddenViewsPref.length > 0) {
	            	List<String>  hiddenViewNameVector = Arrays.asList( hiddenViewsPref );
		            for (ViewsCheckBoxMenuItem vCBMItem : vCBMItems) {
		            	if (hiddenViewNameVector.contains(vCBMItem.getRealName())) {
		            		// Unchecking fires the item listener, which writes the preference back
		            		// unchanged and hides that section; hideViews then runs once more for
		            		// the whole stored list.
		            		vCBMItem.setSelected(false);
		            	}
		            }
		            hideViews(hiddenViewNameVector, pageBarPanel, contentPanelList, contentHandler);
	            }
            }
        }
    }
    
    /**
     * Show all the selected views
     * @param pageBarPanel
     * @param contentPanelList
     * @param hiddenViewNameVector
     * @param contentHandler
     */
    public static void showViews(String realName, JComponent component, final PageBar pageBarPanel, final List<JPanel> contentPanelList, List<String> hiddenViewNameVector, XMLContentHandler contentHandler) {
    	Map<JPanel, List<String>> tmpTable = contentHandler.getPageTable();
    	for (Map.Entry<JPanel, List<String>> entry : tmpTable.entrySet()) {
    		JPanel panel = entry.getKey();
    		List<String> tempList = entry.getValue();
    		if (tempList!= null && !tempList.isEmpty()){
    			boolean isManual = logger.isDebugEnabled();
    			if (isManual) 
    				DebugUtilities.printCollection( "showViews:tempList", tempList, false );
    			if (tempList.contains(realName)) {
    				// A page missing from the content list gets no page-bar change, but its
    				// section component can still be shown below.
    				int pageIndex = contentPanelList.indexOf(panel);
	    	        if(pageIndex >= 0) {
	    	            pageBarPanel.setPageVisible(pageIndex, true);
	    	            pageBarPanel.repaint();
	    	            pageBarPanel.validate();
				    	//keep the other hidden views on this page hidden
				    	if( hiddenViewNameVector != null && !hiddenViewNameVector.isEmpty() ) {
					    	for (int i = 0; i < hiddenViewNameVector.size() ; i++) {
					    		String aRealName = hiddenViewNameVector.get(i);
					    		if (tempList.contains(aRealName)) {
						    		JComponent aComponent = contentHandler.getViewTable().get(aRealName);
						    		aComponent.setVisible(false);
						    	}
					    	}
				    	}
	    	        }	    	            
	    	        // On a page with one section, showing the page is enough; the component itself
	    	        // is toggled only where sections share a page.
	    	        if (tempList.size() > 1) {
	    	            //on a page with several views, show the view component itself
	    	        	if (component != null) {
	    	        		component.setVisible(true);
	    	        	}
	    	        }
    			}
    			
    		}
    	}
    }
    
    /**
     * Hide any views that are unselected and their selection is stored from previous session
     * @param pageBarPanel
     * @param contentPanelList
     * @param hiddenViewNameVector
     * @param contentHandler
     */
    public static void hideViews(List<String> hiddenViewNameVector, final PageBar pageBarPanel, final List<JPanel> contentPanelList, XMLContentHandler contentHandler) {
    	Map<JPanel, List<String>> tmpTable = contentHandler.getPageTable();
    	for (Map.Entry<JPanel, List<String>> entry : tmpTable.entrySet()) {
    		JPanel panel = entry.getKey();
    		List<String> tempList = entry.getValue();
    		if (tempList!= null && !tempList.isEmpty()){
    			boolean isManual = logger.isDebugEnabled();
    			if (isManual) 
    				DebugUtilities.printCollection( "showViews:tempList", tempList, false );
    			boolean isAll = true;
    			// Any section of the page that is not hidden keeps the page visible.
    			for (int i = 0; i < tempList.size(); i++) {
    				if (!(hiddenViewNameVector.contains(tempList.get(i)))) {
    					isAll = false;
    					break;
    				}
    			}
				if (isAll) {
    				final int pageIndex = contentPanelList.indexOf(panel);
	    	        if(pageIndex >= 0) {
	    	        	//If currently selected page is to be hidden, just find next visible page and select it.
	    	            pageBarPanel.setPageVisible(pageIndex, false);
	    	            pageBarPanel.repaint();
	    	            pageBarPanel.validate();
	    	            // Deferred to the event queue; if the active page is the one just hidden,
	    	            // it moves forward, wrapping at the end, to the next visible page.
	    	            SwingUtilities.invokeLater(new Runnable() {
	    	            public void run() {
	    	            	int currentPageIndex = pageBarPanel.getCurrentPage();
	    	            	// No active page is treated as page 0.
	    	            	currentPageIndex = currentPageIndex < 0 ? 0 : currentPageIndex;
	    	            	if (currentPageIndex == pageIndex) {
	    	            		boolean found = false;
		    	            	int i = currentPageIndex;
		    	            	int wraps = 0;
		    	            	// Stops after the second wrap. With three pages, page 1 just
		    	            	// hidden and only page 0 visible, i runs 2, then wraps to 0 and
		    	            	// finds it; when no page is visible, i ends at 0.
		    	            	while (!found && wraps < 2) {
		    	            		i++;
		    	            		if (i >= pageBarPanel.getPageSize()) {
		    	            			i = 0;
		    	            			++wraps;
		    	            		}
		    	            		found = pageBarPanel.isPageVisible(i);
		    	            	}
								if (logger.isDebugEnabled()) {
									logger.debug("hideViess: set current page to " + i);
								}
		    	            	pageBarPanel.setActivePage(i);
	            		}
	    	            }
	            	});
	    	        }
	    	            
    			} else if (hiddenViewNameVector != null && !hiddenViewNameVector.isEmpty()){
					if (logger.isDebugEnabled()) {
						DebugUtilities.printCollection("hideVies: hiddenViewNamesVector", hiddenViewNameVector, false);
					}
    				for (int i = 0; i < hiddenViewNameVector.size(); i++) {
			    		String aRealName = hiddenViewNameVector.get(i);
	    				if (tempList.contains(aRealName)) {
	    					JComponent aComponent = contentHandler.getViewTable().get(aRealName);
	    					aComponent.setVisible(false);
	    				}
	    			}
    			}
    		}
    	}
    }
	
    /**
     * Retrieve and update 'SummaryHiddenViews' preference values
     * @param typeComp
     * @param realName
     * @param isDeSelected
     */
    public static List<String> updateHiddenViewsPref(TCComponentType typeComp, String realName, boolean isDeSelected) {
        // Returns the updated hidden list and stores it in the preference. With no stored value,
        // the returned list and the preference receive realName only on deselect. A null type,
        // or a failure storing the value, leaves the preference untouched.
        List<String> hiddenViewNameVector = new ArrayList<String>();
        if (typeComp != null) {
	        try
	        {
	            TCPreferenceService prefService = typeComp.getSession().getPreferenceService();
	            String[] hiddenViewsPref = prefService.getStringValues(SUMMARY_HIDDEN_VIEWS);
	            // Starts from the stored names; deselect adds realName once, select removes it, so
	            // duplicates never enter through this path.
	            if (hiddenViewsPref != null && hiddenViewsPref.length > 0 ) {
	            	hiddenViewNameVector = new ArrayList<String>( Arrays.asList( hiddenViewsPref ));
	            	if(isDeSelected)
	            	{
	            		if (!hiddenViewNameVector.contains(realName)) {
	            			hiddenViewNameVector.add(realName);
	            		}
	            	} else {
	            		hiddenViewNameVector.remove(realName);
	            	}
	            	// The updated list replaces the stored array; an empty list stores an empty
	            	// array.
	            	hiddenViewsPref = hiddenViewNameVector.toArray( new String[hiddenViewNameVector.size()] );
				} else {
					// With nothing stored, reselecting writes the empty or null value back and
					// returns an empty list.
					if (isDeSelected) {
						hiddenViewNameVector.add( realName );
						hiddenViewsPref = new String[] { realName };
					}
				}
	            prefService.setStringValues( SUMMARY_HIDDEN_VIEWS, hiddenViewsPref );
	        }
	        catch(TCException tCException)
	        {
	    
	        }
        } else if (isDeSelected) {
			hiddenViewNameVector.add( realName );
        }
        
        return hiddenViewNameVector;
    }
    
	//find the reference panel, used by concrete class to set reference
	public static void findReferencersPanel(Container container, List<JPanel> referencers) {
		if (!referencers.isEmpty()) //if found, just return 
		{
			return;
		}
		for (int i = 0; i < container.getComponentCount(); i++) {
			Component comp = container.getComponent(i);
			if (comp instanceof ReferencersPanel) {
				referencers.add((ReferencersPanel)comp);
				break;
			}
			if (comp instanceof Container) {
				findReferencersPanel((Container)comp, referencers);
			}
		}
	}
	
	/**
	 * Same search as findReferencersPanel, for the first AutomaticRendering in the tree.
	 */
	public static void findAutomaticRendering(Container container, List<JPanel> automaticRenderings) {
		if (!automaticRenderings.isEmpty()) //if found, just return 
		{
			return;
		}
		for (int i = 0; i < container.getComponentCount(); i++) {
			Component comp = container.getComponent(i);
			if (comp instanceof AutomaticRendering) {
				automaticRenderings.add((AutomaticRendering)comp);
				break;
			}
			if (comp instanceof Container) {
				findAutomaticRendering((Container)comp, automaticRenderings);
			}
		}
	}

	/**
	 * called by Concrete XMLContentHandler to get UI component.
	 * @param hint: rendering hint
	 * @param style: headed or headless
	 * @param border: true or false
	 * @param prop: property string to set
	 * @param showPropName: true to show display name
	 * @param attributes: optional attributes such as column, row and modifiable
	 * @param typeComp: component type
	 * @param identifier: form identifier passed to dependent property components
	 * @return
	 */
	public static JComponent getRenderingComponent(String hint, String style, String border, String prop, boolean showPropName, Map<String, String> attributes, TCComponentType typeComp, Object identifier) {
		return getRenderingComponent(hint, style, border, prop, showPropName, attributes, typeComp, null, identifier);
	}
		/**
		 * Builds the widget for a hint. The key is the lowercased hint plus a suffix: hint
		 * "TextArea" with style "titled" gives "textarea_titled.DEFINITION" for both lookups; with
		 * another style the registry key is "textarea.DEFINITION" and the service key "textarea".
		 * The rendering-hint service is asked first, then the registry class name is instantiated.
		 * With no service, or no bean, the result is null.
		 */
		public static JComponent getRenderingComponent( String hint, String style, String border, String prop, boolean showPropName, Map<String, String> attributes, TCComponentType typeComp, String rs,
			Object identifier ) {
		Registry reg = Registry.getRegistry( XMLRendering.class );
		JComponent component = null;
		// Any border text other than "true", ignoring case, gives false.
		boolean bor = Boolean.valueOf(border).booleanValue();
		try {
			String key;
            String defKey;
			if (style.equalsIgnoreCase(STYLE_TITLED)) {
				key = hint.toLowerCase() + TITLED_SUFFIX;//handle titled prop for UI definition
                defKey = key;
			} else {
				key = hint.toLowerCase() + SUFFIX;
                defKey = hint.toLowerCase();
			}
			ISSRenderingHintService hintService = OSGIUtil.getService(Activator.getDefault(), ISSRenderingHintService.class);
			InterfacePropertyComponent propComp = null;
			if (hintService != null) {
				propComp = hintService.getLegacyPropertyBean(defKey, new Object[] {});
				if (propComp == null) {
					try {
						// A class name that cannot be instantiated is logged and leaves propComp
						// null, so the method returns null.
						Object bean = Instancer.newInstanceEx(reg.getString( key ));
						propComp = AdapterUtil.getAdapter(bean, InterfacePropertyComponent.class);
					} catch (Exception e) {
						logger.error(e.getLocalizedMessage(), e);
					}
				}
					component = AdapterUtil.getAdapter(propComp, JComponent.class);
			}
			// Properties are configured only when the bean exists and adapts to a JComponent.
			if (propComp != null && component != null) {
			
			propComp.setProperty(prop);
			// Title and border settings apply only when the widget supports titles and the titled
			// style was requested.
			if (component instanceof InterfaceTitledPropertyComponent  && style.equalsIgnoreCase(STYLE_TITLED)) { // handle title
				((InterfaceTitledPropertyComponent) component).setDisplayableName(showPropName);
				((InterfaceTitledPropertyComponent) component).setBordered(bor);
				if (component instanceof InterfaceStylePropertyComponent) {
					((InterfaceStylePropertyComponent)component).setStyle(rs);
				}
			}
			// The identifier is cast to ILOVFormIdentifier only for widgets that adapt to
			// IDependentPropsComponent; another type there throws and leads to the text-field
			// fallback below.
			IDependentPropsComponent dependContainer = AdapterUtil.getAdapter(component, IDependentPropsComponent.class);
				if (dependContainer != null) {
					dependContainer.setFormIdentifier((com.teamcenter.rac.common.lov.view.ILOVFormIdentifier) identifier);
				}
	       
		
    	// A non-numeric column value is ignored and the widget keeps its default width.
    	if (hint.equalsIgnoreCase(HINT_TEXTFIELD) && attributes != null) {// handle optional attributes for text field
    		int column = -1;
    		Object columnValue = attributes.get(COLUMN);
    		if (columnValue != null) {
    			try {
    				column = Integer.parseInt(columnValue.toString());
    				if (component instanceof PropertyTextField) {
    				    ((PropertyTextField)component).setColumns(column);
    				}
    			    if (component instanceof TitledPropertyTextField) {
    				    ((TitledPropertyTextField)component).setColumns(column);
    				} 
    				
    			} catch (NumberFormatException e){}
    		}
    	}
        
    	// Column and row are parsed separately, so a bad row value does not cancel a valid column
    	// value.
    	if (hint.equalsIgnoreCase(HINT_TEXTAREA) && attributes != null) {// handle optional attributes for text area
    		int column = -1;
    		int row = -1;
    		Object columnValue = attributes.get(COLUMN);
    		Object rowValue = attributes.get(ROW);
    		if (columnValue != null) {
    			try {
    				column = Integer.parseInt(columnValue.toString());
    				if (component instanceof PropertyTextArea) {
    				    ((PropertyTextArea)component).setColumns(column);
	    			}
	    			if (component instanceof TitledPropertyTextArea) {
	    				((TitledPropertyTextArea)component).setColumns(column);
    				}
    				
    			} catch (NumberFormatException e){}
    		}
    		if (rowValue != null) {
    			try {
    				row = Integer.parseInt(rowValue.toString());
    				if (component instanceof PropertyTextArea) {
    				    ((PropertyTextArea)component).setRows(row);
	    			}
	    			if (component instanceof TitledPropertyTextArea) {
	    				((TitledPropertyTextArea)component).setRows(row);
    				}
    			} catch (NumberFormatException e){}
    		}
    	}
    		
    	// Styled text areas always get a size, defaulting to 30 columns and 3 rows when the
    	// attributes are missing or not numeric.
    	if (hint.equalsIgnoreCase(HINT_STYLEDTEXTAREA) && attributes != null) {// handle optional attributes for rich text area
    		int column = 30;
    		int row = 3;
    		Object columnValue = attributes.get(COLUMN);
    		Object rowValue = attributes.get(ROW);
    		if (columnValue != null) {
    			try {
    				column = Integer.parseInt(columnValue.toString());
    				
    			} catch (NumberFormatException e){}
    		}
    		if (rowValue != null) {
    			try {
    				row = Integer.parseInt(rowValue.toString());
    			} catch (NumberFormatException e){}
    		}
    		if (component instanceof PropertyStyledTextArea) {
 			    ((PropertyStyledTextArea)component).setColumns(column);
			    ((PropertyStyledTextArea)component).setRows(row);
			}
 			if (component instanceof TitledPropertyStyledTextArea) {
 				((TitledPropertyStyledTextArea)component).setColumns(column);
 				((TitledPropertyStyledTextArea)component).setRows(row);
				}	
		}
    	
    	// Styled text fields default to 30 columns when the column attribute is missing or not
    	// numeric.
    	if (hint.equalsIgnoreCase(HINT_STYLEDTEXTFIELD) && attributes != null) {// handle optional attributes for rich text field
    		int column = 30;
    		Object columnValue = attributes.get(COLUMN);
    		if (columnValue != null) {
    			try {
    				column = Integer.parseInt(columnValue.toString());
    			} catch (NumberFormatException e){}
    		}
    		if (component instanceof PropertyStyledTextField) {
 			    ((PropertyStyledTextField)component).setColumns(column);
 			}
 			if (component instanceof TitledPropertyStyledTextField) {
 				((TitledPropertyStyledTextField)component).setColumns(column);
 			}
    	}
    	
        // Only an explicit false changes the widget; "true" or any other text leaves its default
        // modifiability.
        if (hint.equalsIgnoreCase(HINT_OBJECTLINK) && attributes != null) {
            String modifiable = attributes.get(MODIFIABLE);
            if (modifiable != null ) {
              boolean modifiableFlag = Boolean.parseBoolean(modifiable);
              if (!modifiableFlag) {
            	  if (component instanceof PropertyObjectLink) {
            		  ((PropertyObjectLink)component).setModifiable(modifiableFlag);
	  			  }
	  			  if (component instanceof TitledPropertyObjectLink) {
	  				((TitledPropertyObjectLink)component).setModifiable(modifiableFlag);
	  			  }
              }
            }
        }

    	// For a titled label the width is set on its inner label.
    	if (hint.equalsIgnoreCase(HINT_LABEL) && attributes != null) {// handle optional attributes for label
    		Object columnValue = attributes.get(COLUMN);
    		if (columnValue != null) {
    			try {
    				int column = Integer.parseInt(columnValue.toString());
    				if (component instanceof PropertyLabel) {
    				    ((PropertyLabel)component).setColumns(column);
    				}
    			    if (component instanceof TitledPropertyLabel) {
    				   ((TitledPropertyLabel)component).getLabel().setColumns(column);
    				}
    				
    			} catch (NumberFormatException e){}
    		}
    	}		
			}
    		
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			if (style.equalsIgnoreCase(STYLE_TITLED)) {
				component = new TitledPropertyTextField();
				((TitledPropertyTextField)component).setProperty(prop);
	            ((TitledPropertyTextField)component).setDisplayableName(showPropName);
	            ((TitledPropertyTextField)component).setBordered(bor);
			} else {
				component = new PropertyTextField();
				((PropertyTextField)component).setProperty(prop);
			}
		}
		return component;
	}
	
	
	/**
	 * Chooses a default hint in this order: checked-out user shown as text, GDT property, array,
	 * attached LOV, then by descriptor type. A failing descriptor lookup returns textfield.
	 * isLocalizable and a non-zero localizableMode switch text hints to localizable ones.
	 */
	private static String usedTextFieldHint(TCComponent component, TCComponentType typeComp, String property, boolean isLocalizable, int localizableMode) {
		String hint = HINT_TEXTFIELD;
		TCPropertyDescriptor pd = null;
		try {
			pd = typeComp.getPropertyDescriptor(property);
			// Tested first, so a reserved checked_out_user never gets an object-link hint.
			if (useTextRendering(component, pd)) {
				return HINT_TEXTFIELD;
			}
            GdtPropertyUtil gdtPropertyUtil = GdtPropertyUtil.getInstance( typeComp.getSession() );
            if( gdtPropertyUtil.isGdtProperty( pd ) ) {
                return HINT_GDTPANEL;
            }
		} catch (TCException e) {
			logger.debug(e.getLocalizedMessage(), e);
			return HINT_TEXTFIELD;
		}
		// Arrays never reach the LOV or type switch; only codes 8 and 12 can become a localizable
		// array.
		if (pd.isArray()) {
			int type = pd.getType();
			
			if (isLocalizable && !pd.hasLOVAttached() && localizableMode != 0) { //localizable mode 0 or an attached LOV turns the feature off
				if (type == 8 || type == 12) {
				    return HINT_LOCALIZABLE_ARRAY;
				}
			}
			
			return HINT_ARRAY;
		} 
		
		if (pd.hasLOVAttached()) {
			return HINT_LOVUICOMP;
		} 
		// property type codes of the descriptor
		switch (pd.getType())
		{
			// Codes 2 and 6 pick the date and logical hints, codes 9 to 11 the object link hint;
			// any code not listed keeps the textfield default set at the start.
			case 2 :
			    hint = HINT_DATEBUTTON;
			    break;
			case 6 :
				hint = HINT_LOGICAL;
				break;
			case 1 :
			case 3 :
			case 4 :
			case 5 :
			case 7 :
				hint = HINT_TEXTFIELD;
				break;
			case 8 :
			case 12 :
				// For codes 8 and 12, a max length of 40 gives textfield (or
				// localizabletextfield), 500 textarea (or localizabletextarea), and 3000 longtext
				// (or localizablelongtextpanel); a limit of 0 gives textarea even for localizable
				// properties.
				int length = pd.getMaxStringLength();
				if (length <= 0) { //no max length, use textarea
					hint = HINT_TEXTAREA;
				} else if (length < TEXTAREA_THRESHHOLD) {
					if (isLocalizable && localizableMode != 0) {
						hint = HINT_LOCALIZABLE_TEXTFIELD;
					} else {
						hint = HINT_TEXTFIELD;
					}
				} else if (length < LONG_TEXT_THRESHHOLD) {
					if (isLocalizable && localizableMode != 0) {
						hint = HINT_LOCALIZABLE_TEXTAREA;
					} else {
						hint = HINT_TEXTAREA;
					}
				} else {
					if (isLocalizable && localizableMode != 0) {
						hint = HINT_LOCALIZABLE_LONGTEXT_PANEL;
					} else {
						hint = HINT_LONGTEXT;
					}
				}
				break;
			case 9 :
			case 10 :
			case 11 :
				hint = HINT_OBJECTLINK;
				break;
		} 
		return hint;
	}

	/**
	 * use textfield for the checked_out_user property of a checked out item that is site reserved or remotely reserved
	 * @param tcComponent
	 * @param pd
	 * @return
	 */
	public static boolean useTextRendering(TCComponent tcComponent, TCPropertyDescriptor pd) {
		try {
			if (tcComponent == null || pd == null) {
				return false;
			}
			if ("checked_out_user".equals(pd.getName()) && tcComponent.isCheckedOut()) {
				boolean useTextField = false;
				TCReservationService reservationService = OSGIUtil.getService(Activator.getDefault(), TCReservationService.class);
				TCComponent tcReservationComponent = reservationService.getReservation(tcComponent);
				if (tcReservationComponent != null) {
					useTextField = reservationService.isReserved(tcComponent);
					if (useTextField) {
						// Only one property is requested, so the first element is site_reserved.
						TCProperty[] props = reservationService.getReservationProperties(tcComponent, new String[] {"site_reserved"});
						useTextField = (props != null && props[0] != null && props[0].getLogicalValue() == true);
					}
					// Also reached when the object is reserved but not site-reserved, so the
					// remote user decides.
					if (!useTextField) {
						String remoteUser = tcReservationComponent.getProperty("remote_user");
						useTextField = (remoteUser != null && !remoteUser.isEmpty() );
					}
				}
				return useTextField;
			} 
		} catch (TCException e) {
			logger.debug(e.getLocalizedMessage(), e);
		}
		
		return false;
	}

	/**
	 * get default rendering hint based on the property descriptor
	 * @param typeComp
	 * @param property
	 * @return
	 */
	public static String getDefaultRenderingHint(TCComponentType typeComp, String property) {
		
		boolean isLocalizable = false;
		try {
			isLocalizable = typeComp.getTypeComponent().getPropertyDescriptor(property).isLocalizable();
		} catch (TCException e) {
			Logger.getLogger(XMLRendering.class).error(e.getLocalizedMessage(), e);
		}
		
		return usedTextFieldHint(null, typeComp, property, isLocalizable, localizableMode); 
		
	}
	
	/**
	 * get default rendering hint for the given component with the localizable feature turned on
	 * @param typeComp
	 * @param component
	 * @param property
	 * @param isLocalizable
	 * @return
	 */
	public static String getDefaultRenderingHint(TCComponentType typeComp, TCComponent component, String property, boolean isLocalizable) {
		return usedTextFieldHint(component, typeComp, property, isLocalizable, 1); 
	}
	
	public static String getDefaultRenderingHint(TCComponentType typeComp, TCComponent component, String property, boolean isLocalizable, int localizableMode) {
		return usedTextFieldHint(component, typeComp, property, isLocalizable, localizableMode); 
	}
	
	/**
	 * Unlike the two-argument form, localizability comes from typeComp's own descriptor rather
	 * than from its type component.
	 */
	public static String getDefaultRenderingHint(TCComponentType typeComp, TCComponent component, String property, int localizableMode) { 
		boolean isLocalizable = false;
		try {
			isLocalizable = typeComp.getPropertyDescriptor(property).isLocalizable();
		} catch (TCException e) {
			Logger.getLogger(XMLRendering.class).error(e.getLocalizedMessage(), e);
		}
		return usedTextFieldHint(component, typeComp, property, isLocalizable, localizableMode); 
	}
	
	/**
	 * Static, so it applies to every later parse in the session.
	 */
	public static void setCurrentApp(AbstractAIFUIApplication currentApp) {
		XMLRendering.currentApp = currentApp;
	}

	/**
	 * SAX handler that turns rendering elements into Swing panels. A page element starts a
	 * BarPanel; property, separator, break, image and label elements go into panelToUse, and
	 * properties share a grid until a column or label element starts a new one. When no page
	 * element precedes content, a default page titled with the "general" text is created.
	 * panelList and panelTitleList stay index-aligned for parse.
	 */
	public static class XMLContentHandler implements ContentHandler {
        /**
         * Value of the rendering element's version attribute; only logged.
         */
        public String version;
        public List<JPanel> panelList;
        public List<String> panelTitleList;
        public List<ImageIcon> panelIconList;
        /**
         * The page being built; views, all and moreless elements work on it.
         */
        public JPanel panel;
        public JPanel leftPanel;
        public JPanel rightPanel;
        public JPanel panelToUse; // panel that receives the next elements
        public int currentRow; // current row of the grid layout
        public int currentCol;
        private TCComponentType typeComp;
        TCComponent comp;
        Map<String, TCProperty> propTable;
        private boolean displayableFlag;// whether display names are shown instead of real property names
        /**
         * Hyperlink created by the latest moreless element.
         */
        HyperLink moreLessLabel = null;
        /**
         * Section real name mapped to the panel that hosts it, the panelToUse at the time; the
         * first registration of a name wins.
         */
        private Map<String, JPanel> viewTable;
        /**
         * Display names, kept only for the impactanalysis, properties and viewer sections, since
         * only those reach the popup menu.
         */
        private Map<String, String>  viewNameTable;
        /**
         * Page panel mapped to the real names of the sections registered on it, in document order;
         * hideViews and showViews use it to decide page visibility.
         */
        private Map<JPanel,  List<String>> pageTable;
        
        /**
         * Latest property widget; a listensTo element attaches to it, so it must follow the
         * property element it belongs to.
         */
        private JComponent currentPropWidget; 
        /**
         * Property name mapped to its widget; a later property with the same name replaces the
         * entry.
         */
        private Map<String,JComponent> propCompMap;
        /**
         * Notifier property name mapped to its observers. It is never cleared, so the dispatcher
         * built at the end of a page also receives entries from earlier pages.
         */
        private Map<String, TCPropertyListenerInfo> listNotifierInfo;
        
        private JPanel propertyPanel;// every property (above element is 'property') use the same panel, propertyPanel
        private JPanel columnPanel;// horizontal panel holding the column panels
        /**
         * Columns opened on the current page; a page element resets it to 0, the first column
         * creates the column row and each later one adds another panel beside it.
         */
        private int numCol = 0;
       
        /**
         * Page panel that can paint a 3-pixel bar on its left edge, reports the handler's
         * component as its selection, and holds the page's parsed visibleWhen condition.
         */
        public class BarPanel extends JPanel implements ISelectionProvider
        {
        	public boolean paintFlag =  false;
        	public String panelTitle = null;
        	protected String visibleCondition;
        	protected String conditionName;
        	protected String conditionValue;
        	protected boolean op;
        	protected boolean isPrefCondition = false;
			
			private static final String PREF_CONDITION_PREFIX = "{pref:";        	
        	
        	/**
        	 * Draws the bar after the children so it stays on top; it runs from the top to one
        	 * pixel above the bottom edge.
        	 */
        	public void paint(Graphics g)
        	{
        		super.paint(g);
        		if(paintFlag){
              		Dimension D = this.getSize();
              		Color fillColor = ColorUtilities.contrast( ColorUtilities.darken( SystemColor.activeCaption, 0.2 ), 0.4 );
              		g.setColor(fillColor);
              		g.fillRect(0, 0, 3, D.height-1);
              	}
        	}
        	
        	public void setPaintBarFlag(boolean aFlag)
        	{
        		paintFlag=aFlag;
        	}
        	
			/**
			 * The selection always wraps the handler's component, which may be null; setting a
			 * selection and listener registration are ignored.
			 */
			public ISelection getSelection() {
				return new StructuredSelection(comp);
			}
			
			public void setSelection(ISelection selection) {
			}
			
			public void addSelectionChangedListener(ISelectionChangedListener listener) {
			}
			
			public void removeSelectionChangedListener(ISelectionChangedListener listener) {
			}
			
			/**
			 * parse true splits the condition into name, value and operator; with false only the
			 * raw text is kept.
			 */
			public void setVisibleCondition(String condition, boolean parse) {
				visibleCondition = condition;
				if (parse) {
					parseCondition(condition);
				}
			}
			
			public String getVisibleCondition() {
				return visibleCondition;
			}
			
			/**
			 * Splits a visibleWhen condition on "==" or, if absent, "!=". "object_type==Item"
			 * gives name "object_type", value "Item", op true. "{pref:SomePref} != yes" finds the
			 * prefix at 0 and the brace at 14, giving preference name "SomePref", value "yes", op
			 * false. With neither operator nothing is stored.
			 */
			public void parseCondition(String condition) {
				if (condition == null || condition.isEmpty()) {
					return;
				}
				boolean equalsOp = true;
				// "==" is searched first, so a condition containing both operators is split on
				// "==".
				int lastIndex = condition.indexOf("==");
				if (lastIndex < 0) {
					lastIndex = condition.indexOf("!=");
					if (lastIndex < 0) {
						return;
					}
					equalsOp = false;
				}
				int firstIndex = condition.indexOf(PREF_CONDITION_PREFIX);
				int braceIndex = condition.indexOf("}");
				// The brace index is compared with the prefix length, not with the prefix
				// position; otherwise the prefix is logged as a syntax error and the text before
				// the operator is used as a plain name.
				if (firstIndex >= 0 && braceIndex > PREF_CONDITION_PREFIX.length() ) {
					isPrefCondition = true;
					conditionName = condition.substring(firstIndex + PREF_CONDITION_PREFIX.length() , braceIndex).trim();
					conditionValue = condition.substring(lastIndex + 2).trim();
				} else {
					if (firstIndex >= 0) {
						Logger.getLogger(XMLRendering.class).error("Syntax error on visibleWhen condition.");
					}
					isPrefCondition = false;
					conditionName = condition.substring(0, lastIndex).trim();
					conditionValue = condition.substring(lastIndex + 2).trim();
				}
				op = equalsOp;
			}

			public String getConditionName() {
				return conditionName;
			}

			public String getConditionValue() {
				return conditionValue;
			}

			public boolean getOp() {
				return op;
			}

			public boolean isPrefCondition() {
				return isPrefCondition;
			}
        }
        
        /**
         * Returns the live map; callers see later additions made during parsing.
         */
        public Map<String, JPanel> getViewTable() {
			return viewTable;
		}
        
		public Map<String, String> getViewNameTable() {
			return viewNameTable;
		}

		public Map<JPanel,  List<String>> getPageTable() {
			return pageTable;
		}
        
        /**
         * Replaces the shared static propNameList, so a new handler discards names collected by
         * earlier parses. The display-name flag is read once from the preference here.
         */
        public XMLContentHandler (TCComponentType typeComp, TCComponent comp, Map<String, TCProperty> propTable ) {
        	this.typeComp = typeComp;
            this.comp = comp;
            this.propTable = propTable;
          
            displayableFlag = XMLRendering.getDisplayableNameFlag(this.typeComp);
            XMLRendering.propNameList = new ArrayList<String>();
            this.viewTable = new HashMap<String, JPanel>();
            this.viewNameTable = new HashMap<String, String>();
            this.pageTable = new HashMap<JPanel, List<String>>();
            this.propCompMap = new HashMap<String, JComponent>();
            this.listNotifierInfo = new HashMap<String, TCPropertyListenerInfo>(0);
        } 
        
        /**
         * Locator, document, prefix and processing-instruction events carry nothing the rendering
         * uses, so they are ignored.
         */
        public void setDocumentLocator(Locator locator) {}

        public void startDocument() throws SAXException {}

        public void endDocument() throws SAXException {}

        public void processingInstruction(String target, String data) throws SAXException {}

        public void startPrefixMapping(String  prefix, String  uri){}
            
        public void endPrefixMapping(String  prefix){}

        /**
         * Dispatches on the trimmed qualified name; unknown elements are ignored. typeName serves
         * only the deprecation messages.
         */
        public void startElement(String  uri, String  localName, String  qName, Attributes atts) throws SAXException {
			String qualifiedName = qName;

			String typeName = "";
			if (typeComp != null) {
				typeName = typeComp.getTypeName();
			} else if (comp != null) {
				typeName = comp.getTypeComponent().toString();
			}
			
			String type = null;
			if( qualifiedName.trim().equals("rendering") )
			{
			    version = atts.getValue("version");
			    
				if (logger.isDebugEnabled()) {
					logger.debug("XMLRendering: StyleSheet version: "+version);
				}
					
			}
			else if( qualifiedName.trim().equals("page") )
			{
			    String pageTitle =  atts.getValue(TITLE_ATTRIBUTE);
			    String pageTitleKey =  atts.getValue(TITLE_KEY_ATTRIBUTE);
			    String pageIcon =  atts.getValue(ICON_ATTRIBUTE);
			    String visibleWhen = atts.getValue(PAGE_VISIBLEWHEN);
			    this.numCol = 0;
			    
			    panel = new BarPanel();
			    ((BarPanel)panel).setVisibleCondition(visibleWhen, true);
			    ((BarPanel)panel).panelTitle = pageTitle;
			    panel.setOpaque(false);
				panel.setLayout(new VerticalLayout(5 ,15, 5, 5, 5 ));
			    
			    if(panelList == null)
			    {
			    	panelList = new ArrayList<JPanel>();
			    }
			    panelList.add(panel);
			    
			    Registry reg = Registry.getRegistry(this);
			    
			    if(panelTitleList == null)
			    {
			    	panelTitleList = new ArrayList<String>();
			    }
			    String title2use = null;
			    // With titleKey set, the registry text for the key is looked up, falling back to
			    // title or else the key, and then passed through getXRTValue; without either
			    // attribute the title stays null and parse numbers the page.
			    if (pageTitleKey != null && pageTitleKey.length() > 0) {
			    	String xrtValue;
			    	if ( pageTitle != null && !pageTitle.isEmpty() ) {
			    		xrtValue = pageTitle;
			    	} else {
			    		xrtValue = pageTitleKey;
			    	}
			    	title2use = TCUtilities.getXRTValue( pageTitleKey, reg.getString(pageTitleKey, xrtValue));	
			    } else if (pageTitle != null && pageTitle.length() > 0) {
			    	title2use = pageTitle;
			    }
			    
			    panelTitleList.add(title2use);
			    if(panelIconList == null)
			    {
			    	panelIconList = new ArrayList<ImageIcon>();
			    }
			    // One icon per page element; default pages get none.
			    panelIconList.add(reg.getImageIcon(pageIcon));
			    panelToUse = panel;
			    
				if (logger.isDebugEnabled()) {
					logger.debug("XMLRendering: found a page: title="+title2use+" icon="+pageIcon+" visibleWhen="+visibleWhen);
				}					
							    			    
			}
			else if( qualifiedName.trim().equals(COLUMN_ELEMENT) || qualifiedName.trim().equals(FIRST_COLUMN)||qualifiedName.trim().equals(SECOND_COLUMN)) {
				
				if (panel == null) {
					panel = new BarPanel();  // by default, create a BarPanel for the default page
					panel.setOpaque(false);
					panel.setLayout(new VerticalLayout(5 ,15, 5, 5, 5 ));// no one created, we create BarPanel by default
				}
				
				if(panelList == null) // no one created, we create a default page
			    {
					panelList = new ArrayList<JPanel>();
					panelList.add(panel);
			    }				
			   
			    if(panelTitleList == null) // no one created, we create a default page title
			    {
			    	panelTitleList = new ArrayList<String>();
			    	panelTitleList.add(Registry.getRegistry(this).getString("general"));
			    }
			    
			    String pageTitle = "";
			    int pageIndex = panelList.indexOf(panel);
			    if(pageIndex >= 0) {
				    pageTitle = panelTitleList.get(pageIndex);
				}
                if (qualifiedName.trim().equals(FIRST_COLUMN)) {
                	StringBuilder message = new StringBuilder("<" + FIRST_COLUMN + "> tag is deprecated, please use <" + COLUMN_ELEMENT + "> tag instead.");
                	message.append(" This <" + FIRST_COLUMN + "> tag is found on <page> [" + pageTitle + "], for component type [" + typeName + "].");
    		    	logger.info(message.toString());
                }
                if (qualifiedName.trim().equals(SECOND_COLUMN)) {
                	StringBuilder message = new StringBuilder("<" + SECOND_COLUMN + "> tag is deprecated, please use <" + COLUMN_ELEMENT + "> tag instead.");
                	message.append(" This <" + SECOND_COLUMN + "> tag is found on <page> [" + pageTitle + "], for component type [" + typeName + "].");
    		    	logger.info(message.toString());
                }
				
			    numCol++;
			    propertyPanel = null;     //current no propertyPanel, set to null.
				currentRow  = 1;
			    currentCol = 1;
			   
				// The first column creates the horizontal column row and its left panel; every
				// later column adds another panel to the same row, and rightPanel refers only to
				// the latest one.
				if (numCol == 1) {
				    columnPanel  = new JPanel(new HorizontalLayout( 20, 0,0, 0,0 ));     // no one created, we create a horizontal Panel for the column layout
				    columnPanel.setOpaque(false);
					columnPanel.setName("columnPanel");
				    panel.add("top.nobind.left.top", columnPanel);
				    //left 
				    leftPanel = new JPanel(new VerticalLayout());//one row, one column
				    leftPanel.setOpaque(false);
					leftPanel.setName("leftPanel");
				    columnPanel.add("left.nobind.left.top", leftPanel);
				    panelToUse = leftPanel;
				} else {
				    rightPanel = new JPanel(new VerticalLayout());//one row, one column
				    rightPanel.setOpaque(false);
					rightPanel.setName("rightPanel");
				    columnPanel.add("left.nobind.left.top", rightPanel);
				    panelToUse = rightPanel;
				}
			}
			else if( qualifiedName.trim().equals(PROPERTY) )
			{
			    String property = atts.getValue(NAME);
			    String renderingHint = atts.getValue(RENDERING_HINT);
			    String style = atts.getValue(RENDERING_STYLE) ;
	            String border = atts.getValue(BORDER);
	            String rs = atts.getValue(STYLE_ATTRIBUTE) ;

	            boolean localizable = false;
	            if (property != null && property.length() > 0) {
	            	XMLRendering.propNameList.add(property);
	            	
		    		try {
						localizable = (comp != null ? comp.getTypeComponent() : typeComp).getPropertyDescriptor(property).isLocalizable();
					} catch (TCException e) {
						Logger.getLogger(XMLContentHandler.class).error(e.getLocalizedMessage(), e);
					}
	            	if((renderingHint == null) || renderingHint.isEmpty() || localizable) {
	        			if (localizable) {
	        				renderingHint = getDefaultRenderingHint(typeComp, comp, property, localizable, localizableMode);
	        			} else {
	        				renderingHint = getDefaultRenderingHint(typeComp, comp, property, localizableMode);
	        				
	        			}

	            	}
	            	
	            	// Missing style defaults to headed and missing border to "false".
	            	if (style == null || style.isEmpty())
	            		style = STYLE_HEADED;
	            	if(border == null || border.isEmpty())
	            		border = "false";
	            	
				    // Content before any page element goes onto a default page, as in the column
				    // branch.
				    if(panel == null) // no one created, we create BarPanel by default
				    {
					    panel = new BarPanel();
					    panel.setOpaque(false);
						panel.setLayout(new VerticalLayout(5 ,15, 5, 5, 5 ));// no one created, we create BarPanel by default
						currentRow = 1;
				    }				    
				   
				    if(panelList == null) // no one created, we create a default page
				    {
						panelList = new ArrayList<JPanel>();
						panelList.add(panel);
				    }				
				   
				    if(panelTitleList == null) // no one created, we create a default page title
				    {
				    	panelTitleList = new ArrayList<String>();
				    	panelTitleList.add(Registry.getRegistry(this).getString("general"));
				    }
				    
				    // A property outside any column opens an implicit left column on the current
				    // page.
				    if (numCol == 0) {
						numCol++;
					    leftPanel = new JPanel(new VerticalLayout());//one row, one column
					    leftPanel.setOpaque(false);
					    columnPanel  = new JPanel(new HorizontalLayout( 20, 0,0, 0,0 ));
					    columnPanel.setOpaque(false);
					    panel.add("top.nobind.left.top", columnPanel);
					    columnPanel.add("left.nobind.left.top", leftPanel);
					    panelToUse = leftPanel;
					    propertyPanel = null;     //current no propertyPanel
						currentRow  = 1;
					}
				    
				    if (panelToUse != null) {
					    if (propertyPanel == null) {//current no propertyPanel
						    propertyPanel = new JPanel( new PropertyLayout(5, 5, 0, 0 ,0, 0));
					    	propertyPanel.setOpaque(false);
							panelToUse.add("top.nobind.left.top", propertyPanel);
							currentRow = 1;
						}
						
					    // Headed rows put the name label in grid column 1 and the widget in column
					    // 2; headless and titled rows put the widget in column 1. Row 3 headed
					    // gives "3.1.right.top..." for the label and "3.2.left.top..." for the
					    // widget.
					    int indexCol = 1;
				    	if (style.equalsIgnoreCase(STYLE_HEADED)) {
					    	indexCol++;
							PropertyNameLabel propLabel = new PropertyNameLabel(); 
							propLabel.setProperty(property);
							propLabel.setStyle(rs);
							propLabel.setDisplayableName(displayableFlag);
				    		propertyPanel.add(currentRow + ".1.right.top.preferred.preferred" , propLabel);
				    	
				    	}
						// Only the attributes relevant to the chosen hint are copied;
						// getRenderingComponent reads them by the same names.
						Map<String, String> attributes = new HashMap<String, String>();
				    	if (renderingHint.equalsIgnoreCase(HINT_TEXTFIELD)) {// handle attributes for text field
				    		String column = atts.getValue(COLUMN);
				    		if (column != null && column.length() > 0) {
				    			attributes.put(COLUMN, column);
				    		}
				    	}
				    	if (renderingHint.equalsIgnoreCase(HINT_TEXTAREA)) {// handle attributes for text area
				    		String column = atts.getValue(COLUMN);
				    		if (column != null && column.length() > 0) {
				    			attributes.put(COLUMN, column);
				    		}
				    		String row = atts.getValue(ROW);
				    		if (row != null && row.length() > 0) {
				    			attributes.put(ROW, row);
				    		}
				    	}
				    	
				    	if (renderingHint.equalsIgnoreCase(HINT_STYLEDTEXTAREA)) {// handle attributes for rich text area
				    		String column = atts.getValue(COLUMN);
				    		if (column != null && column.length() > 0) {
				    			attributes.put(COLUMN, column);
				    		}
				    		String row = atts.getValue(ROW);
				    		if (row != null && row.length() > 0) {
				    			attributes.put(ROW, row);
				    		}
				    	}
				    	
				    	if (renderingHint.equalsIgnoreCase(HINT_STYLEDTEXTFIELD)) {// handle attributes for rich text field
				    		String column = atts.getValue(COLUMN);
				    		if (column != null && column.length() > 0) {
				    			attributes.put(COLUMN, column);
				    		}
				    		// A styled text field is rendered as a styled text area: only its
				    		// column is copied, so the area takes the default 3 rows.
				    		renderingHint = HINT_STYLEDTEXTAREA;
				    	}
				    	
				    	if (renderingHint.equalsIgnoreCase(HINT_OBJECTLINK)) {// handle attributes for object link
				    		String modifiable = atts.getValue(MODIFIABLE);						    		
				    		if (modifiable != null && modifiable.length() > 0) {
				    			attributes.put(MODIFIABLE, modifiable);
				    		}
				    	}
				    	
				    	if (renderingHint.equalsIgnoreCase(HINT_LABEL)) {// handle attributes for label
				    		String column = atts.getValue(COLUMN);
				    		if (column != null && column.length() > 0) {
				    			attributes.put(COLUMN, column);
				    		}
				    	}
                        // The page panel is passed as form identifier for widgets with dependent
                        // properties.
                        JComponent widget = XMLRendering.getRenderingComponent(renderingHint, style, border, property, this.displayableFlag, attributes, typeComp, rs, this.panel);
                        this.currentPropWidget = widget;
                        this.propCompMap.put( property, widget );
            			// Text areas and text panes are placed in a transparent scroll pane, which
            			// buildPanelByMoreLessFlag later finds two levels above the widget.
            			if (widget instanceof JTextArea || widget instanceof JTextPane) {
                            JScrollPane scrollPane = new JScrollPane( widget );
                    	    scrollPane.setOpaque(false);
            				scrollPane.getViewport().setOpaque(false);
            				propertyPanel.add(currentRow+"."+indexCol+".left.top.preferred.preferred"  , scrollPane);
            				if (widget instanceof PropertyStyledTextArea) {
            					((PropertyStyledTextArea)widget).setPreferredSrollSize(scrollPane);
                            }
						} else { // this is  other widget then a scroller
            				propertyPanel.add(currentRow+"."+indexCol+".left.top.preferred.preferred"  , widget);
						}

                        // Each property takes one grid row, even when the label is absent.
                        currentRow++;
					}
				    
				    if (logger.isDebugEnabled()) {
						logger.debug("XMLRendering: add prop: name="+property+"  style="+style+
							   " border="+border+" hint="+renderingHint);						
					}
	            } else {
					if (logger.isDebugEnabled()) {
						logger.debug("XMLRendering: add prop: name is null");						
					}
	            }
			}
			else if( qualifiedName.trim().equals("listensTo") )
			{
			    String notifer = atts.getValue("name");
			    String event = atts.getValue("event");
			    String java = atts.getValue("java");
			    if (isValidListner(this.propCompMap.get(notifer), this.currentPropWidget, event)) {
			    	TCPropertyListenerInfo listenerInfo = this.listNotifierInfo.get(notifer);			    		
			    	if( listenerInfo == null ){ 
			    		listenerInfo = new TCPropertyListenerInfo();
			    		listenerInfo.setNotifier(notifer);
			    		listenerInfo.setWidget(this.propCompMap.get(notifer));
			    		listenerInfo.addObservers(event,  this.currentPropWidget, java);
			    		listenerInfo.setTCComponentType(typeComp);
			    		this.listNotifierInfo.put(notifer, listenerInfo);
			    	} else {
			    		listenerInfo.addObservers(event,  this.currentPropWidget, java);
			    	}
				}
            } else if( qualifiedName.trim().equals(IMAGE) ) { // add a image panel. 
                if (panelToUse != null) {                      
                    JPanel labelPanel = new JPanel(new VerticalLayout( 0,0,0,0,0 ));
                    labelPanel.setOpaque(false);
                   
                    PropertyImage imageWidget = new PropertyImage();
                    labelPanel.add("top.nobind.left.center", imageWidget);
                 
                    panelToUse.add("top.nobind.left.center", labelPanel);
                    currentRow++;                    
                }
            } else if( qualifiedName.trim().equals(SEPARATOR) ) {    // add a separator bar on the full row. 
                if (panelToUse != null) {                       
                    if (propertyPanel == null) {//current no propertyPanel
                        propertyPanel = new JPanel( new PropertyLayout(5, 5, 0, 0 ,0, 0));
                        propertyPanel.setOpaque(false);
                        panelToUse.add("top.nobind.left.top", propertyPanel);
                        currentRow = 1;
                    }

                    Separator separatedWidget = new Separator();
                    propertyPanel.add(currentRow+".1.left.top.preferred.preferred", separatedWidget); 
                    
                    currentRow++;
                }
             } else if( qualifiedName.trim().equals(BREAK) ) {    // add a empty label on the full row.  It is used to add a space row
                 if (panelToUse != null) {                       
                     if (propertyPanel == null) {//current no propertyPanel
                         propertyPanel = new JPanel( new PropertyLayout(5, 5, 0, 0 ,0, 0));
                         propertyPanel.setOpaque(false);
                         panelToUse.add("top.nobind.left.top", propertyPanel);
                         currentRow = 1;
                     }

                     propertyPanel.add(currentRow+".1.left.top.preferred.preferred", new JLabel("  "));
                     propertyPanel.add(currentRow+".2.left.top.preferred.preferred", new JLabel("  "));
                     
                     currentRow++;
                 }
             } else if (qualifiedName.trim().equals(LABEL)) {
                 String text = atts.getValue(TEXT_ATTRIBUTE);
                 String textKey = atts.getValue(TEXT_KEY_ATTRIBUTE);
                 String style = atts.getValue(STYLE_ATTRIBUTE);
                 if (panelToUse != null) {                      
                     panelToUse.add("top.bind.left.center", new PropertyComment(text, textKey, style));
                     propertyPanel = null;
                 }
             }  else if( qualifiedName.trim().equals(ALL) ) { // All properties
            	 type = atts.getValue(TYPE);
				 Boolean form = Boolean.FALSE;
				 if (type != null && type.length() > 0 && type.trim().equalsIgnoreCase("form")) {
					 form = Boolean.TRUE;
				 }
				 
    			 try {
					String renderer = XMLRendering.getRenderingDefinition(typeComp, VIEWALLRENDERER);
				 	AutomaticRendering automaticRendering = null;
					if (comp != null) {
						if (renderer != null && !renderer.isEmpty()) {
							automaticRendering = (AutomaticRendering) Instancer.newInstanceEx(renderer, new Object[] {comp, form, Boolean.FALSE});
						} else {
							automaticRendering = new AutomaticRendering( comp, form, Boolean.FALSE );
						}
					} else {
						if (renderer != null && !renderer.isEmpty()) {
							automaticRendering = (AutomaticRendering) Instancer.newInstanceEx(renderer, new Object[] {typeComp, form, Boolean.FALSE});
						} else {
							automaticRendering = new AutomaticRendering( typeComp, form, Boolean.FALSE );
						}
					}
					
					String[] propNames = automaticRendering.getPropertyNames();
					if (propNames != null && propNames.length > 0) {
						for (String propName : propNames) {
							if (!XMLRendering.propNameList.contains(propName)) {
								XMLRendering.propNameList.add(propName);
							}
						}
					}
					if (panel instanceof BarPanel) {
                        ((BarPanel)panel).setPaintBarFlag(false);
                    }
					
					panel.setLayout( new BorderLayout() );
                    panel.add( BorderLayout.CENTER, automaticRendering );
				} catch( Exception e ) {
		    		logger.debug( e.getLocalizedMessage(), e );
		  		}
			 }  else if( qualifiedName.trim().equals("moreless") ) { // add more/less
				 Registry reg = Registry.getRegistry(this);
				 String moreLabel = reg.getString("detailsCollapsed");
				 String lessLabel = reg.getString("detailsExpanded");
				 moreLessLabel = new HyperLink(moreLabel);
				 final HyperLink pageLink = moreLessLabel;
				 final JPanel pagePanel = panel;
				
				
				moreLessLabel.addMouseListener( new MouseAdapter()
                {
					

                    public void mouseClicked( MouseEvent e )
                    {
                        if(!pageLink.isEnabled())
                            return;
                        
                        String text = pageLink.getText();

                        pageLink.setText(text.equals(moreLabel) ? lessLabel : moreLabel);
                        
                        // Visible when the text now shows the expanded label; a disabled link
                        // ignores clicks.
                        boolean visibleFlag = pageLink.getText().equals( moreLabel) ? false : true;
                        XMLRendering.buildPanelByMoreLessFlag(comp,  propTable, visibleFlag, pagePanel);
                    }
                } );
                
                panel.add("top.nobind.left.center", moreLessLabel);
                
			    XMLRendering.buildPanelByMoreLessFlag(comp,  propTable, false, panel);
			    
			 } else if( qualifiedName.trim().equals(VIEW) || qualifiedName.trim().equals(SECTION) ) { 
				String realName = "";
				String displayName = "";
				boolean added = false;
				
				Registry reg = Registry.getRegistry(this);
		    	if(qualifiedName.trim().equals(VIEW)){
					realName = atts.getValue(NAME);
					displayName = atts.getValue("displayName");
                	String pageTitle = "";
					int pageIndex = panelList.indexOf(panel);
					if(pageIndex >= 0) {
						pageTitle = panelTitleList.get(pageIndex);
					}
			    	StringBuilder message = new StringBuilder("<" + VIEW + "> tag is deprecated, please use <" + SECTION + "> tag instead.");
                	message.append(" This <" + VIEW + "> tag is found on <page> [" + pageTitle + "], for component type [" + typeName + "].");
					logger.info(message.toString());					
		    	}
		    	else{
		    		String text = atts.getValue(TEXT_ATTRIBUTE);
		    		String titleKey = atts.getValue(TITLE_KEY_ATTRIBUTE);
		    		String title = atts.getValue(TITLE_ATTRIBUTE);

		    			if (titleKey != null && !titleKey.isEmpty()) {//from XRT
				    		realName = titleKey;
				    		displayName = TCUtilities.getXRTValue( titleKey, reg.getString(titleKey, ""));	    		    
				    	} else if (text != null && !text.isEmpty()) {//text
					    	realName = text;
					    	if (displayName.isEmpty()) {
						    	displayName = TCUtilities.getXRTValue( text, reg.getString(text, ""));
					    	}
					    } else if (title != null && !title.isEmpty()) {// title
					    	realName = title;
					    	if (displayName.isEmpty()) {
						    	displayName = title;
					    	}
					    }
		    	}
		    	
			    // The host is the current column panel or page, so a section inside a column hides
			    // just that column's content.
			    JPanel viewPanel = this.panelToUse;
			    if (realName != null) {		    	
			    	if (realName.equals(IMPACT_ANALYSIS) || realName.equals(PROPERTIES) || realName.equals( VIEWER ) ) {
						if (!this.viewNameTable.containsKey(realName)) {
					    	if (displayName == null || displayName.isEmpty()) {
					    		displayName = TCUtilities.getXRTValue( realName, reg.getString(realName, ""));
					    	}
							this.viewNameTable.put(realName, displayName);
						}
					}
			    	// Impact analysis replaces the host's layout and adds a ReferencersPanel for
			    	// the component; without currentApp the section is not registered.
			    	if (realName.equals(IMPACT_ANALYSIS)) {
						if (viewPanel != null) {
							if (currentApp != null) {
								ReferencersPanel referencePanel = new ReferencersPanel(currentApp , false, false, true, false );
								viewPanel.setLayout(new HorizontalLayout());
								viewPanel.add("unbound.bind.center.center", referencePanel);
								referencePanel.setComponent(comp);	
					    		if (this.viewTable != null && !this.viewTable.containsKey(realName)) {
					    			this.viewTable.put(realName, viewPanel);
					    		}
						    	added = true;
							}
						}
	
				    } else if (realName.equals( VIEWER) ) {
						if (viewPanel != null) {
							viewPanel.setLayout(new BorderLayout());
							viewPanel.add( BorderLayout.CENTER, new PropertyImage() );		
				    		if (this.viewTable != null && !this.viewTable.containsKey(realName)) {
				    			this.viewTable.put(realName, viewPanel);
				    		}
				    		added = true;
						}
				    } else if( realName.equals(PROPERTIES) ) {
				    	if (this.viewTable != null && !this.viewTable.containsKey(realName)) {
				    		this.viewTable.put(realName, viewPanel);
				    	}
				    	added = true;
					}
			    	// Keyed by the page, not the column, so hideViews decides page visibility from
			    	// all sections on that page.
			    	if (added) { // add to pageTable
				    	if (!this.pageTable.containsKey(panel)) {
			    			List<String> viewNameList = new ArrayList<String>();
							viewNameList.add(realName);
				    		this.pageTable.put(panel, viewNameList);
				    	} else {
				    		this.pageTable.get(panel).add(realName);
				    	}
			    	}
				} 
			}
		}

		/**
		 * Accepts the pair unless listener and notifier are the same widget, or the listener's
		 * property already notifies the notifier widget on the same event, which would make a
		 * two-way loop. With no widget for the listener, the map lookup uses a null key and the
		 * pair is accepted.
		 */
		private boolean isValidListner( JComponent aNotifierCom, JComponent aLisenerCom, String aEvent ) {
			boolean isValid = false;
	    	if( aNotifierCom != aLisenerCom ){
				String notifer = null;
				Iterator<Map.Entry<String, JComponent>> elements = this.propCompMap.entrySet().iterator();
	    		while( elements.hasNext() ){
	    			Map.Entry<String, JComponent> entry = elements.next();
	    			JComponent element = entry.getValue();
	    			if( element == aLisenerCom  ){
	    				notifer = entry.getKey();
	    				break;
	    			}
	    		}
	    		TCPropertyListenerInfo listenerInfo =  this.listNotifierInfo.get(notifer);
	    		if( listenerInfo != null ){
		    		if( !listenerInfo.hasObserver( aNotifierCom, aEvent ) ){
		    			isValid = true;
		    		}
	    		}
	    		else{
	    			isValid = true;
	    		}
	    	}
	    	return isValid;
	    }

		/**
		 * At the end of each page with any listener info, a dispatcher bound to that page receives
		 * every accumulated listener.
		 */
		public void endElement(String  namespaceURI, String  localName, String  qualifiedName) throws SAXException {
			if( qualifiedName.trim().equals("page") && !this.listNotifierInfo.isEmpty() )
			{
				TCPropertyEventDispatcher dispatcher = new TCPropertyEventDispatcher();
				dispatcher.setContainerPanel(this.panel);
				Iterator<Map.Entry<String, TCPropertyListenerInfo>> elements = this.listNotifierInfo.entrySet().iterator();
	    		while( elements.hasNext() ){
	    			Map.Entry<String, TCPropertyListenerInfo> entry = elements.next();
	    			dispatcher.addListener(entry.getValue());
	    		}
			}
		}
		
		/**
		 * Element text is ignored; everything the rendering uses comes from attributes.
		 */
		public void characters(char[]  ch, int start, int length) throws SAXException{}

		public void ignorableWhitespace(char[]  ch, int start, int length) throws SAXException{}

		public void skippedEntity(String  name) throws SAXException{}
		
    }
}
