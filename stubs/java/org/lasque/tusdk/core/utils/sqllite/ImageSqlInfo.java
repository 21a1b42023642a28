/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk, camera, album and photo editor: a device),
 * written from the app's callers. The album hands back the newest picture file in the device's
 * Pictures folder, the camera does the same, and the editor hands the picture back unchanged.
 * This file: a picture's album entry; path is the picture file's absolute path.
 */
package org.lasque.tusdk.core.utils.sqllite;

public class ImageSqlInfo {

    public String path;
}
