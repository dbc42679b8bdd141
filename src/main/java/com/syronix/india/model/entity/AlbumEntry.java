package com.syronix.india.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One gallery bucket and its photos; the first photo found is its cover.
 */
public class AlbumEntry {
    public final int bucketId;
    public final String bucketName;
    public final PhotoEntry coverPhoto;
    public final List<PhotoEntry> photos = new ArrayList<>();

    public AlbumEntry(int bucketId, String bucketName, PhotoEntry coverPhoto) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.coverPhoto = coverPhoto;
    }

    public void addPhoto(PhotoEntry photo) {
        photos.add(photo);
    }
}
