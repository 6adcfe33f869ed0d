/*
 * Splits a catalog's emoticon list into fixed-size pages and builds one grid view per page up
 * front. setDataList stores the list, column count and page size, then inflates every page, each
 * with its own emoticon adapter over a new list holding that page's slice. ViewPager attaches and
 * detaches these prebuilt views, and each page's clicks arrive tagged with the page index so they
 * can be reported as entries.
 */
package com.selralor.dawanjia.emoji;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selralor.dawanjia.R;

import java.util.ArrayList;
import java.util.List;

public class EmojiPickerPagerAdapter extends PagerAdapter
{
	private List<EmojiEmoticonEntry> mDataList;
	private List<View> mViewList = new ArrayList<View>();
	private Context mContext;
	private int mNumColumns;
	private int mPageSize;
	private Callback mCallback;

	//---------------------------------------------------------------------------------------

	public EmojiPickerPagerAdapter(Context context)
	{
		mContext = context;
	}

	public void setDataList(List<EmojiEmoticonEntry> dataList, int numColumns, int pageSize)
	{
		mDataList = dataList;
		mNumColumns = numColumns;
		mPageSize = pageSize;
		// Pages are built here from the values just stored; setCallback may come later because
		// page callbacks read mCallback only when clicked.
		initViewList();
	}

	private void initViewList()
	{
		int count = getCount();
		for (int i = 0; i < count; i++)
		{
			View view = getItemView(i);
			mViewList.add(view);
		}
	}

	private View getItemView(int position)
	{
		View view = LayoutInflater.from(mContext).inflate(R.layout.widget_emoji_picker_viewpager_item, null, false);
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.emoji_recyclerview);
		GridLayoutManager layoutManager = new GridLayoutManager(mContext, mNumColumns);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
		{
			@Override
			public int getSpanSize(int position)
			{
				// Emoticons and the delete cell (position pageSize) take one column and the send
				// cell two; with 24 per page and 9 columns that is 25 + 2 = 27 cells, three full
				// rows.
				return position <= mPageSize ? 1 : 2;
			}
		});
		recyclerView.setLayoutManager(layoutManager);
		EmojiPickerEmoticonAdapter EmotoconAdapter = new EmojiPickerEmoticonAdapter(mContext, getItem(position), mPageSize);
		EmotoconAdapter.setCallback(new ItemAdapterCallback(position));
		recyclerView.setAdapter(EmotoconAdapter);
		return view;
	}

	public void setCallback(Callback callback)
	{
		mCallback = callback;
	}

	@Override
	public int getCount()
	{
		int trueSize = (mDataList == null) ? 0 : mDataList.size();
		// Ceiling division: 50 entries at 24 per page give 2 full pages plus 1, so 3; a null list
		// gives 0 pages.
		int count = trueSize / mPageSize + (trueSize % mPageSize == 0 ? 0 : 1);
		return count;
	}

	public List<EmojiEmoticonEntry> getItem(int position)
	{
		List<EmojiEmoticonEntry> item = new ArrayList<EmojiEmoticonEntry>();
		// Page n covers indexes pageSize*n to pageSize*(n+1)-1, and indexes past the end are
		// skipped, e.g. page 2 of 50 entries holds only 48 and 49.
		for (int i = mPageSize * position; i < mPageSize * (position + 1); i++)
		{
			if (i < mDataList.size())
				item.add(mDataList.get(i));
		}
		return item;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		// Views come from the prebuilt list rather than being inflated, so a page keeps its grid
		// state when it is destroyed and reattached.
		View view = mViewList.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// The view is only detached; it stays in mViewList for reuse.
		container.removeView((View) object);
	}

	class ItemAdapterCallback implements EmojiPickerEmoticonAdapter.Callback
	{
		/**
		 * Index of the page this callback belongs to, used to find that page's adapter.
		 */
		private int mPosition;

		public ItemAdapterCallback(int position)
		{
			mPosition = position;
		}

		@Override
		public void onEmoticonClick(int position)
		{
			if (mCallback != null)
			{
				RecyclerView recyclerView = (RecyclerView) mViewList.get(mPosition);
				EmojiPickerEmoticonAdapter adapter = (EmojiPickerEmoticonAdapter) recyclerView.getAdapter();
				// Converts the grid's page-local position into the entry shown there.
				EmojiEmoticonEntry entry = adapter.getItem(position);
				mCallback.onEmoticonClick(entry);
			}
		}

		@Override
		public void onDeleteClick()
		{
			if (mCallback != null)
				mCallback.onDeleteClick();
		}

		@Override
		public void onSendClick()
		{
			if (mCallback != null)
				mCallback.onSendClick();
		}
	}

	public interface Callback
	{
		void onEmoticonClick(EmojiEmoticonEntry entry);

		void onDeleteClick();

		void onSendClick();
	}
}
