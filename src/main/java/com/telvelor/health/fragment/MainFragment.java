/*
 * Builds the test menu screen: a grid of five picture tiles and a list of eight titled rows, each
 * backed by an ItemBean list handed to its adapter. onCreateView shows the "info" argument passed
 * in through newInstance, registers that TextView with TestLeakSingleton and then calls
 * configData. Tapping a tile or a row starts GuideAnswerActivity with a "Type" code chosen by
 * position, then finishes the host activity.
 */
package com.telvelor.health.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvelor.health.R;
import com.telvelor.health.activity.GuideAnswerActivity;
import com.telvelor.health.adapter.GridViewAdapter;
import com.telvelor.health.adapter.MainListAdapter;
import com.telvelor.health.bean.ItemBean;
import com.telvelor.health.util.TestLeakSingleton;

import java.util.ArrayList;
import java.util.Timer;

public class MainFragment extends Fragment {
    private Context mContext;
    private GridView mGridView;
    private ListView mListView;
    private static Boolean quit = false;
    Timer timer = new Timer();
    private GridViewAdapter mGridViewAdapter = null;
    private MainListAdapter mListAdapter = null;
    private ArrayList<ItemBean> mArrData = null;
    private ArrayList<ItemBean> mArrListData = null;
    /**
     * The five tile images set the number of grid items, which matches the five positions the grid
     * click handler gives a Type code.
     */
    private int[] imageIds = {
            R.drawable.ceshi_1,
            R.drawable.ceshi_2,
            R.drawable.ceshi_3,
            R.drawable.ceshi_4,
            R.drawable.ceshi_5,
    };
    /**
     * Paired by index with imageListIds in configData, and the loop runs over imageListIds.length.
     * If titleText were shorter, building the list would throw ArrayIndexOutOfBoundsException.
     */
    private String[] titleText={"焦虑自评","抑郁自评","躁狂自评","疲劳自评","性别角色自评","睡眠状况自评","重度精神分裂自评","孤独感自评"};
    private int[] imageListIds={
            R.drawable.ceshi_list_1,
            R.drawable.ceshi_list_2,
            R.drawable.ceshi_list_3,
            R.drawable.ceshi_list_4,
            R.drawable.ceshi_list_5,
            R.drawable.ceshi_list_6,
            R.drawable.ceshi_list_7,
            R.drawable.ceshi_list_8,

    };
    //newInstance构造方法，推荐使用静态方法   创建实例
    public static MainFragment newInstance(String info){
        // The string is stored under the key "info", which onCreateView reads back from the
        // arguments.
        Bundle bundle = new Bundle();
        MainFragment fragment = new MainFragment();
        bundle.putString("info", info);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, null);
        TextView infoText = (TextView) view.findViewById(R.id.tvInfo);
        // GridView
        mGridView = (GridView)view.findViewById(R.id.gridView);
        //ListView
        mListView = (ListView)view.findViewById(R.id.listView);
        // getArguments is null when the fragment was not created through newInstance, and
        // getString would then throw NullPointerException.
        Bundle bundle = getArguments();
        infoText.setText(bundle.getString("info"));

        //静态单例，测试内存泄漏
        TestLeakSingleton.getInstance(getActivity()).setTvAppName(infoText);

        // configData uses mGridView and mListView, so it must run after both are found above.
        configData();
        return view;
    }

    /**
     * 加载数据
     */
    public void configData() {
        //gridView item的数据
        mArrData = new ArrayList<ItemBean>();
        // Each tile carries only an image id; no title is set for grid items.
        for (int i = 0; i < imageIds.length; i++) {
            ItemBean item = new ItemBean();
            item.setImageid(imageIds[i]);
            mArrData.add(item);
        }
        //gridView的adapter
        mGridViewAdapter = new GridViewAdapter(getActivity(), R.layout.layout_grid_item, mArrData);
        mGridView.setAdapter(mGridViewAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), GuideAnswerActivity.class);
                // Position picks the Type code: 0 IQ, 1 JK, 2 RG, 3 ZY, 4 ZZ. The checks are
                // separate ifs, but at most one matches, and every grid position has a branch.
                if (position == 0) {
                    intent.putExtra("Type", "IQ");
                }if (position == 1) {
                    intent.putExtra("Type", "JK");
                }if (position == 2) {
                    intent.putExtra("Type", "RG");
                }if (position == 3) {
                    intent.putExtra("Type", "ZY");
                }if (position == 4) {
                    intent.putExtra("Type", "ZZ");
                }
                // The host activity is finished right after the test starts, so this activity
                // instance is not returned to from GuideAnswerActivity.
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        });

        // 设置ListView数据配置
        mArrListData = new ArrayList<ItemBean>();
        for (int i = 0; i < imageListIds.length; i++) {
            ItemBean itemList = new ItemBean();
            itemList.setTitle(titleText[i]);
            itemList.setImageid(imageListIds[i]);
            //adapter的值
            mArrListData.add(itemList);
        }

        mListAdapter = new MainListAdapter(getActivity(), R.layout.layout_list_item, mArrListData);
        mListView.setAdapter(mListAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ItemBean clickListItem=(ItemBean)mListView.getAdapter().getItem(position);
                Intent intent=new Intent(getActivity(),GuideAnswerActivity.class);
                // Each row position maps to a Type code; for example, row 1 (抑郁自评) sends "YY". The
                // eight cases cover all eight rows built above.
                switch (position) {
                    case 0:
                        intent.putExtra("Type","JL");
                        break;
                    case 1:
                        intent.putExtra("Type","YY");
                        break;
                    case 2:
                        intent.putExtra("Type","KZ");
                        break;
                    case 3:
                        intent.putExtra("Type","PL");
                        break;
                    case 4:
                        intent.putExtra("Type","XB");
                        break;
                    case 5:
                        intent.putExtra("Type","SM");
                        break;
                    case 6:
                        intent.putExtra("Type","JS");
                        break;
                    case 7:
                        intent.putExtra("Type","GD");
                        break;
                }

                // As in the grid, the host activity finishes once the test activity is started.
                getActivity().startActivity(intent);
                getActivity().finish();

            }
        });
    }
}
