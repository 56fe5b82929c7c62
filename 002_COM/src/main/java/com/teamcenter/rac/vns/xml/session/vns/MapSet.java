package com.teamcenter.rac.vns.xml.session.vns;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MapSet complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="MapSet">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="IsCompositeMap" type="{}ViewKeyEntryList"/>
 *         &lt;element name="IsPrimaryMap" type="{}ViewKeyEntryList"/>
 *         &lt;element name="IsSecondaryMap" type="{}ViewKeyEntryList"/>
 *         &lt;element name="PrimaryIdMap" type="{}ViewKeyEntryList"/>
 *         &lt;element name="PrimaryUpIdMap" type="{}ViewKeyEntryList"/>
 *         &lt;element name="CycleIndexMap" type="{}ViewKeyEntryList"/>
 *         &lt;element name="PatternMap" type="{}ViewKeyEntryList"/>
 *         &lt;element name="MainLocalIdMap" type="{}ViewKeyEntryList"/>
 *         &lt;element name="LockEnabledMap" type="{}ViewKeyEntryList"/>
 *         &lt;element name="ContributionMap" type="{}ContributorsList"/>
 *         &lt;element name="LayoutStateMap" type="{}LayoutStateList"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MapSet", propOrder = {
    "isCompositeMap",
    "isPrimaryMap",
    "isSecondaryMap",
    "primaryIdMap",
    "primaryUpIdMap",
    "cycleIndexMap",
    "patternMap",
    "mainLocalIdMap",
    "lockEnabledMap",
    "contributionMap",
    "layoutStateMap"
})
@XmlSeeAlso({
    // Registers both subclasses so JAXB binds them even where only MapSet is referenced.
    SessionStateVNS.ActiveMaps.class,
    SessionStateVNS.SavedMaps.class
})
public class MapSet {

    // All eleven elements are required and written in propOrder order: nine ViewKeyEntryList maps,
    // then ContributionMap, then LayoutStateMap. Reordering propOrder changes the written
    // sequence, and a document in the new order no longer matches the schema.
    @XmlElement(name = "IsCompositeMap", required = true)
    protected ViewKeyEntryList isCompositeMap;
    @XmlElement(name = "IsPrimaryMap", required = true)
    protected ViewKeyEntryList isPrimaryMap;
    @XmlElement(name = "IsSecondaryMap", required = true)
    protected ViewKeyEntryList isSecondaryMap;
    @XmlElement(name = "PrimaryIdMap", required = true)
    protected ViewKeyEntryList primaryIdMap;
    @XmlElement(name = "PrimaryUpIdMap", required = true)
    protected ViewKeyEntryList primaryUpIdMap;
    @XmlElement(name = "CycleIndexMap", required = true)
    protected ViewKeyEntryList cycleIndexMap;
    @XmlElement(name = "PatternMap", required = true)
    protected ViewKeyEntryList patternMap;
    @XmlElement(name = "MainLocalIdMap", required = true)
    protected ViewKeyEntryList mainLocalIdMap;
    @XmlElement(name = "LockEnabledMap", required = true)
    protected ViewKeyEntryList lockEnabledMap;
    // Uses ContributorsList rather than ViewKeyEntryList. Each Contributors entry groups its
    // contributions under a ViewKey attribute.
    @XmlElement(name = "ContributionMap", required = true)
    protected ContributorsList contributionMap;
    // Holds LayoutState entries, each carrying its own pair of next-id lists and a NextCycleIndex.
    @XmlElement(name = "LayoutStateMap", required = true)
    protected LayoutStateList layoutStateMap;

    /**
     * Gets the value of the isCompositeMap property.
     *
     * @return
     *     possible object is
     *     {@link ViewKeyEntryList }
     *
     */
    public ViewKeyEntryList getIsCompositeMap() {
        // Returns the stored reference, so changes to its entries show up in this map set. Returns
        // null until set or unmarshalled.
        return isCompositeMap;
    }

    /**
     * Sets the value of the isCompositeMap property.
     *
     * @param value
     *     allowed object is
     *     {@link ViewKeyEntryList }
     *
     */
    public void setIsCompositeMap(ViewKeyEntryList value) {
        // Accepts null. Passing null leaves the required element unset, and isSetIsCompositeMap
        // then reports false.
        this.isCompositeMap = value;
    }

    /**
     * Returns true if the isCompositeMap property is set.
     *
     */
    public boolean isSetIsCompositeMap() {
        // Only a null check. A list with no entries still counts as set, as do all the other isSet
        // methods in this class.
        return (this.isCompositeMap != null);
    }

    /**
     * Gets the value of the isPrimaryMap property.
     *
     * @return
     *     possible object is
     *     {@link ViewKeyEntryList }
     *
     */
    public ViewKeyEntryList getIsPrimaryMap() {
        return isPrimaryMap;
    }

    /**
     * Sets the value of the isPrimaryMap property.
     *
     * @param value
     *     allowed object is
     *     {@link ViewKeyEntryList }
     *
     */
    public void setIsPrimaryMap(ViewKeyEntryList value) {
        this.isPrimaryMap = value;
    }

    /**
     * Returns true if the isPrimaryMap property is set.
     *
     */
    public boolean isSetIsPrimaryMap() {
        return (this.isPrimaryMap != null);
    }

    /**
     * Gets the value of the isSecondaryMap property.
     *
     * @return
     *     possible object is
     *     {@link ViewKeyEntryList }
     *
     */
    public ViewKeyEntryList getIsSecondaryMap() {
        return isSecondaryMap;
    }

    /**
     * Sets the value of the isSecondaryMap property.
     *
     * @param value
     *     allowed object is
     *     {@link ViewKeyEntryList }
     *
     */
    public void setIsSecondaryMap(ViewKeyEntryList value) {
        this.isSecondaryMap = value;
    }

    /**
     * Returns true if the isSecondaryMap property is set.
     *
     */
    public boolean isSetIsSecondaryMap() {
        return (this.isSecondaryMap != null);
    }

    /**
     * Gets the value of the primaryIdMap property.
     *
     * @return
     *     possible object is
     *     {@link ViewKeyEntryList }
     *
     */
    public ViewKeyEntryList getPrimaryIdMap() {
        // Like every getter here, may return null on a new instance; no list is created lazily at
        // this level.
        return primaryIdMap;
    }

    /**
     * Sets the value of the primaryIdMap property.
     *
     * @param value
     *     allowed object is
     *     {@link ViewKeyEntryList }
     *
     */
    public void setPrimaryIdMap(ViewKeyEntryList value) {
        this.primaryIdMap = value;
    }

    /**
     * Returns true if the primaryIdMap property is set.
     *
     */
    public boolean isSetPrimaryIdMap() {
        return (this.primaryIdMap != null);
    }

    /**
     * Gets the value of the primaryUpIdMap property.
     *
     * @return
     *     possible object is
     *     {@link ViewKeyEntryList }
     *
     */
    public ViewKeyEntryList getPrimaryUpIdMap() {
        return primaryUpIdMap;
    }

    /**
     * Sets the value of the primaryUpIdMap property.
     *
     * @param value
     *     allowed object is
     *     {@link ViewKeyEntryList }
     *
     */
    public void setPrimaryUpIdMap(ViewKeyEntryList value) {
        this.primaryUpIdMap = value;
    }

    /**
     * Returns true if the primaryUpIdMap property is set.
     *
     */
    public boolean isSetPrimaryUpIdMap() {
        return (this.primaryUpIdMap != null);
    }

    /**
     * Gets the value of the cycleIndexMap property.
     *
     * @return
     *     possible object is
     *     {@link ViewKeyEntryList }
     *
     */
    public ViewKeyEntryList getCycleIndexMap() {
        // Returns the stored list reference, not a snapshot.
        return cycleIndexMap;
    }

    /**
     * Sets the value of the cycleIndexMap property.
     *
     * @param value
     *     allowed object is
     *     {@link ViewKeyEntryList }
     *
     */
    public void setCycleIndexMap(ViewKeyEntryList value) {
        this.cycleIndexMap = value;
    }

    /**
     * Returns true if the cycleIndexMap property is set.
     *
     */
    public boolean isSetCycleIndexMap() {
        return (this.cycleIndexMap != null);
    }

    /**
     * Gets the value of the patternMap property.
     *
     * @return
     *     possible object is
     *     {@link ViewKeyEntryList }
     *
     */
    public ViewKeyEntryList getPatternMap() {
        return patternMap;
    }

    /**
     * Sets the value of the patternMap property.
     *
     * @param value
     *     allowed object is
     *     {@link ViewKeyEntryList }
     *
     */
    public void setPatternMap(ViewKeyEntryList value) {
        this.patternMap = value;
    }

    /**
     * Returns true if the patternMap property is set.
     *
     */
    public boolean isSetPatternMap() {
        return (this.patternMap != null);
    }

    /**
     * Gets the value of the mainLocalIdMap property.
     *
     * @return
     *     possible object is
     *     {@link ViewKeyEntryList }
     *
     */
    public ViewKeyEntryList getMainLocalIdMap() {
        return mainLocalIdMap;
    }

    /**
     * Sets the value of the mainLocalIdMap property.
     *
     * @param value
     *     allowed object is
     *     {@link ViewKeyEntryList }
     *
     */
    public void setMainLocalIdMap(ViewKeyEntryList value) {
        this.mainLocalIdMap = value;
    }

    /**
     * Returns true if the mainLocalIdMap property is set.
     *
     */
    public boolean isSetMainLocalIdMap() {
        return (this.mainLocalIdMap != null);
    }

    /**
     * Gets the value of the lockEnabledMap property.
     *
     * @return
     *     possible object is
     *     {@link ViewKeyEntryList }
     *
     */
    public ViewKeyEntryList getLockEnabledMap() {
        return lockEnabledMap;
    }

    /**
     * Sets the value of the lockEnabledMap property.
     *
     * @param value
     *     allowed object is
     *     {@link ViewKeyEntryList }
     *
     */
    public void setLockEnabledMap(ViewKeyEntryList value) {
        this.lockEnabledMap = value;
    }

    /**
     * Returns true if the lockEnabledMap property is set.
     *
     */
    public boolean isSetLockEnabledMap() {
        return (this.lockEnabledMap != null);
    }

    /**
     * Gets the value of the contributionMap property.
     *
     * @return
     *     possible object is
     *     {@link ContributorsList }
     *
     */
    public ContributorsList getContributionMap() {
        // Null until assigned. Unlike the lists inside it, this property is not created on demand.
        return contributionMap;
    }

    /**
     * Sets the value of the contributionMap property.
     *
     * @param value
     *     allowed object is
     *     {@link ContributorsList }
     *
     */
    public void setContributionMap(ContributorsList value) {
        // Replaces the whole contributions list object. Entries in the previous one are no longer
        // marshalled with this map set.
        this.contributionMap = value;
    }

    /**
     * Returns true if the contributionMap property is set.
     *
     */
    public boolean isSetContributionMap() {
        return (this.contributionMap != null);
    }

    /**
     * Gets the value of the layoutStateMap property.
     *
     * @return
     *     possible object is
     *     {@link LayoutStateList }
     *
     */
    public LayoutStateList getLayoutStateMap() {
        // Null until assigned or unmarshalled, although the element is required.
        return layoutStateMap;
    }

    /**
     * Sets the value of the layoutStateMap property.
     *
     * @param value
     *     allowed object is
     *     {@link LayoutStateList }
     *
     */
    public void setLayoutStateMap(LayoutStateList value) {
        // Replaces the layout-state list object. Passing null makes isSetLayoutStateMap false.
        this.layoutStateMap = value;
    }

    /**
     * Returns true if the layoutStateMap property is set.
     *
     */
    public boolean isSetLayoutStateMap() {
        return (this.layoutStateMap != null);
    }

}
