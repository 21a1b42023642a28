/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk, camera, album and photo editor: a device),
 * written from the app's callers. The album hands back the newest picture file in the device's
 * Pictures folder, the camera does the same, and the editor hands the picture back unchanged.
 * This file: the editor's options, holding its entry screen's options.
 */
package org.lasque.tusdk.impl.components.edit;

public class TuEditComponentOption {

    private final TuEditEntryOption editEntryOption = new TuEditEntryOption();

    public TuEditEntryOption editEntryOption() {
        return editEntryOption;
    }
}
