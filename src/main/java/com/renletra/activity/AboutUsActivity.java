/*
 * Shows a fixed about page: it loads the layout, hides the right title-bar button, takes the title
 * from a string resource and renders an inline HTML string into the content text view.
 */
package com.renletra.activity;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.renletra.main.R;

public class AboutUsActivity extends BaseActivity {

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_about_us_layout);
		setRightButtonVisibility(false);
		setTitleText(getResources().getString(R.string.more_about));
		TextView contentTextView=(TextView)this.findViewById(R.id.contentText);
		// Line breaks and paragraphs are written as br and p tags because fromHtml collapses plain
		// whitespace; the leading spaces only indent the first paragraph.
		String content="  示例房网（www.house.example）是示例传媒公司运营的广西第一家房地产专业门户网站，知名度高、权威性强。成立1998年，经过多年的经营，成立了桂林、北海、玉林、钦州等分站，已成为广西区内房地产的第一门户网站。在多年的网站推广运营中，积累丰富的经验，并使示例房网这一行业网站在业界、广大购房者树立起区域品牌形象，形成集权威性、及时性为一体的专业网站。"
				+ "<br/><p>示例集团旗下品牌</p>"
				+ "示例房网：<a href=\"http://www.house.example/\">http://www.house.example/</a><br/>"
				+ "示例购物网：<a href=\"http://www.shop.example\">http://www.shop.example</a><br/>"
				+ "示例地产信息网：<a href=\"http://www.estate.example/\">http://www.estate.example</a><br/>"
				+ "示例DM杂志：<a href=\"http://dm.house.example\">http://dm.house.example</a><br/>"
				+ "《示例月刊》杂志<br/>"
				+ "广西工人报-示例周刊<br/>"
				+ "<p>客服热线:00000</p>";
		// fromHtml turns the br, p and anchor markup into styled text spans, so the tags are not
		// shown literally.
		contentTextView.setText(Html.fromHtml(content));
	}

}
