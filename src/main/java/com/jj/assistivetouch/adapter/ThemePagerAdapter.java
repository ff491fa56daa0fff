/*
 * Builds and serves the pages of a theme picker inside EasyTouchService's panel. setThemes
 * refreshes each theme's status, then inflates every page up front into pageViews: each page is a
 * 3x3 grid where cell 4 of page 0 is a back button and the other cells show themes in order, so
 * past slot 4 the theme index is the slot minus one. Each cell's ViewBinding is added to the
 * service's panelItems under the theme layout id. instantiateItem and destroyItem only attach and
 * detach these prebuilt views, while updateVisibility and updateDownloadProgress restyle cells in
 * place.
 */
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

public final class ThemePagerAdapter extends PagerAdapter {
    /**
     * Prebuilt page views indexed by page number; filled only by setThemes and read by
     * instantiateItem.
     */
    private ArrayList pageViews = new ArrayList();
    /**
     * Read directly by the click listeners in this package.
     */
    EasyTouchService service;
    /**
     * May be null until setThemes runs; getThemeCount treats null as an empty list.
     */
    private ArrayList themes;

    public ThemePagerAdapter(EasyTouchService service) {
        this.service = service;
    }

    private int getThemeCount() {
        return this.themes == null ? 0 : this.themes.size();
    }

    /**
     * Re-reads theme statuses and shows each cell's tag icon only for status 4; it neither
     * rebuilds pages nor notifies the pager, which RefreshRunnable does next.
     */
    public final void updateVisibility() {
        this.themes = AppInfoUtil.updateAppStatus(this.service.getApplicationContext(), this.themes);
        if (this.pageViews != null && this.pageViews.size() > 0) {
            int count = this.pageViews.size();
            for (int page = 0; page < count; page++) {
                View view = (View) this.pageViews.get(page);
                for (int cell = 0; cell < 9; cell++) {
                    // Skips only the back button at page 0 cell 4; on later pages cell 4 holds a
                    // theme.
                    if (page != 0 || cell != 4) {
                        int slot = (page * 9) + cell;
                        // Slots up to 4 map straight to theme indexes and later slots shift down
                        // one for the back button; e.g. page 1 cell 0 is slot 9, theme 8. Cells
                        // past the list end are left as they are.
                        if ((slot > 4 ? slot - 1 : slot) < getThemeCount()) {
                            ((ImageView) view.findViewById(this.service.getResources().getIdentifier("first_imagetag_" + cell, "id", this.service.getPackageName()))).setVisibility(((ThemeBean) this.themes.get(slot > 4 ? slot - 1 : slot)).status == 4 ? View.VISIBLE : View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Redraws the download overlay of every cell whose theme shares the given themeId; a null
     * theme or no built pages does nothing.
     */
    public final void updateDownloadProgress(int percent, ThemeBean theme) {
        if (theme != null && this.pageViews != null && this.pageViews.size() > 0) {
            int count = this.pageViews.size();
            for (int page = 0; page < count; page++) {
                View view = (View) this.pageViews.get(page);
                for (int cell = 0; cell < 9; cell++) {
                    if (page != 0 || cell != 4) {
                        int slot = (page * 9) + cell;
                        if ((slot > 4 ? slot - 1 : slot) < getThemeCount() && ((ThemeBean) this.themes.get(slot > 4 ? slot - 1 : slot)).themeId == theme.themeId) {
                            ImageView imageView = (ImageView) view.findViewById(this.service.getResources().getIdentifier("first_download_" + cell, "id", this.service.getPackageName()));
                            // Outside 0 to 99, e.g. -1 or 100, the overlay goes back to the
                            // download icon.
                            if (percent < 0 || percent >= 100) {
                                imageView.setImageResource(R.drawable.download);
                                imageView.setBackgroundResource(R.drawable.translucent_drawable);
                            } else {
                                imageView.setImageDrawable(null);
                                // Within 0 to 99 the icon is cleared and the background steps
                                // every 20 percent; e.g. 45 picks percent_40, 10 stays
                                // translucent.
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
            // Since getItemPosition returns POSITION_NONE, this makes the ViewPager drop and
            // re-add every page.
            notifyDataSetChanged();
        }
    }

    /**
     * Detaches the page view only; it stays in pageViews for reuse.
     */
    public final void destroyItem(View container, int pageIndex, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * Ceiling of (themes + 1) / 9, the extra slot being the back button; e.g. 8 themes fill one
     * page, 9 need two, and zero themes still give one page.
     */
    public final int getCount() {
        return ((getThemeCount() + 1) % 9 == 0 ? 0 : 1) + ((getThemeCount() + 1) / 9);
    }

    public final int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Attaches the prebuilt page; pageIndex must be below pageViews.size(), which setThemes builds
     * to getCount() entries.
     */
    public final Object instantiateItem(View container, int pageIndex) {
        this.service.panelLayout.findViewById(R.id.lay_main_theme);
        ((ViewPager) container).addView((View) this.pageViews.get(pageIndex));
        return this.pageViews.get(pageIndex);
    }

    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Rebuilds every page for a new list; must run before the pager asks for pages, since
     * instantiateItem reads pageViews.
     */
    public final void setThemes(ArrayList list) {
        this.themes = list;
        this.themes = AppInfoUtil.updateAppStatus(this.service.getApplicationContext(), this.themes);
        // Old page views are dropped, but bindings already in panelItems stay and the new ones are
        // appended below.
        this.pageViews.clear();
        int count = getCount();
        ThemeManager themeManager = ThemeManager.getInstance(this.service);
        Resources resources = this.service.getResources();
        String packageName = this.service.getPackageName();
        int page = 0;
        ImageView imageView;
        while (page < count) {
            ArrayList bindings = new ArrayList();
            View pageView = LayoutInflater.from(this.service).inflate(R.layout.layout_theme_panel_first, null);
            pageView.setOnClickListener(new PanelOpenClickListener(this));
            LinearLayout linearLayout = (LinearLayout) pageView.findViewById(R.id.ballview);
            linearLayout.removeAllViews();
            // A lone page gets no dot row; otherwise every page shows one dot per page with its
            // own dot marked.
            if (count > 1) {
                for (int dot = 0; dot < count; dot++) {
                    imageView = new ImageView(this.service.getApplicationContext());
                    imageView.setImageResource(page == dot ? R.drawable.point : R.drawable.point2);
                    if (dot > 0) {
                        // A 5dp gap before each dot after the first, rounded to pixels; e.g.
                        // density 2.0 gives 10.5, cast to 10.
                        imageView.setPadding((int) ((this.service.getApplicationContext().getResources().getDisplayMetrics().density * 5.0f) + 0.5f), 0, 0, 0);
                    }
                    linearLayout.addView(imageView);
                }
            }
            // Cell views are found by resource names ending in the cell number, so the layout must
            // define ids for cells 0 through 8.
            for (int cell = 0; cell < 9; cell++) {
                int column;
                int resId = resources.getIdentifier("theme_first_panel_" + cell, "id", packageName);
                // These two tables give cell % 3 and cell / 3 for cells 0-8, passed to
                // ViewBinding.create.
                switch (cell) {
                    case 0:
                        column = 0;
                        break;
                    case 1:
                        column = 1;
                        break;
                    case 2:
                        column = 2;
                        break;
                    case 3:
                        column = 0;
                        break;
                    case 4:
                        column = 1;
                        break;
                    case 5:
                        column = 2;
                        break;
                    case 6:
                        column = 0;
                        break;
                    case 7:
                        column = 1;
                        break;
                    case 8:
                        column = 2;
                        break;
                    default:
                        column = -1;
                        break;
                }
                int row;
                switch (cell) {
                    case 0:
                        row = 0;
                        break;
                    case 1:
                        row = 0;
                        break;
                    case 2:
                        row = 0;
                        break;
                    case 3:
                        row = 1;
                        break;
                    case 4:
                        row = 1;
                        break;
                    case 5:
                        row = 1;
                        break;
                    case 6:
                        row = 2;
                        break;
                    case 7:
                        row = 2;
                        break;
                    case 8:
                        row = 2;
                        break;
                    default:
                        row = -1;
                        break;
                }
                // binding.view is what gets hidden below when no theme fills the cell.
                ViewBinding binding = ViewBinding.create(pageView, resId, R.id.lay_main_theme, column, row);
                ImageView iconView = (ImageView) pageView.findViewById(resources.getIdentifier("first_image_" + cell, "id", packageName));
                TextView textView = (TextView) pageView.findViewById(resources.getIdentifier("first_tv_" + cell, "id", packageName));
                ImageView tagView = (ImageView) pageView.findViewById(resources.getIdentifier("first_imagetag_" + cell, "id", packageName));
                ImageView downloadView = (ImageView) pageView.findViewById(resources.getIdentifier("first_download_" + cell, "id", packageName));
                int slot = (page * 9) + cell;
                textView.setTextColor(themeManager.getColorStateList(this.service, "selector_color_icon"));
                // On page 0 the slot equals the cell, so this is the back-button cell: themed back
                // icon, no label, tag or overlay, and SwitchTabClickListener.
                if (page == 0 && slot == 4) {
                    iconView.setImageDrawable(themeManager.getDrawable(this.service.getApplicationContext(), "selector_ic_back"));
                    textView.setText("");
                    downloadView.setVisibility(View.GONE);
                    tagView.setVisibility(View.GONE);
                    iconView.setOnClickListener(new SwitchTabClickListener(this));
                } else {
                    downloadView.setVisibility(View.VISIBLE);
                    // Cells past the last theme are hidden, and continue skips adding their
                    // binding, so panelItems gets only filled cells and the back button.
                    if ((slot > 4 ? slot - 1 : slot) >= getThemeCount()) {
                        binding.view.setVisibility(View.GONE);
                        continue;
                    } else {
                        binding.view.setVisibility(View.VISIBLE);
                        ThemeBean themeBean = (ThemeBean) this.themes.get(slot > 4 ? slot - 1 : slot);
                        textView.setText(themeBean.getLocalizedName());
                        // Looks for a bundled drawable named from eName lowercased with spaces and
                        // apostrophes removed, e.g. "New Zealand" gives country_icon_newzealand;
                        // getIdentifier returns 0 when none exists, so the icon then loads from
                        // iconUrl.
                        resId = resources.getIdentifier("country_icon_" + themeBean.eName.toLowerCase().replace(" ", "").replace("'", ""), "drawable", packageName);
                        if (resId > 0) {
                            iconView.setImageResource(resId);
                        } else {
                            ImageLoaderHolder.getImageLoader(this.service.getApplicationContext()).displayImage(themeBean.iconUrl, iconView, ImageLoaderHolder.getDisplayOptions());
                        }
                        // The tag carries the bean to ThemeActionClickListener, which branches on
                        // its status.
                        iconView.setTag(themeBean);
                        iconView.setOnClickListener(new ThemeActionClickListener(this));
                        tagView.setVisibility(themeBean.status == 4 ? View.VISIBLE : View.GONE);
                        // Status 1 shows the download overlay, statuses 2 to 4 hide it, and other
                        // values leave it visible as set above.
                        switch (themeBean.status) {
                            case 1:
                                downloadView.setVisibility(View.VISIBLE);
                                downloadView.setImageResource(R.drawable.download);
                                downloadView.setBackgroundResource(R.drawable.translucent_drawable);
                                break;
                            case 2:
                                downloadView.setVisibility(View.GONE);
                                break;
                            case 3:
                                downloadView.setVisibility(View.GONE);
                                break;
                            case 4:
                                downloadView.setVisibility(View.GONE);
                                break;
                            default:
                                break;
                        }
                    }
                }
                // Labels get an empty handler, which makes them clickable so taps on them don't
                // reach pageView's own listener.
                textView.setOnClickListener(new NoOpClickListener(this));
                binding.view.setTag(new ActionResources());
                bindings.add(binding);
            }
            // Bindings from all pages collect in one list under the theme layout id: created on
            // the first page, then appended to, also across repeated setThemes calls.
            ArrayList existing = (ArrayList) this.service.panelItems.get(R.id.lay_main_theme);
            if (existing == null) {
                this.service.panelItems.put(R.id.lay_main_theme, bindings);
            } else {
                existing.addAll(bindings);
            }
            // Pages are added in order, so the pageViews index equals the page number used by the
            // dot row and the slot math.
            this.pageViews.add(pageView);
            page++;
        }
    }
}
