/*
 * Performs a blocking HTTP GET with Apache's DefaultHttpClient and returns the whole response body
 * as one string, or null when anything fails. It must be called off the main thread, as
 * ConvertPointsTask does from doInBackground.
 */
package mivodor.device;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpFetcher {
    /**
     * Gets data from the web using HTTP
     * @param url URL to be fetched
     * @return if fetching succeeded ,Returns data fetched from URL
     */
    public static String fetch(String url){
        String result=null;

        HttpResponse response=null;

        try{
            DefaultHttpClient client = new DefaultHttpClient();

            response= client.execute(new HttpGet(url));

            StringBuilder toLog=new StringBuilder();
            toLog.append("HEADERS:\n\n");
            Header[] headers=response.getAllHeaders();
            for(int x=0;x< headers.length;x++){
                Header head=headers[x];
                toLog.append(head.getName()).append(":\t").append(head.getValue()).append("\n");
            }
            InputStream in=response.getEntity().getContent();
            StringBuilder webPageText = new StringBuilder();
            // InputStreamReader here decodes the body with the platform default charset.
            BufferedReader br=new BufferedReader(new InputStreamReader(in));
            String tmpLine=br.readLine();
            while (tmpLine != null) {
                // readLine drops line terminators and none are added back, so a body of "a",
                // newline, "b" comes back as "ab".
                webPageText.append(tmpLine);
                tmpLine=br.readLine();
            }
            br.close();
            toLog.append("\n\nCONTENT:\n\n").append(webPageText.toString());

            result=webPageText.toString();
        }catch(Exception e){

        }

        // Stays null when any exception is thrown, for example an unreachable host, a malformed
        // URL or a response without an entity.
        return result;
    }
}
