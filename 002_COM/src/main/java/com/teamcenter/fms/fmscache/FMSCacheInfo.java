/*
 * Holds a flat array of long cache statistics and gives each slot its own getter that reads one
 * fixed index. Each getter follows the same rule: it returns -1 when no array was supplied, and
 * otherwise returns the stored value as is, with no scaling or range check. The array is kept by
 * reference, so later writes to it by whoever built it show up in the getters. The getters are
 * independent, so they can be called in any order and any number of times.
 */
package com.teamcenter.fms.fmscache;

public class FMSCacheInfo {

    // Offsets into the cache information array
    public static final int  ARRAY_SIZE = 26;
    /**
     * Each offset names one distinct slot, and each getter below uses exactly one of them. A new
     * statistic needs a new offset, a getter and a larger ARRAY_SIZE.
     */
    private static final int MAX_FILE_PAGES_OFFSET = 0;
    private static final int FILE_TABLE_SIZE_OFFSET = 1;
    private static final int SEGMENT_ENTRIES_OFFSET = 2;
    private static final int HASH_BLOCK_PAGES_OFFSET = 3;
    private static final int HASH_TABLE_SIZE_OFFSET = 4;
    private static final int HASH_ENTRIES_OFFSET = 5;
    private static final int MAX_SEGMENTS_OFFSET = 6;
    private static final int SEGMENT_FILE_SIZE_OFFSET = 7;
    private static final int SEGMENT_EXTENT_FILE_SIZE_OFFSET = 8;
    private static final int SEGMENT_EXTENT_FILE_SIZE_BYTES_OFFSET = 9;
    private static final int SEGMENT_EXTENTS_PER_FILE_OFFSET = 10;
    private static final int SEGMENT_MAX_EXTENT_FILES_OFFSET = 11;
    private static final int MAX_EXTENT_MBS_OFFSET = 12;
    private static final int MAX_EXTENT_SEGS_OFFSET = 13;
    private static final int MAX_TOTAL_SEGS_OFFSET = 14;
    private static final int FREE_FILE_PAGES_OFFSET = 15;
    private static final int USED_FILE_PAGES_OFFSET = 16;
    private static final int GUIDS_OFFSET = 17;
    private static final int CURRENT_EXTENT_FILES_OFFSET = 18;
    private static final int CURRENT_EXTENT_SEGS_OFFSET = 19;
    private static final int FREE_SEGMENT_ENTRIES_OFFSET = 20;
    private static final int USED_SEGMENT_ENTRIES_OFFSET = 21;
    private static final int HITS_OFFSET = 22;
    private static final int MISSES_OFFSET = 23;
    private static final int HEADER_PERCENT_FULL_OFFSET = 24;
    private static final int SEGMENT_PERCENT_FULL_OFFSET = 25;
    
    /**
     * When this is null, every getter reports -1 instead of failing.
     */
    private long[] fmsCacheInfo;

    /**
     * The information array is stored without being copied or checked for length; fmsKeyTP is not
     * kept.
     */
    public FMSCacheInfo(long fmsKeyTP, long[] information) {
        fmsCacheInfo = information;
    }

    /**
     * For example, with a null array this returns -1, and with an array whose slot 0 holds 512 it
     * returns 512.
     */
    public long getMaxFilePages() {
        if (fmsCacheInfo == null) {
            // A slot that itself holds -1 reads the same as no data at all, so -1 alone does not
            // prove the array was null.
            return -1;
        } else {
            return fmsCacheInfo[MAX_FILE_PAGES_OFFSET];
        }
    }

    public long fileTableSize() {
        if (fmsCacheInfo == null) {
            return -1;
        } else {
            return fmsCacheInfo[FILE_TABLE_SIZE_OFFSET];
        }
    }

    public long getSegmentEntries() {
        if (fmsCacheInfo == null) {
            return -1;
        } else {
            return fmsCacheInfo[SEGMENT_ENTRIES_OFFSET];
        }
    }

    public long getHashBlockPages() {
        if (fmsCacheInfo == null) {
            return -1;
        } else {
            return fmsCacheInfo[HASH_BLOCK_PAGES_OFFSET];
        }
    }

    public long getHashTableSize() {
        if (fmsCacheInfo == null) {
            return -1;
        } else {
            return fmsCacheInfo[HASH_TABLE_SIZE_OFFSET];
        }
    }

    public long getHashEntries() {
        if (fmsCacheInfo == null) {
            return -1;
        } else {
            return fmsCacheInfo[HASH_ENTRIES_OFFSET];
        }
    }

    public long getMaxSegments() {
        if (fmsCacheInfo == null) {
            return -1;
        } else {
            return fmsCacheInfo[MAX_SEGMENTS_OFFSET];
        }
    }

    public long getSegmentFileSize() {
        if (fmsCacheInfo == null) {
            return -1;
        } else {
            return fmsCacheInfo[SEGMENT_FILE_SIZE_OFFSET];
        }
    }

    public long getSegmentExtentFileSize() {
        if (fmsCacheInfo == null) {
            return -1;
        } else {
            return fmsCacheInfo[SEGMENT_EXTENT_FILE_SIZE_OFFSET];
        }
    }

    /**
     * Reads slot 9, which is separate from the slot 8 value returned by getSegmentExtentFileSize,
     * so the two may differ.
     */
    public long getSegmentExtentFileSizeBytes() {
        if (fmsCacheInfo == null) {
            return -1;
        } else {
            return fmsCacheInfo[SEGMENT_EXTENT_FILE_SIZE_BYTES_OFFSET];
        }
    }

    public long getSegmentExtentsPerFile() {
        if (fmsCacheInfo == null) {
            return -1;
        } else {
            return fmsCacheInfo[SEGMENT_EXTENTS_PER_FILE_OFFSET];
        }
    }

    /**
     * The getter and offset names differ: this reads SEGMENT_MAX_EXTENT_FILES_OFFSET, slot 11.
     */
    public long getMaxExtentFiles() {
        if (fmsCacheInfo == null) {
            return -1;
        } else {
            return fmsCacheInfo[SEGMENT_MAX_EXTENT_FILES_OFFSET];
        }
    }

    /**
     * Reads slot 12 through MAX_EXTENT_MBS_OFFSET.
     */
    public long getMaxSegmentExtentMBs() {
        if (fmsCacheInfo == null) {
            return -1;
        } else {
            return fmsCacheInfo[MAX_EXTENT_MBS_OFFSET];
        }
    }

    public long getMaxExtentSegments() {
        if (fmsCacheInfo == null) {
            return -1;
        } else {
            return fmsCacheInfo[MAX_EXTENT_SEGS_OFFSET];
        }
    }

    public long getMaxTotalSegments() {
        if (fmsCacheInfo == null) {
            return -1;
        } else {
            return fmsCacheInfo[MAX_TOTAL_SEGS_OFFSET];
        }
    }

    public long numFreeFilePages() {
        if (fmsCacheInfo == null) {
            return -1;
        } else {
            return fmsCacheInfo[FREE_FILE_PAGES_OFFSET];
        }
    }

    public long numUsedFilePages() {
        if (fmsCacheInfo == null) {
            return -1;
        } else {
            return fmsCacheInfo[USED_FILE_PAGES_OFFSET];
        }
    }

    /**
     * The count comes from GUIDS_OFFSET, slot 17, so it is whatever the array supplier stored
     * there.
     */
    public long numFiles() {
        if (fmsCacheInfo == null) {
            return -1;
        } else {
            return fmsCacheInfo[GUIDS_OFFSET];
        }
    }

    public long numExtentFiles() {
        if (fmsCacheInfo == null) {
            return -1;
        } else {
            return fmsCacheInfo[CURRENT_EXTENT_FILES_OFFSET];
        }
    }

    public long numExtentSegments() {
        if (fmsCacheInfo == null) {
            return -1;
        } else {
            return fmsCacheInfo[CURRENT_EXTENT_SEGS_OFFSET];
        }
    }

    public long numFreeSegmentEntries() {
        if (fmsCacheInfo == null) {
            return -1;
        } else {
            return fmsCacheInfo[FREE_SEGMENT_ENTRIES_OFFSET];
        }
    }

    public long numUsedSegmentEntries() {
        if (fmsCacheInfo == null) {
            return -1;
        } else {
            return fmsCacheInfo[USED_SEGMENT_ENTRIES_OFFSET];
        }
    }

    /**
     * Hits and misses live in slots 22 and 23. For example, 30 hits and 10 misses give a hit rate
     * of 30 / 40 = 75%, which the caller computes itself.
     */
    public long numHits() {
        if (fmsCacheInfo == null) {
            return -1;
        } else {
            return fmsCacheInfo[HITS_OFFSET];
        }
    }

    public long numMisses() {
        if (fmsCacheInfo == null) {
            return -1;
        } else {
            return fmsCacheInfo[MISSES_OFFSET];
        }
    }

    /**
     * Slot 24 is returned raw, so the value is not clamped to 0 through 100.
     */
    public long headerPercentFull() {
        if (fmsCacheInfo == null) {
            return -1;
        } else {
            return fmsCacheInfo[HEADER_PERCENT_FULL_OFFSET];
        }
    }

    /**
     * Reads slot 25, the last slot and the highest index a valid array must have.
     */
    public long segmentPercentFull() {
        if (fmsCacheInfo == null) {
            return -1;
        } else {
            return fmsCacheInfo[SEGMENT_PERCENT_FULL_OFFSET];
        }
    }
}
