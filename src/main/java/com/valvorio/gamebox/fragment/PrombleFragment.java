/*
 * Shows help questions as horizontal pages that snap one at a time, each page holding a vertical
 * list of title and content rows, with three radio buttons kept in step with the page. getdata
 * brings in the data from a KeFuResult, whose getC().getNews() is a list of lists with one inner
 * list per page. getdata relies on the adapter that onCreateView creates, so onCreateView must run
 * first. Checking a radio smoothly scrolls to its page, and when the RecycViewFixedPoint listener
 * reports a position through jump, the matching radio is checked.
 */
package com.valvorio.gamebox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.KeFuResult;
import com.valvorio.gamebox.util.RecycViewFixedPoint;

import java.util.List;

public class PrombleFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup radiog;
    private View containerView;
    private RecyclerView list;
    private ListAdapter listAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        containerView = inflater.inflate(R.layout.fragment_promble, container, false);
        list = (RecyclerView) containerView.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(list);
        // radiog is looked up further down, but this listener reads the field only when jump runs.
        // Positions outside 0 to 2 leave the radios unchanged.
        new RecycViewFixedPoint(list, 2, new RecycViewFixedPoint.Listener() {
            @Override
            public void jump(int position) {
                switch (position) {
                    case 0:
                        // Checking a radio also triggers onCheckedChanged, which scrolls to the
                        // same page.
                        radiog.check(R.id.radio1);
                        break;
                    case 1:
                        radiog.check(R.id.radio2);
                        break;
                    case 2:
                        radiog.check(R.id.radio3);
                        break;
                }
            }
        });
        // Starts with null data and stays empty until getdata supplies the pages.
        listAdapter = new ListAdapter(null);
        list.setAdapter(listAdapter);
        radiog = (RadioGroup) containerView.findViewById(R.id.radiog);
        radiog.setOnCheckedChangeListener(this);
        return containerView;
    }

    /**
     * Each element of getNews() becomes one horizontal page, and the new list replaces whatever
     * was shown before.
     */
    public void getdata (KeFuResult keFuResult){
listAdapter.setNewData(keFuResult.getC().getNews());
        listAdapter.notifyDataSetChanged();
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps radio1, radio2 and radio3 to pages 0, 1 and 2. Other ids do nothing.
        switch (checkedId) {
            case R.id.radio1:
                list.smoothScrollToPosition(0);
                break;
            case R.id.radio2:
                list.smoothScrollToPosition(1);
                break;
            case R.id.radio3:
                list.smoothScrollToPosition(2);
                break;

        }
    }

    /**
     * Each item is a whole page, given as the list of entries for that page.
     */
    class ListAdapter extends BaseQuickAdapter<List<KeFuResult.CBean.NewsBean>, BaseViewHolder> {

        public ListAdapter(@Nullable List<List<KeFuResult.CBean.NewsBean>> data) {
            super(R.layout.promble_list_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, List<KeFuResult.CBean.NewsBean> item) {
            // Every bind gives the inner list a new vertical layout manager and a new
            // PrombleAdapter for that page's entries.
            RecyclerView list = helper.getView(R.id.list);
            list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            list.setAdapter(new PrombleAdapter(item));

        }
    }
    class PrombleAdapter extends BaseQuickAdapter<KeFuResult.CBean.NewsBean, BaseViewHolder> {

        public PrombleAdapter(@Nullable List<KeFuResult.CBean.NewsBean> data) {
            super(R.layout.promble_context_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, KeFuResult.CBean.NewsBean item) {
            // Each row shows the entry's post title and, below it, its post content.
            helper.setText(R.id.problem_title, item.getPost_title());
            TextView cont = helper.getView(R.id.promble_cont);
            cont.setText(item.getPost_content());


        }
    }
}
