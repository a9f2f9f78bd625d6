/*
 * Supplies the five main bottom-navigation pages and their tab views. Each page fragment is
 * created once in the constructor and stored in a map keyed by its localized title, and every
 * lookup goes from position through mTitles to that string. getTabView builds a custom tab for
 * each position: a selector icon above the title, except at position 2, which shows only a publish
 * image.
 */
package cn.calrivel.app.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.fragment.HomePageFragment;
import cn.calrivel.app.ui.fragment.LocalFragment;
import cn.calrivel.app.ui.fragment.PersonalCenterFragment;
import cn.calrivel.app.ui.fragment.PublishFragment;
import cn.calrivel.app.ui.fragment.SquareFragment;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MainFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Written only by initFragments, so getItem returns the same fragment instance for a given
     * position every time.
     */
    private Map<String, Fragment> mFragmentEntry;
    private int[] mTitles = {R.string.home, R.string.moments, R.string.about_us, R.string.local, R.string.Me};
    /**
     * getTabView inflates through this weak reference, while titles and fragment keys use the
     * strong mpcontext. Both refer to the Context given to the constructor.
     */
    private WeakReference<Context> contextWeakReference;
    private Context mpcontext;
    private boolean islo = false;

    public MainFragmentAdapter(FragmentManager fm, Context mcontext) {
        super(fm);
        this.contextWeakReference = new WeakReference<>(mcontext);
        this.mpcontext = mcontext;
        mFragmentEntry = new ConcurrentHashMap<>();
        initFragments();
    }


    private void initFragments() {
        mFragmentEntry.put(mpcontext.getString(mTitles[0]), HomePageFragment.newInstance());
        mFragmentEntry.put(mpcontext.getString(mTitles[1]), SquareFragment.newInstance());
        mFragmentEntry.put(mpcontext.getString(mTitles[2]), PublishFragment.newInstance());
        mFragmentEntry.put(mpcontext.getString(mTitles[3]), LocalFragment.newInstance());
        mFragmentEntry.put(mpcontext.getString(mTitles[4]), PersonalCenterFragment.newInstance());
    }

    @Override
    public Fragment getItem(int position) {
        // Logs the fragment found for this position, or the text null when the key is missing.
        Log.e("getItem1", "" + String.valueOf(mFragmentEntry.get(mpcontext.getString(mTitles[position]))));


        return mFragmentEntry.get(mpcontext.getString(mTitles[position]));
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mpcontext.getString(mTitles[position]);
    }

    /**
     * 底部导航栏
     *
     * @param position tab index
     * @return tab view
     */
    public View getTabView(int position, boolean online) {
        View convertView = LayoutInflater.from(contextWeakReference.get()).inflate(R.layout.custom_tab, null);
        TextView label = (TextView) convertView.findViewById(R.id.tab_label);
        ImageView icon = (ImageView) convertView.findViewById(R.id.tab_icon);
        ImageView publish = (ImageView) convertView.findViewById(R.id.tab_publish_icon);
        label.setText(getPageTitle(position));

        switch (position) {
            case 0:
                icon.setBackgroundResource(R.drawable.selector_home);
                break;
            case 1:
                icon.setBackgroundResource(R.drawable.selector_square);
                break;
            case 2:
                // The centre tab hides its label and selector icon and shows the publish image in
                // their place.
                publish.setVisibility(View.VISIBLE);
                publish.setBackgroundResource(R.drawable.publish);
                label.setVisibility(View.GONE);
                icon.setVisibility(View.GONE);

                break;
            case 3:
                icon.setBackgroundResource(R.drawable.selector_local);
                break;
            case 4:
                icon.setBackgroundResource(R.drawable.selector_personal);
                break;
            default:
                break;
        }
        // Gives the tab view match-parent width and height.
        convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return convertView;
    }

}
