//百度移动广告 SDK 的 AdView 替身: 一个空白的 View, 不取也不显示广告
package com.baidu.mobads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}
}
