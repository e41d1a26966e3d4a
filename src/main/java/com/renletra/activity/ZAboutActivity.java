/*
 * Shows a fixed about page: it hides the right title button, sets the title, and renders one
 * HTML-formatted text block into a TextView.
 */
package com.renletra.activity;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.renletra.main.R;

public class ZAboutActivity extends BaseActivity {

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_zabout_layout);
		setRightButtonVisibility(false);
		setTitleTextNoShadow("关于我们");
		TextView contentTextView = (TextView) findViewById(R.id.contentText);
		// Paragraph and line breaks come from the p and br tags. The leading tab characters indent
		// only the first paragraph.
		String content = "\t\t\t示例集团运营的示例优选是广西最大的综合性传媒运营机构，旗下拥有示例网、示例资讯站、《示例优选》房产DM、《示例月刊》、样例网等多个品牌产品。"
				+ "其中示例网-示例资讯站是广西第一家房地产专业门户网站，知名度高、权威性强。成立1998年，经过十几年的经营，成立了桂林、北海、玉林、钦州等分站，"
				+ "已成为广西区内房地产的第一门户网站。在多年的网站推广运营中，积累丰富的经验，并使示例网这一行业网站在业界、广大购房者树立起区域品牌形象，"
				+ "形成集权威性、及时性为一体的专业网站。" + "<br/>"
				+ "<p>示例优选集团旗下品牌</p>"
				+ "示例帮：<a href=\"http://www.helper.example/\">http://www.helper.example</a><br/>"
				+ "示例网：<a href=\"http://www.portal.example/\">http://www.portal.example</a><br/>"
				+ "样例网：<a href=\"http://www.shop.example\">http://www.shop.example</a><br/>"
				+ "示例资讯站：<a href=\"http://www.estate-info.example/\">http://www.estate-info.example</a><br/>"
				+ "示例优选DM杂志：<a href=\"http://dm.portal.example\">http://dm.portal.example</a><br/>"
				+ "《示例月刊》杂志<br/>" + "广西工人报-示例优选周刊<br/>" + "<p>示例帮客服热线:0000-0000000</p>";
		// Html.fromHtml turns the markup into styled text, and the anchors become URL spans inside
		// it.
		contentTextView.setText(Html.fromHtml(content));

	}

}
