package com.ixsarex.cootalk.model;

/**
 * One photo of the recent-photo strip: its path, its modification time and whether it is
 * picked. Newer photos come first.
 */
public class PhotoRecyclerItem implements Comparable<PhotoRecyclerItem> {

    private String path;
    private long date;
    private boolean checked;

    public PhotoRecyclerItem(String path, long date) {
        this.path = path;
        this.date = date;
    }

    public String getPath() {
        return path;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int compareTo(PhotoRecyclerItem another) {
        return date > another.date ? -1 : (date == another.date ? 0 : 1);
    }
}
