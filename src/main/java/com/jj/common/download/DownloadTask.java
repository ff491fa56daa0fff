/*
 * Thread that fetches a URL with an HTTP GET into a temporary file beside the target, reporting
 * percentage progress after each chunk. On a full-length copy it renames the temporary file onto
 * the target path. Outcomes are not returned: run ends by calling onSuccess or onError on the
 * current listener, which DownloadManager.start swaps for a wrapper before calling start().
 * Rejections (status 400 or above, no entity, unknown or zero length, lost network, short file,
 * failed rename) and caught exceptions all go to onError.
 */
package com.jj.common.download;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.jj.common.download.exception.DownloadFailedException;
import com.jj.common.download.exception.NetworkInterruptedException;
import com.jj.common.download.exception.UnknownDownloadException;
import com.jj.simpletools.common.util.NetworkUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public final class DownloadTask extends Thread
{

    private String url;
    private String filePath;
    /**
     * Target path plus ".tmp", e.g. dir/app.apk becomes dir/app.apk.tmp; data is written here
     * first, so the target is replaced only by a file of the declared length.
     */
    private String tempFilePath;
    private Bundle data;
    private DownloadListener listener;
    private Context context;
    private boolean running;

    public DownloadTask(Context context,String url, String filePath, Bundle data, DownloadListener listener)
    {
        running = false;
        this.context = context;
        this.url = url;
        this.filePath = filePath;
        this.data = data;
        this.listener = listener;
        tempFilePath = (new StringBuilder()).append(filePath).append(".tmp").toString();
    }

    public final DownloadListener getListener()
    {
        return listener;
    }

    /**
     * DownloadManager.start calls this before start(), so every callback from run reaches the
     * wrapping listener.
     */
    public final void setListener(DownloadListener listener)
    {
        this.listener = listener;
    }

    public final void run()
    {
        InputStream inputstream = null;
        FileOutputStream fileoutputstream = null;
        HttpClient httpClient = null;
        try
        {
            HttpGet httpget = new HttpGet(url);

            // 新的 client 参数
            BasicHttpParams httpParams = new BasicHttpParams();
            // Upper bound, in milliseconds, on waiting for a connection from the client's
            // connection manager.
            ConnManagerParams.setTimeout(httpParams, 30 * 1000); // 30s
            // 设置连接超时
            HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000); // 30s
            // 设置Socket超时
            HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000); // 30s
            // 设置TCP NoDelay
            HttpConnectionParams.setTcpNoDelay(httpParams, true);
            // A fresh client per task; its connection manager is shut down in the finally block.
            httpClient = new DefaultHttpClient(httpParams);

            HttpResponse httpresponse = httpClient.execute(httpget);
            StatusLine statusline = null;
            // Stays 0 if there is no status line, which passes the 400 check below.
            int responseCode = 0;
            if((statusline = httpresponse.getStatusLine()) != null){
                responseCode = statusline.getStatusCode();
            }
            Log.i("common-download","response code=" + responseCode);
            // Any status of 400 or above, such as 404 or 503, ends the task before the body is
            // read.
            if (responseCode >= 400){
                listener.onError(this,new DownloadFailedException((new StringBuilder()).append("400:url=").append(url).toString()));
                return;
            }
            HttpEntity httpentity = httpresponse.getEntity();
            if (httpentity == null){
                listener.onError(this,new DownloadFailedException("entity is null"));
                return;
            }

            long contentLength = httpentity.getContentLength();
            Log.i("common-download","file length:" + contentLength);
            // getContentLength gives a negative number when the length is unknown, so responses
            // without a declared length are rejected here along with empty ones.
            if(contentLength<=0){
                listener.onError(this,new DownloadFailedException("file length = 0"));
                return;
            }
            File tmpFile = new File(tempFilePath);
            File tmpFileParent = tmpFile.getParentFile();
            if(!tmpFileParent.exists()){
                // If the directory cannot be created, opening the stream below throws
                // FileNotFoundException, which is reported through onError.
                tmpFileParent.mkdirs();
            }
            inputstream = httpentity.getContent();
            // Reads up to 0x19000 = 102400 bytes per chunk.
            byte buffer[] = new byte[0x19000];
            fileoutputstream = new FileOutputStream(tmpFile);
            long totalRead = 0;
            int count = 1;
            do
            {
                // Stops when the declared length has been read or the stream returns no more
                // bytes.
                if (totalRead >= contentLength)
                {
                    break;
                }
                if ((count = inputstream.read(buffer)) <= 0)
                {
                    break;
                }
                fileoutputstream.write(buffer, 0, count);
                totalRead += count;

                // Float division, then truncation: 51200 of 204800 bytes gives 0.25, so progress
                // 25; a partial percent such as 99.9 reports 99.
                float fraction = (float)totalRead/contentLength;
                int progressVal = (int)(100F *  fraction);
                // Called once per chunk, so the same percentage can repeat; ServiceIntentListener
                // drops repeats.
                listener.onProgress(this,progressVal);
                Log.i("common-download","progress:" + progressVal);

                // Network state is checked after each chunk; on loss the partial temp file stays
                // on disk and the finally block closes the streams.
                if(!NetworkUtils.isNetworkAvailable(context)){

                    listener.onError(this, new NetworkInterruptedException("network interrupt"));
                    return;
                }

            } while (true);
            fileoutputstream.flush();
            try
            {
                // Half-second pause before the length check; an interrupt is only logged, and the
                // check still runs.
                Thread.sleep(500L);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();

            }
            // Completion needs the file on disk to be exactly the declared length; a stream that
            // ended early fails here with both sizes in the message.
            if(tmpFile.length() == contentLength){
                File file = new File(filePath);
                if(file.exists()){
                    // The old target is deleted first because File.renameTo onto an existing file
                    // fails on some platforms.
                    file.delete();
                }
                boolean renamed = tmpFile.renameTo(file);
                boolean exist = file.exists();
                Log.i("common-download","finish:" + filePath);
                // A failed rename is reported and fails the download.
                if(!renamed || !exist){
                    com.umeng.a.a_2.a(context,new UnknownDownloadException());
                    com.d.a.a_2.b(context,new UnknownDownloadException().getMessage());
                    listener.onError(this, new UnknownDownloadException());
                    return;
                }

                listener.onSuccess(this);
            }else {
                listener.onError(this, new DownloadFailedException("file not completion:tmp=" + tmpFile.length() + " file=" + contentLength));
            }

        }
        catch (org.apache.http.client.ClientProtocolException clientProtocolException)
        {
            // This catch, and those for FileNotFoundException and SocketTimeoutException, must
            // stay above the IOException catch, since each type is a subclass of IOException.
            clientProtocolException.printStackTrace();
            listener.onError(this,clientProtocolException);
        }
        catch (IllegalStateException illegalstateexception)
        {
            illegalstateexception.printStackTrace();
            listener.onError(this,illegalstateexception);
        }
        catch (FileNotFoundException filenotfoundexception)
        {

            filenotfoundexception.printStackTrace();
            listener.onError(this,filenotfoundexception);
        }
        catch (SocketTimeoutException socketTimeout)
        {
            socketTimeout.printStackTrace();
            listener.onError(this,socketTimeout);
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
            listener.onError(this,ioexception);
        }
        catch (RuntimeException runtimeexception)
        {
            // Also catches runtime exceptions thrown by the listener's own callbacks inside the
            // try, which are then passed back to the listener through onError.
            runtimeexception.printStackTrace();
            listener.onError(this,runtimeexception);
        }finally{
            // Runs on every path, including the early returns, so both streams and the client's
            // connections are always closed.
            if (inputstream != null)
            {
                try
                {
                    inputstream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (fileoutputstream != null)
            {
                try
                {
                    fileoutputstream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (httpClient != null)
            {
                httpClient.getConnectionManager().shutdown();
            }
        }
    }

    public final String toString()
    {
        // Used by DownloadService when logging each received task.
        return (new StringBuilder()).append("DownloadTask [url=").append(url).append(", filePath=").append(filePath).append(", data=").append(data).append(", downloadTaskListener=").append(listener).append("]").toString();
    }
}
