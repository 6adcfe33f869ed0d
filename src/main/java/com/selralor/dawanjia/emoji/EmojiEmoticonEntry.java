/*
 * Pairs one emoticon's bracketed text tag with the asset path of its image; the manager looks up
 * entries and images by this tag.
 */
package com.selralor.dawanjia.emoji;

/**
 * 表情
 *
 */
public class EmojiEmoticonEntry
{
	/** 表情标签串，即[xxx] */
	public String tag;
	/** 表情资源路径，如emoji/目录名/xxx.png */
	public String assetPath;

	//---------------------------------------------------------------------------------------

	public EmojiEmoticonEntry(String tag, String assetPath)
	{
		this.tag = tag;
		this.assetPath = assetPath;
	}
}
