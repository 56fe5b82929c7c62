/*
 * Extends the new-part wizard with extra steps for two item types. It swaps in its own master-form
 * panel, and for some host applications its own open-option panel. For ManufacturerPart types it
 * adds a vendor block (id field, search button, read-only name, location combo) to the master-form
 * step. It resolves the typed id to a Vendor and passes the vendor and location to the master-form
 * panel and the vm0vendor_ref property before finishing. For ADSPart types it resolves a source
 * document through the AdsFoundation service and snapshots the search attributes in the
 * master-form panel's attrValueMap, so it re-resolves only when they or the part id change. The
 * flags resolvedMFKObject, vendorEdited and inAddnlInfoPanel link the field listeners to wizard
 * step changes, and the vendor fields exist only after afterSetPanel has reached the master-form
 * step once.
 */
package com.teamcenter.rac.vendormanagement.commands.newadsvmpart;

import com.ads0.services.internal.rac.adsfoundation.AdsFoundationService;
import com.ads0.services.internal.rac.adsfoundation._2012_09.AdsFoundation;
import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.commands.newitem.ItemMasterFormPanel;
import com.teamcenter.rac.commands.newitem.NewItemDialog;
import com.teamcenter.rac.commands.newpart.NewPartPanel;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.ItemResolutionDialog;
import com.teamcenter.rac.common.create.AbstractCreatePage;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.common.create.PropertyField;
import com.teamcenter.rac.common.genericselection.SelectComponentEvent;
import com.teamcenter.rac.common.genericselection.SelectComponentListener;
import com.teamcenter.rac.common.openbyname.OpenByNameButton;
import com.teamcenter.rac.common.table.TablePreferences;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.stylesheet.InterfacePropertyComponent;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;
import com.teamcenter.rac.vendormanagement.commands.vmsnewpart.VMSPartOpenByNamePanel;
import com.teamcenter.rac.vendormanagement.common.vmsutils.VMSUtils;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_09.DataManagement;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class NewADSVMPartPanel extends NewPartPanel {

    /**
     * Source document picked by resolveSourceDocument or by the user in the chooser;
     * setTechDocOrVendor resets it to null before every ADSPart resolution, so a stale pick is
     * never reused.
     */
    private TCComponentItem selectedTechDoc = null;
    /**
     * Registry that supplies the dialog titles, warnings and labels looked up by key throughout
     * this class.
     */
    Registry r = Registry.getRegistry(this);
    /**
     * Matches returned by the last source-document query; more than one match with no user pick
     * makes setTechDocOrVendor refuse the step.
     */
    private TCComponentItem[] itemArray = null;
    private static final Logger logger
            = Logger.getLogger(NewADSVMPartPanel.class);
    /**
     * This field has the same simple name as its class, so setVendorPartPanel spells out the class
     * with its package when constructing it.
     */
    private VMSPartOpenByNamePanel VMSPartOpenByNamePanel = null;
    private JPanel vendorPartPanel = null;
    private iTextField vendorTextField = null;
    private iTextField vendorNameField = null;
    private JComboBox locationComboBox = null;
    /**
     * Kept in a field so the anonymous selection listener in processNonUniqueVendors can dispose
     * the dialog after a pick.
     */
    private ItemResolutionDialog vendorResolutionDialog = null;
    /**
     * Vendor currently chosen; written only through setSelectedVendor, and null means no resolved
     * vendor (it is also cleared whenever the vendor id field gains focus).
     */
    private TCComponentItem newVendor = null;
    /**
     * Maps each location's object_name to its component; rebuilt on every updateLocationList, and
     * with duplicate names the later entry replaces the earlier one.
     */
    private Map<String, TCComponent> locationNameToCompMap;

    /**
     * True after any edit of the vendor id text; cleared when a lookup refills the fields or the
     * search button is pressed, and read by the location combo to decide whether to re-resolve.
     */
    private boolean vendorEdited = false;
    /**
     * Set true by beforeSetPanel after a successful vendor resolution and reset by every text
     * edit, so finish re-resolves only when the id changed since the last step change.
     */
    private boolean resolvedMFKObject = false;
    /**
     * True only while the wizard is moving onto the master-form step; setPerformable drives the
     * Next button from the vendor state only in that case.
     */
    private boolean inAddnlInfoPanel = false;

    public NewADSVMPartPanel(Frame frame, TCSession session, NewItemDialog dialog) {
        super(frame, session, dialog);

    }

    /**
     * Same as the other constructor, with fileDialog handed straight to the parent.
     */
    public NewADSVMPartPanel(Frame frame, TCSession session, NewItemDialog dialog, Boolean fileDialog) {
        super(frame, session, dialog, fileDialog);
    }

    @Override
    public void loadPanels() {
        // The parent builds the default step panels first; the master-form slot is then replaced
        // at the same index, which is what makes every later cast to ADSVMPartMasterFormPanel
        // valid.
        super.loadPanels();
        itemMasterPanel = new ADSVMPartMasterFormPanel(parentFrame, session, this);
        stepPanels.set(getItemMasterFormStep(), itemMasterPanel);

        AbstractAIFUIApplication app = AIFDesktop.getActiveDesktop().getCurrentApplication();
        String appID = "";

        if (app != null) {
            appID = app.getApplicationId();
        }
        // The test is > 0 rather than >= 0, so a name found at position 0 does not count: an id
        // such as "x.PSEApplication" matches, while an id that is exactly "PSEApplication" does
        // not.
        if ((appID != null) && ((appID.indexOf("MPPApplication")) > 0 || (appID.indexOf("PMPApplication")) > 0 || (appID.indexOf("CCApplication")) > 0 || (appID.indexOf("PSEApplication")) > 0)) {
            openOptionPanel = new ADSVMMEOpenOptionPanel(parentFrame, session, this);
            stepPanels.set(getOpenOptionStep(), openOptionPanel);
        }
    }

    @Override
    public boolean isPerformable() {

        // With no type chosen yet, or a type other than ManufacturerPart, the parent decides
        // alone.
        if (selectedItemType == null) {
            return super.isPerformable();
        }

        //check for Manufacturer Parts and Vendor field
        if (!isValidType(session, selectedItemType, "ManufacturerPart")) {
            return super.isPerformable();
        }

        boolean canPerform = super.isPerformable();
        if (canPerform) {
            // The vendor field is built only when the master-form step is first shown, so a
            // manufacturer part cannot finish before that step has been visited and a vendor id
            // typed.
            if (vendorTextField == null) {
                return false;
            }
            if (vendorTextField.getText().isEmpty()) {
                return false;
            }
        }
        return canPerform;
    }

    @Override
    protected boolean infoPanelReady() {

        boolean canPerform = super.infoPanelReady();

        // Re-enables the master-form step's control label for manufacturer parts, so the user can
        // jump to the step that holds the vendor fields; the returned readiness is still the
        // parent's.
        if (isValidType(session, selectedItemType, "ManufacturerPart") && getControlLabel(getItemMasterFormStep()) != null) {
            getControlLabel(getItemMasterFormStep()).setEnabled(true);
        }

        return canPerform;
    }

    @Override
    public void setPerformable(boolean performable) {
        // flag is true only when a vendor id is typed and the step panel at index 2 reports itself
        // performable; with no vendor field built it stays false.
        boolean flag = false;

        if (vendorTextField != null) {
            if (!vendorTextField.getText().isEmpty()) {
                if (stepPanels.get(2) != null) {
                    flag = ((AbstractControlWizardStepPanel) stepPanels.get(2)).isPerformable();
                } else {
                    flag = false;
                }
            } else {
                flag = false;
            }
        }

        // Next is driven by flag only for manufacturer parts on the master-form step; the parent
        // still receives the caller's own performable value unchanged.
        if (isValidType(session, selectedItemType, "ManufacturerPart") && inAddnlInfoPanel) {
            nextButton.setEnabled(flag);
        }
        super.setPerformable(performable);
    }

    @Override
    public void finish() {
        logger.debug("ADSNewPartPanel::finish()");

        // For ADSPart the source document is re-resolved at finish only if the search inputs
        // differ from the last snapshot; a failed or cancelled resolution stops the finish.
        if (isValidType(session, selectedItemType, "ADSPart")) {
            if (searchCriteriaChanged()) {
                if (!setTechDocOrVendor()) {
                    return;
                }
            }
        }

        if (isValidType(session, selectedItemType, "ManufacturerPart")) {
            // Resolution is skipped when beforeSetPanel already succeeded and the id was not
            // edited afterwards.
            if (!resolvedMFKObject) {
                if (!resolveVendorSelection()) {
                    return;
                }
            }

            if (getSelectedVendor() != null) {
                ADSVMPartMasterFormPanel con = (ADSVMPartMasterFormPanel) this.dialog.dialogPanel.getStepPanel(getItemMasterFormStep());
                con.selectedVendor = getSelectedVendor();
                // The location is copied only when one is selected, so a location set earlier on
                // the master-form panel is kept when the combo is blank.
                if (getVendorLocation() != null) {
                    con.selectedVendorLocation = getVendorLocation();
                }
            }
            // Passes whatever getSelectedVendor returns, including null, into the vm0vendor_ref
            // field just before the item is created.
            tryAndSetVendorOnCreatePage(getSelectedVendor());
        }

        super.finish();
    }

    @Override
    public boolean beforeSetPanel(int i) {

        // Manufacturer parts are resolved on every step change; a failure blocks the move and
        // marks the vendor as unresolved so finish will try again.
        if (isValidType(session, selectedItemType, "ManufacturerPart")) {
            if (!setTechDocOrVendor()) {
                resolvedMFKObject = false;
                return false;
            }

            resolvedMFKObject = true;
            // Records whether the target step is the master form, which setPerformable uses to
            // decide whether to drive the Next button.
            if (i == getItemMasterFormStep()) {
                inAddnlInfoPanel = true;
            } else {
                inAddnlInfoPanel = false;
            }
        }

        if (isValidType(session, selectedItemType, "ADSPart")) {
            ADSVMPartMasterFormPanel con = (ADSVMPartMasterFormPanel) this.dialog.dialogPanel.getStepPanel(getItemMasterFormStep());
            // prevStep is written by afterSetPanel, so the source document is re-checked only when
            // leaving the master-form or item-info step, the two places its inputs can change.
            if (con.prevStep == getItemMasterFormStep() || con.prevStep == getItemInfoStep()) {
                if (searchCriteriaChanged()) {
                    if (!setTechDocOrVendor()) {
                        // After a failed resolution, Back and Home are re-enabled so the user can
                        // return and correct the inputs.
                        enableBackHomeButtons();
                        return false;
                    }
                }
            }
        }
        return super.beforeSetPanel(i);
    }

    /**
     * Returns false to block the caller's step change or finish; for ADSPart it resolves the
     * source document, and for ManufacturerPart it resolves the vendor and copies it to the
     * master-form panel.
     */
    private boolean setTechDocOrVendor() {

        if (isValidType(session, selectedItemType, "ADSPart")) {
            selectedTechDoc = null;
            ADSVMPartMasterFormPanel con = (ADSVMPartMasterFormPanel) this.dialog.dialogPanel.getStepPanel(getItemMasterFormStep());
            AbstractCreatePage addnPage = con.getAdditionalPropsPage();

            if (addnPage != null && addnPage.getCreateInputs() != null && addnPage.getCreateInputs().size() > 0) {
                ICreateInstanceInput addtnCreateInput = addnPage.getCreateInputs().get(0);
                // The query runs only while no source-document reference is already present on the
                // first create input.
                if (addtnCreateInput.get("ads0source_doc_ref") == null) {
                    try {
                        resolveSourceDocument();
                        if (itemArray != null) {
                            // Only an ambiguous result without a pick blocks; zero matches, or a
                            // null array, leave selectedTechDoc null and still return true.
                            if (itemArray.length > 1 && selectedTechDoc == null) {
                                MessageBox.displayModalMessageBox(Utilities.getCurrentFrame(), r.getString("didNotSelectSourceDocument"), r.getString("didNotSelectSourceDocument.WARNING"), 2);
                                return false;
                            }
                        }
                        con.selectedTechDoc = selectedTechDoc;

                        // Snapshots the inputs just used, so later calls to searchCriteriaChanged
                        // compare against this resolution.
                        setSourceDocInfoAndItemIdToMap();

                    } catch (Exception ex) {
                        // Any failure, including service partial errors rethrown by
                        // resolveSourceDocument, is logged, shown to the user and blocks the step.
                        logger.error(ex.getClass().getName(), ex);
                        MessageBox.post(ex);
                        return false;
                    }
                }
            }
        }
        if (isValidType(session, selectedItemType, "ManufacturerPart")) {
            if (!resolveVendorSelection()) {
                return false;
            }
            if (getSelectedVendor() != null) {
                ADSVMPartMasterFormPanel con = (ADSVMPartMasterFormPanel) this.dialog.dialogPanel.getStepPanel(getItemMasterFormStep());
                con.selectedVendor = getSelectedVendor();
                // Unlike finish, this copies the location even when it is null, clearing any
                // earlier value on the master-form panel.
                con.selectedVendorLocation = getVendorLocation();
            }
        }

        return true;

    }

    /**
     * Replaces attrValueMap with a fresh snapshot of the current part id and five source-document
     * attributes; values absent from the create input are stored as null. This snapshot is the
     * baseline for searchCriteriaChanged and searchSrcDocCriteriaChanged.
     */
    void setSourceDocInfoAndItemIdToMap() {
        ADSVMPartMasterFormPanel con = (ADSVMPartMasterFormPanel) this.dialog.dialogPanel.getStepPanel(getItemMasterFormStep());
        AbstractCreatePage addnPage = con.getAdditionalPropsPage();

        con.attrValueMap = new HashMap<String, String>();
        con.attrValueMap.put("partId", getItemId());
        ICreateInstanceInput addtnCreateInput = null;
        if (addnPage != null) {
            List<ICreateInstanceInput> inputList = addnPage.getCreateInputs();
            if (inputList != null && inputList.size() > 0) {
                addtnCreateInput = inputList.get(0);
                if (addtnCreateInput != null) {
                    con.attrValueMap.put("adssource_tdoc_category", (String) addtnCreateInput.get("adssource_tdoc_category"));
                    con.attrValueMap.put("adssource_doc_category", (String) addtnCreateInput.get("adssource_doc_category"));
                    con.attrValueMap.put("adssource_document", (String) addtnCreateInput.get("adssource_document"));
                    con.attrValueMap.put("adssource_doc_org", (String) addtnCreateInput.get("adssource_doc_org"));
                    con.attrValueMap.put("adssource_doc_revision", (String) addtnCreateInput.get("adssource_doc_revision"));
                }
            }
        }
    }

    /**
     * Returns true when any snapshotted source attribute differs, or when no source document was
     * snapshotted and the part id changed. Example: snapshot {partId "P1", adssource_document ""}
     * with current id "P2" returns true; with adssource_document "D1" the id change alone returns
     * false.
     */
    private boolean searchCriteriaChanged() {

        ADSVMPartMasterFormPanel con = (ADSVMPartMasterFormPanel) this.dialog.dialogPanel.getStepPanel(getItemMasterFormStep());

        String prevSrcDoc = con.attrValueMap.get("adssource_document");
        String prevPartId = con.attrValueMap.get("partId");
        if (prevPartId == null) {
            prevPartId = "";
        }
        if (prevSrcDoc == null) {
            prevSrcDoc = "";
        }
        if (searchSrcDocCriteriaChanged()) {
            return true;
        }
        // Once a source document is recorded, a changed part id alone no longer forces a new
        // query.
        if ((prevSrcDoc.length() == 0)) {
            if (!getItemId().equals(prevPartId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Looks the named type up in the session and asks whether it is of checkType; a failed lookup
     * or an unknown type yields false, with the error only printed.
     */
    static boolean isValidType(TCSession session, String itemType, String checkType) {
        boolean valid = false;
        try {
            TCComponentItemType type = (TCComponentItemType) session.getTypeComponent(itemType);
            if ((type != null) && type.isTypeOf(checkType)) {
                valid = true;
            }

        } catch (TCException ex) {
            ex.printStackTrace();
        }
        return valid;
    }

    /**
     * Reads five source attributes from the first create input, defaulting each to "". Three go in
     * the attribute map; revision and owning org are passed as separate arguments. The service
     * reply either raises its first partial error as a TCException or fills itemArray. A single
     * match is taken directly and several open a chooser. Errors are logged and rethrown for
     * setTechDocOrVendor to show.
     */
    private void resolveSourceDocument() throws TCException {
        try {
            if (logger.isDebugEnabled()) {
                logger.info("In resolveSourceDocument method...");
            }
            TCComponentItemType type = (TCComponentItemType) session.getTypeService().getTypeComponent(this.selectedItemType);
            if (logger.isDebugEnabled()) {
                logger.debug("selectedItemType is : " + type);
            }
            String partId = getItemId();
            if (logger.isDebugEnabled()) {
                logger.debug("partId  retrieved from ItemInfoPanel : " + partId);
            }
            ItemMasterFormPanel con = (ItemMasterFormPanel) this.dialog.dialogPanel.getStepPanel(this.getItemMasterFormStep());
            // Assumes the additional-properties page has at least one create input;
            // setTechDocOrVendor checks that before calling.
            ICreateInstanceInput addtnCreateInput = con.getAdditionalPropsPage().getCreateInputs().get(0);
            Map<String, String> attrValueMap = new HashMap<String, String>();
            String prevTechDocCategory = "";
            String prevDocCategory = "";
            String prevSrcDoc = "";
            String prevOrg = "";
            String prevRevision = "";
            if (addtnCreateInput != null) {
                if (addtnCreateInput.get("adssource_tdoc_category") != null) {
                    prevTechDocCategory = (String) addtnCreateInput.get("adssource_tdoc_category");
                }

                if (addtnCreateInput.get("adssource_doc_category") != null) {
                    prevDocCategory = (String) addtnCreateInput.get("adssource_doc_category");
                }
                if (addtnCreateInput.get("adssource_document") != null) {
                    prevSrcDoc = (String) addtnCreateInput.get("adssource_document");
                }
                if (addtnCreateInput.get("adssource_doc_org") != null) {
                    prevOrg = (String) addtnCreateInput.get("adssource_doc_org");
                }
                if (addtnCreateInput.get("adssource_doc_revision") != null) {
                    prevRevision = (String) addtnCreateInput.get("adssource_doc_revision");
                }
            }

            attrValueMap.put("adssource_tdoc_category", prevTechDocCategory);
            attrValueMap.put("adssource_doc_category", prevDocCategory);
            attrValueMap.put("adssource_document", prevSrcDoc);

            AdsFoundationService service = AdsFoundationService.getService(session);

            if (logger.isDebugEnabled()) {
                logger.debug("Arguments of SOA resolveSourceDocument...");
                logger.debug("selectedItemType --> " + this.selectedItemType + " , "
                        + "partId --> " + partId + ","
                        + "srcRevId -->" + prevRevision + ","
                        + "srcOwnOrg -->" + prevOrg);
            }

            AdsFoundation.ResolveSourceDocumentResponse resolveSrcDocRes = service.resolveSourceDocument(this.selectedItemType, partId, attrValueMap, prevRevision, prevOrg);
            if (logger.isDebugEnabled()) {
                logger.debug("SOA resolveSourceDocument CALL OVER...");
            }
            if (resolveSrcDocRes.serviceData.sizeOfPartialErrors() != 0) {
                // Only the first partial error is converted; its levels, codes and messages become
                // the thrown exception.
                throw new TCException(resolveSrcDocRes.serviceData.getPartialError(0).getLevels(), resolveSrcDocRes.serviceData.getPartialError(0).getCodes(), resolveSrcDocRes.serviceData.getPartialError(0).getMessages());
            } else {

                itemArray = resolveSrcDocRes.matchingObjects;

                if (itemArray != null) {
                    if (itemArray.length > 1) {
                        // setTechDocOrVendor reads selectedTechDoc right after this returns, so
                        // the pick made in the chooser decides whether the step may proceed.
                        processNonUniqueItem(itemArray);
                    } else if (itemArray.length == 1) {
                        selectedTechDoc = itemArray[0];
                    }
                }

            }
        } catch (TCException ex) {
            logger.error(ex.getClass().getName(), ex);
            throw ex;
        }
    }

    /**
     * Picking an entry stores it as selectedTechDoc and closes the dialog; closing without a pick
     * leaves it null, which triggers the caller's warning.
     */
    private void processNonUniqueItem(final TCComponentItem[] existingItems) {
        String title = r.getString("selectUniqueSourceDocument.TITLE");
        final ItemResolutionDialog itemD = new ItemResolutionDialog(session, title, existingItems, Utilities.getCurrentFrame());

        itemD.getListPanel().addSelectComponentListener(new SelectComponentListener() {
            @Override
            public void processSelectComponent(SelectComponentEvent ev) {
                try {
                    selectedTechDoc = (TCComponentItem) ev.getComponent();
                    itemD.dispose();
                } catch (Exception ex) {
                    MessageBox.post(ex);
                }
            }
        });
        itemD.showDialog();
    }

    @Override
    public void afterSetPanel(int i) {
        super.afterSetPanel(i);

        // On arrival at the master-form step, a manufacturer part gets the vendor block (built
        // once, then reused) placed at the top of the form, while other types hide a block left
        // from an earlier choice.
        if (i == getItemMasterFormStep()) {
            if (isValidType(session, selectedItemType, "ManufacturerPart")) {
                ItemMasterFormPanel con = (ItemMasterFormPanel) this.dialog.dialogPanel.getStepPanel(this.getItemMasterFormStep());
                setVendorPartPanel();
                con.add("top.bind.left.top", vendorPartPanel);
                vendorPartPanel.setVisible(true);
            } else if (vendorPartPanel != null) {
                vendorPartPanel.setVisible(false);
            }
        }

        if (isValidType(session, selectedItemType, "ADSPart")) {
            ADSVMPartMasterFormPanel con = (ADSVMPartMasterFormPanel) this.dialog.dialogPanel.getStepPanel(getItemMasterFormStep());
            // Records the step just shown so the next beforeSetPanel knows which step the user is
            // leaving.
            con.prevStep = i;
        }
    }

    /**
     * The only writer of newVendor; it also pushes the vendor into vm0vendor_ref at once. A
     * component that is not an item fails the cast.
     */
    public void setSelectedVendor(TCComponent selectedVendor) {
        newVendor = (TCComponentItem) selectedVendor;
        tryAndSetVendorOnCreatePage(newVendor);
    }

    /**
     * Scans every property field on the additional-properties page and sets each one bound to
     * vm0vendor_ref; it does nothing if the panel, page or field list is missing.
     */
    private void tryAndSetVendorOnCreatePage(TCComponent selectedVendor) {
        ADSVMPartMasterFormPanel con = (ADSVMPartMasterFormPanel) this.dialog.dialogPanel.getStepPanel(getItemMasterFormStep());

        if (con != null) {
            AbstractCreatePage addnPage = con.getAdditionalPropsPage();
            if (addnPage != null) {
                List<PropertyField> properties = addnPage.getPropertyFields();
                if (properties != null) {
                    for (PropertyField propertyField : properties) {
                        InterfacePropertyComponent ipc = propertyField.getValueField();
                        String key = ipc.getProperty();
                        if (key != null && key.equals("vm0vendor_ref")) {
                            ipc.setUIFValue(selectedVendor);
                        }
                    }
                }
            }
        }
    }

    public TCComponent getSelectedVendor() {
        return newVendor;
    }

    public String getVendorId() {
        // Returns "" until the vendor block has been built.
        if (vendorTextField != null) {
            return vendorTextField.getText();
        }
        return "";
    }

    public TCComponent getVendorLocation() {
        if (locationComboBox == null) {
            return null;
        }
        // The selected name is looked up in the map; the leading blank entry has no component, so
        // choosing it returns null, as do no selection and a map not yet built.
        if (locationComboBox.getSelectedIndex() != -1) {
            String selectedName = (String) locationComboBox.getSelectedItem();

            if (locationNameToCompMap != null) {
                return locationNameToCompMap.get(selectedName);
            }
        }
        return null;
    }

    public void setVendorPartPanel() {

        // Builds the vendor block only once; the listeners below are registered that one time, not
        // on every visit to the step.
        if (vendorPartPanel == null) {
            vendorPartPanel = new JPanel(new PropertyLayout());
            VMSPartOpenByNamePanel = new com.teamcenter.rac.vendormanagement.commands.vmsnewpart.VMSPartOpenByNamePanel(session, "Vendor",
                    new String[]{"object_name", "item_id"});

            //create OpenByNameButton
            OpenByNameButton vendorButton = new OpenByNameButton(session, VMSPartOpenByNamePanel);
            vendorButton.allowTearoff(true);
            vendorButton.setTableColumn(new String[]{"item_id", "object_name"}, "Item");

            String[] vendorArray = new String[]{"Vendor"};

            // With vendorArray[0] = "Vendor" this gives
            // "Vendor_OpenByName_ColumnWidthPreferences", and sPrefKey below gives
            // "Vendor_OpenByName_ColumnPreferences".
            String sWidthPrefKey = new StringBuilder(String.valueOf(vendorArray[0])).append("_OpenByName_").append("ColumnWidthPreferences").toString();
            String sPrefKey = new StringBuilder(String.valueOf(vendorArray[0])).append("_OpenByName_").append("ColumnPreferences").toString();
            String[] preferences = new String[]{sPrefKey, sWidthPrefKey};
            String[] arrWidths = null;
            TCComponentType tcType = null;
            TablePreferences cp = new TablePreferences();
            cp.setTablePreferences(preferences);
            try {

                // Saved column widths are applied when the Vendor type and its preference are
                // found; a failure here is shown to the user but the block is still built.
                TCTypeService ts = OSGIUtil.getService(Activator.getDefault(), TCTypeService.class);
                if (ts != null) {
                    tcType = ts.getTypeComponent(vendorArray[0]);
                }
                if (tcType != null) {
                    arrWidths = cp.loadPreferences(sWidthPrefKey, tcType);
                }
                if (arrWidths != null) {
                    vendorButton.setTableColumnWidths(arrWidths);
                }

            } catch (Exception e1) {
                MessageBox.post(e1);
            }

            vendorButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    // Pressing the search button clears the edited flag, so focusing the location
                    // combo afterwards does not re-run vendor resolution.
                    vendorEdited = false;
                }
            });

            /*
             * Add SelectcomponentListener
             */
            vendorButton.addSelectComponentListener(new SelectComponentListener() {
                @Override
                public void processSelectComponent(SelectComponentEvent selectEvent) {
                    try {
                        // Fills id and name from the picked vendor, records it, and refills the
                        // location list; setting the id text also fires the document listener,
                        // marking the vendor unresolved for the next step change.
                        vendorTextField.setText(selectEvent.getComponent().getProperty("item_id"));
                        vendorNameField.setText(selectEvent.getComponent().getProperty("object_name"));
                        setSelectedVendor((TCComponent) selectEvent.getComponent());
                        updateLocationList();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        MessageBox.post(ex);
                    }
                }
            });

            final JLabel vendorLabel = new JLabel(VMSUtils.getDisplayedPropertyName(selectedItemType, "vendor_id") + ":");
            final JLabel vendorNameLabel = new JLabel(VMSUtils.getDisplayedPropertyName(selectedItemType, "vendor_name") + ":");
            final JLabel locationLabel = new JLabel(r.getString("vendorLocation.LABEL"));

            vendorTextField = new iTextField(20, 128, true);
            vendorNameField = new iTextField(20, 128, false);
            vendorNameField.setEnabled(false);

            // Each Next click writes the current vendor into vm0vendor_ref, so the create page
            // shows it on the following step.
            nextButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    tryAndSetVendorOnCreatePage(getSelectedVendor());
                }
            });
            // Any insert, removal or attribute change marks the id as edited and unresolved, so
            // finish and the location combo resolve it again.
            vendorTextField.getDocument().addDocumentListener(new DocumentListener() {

                @Override
                public void changedUpdate(DocumentEvent documentEvent) {
                    vendorEdited = true;
                    resolvedMFKObject = false;
                }

                @Override
                public void insertUpdate(DocumentEvent documentEvent) {
                    vendorEdited = true;
                    resolvedMFKObject = false;
                }

                @Override
                public void removeUpdate(DocumentEvent documentEvent) {
                    vendorEdited = true;
                    resolvedMFKObject = false;
                }

            });
            vendorTextField.addFocusListener(new FocusListener() {

                @Override
                public void focusGained(FocusEvent e) {
                    // Entering the id field drops the current vendor and clears vm0vendor_ref, so
                    // the vendor is looked up again from the text when focus leaves.
                    setSelectedVendor(null);
                }

                @Override
                public void focusLost(FocusEvent e) {
                    // Leaving the field looks the typed id up; see updateVendorInfo for the zero,
                    // one and many match cases.
                    updateVendorInfo();
                }
            });

            // Starts with a single blank entry until a vendor's locations are loaded.
            locationComboBox = new JComboBox(new String[]{""});
            locationComboBox.addFocusListener(new FocusListener() {

                @Override
                public void focusGained(FocusEvent e) {
                    // Only an edited id is resolved here; if resolution fails, focus goes back to
                    // the id field so the user fixes it before picking a location.
                    if (vendorEdited) {
                        boolean vendorValid = resolveVendorSelection();
                        if (!vendorValid) {
                            vendorTextField.requestFocusInWindow();
                            return;
                        } else {
                            updateLocationList();
                        }
                    }

                }

                @Override
                public void focusLost(FocusEvent e) {
                }
            });

            vendorPartPanel.setOpaque(false);

            // PropertyLayout places each component by "row.column" strings: row 1 holds the id
            // label, field and search button, row 2 the name, row 3 the location.
            vendorPartPanel.add("1.1.right.top", vendorLabel);
            vendorPartPanel.add("1.2", vendorTextField);
            vendorPartPanel.add("1.3", vendorButton);
            vendorPartPanel.add("2.1.right.top", vendorNameLabel);
            vendorPartPanel.add("2.2", vendorNameField);
            vendorPartPanel.add("3.1.right.top", locationLabel);
            vendorPartPanel.add("3.2", locationComboBox);

            vendorPartPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), VMSUtils.getStringWithType(r, "vendorAndPartInfo.LABEL", selectedItemType)));
            vendorTextField.requestFocusInWindow();
        }
    }

    /**
     * Loads the vendor's locations by expanding its LocationInCompany relations with the vendor as
     * primary, then rebuilds the name map and the combo. The blank entry sorts first. Example:
     * locations "Plant B" and "Plant A" give ["", "Plant A", "Plant B"]. No vendor, a null
     * response or any exception leaves a blank-only list.
     */
    public void updateLocationList() {
        DataManagementService dmService;

        try {
            TCComponent vendorComponent = getSelectedVendor();
            if (vendorComponent == null) {
                locationComboBox.setModel(new DefaultComboBoxModel(new String[]{""}));
                return;
            }
            dmService = DataManagementService.getService(session);
            DataManagement.ExpandGRMRelationsPref2 expandInput = new DataManagement.ExpandGRMRelationsPref2();
            com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter relationFilter = new com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter();
            relationFilter.relationTypeName = "LocationInCompany";
            // data preferences
            expandInput.expItemRev = false;
            expandInput.returnRelations = false;
            expandInput.info = new com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter[1];
            expandInput.info[0] = relationFilter;
            TCComponent[] objects = new TCComponent[1];
            objects[0] = vendorComponent;
            DataManagement.ExpandGRMRelationsResponse2 response = dmService
                    .expandGRMRelationsForPrimary(objects, expandInput);
            if (response != null) {
                // One input object and one relation filter were sent, so only the first output and
                // its first relationship entry are read.
                int iSize = response.output[0].relationshipData[0].relationshipObjects.length;
                List<String> nameList = new ArrayList<String>();
                nameList.add("");
                locationNameToCompMap = new HashMap(iSize);
                locationNameToCompMap.clear();
                for (int i = 0; i < iSize; i++) {
                    TCComponent compObj = response.output[0].relationshipData[0].relationshipObjects[i].otherSideObject;
                    String nameObj = compObj.getProperty("object_name");
                    nameList.add(nameObj);
                    locationNameToCompMap.put(nameObj, compObj);
                }
                Collections.sort(nameList);
                locationComboBox.setModel(new DefaultComboBoxModel(nameList.toArray(new String[nameList.size()])));
                return;
            }
        } catch (Exception e) {
        }
        locationComboBox.setModel(new DefaultComboBoxModel(new String[]{""}));
    }

    public void updateVendorInfo() {
        try {
            // Runs when the id field loses focus. An empty id does nothing. No matches clear the
            // vendor, name and locations. Several matches are left for resolveVendorSelection to
            // ask about, with vendorEdited still true. Exactly one match fills both fields and
            // loads its locations.
            TCComponent[] vendorList = null;
            String vendorId = getVendorId();
            if (vendorId == null || vendorId.isEmpty()) {
                return;
            }
            vendorList = session.getClassService().findByClassMulti("Vendor",
                    new String[]{"item_id"}, new String[]{vendorId});
            if (vendorList == null || vendorList.length == 0) {
                setSelectedVendor(null);
                vendorNameField.setText("");
                // no vendor matches the id, so the location list is cleared
                updateLocationList();
                vendorEdited = false;
                return;
            }

            // Several vendors share the id: nothing is chosen here, and the edited flag stays set,
            // so focusing the location combo opens the chooser.
            if (vendorList.length != 1) {
                return;
            }
            setSelectedVendor((TCComponentItem) vendorList[0]);
            vendorNameField.setText(getSelectedVendor().getProperty("object_name"));
            vendorTextField.setText(getSelectedVendor().getProperty("item_id"));
            updateLocationList();
            // Cleared after the setText calls so any document events they raise do not leave the
            // id marked as edited.
            vendorEdited = false;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries vendors by the typed id only when none is chosen yet. Only a multi-match result
     * changes state: the user picks one, or the vendor is cleared, a warning shown and false
     * returned. Zero or one match, or an already chosen vendor, return true without setting
     * anything. Any exception returns false.
     */
    public boolean resolveVendorSelection() {
        boolean resolved = true;
        try {
            TCComponent[] vendorList = null;
            String vendorId = getVendorId();
            if (getSelectedVendor() == null) {
                vendorList = session.getClassService().findByClassMulti("Vendor",
                        new String[]{"item_id"}, new String[]{vendorId});

                if (vendorList == null) {
                    return true;
                }
                if (vendorList.length > 1) {
                    processNonUniqueVendors(vendorList);
                    // The chooser was closed without a pick, so the step or finish is refused and
                    // Back/Home are re-enabled.
                    if (getSelectedVendor() == null) {

                        invalidateSelection();
                        enableBackHomeButtons();
                        resolved = false;
                        return resolved;
                    }
                    vendorNameField.setText(getSelectedVendor().getProperty("object_name"));
                    vendorTextField.setText(getSelectedVendor().getProperty("item_id"));
                    updateLocationList();
                    // Reset after the text updates above so their document events do not mark the
                    // id as edited again.
                    vendorEdited = false;
                }
            }
        } catch (Exception e) {
            resolved = false;
            e.printStackTrace();
        }
        return resolved;
    }

    /**
     * Picking an entry records it as the vendor, which also sets vm0vendor_ref, and closes the
     * dialog; closing without a pick leaves the vendor null for the caller to check.
     */
    private void processNonUniqueVendors(final TCComponent[] existingItems) {
        String title = r.getString("selectUniqueVendor.TITLE");
        this.vendorResolutionDialog = new ItemResolutionDialog(this.session, title, existingItems, Utilities.getCurrentFrame());

        this.vendorResolutionDialog.getListPanel().addSelectComponentListener(new SelectComponentListener() {
            @Override
            public void processSelectComponent(SelectComponentEvent ev) {
                try {
                    setSelectedVendor((TCComponentItem) ev.getComponent());
                    vendorResolutionDialog.dispose();
                } catch (Exception ex) {
                    MessageBox.post(ex);
                }
            }
        });
        this.vendorResolutionDialog.showDialog();
    }

    /**
     * Clears the vendor, and with it vm0vendor_ref, before telling the user that no vendor was
     * chosen.
     */
    private void invalidateSelection() {
        setSelectedVendor(null);
        MessageBox.displayModalMessageBox(Utilities.getCurrentFrame(), r.getString("didNotSelectVendor"), r.getString("selectUniqueVendor.TITLE"), 2);
    }

    /**
     * Used after a failed resolution so the user can still step back or restart the wizard.
     */
    private void enableBackHomeButtons() {
        homeButton.setEnabled(true);
        backButton.setEnabled(true);
    }

    /**
     * Compares each non-null snapshot value, except partId, with the current value on the first
     * create input. A key whose current value is null is skipped. Example: snapshot
     * adssource_document "D1" returns true when it is now "D2", but not when it is now null.
     */
    private boolean searchSrcDocCriteriaChanged() {
        if (logger.isDebugEnabled()) {
            logger.debug("*****************searchSrcDocCriteriaChanged********in NewADSVMPartPanel**************");
        }
        ADSVMPartMasterFormPanel con = (ADSVMPartMasterFormPanel) this.dialog.dialogPanel.getStepPanel(getItemMasterFormStep());
        AbstractCreatePage addnPage = con.getAdditionalPropsPage();
        ICreateInstanceInput addtnCreateInput = null;
        if (addnPage != null) {
            List<ICreateInstanceInput> inputList = addnPage.getCreateInputs();
            if (inputList != null && inputList.size() > 0) {
                addtnCreateInput = inputList.get(0);
                for (Map.Entry<String, String> map : con.attrValueMap.entrySet()) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("entry.getKey()-->" + map.getKey() + "   entry.getValue()-->" + map.getValue() + "  \n");
                    }
                    if (map.getValue() == null) {
                        continue;
                    }
                    if (map.getKey().equalsIgnoreCase("partId")) {
                        continue;
                    }
                    if (addtnCreateInput.get(map.getKey()) == null) {
                        continue;
                    }
                    if (!((String) addtnCreateInput.get(map.getKey())).equals(map.getValue())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
