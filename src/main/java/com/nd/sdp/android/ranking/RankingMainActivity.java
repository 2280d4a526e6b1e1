/*
 * Shows ranking tabs in a ViewPager, with a toolbar menu that switches between list and waterfall
 * style and opens help. Creation picks the starting style from RankingConstants.RANKING_SHOW_TYPE.
 * afterCreate requests the tab titles using the cmp parameter captured at construction, and the
 * success callback builds the pager, the indicator, the red dots and the help info. Each page is a
 * FragmentRankList, tracked by position while it is instantiated, so that menu clicks and page
 * changes can reach the visible fragment. MenuEvent broadcasts mark positions whose style icons
 * must stay hidden, and reward results from fragments update the tab red dots.
 */
package com.nd.sdp.android.ranking;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.common.RankingConstants.RankingCurShowType;
import com.nd.sdp.android.ranking.common.RankingConstants.RankingShowType;
import com.nd.sdp.android.ranking.commonView.PageIndicator.CommonTabPageIndicator;
import com.nd.sdp.android.ranking.entiy.RankRetrieveRewardResult;
import com.nd.sdp.android.ranking.entiy.RankingHelpConfig;
import com.nd.sdp.android.ranking.entiy.RankingTitleTab;
import com.nd.sdp.android.ranking.entiy.RankingTitles;
import com.nd.sdp.android.ranking.eventBus.MenuEvent;
import com.nd.sdp.android.ranking.fragment.FragmentRankList;
import com.nd.sdp.android.ranking.presenter.RankingListPresenter;
import com.nd.sdp.android.ranking.presenter.RankingTitlePresenter;
import com.nd.sdp.android.ranking.userInterface.IRankListEventCallBack;
import com.nd.sdp.android.ranking.userInterface.IRankShowType;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.ui.StarActivity;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 榜单的总界面activity
 *
 */
public class RankingMainActivity extends StarActivity implements EventReceiver<MenuEvent>, IRankShowType {
    private Toolbar mToolbar;
    private CommonTabPageIndicator mPageIndicator;
    private ViewPager mFragmentPager;
    private RankingPagerAdapter mindicatorAdapter;
    private List<RankingTitleTab> mListTab;
    /**
     * Filled in instantiateItem and cleared in destroyItem, so a lookup returns null for any page
     * that is not currently instantiated.
     */
    private SparseArray<FragmentRankList> mmapRankFragment = new SparseArray<FragmentRankList>();
    //云平台传过来的参数
    private final String S_CMP_PARAM = new String(RankingConstants.sCMP_PARAM);
    private RankingTitlePresenter mPresenter;
    //需要隐藏这个图标的位置
    private HashSet<Integer> msetHideIconPos = new HashSet<>();
    private MenuItem mMenuItem2ShowWaterFall;
    private MenuItem mMenuItem2ShowList;
    private MenuItem mMenuItemHelp;

    //当前显示的样式
    private int miCurrentShowType = RankingCurShowType.TYPE_SHOW_LIST;

    /**
     * Help text and link start from the first tag of the first tab. They are replaced on page
     * selection, and again from the current fragment when help is pressed.
     */
    private String mHelpText;
    private String mHelpLink;

    private String TAG = RankingMainActivity.class.getSimpleName();

    /**
     * Results that arrive after finish() or as null are ignored. The tabs array is wrapped as a
     * fixed-size list, and initView needs mListTab to be set first.
     */
    private StarCallBack<RankingTitles> mGetTitlesCallBack = new StarCallBack<RankingTitles>() {

        @Override
        public void onSuccess(RankingTitles rankingTitles) {
            handleTitles(rankingTitles);
        }

        public void handleTitles(RankingTitles rankingTitles) {
            if (isFinishing()) {
                return;
            }
            if (rankingTitles == null) {
                return;
            }
            mListTab = Arrays.asList(rankingTitles.getTabs());
            initView(rankingTitles);
        }
    };

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rank_main);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.module_ranking_main_title);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RankingMainActivity.this.finish();
            }
        });
        // The style is chosen before any tab loads, so fragments created later pick it up through
        // setData.
        setCurShowStyle();
        if (savedInstanceState != null) {
            this.getParamFromBundle(savedInstanceState);
        } else {
            this.getParamFromBundle(this.getIntent().getExtras());
        }
    }

    /**
     * 设置此activity显示的样式
     * 在配置配置文件中设置
     */
    private void setCurShowStyle() {
        // TYPE_WATER_FALL and TYPE_FALL_FIRST start in waterfall style; every other configured
        // type starts as a list.
        if (RankingConstants.RANKING_SHOW_TYPE == RankingShowType.TYPE_WATER_FALL
                || RankingShowType.TYPE_FALL_FIRST == RankingConstants.RANKING_SHOW_TYPE) {
            miCurrentShowType = RankingCurShowType.TYPE_SHOW_WATER_FALL;
        } else {
            miCurrentShowType = RankingCurShowType.TYPE_SHOW_LIST;
        }

    }


    private void getParamFromBundle(Bundle bundle) {
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mPresenter = new RankingTitlePresenter(this);
        mPresenter.getRankTitles(S_CMP_PARAM, mGetTitlesCallBack);
        // Registered only after the title request is sent, and unregistered in onDestroy.
        EventBus.registerReceiver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregisterReceiver(this);
        RankingListPresenter.destroyInstance();
    }

    private void initView(RankingTitles result) {
        // The adapter count comes from mListTab, which handleTitles sets before calling this
        // method.
        mindicatorAdapter = new RankingPagerAdapter(this.getSupportFragmentManager());
        mFragmentPager = (ViewPager) findViewById(R.id.rank_vp_data);
        mFragmentPager.setAdapter(mindicatorAdapter);
        mindicatorAdapter.notifyDataSetChanged();

        mPageIndicator = (CommonTabPageIndicator) findViewById(R.id.rank_title_pager_indicator);

        if (mListTab != null) {
            generateDotMap();
        }

        mPageIndicator.setViewPager(mFragmentPager);
        mPageIndicator.setOnPageChangeListener(mPageChangeListener);
        // The indicator is shown only for two or more tabs. With exactly one tab it is hidden and
        // that tab's title goes on the toolbar; with none it is hidden and the default title
        // stays.
        if (mListTab != null && mListTab.size() > 1) {
            mPageIndicator.setVisibility(View.VISIBLE);
        } else {
            mPageIndicator.setVisibility(View.GONE);
            if (mListTab != null && 1 == mListTab.size()) {
                mToolbar.setTitle(mListTab.get(0).getTabTitle());
            }
        }
        this.initHelpUrl(mListTab);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void generateDotMap() {
        SparseBooleanArray map = new SparseBooleanArray();

        int iSize = mListTab.size();
        for (int index = 0; index < iSize; index++) {
            // The dot map is keyed by tab index, the same index the indicator and setTabViewDot
            // use.
            map.put(index, mListTab.get(index).getShowRedDot());
        }
        mPageIndicator.setDotMap(map);
    }

    @Override
    public int getShowType() {
        return miCurrentShowType;
    }

    @Override
    public void onEvent(String s, MenuEvent menuEvent) {
        if (RankingConstants.EVENT_BUS_SHOW_STYLE_MENU.equals(s)) {//控制是够显示menu按钮
            // Only event type 17 is handled. The position is remembered so that onPageSelected
            // keeps the icons hidden there, and the icons are hidden at once if that page is
            // showing now.
            if (menuEvent.getEventType() == 17) {
                int iPos = menuEvent.getPosition();
                msetHideIconPos.add(iPos);

                if (mFragmentPager.getCurrentItem() == iPos) {
                    this.hideStyleMenuItem();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ranking_menu_main, menu);

        mSkin.enableMenuChangeable(this, menu, R.menu.ranking_menu_main);

        mMenuItem2ShowWaterFall = menu.findItem(R.id.ranking_menu_to_show_water_fall);
        mMenuItem2ShowWaterFall.setIcon(CommonSkinUtils.getDrawable(this, R.drawable.general_top_icon_waterfall));
        mMenuItem2ShowList = menu.findItem(R.id.ranking_menu_to_show_list);
        mMenuItem2ShowList.setIcon(CommonSkinUtils.getDrawable(this, R.drawable.general_top_icon_list));

        mMenuItemHelp = menu.findItem(R.id.ranking_menu_help);
        mMenuItemHelp.setIcon(CommonSkinUtils.getDrawable(this, R.drawable.general_top_icon_help));

        // Applies both the style-switch visibility and the help-button setting to the newly
        // inflated items.
        this.showMenuItem();

        return true;
    }

    private void hideStyleMenuItem() {
        mMenuItem2ShowWaterFall.setVisible(false);
        mMenuItem2ShowList.setVisible(false);
    }

    private void showStyleMenuItem() {
        //如果是显示配置,不允许切换样式
        if (RankingConstants.RANKING_SHOW_TYPE == RankingShowType.TYPE_LIST ||
                RankingConstants.RANKING_SHOW_TYPE == RankingShowType.TYPE_WATER_FALL) {
            this.hideStyleMenuItem();
        } else if (RankingCurShowType.TYPE_SHOW_WATER_FALL == miCurrentShowType) {//是瀑布流的样式,显示切换成列表的按钮
            mMenuItem2ShowWaterFall.setVisible(false);
            mMenuItem2ShowList.setVisible(true);
        } else {//是列表的模式,显示切换成瀑布流的按钮
            mMenuItem2ShowWaterFall.setVisible(true);
            mMenuItem2ShowList.setVisible(false);
        }
    }

    private void showMenuItem() {
        this.showStyleMenuItem();

        // The help item is only ever hidden here, never re-shown.
        if (!RankingConstants.RANKING_SHOW_HELP_BUTTON) {
            mMenuItemHelp.setVisible(false);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A switch updates the icons and miCurrentShowType, then tells only the current fragment.
        // Other live fragments catch up in onPageSelected. Returning false does not stop other
        // handlers from seeing the item.
        if (item.getItemId() == R.id.ranking_menu_to_show_water_fall) {
            mMenuItem2ShowWaterFall.setVisible(false);
            mMenuItem2ShowList.setVisible(true);

            miCurrentShowType = RankingCurShowType.TYPE_SHOW_WATER_FALL;
            this.changeCurrentFragmentShowType();
        } else if (item.getItemId() == R.id.ranking_menu_to_show_list) {
            mMenuItem2ShowWaterFall.setVisible(true);
            mMenuItem2ShowList.setVisible(false);

            miCurrentShowType = RankingCurShowType.TYPE_SHOW_LIST;
            this.changeCurrentFragmentShowType();
        } else if (item.getItemId() == R.id.ranking_menu_help) {
            this.gotoSeeHelp();
        }
        return false;
    }

    /**
     * Only the first tag of the first tab is read, which matches page 0, shown first.
     */
    private void initHelpUrl(List<RankingTitleTab> mListTab) {
        if (mListTab == null || mListTab.size() <= 0) {
            return;
        }

        if (mListTab.get(0).getTabTagArray() != null && mListTab.get(0).getTabTagArray().length > 0) {
            RankingHelpConfig configs = mListTab.get(0).getTabTagArray()[0].getHelpConfig();
            if (configs != null) {
                mHelpLink = configs.getHelpUrl();
                mHelpText = configs.getHelpText();
            }
        }
    }

    /**
     * Does nothing until initView has built the pager. A page with no live fragment gets the new
     * type through setData when it is instantiated.
     */
    private void changeCurrentFragmentShowType() {
        if (mFragmentPager == null || mindicatorAdapter == null) {
            return;
        }

        FragmentRankList rankFragment = mmapRankFragment.get(mFragmentPager.getCurrentItem());
        if (rankFragment != null) {
            rankFragment.changeShowTypeIfNeed();
        }
    }

    /**
     * The current fragment's help values override the stored ones, even when they are empty.
     */
    private void gotoSeeHelp() {
        if (mFragmentPager != null && mindicatorAdapter != null) {
            FragmentRankList rankFragment = mmapRankFragment.get(mFragmentPager.getCurrentItem());
            if (rankFragment != null) {
                mHelpLink = rankFragment.getHelpUrl();
                mHelpText = rankFragment.getHelpText();
            }
        }

        if (!TextUtils.isEmpty(mHelpLink)) {
            // A non-empty help link opens as a page with the "_maf_menu_ids=none" parameter added.
            // Otherwise the native help screen shows the stored text.
            AppFactory.instance().goPage(this, mHelpLink + (mHelpLink.contains("?") ? "&" : "?") + "_maf_menu_ids=none");
        } else {
            Intent intent = new Intent(this, RankingNativeHelpActivity.class);
            intent.putExtra(RankingConstants.KEY_RANK_HELP_TEXT, mHelpText);
            this.startActivity(intent);
        }
    }

    /**
     * 分页监听器
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        // When the user moves to a page, three things follow: the page's fragment applies the
        // current style, the help info comes from that tab's first tag, and the style icons are
        // restored or hidden by msetHideIconPos. If a tab has no help config, the previous help
        // values remain.
        @Override
        public void onPageSelected(int position) {
            //显示页,加载新数据
            if (mFragmentPager != null && mindicatorAdapter != null) {
                FragmentRankList rankFragment = mmapRankFragment.get(position);
                if (rankFragment != null) {
                    rankFragment.changeShowTypeIfNeed();
                }
            }

            if (mListTab != null && mListTab.size() > 0 && mListTab.get(position).getTabTagArray() != null && mListTab.get(position).getTabTagArray().length > 0) {
                RankingHelpConfig configs = mListTab.get(position).getTabTagArray()[0].getHelpConfig();
                if (configs != null) {
                    mHelpLink = configs.getHelpUrl();
                    mHelpText = configs.getHelpText();
                }
            }

            if (msetHideIconPos.contains(position)) {
                RankingMainActivity.this.hideStyleMenuItem();
            } else {
                RankingMainActivity.this.showStyleMenuItem();
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * getItem always builds an empty fragment, so data is attached in instantiateItem, which also
     * runs when FragmentPagerAdapter reuses an existing fragment. POSITION_NONE makes
     * notifyDataSetChanged re-instantiate every page.
     */
    class RankingPagerAdapter extends FragmentPagerAdapter {

        public RankingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return new FragmentRankList();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mListTab != null && mListTab.size() > position ? mListTab.get(position).getTabTitle() : "";
        }

        @Override
        public int getCount() {
            return mListTab != null ? mListTab.size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mmapRankFragment.remove(position);

            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FragmentRankList rankTabFragment = (FragmentRankList) super.instantiateItem(container, position);
            if (rankTabFragment != null) {
                // Each instantiation passes the current style and the position, so a reused
                // fragment also gets up-to-date values.
                rankTabFragment.setData(mListTab.get(position), miCurrentShowType, S_CMP_PARAM,
                        mRankListCallBack, position);
                mmapRankFragment.put(position, rankTabFragment);
            }
            return rankTabFragment;
        }
    }

    /**
     * Finds tabs by tab code. If a matching tab already has the same dot state, the whole loop
     * returns. Otherwise the model and the indicator are updated, and the scan goes on over the
     * remaining tabs. A null result is ignored.
     */
    private IRankListEventCallBack mRankListCallBack = new IRankListEventCallBack() {
        @Override
        public void onRetrieveReward(RankRetrieveRewardResult result) {
            if (result != null) {
                int iSize = mListTab.size();
                for (int index = 0; index < iSize; index++) {
                    if (mListTab.get(index).getTabCode().equals(result.getTabCode())) {
                        if (mListTab.get(index).getShowRedDot() == result.getNeedShowRedDot()) {
                            return;
                        }

                        mListTab.get(index).setShowRedDot(result.getNeedShowRedDot());
                        mPageIndicator.setTabViewDot(index, result.getNeedShowRedDot());
                    }
                }
            }
        }
    };
}
