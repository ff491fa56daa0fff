// Stand-in for the outside side-menu view (shared.ui.actionscontentview.ActionsContentView): a
// two-pane view usable from XML. Its FIRST child is the actions pane (the menu; give it its own
// layout_width, e.g. 240dp) and its SECOND child the content pane (fills the view). With the menu
// shown the actions pane is visible and the content pane slides right by the actions pane's width;
// with the content shown the actions pane is hidden and the content covers the whole view.
// a() menu shown?, b() show the content (close the menu), c() toggle the menu, d() set-up.
package shared.ui.actionscontentview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ActionsContentView extends FrameLayout {
    private boolean menuShown;

    public ActionsContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the actions pane (menu) is shown. */
    public boolean a() {
        return menuShown;
    }

    /** Shows the content pane, closing the menu. */
    public void b() {
        menuShown = false;
        apply();
    }

    /** Toggles the menu. */
    public void c() {
        menuShown = !menuShown;
        apply();
    }

    /** Set-up after inflation: starts with the content shown. */
    public void d() {
        menuShown = false;
        apply();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        apply();
    }

    private void apply() {
        View actions = getChildCount() > 0 ? getChildAt(0) : null;
        View content = getChildCount() > 1 ? getChildAt(1) : null;
        if (actions != null) {
            actions.setVisibility(menuShown ? View.VISIBLE : View.INVISIBLE);
        }
        if (content != null) {
            content.setTranslationX(menuShown && actions != null ? actions.getWidth() : 0);
        }
    }
}
