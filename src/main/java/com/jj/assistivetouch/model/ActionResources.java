/*
 * Maps the numeric action ids 1 to 13 to a selector icon, a display title and an optional
 * description, with every lookup a static switch on the same id numbering. getSelectorIcon asks
 * ThemeManager for a named drawable, while getSelectorIconByName resolves the same 13 names in the
 * app's own package resources. The icon lookups give null for any id they do not know. The text
 * lookups give an empty string for id 0 and null for any other unknown id. The only instance state
 * is two public ints, and the class is Serializable.
 */
package com.jj.assistivetouch.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.jj.assistivetouch.action.ThemeManager;
import com.jj.easytouch.R;

import java.io.Serializable;

public final class ActionResources implements Serializable {
	/**
	 * Public and mutable; none of the static methods in this class read or set it.
	 */
	public int primaryId;
	
	public int secondaryId;
	
	/**
	 * Returns the themed selector icon for the given action id.
	 */
	public static Drawable getSelectorIcon(final Context context, final int id) {
		// Stays null for any id outside 1 to 13, which falls to the empty default branch.
		Drawable d = null;
		switch(id) {
		case 1:
			// Each branch fetches the ThemeManager singleton and passes a drawable name rather
			// than an R id, so the lookup goes by name.
			d = ThemeManager.getInstance(context).getDrawable(context,"selector_ic_home");
			break;
		case 2:
			d = ThemeManager.getInstance(context).getDrawable(context,"selector_ic_star");
			break;
		case 3:
			d = ThemeManager.getInstance(context).getDrawable(context,"selector_ic_phone");
			break;
		case 4:
			d = ThemeManager.getInstance(context).getDrawable(context,"selector_ic_power_down");
			break;
		case 5:
			d = ThemeManager.getInstance(context).getDrawable(context,"selector_ic_apps");
			break;
		case 6:
			d = ThemeManager.getInstance(context).getDrawable(context,"selector_ic_clean_memory");
			break;
		case 7:
			d = ThemeManager.getInstance(context).getDrawable(context,"selector_ic_back_key");
			break;
		case 8:
			d = ThemeManager.getInstance(context).getDrawable(context,"selector_ic_menu");
			break;
		case 9:
			d = ThemeManager.getInstance(context).getDrawable(context,"selector_ic_cache_clean");
			break;
		case 10:
			d = ThemeManager.getInstance(context).getDrawable(context,"selector_ic_screenshot");
			break;
		case 11:
			d = ThemeManager.getInstance(context).getDrawable(context,"selector_ic_battery");
			break;
		case 12:
			d = ThemeManager.getInstance(context).getDrawable(context,"selector_ic_theme");
			break;
		case 13:
			// Id 13 uses the name selector_back, without the ic_ part that the other twelve names
			// share.
			d = ThemeManager.getInstance(context).getDrawable(context,"selector_back");
			break;
		default:
			break;
		}
		return d;
	}
	
	/**
	 * Returns the selector icon for the given action id from the app's own resources.
	 */
	public static Drawable getSelectorIconByName(final Context context, final int id) {
		// Resources and the package name come from the given context, so the names resolve in that
		// context's package.
		Resources resources = context.getResources();
		Drawable d = null;
		switch(id) {
		case 1:
			// getIdentifier returns 0 when no drawable has this name, and Resources.getDrawable
			// then throws Resources.NotFoundException instead of returning null; only ids outside
			// 1 to 13 yield null here.
			d = resources.getDrawable(resources.getIdentifier("selector_ic_home", "drawable", context.getPackageName()));
			break;
		case 2:
			d = resources.getDrawable(resources.getIdentifier("selector_ic_star", "drawable", context.getPackageName()));
			break;
		case 3:
			d = resources.getDrawable(resources.getIdentifier("selector_ic_phone", "drawable", context.getPackageName()));
			break;
		case 4:
			d = resources.getDrawable(resources.getIdentifier("selector_ic_power_down", "drawable", context.getPackageName()));
			break;
		case 5:
			d = resources.getDrawable(resources.getIdentifier("selector_ic_apps", "drawable", context.getPackageName()));
			break;
		case 6:
			d = resources.getDrawable(resources.getIdentifier("selector_ic_clean_memory", "drawable", context.getPackageName()));
			break;
		case 7:
			d = resources.getDrawable(resources.getIdentifier("selector_ic_back_key", "drawable", context.getPackageName()));
			break;
		case 8:
			d = resources.getDrawable(resources.getIdentifier("selector_ic_menu", "drawable", context.getPackageName()));
			break;
		case 9:
			d = resources.getDrawable(resources.getIdentifier("selector_ic_cache_clean", "drawable", context.getPackageName()));
			break;
		case 10:
			d = resources.getDrawable(resources.getIdentifier("selector_ic_screenshot", "drawable", context.getPackageName()));
			break;
		case 11:
			d = resources.getDrawable(resources.getIdentifier("selector_ic_battery", "drawable", context.getPackageName()));
			break;
		case 12:
			d = resources.getDrawable(resources.getIdentifier("selector_ic_theme", "drawable", context.getPackageName()));
			break;
		case 13:
			d = resources.getDrawable(resources.getIdentifier("selector_back", "drawable", context.getPackageName()));
			break;
		default:
			break;
		}
		return d;
	}
	
    /**
     * Id 3 gives the settings string and id 13 the lastpage string, and listing case 10 before
     * case 9 does not change the result. Id 0 gives an empty string while an unknown id gives
     * null, so a caller can tell the two apart.
     */
    public static String getActionTitle(final Context context, final int actionId) {
        switch(actionId) {
        case 1:
            return context.getString(R.string.home_screen);
        case 2:
            return context.getString(R.string.favor);
        case 3:
            return context.getString(R.string.settings);
        case 4:
        	return context.getString(R.string.lock_screen);
        case 5:
        	return context.getString(R.string.apps);
        case 6:
        	return context.getString(R.string.clean_ram);
        case 7:
        	return context.getString(R.string.back);
        case 8:
        	return context.getString(R.string.menu);
        case 10:
        	return context.getString(R.string.screenshot);
        case 9:
        	return context.getString(R.string.clean_cache);
        case 11:
        	return context.getString(R.string.battery);
        case 12:
        	return context.getString(R.string.theme);
        case 13:
        	return context.getString(R.string.lastpage);
        case 0:
        	return "";
        default:
        	return null;
        }
    }
    
    /**
     * Only ids 3, 7, 8, 10 and 12 have description text. The other known ids and 0 give an empty
     * string, and any other id gives null; for example 14 returns null while 9 returns an empty
     * string.
     */
    public static String getActionDescription(final Context context, final int actionId) {
    	switch(actionId) {
        case 1:
        	return "";
        case 2:
        	return "";
        case 3:
        	return context.getString(R.string.desc_setting);
        case 4:
        	return "";
        case 5:
        	return "";
        case 6:
        	return "";
        case 7:
        	return context.getString(R.string.desc_back_key);
        case 8:
        	return context.getString(R.string.desc_menu_key);
        case 10:
        	return context.getString(R.string.desc_screenshot);
        case 9:
        	return "";
        case 11:
        	return "";
        case 12:
        	return context.getString(R.string.desc_theme);
        case 13:
        	return "";
        case 0:
        	return "";
        default:
        	return null;
        }
    }
}
