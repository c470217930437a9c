package com.example.haoke.entity;

public class HomeEntityClass {
	private String id;
	private String img_url;
	private String content;
	private String price;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getImg_url() { return img_url; }
	public void setImg_url(String img_url) { this.img_url = img_url; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
}
