package com.tordalia.myyAggregation.bean;

/** One picture to upload (a "file" part of NetWorkHelp.netPostByForm): its file path. */
public class PictureBean {
    public String path;
}
