/*
 * Reads XML files from the app's assets with a SAX parser driving an XmlResultHandler, and returns
 * either the handler's list or its map. toBankItems then turns such a map into BankItem objects.
 * Both parse methods open the asset through openAssetStream, and they catch every exception, print
 * it and return null. When an asset is missing, openAssetStream returns a null stream and the
 * parse call throws on it, so callers get null rather than an exception.
 */
package com.altavik.main.util;

import android.content.Context;

import com.altavik.main.bean.BankItem;
import com.altavik.main.util.xml.XmlResultHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class AssetXmlParser {
	
	public static List<Object> parseList(Context context, String path){
		
		List<Object> list = null;
		
		SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
		try {  
            SAXParser saxParser = saxParserFactory.newSAXParser();  
            XmlResultHandler handler = new XmlResultHandler();  
            saxParser.parse(AssetXmlParser.openAssetStream(context, path), handler);  
            
            list = handler.getResultList();
        } catch (Exception e) {  
            e.printStackTrace();  
        }
		
		return list;
	}
	
	public static HashMap<String, Object> parseMap(Context context, String path){

		HashMap<String, Object> map = null;
		
		SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
		try {  
            SAXParser saxParser = saxParserFactory.newSAXParser();  
            XmlResultHandler handler = new XmlResultHandler();  
            saxParser.parse(AssetXmlParser.openAssetStream(context, path), handler);  
            map = handler.getResultMap();
        } catch (Exception e) {  
            e.printStackTrace();  
        }
		
		return map;
	}
	
	/**
	 * Returns null instead of throwing when the asset cannot be opened; otherwise the caller
	 * receives an open stream.
	 */
	public static InputStream openAssetStream(Context context, String strAssetFile){
		
		InputStream inputStream = null;
		try {
			inputStream = context.getResources().getAssets().open(strAssetFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return inputStream;
	}
	
	
	/**
	 * Each map key becomes the item's id, and the first and second strings of its value become the
	 * name and the shop name. A null or empty value leaves only the id set. Items come out in
	 * HashMap iteration order, not in file order.
	 */
	public static List<BankItem> toBankItems (HashMap<String, Object> map)	{
		List<BankItem> bankItems = new ArrayList<BankItem>();
		BankItem bankItem = null;
		
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			bankItem = new BankItem();
			bankItem.setId(entry.getKey());
			
			@SuppressWarnings("unchecked")
			List<String> bankKeyValue = (List<String>)entry.getValue();
			
			if(bankKeyValue != null && bankKeyValue.size() > 0){
				bankItem.setBankName(bankKeyValue.get(0));
				bankItem.setBankShopName(bankKeyValue.get(1));
			}
			
			bankItems.add(bankItem);
		}
		return bankItems;
	}

}
