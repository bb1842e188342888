/*
 * Shows a score leaderboard and the user's own rank row. onCreateView binds the views, shows the
 * loading view and calls initView. initView reads stored profile values and totals the stored
 * scores with MaxScore; only when a nickname is stored does it call getRankingDate. That method
 * creates a Handler and then a worker thread that requests the ranking with the user's values in
 * the URL path. The worker fills mListRanking and myRanking from the JSON reply and sends one
 * message: arg1 is 1 for rows, or 2 for no rows or a failure. The handler hides the loading view
 * and, on 1, fills the list and the own-rank row.
 */
package com.telvelor.health.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelor.health.R;
import com.telvelor.health.adapter.ListBaseAdapter;
import com.telvelor.health.bean.RankingBean;
import com.telvelor.health.util.ImageFetcher;
import com.telvelor.health.util.MyApplication;
import com.telvelor.health.util.Options;
import com.telvelor.health.util.RestClient;
import com.telvelor.health.util.ToolKit;
import com.telvelor.health.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankingFragment extends Fragment implements View.OnClickListener{
	private View view;
	private ListBaseAdapter mListAdapter;
	private ListView mListView;
	/**
	 * Written by the worker thread and read by the handler only after the worker's message
	 * arrives.
	 */
	private List<RankingBean> mListRanking = new ArrayList<RankingBean>();
	private ImageFetcher mImageFetcher;
	private CircleImageView mUserIamge;
	private TextView mUserName,mUserRank,mUserScore;
	private Handler  mHandler;
	/**
	 * Message for the current fetch, obtained before the request so the catch blocks can send it
	 * too.
	 */
	private Message msg; 
	protected View mLoading;
	/**
	 * Set by initView and read by the worker when building the URL; myRanking comes from the
	 * reply's "ranking" field.
	 */
	private String nickname,headimgurl,openid,gsImageUrl,sex,type,score,myRanking;
	private RelativeLayout flagrel;
	

	/**
	 * onCreateView reads the "info" argument through getArguments(), so create the fragment with
	 * this factory.
	 */
	public static RankingFragment newInstance(String info) {
		Bundle args = new Bundle();
		RankingFragment fragment = new RankingFragment();
		args.putString("info", info);
		fragment.setArguments(args);
		return fragment;
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_ranking, null);
		TextView tvInfo = (TextView) view.findViewById(R.id.tvInfo);
		flagrel= (RelativeLayout)view.findViewById(R.id.myRanking);
		mListView =(ListView)view.findViewById(R.id.listview);
		mUserIamge = (CircleImageView)view.findViewById(R.id.userImage);
		mUserName = (TextView)view.findViewById(R.id.userName);
		mUserRank = (TextView)view.findViewById(R.id.userRankTil);
		mUserScore = (TextView)view.findViewById(R.id.userScroe);
		mLoading= view.findViewById(R.id.list_loading_relativelayout);
		mListAdapter = new ListBaseAdapter(getActivity());
		// Only the handler hides this, so it stays visible when no request is made.
		mLoading.setVisibility(View.VISIBLE);
		
		Bundle bunde = getArguments();
		tvInfo.setText(bunde.getString("info"));
		MyApplication.initImageLoader(getActivity());			
		initView();
		return view;
	}
	
	/**
	 * Sums five stored values; an empty stored string counts as 0, and other non-numeric text
	 * makes Integer.valueOf throw NumberFormatException.
	 */
	private int MaxScore() {

		String soreIQNum = ToolKit.getString(getContext(), "soreIQNum");
		int iqScore = (soreIQNum.equals("") || soreIQNum.equals(null)) ? 0
				: Integer.valueOf(soreIQNum);

		String HsoreNum = ToolKit.getString(getContext(), "hsoreNum");
		int sHsore = (HsoreNum.equals("") || HsoreNum.equals(null)) ? 0
				: Integer.valueOf(HsoreNum);

		String SPerMax = ToolKit.getString(getContext(), "PerMax");
		int sPerMax = (SPerMax.equals("") || SPerMax.equals(null)) ? 0
				: Integer.valueOf(SPerMax);

		// a set ProFlag counts as a fixed 100 points
		String ProFlag = ToolKit.getString(getContext(), "ProFlag");
		int sProFlag = (ProFlag.equals("") || ProFlag.equals(null)) ? 0 : 100;

		String soreNum = ToolKit.getString(getContext(), "SysoreNum");
		int SysoreNum = (soreNum.equals("") || soreNum.equals(null)) ? 0
				: Integer.valueOf(soreNum);
		// Example: soreIQNum "120", hsoreNum "", PerMax "30", ProFlag set and SysoreNum "" give
		// 120 + 0 + 30 + 100 + 0 = 250.
		int sum = iqScore + sHsore + sPerMax + sProFlag + SysoreNum;

		return sum;
	}
	
	
	private void initView() {
		
		nickname = ToolKit.getString(getActivity(), "userName");
		headimgurl = ToolKit.getString(getActivity(), "userImage");
		if(!headimgurl.equals("")&&!headimgurl.equals(null)){
			gsImageUrl = headimgurl.substring(headimgurl.indexOf("//") + 2);
			// Starts again from the full stored URL and turns each "/" into "-", e.g. "a/b/c.png"
			// becomes "a-b-c.png", so it fits in one path segment; the reply parser turns "-" back
			// into "/".
			gsImageUrl = headimgurl.replace("/", "-");
		}
		openid = ToolKit.getString(getActivity(), "userID");
		type = ToolKit.getString(getActivity(), "type");
		sex = ToolKit.getString(getActivity(), "sex");
		score = String.valueOf(MaxScore());
		
		if(!nickname.equals("")&&!nickname.equals(null)){
			getRankingDate();
		}
			
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			default:
				break;
		}
	}
	
/**
 * initMyRanking<p>
 * @param headImageUrl 用户头像
 * @param ranking 用户排名
 * @param score 用户分值
 */
	
	public void initMyRanking(String headImageUrl, String ranking,String score){
		
		// The own-rank row appears only here, after a reply with rows; the name shown is the
		// stored nickname, not a parameter.
		flagrel.setVisibility(View.VISIBLE);   
		ImageLoader imageLoader = ImageLoader.getInstance(); 
	     DisplayImageOptions options = Options.getListOptions();
	     imageLoader.displayImage(headImageUrl, mUserIamge, options);
	     mUserName.setText(nickname);
	     // An empty rank is shown as "0".
	     ranking = (ranking.equals("") || ranking.equals(null))?"0":ranking;
	     mUserRank.setText("我的综合得分排名  " + ranking);
	     mUserScore.setText(score);
	}
	
	
	/**
	 * handleMessage runs on the thread that built this Handler, the UI thread when reached from
	 * onCreateView, so it may update views while the network work runs elsewhere.
	 */
	@SuppressLint("HandlerLeak")
	private void getRankingDate() {
	
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.arg1 == 1) {
					mLoading.setVisibility(View.GONE);
					mListAdapter.clear();
					mListAdapter.addData(mListRanking);
					mListView.setAdapter(mListAdapter);
					mListView.setEmptyView(view.findViewById(R.id.emptytext));
					// Passes the stored head image URL, not the dash-converted one sent in the
					// request.
					initMyRanking(headimgurl,  myRanking, score);
				}
				if(msg.arg1==2){
					mLoading.setVisibility(View.GONE);
					mListView.setEmptyView(view.findViewById(R.id.emptytext));
				}
				
			}
		};

    new Thread() {
			public void run() {
				try {
					// Clearing first keeps a repeated fetch from doubling the rows.
					mListRanking.clear();
					msg = mHandler.obtainMessage();					
					// The nickname is UTF-8 encoded and each "+" becomes "%20" because it sits in
					// a path segment, e.g. "Ann Lee" is sent as "Ann%20Lee".
					String reply = RestClient
							.newInstance(
									getActivity(),
									String.format(
											"https://ranking.example/testapp/score/openid/%s/sex/%s/nickname/%s/headimgurl/%s/type/%s/score/%s",
											openid, sex, URLEncoder.encode(nickname, "utf-8").replace("+", "%20"), gsImageUrl, type, score))
							.starHttpsCer();										 
					if (!reply.equals("")) {
						JSONObject json = new JSONObject(reply);
						JSONArray list = json.getJSONArray("list");
						// getString and getJSONArray throw JSONException on a missing key, which
						// ends in arg1 2.
						myRanking = json.getString("ranking");
						if (list.length() > 0) {							
							for (int i = 0; i < list.length(); i++) {
								JSONObject itemJson = list.getJSONObject(i);
								RankingBean item = new RankingBean();								
																
								item.setSex(itemJson.getString("sex"));								
								// A "%" not followed by two hex digits is first escaped as "%25"
								// so URLDecoder accepts it: "50%off" stays "50%off", "Ann%20Lee"
								// becomes "Ann Lee"; a missing nickname gives "".
								item.setNickname(URLDecoder.decode(itemJson.optString("nickname").replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "utf-8"));
								item.setHeadimgurl(itemJson.getString("headimgurl").replace("-", "/"));
								item.setScore(itemJson.getString("score"));						
								mListRanking.add(item);
							}
							msg.arg1 = 1;//判断有数据
						}else{
							msg.arg1 = 2;//判断没数据
						}
					}else{
						msg.arg1 = 2;//判断没数据
					}
					mHandler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
					msg.arg1 = 2;//判断没数据
					mHandler.sendMessage(msg);
				}catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					msg.arg1 = 2;//判断没数据
					mHandler.sendMessage(msg);
				}
			};

		}.start();

	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (resultCode) {
		case 1:			
			if(requestCode==1){
				Toast.makeText(getActivity(), "---onActivityResult--", Toast.LENGTH_SHORT).show();
			}
			break;
		case 0:
			 
			break;

		}
	
	}
	 
	
}
