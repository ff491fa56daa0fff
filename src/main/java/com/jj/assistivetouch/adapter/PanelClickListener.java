package com.jj.assistivetouch.adapter;

import android.view.View;

final class PanelClickListener implements View.OnClickListener {
   final PanelPagerAdapter adapter;

   PanelClickListener(PanelPagerAdapter adapter) {
      this.adapter = adapter;
   }

   /**
    * A tap on the panel background, not on a button, calls hidePanel(true).
    */
   public final void onClick(View view) {
      this.adapter.service.hidePanel(true);
   }
}
