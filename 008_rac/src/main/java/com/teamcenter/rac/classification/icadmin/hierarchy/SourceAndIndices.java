package com.teamcenter.rac.classification.icadmin.hierarchy;

/**
 * Drag data of the part family template attribute mapping: where the drag started and which rows
 * or list entries were selected. Source type 1 is the list of unmapped columns, 2 the table of
 * mapped attributes.
 */
public class SourceAndIndices
{
    /** Dragged from the list of unmapped columns. */
    public static final int SOURCE_UNMAPPED_COLUMNS = 1;
    /** Dragged from the attribute table. */
    public static final int SOURCE_ATTRIBUTES_TABLE = 2;

    private final int sourceType;
    private final int[] indices;

    public SourceAndIndices(int sourceType, int[] indices)
    {
        this.sourceType = sourceType;
        this.indices = indices == null ? new int[0] : indices.clone();
    }

    public int getSourceType()
    {
        return sourceType;
    }

    /** The first selected index, -1 if nothing was selected. */
    public int getIndex()
    {
        return indices.length > 0 ? indices[0] : -1;
    }

    public int[] getIndices()
    {
        return indices.clone();
    }
}
