package com.jj.assistivetouch.adapter;

import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jj.assistivetouch.action.ThemeManager;
import com.jj.assistivetouch.model.ActionResources;
import com.jj.assistivetouch.model.ThemeBean;
import com.jj.assistivetouch.model.ViewBinding;
import com.jj.assistivetouch.net.AppInfoUtil;
import com.jj.assistivetouch.net.ImageLoaderHolder;
import com.jj.easytouch.EasyTouchService;
import com.jj.easytouch.R;

import java.util.ArrayList;

/**
 * Pages themes into 3x3 grids of nine cells. On page 0 the centre cell (slot 4) is the back
 * button, so slots after it map to theme index slot - 1.
 */
public final class ThemePagerAdapter extends PagerAdapter {
    private ArrayList pageViews = new ArrayList();
    EasyTouchService service;
    private ArrayList themes;

    public ThemePagerAdapter(EasyTouchService eThemeService) {
        this.service = eThemeService;
    }

    /**
     * A null theme list counts as zero themes, so paging still yields one page.
     */
    private int getThemeCount() {
        return this.themes == null ? 0 : this.themes.size();
    }

    /**
     * Re-reads theme status and toggles each cell's tag image, visible (0) only for status 4,
     * hidden (8) otherwise.
     */
    public final void updateVisibility() {
        this.themes = AppInfoUtil.updateAppStatus(this.service.getApplicationContext(), this.themes);
        if (this.pageViews != null && this.pageViews.size() > 0) {
            int count = this.pageViews.size();
            for (int i = 0; i < count; i++) {
                View view = (View) this.pageViews.get(i);
                for (int i2 = 0; i2 < 9; i2++) {
                    // Skips the back-button cell on page 0. It has no theme behind it.
                    if (i != 0 || i2 != 4) {
                        int i3 = (i * 9) + i2;
                        // Example: page 1, cell 2 is slot 11, which is theme index 10.
                        if ((i3 > 4 ? i3 - 1 : i3) < getThemeCount()) {
                            ((ImageView) view.findViewById(this.service.getResources().getIdentifier("first_imagetag_" + i2, "id", this.service.getPackageName()))).setVisibility(((ThemeBean) this.themes.get(i3 > 4 ? i3 - 1 : i3)).status == 4 ? 0 : 8);
                        }
                    }
                }
            }
        }
    }

    /**
     * Repaints the download overlay of the cell whose themeId matches, then forces every page to
     * rebuild.
     */
    public final void updateDownloadProgress(int percent, ThemeBean theme) {
        if (theme != null && this.pageViews != null && this.pageViews.size() > 0) {
            int count = this.pageViews.size();
            for (int i = 0; i < count; i++) {
                View view = (View) this.pageViews.get(i);
                for (int i2 = 0; i2 < 9; i2++) {
                    if (i != 0 || i2 != 4) {
                        int i3 = (i * 9) + i2;
                        if ((i3 > 4 ? i3 - 1 : i3) < getThemeCount() && ((ThemeBean) this.themes.get(i3 > 4 ? i3 - 1 : i3)).themeId == theme.themeId) {
                            ImageView imageView = (ImageView) view.findViewById(this.service.getResources().getIdentifier("first_download_" + i2, "id", this.service.getPackageName()));
                            // Any percent below 0 or at or above 100 restores the idle download
                            // icon instead of a progress stage.
                            if (percent < 0 || percent >= 100) {
                                imageView.setImageResource(R.drawable.download);
                                imageView.setBackgroundResource(R.drawable.translucent_drawable);
                            } else {
                                imageView.setImageDrawable(null);
                                // Progress shows in 20-point steps. For example, 45 falls in the
                                // 40-59 step.
                                if (percent >= 0 && percent < 20) {
                                    imageView.setBackgroundResource(R.drawable.translucent_drawable);
                                } else if (percent >= 20 && percent < 40) {
                                    imageView.setBackgroundResource(R.drawable.percent_20);
                                } else if (percent >= 40 && percent < 60) {
                                    imageView.setBackgroundResource(R.drawable.percent_40);
                                } else if (percent >= 60 && percent < 80) {
                                    imageView.setBackgroundResource(R.drawable.percent_60);
                                } else if (percent >= 80 && percent < 100) {
                                    imageView.setBackgroundResource(R.drawable.percent_80);
                                } else if (percent == 100) {
                                    imageView.setBackgroundDrawable(null);
                                }
                            }
                        }
                    }
                }
            }
            // With getItemPosition returning POSITION_NONE, this makes the pager drop and re-add
            // every page.
            notifyDataSetChanged();
        }
    }

    public final void destroyItem(View arg1, int pageIndex, Object arg2) {
        ((ViewPager) arg1).removeView((View) arg2);
    }

    public final int getCount() {
        // Slots are the themes plus the back button, divided into pages of nine, rounded up. 17
        // themes gives 18 slots and 2 pages, 18 themes gives 3 pages, and 0 themes gives 1 page.
        return ((getThemeCount() + 1) % 9 == 0 ? 0 : 1) + ((getThemeCount() + 1) / 9);
    }

    public final int getItemPosition(Object object) {
        // POSITION_NONE (-2), so notifyDataSetChanged always re-instantiates pages rather than
        // keeping stale ones.
        return -2;
    }

    public final Object instantiateItem(View arg1, int pageIndex) {
        this.service.panelLayout.findViewById(R.id.lay_main_theme);
        ((ViewPager) arg1).addView((View) this.pageViews.get(pageIndex));
        return this.pageViews.get(pageIndex);
    }

    public final boolean isViewFromObject(View arg1, Object arg2) {
        return arg1 == arg2;
    }

    /**
     * Rebuilds every page view from the new list. getCount depends on the list, so the list must
     * be assigned before paging.
     */
    public final void setThemes(ArrayList list) {
        this.themes = list;
        this.themes = AppInfoUtil.updateAppStatus(this.service.getApplicationContext(), this.themes);
        // Old page views are discarded. Pages already in the pager are replaced only after
        // notifyDataSetChanged.
        this.pageViews.clear();
        int count = getCount();
        ThemeManager instance = ThemeManager.getInstance(this.service);
        Resources resources = this.service.getResources();
        String packageName = this.service.getPackageName();
        int i = 0;
        ImageView imageView;
        while (i < count) {
            ArrayList arrayList = new ArrayList();
            View inflate = LayoutInflater.from(this.service).inflate(R.layout.layout_theme_panel_first, null);
            inflate.setOnClickListener(new PanelOpenClickListener(this));
            LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.ballview);
            linearLayout.removeAllViews();
            // The page-indicator dots are drawn only when there is more than one page.
            if (count > 1) {
                for (int i2 = 0; i2 < count; i2++) {
                    imageView = new ImageView(this.service.getApplicationContext());
                    imageView.setImageResource(i == i2 ? R.drawable.point : R.drawable.point2);
                    if (i2 > 0) {
                        // 5dp gap converted to pixels and rounded. At density 1.5 this is
                        // (int)(7.5 + 0.5) = 8 px.
                        imageView.setPadding((int) ((this.service.getApplicationContext().getResources().getDisplayMetrics().density * 5.0f) + 0.5f), 0, 0, 0);
                    }
                    linearLayout.addView(imageView);
                }
            }
            for (int i3 = 0; i3 < 9; i3++) {
                int identifier;
                int identifier2 = resources.getIdentifier("theme_first_panel_" + i3, "id", packageName);
                // These two tables give i3 % 3 and i3 / 3 for cells 0-8, passed to
                // ViewBinding.create.
                switch (i3) {
                    case 0:
                        identifier = 0;
                        break;
                    case 1:
                        identifier = 1;
                        break;
                    case 2:
                        identifier = 2;
                        break;
                    case 3:
                        identifier = 0;
                        break;
                    case 4:
                        identifier = 1;
                        break;
                    case 5:
                        identifier = 2;
                        break;
                    case 6:
                        identifier = 0;
                        break;
                    case 7:
                        identifier = 1;
                        break;
                    case 8:
                        identifier = 2;
                        break;
                    default:
                        identifier = -1;
                        break;
                }
                int i4;
                switch (i3) {
                    case 0:
                        i4 = 0;
                        break;
                    case 1:
                        i4 = 0;
                        break;
                    case 2:
                        i4 = 0;
                        break;
                    case 3:
                        i4 = 1;
                        break;
                    case 4:
                        i4 = 1;
                        break;
                    case 5:
                        i4 = 1;
                        break;
                    case 6:
                        i4 = 2;
                        break;
                    case 7:
                        i4 = 2;
                        break;
                    case 8:
                        i4 = 2;
                        break;
                    default:
                        i4 = -1;
                        break;
                }
                ViewBinding create = ViewBinding.create(inflate, identifier2, R.id.lay_main_theme, identifier, i4);
                ImageView imageView2 = (ImageView) inflate.findViewById(resources.getIdentifier("first_image_" + i3, "id", packageName));
                TextView textView = (TextView) inflate.findViewById(resources.getIdentifier("first_tv_" + i3, "id", packageName));
                ImageView imageView3 = (ImageView) inflate.findViewById(resources.getIdentifier("first_imagetag_" + i3, "id", packageName));
                ImageView imageView4 = (ImageView) inflate.findViewById(resources.getIdentifier("first_download_" + i3, "id", packageName));
                int i5 = (i * 9) + i3;
                textView.setTextColor(instance.getColorStateList(this.service, "selector_color_icon"));
                // Only page 0's centre cell becomes the back button, with no label, tag or
                // download overlay.
                if (i == 0 && i5 == 4) {
                    imageView2.setImageDrawable(instance.getDrawable(this.service.getApplicationContext(), "selector_ic_back"));
                    textView.setText("");
                    imageView4.setVisibility(8);
                    imageView3.setVisibility(8);
                    imageView2.setOnClickListener(new SwitchTabClickListener(this));
                } else {
                    imageView4.setVisibility(0);
                    if ((i5 > 4 ? i5 - 1 : i5) >= getThemeCount()) {
                        create.view.setVisibility(8);
                        // Empty trailing cells are hidden and skipped, so they get no click
                        // listener and are not added to panelItems.
                        continue;
                    } else {
                        create.view.setVisibility(0);
                        ThemeBean themeBean = (ThemeBean) this.themes.get(i5 > 4 ? i5 - 1 : i5);
                        textView.setText(themeBean.getLocalizedName());
                        // A bundled drawable named from eName is tried first. For example, "New
                        // Zealand" looks up country_icon_newzealand.
                        identifier2 = resources.getIdentifier("country_icon_" + themeBean.eName.toLowerCase().replace(" ", "").replace("'", ""), "drawable", packageName);
                        // getIdentifier returns 0 when no such drawable exists. In that case the
                        // icon is loaded from iconUrl instead.
                        if (identifier2 > 0) {
                            imageView2.setImageResource(identifier2);
                        } else {
                            ImageLoaderHolder.getImageLoader(this.service.getApplicationContext()).displayImage(themeBean.iconUrl, imageView2, ImageLoaderHolder.getDisplayOptions());
                        }
                        // ThemeActionClickListener reads the ThemeBean back from this tag, so the
                        // tag must be set whenever that listener is.
                        imageView2.setTag(themeBean);
                        imageView2.setOnClickListener(new ThemeActionClickListener(this));
                        imageView3.setVisibility(themeBean.status == 4 ? 0 : 8);
                        // Only status 1 shows the download button. Statuses 2, 3 and 4 hide it.
                        switch (themeBean.status) {
                            case 1:
                                imageView4.setVisibility(0);
                                imageView4.setImageResource(R.drawable.download);
                                imageView4.setBackgroundResource(R.drawable.translucent_drawable);
                                break;
                            case 2:
                                imageView4.setVisibility(8);
                                break;
                            case 3:
                                imageView4.setVisibility(8);
                                break;
                            case 4:
                                imageView4.setVisibility(8);
                                break;
                            default:
                                break;
                        }
                    }
                }
                textView.setOnClickListener(new NoOpClickListener(this));
                create.view.setTag(new ActionResources());
                arrayList.add(create);
            }
            // Page 0 creates the list in panelItems, and each later page appends its cells to it.
            ArrayList arrayList2 = (ArrayList) this.service.panelItems.get(R.id.lay_main_theme);
            if (arrayList2 == null) {
                this.service.panelItems.put(R.id.lay_main_theme, arrayList);
            } else {
                arrayList2.addAll(arrayList);
            }
            this.pageViews.add(inflate);
            i++;
        }
    }
}
