/*
 * An AdBoostException subtype whose four constructors pass an optional message and cause straight
 * to the superclass.
 */
package com.dalrito.adboost;

public class XmlFormatException extends AdBoostException {

	public XmlFormatException() {
		super();
	}

	public XmlFormatException(String detailMessage) {
		super(detailMessage);
	}

	public XmlFormatException(Throwable throwable) {
		super(throwable);
	}

	public XmlFormatException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
