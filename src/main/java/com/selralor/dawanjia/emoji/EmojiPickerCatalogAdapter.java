/*
 * Supplies one RadioButton per emoji catalog to a ListLinearAdapter-based container, labelled with
 * the catalog's title. Count and items come from the list given to the constructor, and a null
 * list counts as empty.
 */
package com.selralor.dawanjia.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.widget.ListLinearAdapter;

import java.util.List;

/**
 * 表情目录标签：每个目录一个 RadioButton，显示目录标题
 */
public class EmojiPickerCatalogAdapter extends ListLinearAdapter
{
	private Context mContext;
	/**
	 * Kept as passed in, not copied.
	 */
	private List<EmojiCatalogEntry> mDataList;

	//---------------------------------------------------------------------------------------

	public EmojiPickerCatalogAdapter(Context context, List<EmojiCatalogEntry> dataList)
	{
		mContext = context;
		mDataList = dataList;
	}

	@Override
	public int getCount()
	{
		// A null list gives no tabs instead of failing.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public EmojiCatalogEntry getItem(int position)
	{
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The layout's root is the RadioButton itself. It has no id, so the RadioGroup gives it one
		// when it is added.
		RadioButton button = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.widget_emoji_picker_catalog_item, parent, false);
		// No view reuse: a fresh button is inflated each time, and convertView is ignored.
		button.setText(getItem(position).title);
		return button;
	}
}
