/*
 * Shows two sets of service entries. Each entry pairs a name from a string array with an icon at
 * the same position. After the views are bound, initData builds both lists, the first set goes
 * into a four-column grid, and the second goes into a horizontal strip with spacing between its
 * items. Each adapter receives its list through update().
 */
package sa.calmebex.com.main.fragment;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.main.adapter.ServerLogoAdapter;
import sa.calmebex.com.main.adapter.ServerRecommendAdapter;
import sa.calmebex.com.main.bean.ServerLogo;
import sa.calmebex.com.main.widget.RightItemSpace;
import sa.calmebex.com.utils.DensityUtil;

@EFragment(R.layout.frag_server)
public class ServerFragment extends Fragment {

    /**
     * Null until initData runs; the list is filled once and then passed to its adapter.
     */
    private List<ServerLogo> logos;
    private List<ServerLogo> recommendLogos;

    private ServerLogoAdapter logoAdapter;
    private ServerRecommendAdapter adapter;
    /**
     * Set through view binding before initViews runs, so both recycler views are usable there.
     */
    @ViewById
    RecyclerView rlvUseLogo;
    @ViewById
    RecyclerView rlvRecommend;

    /**
     * Runs once the views are bound; initData must come first, because both setup methods pass the
     * lists it builds to their adapters.
     */
    @AfterViews
    void initViews() {
        initData();
        initSerVerLogoRLV();
        initRecommendRLV();
    }

    private void initSerVerLogoRLV() {
        // Four columns, so the eight entries built in initData fill two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        rlvUseLogo.setLayoutManager(gridLayoutManager);
        logoAdapter = new ServerLogoAdapter(getActivity());
        rlvUseLogo.setAdapter(logoAdapter);
        logoAdapter.update(logos);
    }

    private void initRecommendRLV() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Adds a right-hand gap of 12 dp, converted to pixels for the device, after each item in
        // the horizontal strip.
        rlvRecommend.addItemDecoration(new RightItemSpace(DensityUtil.dip2px(getActivity(), 12)));
        rlvRecommend.setLayoutManager(linearLayoutManager);
        adapter = new ServerRecommendAdapter(getActivity());
        rlvRecommend.setAdapter(adapter);
        adapter.update(recommendLogos);
    }

    /**
     * Pairs names[i] with resid[i] by index, so each string array needs at least as many entries
     * as its icon array (eight, then six). A shorter array throws ArrayIndexOutOfBoundsException,
     * and extra names are ignored.
     */
    void initData() {
        logos = new ArrayList<>();
        recommendLogos = new ArrayList<>();
        String[] names = getActivity().getResources().getStringArray(R.array.logoItem);
        ServerLogo logo;
        int[] resid = new int[]{
                R.mipmap.cleaner,
                R.mipmap.property_repairs,
                R.mipmap.live_pay,
                R.mipmap.my_bill,
                R.mipmap.guest_pass,
                R.mipmap.my_home,
                R.mipmap.my_stall,
                R.mipmap.all_server};
        for (int i = 0; i < resid.length; i++) {
            logo = new ServerLogo();
            logo.name = names[i];
            logo.resImageId = resid[i];
            logos.add(logo);
        }
        // Reuses names and resid for the recommended set; from here on, the loop bound comes from
        // the new six-icon array.
        names = getActivity().getResources().getStringArray(R.array.recommendLogoItem);
        resid = new int[]{
                R.mipmap.key_lock,
                R.mipmap.food_delivery,
                R.mipmap.stop_car,
                R.mipmap.my_bill, R.mipmap.guest_pass,
                R.mipmap.my_home};
        for (int i = 0; i < resid.length; i++) {
            logo = new ServerLogo();
            logo.name = names[i];
            logo.resImageId = resid[i];
            recommendLogos.add(logo);
        }
    }
}
