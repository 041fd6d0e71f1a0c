package com.obraro.networks.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obraro.networks.smartview.R;

/**
 * Hosts three tabs in a ViewPager. Each instance has its own tab fragments and views.
 */
public class CalendarFragment extends Fragment {
    public static String TAG = "CalendarFragment";

    /**
     * Must match the cases in getItem and getPageTitle. A larger value makes getItem return null.
     */
    public static int int_items = 3; // number of page

    private int nPage = 0;   // 선택된 페이지

    /**
     * Static so fnc_reloadData knows which tab to refresh. Set to the first page shown, then by
     * onPageSelected.
     */
    public static int selectedTab = 0;     // 현제 선택된 탭

    public TabLayout tabLayout;
    public ViewPager viewPager;

    public Tab_01_Fragment tab1 = new Tab_01_Fragment();
    public Tab_02_Fragment tab2 = new Tab_02_Fragment();
    public Tab_03_Fragment tab3 = new Tab_03_Fragment();

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /**
         *Inflate the layout and set up views.
         */
        View view =  inflater.inflate(R.layout.fmt_calendar,null);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        /**
         *Set an Apater for the View Pager
         */
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        // nPage is read only here, so setViewPage must be called before the view is created to
        // have any effect.
        viewPager.setCurrentItem(nPage);
        selectedTab = nPage;

        // OnPageChangeListener 이벤트 리스너 설정
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each time a tab becomes selected, its list is reloaded. Tab 0 also calls
                // socketServerHanOrderList before WebOrderList.
                Log.d("ITPANGPANG", "onPageSelected : " + position);
                selectedTab = position;
                switch (position) {
                    case 0 :    // 콜리스트 탭
                        tab1.socketServerHanOrderList();
                        tab1.WebOrderList();

                        break;
                    case 1 :    // 콜배차현황 탭
                        tab2.WebOrderList();

                        break;
                    case 2 :    // 완료리스트 탭
                        tab3.WebOrderList();

                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // setupWithViewPager is deferred with post
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
        return  view;
    }

    public void setViewPage(int nPageNo){
        nPage = nPageNo;
    }

    /**
     * 새로고침 버튼
     */
    public void fnc_reloadData(){
        // Reloads only the currently selected tab. Any value outside 0 to 2 does nothing.
        switch (selectedTab){
            case 0:     // 콜리스틀 탭일 경우
                tab1.WebOrderList();

                break;
            case 1:     // 콜배차현황 탭일 경우
                tab2.WebOrderList();

                break;
            case 2:     // 완료리스트 탭일 경우
                tab3.WebOrderList();

                break;
        }
    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * 반환 하는 Page가 몇개인지 세팅
         * @return
         */
        @Override
        public int getCount() {
            return int_items;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a recreation the pager hands back the restored tabs without calling getItem,
            // so the fields are pointed at the tabs it shows.
            Fragment result = (Fragment) super.instantiateItem(container, position);
            switch (position) {
                case 0 : tab1 = (Tab_01_Fragment) result; break;
                case 1 : tab2 = (Tab_02_Fragment) result; break;
                case 2 : tab3 = (Tab_03_Fragment) result; break;
            }
            return result;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns this instance's tab fragments. Positions outside 0 to 2 give null.
            Fragment result = null;
            switch (position) {
                case 0 :
                    result = tab1;
                    break;
                case 1:
                    result = tab2;
                    break;
                case 2 :
                    result = tab3;
                    break;
            }
            return result;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                // tab view pager title
                case 0 :
                    return "콜리스트";
                case 1 :
                    return "콜배차현황";
                case 2 :
                    return "완료리스트";
                default:
                    return null;
            }
        }
    }
}
