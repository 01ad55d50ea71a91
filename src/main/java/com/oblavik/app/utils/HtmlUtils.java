/*
 * Formats string resources with one number and parses the result as HTML into a Spanned. getHtml
 * finds the resource by its name at run time; the other three use fixed PK count strings.
 */
package com.oblavik.app.utils;

import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;

public class HtmlUtils {

	public static Spanned getHtml(String id,int number){

		Resources resources = BaseApplication.getInstance().getResources();

		// getIdentifier returns 0 for an unknown name, and getString(0) then throws
		// Resources.NotFoundException.
		int resourceId = resources.getIdentifier(id, "string",
				 BaseApplication.getInstance().getPackageName());		
		String htmlString = resources.getString(resourceId);
		// The resource text needs one placeholder that accepts an int, such as %d.
		String resultSys = String.format(htmlString, number);
		return Html.fromHtml(resultSys);
	}
	public static Spanned getPartinNumStr(int number){
		Resources resources=BaseApplication.getInstance().getResources();
		String str=resources.getString(R.string.pk_partin_num);
		return Html.fromHtml(String.format(str, number));
	}
	public static Spanned getMatchNumStr(int number){
		Resources resources=BaseApplication.getInstance().getResources();
		String str=resources.getString(R.string.pk_match_num);
		return Html.fromHtml(String.format(str, number));
	}
	public static Spanned getWaitNumStr(int number){
		Resources resources=BaseApplication.getInstance().getResources();
		String str=resources.getString(R.string.pk_wait_num);
		return Html.fromHtml(String.format(str, number));
	}
}
