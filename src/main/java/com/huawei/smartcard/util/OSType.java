/*
 * Operating system kinds, each with a fixed integer code from getCode.
 */
package com.huawei.smartcard.util;

public enum OSType {
	UNKNOWN(0),WINDOWS(1),LINUX(2);
	
	private int code;
	
	OSType(int code){
		this.code = code;
	}
	
	public int getCode(){
		return this.code;
	}
}
