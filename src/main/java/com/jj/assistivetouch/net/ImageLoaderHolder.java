package com.jj.assistivetouch.net;

import android.content.Context;

import com.c.a.b.d_2;
import com.c.a.b.e_2;

public final class ImageLoaderHolder {

	private static com.c.a.b.f imageLoader;
	private static d_2 displayOptions;
	/**
	 * The options and the loader are each created on the first call and shared afterwards.
	 */
	public static d_2 getDisplayOptions(){
		if(displayOptions==null){
			displayOptions=new e_2()
			.a()
			.b();
		}
		return displayOptions;
	}
	public static com.c.a.b.f getImageLoader(Context context){
		// Only the first caller's context configures the loader; later context arguments are
		// ignored.
		if(imageLoader==null){
			com.c.a.b.g imageLoaderConfiguration=new com.c.a.b.h(context)
			.a()
			.b()
			.d()
			.c()
			.a(new com.c.a.a.a.b.c())
			.e();
			imageLoader=com.c.a.b.f.a();
	        imageLoader.a(imageLoaderConfiguration);
		}
		return imageLoader;
	}

}
