/*
 * Adapter for a ranking list of RankingBean rows, each showing a rank badge for the first ten
 * positions, a nickname, a score and a circular avatar. addData appends results and refreshes the
 * list, while clear empties the data and bitmap cache without notifying it. getView keeps one row
 * view per position in a weak map instead of recycling convertView, then fills it. The avatar
 * comes from bitmapMap first, then the ImageLoader memory cache by URL, and otherwise loads
 * asynchronously through ImageLoader.
 */
package com.telvelor.health.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvelor.health.R;
import com.telvelor.health.bean.RankingBean;
import com.telvelor.health.util.ImageFetcher;
import com.telvelor.health.util.Options;
import com.telvelor.health.util.PrefsUtil;
import com.telvelor.health.util.ToolKit;
import com.telvelor.health.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

public class ListBaseAdapter extends BaseAdapter
{

	/**
	 * Rows in the order they were added; a list position is an index into this list.
	 */
	protected List<RankingBean> mArticleInfos = new ArrayList<RankingBean>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context mContext;
	/**
	 * Bitmaps by list position; getView checks this map first, and clear and destroy empty it.
	 */
	private HashMap<Integer, Bitmap> bitmapMap;
	/**
	 * Row views by position; WeakHashMap holds keys weakly, so an entry can disappear and that row
	 * is then inflated again.
	 */
	private WeakHashMap<Integer,View> weakMap;
	private ImageFetcher mImageFetcher; 
	protected DisplayImageOptions options;

	public ListBaseAdapter(Context context )
	{
		mContext = context;
		bitmapMap = new HashMap<Integer, Bitmap>();
		weakMap=new WeakHashMap<Integer,View>();
		mImageFetcher = new ImageFetcher(mContext);
		// The same display options are used for every asynchronous avatar load.
		options = Options.getListOptions();
	}

	public void addData( List<RankingBean> results )
	{
		// A null result is ignored; any other list is appended to the existing rows rather than
		// replacing them.
		if (results == null)
		{
			return;
		}
		mArticleInfos.addAll( results );
		notifyDataSetChanged();
	}

	public void clear()
	{
		// The cached row views in weakMap are kept, so a position shows its old view filled with
		// new data on the next getView.
		mArticleInfos.clear();
		bitmapMap.clear();
		mImageFetcher = new ImageFetcher(mContext);
	}
	
	public void destroy(){
		bitmapMap.clear();
	}

	public int getCount()
	{
		return mArticleInfos == null ? 0 : mArticleInfos.size();
	}

	public RankingBean getItem(int position)
	{
		return mArticleInfos == null ? null : mArticleInfos.get( position );
	}

	public long getItemId(int position)
	{
		// The id is the position itself, so ids shift when rows are added before others.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		System.out.println("------------------ListBaseAdapter.getView------------------");
		ViewHolder holder;
		LayoutInflater inflater;
		inflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Rows are cached per position instead of reusing convertView
		View absListviewHolder=weakMap.get(position);
		// A new row is inflated without a parent, and its holder is stored in the view's tag for
		// later reuse.
		if(absListviewHolder==null) 
		{
			convertView = inflater.inflate( R.layout.list_base_item, null );
			holder = new ViewHolder();
			holder.userNumIcon = (ImageView) convertView.findViewById(R.id.userImageNum);
			holder.userimage=(CircleImageView)convertView.findViewById(R.id.userImage);
			holder.userName=(TextView) convertView.findViewById(R.id.userName);
			holder.userScore=(TextView) convertView.findViewById(R.id.userScroe);

			convertView.setTag( holder );
			weakMap.put(position, convertView);
		}
		else
		{
			convertView = absListviewHolder;
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Positions 0 to 9 get badges top_01 to top_10, so position 4 shows top_05; from position
		// 10 on, the badge background is left unchanged.
		if(position==0){
			holder.userNumIcon.setBackgroundResource(R.drawable.top_01);
		}
		if(position==1){
			holder.userNumIcon.setBackgroundResource(R.drawable.top_02);
		}
		if(position==2){
			holder.userNumIcon.setBackgroundResource(R.drawable.top_03);
		}
		if(position==3){
			holder.userNumIcon.setBackgroundResource(R.drawable.top_04);
		}
		if(position==4){
			holder.userNumIcon.setBackgroundResource(R.drawable.top_05);
		}
		if(position==5){
			holder.userNumIcon.setBackgroundResource(R.drawable.top_06);
		}
		if(position==6){
			holder.userNumIcon.setBackgroundResource(R.drawable.top_07);
		}if(position==7){
			holder.userNumIcon.setBackgroundResource(R.drawable.top_08);
		}
		if(position==8){
			holder.userNumIcon.setBackgroundResource(R.drawable.top_09);
		}
		if(position==9){
			holder.userNumIcon.setBackgroundResource(R.drawable.top_10);
		}
		
		holder.userName.setText(getItem(position).getNickname());
		holder.userScore.setText(getItem(position).getScore());
		
		String url= getItem(position).getHeadimgurl();
		// A bitmap cached for this position is shown and getView returns, skipping the name colour
		// below.
		if( bitmapMap.containsKey(position)){
			holder.userimage.setImageBitmap(bitmapMap.get(position));
			return convertView;
		}
		// A null or blank URL leaves the avatar and the name colour as the row last had them.
		if(url!=null&&!url.trim().isEmpty()){
			// The memory cache is keyed by URL; a hit is shown at once and also returns before the
			// colour is set.
			Bitmap memmapBm=imageLoader.getMemoryCache().get(url);
			if(memmapBm!=null){
				holder.userimage.setImageBitmap(memmapBm);
				return convertView;
			}
			this.imageLoader.displayImage(url, holder.userimage, options);
		
			// The name colour is set only on this asynchronous path: SECONDARY when PrefsUtil has
			// the row's openid recorded as read, otherwise PRIMARY.
			if( PrefsUtil.getArticleReaded(mContext, getItem( position ).getOpenid() ))
			{
				holder.userName.setTextColor(mContext.getResources().getColor(R.color.SECONDARY));
			}
			else
			{
				holder.userName.setTextColor(mContext.getResources().getColor(R.color.PRIMARY));
			}
			
		}
		return convertView;
	}

	/**
	 * Holds the row's four views so a cached row is refilled without calling findViewById again.
	 */
	private class ViewHolder
	{
		ImageView userNumIcon;
		CircleImageView userimage;
		TextView userName;
		TextView userScore;
	}
	
}
