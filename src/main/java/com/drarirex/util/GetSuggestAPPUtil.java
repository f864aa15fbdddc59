/*
 * Downloads the recommendation list from SuggestAPP_NET_PATH, decodes it as UTF-8, overwrites the
 * local copy at SuggestAPP_LOCAL_PATH and returns the text. Any exception during the download or
 * the save makes the method return null. The request blocks until it is answered, so callers must
 * run it off the main thread.
 */
package com.drarirex.util;

import com.drarirex.conf.AppConf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 
*@explain 用来下载保存推荐应用的json数据并返回json数据字符串
 */

public class GetSuggestAPPUtil {
    @SuppressWarnings("resource")
    public static String getSuggestAPPJsonStr()
    {
        HttpGet mHttpGet = new HttpGet(AppConf.SuggestAPP_NET_PATH);  
        DefaultHttpClient mHttpClient = new DefaultHttpClient();
        String res = null;  
        try{  
            HttpResponse response = mHttpClient.execute(mHttpGet);  
            res = EntityUtils.toString(response.getEntity(), "UTF-8");  
            //如果保存文件所在的文件夹不存在，则创建
            File photoDirFile = new File(AppConf.BUFFER_PATH);
             if (!photoDirFile.exists() || photoDirFile.isFile()) {
                 photoDirFile.mkdirs();
             }
            //保存下载的json文件到默认的存储路径下
            FileOutputStream outs = new FileOutputStream(AppConf.SuggestAPP_LOCAL_PATH,false);
            // The false append flag above means each successful download replaces the whole
            // previous file.
            OutputStreamWriter ows = new OutputStreamWriter(outs, "UTF-8");
            ows.write(res);
            ows.flush();
            ows.close();
            outs.close();
        } catch (Exception e) {
            e.printStackTrace();  
            // A failed write also lands here, so text that downloaded successfully is still
            // reported as null.
            res = null;
        } finally {
            // Runs on both the success and the failure path, releasing the client's connections
            // before returning.
            mHttpClient.getConnectionManager().shutdown();
        }
        return res;
    }
}
