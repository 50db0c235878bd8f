/*
 * Serializable data holder for one picture entry: its name, file format, cover name, category and
 * path, with getters, setters and a toString that prints all five fields.
 */
package com.belnovia.Cat.entity;

import java.io.Serializable;

public class Picture implements Serializable{
	/**
	 * Keeping this fixed keeps serialized forms compatible as long as the field layout stays the
	 * same.
	 */
	private static final long serialVersionUID = 1L;
	private String name;//原文名称
	private String type;//文件格式
	private String covername;//封面名称
	private String Category;//分类
	private String url;//路径
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}
	

	/**
	 * The arguments come in the order name, type, covername, category, url. The capitalised
	 * Category field is set without this because the parameter name is lowercase.
	 */
	public Picture(String name, String type, String covername, String category,
			String url) {
		super();
		this.name = name;
		this.type = type;
		this.covername = covername;
		this.url = url;
		Category = category;
	}
	public Picture() {
		super();
	}
	@Override
	public String toString() {
		return "Picture [name=" + name + ", type=" + type + ", covername="
				+ covername + ", Category=" + Category + ", url=" + url + "]";
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCovername() {
		return covername;
	}
	public void setCovername(String covername) {
		this.covername = covername;
	}
	public String getCategory() {
		return Category;
	}
	public void setCategory(String category) {
		this.Category = category;
	}
}
