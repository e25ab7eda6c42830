/*
 * Feeds a ViewPager a fixed number of pages: for each position it asks a PageProvider for a view,
 * adds it to the pager's container and uses that view as the page key; destroyItem removes the
 * view again.
 */
package picture.scientific.photo.math.camera.calculator.app.page.base;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class PageAdapter extends PagerAdapter {

    private int count;
    private PageProvider provider;

    public PageAdapter(int count, PageProvider provider) {
        this.count = count;
        this.provider = provider;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = provider.getViewPage(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager treat every page as changed on notifyDataSetChanged, so it
        // destroys each page and creates it again through the provider.
        return PagerAdapter.POSITION_NONE;
    }

    /**
     * The returned view must have no parent, because container.addView throws
     * IllegalStateException for a view that is already attached.
     */
    public interface PageProvider {
        View getViewPage(int position);
    }
}
