/*
 * Presents exactly two pre-existing child views as ViewPager pages: the preferences root at
 * position 0 and a secondary view, found by secondaryViewId, at position 1. The adapter never
 * inflates or removes views. It locates pages by id, shows a page by making it visible and hides a
 * page by setting it GONE when the pager destroys it. Arrow keys never scroll, and key events are
 * ignored entirely until setIsVisible(true) is called.
 */
package com.ralnovik.android.myradartv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralnovik.android.myradarpro.R;

public class TvPrefsContainer extends ViewPager {
    private int secondaryViewId;
    private boolean visible;

    public TvPrefsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        // create an adapter for two pages: the preferences root and the secondary view
        PagerAdapter adapter = new PagerAdapter() {

            @Override
            public int getItemPosition(Object object) {
                View view = (View) object;
                if (view == null) return POSITION_NONE;

                int objectId = view.getId();
                if (objectId == R.id.prefs_frag_root) return 0;
                if (objectId == secondaryViewId) return 1;

                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Returns a child that is already in the layout instead of creating one, so the
                // page object is the view itself, as isViewFromObject expects.
                return position == 0 ? TvPrefsContainer.this.findViewById(R.id.prefs_frag_root) : findAndShowSecondaryView();
            }

            private View findAndShowSecondaryView() {
                // If no child has that id, the page object is null; getItemPosition and
                // destroyItem both accept null.
                View secondaryView = TvPrefsContainer.this.findViewById(secondaryViewId);
                if (secondaryView != null) {
                    //noinspection ResourceType
                    secondaryView.setVisibility(VISIBLE);
                }
                return secondaryView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages stay in the hierarchy and are only hidden, so a later instantiateItem can
                // find the same view again by id.
                if (object == null) return;
                // hide the page's view
                View view = (View) object;
                //noinspection ResourceType
                view.setVisibility(GONE);
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return object == view;
            }
        };

        setAdapter(adapter);
    }

    public void showFirstPage() {
        setCurrentItem(0);
    }

    public boolean hasPreviousPage() {
        // True while the secondary page is showing, which tells a caller there is a page to step
        // back to.
        return getCurrentItem() > 0;
    }

    // arrow keys never change the page
    @Override
    public boolean arrowScroll(int direction) {
        return false;
    }

    // key events are only handled while the container is visible
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While hidden, the super call is skipped and false is returned, so the event goes
        // unhandled here.
        return visible && super.dispatchKeyEvent(event);
    }

    public void setIsVisible(boolean visible) {
        this.visible = visible;
    }
}
