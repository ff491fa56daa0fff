package com.jj.assistivetouch.action;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.jj.assistivetouch.model.AdInfo;

final class AdInstallChecker extends Thread {
    private final Context context;
    final AdManager adManager;

    AdInstallChecker(AdManager adManager2, Context context){
        super();
        adManager = adManager2;
        this.context = context;
    }

    @Override
    public final void run(){
        List lo = AdManager.loadAds(context);

        if ((lo != null) && (!(lo.isEmpty()))) {
            Collections.shuffle(lo);
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = null;
            
            // Pick the first ad whose package is not installed yet.
            for (Iterator it = lo.iterator(); it.hasNext(); ) {
                AdInfo ai = ((AdInfo) it.next());
                try {
                    pi = pm.getPackageInfo(ai.packageName, 0);
                    if (pi == null) {
                        adManager.setPendingAd(ai);
                        return;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    adManager.setPendingAd(ai);
                    return;
                }
            }

        }
    }
}
