package com.telravio.aalimlms.JSONSchemas;

/** Gson answer of system_settings; thumbnail is the logo's URL. */
public class SystemSettings {

    /**
     * This is null when the answer has no thumbnail key.
     */
    private String thumbnail;

    public String getThumbnail() {
        return thumbnail;
    }
}
