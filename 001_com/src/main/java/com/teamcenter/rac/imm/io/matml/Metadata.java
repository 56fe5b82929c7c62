/*
 * Binds the metadata section as nine independent lists of detail records, written in the fixed
 * propOrder sequence: authority, data source, measurement technique, parameter, property,
 * substance, source, specimen, test condition. Every list is optional and has no setter. Each
 * getter creates an empty ArrayList on its first call and returns it live, so callers build
 * metadata by adding to these lists. A list whose getter has never run stays null in its field,
 * and the binding writes no elements for it.
 */
package com.teamcenter.rac.imm.io.matml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This propOrder, not the field order, decides output order. A new field must also be named here,
 * or building the binding context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Metadata", propOrder = { "authorityDetails", "dataSourceDetails", "measurementTechniqueDetails", "parameterDetails", "propertyDetails", "substanceDetails", "sourceDetails", "specimenDetails", "testConditionDetails" })
public class Metadata
{

    @XmlElement(name = "AuthorityDetails")
    protected List<AuthorityDetails> authorityDetails;
    @XmlElement(name = "DataSourceDetails")
    protected List<DataSourceDetails> dataSourceDetails;
    @XmlElement(name = "MeasurementTechniqueDetails")
    protected List<MeasurementTechniqueDetails> measurementTechniqueDetails;
    @XmlElement(name = "ParameterDetails")
    protected List<ParameterDetails> parameterDetails;
    @XmlElement(name = "PropertyDetails")
    protected List<PropertyDetails> propertyDetails;
    @XmlElement(name = "SubstanceDetails")
    protected List<SubstanceDetails> substanceDetails;
    @XmlElement(name = "SourceDetails")
    protected List<SourceDetails> sourceDetails;
    @XmlElement(name = "SpecimenDetails")
    protected List<SpecimenDetails> specimenDetails;
    @XmlElement(name = "TestConditionDetails")
    protected List<TestConditionDetails> testConditionDetails;

    // Returns the same live list on each call, so clearing it removes every authority record from
    // the next marshalled output.
    public List<AuthorityDetails> getAuthorityDetails()
    {
        if (authorityDetails == null)
        {
            authorityDetails = new ArrayList<AuthorityDetails>();
        }
        return authorityDetails;
    }

    public List<DataSourceDetails> getDataSourceDetails()
    {
        if (dataSourceDetails == null)
        {
            dataSourceDetails = new ArrayList<DataSourceDetails>();
        }
        return dataSourceDetails;
    }

    public List<MeasurementTechniqueDetails> getMeasurementTechniqueDetails()
    {
        if (measurementTechniqueDetails == null)
        {
            measurementTechniqueDetails = new ArrayList<MeasurementTechniqueDetails>();
        }
        return measurementTechniqueDetails;
    }

    public List<ParameterDetails> getParameterDetails()
    {
        if (parameterDetails == null)
        {
            parameterDetails = new ArrayList<ParameterDetails>();
        }
        return parameterDetails;
    }

    public List<PropertyDetails> getPropertyDetails()
    {
        if (propertyDetails == null)
        {
            propertyDetails = new ArrayList<PropertyDetails>();
        }
        return propertyDetails;
    }

    public List<SubstanceDetails> getSubstanceDetails()
    {
        if (substanceDetails == null)
        {
            substanceDetails = new ArrayList<SubstanceDetails>();
        }
        return substanceDetails;
    }

    public List<SourceDetails> getSourceDetails()
    {
        if (sourceDetails == null)
        {
            sourceDetails = new ArrayList<SourceDetails>();
        }
        return sourceDetails;
    }

    public List<SpecimenDetails> getSpecimenDetails()
    {
        if (specimenDetails == null)
        {
            specimenDetails = new ArrayList<SpecimenDetails>();
        }
        return specimenDetails;
    }

    // Last in output order; an empty list writes no TestConditionDetails elements.
    public List<TestConditionDetails> getTestConditionDetails()
    {
        if (testConditionDetails == null)
        {
            testConditionDetails = new ArrayList<TestConditionDetails>();
        }
        return testConditionDetails;
    }
}
