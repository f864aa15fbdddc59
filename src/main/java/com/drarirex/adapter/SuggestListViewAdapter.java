/*
 * Feeds a list of recommended-app entries into a list view, where each row shows the entry's name,
 * description and icon, and its button opens the entry's store address through an ACTION_VIEW
 * intent. The list is handed in with setList after construction, and getCount reports zero until
 * then. Rows are recycled by keeping a holder of their child views in the row's tag.
 */
package com.drarirex.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarirex.activity.R;
import com.drarirex.entity.SuggestAPPEntity;

import java.util.ArrayList;

/**
 * 
*@explain 推荐应用展示界面的适配器 
 */

public class SuggestListViewAdapter extends BaseAdapter {

	/**
	 * Stays null until setList is called. getCount treats null as empty, so getView only runs once
	 * a list is present.
	 */
	private ArrayList<SuggestAPPEntity> data;
	private Context context;

	/**
	 * Only swaps the reference and does not call notifyDataSetChanged, so the caller must refresh
	 * the list view itself.
	 */
	public void setList(ArrayList<SuggestAPPEntity> list)
	{
		this.data = list;
	}
	public SuggestListViewAdapter(Context context)
	{
		this.context  =context;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		if(data !=null){
			return data.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Returns 0 for every position, so item ids cannot tell rows apart.
		return 0;
	}
	public ArrayList<SuggestAPPEntity> getList()
	{
		return data;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// This holder is used only when a new row is inflated; a recycled row replaces it with the
		// one stored in its tag.
		ViewHolder mViewHolder = new ViewHolder();
        if (convertView == null) {
            LayoutInflater mLayoutInflater = LayoutInflater.from(context);
            convertView = mLayoutInflater.inflate(R.layout.listview_single, null);
            mViewHolder.mContent = (TextView)convertView.findViewById(R.id.suggest_appcontent);
            mViewHolder.mDownLoad = (Button)convertView.findViewById(R.id.suggest_downbtn);
            mViewHolder.mImageView = (ImageView)convertView.findViewById(R.id.suggest_appimg);
            mViewHolder.mTitle = (TextView)convertView.findViewById(R.id.suggest_appname);
            // Storing the holder lets a recycled row skip the four findViewById lookups.
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.mContent.setText(data.get(position).getAppdiscribe());
        mViewHolder.mTitle.setText(data.get(position).getAppname());
        mViewHolder.mImageView.setImageBitmap(data.get(position).getAppbitmap());
        // A new listener is set on each bind and replaces the previous one, so a recycled button
        // always acts for the position it now shows.
        mViewHolder.mDownLoad.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
			    // The entry is read when the button is clicked, not when the row was bound, so a
			    // list swapped in by setList meanwhile supplies the address for that index.
			    Uri content_url = Uri.parse(data.get(position).getAppstoreurl());
			    intent.setData(content_url);
			    context.startActivity(intent);
			}
		});
        return convertView;
	}
	/**
	 * Holds the four child views of one inflated row so later binds reach them directly.
	 */
	class ViewHolder
    {
        public ImageView mImageView;
        public TextView mTitle;
        public TextView mContent;
        public Button mDownLoad;
        public TextView getmTitle() {
		    return mTitle;
		}
		public void setmTitle(TextView mTitle) {
		    this.mTitle = mTitle;
		}
		public TextView getmContent() {
		    return mContent;
		}
		public void setmContent(TextView mContent) {
		    this.mContent = mContent;
		}
		public Button getmDownLoad() {
		    return mDownLoad;
		}
		public void setmDownLoad(Button mDownLoad) {
		    this.mDownLoad = mDownLoad;
		}
		public ImageView getmImageView() {
		    return mImageView;
		}
		public void setmImageView(ImageView mImageView) {
		    this.mImageView = mImageView;
		}
    }
}
