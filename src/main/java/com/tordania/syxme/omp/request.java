/*
 * Runs one synchronous HTTP or HTTPS request through HttpURLConnection and wraps the outcome in an
 * httpResponse. The long get applies the caller's headers and user agent, writes the body for
 * POST, and copies every response header into a Headers object. It then reads the body and returns
 * the body, final URL, headers, status and cookie store. When redirect is set and the status is
 * 301 or 302, it calls itself with a GET to the Location target, and when init is set it merges
 * cookies into the shared Cookie and sets them as the cookie header on the caller's Headers
 * object. The short get starts with redirects off and an empty Cookie, and any exception becomes
 * an error response instead of propagating.
 */
package com.tordania.syxme.omp;

import android.util.Log;

import com.tordania.syxme.omp.space.Cookie;
import com.tordania.syxme.omp.space.Headers;
import com.tordania.syxme.omp.space.ObjectJS;
import com.tordania.syxme.omp.space.httpResponse;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

public class request{
   public request(){

   }
    private final String rx_url = "^(http[s]?:\\/\\/[^\\/?#]*)";
    private final Pattern rx_url_p = Pattern.compile(rx_url);

    /**
     * Convenience form: redirects are not followed, cookies are not merged, and a fresh Cookie is
     * returned in the response.
     */
    public httpResponse get(String url, String method, String data, String userAgent, Headers headers, String charset){
        return get(url, method, data, userAgent, headers, charset, false, false, new Cookie());
    }
    /**
     * Errors are caught and returned as an httpResponse marked "ERROR" instead of being thrown.
     * headers and userAgent must be non-null, and charset must be non-null too; an empty charset means
     * UTF-8.
     */
    public httpResponse get(String url, String method, String data, String userAgent, Headers headers, String charset, Boolean redirect, Boolean init, Cookie cookie){

        String baseUrl ="";
        try {
            // A malformed url throws here and ends in the catch block's error response.
            URL address = new URL(url);

            final List<ObjectJS> webs_headers = headers.getHeaders();


            HttpURLConnection connection;
            String codepage = charset;
            if(charset.equals("")){
                codepage = "UTF-8";
            }
//запрос по http
            if (!address.getProtocol().equals("https")) {

                connection = (HttpURLConnection) address.openConnection();

                // Caller headers are copied one by one; a null or empty list sends none.
                if (webs_headers != null && webs_headers.size() > 0) {
                    for (int i = 0; i < webs_headers.size(); i++) {
                        Log.d("headers", webs_headers.get(i).name + ":" + webs_headers.get(i).value);
                        connection.setRequestProperty(webs_headers.get(i).name, webs_headers.get(i).value);

                    }
                }
                // An empty userAgent keeps the platform's default user-agent header.
                if(!userAgent.equals("")){

                    connection.setRequestProperty("user-agent", userAgent);

                }
                // Automatic redirects are off so that 301 and 302 responses reach the code below,
                // where cookies from each hop can be collected.
                connection.setInstanceFollowRedirects(false);


                // Connect timeout of 13 s for http; no read timeout is set here.
                connection.setConnectTimeout(13000);

                connection.setRequestMethod(method);
                // Only the exact string "POST" sends a body; it is encoded with codepage, so a
                // null charset or data fails and yields the error response.
                if(method.equals("POST")){
                    connection.setDoInput(true);
                    connection.setDoOutput(true);

                    OutputStream stream = connection.getOutputStream();

                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream, codepage));
                    writer.write(data);
                    writer.flush();
                    writer.close();
                    stream.close();
                }
                // getHeaderFields sends the request if it has not been sent yet, so everything
                // before this line configures the connection.
                Map<String, List<String>> map = connection.getHeaderFields();
                Log.d("VKMP77", "URL : " + connection.getURL().toString());
                Headers headers_web = new Headers();
                for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                    // Skips the null key, which HttpURLConnection uses for the status line, and
                    // the X-Android entries Android adds for its own bookkeeping.
                    if ((entry.getKey() != null) && (!entry.getKey().contains("X-Android"))) {


                        // Each value is pushed as its own entry, so two Set-Cookie headers become
                        // two items in headers_web.
                        List<String> arr = connection.getHeaderFields().get(entry.getKey());
                        for(String el : arr){
                            headers_web.pushHeader(entry.getKey(), el);
                        }
                    }
                }

                int status_code = connection.getResponseCode();
                // With automatic redirects off, this is the URL that was requested. It is used
                // below to resolve a relative Location.
                baseUrl = connection.getURL().toString();
                String response_body = "";
                if ((status_code != HttpURLConnection.HTTP_MOVED_TEMP) || (status_code != HttpURLConnection.HTTP_MOVED_PERM)) {
                    // For a 4xx or 5xx status, getInputStream throws, so such responses end in the
                    // catch block rather than returning their status.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), codepage));
                    String line;
                    StringBuilder response_builder = new StringBuilder();
                    // readLine drops line terminators, so lines are joined without separators: a
                    // body "a\nb" becomes "ab".
                    while ((line = reader.readLine()) != null) {
                        response_builder.append(line);
                    }
                    response_body = response_builder.toString();


                }

                connection.disconnect();


                // Only 301 and 302 are followed, and only when redirect is true. Other 3xx codes,
                // or a redirect with the flag off, are returned as they are.
                if (((status_code == HttpURLConnection.HTTP_MOVED_TEMP) || (status_code == HttpURLConnection.HTTP_MOVED_PERM)) && (redirect)) {
                    if(init){

                            // Cookies from this hop are merged into the cookie store and sent as the cookie
                            // header on the next request.
                            cookie.merge(headers_web.items);
                            headers.setHeader("cookie", cookie.toHeaders());

                    }

                    // follows the location header with the collected cookies, as the https branch does
                    String location = headers_web.getHeader("ocation");
                    // Without a Location header, the redirect response itself is returned below.
                    if (location != null) {
                        return get(checkUrl(location) ? location : getHttpUrl(baseUrl) + location, "GET", "", userAgent, headers, "", true, true, cookie);

                    }


                }


                    return new httpResponse(response_body, baseUrl, headers_web, status_code, cookie);
                }else {

                // The https branch repeats the plain one, with a longer 23 s connect timeout and
                // the cookie handling noted below.
                HttpsURLConnection connection2 = (HttpsURLConnection) address.openConnection();

                if (webs_headers != null && webs_headers.size() > 0) {
                    for (int i = 0; i < webs_headers.size(); i++) {
                        Log.d("headers", webs_headers.get(i).name + ":" + webs_headers.get(i).value);
                        connection2.setRequestProperty(webs_headers.get(i).name, webs_headers.get(i).value);

                    }
                }
                if(!userAgent.equals("")){
                    connection2.setRequestProperty("user-agent", userAgent);
                }


                connection2.setConnectTimeout(23000);

                connection2.setRequestMethod(method);
                connection2.setInstanceFollowRedirects(false);


                if(method.equals("POST")){
                    connection2.setDoInput(true);
                    connection2.setDoOutput(true);

                    OutputStream stream = connection2.getOutputStream();

                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream, codepage));
                    writer.write(data);
                    writer.flush();
                    writer.close();
                    stream.close();
                }
                Map<String, List<String>> map = connection2.getHeaderFields();
                Log.d("VKMP77", "URL : " + connection2.getURL().toString());
                Headers headers_web = new Headers();
                for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                    if ((entry.getKey() != null) && (!entry.getKey().contains("X-Android"))) {


                        List<String> arr = connection2.getHeaderFields().get(entry.getKey());
                        for(String el : arr){
                            headers_web.pushHeader(entry.getKey(), el);
                        }
                    }
                }
                int status_code = connection2.getResponseCode();
                baseUrl = connection2.getURL().toString();
                String response_body = "";
                if ((status_code != HttpURLConnection.HTTP_MOVED_TEMP) || (status_code != HttpURLConnection.HTTP_MOVED_PERM)) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection2.getInputStream(), codepage));
                    String line;
                    StringBuilder response_builder = new StringBuilder();
                    while ((line = reader.readLine()) != null) {
                        response_builder.append(line);
                    }
                    // When init is set, cookies from each https response are merged here,
                    // including the final non-redirect one. The http branch merges them only when
                    // it follows a redirect.
                    if(init) {

                            cookie.merge(headers_web.items);

                        response_body = response_builder.toString();
                    }else{
                        response_body = response_builder.toString();
                    }


                }

                connection2.disconnect();



                if (((status_code == HttpURLConnection.HTTP_MOVED_TEMP) || (status_code == HttpURLConnection.HTTP_MOVED_PERM)) && (redirect)) {
                    if(init){

                            cookie.merge(headers_web.items);
                            // The merged store replaces the cookie header on the same Headers
                            // object passed into the recursive call below.
                            headers.setHeader("cookie", cookie.toHeaders());

                    }

                    String location = headers_web.getHeader("ocation");

                    if (location != null) {
                        String final_addr = location;

                        // relative location: prepend scheme and host of the current url
                        if(!checkUrl(location)){
                            final_addr = getHttpUrl(baseUrl) + location;
                        }
                        return get(final_addr, "GET", "", userAgent, headers, "", true, true, cookie);

                    }


                }


                  // The cookie store is returned with the response so the caller can reuse it on
                  // later requests.
                  return new httpResponse(response_body, baseUrl, headers_web, status_code, cookie);

        }
        } catch (Exception ex) {
            System.out.println("ERROR");
            Log.d("VKMP77", "ERROR in httpsync : " + ex.getMessage());
            ex.printStackTrace();

         return new httpResponse("ERROR", true);
        }


    }
    /**
     * Returns the value of the first header whose name contains the given text, case-sensitively,
     * or null if none does. For example, "ocation" matches both "Location" and "location".
     */
    private static String getHeaderByName(String name, List<ObjectJS> headers) {
        for (ObjectJS item :headers){
            if(item.name.contains(name)){
                return item.value;
            }

        }
        return  null;
    }
    private Boolean checkUrl(String url) {

        Matcher m = rx_url_p.matcher(url);
        if (!m.find()) {
            return false;
        } else {
            return true;
        }
    }
    private String getHttpUrl(String url) {
        Matcher m = rx_url_p.matcher(url);
        String base_url = "";
        if (m.find()) {
            base_url = m.group(1);
            return base_url;
        } else {
            return "";
        }
    }
}
