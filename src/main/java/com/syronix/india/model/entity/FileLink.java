package com.syronix.india.model.entity;

import java.io.File;

/**
 * A remote file and its local copy; realSize is the byte count on disk, fileSize the full length
 * once the download has started.
 */
public class FileLink {
    public String url;
    public String path;
    public long realSize;
    public long fileSize;

    public FileLink() {
    }

    public FileLink(String url, String path) {
        this.url = url;
        this.path = path;
    }

    /**
     * True when the local copy exists, is not empty and, if its full length is known, is complete.
     */
    public boolean isAvailable() {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0 && (fileSize <= 0 || file.length() >= fileSize);
    }

    /**
     * Removes the local copy, so a later download starts from the beginning.
     */
    public void delete() {
        if (path != null) {
            new File(path).delete();
        }
        realSize = 0;
    }
}
