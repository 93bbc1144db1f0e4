package com.dalvirel.handlers.styling;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;

import com.dalvirel.api.tools.ErrorReporter;
import com.dalvirel.handlers.styling.bundles.EmptyBundle;
import com.dalvirel.handlers.styling.bundles.ResourceBundle;
import com.dalvirel.live.R;
import com.dalvirel.managers.resources.FontResourceManager;
import com.dalvirel.managers.resources.Resource;
import com.dalvirel.managers.resources.ResourceManager;

import java.util.HashMap;
import java.util.Stack;

 /*
 * This is the class whereby all resources are retrieved from the styleBundle stack. 
 */

public class ResourceRetriever {

	private Context mContext;
	private Stack<ResourceBundle> mStyleStack;
	public static final int NO_COLOR = -2;
	
	private String mDensityType;
	
	private static ResourceRetriever sInstance;

	public static ResourceRetriever instance(Context context) {

		if (sInstance  == null) {
			sInstance = new ResourceRetriever( context.getApplicationContext());
		}
		return sInstance;
	}
	
	public ResourceRetriever( Context context) {
		
		mContext =  context;
		mStyleStack = new Stack<ResourceBundle>();
		mDensityType = mContext.getResources().getString(R.string.density_type);
		
	}
	/**
	 * Push a new style onto the stack
	 * @param resourceBundle - The style you want to push to the stack
	 */
	public void pushStyleBundle( ResourceBundle resourceBundle)
	{
		mStyleStack.add( resourceBundle);
	}
	
	/**
	 * Pop a style from the stack
	 * @return the popped style or the empty bundle if there is no style on the stack
	 */
	public ResourceBundle popStyleBundle(){

		if (mStyleStack.isEmpty()) {
			return EmptyBundle.instance();
		}
		
		return mStyleStack.pop();
	}
	
	/**
	 * Determine if the current style has style file by resourceName
	 * @param resourceName - the name of the resource to be matched with the top style
	 * @return true if current style has resourceName
	 */
	public Boolean topStyleHasResourceName(String resourceName) {
		
		if (stackCount() == 0) {
			return false;
		}
		
		ResourceBundle topBundle = topBundle();
		if ( topBundle.resourceName().equals( resourceName)) {
				return true;
		}
		
		return false;
	}
	
	// Getters

	/**
	 * Finds the highest resource on the stack and returns it.
	 * @param key - A clType attribute value specified in styles.xml
	 * @return The string that was in the first bundle containing the given key, or an empty string
	 */
	public String resourceForKey(String key) {
		ResourceBundle foundResource = topBundleForKey(key);
		String resouceForKey = foundResource.resources().get(key);
		if (resouceForKey == null) { resouceForKey = ""; }
		return resouceForKey;
	}

	/**
	 * Retrieves the resourcePath from the top most bundle containing the given key
	 * @param key the Key
	 * @return the resource path from that bundle
	 */
	public String resourcePathForKey(String key) {
		ResourceBundle topBundle = topBundleForKey(key);
		return topBundle.resourcePath();
	}
	
	
	/**
	 * Determines if the current style contains a resource with the passed in key 
	 * @param key - the key to search for in the current style's resource dictionary
	 * @return true if the style contains a resource with the key
	 */
	public boolean hasKey(String key) {
		
		ResourceBundle topBundle = topBundle();
		HashMap<String, String> resources = topBundle.resources();
		return resources.containsKey(key);
	}
	
	/**
	 * Returns the density specific image for the given key in the current style
	 * @param key
	 * @return Bitmap, or null if the resource could not be loaded
	 */
	public Bitmap imageForKey(String key) {
		String fullResourcePath = fullResourcePathForKey(key);
		fullResourcePath = addDensityTypeToResourcePath(fullResourcePath);
		Resource resource = null;
		try {
			resource = ResourceManager.getResource(mContext, fullResourcePath, Resource.ALWAYS);
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		return resource == null ? null : resource.asBitmap(mContext);
	}

	
	/**
	 * Determine the color for the given key in the current style
	 * 
	 * @param key - the key to search for in the styles resources
	 * @return A 32bit integer value that contains the color
	 */
	public int colorForKey(String key) {
		
		String colorValue = resourceValueFromTopBundle(key);
		
		int color = NO_COLOR;
		
		if (colorValue.length() > 0) {
			
			try {
				
				color = Color.parseColor(colorValue);
				
				
			} catch (Exception e) {
				ErrorReporter.getInstance().sendException( e);
			}
		} 
			 
	
		return color;
	}

	// Helpers
	
	private ResourceBundle topBundle() {
		
		int count = stackCount() - 1;
		if (count < 0) {
			return EmptyBundle.instance();
		}
		
		return mStyleStack.get( count);
	}
	
	private int stackCount() {
		
		return mStyleStack.size();
	}
	
	private ResourceBundle topBundleForKey(String key) {
		
		for ( int i = (stackCount() -1); i >= 0; i--) {
			
			ResourceBundle bundle = mStyleStack.get(i);
			if ((bundle.resources().get(key)) != null) {
				return bundle;
			}
		}
	
		return EmptyBundle.instance();
	}
	
	private String fullResourcePathForKey(String key) {
		
	   String  resource = resourceValueFromTopBundle(key);
		topBundle().resourcePath();
		return resource;
	}
	
	private String resourceValueFromTopBundle(String key) {
		
		ResourceBundle topBundle = topBundle();
		HashMap<String, String>  resources = topBundle.resources();
		 String  value = resources.get( key);
		
		 if (value == null)
		 {
			value = ""; 
		 }
		
		return value;
	}



    /**
     * Returns the typeface for the specified font file name
     *
     * @param fontName - The name of the font to be retrieved
     *
     * @return Typeface
     */
	 public Typeface getFontFromFile( String fontName)
	 {

		 return FontResourceManager.getFont( mContext, fontName);
	 }

    /**
     * This method appends the density type to the given image file name
     * @param resourcePath - This is the name of the image file
     * @return - new file name with density added
     */
	private String addDensityTypeToResourcePath(String resourcePath) {

		String densityString = "_" + mDensityType + ".png";
		String oldString = ".png";

		return resourcePath.replace(oldString, densityString );

	}

}
