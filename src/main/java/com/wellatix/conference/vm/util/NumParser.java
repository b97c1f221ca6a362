/*
 * Converts a number to a short code and back. The code is a checksum in hex, the separator 'o',
 * and the number written in base 33 using codeAlphabet as digits.
 */
package com.wellatix.conference.vm.util;

public class NumParser {
	
	private static final char[] codeAlphabet = {'3','m','j','u','f','r','4','v','y',
		'l','t','n','6','b','g','h','q','w','e','8','a','s','2','d','z','x','9','c',
		'7','p','5','i','k'};
	
	private static final char separator = 'o';
	private static final int binLen = codeAlphabet.length;
	
	public static String toSerialCode(long inParam) {

		char[] binArray = new char[32];
		int binIndex = 32;
		// The checksum starts as the count of decimal digits of the input and then adds up every
		// base-33 digit. For 34 it is 2 + 1 + 1 = 4, giving "4o" followed by two digits of value
		// 1.
		int checknum = String.valueOf(inParam).length();

		// Digits are filled in from the right end of the 32-slot array. The step after the loop
		// writes the most significant digit, so the input 0 still produces one digit.
		while (inParam / binLen > 0) {
			int rem = (int) (inParam % binLen);
			binArray[--binIndex] = codeAlphabet[rem];
			inParam = inParam / binLen;
			checknum += rem;
		}
		int rem = (int) (inParam % binLen);
		binArray[--binIndex] = codeAlphabet[rem];
		checknum += rem;

		String sixParser = new String(binArray, binIndex, 32 - binIndex);
		return Integer.toHexString(checknum) + separator + sixParser;
	}
	
	/**
	 * Reverses toSerialCode. It throws unless the code splits into exactly two parts and the
	 * checksum rebuilt from the decoded digits matches the hex prefix.
	 */
	public static long codeToId(String inStr) throws Exception {
		String[] inStrs = inStr.split(String.valueOf(separator));
		if (inStrs == null || inStrs.length != 2) {
			throw new Exception("不合法字符串！");
		}
		int checknumin = Integer.parseInt(inStrs[0],16);
		char[] outChar = inStrs[1].toCharArray();
		long result = 0L;
		int checknum = 0;
		for (int i = 0; i < outChar.length; i++) {
			int outInt = 0;
			// A character that is not in codeAlphabet counts as digit 0.
			for (int j = 0; j < binLen; j++) {
				if (outChar[i] == codeAlphabet[j]) {
					outInt = j;
					break;
				}
			}
			if (i > 0) {
				result = result * binLen + outInt;
			}else{
				result = outInt;
			}			
			checknum += outInt;
		}
		checknum += String.valueOf(result).length();
		if(checknum != checknumin){
			throw new Exception("不合法字符串！");
		}
		return result;
	}
}
