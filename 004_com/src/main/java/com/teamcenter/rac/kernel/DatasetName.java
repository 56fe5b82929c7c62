/*
 * Immutable pair of a dataset name and a flag telling whether that name may be modified.
 */
package com.teamcenter.rac.kernel;

public class DatasetName {

    private final String name;
    private final boolean nameCanBeModified;

    public DatasetName(String datasetName, boolean modifiable) {
        name = datasetName;
        nameCanBeModified = modifiable;
    }

    public String getDatasetName() {
        return name;
    }

    public boolean isNameModifiable() {
        return nameCanBeModified;
    }
}
