// Stand-in for the AdPopcorn SSP SDK's SSPErrorCode (not served here): the code and message of a failure the stand-ins report.
package com.igaworks.ssp;

public class SSPErrorCode {
    public static final int NO_AD = 1;
    public static final int NOT_LOADED = 2;

    private final int errorCode;
    private final String errorMessage;

    public SSPErrorCode(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
