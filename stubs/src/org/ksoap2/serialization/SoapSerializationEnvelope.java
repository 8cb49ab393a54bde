/*
 * Stand-in for ksoap2 (no registry serves it): writes the request envelope and reads the result
 * of the reply.
 */
package org.ksoap2.serialization;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** .NET services take the properties in the method's namespace. */
	public boolean dotNet;
	private SoapObject request;
	private Object response;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(SoapObject request) {
		this.request = request;
	}

	public Object getResponse() {
		return response;
	}

	/** The request as SOAP 1.1 XML. */
	public String write() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
		String method = dotNet ? request.name : "n0:" + request.name;
		xml.append('<').append(method).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(request.namespace).append("\">");
		for (Map.Entry<String, Object> property : request.properties.entrySet()) {
			xml.append('<').append(property.getKey()).append('>')
					.append(escape(String.valueOf(property.getValue())))
					.append("</").append(property.getKey()).append('>');
		}
		return xml.append("</").append(method).append("></soap:Body></soap:Envelope>").toString();
	}

	/** Takes the result, the first element of the method's response, from the reply. */
	public void parse(byte[] reply) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Node body = factory.newDocumentBuilder().parse(new ByteArrayInputStream(reply))
					.getElementsByTagNameNS(ENV, "Body").item(0);
			Element answer = firstElement(body);
			if ("Fault".equals(answer.getLocalName())) {
				// A fault raises a plain IOException here, where ksoap2 raises its SoapFault, a
				// subclass carrying the fault's code and string.
				throw new IOException("SOAP fault: " + answer.getTextContent());
			}
			Element result = firstElement(answer);
			// The result is kept as the element's text, a String, where ksoap2 gives a
			// SoapPrimitive for a simple value.
			response = result == null ? null : result.getTextContent();
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("Unreadable SOAP reply", e);
		}
	}

	private static Element firstElement(Node parent) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				return (Element) node;
			}
		}
		return null;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
