/*
 * Finds marker-plus-name sequences in editable text and shows them as emoticon images. The
 * constructor sorts the name-length buckets from Phiz by ascending length. matchPhiz widens the
 * changed range and drops the image spans inside it. It then collects every marker position in the
 * range and tries each length bucket against the text after each marker. An ImageSpan is set over
 * the first name that fits. Scan state lives in fields, so calls on one instance must not overlap.
 */
package com.renletra.RichText;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PhizMatcher {
	
	public final static String START = "\\:";
	/**
	 * Two, for the backslash-colon marker.
	 */
	public static final int PHIZ_START_LENTH = START.length();
	
	
	// 存储下一个开始表情符号的位置(pt)
	private ArrayList<Integer> matchArray;
	// 每一个存储表情名称相同长度的arraylist的集合
	private ArrayList<ArrayList<Phiz>> phizListArray;
	// 存储所有phiz名称的长度
	private ArrayList<Integer> phizNameSizeArray;
	
	private int maxPhizNameSize;
	
	private String text;
	
	private int i, j, p;
	private int editable_lenth;
	private int indexOfStart;
	private int indexOfEnd;
	private int matchArrayLenth;
	
	private int lenthOfPhizList;
	private int lenthOfPhizArray;
	
	private int tempPhizNameSize;
	
	private boolean isMatched;
	
	private Phiz phiz;
	private Drawable drawable;
	
	private PhizCache phizCache;
	private ArrayList<Phiz> tempPhizList;
	
	public PhizMatcher(Context context) {
		phizCache = new PhizCache(context);
		init();
	}

	// 初始化，得到所有名字
	private void init() {
		matchArray = new ArrayList<>();
		phizNameSizeArray = new ArrayList<>();
		phizListArray = new ArrayList<>();
		
		// 根据名字长度把所有表情分组
		HashMap<Integer, ArrayList<Phiz>> phizMap = Phiz.getPhizMap();
		// 根据名字长度从小到大排序
		Iterator<Map.Entry<Integer, ArrayList<Phiz>>> iterator = phizMap.entrySet().iterator();
		Map.Entry<Integer, ArrayList<Phiz>> entry;
		// Insertion sort by key. A length larger than any seen so far is appended; otherwise it is
		// inserted before the first larger one. Map keys are unique, so no tie arises, and both
		// lists stay aligned index for index.
		while (iterator.hasNext()) {
			entry = iterator.next();
			int phizNameSize = entry.getKey();
			if (phizNameSize > maxPhizNameSize) {
				maxPhizNameSize = phizNameSize;
				phizNameSizeArray.add(phizNameSize);
				phizListArray.add(entry.getValue());
			} else {
				for (int i = 0; i < phizNameSizeArray.size(); i++) {
					if (phizNameSize < phizNameSizeArray.get(i)) {
						phizNameSizeArray.add(i, phizNameSize);
						phizListArray.add(i, entry.getValue());
						break;
					}
				}
			}
		}
		// With the Phiz table this is 2, and maxPhizNameSize ends at 2.
		lenthOfPhizArray = phizMap.size();
	}

	// 在光标位置添加一个表情
	public void addPhiz(Editable editable, int index, Phiz phiz) {
		// Inserts only text; the image appears when this change triggers matchPhiz.
		editable.insert(index, START + phiz.name);
	}
	
	// 匹配添加表情
	public void matchPhiz(Editable editable, int start, int end) {
		matchArray.clear();
		text = editable.toString();
		editable_lenth = text.length();
		
		// 设置匹配的范围
		int i = start - (PHIZ_START_LENTH + maxPhizNameSize);
		if (i < 0) {
			i = 0;
		}
		int limit = end + (PHIZ_START_LENTH + maxPhizNameSize);
		if (limit > editable_lenth) {
			limit = editable_lenth;
		}
		
		// 移除范围内已有的表情，匹配后重新添加
		for (ImageSpan span : editable.getSpans(i, limit, ImageSpan.class)) {
			// Only spans lying fully inside the range are removed, so images straddling an edge
			// stay.
			if (editable.getSpanStart(span) >= i && editable.getSpanEnd(span) <= limit) {
				editable.removeSpan(span);
			}
		}
		
		// 寻找下一个表情符号开头的位置
		for (this.i = i; this.i < limit;) {
			indexOfStart = text.indexOf(START, this.i);
			if (indexOfStart > -1 && indexOfStart < limit) {
				matchArray.add(indexOfStart);
				this.i = indexOfStart + PHIZ_START_LENTH - 1;
			} else {
				break;
			}
			this.i++;
		}
		
		if (!matchArray.isEmpty()) {
			matchArrayLenth = matchArray.size();
			for (this.i = 0; this.i < matchArrayLenth; this.i++) {
				isMatched = false;
				indexOfStart = matchArray.get(this.i); // 获得表情符号开始的位置
				// Buckets are tried shortest first and only the first match counts, so a
				// one-character name wins over any longer name that starts with the same
				// character.
				for (p = 0; p < lenthOfPhizArray; p++) {
					tempPhizList = phizListArray.get(p);
					tempPhizNameSize = phizNameSizeArray.get(p);
					lenthOfPhizList = tempPhizList.size();
					if (!isMatched) {
						for (j = 0; j < lenthOfPhizList; j++) {
							phiz = tempPhizList.get(j);
							indexOfEnd = indexOfStart + PHIZ_START_LENTH + tempPhizNameSize;
							
							// Both ends of the name slice are clamped to limit, so a name running
							// past the range yields a shorter slice that cannot equal the full
							// name.
							if (text.substring(
									indexOfStart + PHIZ_START_LENTH < limit?
											indexOfStart + PHIZ_START_LENTH : limit, 
									indexOfEnd > limit ? 
											limit : indexOfEnd)
									.equals(phiz.name)) {
								spanPhiz(editable, indexOfStart, indexOfEnd, phiz);
								isMatched = true;
								break;
							}
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Covers exactly the marker and the name; EXCLUSIVE_EXCLUSIVE keeps text typed at either edge
	 * out of the image span.
	 */
	private void spanPhiz(Editable editable, int start, int end, Phiz phiz) {
		drawable = phizCache.getDrawable(phiz.resId);
		editable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
