/*
 * Loads the emoji catalogs once from an XML asset into static lists and a tag map, then turns tags
 * in text into image spans. init parses the XML through a SAX handler that fills the catalog list,
 * the per-catalog emoticon lists and the tag-to-entry map, and then creates a bitmap cache. Every
 * other method reads this shared static state, so init must run first. Images are decoded from
 * assets on a cache miss and scaled to the screen density, and the span methods then size them by
 * the caller's scale factor.
 */
package com.selralor.dawanjia.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Xml;

import com.weldera.androidfk.util.LogUtils;
import com.weldera.androidfk.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 表情管理器
 *
 */
public class EmojiManager
{
	/**
	 * Root asset folder: both the XML path and every image path are built under it.
	 */
	private static final String DIR = "emoji";
	/** 绘制缓存大小 */
	private static final int CACHE_MAX_SIZE = 1024;

	/** 表情目录列表 */
	private static List<EmojiCatalogEntry> sCatalogList;
	/** 表情列表 */
	private static List<List<EmojiEmoticonEntry>> sEmoticonList;
	/** 标记=>表情 */
	private static Map<String, EmojiEmoticonEntry> sTagEmoticonMap;

	/** form: key=assetPath, value=AndroidBitmap */
	private static LruCache<String, Bitmap> sDrawableCache = null;

	//---------------------------------------------------------------------------------------

	/** 初始化 */
	public static void init(Context context)
	{
		// The cache doubles as the initialized flag and is created last, so a second call does
		// nothing and the catalogs are never loaded twice.
		if (sDrawableCache == null)
		{
			sCatalogList = new ArrayList<EmojiCatalogEntry>();
			sEmoticonList = new ArrayList<List<EmojiEmoticonEntry>>();
			sTagEmoticonMap = new HashMap<String, EmojiEmoticonEntry>();

			// Parsing fills the three collections created just above; parse errors are only
			// logged, leaving whatever was added before the failure.
			load(context, DIR + "/emoji.xml");

			// sizeOf is not overridden, so the limit counts entries: up to 1024 decoded bitmaps
			// stay cached before the least recently used one is dropped.
			sDrawableCache = new LruCache<String, Bitmap>(CACHE_MAX_SIZE)
			{
				protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue)
				{
					// Called on eviction, removal or replacement; the old bitmap is recycled
					// unless the same instance is being put back under its key.
					if (oldValue != newValue)
						oldValue.recycle();
				}
			};
		}
	}

	/** 获取目录数 */
	public static int getCatalogCount()
	{
		return sCatalogList.size();
	}

	/** 获取一个目录，索引越界则返回null */
	public static EmojiCatalogEntry getCatalog(int index)
	{
		return (index >= 0 && index < sCatalogList.size()) ? sCatalogList.get(index) : null;
	}

	/** 获取目录列表 */
	public static List<EmojiCatalogEntry> getCatalogList()
	{
		return sCatalogList;
	}

	/** 根据目录获取表情列表<br>索引越界则返回null */
	public static List<EmojiEmoticonEntry> getEmoticonList(int catalogIndex)
	{
		return (catalogIndex >= 0 && catalogIndex < sEmoticonList.size()) ? sEmoticonList.get(catalogIndex) : null;
	}

	/** 根据目录获取表情数 */
	public static int getEmoticonCount(int catalogIndex)
	{
		List<EmojiEmoticonEntry> list = getEmoticonList(catalogIndex);
		return (list == null) ? 0 : list.size();
	}

	/** 根据目录和表情索引获取表情项，索引越界则返回null */
	public static EmojiEmoticonEntry getEmoticon(int catalogIndex, int emoticonIndex)
	{
		List<EmojiEmoticonEntry> list = getEmoticonList(catalogIndex);
		return (list != null && emoticonIndex >= 0 && emoticonIndex < list.size()) ? list.get(emoticonIndex) : null;
	}

	/** 根据目录和表情索引获取完整表情名称，即[xxx]，索引越界则返回null */
	public static String getEmoticonTag(int catalogIndex, int emoticonIndex)
	{
		EmojiEmoticonEntry entry = getEmoticon(catalogIndex, emoticonIndex);
		return (entry == null) ? null : entry.tag;
	}

	/** 根据表情标记获取表情图片 */
	public static Drawable getDrawable(Context context, String tag)
	{
		// Unknown tags, including bracketed text that fits the pattern but is absent from the XML,
		// give null without touching the cache.
		EmojiEmoticonEntry entry = sTagEmoticonMap.get(tag);
		if (entry == null)
			return null;
		// The cache is keyed by asset path, so emoticons that share a file share one decoded
		// bitmap.
		Bitmap bitmap = sDrawableCache.get(entry.assetPath);
		if (bitmap == null)
			bitmap = loadAssetBitmap(context, entry.assetPath);
		// A new drawable wraps the shared bitmap on each call, so each caller can set its own
		// bounds.
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/** 根据表情标记获取表情的SpannableString对象 */
	public static SpannableString convertToSpannableString(Context context, String tag, float scale)
	{
		SpannableString replace = new SpannableString(tag);
		Drawable drawable = getDrawable(context, tag);
		// Scale applies to the density-scaled intrinsic size and is truncated, e.g. a 96 px image
		// at 0.45 gives 43 px bounds.
		drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * scale), (int) (drawable.getIntrinsicHeight() * scale));
		ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
		// The span covers the whole tag, so the string keeps the tag characters while showing only
		// the image.
		replace.setSpan(span, 0, replace.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return replace;
	}

	/** 将字符串中的表情转换为SpannableString对象 */
	public static SpannableString parseToSpannableString(Context context, String text, float scale)
	{
		// Null or empty input yields an empty spannable.
		if (TextUtils.isEmpty(text))
			text = "";
		SpannableString replace = new SpannableString(text);
		// A candidate is '[' followed by one to ten non-'[' characters and ']'; in "[[smile]" the
		// match fails at the first '[' and starts at the second.
		Matcher matcher = makePattern().matcher(text);
		int start, end;
		String tag;
		Drawable drawable;
		ImageSpan span;
		while (matcher.find())
		{
			start = matcher.start();
			end = matcher.end();
			tag = text.substring(start, end);
			drawable = getDrawable(context, tag);
			// Bracketed text with no matching entry is left as plain text.
			if (drawable != null)
			{
				drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * scale), (int) (drawable.getIntrinsicHeight() * scale));
				span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
				replace.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		return replace;
	}

	/** 从assets目录加载表情图片，成功则放入缓存 */
	private static Bitmap loadAssetBitmap(Context context, String name)
	{
		Bitmap bitmap = null;
		InputStream is = null;
		try
		{
			Resources res = context.getResources();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Asset images are treated as 240 dpi and decoded at the screen density, e.g. a 48 px
			// image on a 480 dpi screen becomes 96 px.
			opts.inDensity = 240;
			opts.inScreenDensity = res.getDisplayMetrics().densityDpi;
			opts.inTargetDensity = res.getDisplayMetrics().densityDpi;

			is = context.getAssets().open(name);
			bitmap = BitmapFactory.decodeStream(is, new Rect(), opts);
			// Only successful decodes are cached; a null result is not stored, so the next lookup
			// tries the decode again.
			if (bitmap != null)
				sDrawableCache.put(name, bitmap);
		} catch (Exception e)
		{
			LogUtils.e(e);
			// Any failure, including a missing asset, is logged and yields null.
			return null;
		} finally
		{
			StreamUtils.closeStream(is);
		}
		return bitmap;
	}

	/** 加载emoji.xml文件 */
	private static void load(Context context, String name)
	{
		EntryLoader loader = new EntryLoader();
		loader.load(context, name);
	}

	/** 表情文件加载器 */
	private static class EntryLoader extends DefaultHandler
	{
		/**
		 * State carried between SAX callbacks: emoticon children need the current catalog's
		 * folder, and the list collects them until the catalog element closes.
		 */
		private String catalogTitle = "";
		private String catalogDir = "";
		private List<EmojiEmoticonEntry> emoticonList;

		public void load(Context context, String name)
		{
			InputStream is = null;
			try
			{
				is = context.getAssets().open(name);
				Xml.parse(is, Xml.Encoding.UTF_8, this);
			} catch (IOException e)
			{
				LogUtils.e(e);
			} catch (SAXException e)
			{
				LogUtils.e(e);
			} finally
			{
				StreamUtils.closeStream(is);
			}
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attrList) throws SAXException
		{
			if (localName.equals("catalog"))
			{
				catalogTitle = attrList.getValue(uri, "title");
				catalogDir = attrList.getValue(uri, "dir");
				sCatalogList.add(new EmojiCatalogEntry(catalogTitle, catalogDir));
				// Each catalog starts a new list, so emoticons attach to the most recently opened
				// catalog.
				emoticonList = new ArrayList<EmojiEmoticonEntry>();
			} else if (localName.equals("emoticon"))
			{
				String tag = attrList.getValue(uri, "tag");
				String assetPath = DIR + "/" + catalogDir + "/" + attrList.getValue(uri, "file");
				EmojiEmoticonEntry entry = new EmojiEmoticonEntry(tag, assetPath);
				emoticonList.add(entry);
				// Tags are global across catalogs: a repeated tag keeps its place in each list,
				// but the map points to the last one read.
				sTagEmoticonMap.put(entry.tag, entry);
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException
		{
			if (localName.equals("catalog"))
			{
				// Lists are appended only when a catalog closes, keeping sEmoticonList aligned
				// index for index with sCatalogList.
				sEmoticonList.add(emoticonList);
			}
		}
	}

	/** 构造模式串 */
	public static Pattern makePattern()
	{
		return Pattern.compile(EmojiManager.patternOfDefault());
	}

	/** 使用默认的模式 */
	private static String patternOfDefault()
	{
		return "\\[[^\\[]{1,10}\\]";
	}
}
