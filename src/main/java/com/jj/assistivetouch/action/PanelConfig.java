/*
 * Saves and loads the action assigned to each of the nine slots of a floating panel, one int
 * preference per slot in the "config" file. `loadPanel` fills in built-in defaults for any slot
 * that was never saved. `savePanel` overwrites a single slot. Both use `MODE_MULTI_PROCESS`, so a
 * change saved in one process is reread by the other process on its next load.
 */
package com.jj.assistivetouch.action;

import android.content.Context;
import android.content.SharedPreferences;

import com.jj.assistivetouch.model.ActionResources;

import java.util.ArrayList;

public final class PanelConfig {
    private static int PREFS_MODE = Context.MODE_MULTI_PROCESS;
    public static PanelConfig instance;

    public static PanelConfig getInstance() {
        if (instance == null) {
            instance = new PanelConfig();
        }
        return instance;
    }

    /**
     * Always returns nine `ActionResources` entries, indexed 0 to 8 by `primaryId`. Each
     * `secondaryId` is the saved value for key "main_panel_<panelId>_<slot>", or the default
     * chosen below.
     */
    public static ArrayList loadPanel(Context context, int panelId) {
        ArrayList resultList = new ArrayList();
        SharedPreferences sharedPreferences = context.getSharedPreferences("config", PREFS_MODE);
        for (int i = 0; i < 9; i++) {
            int secrecondId;
            String key = new StringBuilder("main_panel_").append(panelId).append("_").append(i).toString();
            // Panel 0 defaults slots 1, 3, 5, 7 and 8 to 4, 3, 1, 2 and 12. Panel 1 defaults slots
            // 1, 3, 5 and 7 to 6, 8, 10 and 13. Every other slot, and every slot of any other
            // panel, defaults to 0. For example, `loadPanel(ctx, 0)` with nothing saved gives slot
            // 8 the value 12.
            if (panelId == 0) {
                switch (i) {
                    case 1:
                        secrecondId = 4;
                        break;
                    case 3:
                        secrecondId = 3;
                        break;
                    case 5:
                        secrecondId = 1;
                        break;
                    case 7:
                        secrecondId = 2;
                        break;
                    case 8:
                        secrecondId = 12;
                        break;
                    default:
                        secrecondId = 0;
                        break;
                }
            } else if (panelId == 1) {
                switch (i) {
                    case 1:
                        secrecondId = 6;
                        break;
                    case 3:
                        secrecondId = 8;
                        break;
                    case 5:
                        secrecondId = 10;
                        break;
                    case 7:
                        secrecondId = 13;
                        break;
                    default:
                        secrecondId = 0;
                        break;
                }
            } else {
                secrecondId = 0;
            }
            int secondIdLoaded = sharedPreferences.getInt(key, secrecondId);
            ActionResources entries = new ActionResources();
            entries.primaryId = i;
            entries.secondaryId = secondIdLoaded;
            resultList.add(entries);
        }
        return resultList;
    }

    /**
     * Writes only the entry's slot, under the same key format `loadPanel` reads; a `primaryId`
     * outside 0 to 8 is stored but never loaded.
     */
    public static void savePanel(Context context, int panelId, ActionResources resultEntry) {
        context.getSharedPreferences("config", PREFS_MODE)
                .edit().putInt(new StringBuilder("main_panel_").append(panelId).append("_").append(resultEntry.primaryId).toString(), resultEntry.secondaryId)
                .commit();
    }
}
