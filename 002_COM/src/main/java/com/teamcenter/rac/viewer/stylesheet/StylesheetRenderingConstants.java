/*
 * Shared constants for stylesheet rendering: element and attribute names read from rendering XML,
 * rendering-hint values, layout defaults, numeric codes for rendering kinds, form types and dialog
 * buttons, and a built-in summary document. Several names share one string value, so code that
 * compares attribute names by value cannot tell those constants apart.
 */
package com.teamcenter.rac.viewer.stylesheet;

/**
 * Use the {@link StylesheetRenderingConstants} to obtain the constants for the
 * StyleSheet rendering.
 * 
 * 
 */
public interface StylesheetRenderingConstants
{
	public static final String TREE_VIEW_ID = "com.teamcenter.rac.incubator.view.TreeViewPart";
	
	/**
	 * Distinct codes 1 to 5 for the rendering kinds; each must stay unique, since a single short
	 * value selects one kind.
	 */
	public static final short AUTOMATIC_STYLESHEET_RENDERING = 1;
	public static final short XML_STYLESHEET_RENDERING = 2;
	public static final short CUSTOM_RENDERING = 3;
	public static final short SUMMARY_RENDERING = 4;
	public static final short FORM_RENDERING = 5;

	/**
	 * Absolute paths in XPath form: each selects the page or header elements directly under a
	 * rendering root, such as the two page elements of DEFAULT_SUMMARY_XML.
	 */
	public static final String PAGE_EXPRESSION = "/rendering/page";
	public static final String HEADER_EXPRESSION = "/rendering/header";
	public static final String TITLE_ATTRIBUTE = "title";
	public static final String TITLE_KEY_ATTRIBUTE = "titleKey";
	/**
	 * PAGE_TEXT, VIEW_TEXT, SECTION_TEXT, COMMAND_TEXT and LABEL_TEXT all hold the same value
	 * "text"; changing one makes it differ from the rest while the others keep the old name.
	 */
	public static final String PAGE_TEXT = "text";
	public static final String TEXT_SUBSTITUTIONS = "textsubstitutions";
	/**
	 * Same value as VISIBLE_WHEN.
	 */
	public static final String PAGE_VISIBLEWHEN = "visibleWhen";

	public static final String VIEW_TEXT = "text";

	public static final String SECTION_TEXT = "text";
	public static final String SECTION_INITIAL_STATE = "initialstate";
	/**
	 * The expanded and collapsed values are the two choices given here for the initialstate
	 * attribute.
	 */
	public static final String SECTION_INITIAL_STATE_EXPANDED = "expanded";
	public static final String SECTION_INITIAL_STATE_COLLAPSED = "collapsed";
	
	/**
	 * The orientation attribute is paired with ORIENTATION_VERTICAL or ORIENTATION_HORIZONTAL;
	 * vposition with top, middle or bottom; and hposition with left, center or right.
	 */
	public static final String ORIENTATION_ATTRIBUTE = "orientation";
	public static final String COMMAND_LAYOUT_ATTRIBUTE = "commandLayout";
	public static final String ORIENTATION_VERTICAL = "vertical";
	public static final String ORIENTATION_HORIZONTAL = "horizontal";
	public static final String VALIGN_ATTRIBUTE = "vposition";
	public static final String VALIGN_TOP = "top";
	public static final String VALIGN_MIDDLE = "middle";
	public static final String VALIGN_BOTTOM = "bottom";
	public static final String HALIGN_ATTRIBUTE = "hposition";
	public static final String HALIGN_LEFT = "left";
	public static final String HALIGN_CENTER = "center";
	public static final String HALIGN_RIGHT = "right";

	
	/**
	 * Names for an object set: defaultdisplay is paired with the five display values below, and
	 * sortdirection with ascending or descending; SOURCE_ATTRIBUTE holds the same value as
	 * IMAGE_SOURCE.
	 */
	public static final String OBJECTSET = "objectSet";
	public static final String SOURCE_ATTRIBUTE = "source";
	public static final String DEFAULTDISPLAY_ATTRIBUTE = "defaultdisplay";
	public static final String DEFAULTDISPLAY_TABLE = "tableDisplay";
	public static final String DEFAULTDISPLAY_TREE = "treeDisplay";
	public static final String DEFAULTDISPLAY_LIST = "listDisplay";
	public static final String DEFAULTDISPLAY_THUMBNAIL = "thumbnailDisplay";
	public static final String DEFAULTDISPLAY_LINK = "linkDisplay";
	public static final String SORTBY_ATTRIBUTE = "sortby";
	public static final String SORTDIRECTION_ATTRIBUTE = "sortdirection";
	public static final String SORTDIRECTION_ASCENDING = "ascending";
	public static final String SORTDIRECTION_DECENDING = "descending";


	/**
	 * SEPARATOR matches the separator element and PROPERTY the property elements in
	 * DEFAULT_SUMMARY_XML, and ATTACHMENTS_RULE holds the same value as ATTACHMENTS.
	 */
	public static final String PROPERTY = "property";
	public static final String COMMAND = "command";
	public static final String ATTACHMENTS_RULE = "attachments";
	public static final String SEPARATOR = "separator";
	public static final String BREAK = "break";
	public static final String IMAGE = "image";
	public static final String ALL = "all";
	public static final String CUSTOM_PANEL = "customPanel";

	/**
	 * NAME, RENDERING_HINT and MODIFIABLE match the name, renderingHint and modifiable attributes
	 * on property elements in DEFAULT_SUMMARY_XML; TYPE shares its value with IMAGE_SOURCE_TYPE.
	 */
	public static final String NAME = "name";
	public static final String ICON = "icon";
	public static final String RENDERING_HINT = "renderingHint";
	public static final String VISIBLE_WHEN = "visibleWhen";
	public static final String RENDERING_STYLE = "renderingStyle";
	public static final String BORDER = "border";
	public static final String COLUMN = "column";
	public static final String ROW = "row";
	public static final String TYPE = "type";

	public static final String MODIFIABLE = "modifiable";
	public static final String USE_MODIFY_BUTTON = "useModifyButton";
	/**
	 * COMMAND_TEXT, COMMAND_ICON and COMMAND_TOOLTIP reuse the same strings as PAGE_TEXT, ICON and
	 * IMAGE_TOOLTIP.
	 */
	public static final String COMMAND_ID = "commandId";
	public static final String COMMAND_DEFAULT_TITLE = "defaultTitle";
	public static final String JAVA = "java";
	public static final String COMMAND_TEXT = "text";
	public static final String COMMAND_ICON = "icon";
	public static final String COMMAND_TOOLTIP = "tooltip";
	public static final String COMMAND_ACTIONKEY = "actionKey";

	public static final String AUTO_RENDERING_TITLE = "General";

	/**
	 * Rendering-hint values, each spelled in lower case, for the attribute named by
	 * RENDERING_HINT.
	 */
	public static final String HINT_GDTPANEL = "gdtpanel";
	public static final String HINT_TEXTFIELD = "textfield";
	public static final String HINT_STYLEDTEXTFIELD = "styledtextfield";
	public static final String HINT_TEXTAREA = "textarea";
	public static final String HINT_AUTOASSIGN = "autoassignitemid";
	public static final String HINT_AUTOASSIGN_REV_ID = "autoassignrevid";

	public static final String HINT_STYLEDTEXTAREA = "styledtextarea";
	public static final String HINT_LOCALIZABLE_TEXTAREA = "localizabletextarea";
	public static final String HINT_LOCALIZABLE_TEXTFIELD = "localizabletextfield";
	/**
	 * Marked deprecated, so any use draws a compiler warning; HINT_LOCALIZABLE_LOVUICOMP,
	 * HINT_BUTTON, HINT_LOVCOMBOBOX and HINT_LOVBUTTON are the four hint values carrying this
	 * mark.
	 */
	@Deprecated
	public static final String HINT_LOCALIZABLE_LOVUICOMP = "localizablelovuicomp";
	public static final String HINT_LOCALIZABLE_ARRAY = "localizablearray";

	public static final String HINT_LOCALIZABLE_LONGTEXT_PANEL = "localizablelongtextpanel";
	public static final String HINT_DATEBUTTON = "datebutton";
	public static final String HINT_SEARCHOBJECTBUTTON = "searchobjectbutton";
	public static final String HINT_CHECKBOX = "checkbox";
	public static final String HINT_RADIOBUTTON = "radiobutton";
	public static final String HINT_TOGGLEBUTTON = "togglebutton";
	public static final String HINT_TOGGLEBUTTONOPTIONLOV = "togglebuttonoptionlov";
	public static final String HINT_RADIOBUTTONOPTIONLOV = "radiobuttonoptionlov";
	public static final String HINT_CHECKBOXOPTIONLOV = "checkboxoptionlov";
	
	@Deprecated
	public static final String HINT_BUTTON = "button";
	public static final String HINT_LABEL = "label";
	public static final String HINT_SLIDER = "slider";
	/**
	 * The hint given to owning_user and owning_group in DEFAULT_SUMMARY_XML, where modifiable is
	 * also set to false.
	 */
	public static final String HINT_OBJECTLINK = "objectlink";

	
	@Deprecated
	public static final String HINT_LOVCOMBOBOX = "lovcombobox";
	public static final String HINT_OCCTYPECOMBOBOX = "occtypecombobox";
	public static final String HINT_SERVICEREQYPECOMBOBOX = "servicereqtypecombobox";
	public static final String HINT_SWTCOMBOBOX = "swtcombobox";
	
	@Deprecated
	public static final String HINT_LOVBUTTON = "lovbutton";
	
	public static final String HINT_LOVUICOMP = "lovuicomp";
	public static final String HINT_LONGTEXT = "longtext";
	public static final String HINT_LOGICAL = "logical";
	public static final String HINT_ARRAY = "array";
	public static final String HINT_PANEL = "panel";
	public static final String HINT_COMMANDLINK = "commandlink";
	public static final String HINT_COMMANDBUTTON = "commandbutton";
	public static final String HINT_COMMANDTOOLITEM = "commandtoolitem";
	public static final String HINT_ATTACHMENTLINK = "attachmentlink";
	public static final String HINT_CONDVALPANEL = "condvalidationpanel";
	public static final String HINT_HEXARRAY = "hexarray";
	public static final String HINT_FORMATTEDTEXT = "propertyformattedtextfield";

	public static final String HINT_LEGACY_PROPERTY_BRIDGE = "legacybridge";
	
	public static final String STYLE_TITLED = "titled";
	public static final String STYLE_HEADED = "headed";
	public static final String STYLE_HEADLESS = "headless";

	/**
	 * Each titled suffix ends with its plain counterpart, so a name ending in "_titled.DEFINITION"
	 * also ends in ".DEFINITION"; test the titled suffix first when telling the two apart. The SWT
	 * suffixes do not end in ".DEFINITION", because the character before "DEFINITION" there is T,
	 * not a dot.
	 */
	public static final String SWT_SUFFIX = ".SWTDEFINITION";
	public static final String SWT_TITLED_SUFFIX = "_titled.SWTDEFINITION";

	public static final String SUFFIX = ".DEFINITION";
	public static final String TITLED_SUFFIX = "_titled.DEFINITION";
	public static final int TEXTAREA_THRESHHOLD = 200;
	public static final int LONG_TEXT_THRESHHOLD = 2500;
	
	public static final int DEFAULT_TEXTAREA_COL_WIDTH = 7;
	public static final int DEFAULT_TEXTAREA_ROW_HEIGHT = 10;
	
	public static final int DEFAULT_TEXTFIELD_COL_WIDTH = 5;
	
	public static final int DEFAULT_STYLEDTEXTAREA_ROW_HEIGHT = 15;
	
	/**
	 * The text-field and text-area column defaults are both 32, while the row default exists only
	 * for text areas.
	 */
	public static final int DEFAULT_TEXTFIELD_COLS = 32;
	public static final int DEFAULT_TEXTAREA_COLS = 32;
	public static final int DEFAULT_TEXTAREA_ROWS = 5;
	
	public static final String IMAGE_PREVIEW = "preview";

	/**
	 * Type codes 0, 1, 2, 3, 5 and 6; 4 is not among them, so the codes are not a contiguous range
	 * and a new code must not collide with any listed one.
	 */
	public static final short PROPERTY_TYPE = 0;
	public static final short FORM_TYPE = 1;
	public static final short SUMMARY_TYPE = 2;
	public static final short CREATE_TYPE = 3;
	public static final short SAVEAS_TYPE = 5;
	public static final short REVISE_TYPE = 6;

	/**
	 * PROPERTIES and IMPACT_ANALYSIS are the two names listed in the views element of
	 * DEFAULT_SUMMARY_XML, and IMPACT_ANALYSIS also names the view on its second page.
	 */
	public static final String VIEW = "view";
	public static final String VIEWER = "viewer";
	public static final String IMPACT_ANALYSIS = "impactanalysis";
	public static final String ACTIONS = "actions";
	public static final String PROPERTIES = "properties";
	public static final String ATTACHMENTS = "attachments";
	public static final String IMAGE_SOURCE = "source";
	public static final String IMAGE_TOOLTIP = "tooltip";
	public static final String IMAGE_SOURCE_THUMBNAIL = "thumbnail";
	public static final String IMAGE_SOURCE_TYPE = "type";
	/**
	 * IMAGE_SOURCE_PREVIEW and IMAGE_PREVIEW hold the same value "preview".
	 */
	public static final String IMAGE_SOURCE_PREVIEW = "preview";
	public static final String IMAGE_MAXHEIGHT = "maxheight";
	public static final String IMAGE_MAXWIDTH = "maxwidth";
	
	public static final int DEFAULT_TOOL_TIP_POSITION = 80;
	
	/**
	 * Button ids run consecutively from 2000 for OK to 2005 for edit; each must stay distinct from
	 * the others.
	 */
	public static final int OK_ID = 2000;
	public static final int CANCEL_ID = 2001;
	public static final int APPLY_ID = 2002;
	public static final int PRINT_ID = 2003;
	public static final int EXPLORE_ID = 2004;
	public static final int EDIT_ID = 2005;
	
	public static final String PRIMARY_OBJECT = "primary_object";
	public static final String SECONDARY_OBJECT = "secondary_object";
	public static final String RELATION_TYPE = "relation_type";
	public static final String LABEL_TEXT = "text";
	/**
	 * LABEL_TEXT_KEY pairs with LABEL_TEXT the way TITLE_KEY_ATTRIBUTE pairs with TITLE_ATTRIBUTE.
	 */
	public static final String LABEL_TEXT_KEY = "textKey";
	public static final String LABEL_STYLE = "style";
	public static final String PARAMETER_VALUE = "value";
	public static final String USER_DATA = "user_data";

	/**
	 * A built-in rendering document: one Summary page whose properties section holds six property
	 * elements split after the third by a separator, and an Impact Analysis page holding a single
	 * view. Its element and attribute names match the constants above, so renaming one of them
	 * here or in the XML breaks the match.
	 */
	static public final String DEFAULT_SUMMARY_XML = "<rendering>\n" +
	" <views>properties,impactanalysis</views>\n" +
	" <page title=\"Summary\" titleKey=\"Summary\">\n" +
	"    <column>\n" +
	"     <section titleKey=\"properties\">\n" +
	"        <property name=\"object_name\" />\n" +
	"        <property name=\"object_desc\" />\n" +
	"        <property name=\"object_type\" />\n" +
	"        <separator/>\n" +
	"        <property name=\"owning_user\" renderingHint=\"objectlink\" modifiable=\"false\" />\n" +
	"        <property name=\"owning_group\" renderingHint=\"objectlink\" modifiable=\"false\" />\n" +
	"        <property name=\"last_mod_user\" />\n" +
	"     </section>\n" +
	"    </column>\n" +
	" </page>\n" +
	" <page title=\"Impact Analysis\" titleKey=\"impactanalysis\">\n" +
	"     <view name=\"impactanalysis\" />\n" +
	" </page>\n" +
	"</rendering>\n";
	
}
