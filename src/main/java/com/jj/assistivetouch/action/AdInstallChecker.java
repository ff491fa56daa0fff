/*
 * Runs on a background thread, fetches the ad list through AdManager.loadAds, shuffles it and
 * passes the first ad whose package is not on this device to AdManager.setPendingAd. At most one
 * ad is chosen per run. If the list is null or empty, or every package is already installed,
 * nothing is set.
 */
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

    AdInstallChecker(AdManager adManager, Context context){
        super();
        this.adManager = adManager;
        this.context = context;
    }

    @Override
    public final void run(){
        // loadAds makes a blocking HTTP request, which is why this work runs in a Thread started
        // by AdManager.fetchInBackground.
        List ads = AdManager.loadAds(context);

        if ((ads != null) && (!(ads.isEmpty()))) {
            // Shuffles the list that loadAds returned, in place, so a random ad wins when several
            // packages are missing.
            Collections.shuffle(ads);
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = null;
            
            // Pick the first ad whose package is not installed yet.
            for (Iterator it = ads.iterator(); it.hasNext(); ) {
                AdInfo ad = ((AdInfo) it.next());
                try {
                    packageInfo = pm.getPackageInfo(ad.packageName, 0);
                    if (packageInfo == null) {
                        adManager.setPendingAd(ad);
                        return;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // getPackageInfo throws NameNotFoundException for a package that is not
                    // installed, so this branch is the usual way an ad gets picked.
                    adManager.setPendingAd(ad);
                    return;
                }
            }

        }
    }
}
