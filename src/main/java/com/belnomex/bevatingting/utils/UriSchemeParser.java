package com.belnomex.bevatingting.utils;

/**
 * Parses URIs of the form bevatt://{album|song|anchor}/{id}/{action}
 */
public class UriSchemeParser {
	public static final int URI_TYPE_NULL = 0;
	public static final int URI_TYPE_ALBUM = 1;
	public static final int URI_TYPE_SONG = 2;
	public static final int URI_TYPE_ANCHOR = 3;
	
	String url;
	String typeStr;
	int type;
	int id;
	String action;
	
	public UriSchemeParser(String url){
		this.url = url;
		
		parse(url);
	}
	
	private void parse(String url){
		if(url.startsWith("bevatt://")){
			String _url = url.substring(9);
			String []arr = _url.split("/");
			typeStr = arr[0];
			
			if(typeStr.equals("album")){
				type = URI_TYPE_ALBUM;
			}else if(typeStr.equals("song")){
				type = URI_TYPE_SONG;
			}else if(typeStr.equals("anchor")){
				type =URI_TYPE_ANCHOR;
			}else{
				type = URI_TYPE_NULL;
			}
			
			if(arr.length < 3){
				type = URI_TYPE_NULL;
				return;
			}
			try{
				// A non-numeric id gives NULL. An unknown type with a valid id still fills in id
				// and action but keeps the type NULL.
				id = Integer.valueOf(arr[1]);
			}catch(NumberFormatException e){
				type = URI_TYPE_NULL;
				return;
			}
			action = arr[2];
		}else{
			type = URI_TYPE_NULL;
		}
	}
	
	public int getType(){
		return this.type;
	}
	
	public int getId(){
		return id;
	}
	
	public String getAction(){
		return this.action;
	}
}
