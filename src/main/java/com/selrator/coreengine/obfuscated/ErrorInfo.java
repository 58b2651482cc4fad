/*
 * Holds an error's category, numeric code and message, and the annotations map each field to a
 * serialized JSON name. Only the code and the message have getters.
 */
package com.selrator.coreengine.obfuscated;

/**
 * Object to hold error info
 */
public class ErrorInfo {
    @JsonAnnotations.SerializedName("category")
    private String category;

    @JsonAnnotations.SerializedName("errorCode")
    private int errorCode;

    @JsonAnnotations.SerializedName("errorMessage")
    private String errorMessage;

    public ErrorInfo(String category, int code, String message) {
        this.category = category;
        this.errorCode = code;
        this.errorMessage = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
