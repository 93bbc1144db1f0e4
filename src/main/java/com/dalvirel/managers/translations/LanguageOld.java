/*
 * Holds one language entry: an id plus the name, code and flag file name read from the language,
 * code and flag keys of a JSON object, with the flag loadable as a Drawable from the language
 * directory.
 */
package com.dalvirel.managers.translations;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dalvirel.handlers.CLDataHandler;
import com.dalvirel.handlers.FileSystemHandler;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.json.JSONObject;

public class LanguageOld {

	private int mId;
	private String mName;
	private String mCode;
	private String mFlagImage;

	
	public int getId() {
		return mId;
	}
	public void setId(int id) {
		this.mId = id;
	}
	public String getName() {
		return mName;
	}
	public void setName(String name) {
		this.mName = name;
	}
	public String getCode() {
		return mCode;
	}
	public void setCode(String code) {
		this.mCode = code;
	}	
	public String getFlagImageName() {
		return mFlagImage;
	}
	
	/**
	 * Returns null when the flag file is missing or any read or decode error occurs, since
	 * exceptions are swallowed.
	 */
	public Drawable getFlagImage(Context context) {

		File flagImage = FileSystemHandler.getInternalFilePointer(context, CLDataHandler.getLangDir(), mFlagImage);
		if(flagImage != null && flagImage.exists()) {
			try {
				return Drawable.createFromStream(new ByteArrayInputStream(FileSystemHandler.readInternalFile(flagImage)), mFlagImage);
			} catch (Exception e) { }
		}
		return null;
	}
	public void setFlagImage(String flag) {
		mFlagImage = flag;
	}
	
	/**
	 * JSONObject.getString throws when a key is absent, so construction fails rather than leaving
	 * a field unset.
	 */
	public LanguageOld(int id, JSONObject object) throws Exception{

		setId(id);
		setName(object.getString("language"));
		setCode(object.getString("code"));
		setFlagImage(object.getString("flag"));
		
	}
}
