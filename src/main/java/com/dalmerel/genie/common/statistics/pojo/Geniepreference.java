/*
 * Converts GenieInfo and ExtenderInfo objects to and from Base64 text using Java serialization, so
 * they can be stored as plain strings. Each writer serializes the object into an in-memory byte
 * buffer and Base64-encodes the bytes; each reader decodes the text and deserializes it back.
 * Failures are printed and swallowed: writers then return an empty string and readers return null.
 */
package com.dalmerel.genie.common.statistics.pojo;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Geniepreference {
	/*
     * Write the object to a Base64 string.
     */
	public static String Genie2String(GenieInfo o) {
		// Stays empty if serialization throws, for example a NotSerializableException when the
		// object graph holds a field whose type is not Serializable.
		String productBase64 = "";
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(o);
			productBase64 = new String(
					Base64.encode(baos.toByteArray(), Base64.DEFAULT));
			oos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return productBase64;

	}
	/*
     * Read the object from the Base64 string.
     */
	public static GenieInfo String2Genie( String productBase64) {
		GenieInfo o = null;
		try {
			// A null argument throws here, inside the try, so the caller gets null back rather
			// than an exception.
			byte[] bytes = Base64.decode(productBase64.getBytes(), Base64.DEFAULT);
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			ObjectInputStream ois = new ObjectInputStream(bais);
			// Text that decodes to some other serialized type fails this cast; the
			// ClassCastException is caught like any other, and null is returned.
			o = (GenieInfo) ois.readObject();
			ois.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;

	}
	/*
     * Write the object to a Base64 string.
     */
	public static String Genie2String(ExtenderInfo o) {
		String productBase64 = "";
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(o);
			productBase64 = new String(
					Base64.encode(baos.toByteArray(), Base64.DEFAULT));
			oos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return productBase64;

	}
	/*
     * Read the object from the Base64 string.
     */
	public static ExtenderInfo String2extender( String productBase64) {
		// Null unless every step succeeds, because the catch below covers null input, bad Base64,
		// stream errors and a failed cast alike.
		ExtenderInfo o = null;
		try {
			byte[] bytes = Base64.decode(productBase64.getBytes(),Base64.DEFAULT);
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			ObjectInputStream ois = new ObjectInputStream(bais);
			o = (ExtenderInfo) ois.readObject();
			ois.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;

	}
	

}
