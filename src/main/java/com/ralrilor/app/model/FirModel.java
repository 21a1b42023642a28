/*
 * Holds a release's version, short version, changelog and install URL; the class only reads these
 * and never assigns them.
 */
package com.ralrilor.app.model;

public class FirModel {
    private String version;
    private String versionShort;
    private String changelog;
    private String installUrl;

    public String getVersion() {
        return version;
    }

    public String getVersionShort() {
        return versionShort;
    }

    public String getChangelog() {
        return changelog;
    }

    public String getInstallUrl() {
        return installUrl;
    }
}
