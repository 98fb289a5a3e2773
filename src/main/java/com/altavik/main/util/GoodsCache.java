/*
 * Keeps one static, mutable GoodsInfo list shared across the app.
 */
package com.altavik.main.util;

import com.altavik.main.bean.GoodsInfo;

import java.util.ArrayList;
import java.util.List;

public class GoodsCache {
	
	
	public static List<GoodsInfo> goods = new ArrayList<GoodsInfo>();
}
