/*
 * Reply detail of roadlenSendCameraCmd, which holds a resource file id.
 */
package com.tordalia.roadlens.entity;

public class CameraCmd {
    public String resourceFileId;
}
