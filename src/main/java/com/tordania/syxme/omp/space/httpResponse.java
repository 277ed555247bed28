/*
 * Holds the result of an HTTP request: body text, URL, header list, status code, error flag and an
 * optional cookie. Each constructor fills a different subset, and fields it does not set stay
 * null, false, or -1 for code. bodyStream chooses which connection stream to read from the status
 * code.
 */
package com.tordania.syxme.omp.space;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;

public class httpResponse {
	public Headers _headers;
	public String body;
	public String url;
	public List<ObjectJS> headers;
	public Cookie cookie;
	public Boolean error=false;
	public int code=-1;
	/**
	 * A status of 400 or more marks the response as an error.
	 */
	public  httpResponse(String body, String url, List<ObjectJS> headers,int code){
		this.body=body;this.url=url;this.headers=headers;this.error=code >= HttpURLConnection.HTTP_BAD_REQUEST;this.code=code; 
	}
	/**
	 * The answer's body: the input stream below 400, else the error stream, which is null when the
	 * server sent no body.
	 */
	public static InputStream bodyStream(HttpURLConnection conn, int code) throws IOException {
		return code < HttpURLConnection.HTTP_BAD_REQUEST ? conn.getInputStream() : conn.getErrorStream();
	}
	public void printHeaders( ){
		System.out.println("========HEADERS_PRINT=========");
		
		System.out.println("url:"+url);
		// A null list prints only the URL and the two marker lines.
		if(headers!=null){
		for(ObjectJS o : headers) {
			System.out.println(o.name+":"+o.value);
		}
		}
		
		System.out.println("---------HEADERS_PRINT---------");
		
	}
	/**
	 * code stays -1 here.
	 */
	public  httpResponse(String body, String url, List<ObjectJS> headers){
		this.body=body; this.url=url; this.headers=headers; this.error=false;
	}
	/**
	 * Reads items from b_headers, so b_headers must not be null; error stays false even for a
	 * status of 400 or more.
	 */
	public  httpResponse(String body, String url, Headers b_headers,int code,Cookie cookie){
		this.body=body; this.url=url; this.headers=b_headers.items; this._headers=b_headers; this.error=false; this.code=code; this.cookie=cookie;
	}
	/**
	 * Only body and error are set; url and headers are null and code stays -1.
	 */
	public  httpResponse(String body, Boolean error){
		this.body=body; this.url=null; this.headers=null; this.error=error;
	}
	
}
