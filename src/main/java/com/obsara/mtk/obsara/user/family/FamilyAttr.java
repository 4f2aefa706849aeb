/*
 * Holds one group member as plain strings (group id, phone, names, image URL, last connection,
 * distance and company id), each with a getter and setter that store values as given, without
 * checks.
 */
package com.obsara.mtk.obsara.user.family;

public class FamilyAttr {
	private String group_id;
	private String phone;
	private String names;
	private String image;
	private String last_connection;
	private String distance;
	private String company_id;
	
	public String getNames(){
		return names;	
	}

	public String getImage(){
		return image;	
	}

	public String getLastConnection(){
		return last_connection;	
	}

	public String getDistance(){
		return distance;	
	}

	/**
	 * The id accessors read and write company_id, which the adapter sends as the member's id and
	 * passes to the results screen.
	 */
	public String getId(){
		return company_id;	
	}

	public String getGroupId(){
		return group_id;	
	}

	public String getPhone(){
		return phone;	
	}

	public void setImage(String image){
		this.image = image;	
	}

	public void setNames(String names){
		this.names = names;	
	}

	public void setLastConnection(String last_connection){
		this.last_connection = last_connection;	
	}

	public void setDistance(String distance){
		this.distance = distance;	
	}

	public void setPhone(String phone){
		this.phone = phone;	
	}

	public void setId(String company_id){
		this.company_id = company_id;	
	}

	public void setGroupId(String group_id){
		this.group_id = group_id;	
	}

}
