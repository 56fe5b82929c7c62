package com.teamcenter.rac.classification.icadmin.hierarchy;

import com.teamcenter.rac.classification.common.G4MLocalizeButton;
import com.teamcenter.rac.classification.common.G4MLocalizeTextElement;
import com.teamcenter.rac.classification.common.G4MTextField;
import com.teamcenter.rac.classification.common.InterfaceG4MTextFieldUser;
import com.teamcenter.rac.classification.icadmin.ICADefaultValuePanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSAdminClassAttribute;
import com.teamcenter.services.rac.core._2010_04.DataManagement;
import com.teamcenter.services.rac.core._2010_04.DataManagement.LocalizedPropertyValuesInfo;
import com.teamcenter.services.rac.core._2010_04.DataManagement.NameValueLocaleStruct;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

@SuppressWarnings(
{ "serial", "rawtypes", "unchecked" })
public class ICAClassDetails extends ICAHierarchyDetails implements ListSelectionListener, InterfaceG4MTextFieldUser,
        ActionListener, ItemListener, DocumentListener {
    private JList m_inheritedAttrList;
    private JList m_localAttrList;
    private ICSAdminClassAttribute m_currentAttr;
    private G4MLocalizeTextElement m_displayName;
    private G4MLocalizeTextElement m_user1;
    private G4MLocalizeTextElement m_user2;
    private G4MLocalizeTextElement m_annotation;
    private JCheckBox m_isAbstractCheckBox;
    private AnnotationField m_attrAnnotation;
    private UserData1Field m_attrUser1;
    private UserData2Field m_attrUser2;
    private G4MLocalizeButton m_attrAnnotationLocale;
    private ICADefaultValuePanel m_defaultValuePanel;
    private ICADefaultValuePanel m_defaultValuePanel2;
    private JCheckBox m_mandatoryCheckBox;
    private JCheckBox m_uniqueCheckBox;
    private JCheckBox m_protectedCheckBox;
    private JCheckBox m_userButtonCheckBox;
    private JCheckBox m_vlaCheckBox;
    private G4MTextField m_vlaLength;
    private JCheckBox m_propagatedCheckBox;
    private JCheckBox m_localValueCheckBox;
    private JCheckBox m_autofilterCheckBox;
    private JCheckBox m_optimizationCheckBox;
    private JCheckBox m_autocomputeCheckBox;
    private JCheckBox m_hiddenCheckBox;
    private JCheckBox m_localizedCheckBox;
    private boolean m_doDocumentEvents = true;
    private TCComponent adminClassComponent = null;
    // This map is static, so all instances share it. The class uid at the start of every key keeps
    // entries for different classes apart. Each value holds the locale values of one property of
    // one attribute.
    public static HashMap<String, DataManagement.NameValueLocaleStruct[]> m_classAttributesLocaleValues = new HashMap<>();

    public DataManagement.LocalizedPropertyValuesInfo[] getLocalizePropertyValueInfo_Array() {
        DataManagement.LocalizedPropertyValuesInfo[] localizedPropertyValues = null;
        ICSAdminClassAttribute[] adminClassAttributesArray = m_context.getICSAdminClass().getAttributes();

        HashMap<String, DataManagement.NameValueLocaleStruct[]> cdLocalizedValues = new HashMap();

        NameValueLocaleStruct[] cdPropertyNameValueStruct = null;
        cdPropertyNameValueStruct = m_displayName.getNameValueLocaleStruct();
        // Only properties with at least one locale value are sent. A null or empty array leaves
        // the property out.
        if ((cdPropertyNameValueStruct != null) && (cdPropertyNameValueStruct.length > 0)) {
            cdLocalizedValues.put(m_displayName.getPropertyName(), cdPropertyNameValueStruct);
        }
        cdPropertyNameValueStruct = m_annotation.getNameValueLocaleStruct();
        if ((cdPropertyNameValueStruct != null) && (cdPropertyNameValueStruct.length > 0)) {
            cdLocalizedValues.put(m_annotation.getPropertyName(), cdPropertyNameValueStruct);
        }
        cdPropertyNameValueStruct = m_user1.getNameValueLocaleStruct();
        if ((cdPropertyNameValueStruct != null) && (cdPropertyNameValueStruct.length > 0)) {
            cdLocalizedValues.put(m_user1.getPropertyName(), cdPropertyNameValueStruct);
        }
        cdPropertyNameValueStruct = m_user2.getNameValueLocaleStruct();
        if ((cdPropertyNameValueStruct != null) && (cdPropertyNameValueStruct.length > 0)) {
            cdLocalizedValues.put(m_user2.getPropertyName(), cdPropertyNameValueStruct);
        }

        // These names are both the key suffixes in m_classAttributesLocaleValues and the keys of
        // the per-attribute map.
        String defaultValue = "defaultValue";
        String defaultValue2 = "defaultValue2";
        String ext1 = "ext_1";
        String ext2 = "ext_2";
        String attrId = "attr_id";

        HashMap<Object, DataManagement.LocalizedPropertyValuesInfo[]> localizedproperyvaluesFromUid = new HashMap();
        int totalCount = 0;
        // The loop counts from 1, so every index into adminClassAttributesArray is i - 1.
        for (int i = 1; i <= adminClassAttributesArray.length; i++) {
            HashMap<String, DataManagement.NameValueLocaleStruct[]> localizedproperyvalues = new HashMap();

            TCComponent tcAttributeComp = null;
            try {
                tcAttributeComp = m_context.getClassificationService().getTCComponent(adminClassAttributesArray[(i - 1)].getPOMUID());
            } catch (TCException e1) {

                e1.printStackTrace();
            }

            // Keys in m_classAttributesLocaleValues are "<class uid>_<attribute id>_<property>".
            // For class uid U and attribute id 1001 they are U_1001_defaultValue,
            // U_1001_defaultValue2, U_1001_attr_id, U_1001_ext_1 and U_1001_ext_2. The same format
            // is built again in getLocalizePropertyValueInfo_Array1, so both must change together.
            String addrNameWithUID = m_context.getICSAdminClass().getUid() + "_" + adminClassAttributesArray[(i - 1)].getAttributeId() + "_";

            if (m_classAttributesLocaleValues.containsKey(addrNameWithUID + defaultValue)) {
                NameValueLocaleStruct[] localizedPropertyValuesInfosArray = (NameValueLocaleStruct[]) m_classAttributesLocaleValues
                        .get(addrNameWithUID + defaultValue);
                if ((localizedPropertyValuesInfosArray != null) && (localizedPropertyValuesInfosArray.length > 0)) {
                    localizedproperyvalues.put(defaultValue, localizedPropertyValuesInfosArray);
                }
            }

            if (m_classAttributesLocaleValues.containsKey(addrNameWithUID + defaultValue2)) {
                NameValueLocaleStruct[] localizedPropertyValuesInfosArray = (NameValueLocaleStruct[]) m_classAttributesLocaleValues
                        .get(addrNameWithUID + defaultValue2);
                if ((localizedPropertyValuesInfosArray != null) && (localizedPropertyValuesInfosArray.length > 0)) {
                    localizedproperyvalues.put(defaultValue2, localizedPropertyValuesInfosArray);
                }
            }

            if (m_classAttributesLocaleValues.containsKey(addrNameWithUID + attrId)) {
                NameValueLocaleStruct[] localizedPropertyValuesInfosArray = (NameValueLocaleStruct[]) m_classAttributesLocaleValues
                        .get(addrNameWithUID + attrId);
                if ((localizedPropertyValuesInfosArray != null) && (localizedPropertyValuesInfosArray.length > 0)) {
                    localizedproperyvalues.put(attrId, localizedPropertyValuesInfosArray);
                }
            }

            if (m_classAttributesLocaleValues.containsKey(addrNameWithUID + ext1)) {
                NameValueLocaleStruct[] localizedPropertyValuesInfosArray = (NameValueLocaleStruct[]) m_classAttributesLocaleValues
                        .get(addrNameWithUID + ext1);
                if ((localizedPropertyValuesInfosArray != null) && (localizedPropertyValuesInfosArray.length > 0)) {
                    localizedproperyvalues.put(ext1, localizedPropertyValuesInfosArray);
                }
            }

            if (m_classAttributesLocaleValues.containsKey(addrNameWithUID + ext2)) {
                NameValueLocaleStruct[] localizedPropertyValuesInfosArray = (NameValueLocaleStruct[]) m_classAttributesLocaleValues
                        .get(addrNameWithUID + ext2);
                if ((localizedPropertyValuesInfosArray != null) && (localizedPropertyValuesInfosArray.length > 0)) {
                    localizedproperyvalues.put(ext2, localizedPropertyValuesInfosArray);
                }
            }

            DataManagement.LocalizedPropertyValuesInfo[] localizedproperyvaluesFromName = new DataManagement.LocalizedPropertyValuesInfo[localizedproperyvalues
                    .size()];
            int attrlocaleValueSize = 0;
            // An attribute with no localized values gets no map entry. It therefore adds nothing
            // to the result and nothing to totalCount.
            if (localizedproperyvalues.size() > 0) {
                for (Map.Entry<String, NameValueLocaleStruct[]> entry : localizedproperyvalues.entrySet()) {
                    localizedproperyvaluesFromName[attrlocaleValueSize] = new DataManagement.LocalizedPropertyValuesInfo();
                    // Every entry for this attribute points at the same component and carries the
                    // values of one property.
                    localizedproperyvaluesFromName[attrlocaleValueSize].object = tcAttributeComp;
                    localizedproperyvaluesFromName[attrlocaleValueSize].propertyValues = ((NameValueLocaleStruct[]) entry
                            .getValue());
                    attrlocaleValueSize++;
                    totalCount++;
                }
                localizedproperyvaluesFromUid.put(adminClassAttributesArray[(i - 1)].getAttributeId(), localizedproperyvaluesFromName);
            }

        }

        // One slot for each class-level property that has values, plus one for each attribute
        // property counted in totalCount. For example, a display name and an annotation plus one
        // attribute with defaultValue and ext_1 give 2 + 2 = 4 entries.
        localizedPropertyValues = new DataManagement.LocalizedPropertyValuesInfo[cdLocalizedValues.size() + totalCount];
        int locSize = 0;
        if (cdLocalizedValues.size() > 0) {
            // Entries come from a HashMap, so their order in the result is not tied to the order
            // in which the properties were read above.
            for (Map.Entry<String, DataManagement.NameValueLocaleStruct[]> entry : cdLocalizedValues.entrySet()) {
                localizedPropertyValues[locSize] = new DataManagement.LocalizedPropertyValuesInfo();

                localizedPropertyValues[locSize].object = adminClassComponent;
                localizedPropertyValues[locSize].propertyValues = ((NameValueLocaleStruct[]) entry.getValue());

                locSize++;
            }
        }
        // Attribute entries follow the class-level entries, starting at the first slot after them.
        if (localizedproperyvaluesFromUid.size() > 0) {
            for (Map.Entry<Object, DataManagement.LocalizedPropertyValuesInfo[]> entry : localizedproperyvaluesFromUid
                    .entrySet()) {
                DataManagement.LocalizedPropertyValuesInfo[] localizedpropertyvalue = (DataManagement.LocalizedPropertyValuesInfo[]) entry
                        .getValue();
                for (DataManagement.LocalizedPropertyValuesInfo structArray : localizedpropertyvalue) {
                    localizedPropertyValues[locSize] = structArray;
                    locSize++;
                }

            }
            return localizedPropertyValues;
        }
        return localizedPropertyValues;
    }

    // Unlike getLocalizePropertyValueInfo_Array, this merges every localized property of one
    // object into a single LocalizedPropertyValuesInfo. The result has at most one entry for the
    // class plus one per attribute that has values.
    public DataManagement.LocalizedPropertyValuesInfo[] getLocalizePropertyValueInfo_Array1() {
        LocalizedPropertyValuesInfo[] finalLocValArray = null;
        ICSAdminClassAttribute[] adminClassAttributesArray = m_context.getICSAdminClass().getAttributes();

        HashMap<String, NameValueLocaleStruct[]> cdLocalizedValues = new HashMap();
        Vector<LocalizedPropertyValuesInfo> vcNameValueLocalStruct1 = new Vector<LocalizedPropertyValuesInfo>();

        NameValueLocaleStruct[] cdPropertyNameValueStruct = null;

        int locValSize = 0;
        cdPropertyNameValueStruct = m_displayName.getNameValueLocaleStruct();
        if ((cdPropertyNameValueStruct != null) && (cdPropertyNameValueStruct.length > 0)) {
            locValSize += cdPropertyNameValueStruct.length;
            cdLocalizedValues.put(m_displayName.getPropertyName(), cdPropertyNameValueStruct);
        }
        cdPropertyNameValueStruct = m_annotation.getNameValueLocaleStruct();
        if ((cdPropertyNameValueStruct != null) && (cdPropertyNameValueStruct.length > 0)) {
            locValSize += cdPropertyNameValueStruct.length;
            cdLocalizedValues.put(m_annotation.getPropertyName(), cdPropertyNameValueStruct);
        }
        cdPropertyNameValueStruct = m_user1.getNameValueLocaleStruct();
        if ((cdPropertyNameValueStruct != null) && (cdPropertyNameValueStruct.length > 0)) {
            locValSize += cdPropertyNameValueStruct.length;
            cdLocalizedValues.put(m_user1.getPropertyName(), cdPropertyNameValueStruct);
        }
        cdPropertyNameValueStruct = m_user2.getNameValueLocaleStruct();
        if ((cdPropertyNameValueStruct != null) && (cdPropertyNameValueStruct.length > 0)) {
            locValSize += cdPropertyNameValueStruct.length;
            cdLocalizedValues.put(m_user2.getPropertyName(), cdPropertyNameValueStruct);
        }

        // locValSize is the sum of the array lengths, so the copies below fill this array exactly.
        // A display name with 2 locales and an annotation with 1 give 3 slots.
        NameValueLocaleStruct[] cdNameValueLocalStruct = new NameValueLocaleStruct[locValSize];
        int slNamVal = 0;

        // The class entry is added only when at least one class-level property has values.
        if (locValSize > 0) {
            if (cdLocalizedValues.size() > 0) {
                for (Map.Entry<String, DataManagement.NameValueLocaleStruct[]> entry : cdLocalizedValues.entrySet()) {
                    DataManagement.NameValueLocaleStruct[] localeStruct = (NameValueLocaleStruct[]) entry.getValue();
                    // Each property's locale values are appended after the ones already copied,
                    // and slNamVal tracks the next free slot.
                    System.arraycopy(localeStruct, 0, cdNameValueLocalStruct, slNamVal, localeStruct.length);
                    slNamVal += localeStruct.length;
                }
            }
            // The merged class-level values are attached to adminClassComponent, not to an
            // attribute component.
            LocalizedPropertyValuesInfo cdLocalizedPopertyValueInfo = new LocalizedPropertyValuesInfo();
            cdLocalizedPopertyValueInfo.object = adminClassComponent;
            cdLocalizedPopertyValueInfo.propertyValues = cdNameValueLocalStruct;

            vcNameValueLocalStruct1.add(cdLocalizedPopertyValueInfo);
        }

        String defaultValue = "defaultValue";
        String defaultValue2 = "defaultValue2";
        String ext1 = "ext_1";
        String ext2 = "ext_2";
        String attrId = "attr_id";

        for (int i = 1; i <= adminClassAttributesArray.length; i++) {
            HashMap<String, NameValueLocaleStruct[]> localizedproperyvalues = new HashMap();

            TCComponent tcAttributeComp = null;
            // The counter is reset for each attribute, so its array is sized only from that
            // attribute's own values.
            locValSize = 0;
            try {
                tcAttributeComp = m_context.getClassificationService().getTCComponent(adminClassAttributesArray[(i - 1)].getPOMUID());
            } catch (TCException e1) {

                e1.printStackTrace();
            }

            String addrNameWithUID = m_context.getICSAdminClass().getUid() + "_" + adminClassAttributesArray[(i - 1)].getAttributeId() + "_";

            if (m_classAttributesLocaleValues.containsKey(addrNameWithUID + defaultValue)) {
                NameValueLocaleStruct[] localizedPropertyValuesInfosArray = (NameValueLocaleStruct[]) m_classAttributesLocaleValues
                        .get(addrNameWithUID + defaultValue);
                if ((localizedPropertyValuesInfosArray != null) && (localizedPropertyValuesInfosArray.length > 0)) {
                    locValSize += localizedPropertyValuesInfosArray.length;
                    localizedproperyvalues.put(defaultValue, localizedPropertyValuesInfosArray);
                }
            }

            if (m_classAttributesLocaleValues.containsKey(addrNameWithUID + defaultValue2)) {
                NameValueLocaleStruct[] localizedPropertyValuesInfosArray = (NameValueLocaleStruct[]) m_classAttributesLocaleValues
                        .get(addrNameWithUID + defaultValue2);
                if ((localizedPropertyValuesInfosArray != null) && (localizedPropertyValuesInfosArray.length > 0)) {
                    locValSize += localizedPropertyValuesInfosArray.length;
                    localizedproperyvalues.put(defaultValue2, localizedPropertyValuesInfosArray);
                }
            }

            if (m_classAttributesLocaleValues.containsKey(addrNameWithUID + attrId)) {
                NameValueLocaleStruct[] localizedPropertyValuesInfosArray = (NameValueLocaleStruct[]) m_classAttributesLocaleValues
                        .get(addrNameWithUID + attrId);
                if ((localizedPropertyValuesInfosArray != null) && (localizedPropertyValuesInfosArray.length > 0)) {
                    locValSize += localizedPropertyValuesInfosArray.length;
                    localizedproperyvalues.put(attrId, localizedPropertyValuesInfosArray);
                }
            }

            if (m_classAttributesLocaleValues.containsKey(addrNameWithUID + ext1)) {
                NameValueLocaleStruct[] localizedPropertyValuesInfosArray = (NameValueLocaleStruct[]) m_classAttributesLocaleValues
                        .get(addrNameWithUID + ext1);
                if ((localizedPropertyValuesInfosArray != null) && (localizedPropertyValuesInfosArray.length > 0)) {
                    locValSize += localizedPropertyValuesInfosArray.length;
                    localizedproperyvalues.put(ext1, localizedPropertyValuesInfosArray);
                }
            }

            if (m_classAttributesLocaleValues.containsKey(addrNameWithUID + ext2)) {
                NameValueLocaleStruct[] localizedPropertyValuesInfosArray = (NameValueLocaleStruct[]) m_classAttributesLocaleValues
                        .get(addrNameWithUID + ext2);
                if ((localizedPropertyValuesInfosArray != null) && (localizedPropertyValuesInfosArray.length > 0)) {
                    locValSize += localizedPropertyValuesInfosArray.length;
                    localizedproperyvalues.put(ext2, localizedPropertyValuesInfosArray);
                }
            }

            NameValueLocaleStruct[] nameValueLocalStruct = new NameValueLocaleStruct[locValSize];
            slNamVal = 0;
            // An attribute whose properties are all missing or empty adds no entry, so the result
            // never contains an empty propertyValues array.
            if (locValSize > 0) {
                if (localizedproperyvalues.size() > 0) {
                    for (Map.Entry<String, NameValueLocaleStruct[]> entry : localizedproperyvalues.entrySet()) {
                        NameValueLocaleStruct[] localeStruct = (NameValueLocaleStruct[]) entry.getValue();
                        System.arraycopy(localeStruct, 0, nameValueLocalStruct, slNamVal, localeStruct.length);
                        slNamVal += localeStruct.length;
                    }

                }

                LocalizedPropertyValuesInfo cdLocalizedPopertyValueInfo = new LocalizedPropertyValuesInfo();
                // Attribute values are attached to the component looked up by the attribute's POM
                // uid. If that lookup threw, tcAttributeComp is still null here.
                cdLocalizedPopertyValueInfo.object = tcAttributeComp;
                cdLocalizedPopertyValueInfo.propertyValues = nameValueLocalStruct;
                vcNameValueLocalStruct1.add(cdLocalizedPopertyValueInfo);
            }
        }

        // The collected entries are copied into an array of exactly their count. If there are
        // none, the result is an empty array, not null.
        finalLocValArray = new LocalizedPropertyValuesInfo[vcNameValueLocalStruct1.size()];

        for (int i = 0; i < vcNameValueLocalStruct1.size(); i++) {
            finalLocValArray[i] = vcNameValueLocalStruct1.get(i);
        }
        return finalLocValArray;
    }

    public void changedUpdate(DocumentEvent event) {
        // The localization button is disabled while the field equals the dictionary value, meaning
        // the value is inherited. Any difference, or a null dictionary value, enables it.
        if (event.getDocument() == m_attrUser1.getDocument()) {
            if ((m_attrUser1.getText() != null) && (m_currentAttr.getDictUser1() != null)
                    && (m_attrUser1.getText().equals(m_currentAttr.getDictUser1()))) {
                updateUser1L10NButton(false);
            } else {
                updateUser1L10NButton(true);
            }
        } else if (event.getDocument() == m_attrUser2.getDocument()) {
            if ((m_attrUser2.getText() != null) && (m_currentAttr.getDictUser2() != null)
                    && (m_attrUser2.getText().equals(m_currentAttr.getDictUser2()))) {
                updateUser2L10NButton(false);
            } else {
                updateUser2L10NButton(true);
            }
        } else if (event.getDocument() == m_attrAnnotation.getDocument()) {
            if ((m_attrAnnotation.getText() != null) && (m_currentAttr.getDictAnnotation() != null)
                    && (m_attrAnnotation.getText().equals(m_currentAttr.getDictAnnotation()))) {
                updateAnnotationL10NButton(false);
            } else {
                updateAnnotationL10NButton(true);
            }
        } else if (event.getDocument() == m_vlaLength.getDocument()) {
            setVLACheckboxStatus();
        }
    }

    public void insertUpdate(DocumentEvent event) {
        if (event.getDocument() == m_attrUser1.getDocument()) {
            if ((m_attrUser1.getText() != null) && (m_currentAttr.getDictUser1() != null)
                    && (m_attrUser1.getText().equals(m_currentAttr.getDictUser1()))) {
                updateUser1L10NButton(false);
            } else {
                updateUser1L10NButton(true);
            }
        } else if (event.getDocument() == m_attrUser2.getDocument()) {
            if ((m_attrUser2.getText() != null) && (m_currentAttr.getDictUser2() != null)
                    && (m_attrUser2.getText().equals(m_currentAttr.getDictUser2()))) {
                updateUser2L10NButton(false);
            } else {
                updateUser2L10NButton(true);
            }
        } else if (event.getDocument() == m_attrAnnotation.getDocument()) {
            if ((m_attrAnnotation.getText() != null) && (m_currentAttr.getDictAnnotation() != null)
                    && (m_attrAnnotation.getText().equals(m_currentAttr.getDictAnnotation()))) {
                updateAnnotationL10NButton(false);
            } else {
                updateAnnotationL10NButton(true);
            }
        } else if (event.getDocument() == m_vlaLength.getDocument()) {
            setVLACheckboxStatus();
        }
    }

    // Unlike insertUpdate, deleting down to blank or whitespace-only text disables the
    // localization button, whatever the dictionary value is.
    public void removeUpdate(DocumentEvent event) {
        if (event.getDocument() == m_attrUser1.getDocument()) {
            if ((m_attrUser1.getText() != null)
                    && ((m_attrUser1.getText() == null) || (!(m_attrUser1.getText().trim().equals(""))))) {
                // This first enables the button, then disables it again if the text matches the
                // dictionary value. The net effect is the same as in the branches below.
                updateUser1L10NButton(true);
                if ((m_attrUser1.getText() != null) && (m_currentAttr.getDictUser1() != null)
                        && (m_attrUser1.getText().equals(m_currentAttr.getDictUser1()))) {
                    updateUser1L10NButton(false);
                }
            } else {
                updateUser1L10NButton(false);
            }
        } else if (event.getDocument() == m_attrUser2.getDocument()) {
            if ((m_attrUser2.getText() != null)
                    && ((m_attrUser2.getText() == null) || (!(m_attrUser2.getText().trim().equals(""))))) {
                if ((m_attrUser2.getText() != null) && (m_currentAttr.getDictUser2() != null)
                        && (m_attrUser2.getText().equals(m_currentAttr.getDictUser2()))) {
                    updateUser2L10NButton(false);
                } else {
                    updateUser2L10NButton(true);
                }
            } else {
                updateUser2L10NButton(false);
            }
        } else if (event.getDocument() == m_attrAnnotation.getDocument()) {
            if ((m_attrAnnotation.getText() != null)
                    && ((m_attrAnnotation.getText() == null) || (!(m_attrAnnotation.getText().trim().equals(""))))) {
                if ((m_attrAnnotation.getText() != null) && (m_currentAttr.getDictAnnotation() != null)
                        && (m_attrAnnotation.getText().equals(m_currentAttr.getDictAnnotation()))) {
                    updateAnnotationL10NButton(false);
                } else {
                    updateAnnotationL10NButton(true);
                }
            } else {
                updateAnnotationL10NButton(false);
            }
        } else if (event.getDocument() == m_vlaLength.getDocument()) {
            setVLACheckboxStatus();
        }
    }

    private void setVLACheckboxStatus() {
        // Document events are ignored while m_doDocumentEvents is false, so changing the length
        // field from code does not toggle the checkbox.
        if (!m_doDocumentEvents) {
            return;
        }

        // The length warning check runs before the text is parsed.
        checkForMaxVLAInputLegthWarning();

        // The VLA checkbox is ticked exactly when the length is non-empty and not 0. An empty
        // field or "0" clears it.
        if ((m_vlaLength.getText().isEmpty()) || (Integer.parseInt(m_vlaLength.getText()) == 0)) {
            // setSelected is called only when the state actually has to change.
            if (m_vlaCheckBox.isSelected()) {
                m_vlaCheckBox.setSelected(false);
            }
        } else if (!m_vlaCheckBox.isSelected()) {
            m_vlaCheckBox.setSelected(true);
        }
    }

    // Every listener this panel registered is removed, so after closing it no longer reacts to
    // mode, list, checkbox or document events.
    public void close() throws Exception {
        // The default value panels are emptied and detached before the panel's own components are
        // removed at the end.
        if (m_defaultValuePanel != null) {
            m_defaultValuePanel.removeAll();
            remove(m_defaultValuePanel);
        }
        if (m_defaultValuePanel2 != null) {
            m_defaultValuePanel2.removeAll();
            remove(m_defaultValuePanel2);
        }
        if (m_context != null) {
            m_context.removeG4MModeListener(this);
        }
        if (m_isAbstractCheckBox != null) {
            m_isAbstractCheckBox.removeItemListener(this);
        }
        if (m_inheritedAttrList != null) {
            m_inheritedAttrList.removeListSelectionListener(this);
        }
        if (m_localAttrList != null) {
            m_localAttrList.removeListSelectionListener(this);
        }
        // Unlike the other fields, these three text fields are not null-checked, so close()
        // expects them to exist.
        if (m_attrAnnotation.getDocument() != null) {
            m_attrAnnotation.getDocument().removeDocumentListener(this);
        }
        if (m_attrUser1.getDocument() != null) {
            m_attrUser1.getDocument().removeDocumentListener(this);
        }
        if (m_attrUser2.getDocument() != null) {
            m_attrUser2.getDocument().removeDocumentListener(this);
        }
        if (m_mandatoryCheckBox != null) {
            m_mandatoryCheckBox.removeItemListener(this);
        }
        if (m_protectedCheckBox != null) {
            m_protectedCheckBox.removeItemListener(this);
        }
        if (m_uniqueCheckBox != null) {
            m_uniqueCheckBox.removeItemListener(this);
        }
        if (m_vlaCheckBox != null) {
            m_vlaCheckBox.removeItemListener(this);
        }
        if (m_userButtonCheckBox != null) {
            m_userButtonCheckBox.removeItemListener(this);
        }
        if (m_hiddenCheckBox != null) {
            m_hiddenCheckBox.removeItemListener(this);
        }
        if (m_autocomputeCheckBox != null) {
            m_autocomputeCheckBox.removeItemListener(this);
        }
        if (m_optimizationCheckBox != null) {
            m_optimizationCheckBox.removeItemListener(this);
        }
        if (m_localizedCheckBox != null) {
            m_localizedCheckBox.removeItemListener(this);
        }
        if (m_propagatedCheckBox != null) {
            m_propagatedCheckBox.removeItemListener(this);
        }
        if (m_localValueCheckBox != null) {
            m_localValueCheckBox.removeItemListener(this);
        }
        if (m_autofilterCheckBox != null) {
            m_autofilterCheckBox.removeItemListener(this);
        }
        if (m_context != null) {
            m_context.removeG4MModeListener(this);
        }
        removeAll();
    }

    // flag true means the value is edited locally: the button is enabled and marked as not
    // inherited. false means the value is inherited, and the tooltip explains why the button is
    // disabled.
    private void updateAnnotationL10NButton(boolean flag) {
        m_attrAnnotationLocale.setValueIsInherited(!flag);
        m_attrAnnotationLocale.setLButtonEnabled(flag);
        if (!flag) {
            m_attrAnnotationLocale.setToolTipText(m_registry.getString("L10NButtonDisableOnInheritance.TOOLTIP"));
        } else {
            m_attrAnnotationLocale.setToolTipText(m_registry.getString("L10NButton.TOOLTIP"));
        }
    }
}
