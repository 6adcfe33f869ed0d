/*
 * Fills one picker page's grid with a fixed number of emoticon cells followed by one delete cell
 * and one send cell, however many real entries the page holds. Holders bind cells from the page's
 * entry list and forward clicks to one callback, which the pager adapter sets and which turns
 * positions back into entries. Cells past the real entries show no image and ignore clicks, so a
 * partly filled last page keeps the same layout.
 */
package com.selralor.dawanjia.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.selralor.dawanjia.R;

import java.util.List;

public class EmojiPickerEmoticonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	/**
	 * View types follow position: with a page size of 24, positions 0 to 23 are emoticons, 24 is
	 * delete and 25 is send.
	 */
	private static final int VIEW_TYPE_EMOTICON = 0;
	private static final int VIEW_TYPE_DELETE = 1;
	private static final int VIEW_TYPE_SEND = 2;

	private List<EmojiEmoticonEntry> mDataList;
	private Context mContext;
	private int mPageSize;
	private Callback mCallback;

	//---------------------------------------------------------------------------------------

	public EmojiPickerEmoticonAdapter(Context context, List<EmojiEmoticonEntry> dataList, int pageSize)
	{
		mContext = context;
		mDataList = dataList;
		mPageSize = pageSize;
	}

	public void setCallback(Callback callback)
	{
		mCallback = callback;
	}

	@Override
	public int getItemCount()
	{
		// When data is present the grid always has pageSize plus two cells, whatever the page's
		// entry count.
		return (mDataList == null) ? 0 : mPageSize + 2;
	}

	/**
	 * Number of real entries on this page; positions at or past it are blank padding.
	 */
	public int getTrueCount()
	{
		return (mDataList == null) ? 0 : mDataList.size();
	}

	public EmojiEmoticonEntry getItem(int position)
	{
		// No range check, so callers pass a position below getTrueCount.
		return mDataList.get(position);
	}

	@Override
	public int getItemViewType(int position)
	{
		return position < getItemCount() - 2 ? VIEW_TYPE_EMOTICON : (position < getItemCount() - 1 ? VIEW_TYPE_DELETE : VIEW_TYPE_SEND);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		RecyclerView.ViewHolder holder = null;

		switch (viewType)
		{
		case VIEW_TYPE_EMOTICON:
			holder = new EmoticonViewHolder(LayoutInflater.from(mContext).inflate(R.layout.widget_emoji_picker_emoticon_item, parent, false));
			break;
		case VIEW_TYPE_DELETE:
			holder = new DeleteViewHolder(LayoutInflater.from(mContext).inflate(R.layout.widget_emoji_picker_emoticon_item, parent, false));
			break;
		case VIEW_TYPE_SEND:
			// Send uses its own layout with a button, while delete reuses the emoticon cell layout
			// with a fixed icon.
			holder = new SendViewHolder(LayoutInflater.from(mContext).inflate(R.layout.widget_emoji_picker_emoticon_item_for_send, parent, false));
			break;
		default:
			holder = null;
			break;
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		// Send holders need no binding, so only the other two types are handled.
		if (holder instanceof EmoticonViewHolder)
			((EmoticonViewHolder) holder).bindData(position);
		else if (holder instanceof DeleteViewHolder)
			((DeleteViewHolder) holder).bindData(position);
	}

	class EmoticonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		private ImageView mEmojiView;
		/**
		 * Position from the last bind, read on click because a holder may be rebound to another
		 * cell.
		 */
		private int mPosition;

		public EmoticonViewHolder(View convertView)
		{
			super(convertView);
			mEmojiView = (ImageView) convertView.findViewById(R.id.emoji_image);
			mEmojiView.setOnClickListener(this);
		}

		public void bindData(int position)
		{
			mPosition = position;
			if (position < getTrueCount())
			{
				EmojiEmoticonEntry entry = getItem(position);
				// The image comes through the manager by tag, so it is served from the shared
				// bitmap cache.
				Drawable drawable = EmojiManager.getDrawable(mContext, entry.tag);
				mEmojiView.setImageDrawable(drawable);
			} else
			{
				// Clearing is needed because a reused holder may still show an earlier cell's
				// image.
				mEmojiView.setImageDrawable(null);
			}
		}

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.emoji_image:
				// Clicks on padding cells are dropped, so the callback only sees positions of real
				// entries.
				if (mCallback != null && mPosition < getTrueCount())
					mCallback.onEmoticonClick(mPosition);
				break;
			}
		}
	}

	class DeleteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		private ImageView mDeleteButton;

		public DeleteViewHolder(View convertView)
		{
			super(convertView);
			mDeleteButton = (ImageView) convertView.findViewById(R.id.emoji_image);
			mDeleteButton.setOnClickListener(this);
		}

		public void bindData(int position)
		{
			mDeleteButton.setImageResource(R.drawable.emoji_del);
		}

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.emoji_image:
				if (mCallback != null)
					mCallback.onDeleteClick();
				break;
			}
		}
	}

	class SendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		private Button mSendButton;

		public SendViewHolder(View convertView)
		{
			super(convertView);
			mSendButton = (Button) convertView.findViewById(R.id.btn_send);
			mSendButton.setOnClickListener(this);
		}

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.btn_send:
				if (mCallback != null)
					mCallback.onSendClick();
				break;
			}
		}
	}

	/**
	 * Positions passed to onEmoticonClick are page-local, not indexes into the whole catalog list.
	 */
	public interface Callback
	{
		void onEmoticonClick(int position);
		void onDeleteClick();
		void onSendClick();
	}
}
