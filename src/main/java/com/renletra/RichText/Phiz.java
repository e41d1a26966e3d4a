/*
 * Holds the fixed table of emoticons, each a display name paired with a drawable resource, and
 * groups them by name length for the matcher.
 */
package com.renletra.RichText;

import android.annotation.SuppressLint;

import com.renletra.main.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Phiz {
	/**
	 * Two-character marker, a backslash followed by a colon, that comes before a name in the text.
	 */
	public final static String START = "\\:";
	public String name;
	public int resId;
	
	public Phiz(String name, int resId) {
		this.name = name;
		this.resId = resId;
	}
	
	/**
	 * Names are one or two characters long; exactly two entries have one-character names.
	 */
	public final static Phiz[] LIST = { //
			new Phiz("惊讶", R.drawable.bq_amazed), //
			new Phiz("气愤", R.drawable.bq_angry), //
			new Phiz("得意", R.drawable.bq_complacent), //
			new Phiz("抓狂", R.drawable.bq_crazy), //
			new Phiz("哭", R.drawable.bq_cry), //
			new Phiz("疲惫", R.drawable.bq_exhaustion), //
			new Phiz("晕", R.drawable.bq_faint), //
			new Phiz("开心", R.drawable.bq_happy), //
			new Phiz("喜欢", R.drawable.bq_like), //
			new Phiz("感动", R.drawable.bq_move), //
			new Phiz("疑问", R.drawable.bq_query), //
			new Phiz("微笑", R.drawable.bq_smile), //
			new Phiz("坏笑", R.drawable.bq_snicker), //
			new Phiz("发呆", R.drawable.bq_stupify), //
			new Phiz("惊喜", R.drawable.bq_surprise) };
	
	
	/**
	 * Builds a map from name length to the entries of that length, kept in table order; with this
	 * table it yields key 1 with two entries and key 2 with thirteen.
	 */
	@SuppressLint("UseSparseArrays")
	public static HashMap<Integer, ArrayList<Phiz>> getPhizMap() {

		HashMap<Integer, ArrayList<Phiz>> phizMap = new HashMap<>();
		
		Phiz phiz;
		int lenth = LIST.length;
		for (int i = 0; i < lenth; i++) {
			phiz = LIST[i];
			int nameSize = phiz.name.length();
			ArrayList<Phiz> phizList = phizMap.get(nameSize);
			// Creates the bucket the first time a length is seen.
			if (phizList == null) {
				phizList = new ArrayList<>();
				phizMap.put(nameSize, phizList);
			}
			phizList.add(phiz);
		}
		return phizMap;
	}
	
}
