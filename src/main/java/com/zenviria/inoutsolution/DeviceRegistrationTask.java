/*
 * Registers this device with a SOAP web service. It builds a GetCheck request from the
 * application's regId, userName and password, and sends it with a one-minute timeout. It then logs
 * the reply; any failure is rethrown unchecked so the caller sees it.
 */
package com.zenviria.inoutsolution;

import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

class DeviceRegistrationTask implements Runnable {
	
	final PrechargeApplication application;
	
	
	DeviceRegistrationTask(PrechargeApplication application){
		this.application = application;
	}

	@Override
	public void run() {
		// create request to register this device
		
		try
		{
			String SOAP_ACTION = "http://topup-service.example/GetCheck";
			String METHOD_NAME = "GetCheck";
		 	String NAMESPACE ="http://topup-service.example/";
			String URL="https://topup-service.example/service1.asmx";
			
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);				
			// dotNet makes ksoap2 encode the parameters in the namespace-qualified form that
			// ASP.NET services expect.
			envelope.dotNet=true;
			
			//the order of the properties added is important   		  
			request.addProperty("deviceid", this.application.regId);
			request.addProperty("mobileno", this.application.userName);
			request.addProperty("pass", this.application.password);

			envelope.setOutputSoapObject(request);
			// The timeout is in milliseconds: 60000 is one minute.
			HttpTransportSE transport = new HttpTransportSE(URL, 60000);
			transport.debug = true;
			
			// call blocks until the reply arrives or the timeout passes, so this must run off the
			// main thread.
			transport.call(SOAP_ACTION, envelope); 
 			
   			// getResponse throws SoapFault when the server returns a fault, which the catch below
   			// turns into an IllegalStateException.
   			Log.d("DIVICE REG",envelope.getResponse().toString());
		 }	catch(Exception ex){
			ex.printStackTrace(); 
			// PrechargeApplication.registerDevice retries
			throw new IllegalStateException(ex);
		}
		
	}

}
