package com.example.haoke.entity;

/**
 * Holds id, content, price and img_url as strings, the same four fields as HomeEntityClass in a
 * different order; price is text, so any arithmetic on it needs parsing first.
 */
public class XilieClassZRows {
	private String id;
	private String content;
	private String price;
	private String img_url;

	public void setId(String id){
		this.id = id;
	}
	public String getId(){
		return this.id;
	}
	public void setContent(String content){
		this.content = content;
	}
	public String getContent(){
		return this.content;
	}
	public void setPrice(String price){
		this.price = price;
	}
	public String getPrice(){
		return this.price;
	}
	public void setImg_url(String img_url){
		this.img_url = img_url;
	}
	public String getImg_url(){
		return this.img_url;
	}
}
