/*
 * Plain data holder whose public string fields carry a version value plus display, ad and prize
 * settings, set directly or through the one-argument constructor.
 */
package com.jalvorix.dogbreeds.beans;

public class VersionControlCon {

	public String version;
    public String textColor;
    public String backgroundColor;
    public String buttonColor;
    public String showAds;
	public String prizePopupShow;
	public String prizeImage;
	public String prizeText;
	public String instaId;


	public VersionControlCon(){
		
	}

	public VersionControlCon(String version) {
		super();
		this.version = version;
	}
	
	

}
