/*
 * Base for fragments that inflate the layout named by getLayoutId into rootView and then call
 * initViews. Subclasses can therefore find views in rootView from initViews. The application
 * context is cached in onCreate for later use.
 */
package com.jj.easytouch;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment
{

    protected View rootView;
    private Context appContext;

    protected abstract int getLayoutId();
    
    protected abstract void initViews();
    
    protected abstract String getTitle(Context context);
    
    public final Context getAppContext()
    {
    	return appContext;
    }
    
    public BaseFragment(){}

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // getAppContext returns null until this has run.
        appContext = getActivity().getApplicationContext();
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // Passing a null parent means layout params on the layout's root tag are not applied.
        rootView = layoutinflater.inflate(getLayoutId(), null);
        initViews();
        return rootView;
    }
}
