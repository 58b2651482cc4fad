/*
 * Wraps one sdkData string, serialized by Gson under sdkData, which starts as an empty string
 * rather than null.
 */
package com.selrator.coreengine.beans;

import com.google.gson.annotations.SerializedName;

public class CoreEngineMetaData {

    @SerializedName("sdkData")
    private String sdkData;

    public CoreEngineMetaData() {
        this.sdkData = "";
    }

    public String getSdkData() {
        return this.sdkData;
    }

    public void setSdkData(String sdkData) {
        this.sdkData = sdkData;
    }

}
