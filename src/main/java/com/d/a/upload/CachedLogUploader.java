package com.d.a.upload;

import android.content.Context;
import android.os.Environment;

import com.analytics.sdk.common.Config;
import com.analytics.sdk.common.ServerRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public final class CachedLogUploader extends Thread {
   public static Context context;

   public CachedLogUploader(Context appContext) {
      context = appContext;
   }

   public final void run() {
      try {
         // The cache file sits at the external storage root and is named after this app's package,
         // so each app using this uploader reads only its own cache.
         File cacheFile = new File(new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath())).append("/mobclick_agent_cached_").append(context.getPackageName()).toString());
         if(cacheFile.exists()) {
            FileInputStream stream = new FileInputStream(cacheFile);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];

            // Reads in 4096-byte chunks until end of stream, then decodes and uploads the whole text
            // in one request, so a character split across two chunks stays whole.
            while(true) {
               int read = stream.read(bytes);
               if(read == -1) {
                  stream.close();
                  // the cached log is only removed once the server has accepted it
                  if(ServerRequest.post(new StringBuilder(String.valueOf(Config.baseUrl)).append("/ums/uploadLog").toString(), buffer.toString()).isSuccess()) {
                     (new File(new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath())).append("/mobclick_agent_cached_").append(context.getPackageName()).toString())).delete();
                  }
                  break;
               }

               buffer.write(bytes, 0, read);
            }
         }
      } catch (Exception e) {
         // Any failure is only printed, and the file is left in place for a later run.
         e.printStackTrace();
      }
   }
}
