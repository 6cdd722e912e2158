/*
 * Bottom dialog with two pages in a ViewPager, a ShopFragment and a FlowerBackpackFragment, and
 * two tab images kept in step with the current page. Callers set sourceId, sourceType,
 * backpackListener and initialTab before the dialog is shown, because init reads them when it
 * builds the pages; setters called later do not reach the existing backpack page. Tab taps move
 * the pager, and swipes update the tabs through onPageSelected.
 */
package com.galmeto.live.room.FlowerField;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quararen.logger.LogUtil;
import com.galmeto.base.BackpackListener;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.live.R;
import com.galmeto.live.room.FlowerField.backpack.FlowerBackpackFragment;
import com.galmeto.live.room.adapter.NewMyFragmentPagerAdapter;

import java.util.ArrayList;

public class FlowerShopFragment extends BaseDialogFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    ImageView shopTab;
    ImageView backTab;
    ViewPager viewPager;
    ArrayList<Fragment> fragments = new ArrayList<>();
    NewMyFragmentPagerAdapter pagerAdapter;
    ImageView closeButton;

    /**
     * Page index, 0 for shop and 1 for backpack, applied at the end of init.
     */
    int initialTab = 0;

    BackpackListener backpackListener;

    private String sourceId;
    private int sourceType;

    public FlowerShopFragment() {
        applyCancelable(true);
        applyGravityStyle(GravityEnum.Bottom);
    }

    public void setSourceId(String souceId) {
        this.sourceId = souceId;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.flower_shop_layout;
    }

    @Override
    public void createViewModelAndObserveLiveData() {

    }

    public void setInitialTab(int initialTabNum) {
        this.initialTab = initialTabNum;
    }

    @Override
    public void init() {
        View view = getView();
        viewPager = view.findViewById(R.id.vpShop);
        shopTab = view.findViewById(R.id.ivTabShop);
        backTab = view.findViewById(R.id.ivTabBack);
        closeButton = view.findViewById(R.id.ivClose);

        // The tabs start in the shop state whatever initialTab is; after this they change only
        // through onClick and onPageSelected.
        shopTab.setSelected(true);
        backTab.setSelected(false);
        shopTab.setOnClickListener(this);
        backTab.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        ShopFragment shopFragment = new ShopFragment();
        // sourceId and sourceType are read now, so they must be set before init runs.
        FlowerBackpackFragment backpackFragment = FlowerBackpackFragment.newInstance(sourceId, sourceType);
        backpackFragment.setBackpackListener(backpackListener);

        fragments.add(shopFragment);
        fragments.add(backpackFragment);

        // A limit of 0 is below ViewPager's minimum, so the pager keeps its default of one page on
        // each side.
        viewPager.setOffscreenPageLimit(0);
        // The child fragment manager ties the page fragments to this dialog's lifecycle.
        pagerAdapter = new NewMyFragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // ViewPager clamps out-of-range values to the two existing pages.
        viewPager.setCurrentItem(initialTab);
        pagerAdapter.notifyDataSetChanged();
    }

    public void setBackpackListener(BackpackListener backpackListener) {
        this.backpackListener = backpackListener;
    }

    @Override
    public void onClick(View v) {
        // Tabs are set here directly as well as in onPageSelected, so both paths leave the same
        // state.
        if (v == shopTab) {
            shopTab.setSelected(true);
            backTab.setSelected(false);
            viewPager.setCurrentItem(0);
        } else if (v == backTab) {
            shopTab.setSelected(false);
            backTab.setSelected(true);
            viewPager.setCurrentItem(1);
        } else if (v == closeButton) {
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LogUtil.debug("onPageScrolled " + position);
    }

    @Override
    public void onPageSelected(int position) {
        // Only two pages exist; any other position leaves the tabs unchanged.
        if (position == 0) {
            shopTab.setSelected(true);
            backTab.setSelected(false);
        } else if (position == 1) {
            shopTab.setSelected(false);
            backTab.setSelected(true);
        }
        LogUtil.debug("onPageSelected " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        LogUtil.debug("onPageScrollStateChanged " + state);
    }
}
