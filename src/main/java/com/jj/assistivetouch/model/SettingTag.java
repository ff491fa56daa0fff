/*
 * Pairs a panel slot with the switch type shown there. It is Serializable with a fixed
 * serialVersionUID, so stored instances stay readable while the fields stay unchanged.
 */
package com.jj.assistivetouch.model;

import java.io.Serializable;

/**
 * One slot of the settings panel: its slot (1..8, config setting_&lt;index&gt;) and the switch type
 * shown there.
 */
public final class SettingTag implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The switch types offered for a slot (11 is an older twin of the volume type 10). */
    public static int[] ids = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 13 };

    public int index;
    public int type;
}
