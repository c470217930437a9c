package com.example.haoke.entity;

public class XilieClassZRows {
	private String id;
	private String content;
	private String price;
	private String img_url;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getImg_url() { return img_url; }
	public void setImg_url(String img_url) { this.img_url = img_url; }
}
