/*
 * Builds the dialog for creating a new item from a wizard panel and a creation operation, both
 * instantiated from classes registered in this class's resource registry. Each constructor records
 * the session, the paste targets, the paste relation and the display options, taken either from a
 * command or from a BOM-line dialog for variant creation. Those two constructors then call initUI,
 * which builds the panel and sizes the window around it. startCommandOperation later creates the
 * operation, registers the dialog as its listener and queues it on the platform operation service.
 * Most getters forward to dialogPanel, so they need initUI to have run first.
 */
package com.teamcenter.rac.commands.newitem;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.DialogForBOMLine;
import com.teamcenter.rac.common.propertyrenderer.PropertyPanelRenderer;
import com.teamcenter.rac.form.AbstractTCForm;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentIdContext;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

@Deprecated
public class NewItemDialog extends AbstractAIFDialog
  implements InterfaceAIFOperationListener, PropertyChangeListener
{
  private static Logger logger = Logger.getLogger(NewItemDialog.class);
  /**
   * Relation to use when pasting the new item, copied from the command; the BOM-line constructor
   * leaves it null.
   */
  private String m_pasteRelation;
  private boolean m_pasteRevisionFlag = false;
  public static final String TYPES_LOADER = "TYPES_LOADER";
  public static final String ADDITIONAL_PROPERTIES_PAGE = "ADDITIONAL_PROPERTIES_PAGE";
  public static final String WIZARD_PANEL_CLASS_KEY = "WIZARD_PANEL";
  public static final String OPERATION_CLASS_KEY = "OPERATION";
  private final TCSession m_session;
  /**
   * Where the new item is pasted: the command's targets, or the user's new-stuff folder for
   * variant creation; getTargets refills it lazily when it is null or empty.
   */
  public InterfaceAIFComponent[] pasteTargets;
  public JPanel parentPanel;
  public JLabel dialogIcon;
  public AbstractNewItemPanel dialogPanel;
  private NewItemCommand m_cmd;
  public NewItemOperation operation;
  /**
   * Non-null only for variant item creation; isVariantItemCreation tests it, and initUI uses it to
   * extend the title.
   */
  public DialogForBOMLine viDialog;
  public String objectType = "Item";
  public boolean showUOM;
  public boolean showQuantity;
  /**
   * Passed to the panel in initUI; the one-argument command constructor gives FALSE and the
   * BOM-line constructor gives TRUE.
   */
  protected Boolean closeOnFinish;
  private boolean m_enableAutoExposureForCreate = false;
  public String defaultSelectionObjectType;

  public NewItemDialog(NewItemCommand command)
  {
    this(command, Boolean.FALSE);
  }

  /**
   * A failure to read the targets is logged and shown, but construction goes on with pasteTargets
   * possibly null. Every field is assigned before initUI, which builds the panel with this dialog
   * as an argument.
   */
  public NewItemDialog(NewItemCommand command, Boolean closeOnFinish)
  {
    this(command.parentFrame, command.session, true);
    this.m_cmd = command;
    try
    {
      this.pasteTargets = command.getTargets();
    }
    catch (Exception e)
    {
      logger.debug(e.getLocalizedMessage(), e);
      MessageBox.post(e);
    }
    this.closeOnFinish = closeOnFinish;
    this.objectType = command.objectType;
    this.showUOM = command.showUOM;
    this.showQuantity = command.showQuantity;
    this.defaultSelectionObjectType = command.defaultSelectionObjectType;
    setPasteRelation(command.getPasteRelation());
    setRevisionFlag(command.getRevisionFlag());
    initUI();
  }

  public NewItemDialog(Frame frame, boolean modal)
  {
    this(frame, (TCSession)AIFUtility.getCurrentApplication().getSession(), modal);
  }

  /**
   * Sets only the frame, modality and session and never calls initUI, so a caller that uses this
   * path, or the public frame constructor, must build the UI itself.
   */
  protected NewItemDialog(Frame frame, TCSession session, boolean modal)
  {
    super(frame, modal);
    this.m_session = session;
  }

  /**
   * If the new-stuff folder cannot be read, the error is shown and pasteTargets stays null; since
   * no command is set, getTargets cannot refill it.
   */
  public NewItemDialog(DialogForBOMLine bomLineDialog)
  {
    this(bomLineDialog.getFrame(), (TCSession)bomLineDialog.getApplication().getSession(), true);
    this.viDialog = bomLineDialog;
    this.showUOM = true;
    TCComponentUser user = getSession().getUser();
    Object object = null;
    try
    {
      TCComponentFolder newStuffFolder = user.getNewStuffFolder();
      this.pasteTargets = new InterfaceAIFComponent[] { newStuffFolder };
    }
    catch (TCException e)
    {
      MessageBox.post(e);
    }
    this.closeOnFinish = Boolean.TRUE;
    initUI();
  }

  /**
   * The title comes from the registry; for variant creation the BOM line's item revision is
   * appended, and a failure there only shows a message and keeps the shorter title.
   */
  public void initUI()
  {
    setPersistentDisplay(true);
    setOptimalDisplay(true);
    String title = getDialogTitle(isVariantItemCreation());
    if (isVariantItemCreation())
      try
      {
        title = title + " " + this.viDialog.getBOMLine().getItemRevision().toString();
      }
      catch (TCException e)
      {
        MessageBox.post(e, true);
      }
    setTitle(title);
    this.dialogIcon = new JLabel("   ");
    this.parentPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
getContentPane().add(this.parentPanel);
    this.dialogPanel = createDialogPanel(getParent(), getSession(), this);
    this.parentPanel.add("top.nobind.left.top", this.dialogIcon);
    this.parentPanel.add("top.bind", new Separator());
    // createDialogPanel may yield null, in which case the dialog shows only the icon label and
    // separator and skips the sizing below.
    if (this.dialogPanel != null)
    {
      this.dialogPanel.setCloseOnFinish(this.closeOnFinish);
      this.parentPanel.add("unbound.bind", this.dialogPanel);
      ItemInfoPanel infoPanel = new ItemInfoPanel(getSession(), this.dialogPanel);
      infoPanel.buildBaseItemInfoPanel();
      Dimension infoSize = infoPanel.itemInfoPanel.getPreferredSize();
      double width = this.dialogPanel.splitPane.getDividerLocation();
      // The width is the info panel's width divided by one minus the divider location, plus 60;
      // for a divider at 0 and an info width of 300 this gives 360, which is then raised to the
      // parent panel's preferred width if that is larger, with the height fixed at 350.
      width = infoSize.getWidth() / (1.0D - width) + 60.0D;
      Dimension parentSize = this.parentPanel.getPreferredSize();
      if (width < parentSize.width)
        width = parentSize.width;
      this.parentPanel.setPreferredSize(new Dimension((int)width, 350));
    }
    pack();
    centerToScreen(1.0D, 0.5D, 0.0D, 0.5D);
  }

  /**
   * Returns the active desktop instead of the plain frame when this dialog's parent is the
   * desktop's own frame, so the panel created in initUI receives the desktop object.
   */
  @Override
public Frame getParent()
  {
    AIFDesktop desktop = AIFDesktop.getActiveDesktop();
    Frame frame = (Frame)super.getParent();
    if (desktop.getFrame() == frame)
      return desktop;
    return frame;
  }

  public TCSession getSession()
  {
    return this.m_session;
  }

  public NewItemCommand getCommand()
  {
    return this.m_cmd;
  }

  protected AbstractNewItemPanel createDialogPanel(Frame frame, TCSession session, NewItemDialog dialog)
  {
    // The registry resolves the key from getRegistrationKeyForWizardPanel to a class and calls its
    // constructor with the frame, the session and this dialog; subclasses can override this to
    // supply their own panel.
    return (AbstractNewItemPanel)getRegistry().newInstanceFor(getRegistrationKeyForWizardPanel(), new Object[] { frame, session, dialog });
  }

  protected Registry getRegistry()
  {
    return Registry.getRegistry(this);
  }

  /**
   * For NewItemDialog in variant mode the first key is the fully qualified class name plus
   * ".vi.TITLE"; if that is absent, "dialog.vi.TITLE" is tried and then the empty string. Because
   * the runtime class name is used, a subclass gets its own keys.
   */
  protected String getDialogTitle(boolean variant)
  {
    String className = getClass().getName();
    String prefix = className + (variant ? ".vi." : ".");
    String key = prefix + "TITLE";
    String title = getRegistry().getString(key, null);
    if (title == null)
    {
      key = variant ? "dialog.vi.TITLE" : "dialog.TITLE";
      title = getRegistry().getString(key, "");
    }
    return title;
  }

  protected Icon getDialogIcon()
  {
    Icon icon = null;
    if (this.dialogIcon != null)
      icon = this.dialogIcon.getIcon();
    return icon;
  }

  /**
   * Returns a key, not a class name: the class-specific key when it maps to a non-empty value,
   * otherwise the generic "newItemDialogPanel", which newInstanceFor then resolves.
   */
  public String getRegistrationKeyForWizardPanel()
  {
    Registry registry = getRegistry();
    String key = getClass().getName() + "." + "WIZARD_PANEL";
    String value = registry.getString(key, null);
    if ((value == null) || (value.length() <= 0))
      key = "newItemDialogPanel";
    logger.debug("Registration Key for main panel : " + key);
    return key;
  }

  /**
   * Same fallback as the wizard panel key, with the generic "newItemOperation" key.
   */
  public String getRegistrationKeyForOperation()
  {
    Registry registry = getRegistry();
    String key = getClass().getName() + "." + "OPERATION";
    String value = registry.getString(key, null);
    if ((value == null) || (value.length() <= 0))
      key = "newItemOperation";
    logger.debug("Registration Key for operation : " + key);
    return key;
  }

  /**
   * Each call builds a new operation and replaces the field. The dialog is registered for
   * operation and property events before queueing, so it receives them from the start.
   */
  public void startCommandOperation()
  {
    this.operation = ((NewItemOperation)getRegistry().newInstanceFor(getRegistrationKeyForOperation(), new Object[] { this }));
    this.operation.addOperationListener(this);
    this.operation.addPropertyChangeListener(this);
    IOperationService operationService = OSGIUtil.getService(Activator.getDefault(), IOperationService.class);
    operationService.queueOperation(this.operation);
  }

  public void run()
  {
    setVisible(true);
  }

  /**
   * Registered on each operation: a stop (a paste that failed) cancels the operation, whose end then comes to no
   * listener, so the dialog ends it here.
   */
  public void propertyChange(PropertyChangeEvent event)
  {
    if ("Tc Stop Operation".equals(event.getPropertyName()))
      endOperation();
  }

  /**
   * Both methods hand the operation's start and end to the panel, so they need dialogPanel to be
   * non-null.
   */
  public void startOperation(String message)
  {
    this.dialogPanel.startOperation(message);
  }

  public void endOperation()
  {
    this.dialogPanel.endOperation();
  }

  public boolean isVariantItemCreation()
  {
    return this.viDialog != null;
  }

  public boolean toCreateAlternateId()
  {
    return this.dialogPanel.toCreateAlternateId();
  }

  public String getItemId()
  {
    return this.dialogPanel.getItemId();
  }

  public String getItemRev()
  {
    return this.dialogPanel.getItemRev();
  }

  public String getItemName()
  {
    return this.dialogPanel.getItemName();
  }

  public String getItemDescription()
  {
    return this.dialogPanel.getItemDescription();
  }

  public Object getUOMComp()
  {
    return this.dialogPanel.getUOMComp();
  }

  public boolean getIsDescChanged()
  {
    return this.dialogPanel.getIsDescChanged();
  }

  public boolean getIsUOMChanged()
  {
    return this.dialogPanel.getIsUOMChanged();
  }

  public TCComponentProject[] getSelectedProjects()
  {
    return this.dialogPanel.getSelectedProjects();
  }

  public boolean getOpenOnCreateFlag()
  {
    return this.dialogPanel.getOpenOnCreateFlag();
  }

  public boolean getCheckOutOnCreateFlag()
  {
    return this.dialogPanel.getCheckOutFlag();
  }

  public void setCheckOutOnCreateFlag(boolean checkOut)
  {
    this.dialogPanel.setCheckOutOnCreateFlag(checkOut);
  }

  public boolean getClassifyFlag()
  {
    return this.dialogPanel.getClassifyFlag();
  }

  public String getClassifyType()
  {
    return this.dialogPanel.getClassifyType();
  }

  public boolean getIdDisplayFlag()
  {
    return this.dialogPanel.getIdDisplayFlag();
  }

  public boolean getRevDisplayFlag()
  {
    return this.dialogPanel.getRevDisplayFlag();
  }

  public String getItemType()
  {
    return this.dialogPanel.getItemType();
  }

  public boolean isConfigurationItem()
  {
    return this.dialogPanel.isConfigurationItem();
  }

  public AbstractTCForm getItemMasterFormPanel()
  {
    return this.dialogPanel.getItemMasterFormPanel();
  }

  public AbstractRendering getItemMasterFormStyleSheetPanel()
  {
    return this.dialogPanel.getItemMasterFormStyleSheetPanel();
  }

  public AbstractTCForm getItemRevMasterFormPanel()
  {
    return this.dialogPanel.getItemRevMasterFormPanel();
  }

  public AbstractRendering getItemRevMasterFormStyleSheetPanel()
  {
    return this.dialogPanel.getItemRevMasterFormStyleSheetPanel();
  }

  public TCComponentIdContext getContext()
  {
    return this.dialogPanel.getContext();
  }

  public String getIdType()
  {
    return this.dialogPanel.getIdType();
  }

  public String getAlternateId()
  {
    return this.dialogPanel.getAlternateId();
  }

  public String getAlternateRev()
  {
    return this.dialogPanel.getAlternateRev();
  }

  public String getAlternateName()
  {
    return this.dialogPanel.getAlternateName();
  }

  /**
   * Unlike the constructor, a failure of the command here propagates to the caller. Without a
   * command, as in the BOM-line case, the stored targets are returned as they are, even if null.
   */
  public InterfaceAIFComponent[] getTargets()
    throws Exception
  {
    if ((this.m_cmd != null) && ((this.pasteTargets == null) || (this.pasteTargets.length == 0)))
    {
      this.pasteTargets = this.m_cmd.getTargets();
    }
    return this.pasteTargets;
  }

  public String getAlternateDescription()
  {
    return this.dialogPanel.getAlternateDescription();
  }

  public PropertyPanelRenderer getAdditionalIdInfoPropertyPanel()
  {
    return this.dialogPanel.getAdditionalIdInfoPropertyPanel();
  }

  public PropertyPanelRenderer getAdditionalRevInfoPropertyPanel()
  {
    return this.dialogPanel.getAdditionalRevInfoPropertyPanel();
  }

  public void setDialogPanel(AbstractNewItemPanel panel)
  {
    this.dialogPanel = panel;
  }

  public AbstractNewItemPanel getDialogPanel()
  {
    return this.dialogPanel;
  }

  public void setOperation(NewItemOperation newOperation)
  {
    this.operation = newOperation;
  }

  public NewItemOperation getOperation()
  {
    return this.operation;
  }

  /**
   * Defaults to false; this class only stores the flag and never reads it itself.
   */
  public boolean isAutoExposureForCreateEnabled()
  {
    return this.m_enableAutoExposureForCreate;
  }

  public void enableAutoExposureForCreate(boolean enabled)
  {
    this.m_enableAutoExposureForCreate = enabled;
  }

  public int getQuantity()
  {
    return this.dialogPanel.getQuantity();
  }

  public void setPasteRelation(String relation)
  {
    this.m_pasteRelation = relation;
  }

  public String getPasteRelation()
  {
    return this.m_pasteRelation;
  }

  public void setRevisionFlag(boolean pasteRevision)
  {
    this.m_pasteRevisionFlag = pasteRevision;
  }

  public boolean getRevisionFlag()
  {
    return this.m_pasteRevisionFlag;
  }
public boolean checkLocMasterValue(){
	return false;
}
public Set<String> listWarningProps(){
	return null;
}
}
