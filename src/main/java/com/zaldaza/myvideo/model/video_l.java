package com.zaldaza.myvideo.model;

/**
 * One video of the device as MediaStore lists it: its path, name, resolution ("1920x1080") and
 * size in bytes.
 */
public class video_l {
    private String path;
    private String txt_video_name;
    private String mp_resolution;
    private long space;

    public video_l(String path, String txt_video_name, String mp_resolution, long space) {
        this.path = path;
        this.txt_video_name = txt_video_name;
        this.mp_resolution = mp_resolution;
        this.space = space;
    }

    public String getPath() {
        return path;
    }

    public String getTxt_video_name() {
        return txt_video_name;
    }

    public String getMp_resolution() {
        return mp_resolution;
    }

    public long getSpace() {
        return space;
    }
}
