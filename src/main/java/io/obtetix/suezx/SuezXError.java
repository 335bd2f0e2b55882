package io.obtetix.suezx;

/**
 * Error codes reported to the banner and interstitial listeners.
 */
public enum SuezXError {
	INVALID_ID,
	NETWORK_ERROR,
	NO_FILL,
	SERVER_ERROR,
	UNSPECIFIED,
	PERMISSION_DENIED,
	INTERNAL_ERROR,
	INTERSTITIAL_LOAD_ERROR,
	INTERSTITIAL_SHOW_ERROR
}
