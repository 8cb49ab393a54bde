/*
 * Stand-in for the ksoap2 SOAP client, which no registry serves: only the members the app calls
 * (DeviceRegistrationTask). A SOAP 1.1 envelope.
 */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public final int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
