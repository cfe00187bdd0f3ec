/*
 * Pairs a numeric id with a name. The two-argument constructor sets both, while the empty one
 * leaves id at 0 and fea_name null.
 */
package com.galnorio.app.bean;

public class HouseFeatures {
	 public int id;
	 public String fea_name;
	 
	 public HouseFeatures(int id,String fea_name){
		 this.id=id;
		 this.fea_name=fea_name;
	 }
	 
	 public HouseFeatures(){
	 }

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFea_name() {
		return fea_name;
	}

	public void setFea_name(String fea_name) {
		this.fea_name = fea_name;
	}
	 

}
