/*
 * Supplies the two pages of the floating panel to a ViewPager and wires every button on a page to
 * its configured action. Both page views are inflated once in the constructor and reused, so
 * destroyItem only detaches a page. When a page is instantiated, its actions are loaded from
 * PanelConfig and matched to buttons by generated id names. Each button gets an icon, a title and
 * touch handling. The bindings are then recorded in the service's settingItems by view id and in
 * its panelItems list under R.id.lay_main_custom.
 */
package com.jj.assistivetouch.adapter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jj.assistivetouch.action.ActionManager;
import com.jj.assistivetouch.action.PanelConfig;
import com.jj.assistivetouch.action.ThemeManager;
import com.jj.assistivetouch.model.ActionResources;
import com.jj.assistivetouch.model.ViewBinding;
import com.jj.easytouch.EasyTouchService;
import com.jj.easytouch.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class PanelPagerAdapter extends PagerAdapter {
   /**
    * Index 0 is the main panel and index 1 the second panel. getCount returns this array's length,
    * 2.
    */
   private View[] panels = new View[2];
   EasyTouchService service;

   public PanelPagerAdapter(EasyTouchService service) {
      this.service = service;
      LayoutInflater inflater = LayoutInflater.from(service);
      this.panels[0] = inflater.inflate(R.layout.layout_fragment_panel_main, (ViewGroup)null);
      this.panels[1] = inflater.inflate(R.layout.layout_fragment_panel_second, (ViewGroup)null);
   }

   public final void destroyItem(View container, int position, Object object) {
      ((ViewPager)container).removeView(this.panels[position]);
   }

   public final int getCount() {
      return this.panels.length;
   }

   /**
    * Uses PagerAdapter's default, which keeps each page at its position.
    */
   public final int getItemPosition(Object object) {
      return super.getItemPosition(object);
   }

   public final Object instantiateItem(View container, int position) {
      // The pager is handed to each button's touch listener so that a fling on a button can change
      // the page.
      ViewPager pager = (ViewPager)this.service.panelLayout.findViewById(R.id.lay_main_custom);
      ((ViewPager)container).addView(this.panels[position]);
      View panel = this.panels[position];
      panel.setOnClickListener(new PanelClickListener(this));
      int panelIndex;
      // Only position 1 loads the second panel's actions; any other position loads panel 0.
      if(position == 1) {
         panelIndex = 1;
      } else {
         panelIndex = 0;
      }

      PanelConfig.getInstance();
      ArrayList actions = PanelConfig.loadPanel(this.service, panelIndex);
      ArrayList bindings = new ArrayList();
      Resources resources = this.service.getResources();
      String packageName = this.service.getPackageName();
      ThemeManager themeManager = ThemeManager.getInstance(this.service);

      for(int index = 0; index < actions.size(); ++index) {
         ActionResources action = (ActionResources)actions.get(index);
         StringBuilder idName;
         if(position == 0) {
            idName = (new StringBuilder()).append("btn_main_panel_");
         } else {
            idName = (new StringBuilder()).append("btn_second_panel_");
         }

         // The button id is found by name; for example, position 0 and index 3 give
         // "btn_main_panel_3".
         int viewId = resources.getIdentifier(idName.append(index).toString(), "id", packageName);
         // buttons run clockwise around a 3x3 grid, the ninth one sits in the centre
         int column;
         switch(index) {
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
               column = 2;
               break;
            case 4:
               column = 2;
               break;
            case 5:
               column = 1;
               break;
            case 6:
               column = 0;
               break;
            case 7:
               column = 0;
               break;
            case 8:
               column = 1;
               break;
            default:
               column = -1;
         }

         // Trace: index 4 gives column 2, row 2, the bottom right; index 8 gives column 1, row 1,
         // the centre; any index of 9 or more gives -1 for both.
         int row;
         switch(index) {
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
               row = 2;
               break;
            case 5:
               row = 2;
               break;
            case 6:
               row = 2;
               break;
            case 7:
               row = 1;
               break;
            case 8:
               row = 1;
               break;
            default:
               row = -1;
         }

         ViewBinding binding = ViewBinding.create(panel, viewId, R.id.lay_main_custom, column, row);
         TextView button = (TextView)binding.view;
         // The secondary id picks the icon and title below, and only a nonzero value makes the
         // button long-clickable.
         int actionId = action.secondaryId;
         if(actionId != 0) {
            button.setLongClickable(true);
         }

         // On the main page the centre button, index 8, keeps its layout's own look. Every other
         // button gets its action's icon, title and themed colour.
         if(position == 1 || index != 8) {
            Drawable icon = ActionResources.getSelectorIcon(this.service, actionId);
            String title;
            // Action 11 shows ActionManager's state as a percentage; for example, a state of 40
            // gives "40%".
            if(actionId == 11) {
               StringBuilder percent = new StringBuilder(String.valueOf(ActionManager.getInstance().getState()));
               title = percent.append("%").toString();
            } else {
               title = ActionResources.getActionTitle(this.service, actionId);
            }

            button.setCompoundDrawablesWithIntrinsicBounds((Drawable)null, icon, (Drawable)null, (Drawable)null);
            button.setText(title);
            button.setTextColor(themeManager.getColorStateList(this.service, "selector_color_icon"));
         }

         // The tag keeps the action on the button. Every button gets a fresh touch listener with
         // its own gesture state.
         button.setTag(action);
         button.setOnTouchListener(new PanelTouchListener(this, pager, button));
         bindings.add(binding);
      }

      Iterator iterator = bindings.iterator();

      while(iterator.hasNext()) {
         ViewBinding binding = (ViewBinding)iterator.next();
         // Each binding is registered by its view id, so a later binding with the same id
         // replaces an earlier one.
         this.service.settingItems.put(binding.viewId, binding);
      }

      // The first page instantiated stores this page's list itself; each later page appends its
      // bindings to the stored list.
      ArrayList existing = (ArrayList)this.service.panelItems.get(R.id.lay_main_custom);
      if(existing == null) {
         this.service.panelItems.put(R.id.lay_main_custom, bindings);
      } else {
         existing.addAll(bindings);
      }

      return this.panels[position];
   }

   /**
    * instantiateItem returns the page view itself as its key, so an identity check is enough.
    */
   public final boolean isViewFromObject(View view, Object object) {
      return view == object;
   }
}
