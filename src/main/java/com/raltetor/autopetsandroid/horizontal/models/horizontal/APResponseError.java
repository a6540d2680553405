/*
 * Describes an error by an integer code and a message. Two shared instances, NETWORK and UNKNOWN,
 * are built from the class's own constants. Both getters pass the stored field to APMethod.get
 * with the matching UNKNOWN constant as the default.
 */
package com.raltetor.autopetsandroid.horizontal.models.horizontal;

import com.raltetor.autopetsandroid.horizontal.utils.APMethod;

public class APResponseError {
	// Properties
	// =================================================================================================================
	public static final int CODE_NETWORK = 1;
	/**
	 * CODE_UNKNOWN is private while CODE_NETWORK is public, so outside code can compare getCode
	 * with CODE_NETWORK by name but not with the unknown code.
	 */
	private static final int CODE_UNKNOWN = 0;

	private static final String MESSAGE_NETWORK = "";
	private static final String MESSAGE_UNKNOWN = "";

	public static final APResponseError NETWORK = new APResponseError(CODE_NETWORK, MESSAGE_NETWORK);
	public static final APResponseError UNKNOWN = new APResponseError(CODE_UNKNOWN, MESSAGE_UNKNOWN);

	private int code;
	private String message;

	// Constructor
	// =================================================================================================================
	public APResponseError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	// Getters
	// =================================================================================================================
	public int getCode() {
		return APMethod.get(this.code, CODE_UNKNOWN);
	}

	public String getMessage() {
		return APMethod.get(this.message, MESSAGE_UNKNOWN);
	}
}
