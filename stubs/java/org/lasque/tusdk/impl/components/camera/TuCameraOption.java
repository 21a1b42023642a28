/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk, camera, album and photo editor: a device),
 * written from the app's callers. The album hands back the newest picture file in the device's
 * Pictures folder, the camera does the same, and the editor hands the picture back unchanged.
 * This file: the camera's options. The stand-in camera takes no shot of its own (it hands back
 * the newest picture, like the album), so the options are accepted and not used.
 */
package org.lasque.tusdk.impl.components.camera;

public class TuCameraOption {

    public void setSaveToAlbum(boolean saveToAlbum) {
    }

    public void setSaveToAlbumName(String saveToAlbumName) {
    }

    public void setOutputCompress(int outputCompress) {
    }

    public void setEnableFilters(boolean enableFilters) {
    }

    public void setShowFilterDefault(boolean showFilterDefault) {
    }

    public void setEnableFilterConfig(boolean enableFilterConfig) {
    }

    public void setSaveLastFilter(boolean saveLastFilter) {
    }

    public void setAutoSelectGroupDefaultFilter(boolean autoSelectGroupDefaultFilter) {
    }

    public void setEnableFiltersHistory(boolean enableFiltersHistory) {
    }

    public void setEnableOnlineFilter(boolean enableOnlineFilter) {
    }

    public void setDisplayFiltersSubtitles(boolean displayFiltersSubtitles) {
    }

    public void setEnableLongTouchCapture(boolean enableLongTouchCapture) {
    }

    public TuCameraFragment fragment() {
        return new TuCameraFragment();
    }
}
