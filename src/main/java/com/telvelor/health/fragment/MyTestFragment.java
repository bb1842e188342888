package com.telvelor.health.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvelor.health.R;
import com.telvelor.health.activity.AnxietyResultActivity;
import com.telvelor.health.activity.DepressionResultActivity;
import com.telvelor.health.activity.FatigueResultActivity;
import com.telvelor.health.activity.GuideAnswerActivity;
import com.telvelor.health.activity.HealthResultActivity;
import com.telvelor.health.activity.IQResultActivity;
import com.telvelor.health.activity.LonelyResultActivity;
import com.telvelor.health.activity.ManicResultActivity;
import com.telvelor.health.activity.PersonResultActivity;
import com.telvelor.health.activity.ProfessionResultActivity;
import com.telvelor.health.activity.SexResultActivity;
import com.telvelor.health.activity.SleepResultActivity;
import com.telvelor.health.activity.SpiritResultActivity;
import com.telvelor.health.activity.SymptomResultActivity;
import com.telvelor.health.adapter.GridViewAdapter;
import com.telvelor.health.bean.ItemBean;
import com.telvelor.health.util.ToolKit;
import com.telvelor.health.widget.MyGridView;

import java.util.ArrayList;

/**
 * Shows the tests as two grids: the top grid lists tests whose stored flag reads "true" and opens
 * their result screen, and the bottom grid lists the rest and opens the question screen. initVIew
 * builds both lists from the flags each time the view is created.
 */
public class MyTestFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the type string in the fragment's arguments
     * bundle.
     */
    public static final String TYPE = "type";

    private View parentView;
    private MyGridView mGridView;
    /**
     * Bottom grid, for tests whose flag is not "true"; its rows line up by index with imageNamesW.
     */
    private MyGridView mGridViewW;

    private GridViewAdapter mGridViewAdapter = null;
    private GridViewAdapter mGridViewAdapterW = null;
    private TextView txt_content;
    /**
     * Items for the top grid, one per non-zero entry of imageIds after compaction.
     */
    private ArrayList<ItemBean> mArrData = null; // 定义数据
    /**
     * Items for the bottom grid, one per drawable left in initVIew's local ww array.
     */
    private ArrayList<ItemBean> mArrDataW = null; // 定义数据
    /**
     * Shown only when the top grid has no items.
     */
    private ImageView emptybg_1;
    /**
     * Shown only when the bottom grid has no items.
     */
    private ImageView emptybg_2;

    private ScrollView scrollview;

    /**
     * One slot per test, in fixed order; a slot stays 0 until its flag is "true", and delint later
     * removes the 0 slots.
     */
    private int[] imageIds = new int[13];
    /**
     * Labels parallel to imageIds; a slot keeps the "" placeholder until its test is flagged, and
     * delStr later removes the placeholders.
     */
    private String[] imageNames = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", ""};

    /**
     * Labels for the bottom grid; initVIew reassigns this array before any handler reads it, so
     * the click handlers use the reassigned copy.
     */
    private String[] imageNamesW = new String[]{"IQ", "健康", "人格", "职业", "症状", "焦虑", "抑郁", "狂躁", "疲劳", "性别", "睡眠", "精神", "孤独"};
    /**
     * Drawables in the same order as imageNamesW; initVIew works on its own local copy, ww,
     * instead of this field.
     */
    private int[] imageIdsW = new int[]{R.drawable.my_ceshi_1, R.drawable.my_ceshi_2, R.drawable.my_ceshi_3, R.drawable.my_ceshi_4, R.drawable.my_ceshi_5, R.drawable.my_ceshi_6, R.drawable.my_ceshi_7, R.drawable.my_ceshi_8, R.drawable.my_ceshi_9, R.drawable.my_ceshi_10, R.drawable.my_ceshi_11, R.drawable.my_ceshi_12, R.drawable.my_ceshi_13};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        parentView = inflater.inflate(R.layout.fragment_test, container, false);

        mGridView = (MyGridView) parentView.findViewById(R.id.gridView);
        mGridViewW = (MyGridView) parentView.findViewById(R.id.gridViewWW);

        scrollview = (ScrollView) parentView.findViewById(R.id.myScrollView);


        emptybg_1 = (ImageView) parentView.findViewById(R.id.emptybg_1);
        emptybg_2 = (ImageView) parentView.findViewById(R.id.emptybg_2);
        // Both empty-state images start hidden, and initVIew then shows the one whose grid has no
        // items.
        emptybg_1.setVisibility(View.GONE);
        emptybg_2.setVisibility(View.GONE);

        // Must run after the findViewById calls above, because it sets adapters and visibility on
        // those views.
        initVIew();

        // The scroll view takes focus and scrolls to the top, and both grids are made unfocusable,
        // so that neither grid takes focus from the scroll view when the page opens.
        scrollview.setFocusable(true);
        scrollview.setFocusableInTouchMode(true);
        scrollview.requestFocus();
        scrollview.scrollTo(0, 0);

        mGridView.setFocusable(false);
        mGridViewW.setFocusable(false);
        return parentView;
    }

    /**
     * Rebuilds both grids from stored flags. Every array is reset first, so each run starts from
     * the full set of 13 tests. For each flag equal to "true", the test is taken out of the bottom
     * arrays and written into its fixed slot in the top arrays. Example: IQ and 睡眠 flagged gives
     * imageIds [my_ceshi_1, 0 …, my_ceshi_11, 0, 0]. Compaction then leaves two top items, in that
     * order, and ww keeps 11.
     */
    private void initVIew() {

        imageIds = new int[13];
        imageNames = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", ""};
        imageNamesW = new String[]{"IQ", "健康", "人格", "职业", "症状", "焦虑", "抑郁", "躁狂", "疲劳", "性别", "睡眠", "精神", "孤独"};

        // Local working copy of the bottom-grid drawables; the remove calls below shrink it in
        // step with imageNamesW.
        int[] ww = new int[]{R.drawable.my_ceshi_1, R.drawable.my_ceshi_2, R.drawable.my_ceshi_3, R.drawable.my_ceshi_4, R.drawable.my_ceshi_5, R.drawable.my_ceshi_6, R.drawable.my_ceshi_7, R.drawable.my_ceshi_8, R.drawable.my_ceshi_9, R.drawable.my_ceshi_10, R.drawable.my_ceshi_11, R.drawable.my_ceshi_12, R.drawable.my_ceshi_13};

        // Each flag is compared with the literal "true"; any other stored value leaves that test
        // in the bottom grid.
        String IQflag = ToolKit.getString(getActivity(), "IQFlag");
        String Healthflag = ToolKit.getString(getActivity(), "HeaFlag");
        String Personflag = ToolKit.getString(getActivity(), "PerFlag");
        String Professionflag = ToolKit.getString(getActivity(), "ProFlag");
        String Symptomflag = ToolKit.getString(getActivity(), "SysFlag");
        String Anxietyflag = ToolKit.getString(getActivity(), "AnxieFlag");
        String Depressionflag = ToolKit.getString(getActivity(), "DepressFlag");
        String Manicflag = ToolKit.getString(getActivity(), "ManicFlag");
        String Fatigueflag = ToolKit.getString(getActivity(), "FatigFlag");
        String Sexflag = ToolKit.getString(getActivity(), "SexFlag");
        String Sleepflag = ToolKit.getString(getActivity(), "SleepFlag");
        String Spiritflag = ToolKit.getString(getActivity(), "SpiritFlag");
        String Lonelyflag = ToolKit.getString(getActivity(), "LonelyFlag");

        // Every block follows the same pattern. It removes one matching entry from ww and one from
        // imageNamesW, so the two stay aligned by index. It then fills the slot at the test's
        // fixed position in imageIds and imageNames.
        if (IQflag.equals("true")) {
            ww = remove(ww, R.drawable.my_ceshi_1);
            imageNamesW = remove(imageNamesW, "IQ");
            imageIds[0] = R.drawable.my_ceshi_1;
            imageNames[0] = "IQ";
        }
        if (Healthflag.equals("true")) {
            ww = remove(ww, R.drawable.my_ceshi_2);
            imageNamesW = remove(imageNamesW, "健康");
            imageIds[1] = R.drawable.my_ceshi_2;
            imageNames[1] = "健康";
        }

        if (Personflag.equals("true")) {
            ww = remove(ww, R.drawable.my_ceshi_3);
            imageNamesW = remove(imageNamesW, "人格");
            imageIds[2] = R.drawable.my_ceshi_3;
            imageNames[2] = "人格";
        }

        if (Professionflag.equals("true")) {
            ww = remove(ww, R.drawable.my_ceshi_4);
            imageNamesW = remove(imageNamesW, "职业");
            imageIds[3] = R.drawable.my_ceshi_4;
            imageNames[3] = "职业";
        }
        if (Symptomflag.equals("true")) {
            ww = remove(ww, R.drawable.my_ceshi_5);
            imageNamesW = remove(imageNamesW, "症状");
            imageIds[4] = R.drawable.my_ceshi_5;
            imageNames[4] = "症状";
        }
        if (Anxietyflag.equals("true")) {
            ww = remove(ww, R.drawable.my_ceshi_6);
            imageNamesW = remove(imageNamesW, "焦虑");
            imageIds[5] = R.drawable.my_ceshi_6;
            imageNames[5] = "焦虑";
        }
        if (Depressionflag.equals("true")) {
            ww = remove(ww, R.drawable.my_ceshi_7);
            imageNamesW = remove(imageNamesW, "抑郁");
            imageIds[6] = R.drawable.my_ceshi_7;
            imageNames[6] = "抑郁";

        }
        if (Manicflag.equals("true")) {
            ww = remove(ww, R.drawable.my_ceshi_8);
            imageNamesW = remove(imageNamesW, "躁狂");
            imageIds[7] = R.drawable.my_ceshi_8;
            imageNames[7] = "躁狂";
        }
        if (Fatigueflag.equals("true")) {
            ww = remove(ww, R.drawable.my_ceshi_9);
            imageNamesW = remove(imageNamesW, "疲劳");
            imageIds[8] = R.drawable.my_ceshi_9;
            imageNames[8] = "疲劳";
        }
        if (Sexflag.equals("true")) {
            ww = remove(ww, R.drawable.my_ceshi_10);
            imageNamesW = remove(imageNamesW, "性别");
            imageIds[9] = R.drawable.my_ceshi_10;
            imageNames[9] = "性别";

        }
        if (Sleepflag.equals("true")) {
            ww = remove(ww, R.drawable.my_ceshi_11);
            imageNamesW = remove(imageNamesW, "睡眠");
            imageIds[10] = R.drawable.my_ceshi_11;
            imageNames[10] = "睡眠";
        }
        if (Spiritflag.equals("true")) {
            ww = remove(ww, R.drawable.my_ceshi_12);
            imageNamesW = remove(imageNamesW, "精神");
            imageIds[11] = R.drawable.my_ceshi_12;
            imageNames[11] = "精神";

        }
        if (Lonelyflag.equals("true")) {
            ww = remove(ww, R.drawable.my_ceshi_13);
            imageNamesW = remove(imageNamesW, "孤独");
            imageIds[12] = R.drawable.my_ceshi_13;
            imageNames[12] = "孤独";
        }

        // delint keeps the non-zero ids in slot order, so the top grid lists flagged tests in the
        // fixed order above.
        if (imageIds.length > 0) {
            imageIds = delint(imageIds);
        }
        // delStr drops the placeholders, and this must happen together with the delint step. The
        // same slots were filled in both arrays, so after compaction imageNames[i] still labels
        // imageIds[i].
        if (imageNames != null) {
            imageNames = delStr(imageNames);
        }


        // Only the image id is set on each item; the label lives in imageNames and is looked up by
        // position on click.
        mArrData = new ArrayList<ItemBean>();
        for (int i = 0; i < imageIds.length; i++) {
            ItemBean mBean = new ItemBean();
            mBean.setImageid(imageIds[i]);
            mArrData.add(mBean);
        }

        mArrDataW = new ArrayList<ItemBean>();
        for (int i = 0; i < ww.length; i++) {
            ItemBean mBean = new ItemBean();
            mBean.setImageid(ww[i]);
            mArrDataW.add(mBean);
        }


        // Toggles the empty-state images, which handles the cases where every test or no test is
        // flagged.
        if (mArrData.size() == 0) {
            emptybg_1.setVisibility(View.VISIBLE);
        } else {
            emptybg_1.setVisibility(View.GONE);
        }

        if (mArrDataW.size() == 0) {
            emptybg_2.setVisibility(View.VISIBLE);
        } else {
            emptybg_2.setVisibility(View.GONE);
        }

        // Both grids use the same item layout, with different data lists.
        mGridViewAdapter = new GridViewAdapter(getActivity(), R.layout.layout_my_grid_item, mArrData);
        mGridView.setAdapter(mGridViewAdapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The position indexes imageNames directly, because mArrData was built from
                // imageIds in the same order. With at most 13 items, positions 0 to 12 cover every
                // possible row, and each branch does the same lookup.
                if (position == 0) {
                    String nn = imageNames[position];
                    gotoResultActivity(nn);
                }
                if (position == 1) {
                    String nn = imageNames[position];
                    gotoResultActivity(nn);
                }
                if (position == 2) {
                    String nn = imageNames[position];
                    gotoResultActivity(nn);
                }
                if (position == 3) {
                    String nn = imageNames[position];
                    gotoResultActivity(nn);
                }
                if (position == 4) {
                    String nn = imageNames[position];
                    gotoResultActivity(nn);
                }
                if (position == 5) {
                    String nn = imageNames[position];
                    gotoResultActivity(nn);
                }
                if (position == 6) {
                    String nn = imageNames[position];
                    gotoResultActivity(nn);
                }
                if (position == 7) {
                    String nn = imageNames[position];
                    gotoResultActivity(nn);
                }
                if (position == 8) {
                    String nn = imageNames[position];
                    gotoResultActivity(nn);
                }
                if (position == 9) {
                    String nn = imageNames[position];
                    gotoResultActivity(nn);
                }
                if (position == 10) {
                    String nn = imageNames[position];
                    gotoResultActivity(nn);
                }
                if (position == 11) {
                    String nn = imageNames[position];
                    gotoResultActivity(nn);
                }
                if (position == 12) {
                    String nn = imageNames[position];
                    gotoResultActivity(nn);
                }
            }

        });

        mGridViewAdapterW = new GridViewAdapter(getActivity(), R.layout.layout_my_grid_item, mArrDataW);
        mGridViewW.setAdapter(mGridViewAdapterW);

        mGridViewW.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes imageNamesW, which initVIew kept aligned with ww, the array
                // that mArrDataW was built from.
                if (position == 0) {
                    String nn = imageNamesW[position];
                    gotoCeShiActivity(nn);
                }
                if (position == 1) {
                    String nn = imageNamesW[position];
                    gotoCeShiActivity(nn);
                }
                if (position == 2) {
                    String nn = imageNamesW[position];
                    gotoCeShiActivity(nn);
                }
                if (position == 3) {
                    String nn = imageNamesW[position];
                    gotoCeShiActivity(nn);
                }
                if (position == 4) {
                    String nn = imageNamesW[position];
                    gotoCeShiActivity(nn);
                }
                if (position == 5) {
                    String nn = imageNamesW[position];
                    gotoCeShiActivity(nn);
                }
                if (position == 6) {
                    String nn = imageNamesW[position];
                    gotoCeShiActivity(nn);
                }
                if (position == 7) {
                    String nn = imageNamesW[position];
                    gotoCeShiActivity(nn);
                }
                if (position == 8) {
                    String nn = imageNamesW[position];
                    gotoCeShiActivity(nn);
                }
                if (position == 9) {
                    String nn = imageNamesW[position];
                    gotoCeShiActivity(nn);
                }
                if (position == 10) {
                    String nn = imageNamesW[position];
                    gotoCeShiActivity(nn);
                }
                if (position == 11) {
                    String nn = imageNamesW[position];
                    gotoCeShiActivity(nn);
                }
                if (position == 12) {
                    String nn = imageNamesW[position];
                    gotoCeShiActivity(nn);
                }
            }

        });

    }

    /**
     * Factory that stores the given type under TYPE in the arguments bundle before returning the
     * new fragment.
     */
    public static MyTestFragment newInstance(String type) {
        MyTestFragment fragment = new MyTestFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Copies the non-zero values in order into a list and then unboxes them into an exactly sized
     * array. Example: [5, 0, 7] gives [5, 7], and an all-zero input gives an empty array.
     */
    private int[] delint(int[] a) {
        ArrayList<Integer> alist = new ArrayList<Integer>();
        for (int i = 0; i < a.length; i++) {
            if (a[i] != 0)//过滤掉value为0的元素
            {
                alist.add(a[i]);
            }

        }
        // Goes through an Integer[] because ArrayList cannot produce an int[] directly; the loop
        // below unboxes each value.
        Integer[] integers = alist.toArray(new Integer[0]);
        int[] result = new int[integers.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = integers[i].intValue();
        }
        return result;
    }

    /**
     * Keeps, in order, every entry that is not the "" placeholder, so the result's length equals
     * the number of filled slots.
     */
    private String[] delStr(String[] a) {
        ArrayList<String> alist = new ArrayList<String>();
        for (int i = 0; i < a.length; i++) {
            if (a[i] != "")//过滤掉空字符串元素
            {
                alist.add(a[i]);
            }

        }
        String[] result = alist.toArray(new String[0]);
        return result;
    }

    /**
     * 删除数组中首次出现的指定元素
     */
    private static int[] remove(int[] intArray, int i) {
        int j = 0;
        boolean b = false;
        int[] newArray = new int[intArray.length - 1];// 定义一个新数组，用来存储余下的元素
        for (int k = 0; k < intArray.length; k++) {
            // Only the first match is skipped; the flag b makes any later equal values be copied.
            if (!b && (intArray[k] == i)) { // 首次出现与参数i相同的元素，将其过滤
                b = true;
            } else {
                newArray[j++] = intArray[k];
            }
        }
        return newArray;
    }

    /**
     * Same shrink-by-one rule as the int version, including the exception when the value is
     * absent. Matching uses ==, the same String object. The literals initVIew passes are
     * compile-time constants, so they are the same objects as the equal literals in imageNamesW.
     */
    private static String[] remove(String[] intArray, String i) {
        int j = 0;
        boolean b = false;
        String[] newArray = new String[intArray.length - 1];// 定义一个新数组，用来存储余下的元素
        for (int k = 0; k < intArray.length; k++) {
            if (!b && (intArray[k] == i)) { // 首次出现与参数i相同的元素，将其过滤
                b = true;
            } else {
                newArray[j++] = intArray[k];
            }
        }
        return newArray;
    }

    /**
     * Records "MyCenter" as "true" before any navigation, then starts the result activity that
     * matches the label. The labels are distinct, so at most one branch fires, and an unmatched
     * label starts nothing.
     */
    private void gotoResultActivity(String nn) {
        ToolKit.saveString(getActivity(), "MyCenter", "true");

        if (nn.equals("IQ")) {
            Intent intent = new Intent(getActivity(), IQResultActivity.class);
            getActivity().startActivity(intent);
        }
        if (nn.equals("健康")) {
            Intent intent = new Intent(getActivity(), HealthResultActivity.class);
            getActivity().startActivity(intent);
        }
        if (nn.equals("人格")) {
            Intent intent = new Intent(getActivity(), PersonResultActivity.class);
            getActivity().startActivity(intent);
        }
        if (nn.equals("职业")) {
            Intent intent = new Intent(getActivity(), ProfessionResultActivity.class);
            getActivity().startActivity(intent);
        }
        if (nn.equals("症状")) {
            Intent intent = new Intent(getActivity(), SymptomResultActivity.class);
            getActivity().startActivity(intent);
        }
        if (nn.equals("焦虑")) {
            Intent intent = new Intent(getActivity(), AnxietyResultActivity.class);
            getActivity().startActivity(intent);
        }
        if (nn.equals("抑郁")) {
            Intent intent = new Intent(getActivity(), DepressionResultActivity.class);
            getActivity().startActivity(intent);
        }
        if (nn.equals("躁狂")) {
            Intent intent = new Intent(getActivity(), ManicResultActivity.class);
            getActivity().startActivity(intent);
        }
        if (nn.equals("疲劳")) {
            Intent intent = new Intent(getActivity(), FatigueResultActivity.class);
            getActivity().startActivity(intent);
        }
        if (nn.equals("性别")) {
            Intent intent = new Intent(getActivity(), SexResultActivity.class);
            getActivity().startActivity(intent);
        }
        if (nn.equals("睡眠")) {
            Intent intent = new Intent(getActivity(), SleepResultActivity.class);
            getActivity().startActivity(intent);
        }
        if (nn.equals("精神")) {
            Intent intent = new Intent(getActivity(), SpiritResultActivity.class);
            getActivity().startActivity(intent);
        }
        if (nn.equals("孤独")) {
            Intent intent = new Intent(getActivity(), LonelyResultActivity.class);
            getActivity().startActivity(intent);
        }

    }

    /**
     * Stores both "MyCenterCS" and "MyCenter" as "true", then always opens GuideAnswerActivity.
     * The label selects the two-letter "Type" extra, and an unmatched label opens the screen with
     * no extra.
     */
    private void gotoCeShiActivity(String nn) {
        ToolKit.saveString(getActivity(), "MyCenterCS", "true");
        ToolKit.saveString(getActivity(), "MyCenter", "true");

        Intent intent = new Intent(getActivity(), GuideAnswerActivity.class);
        if (nn.equals("IQ")) {
            intent.putExtra("Type", "IQ");
        }
        if (nn.equals("健康")) {
            intent.putExtra("Type", "JK");
        }
        if (nn.equals("人格")) {
            intent.putExtra("Type", "RG");
        }
        if (nn.equals("职业")) {
            intent.putExtra("Type", "ZY");
        }
        if (nn.equals("症状")) {
            intent.putExtra("Type", "ZZ");
        }
        if (nn.equals("焦虑")) {
            intent.putExtra("Type", "JL");
        }
        if (nn.equals("抑郁")) {
            intent.putExtra("Type", "YY");
        }
        if (nn.equals("躁狂")) {
            intent.putExtra("Type", "KZ");
        }
        if (nn.equals("疲劳")) {
            intent.putExtra("Type", "PL");
        }
        if (nn.equals("性别")) {
            intent.putExtra("Type", "XB");
        }
        if (nn.equals("睡眠")) {
            intent.putExtra("Type", "SM");
        }
        if (nn.equals("精神")) {
            intent.putExtra("Type", "JS");
        }
        if (nn.equals("孤独")) {
            intent.putExtra("Type", "GD");
        }

        // Starts the activity once, after the extra has been chosen.
        getActivity().startActivity(intent);

    }
}
