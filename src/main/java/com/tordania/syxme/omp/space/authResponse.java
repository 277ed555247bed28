/*
 * Holds an error flag, message text and numeric code, all set together by the constructor.
 */
package com.tordania.syxme.omp.space;

public class authResponse {
	public Boolean error=false;
	public String text="";
	public int code=0;
	public authResponse(Boolean a_error,String a_text, int a_code){
		error=a_error;text=a_text;code=a_code;
	}

}
