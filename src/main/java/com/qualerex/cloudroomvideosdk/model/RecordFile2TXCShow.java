package com.qualerex.cloudroomvideosdk.model;

/**
 * One recorded file. Equal and hashed by fileName, so a probe holding only the name finds its row.
 * state: 1 uploading, 2 waiting, 3 paused, 4 uploaded, 5 failed, other not uploaded.
 */
public class RecordFile2TXCShow {
    public String fileName = "";
    public String showName = "";
    public String fullFilePath = "";
    public long startTime = 0;
    public long duration = 0;
    public long fileSize = 0;
    public int state = 0;
    public int percent = 0;

    @Override
    public boolean equals(Object o) {
        return o instanceof RecordFile2TXCShow && fileName.equals(((RecordFile2TXCShow) o).fileName);
    }

    @Override
    public int hashCode() {
        return fileName.hashCode();
    }
}
