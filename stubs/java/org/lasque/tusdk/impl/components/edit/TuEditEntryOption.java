/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk, camera, album and photo editor: a device),
 * written from the app's callers. The album hands back the newest picture file in the device's
 * Pictures folder, the camera does the same, and the editor hands the picture back unchanged.
 * This file: the editor entry screen's options. The stand-in editor changes nothing and saves no
 * copies, so these are accepted and not used.
 */
package org.lasque.tusdk.impl.components.edit;

public class TuEditEntryOption {

    public void setEnableCuter(boolean enableCuter) {
    }

    public void setEnableFilter(boolean enableFilter) {
    }

    public void setEnableSticker(boolean enableSticker) {
    }

    public void setSaveToAlbum(boolean saveToAlbum) {
    }

    public void setSaveToAlbumName(String saveToAlbumName) {
    }

    public void setSaveToTemp(boolean saveToTemp) {
    }

    public void setAutoRemoveTemp(boolean autoRemoveTemp) {
    }
}
