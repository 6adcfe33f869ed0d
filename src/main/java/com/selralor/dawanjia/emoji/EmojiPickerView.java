/*
 * Builds the emoji picker panel: a paged emoticon grid with a dot indicator and a row of catalog
 * tabs, wired to an EditText that receives the emoticons. On construction it shows catalog 0, and
 * checking another tab rebuilds the pager adapter and indicator for that catalog. An emoticon
 * click inserts an image span over the target's selection, delete sends a backspace key event to
 * it, and send is passed to this view's own callback. The target must be set before emoticon or
 * delete cells are tapped, and EmojiManager must be initialized before the view is built.
 */
package com.selralor.dawanjia.emoji;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.widget.CircleIndicator;
import com.selralor.dawanjia.widget.ListRadioGroup;

import java.util.List;

/**
 * 表情选择器
 *	
 */
public class EmojiPickerView extends FrameLayout implements
        RadioGroup.OnCheckedChangeListener
{

	/**
	 * Default factor applied to each emoticon's density-scaled size on insertion, e.g. 96 px
	 * becomes 43 px.
	 */
	private static final float DEFAULT_SCALE = 0.45f;
	/**
	 * Nine columns by three rows give the 27 cells that 24 emoticons, the delete cell and the
	 * two-column send cell fill.
	 */
	private static final int NUM_COLUMNS = 9;
	private static final int NUM_ROWS = 3;

	private EmojiPickerPagerAdapter mEmoticonAdapter;
	private ViewPager mEmoticonPager;
	private CircleIndicator mEmoticonIndicator;
	private ListRadioGroup mCatalogListView;
	private EmojiPickerCatalogAdapter mCatalogListAdapter;

	/** 要添加表情的目标控件 */
	private EditText mTargetView;
	/** 表情缩放因子 */
	private float mScale = DEFAULT_SCALE;
	/** 回调接口 */
	private Callback mCallback;
	/** 表情指示器的翻页监听 */
	private ViewPager.OnPageChangeListener mIndicatorPageListener;

	public EmojiPickerView(Context context)
	{
		super(context);

		initView();
		initData();
	}

	public EmojiPickerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		initView();
		initData();
	}

	private void initView()
	{
		View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_emoji_picker, this, false);
		addView(view);

		mEmoticonPager = (ViewPager) findViewById(R.id.emoji_emoticon_viewpager);
		mEmoticonIndicator = (CircleIndicator) findViewById(R.id.emoji_emoticon_indicator);
		mCatalogListView = (ListRadioGroup) findViewById(R.id.emoji_catalog_list);
	}

	private void initData()
	{
		int catalogIndex = 0;

		// 初始化表情列表
		showEmoticonList(catalogIndex);
		// 初始化表情指示器
		showEmoticonIndicator();
		// 初始化表情目录列表
		showCategoryList(catalogIndex);
	}

	/**
	 * 显示表情列表
	 *
	 * @param catalogIndex
	 *            表情目录
	 */
	private void showEmoticonList(int catalogIndex)
	{
		// 每页表情数，其余格子留给删除键和占两格的发送键
		int pageSize = 24;
		List<EmojiEmoticonEntry> dataList = EmojiManager.getEmoticonList(catalogIndex);

		mEmoticonAdapter = new EmojiPickerPagerAdapter(getContext());
		mEmoticonAdapter.setDataList(dataList, NUM_COLUMNS, pageSize);
		mEmoticonAdapter.setCallback(new EmojiPickerPagerAdapter.Callback()
		{
			@Override
			public void onEmoticonClick(EmojiEmoticonEntry entry)
			{
				// 往目标控件添加表情
				SpannableString replace = EmojiManager.convertToSpannableString(getContext(), entry.tag, mScale);
				Editable editable = mTargetView.getText();
				int selStart = mTargetView.getSelectionStart(), selEnd = mTargetView.getSelectionEnd();
				// Selection ends can be reversed, so they are ordered first; a selection is
				// replaced by the tag, and with start equal to end the tag is inserted at the
				// cursor.
				int start = Math.min(selStart, selEnd), end = Math.max(selStart, selEnd);
				// A negative start means there is no selection, so the emoticon goes at the start
				// of the text.
				if (start < 0)
					start = end = 0;
				editable.replace(start, end, replace);
			}

			@Override
			public void onDeleteClick()
			{
				// 删除字符
				mTargetView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
			}

			@Override
			public void onSendClick()
			{
				if (mCallback != null)
					mCallback.onSendClick();
			}
		});

		mEmoticonPager.setAdapter(mEmoticonAdapter);
	}

	/**
	 * 表情指示器
	 */
	private void showEmoticonIndicator()
	{
		// Runs again on every catalog switch, replacing the previous indicator listener.
		mEmoticonIndicator.setCount(mEmoticonAdapter.getCount());
		mEmoticonPager.removeOnPageChangeListener(mIndicatorPageListener);
		mEmoticonPager.addOnPageChangeListener(mIndicatorPageListener = new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public void onPageSelected(int position)
			{
				// Keeps the indicator dot in step with the page being shown.
				mEmoticonIndicator.setSelection(position);
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
		});
	}

	/**
	 * 显示表情目录列表
	 *
	 * @param emojiIndex
	 *            要选中的目录索引
	 */
	private void showCategoryList(int emojiIndex)
	{
		List<EmojiCatalogEntry> dataList = EmojiManager.getCatalogList();
		mCatalogListAdapter = new EmojiPickerCatalogAdapter(getContext(), dataList);
		mCatalogListView.setAdapter(mCatalogListAdapter);
		((RadioButton) mCatalogListView.getChildAt(emojiIndex)).setChecked(true);
		mCatalogListView.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		switch (group.getId())
		{
		case R.id.emoji_catalog_list:
			// The checked tab's position among the children is used as the catalog index, so the
			// tabs must be in catalog order.
			for (int i = 0; i < group.getChildCount(); i++)
			{
				if (group.getChildAt(i).getId() == checkedId)
				{
					showEmoticonList(i);
					showEmoticonIndicator();
				}
			}
			break;
		}
	}

	/** 重置面板 */
	public void reset()
	{
		// Returns only to the first page; the selected catalog stays as it is.
		mEmoticonPager.setCurrentItem(0);
	}

	/** 设置要显示表情的目标View对象 */
	public void setTargetView(EditText targetView)
	{
		mTargetView = targetView;
	}

	/**
	 * 设置缩放因子
	 *
	 * @param scale
	 *            缩放因子，小于1.0f则缩小，大于则放大
	 */
	public void setScale(float scale)
	{
		// Affects only emoticons inserted after this call; spans already in the text keep their
		// bounds.
		mScale = scale;
	}

	/** 设置回调接口 */
	public void setCallback(Callback callback)
	{
		mCallback = callback;
	}

	public interface Callback
	{
		void onSendClick();
	}
}
