/*
 * Holds one emoji catalog read from the emoji XML: a tab title and the asset subfolder that its
 * emoticon images are loaded from.
 */
package com.selralor.dawanjia.emoji;

/**
 * 表情目录
 *
 */
public class EmojiCatalogEntry
{
	/** 标题，仅用于表情选择器标签项显示用 */
	public String title;
	/** 存放资源(assets目录下的目录)名 */
	public String dir;

	//---------------------------------------------------------------------------------------

	public EmojiCatalogEntry(String title, String dir)
	{
		this.title = title;
		this.dir = dir;
	}
}
