/*
 * Reads values out of parsed HTML pages with jsoup, driven by SelectTemp templates. A template's
 * element, attribute and attribute value are formatted into a CSS selector, optionally extended
 * with a raw query suffix, and an optional list of child templates narrows the matches step by
 * step. getParse dispatches on the template type to a handler that extracts an attribute, a regex
 * capture, a presence flag or table rows and hands them to a DataCenterInface callback.
 * CheckSessionExpired runs the same selector building over the cookie templates in
 * ConfigureDataCenter, and getContainsValue supplies the regex capture.
 */
package com.dalmerel.android_genie_withoutsoap.tools;

import com.dalmerel.android_genie_withoutsoap.data.ConfigureDataCenter;
import com.dalmerel.android_genie_withoutsoap.data.ConfigureParamDefine;
import com.dalmerel.android_genie_withoutsoap.data.DataCenterInface;
import com.dalmerel.android_genie_withoutsoap.pojo.SelectTemp;
import unnamed.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CommonJsoup 
{

	/**
	 * Selector shapes: element with an attribute equal to a value (for example input[name=user]),
	 * element with the attribute present, and any element with the attribute equal to a value. The
	 * value goes in without quotes.
	 */
	private String formatselect = "%s[%s=%s]";
	private String formatselect2 = "%s[%s]";
	private String formatselect3 = "[%s=%s]";
	
	private static String Name = "name";
	private static String Value = "value";
	
	/**
	 * Each call returns a new instance; instances hold only the format strings, so nothing is
	 * shared between them.
	 */
	public static CommonJsoup CreateInstance()
	{
		return new CommonJsoup();
	}
	
	/**
	 * Elements.attr returns the attribute of the first matched element that has it, so this gives
	 * the first form's action, or an empty string when no form has one; doc must not be null.
	 */
	public String getActionID(Document doc)
	{
			//form[action]
		String cmd = String.format(formatselect2, "form","action");
		String vlaue = "";
		Elements elemets = doc.select(cmd);
		if (elemets != null)
		{
			vlaue = elemets.attr("action");
		}
		
		return vlaue;
	}
	
	
	/**
	 * Scans matches in order and returns group 1 of the first match whose capture is non-empty;
	 * for example "id=(\\d*)" on "id= id=42" skips the empty first capture and returns "42". With
	 * no such match it returns the last capture seen, which may be empty or null, and "" when
	 * nothing matches. A bad pattern or one without a group throws, which is caught and printed,
	 * and the value held so far is returned.
	 */
	public String getContainsValue(String html,String pattern_key)
	{
		String value = "";
		try {
			Pattern pattern = Pattern.compile(pattern_key);  
			Matcher matcher = pattern.matcher(html);
			while(matcher.find())
			{
				value = matcher.group(1);
				if (!StringUtils.isNullOrEmpty(value))
				{
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return value;
	}
	
	/**
	 * Returns true as soon as one cookie template yields a non-empty attribute value in doc; it
	 * returns false when there is no cookie configuration, doc is null, or no template yields a
	 * value.
	 */
	public boolean CheckSessionExpired(Document doc)
	{
		boolean result = false;
		
		if (ConfigureDataCenter.getCookieConfigure() == null || doc == null)
		{
			return result;
		}
		
		// The outer template's selector built here is used only when it has no child templates;
		// otherwise it is replaced by the children's selectors.
		for (SelectTemp selectTemp : ConfigureDataCenter.getCookieConfigure().getTemps()) {
			String cmd;
			if (StringUtils.isNullOrEmpty(selectTemp.getAttr_name()))
			{
				cmd = String.format(formatselect2, selectTemp.getElement(),selectTemp.getAttr());
			}else{
				cmd = String.format(formatselect, selectTemp.getElement(),selectTemp.getAttr(),selectTemp.getAttr_name());
			}
			Elements elemets = null;
			if (selectTemp.getManyTemp() != null && selectTemp.getManyTemp().size() != 0)
			{
				SelectTemp temp = null;
				for (int i = 0; i < selectTemp.getManyTemp().size(); i++) {
					temp = selectTemp.getManyTemp().get(i);
					// The empty check and the format both use the inner template's fields.
					if (StringUtils.isNullOrEmpty(temp.getAttr_name()))
					{
						cmd = String.format(formatselect2, temp.getElement(),temp.getAttr());
					}else{
						cmd = String.format(formatselect, temp.getElement(),temp.getAttr(),temp.getAttr_name());
					}
					
					// The first child selector runs against the whole document and each later one
					// runs inside the previous result, so the children describe a path from outer
					// to inner elements.
					if (i == 0)
					{
						elemets = doc.select(cmd);
						
					}else{
						if (elemets != null)
						{
							elemets = elemets.select(cmd);
						}
					}
				}
				
				// temp is the last child, and its value names the attribute read from the first
				// element of the final set that has it.
				if (temp != null  && elemets != null)
				{
					String vlaue = elemets.attr(temp.getValue());
					if (!StringUtils.isNullOrEmpty(vlaue))
					{
						result = true;
						break;
					}
				}
				
			}else{
				elemets = doc.select(cmd);
				if (elemets != null)
				{
					String vlaue = elemets.attr(selectTemp.getValue());
					if (!StringUtils.isNullOrEmpty(vlaue))
					{
						result = true;
						break;
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Dispatches on the template type, which must not be null; a type matching none of the six
	 * constants does nothing.
	 */
	public void getParse(SelectTemp selectTemp,Document doc,DataCenterInface datacenterinface)
	{
		if (selectTemp.getType().equals(ConfigureParamDefine.Type_Select))	//下拉框
		{
			getSelect(selectTemp, doc, datacenterinface);
		}else if (selectTemp.getType().equals(ConfigureParamDefine.Type_Check)) //checkbox
		{
			getCheckElement(selectTemp,doc,datacenterinface);
		}else if (selectTemp.getType().equals(ConfigureParamDefine.Type_FctionURL)) //获取url
		{
			getFunctionURL(selectTemp,doc,datacenterinface);
		}else if (selectTemp.getType().equals(ConfigureParamDefine.Type_JS)) //js方式获取
		{
			getJsFunction(selectTemp,doc,datacenterinface);
		}else if (selectTemp.getType().equals(ConfigureParamDefine.Type_Ation))
		{
			getAction(selectTemp,doc,datacenterinface);
		}else if (selectTemp.getType().equals(ConfigureParamDefine.Type_Table))
		{
			getTable(selectTemp,doc,datacenterinface);
		}
		
	}
	
	/**
	 * Picks the selector shape by which fields are empty, then appends the query as raw text. For
	 * example element select, attr name, attr_name country and query " > option[selected]" give
	 * "select[name=country] > option[selected]", so a query meant to go deeper needs its own
	 * leading space or combinator.
	 */
	private void getSelect(SelectTemp selectTemp,Document doc,DataCenterInface datacenterinface)
	{
		String cmd;
		if (StringUtils.isNullOrEmpty(selectTemp.getAttr_name()))
		{
			cmd = String.format(formatselect2, selectTemp.getElement(),selectTemp.getAttr());
		}else {
			if (StringUtils.isNullOrEmpty(selectTemp.getElement()))
			{
				cmd = String.format(formatselect3,selectTemp.getAttr(),selectTemp.getAttr_name());
			}else {
				cmd = String.format(formatselect, selectTemp.getElement(),selectTemp.getAttr(),selectTemp.getAttr_name());
			}
		}
		
		if (!StringUtils.isNullOrEmpty(selectTemp.getQuery()))
		{
			cmd = cmd + selectTemp.getQuery();
		}
		
		// With child templates the outer selector runs on doc and each child selector runs inside
		// the previous result. A child with an empty attr_name contributes its own element[attr]
		// selector; any other child reuses the outer template's selector, and the outer query is
		// appended either way.
		if (selectTemp.getManyTemp() != null && selectTemp.getManyTemp().size() != 0)
		{
			Elements elemets = doc.select(cmd);
			SelectTemp temp = null;
			for (int i = 0; i < selectTemp.getManyTemp().size(); i++) {
				temp = selectTemp.getManyTemp().get(i);
				if (StringUtils.isNullOrEmpty(temp.getAttr_name()))
				{
					cmd = String.format(formatselect2, temp.getElement(),temp.getAttr());
				}else if(StringUtils.isNullOrEmpty(selectTemp.getElement())){
					cmd = String.format(formatselect3,  selectTemp.getAttr(),selectTemp.getAttr_name());
				}else{
					cmd = String.format(formatselect,  selectTemp.getElement(),selectTemp.getAttr(),selectTemp.getAttr_name());
				}
				
				if (!StringUtils.isNullOrEmpty(selectTemp.getQuery()))
				{
					cmd = cmd + selectTemp.getQuery();
				}
				
				if (elemets != null)
				{
					elemets = elemets.select(cmd);
				}
			}
			
			// The last child's value names the attribute to read, and the result is saved under
			// that child even when it is empty because nothing matched.
			if (temp != null  && elemets != null)
			{
				String vlaue = elemets.attr(temp.getValue());
				if (datacenterinface != null)
				{
					datacenterinface.savaParam(temp, vlaue);
				}
			}
			
		}else{
			// Without children the template's own value attribute is read from the first match
			// that has it and saved, even when empty.
			Elements elemets = doc.select(cmd);
			
			if (elemets != null)
			{
				String vlaue = elemets.attr(selectTemp.getValue());
				if (datacenterinface != null)
				{
					datacenterinface.savaParam(selectTemp, vlaue);
				}
			}
		}
	}
	
	private void getCheckElement(SelectTemp selectTemp,Document doc,DataCenterInface datacenterinface)
	{
		// Always uses the full element[attr=attr_name] shape, so all three fields are expected to
		// be set; the handler reports only whether anything matched, not any attribute value.
		String cmd = String.format(formatselect,  selectTemp.getElement(),selectTemp.getAttr(),selectTemp.getAttr_name());
		
		if (!StringUtils.isNullOrEmpty(selectTemp.getQuery()))
		{
			cmd = cmd + selectTemp.getQuery();
		}
		
		Elements elemets = doc.select(cmd);
		
		if (datacenterinface != null)
		{
			// The jsoup select call returns an empty list, not null, for no match, so the size is
			// checked as well.
			datacenterinface.savaCheckFunction(selectTemp, elemets != null && elemets.size() > 0?true:false);
		}
		
	}
	
	/**
	 * Here value holds a regex, not an attribute name. With neither attr nor element set, the
	 * whole document HTML is searched; otherwise the selected elements' inner HTML is searched.
	 */
	private void getJsFunction(SelectTemp selectTemp,Document doc,DataCenterInface datacenterinface)
	{
		try {
			String vlaue;
			
			if (StringUtils.isNullOrEmpty(selectTemp.getAttr()) && StringUtils.isNullOrEmpty(selectTemp.getElement()))
			{
				vlaue = getContainsValue(doc.html(), selectTemp.getValue());
			}else {
				String cmd;
				
				if (StringUtils.isNullOrEmpty(selectTemp.getElement()))
				{
					cmd = String.format(formatselect3,  selectTemp.getAttr(),selectTemp.getAttr_name());
				}else if (StringUtils.isNullOrEmpty(selectTemp.getAttr())) {
					cmd = selectTemp.getElement();
				}else{
					if (StringUtils.isNullOrEmpty(selectTemp.getAttr_name()))
					{
						cmd = String.format(formatselect2, selectTemp.getElement(),selectTemp.getAttr());
					}else{
						cmd = String.format(formatselect, selectTemp.getElement(),selectTemp.getAttr(),selectTemp.getAttr_name());
					}
					
				}
				
				Elements elemets = doc.select(cmd);
				// The combined inner HTML of all matches is the default search text; when contains
				// is set, the HTML of the first match holding that text replaces it, and if none
				// holds it the combined HTML is kept.
				String html = elemets.html();
				
				if (elemets != null && !StringUtils.isNullOrEmpty(selectTemp.getContains()))
				{
					for (Element element : elemets) {
						// The HTML of each match is checked for the contains text.
						if (element.html().contains(selectTemp.getContains()))
						{
							html = element.html();
							break;
						}
					}
				}
				
				vlaue = getContainsValue(html, selectTemp.getValue());
				
			}
			
			// Only non-empty captures are saved. A savakey of "GoURL" routes the value to
			// savaGoURL and any other to savaParam; a null savakey throws here, and the catch
			// below prints it.
			if (!StringUtils.isNullOrEmpty(vlaue) && datacenterinface != null)
			{
				if (selectTemp.getSavakey().equals("GoURL"))
				{
					datacenterinface.savaGoURL(selectTemp,vlaue);
				}else{
					datacenterinface.savaParam(selectTemp, vlaue);
				}
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds and narrows the selector the same way getSelect does, but drops empty values and
	 * routes by the outer template's savakey: "GoURL" goes to savaGoURL, anything else, null
	 * included, to savaFunctionURL.
	 */
	private void getFunctionURL(SelectTemp selectTemp,Document doc,DataCenterInface datacenterinface)
	{
		String cmd;
		if (StringUtils.isNullOrEmpty(selectTemp.getAttr_name()))
		{
			cmd = String.format(formatselect2, selectTemp.getElement(),selectTemp.getAttr());
		}else {
			if (StringUtils.isNullOrEmpty(selectTemp.getElement()))
			{
				cmd = String.format(formatselect3,selectTemp.getAttr(),selectTemp.getAttr_name());
			}else {
				cmd = String.format(formatselect, selectTemp.getElement(),selectTemp.getAttr(),selectTemp.getAttr_name());
			}
					
		}
		
		if (!StringUtils.isNullOrEmpty(selectTemp.getQuery()))
		{
			cmd = cmd + selectTemp.getQuery();
		}
		
		String vlaue;
		if (selectTemp.getManyTemp() != null && selectTemp.getManyTemp().size() != 0)
		{
			Elements elemets = doc.select(cmd);
			SelectTemp temp = null;
			for (int i = 0; i < selectTemp.getManyTemp().size(); i++) {
				temp = selectTemp.getManyTemp().get(i);
				if (StringUtils.isNullOrEmpty(temp.getAttr_name()))
				{
					cmd = String.format(formatselect2, temp.getElement(),temp.getAttr());
				}else if(StringUtils.isNullOrEmpty(selectTemp.getElement())){
					cmd = String.format(formatselect3,  selectTemp.getAttr(),selectTemp.getAttr_name());
				}else{
					cmd = String.format(formatselect,  selectTemp.getElement(),selectTemp.getAttr(),selectTemp.getAttr_name());
				}
				
				if (!StringUtils.isNullOrEmpty(selectTemp.getQuery()))
				{
					cmd = cmd + selectTemp.getQuery();
				}
				
				if (elemets != null)
				{
					elemets = elemets.select(cmd);
				}
			}
			
			// With children, the last child is both the source of the attribute name and the
			// template passed to the callback.
			if (temp != null  && elemets != null)
			{
				vlaue = elemets.attr(temp.getValue());
				if (datacenterinface != null && !StringUtils.isNullOrEmpty(vlaue))
				{
					if ("GoURL".equals(selectTemp.getSavakey())) {
						datacenterinface.savaGoURL(temp, vlaue);
					}else{
						datacenterinface.savaFunctionURL(temp, vlaue);
					}
					
				}
			}
			
		}else{
			Elements elemets = doc.select(cmd);
			
			if (elemets != null)
			{
				 vlaue = elemets.attr(selectTemp.getValue());
				 if (datacenterinface != null && !StringUtils.isNullOrEmpty(vlaue))
				 {
					 if ("GoURL".equals(selectTemp.getSavakey())) {
							datacenterinface.savaGoURL(selectTemp, vlaue);
						}else{
							datacenterinface.savaFunctionURL(selectTemp, vlaue);
						}
				 }
			}
		}
	}

	/**
	 * Builds and narrows the selector like getSelect and stores the read attribute as the action
	 * ID, even when it is empty; no template is passed along, only the value.
	 */
	private void getAction(SelectTemp selectTemp,Document doc,DataCenterInface datacenterinface)
	{
		String cmd;
		if (StringUtils.isNullOrEmpty(selectTemp.getAttr_name()))
		{
			cmd = String.format(formatselect2, selectTemp.getElement(),selectTemp.getAttr());
		}else{
			
			if (StringUtils.isNullOrEmpty(selectTemp.getElement()))
			{
				cmd = String.format(formatselect3, selectTemp.getAttr(),selectTemp.getAttr_name());
			}else if (StringUtils.isNullOrEmpty(selectTemp.getAttr_name())) {
				cmd =selectTemp.getElement();
			}else {
				cmd = String.format(formatselect, selectTemp.getElement(),selectTemp.getAttr(),selectTemp.getAttr_name());
			}
			
		}
		
		if (!StringUtils.isNullOrEmpty(selectTemp.getQuery()))
		{
			cmd = cmd + selectTemp.getQuery();
		}
		
		if (selectTemp.getManyTemp() != null && selectTemp.getManyTemp().size() != 0)
		{
			Elements elemets = doc.select(cmd);
			SelectTemp temp = null;
			for (int i = 0; i < selectTemp.getManyTemp().size(); i++) {
				temp = selectTemp.getManyTemp().get(i);
				if (StringUtils.isNullOrEmpty(temp.getAttr_name()))
				{
					cmd = String.format(formatselect2, temp.getElement(),temp.getAttr());
				}else if(StringUtils.isNullOrEmpty(selectTemp.getElement())){
					cmd = String.format(formatselect3,  selectTemp.getAttr(),selectTemp.getAttr_name());
				}else{
					cmd = String.format(formatselect,  selectTemp.getElement(),selectTemp.getAttr(),selectTemp.getAttr_name());
				}
				
				if (!StringUtils.isNullOrEmpty(selectTemp.getQuery()))
				{
					cmd = cmd + selectTemp.getQuery();
				}
				
				if (elemets != null)
				{
					elemets = elemets.select(cmd);
				}
			}
			
			if (temp != null  && elemets != null)
			{
				String vlaue = elemets.attr(temp.getValue());
				if (datacenterinface != null)
				{
					datacenterinface.savaActionID(vlaue);
				}
			}
			
		}else{
			Elements elemets = doc.select(cmd);
			
			if (elemets != null)
			{
				String vlaue = elemets.attr(selectTemp.getValue());
				if (datacenterinface != null)
				{
					datacenterinface.savaActionID(vlaue);
				}
			}
		}
	}
	
	/**
	 * Turns matched tables into one map per row and hands each to savaTableData, so
	 * datacenterinface must not be null once rows are found. The template's value lists
	 * column-to-key pairs, and savakey gives the column whose cell is carried into shorter rows.
	 */
	private void getTable(SelectTemp selectTemp,Document doc,DataCenterInface datacenterinface)
	{
		String cmd;
		if (StringUtils.isNullOrEmpty(selectTemp.getAttr_name()))
		{
			cmd = String.format(formatselect2, selectTemp.getElement(),selectTemp.getAttr());
		}else{
			
			if (StringUtils.isNullOrEmpty(selectTemp.getElement()))
			{
				cmd = String.format(formatselect3, selectTemp.getAttr(),selectTemp.getAttr_name());
			}else if (StringUtils.isNullOrEmpty(selectTemp.getAttr_name())) {
				cmd =selectTemp.getElement();
			}else {
				cmd = String.format(formatselect, selectTemp.getElement(),selectTemp.getAttr(),selectTemp.getAttr_name());
			}
			
		}
		
		if (!StringUtils.isNullOrEmpty(selectTemp.getQuery()))
		{
			cmd = cmd + selectTemp.getQuery();
		}
		
		String data = selectTemp.getValue();
		Map<String, String> map_Value = new HashMap<String, String>();
		Map<String, String> map_Sava = new HashMap<String, String>();
		// Parsed by StringUtils.toInt.
		int cloumindex = StringUtils.toInt(selectTemp.getSavakey());
		
		// value is a list of "columnIndex:key" pairs separated by commas
		if (!StringUtils.isNullOrEmpty(data))
		{
			// For example, value "0:name,2:ip" yields map_Value {0→name, 2→ip}; an entry without a
			// colon is skipped, and text after a second colon is ignored.
			String[] clound = data.split(",");
			if (clound != null && clound.length > 0)
			{
				for (String string : clound) {
					String[] rows = string.split(":");
					if (rows != null && rows.length > 1)
					{
						map_Value.put(rows[0], rows[1]);
					}
				}
			}
			
		}
		Elements elemets;
		if (selectTemp.getManyTemp() != null && selectTemp.getManyTemp().size() != 0)
		{
			elemets = doc.select(cmd);
			for (int i = 0; i < selectTemp.getManyTemp().size(); i++) {
				SelectTemp temp = selectTemp.getManyTemp().get(i);
				if (StringUtils.isNullOrEmpty(temp.getAttr_name()))
				{
					cmd = String.format(formatselect2, temp.getElement(),temp.getAttr());
				}else if(StringUtils.isNullOrEmpty(selectTemp.getElement())){
					cmd = String.format(formatselect3,  selectTemp.getAttr(),selectTemp.getAttr_name());
				}else{
					cmd = String.format(formatselect,  selectTemp.getElement(),selectTemp.getAttr(),selectTemp.getAttr_name());
				}
				
				if (!StringUtils.isNullOrEmpty(selectTemp.getQuery()))
				{
					cmd = cmd + selectTemp.getQuery();
				}
				
				if (elemets != null)
				{
					elemets = elemets.select(cmd);
				}
			}
			
			// Rows are read only when the final set holds more than one element; a single match
			// produces no data.
			if (elemets != null && elemets.size() > 1)
			{
				for (int i = 0; i < elemets.size(); i++) {
					Element tt = elemets.get(i);
					// For a table, the first tr is taken as the header and fixes the expected cell
					// count; only its td cells are counted, so th header cells are not.
					if ("table".equals(tt.tagName()))
					{
						Elements trs = tt.select("tr");
						if (trs.size() > 1)
						{
							Elements title = trs.first().select("td");
							int count = title.size();
							Element cloumValue = null;
							for (int j = 1; j < trs.size(); j++) {
								Elements tds = trs.get(j).select("td");
								
								// One map is cleared and reused for every row, so savaTableData
								// receives the same map object each time and has to copy its
								// contents if it keeps them.
								map_Sava.clear();
								
								if (tds.size() == count)
								{
									for (int k = 0; k < tds.size(); k++) {
										
										// A full row remembers its cell at column cloumindex so
										// that following shorter rows can borrow it.
										if (cloumindex == k)
										{
											cloumValue = tds.get(k);
										}
										
										if (map_Value.containsKey(String.valueOf(k)))
										{
											map_Sava.put(map_Value.get(String.valueOf(k)), tds.get(k).text());
										}
									}
									datacenterinface.savaTableData(map_Sava);
								}else{
									// row spans a column: reuse the cell from the previous full row
									Elements new_td = new Elements();
									for (int k = 0; k < tds.size(); k++) {
										// Puts the remembered cell back at index cloumindex,
										// shifting the rest right by one.
										// Before any full row the cell put back is null.
										if (k == cloumindex)
										{
											new_td.add(cloumValue);
										}
										
										new_td.add(tds.get(k));
									}
									
									// For example, with a 3-cell header and cloumindex 0, a short
									// row [b, c] becomes [saved a, b, c], so the column keys line
									// up with full rows. If cloumindex is not below the short
									// row's length, nothing is inserted.
									for (int k = 0; k < new_td.size(); k++) {
										if (map_Value.containsKey(String.valueOf(k)))
										{
											map_Sava.put(map_Value.get(String.valueOf(k)), new_td.get(k).text());
										}
									}
									
									// When map_Value has the connect-type constant as a column
									// key, the row is tagged wired if it came from the first
									// matched element and wireless for any later one. In this
									// branch only short rows get the tag.
									if (map_Value.containsKey(ConfigureParamDefine.NetworkMap_ConnectType))
									{
										if (i == 0)
										{
											map_Sava.put(ConfigureParamDefine.NetworkMap_ConnectType, "wired");
										}else {
											map_Sava.put(ConfigureParamDefine.NetworkMap_ConnectType, "wireless");
										}
										
									}
									datacenterinface.savaTableData(map_Sava);
								}
							}
						}
					}else{
						// A non-table element is read as one row of its td cells in document
						// order. The map is not cleared first, so keys left from the previous row
						// stay unless they are overwritten.
						Elements trs = tt.select("td");
						for (int k = 0; k < trs.size(); k++) {
							if (map_Value.containsKey(String.valueOf(k)))
							{
								map_Sava.put(map_Value.get(String.valueOf(k)), trs.get(k).text());
							}
						}
						
						datacenterinface.savaTableData(map_Sava);
					}
				}
			}
		}else{
			// Without children the selector runs once on doc. Row handling matches the branch
			// above, except that here the connect-type tag is added to full rows and not to short
			// ones.
			elemets = doc.select(cmd);
			
			if (elemets != null && elemets.size() > 1)
			{
				for (int i = 0; i < elemets.size(); i++) {
					Element tt = elemets.get(i);
					if ("table".equals(tt.tagName()))
					{
						Elements trs = tt.select("tr");
						if (trs.size() > 1)
						{
							Elements title = trs.first().select("td");
							int count = title.size();
							Element cloumValue = null;
							for (int j = 1; j < trs.size(); j++) {
								Elements tds = trs.get(j).select("td");
								
								map_Sava.clear();
								
								if (tds.size() == count)
								{
									for (int k = 0; k < tds.size(); k++) {
										
										if (cloumindex == k)
										{
											cloumValue = tds.get(k);
										}
										
										if (map_Value.containsKey(String.valueOf(k)))
										{
											map_Sava.put(map_Value.get(String.valueOf(k)), tds.get(k).text());
										}
									}
									
									if (map_Value.containsKey(ConfigureParamDefine.NetworkMap_ConnectType))
									{
										if (i == 0)
										{
											map_Sava.put(ConfigureParamDefine.NetworkMap_ConnectType, "wired");
										}else {
											map_Sava.put(ConfigureParamDefine.NetworkMap_ConnectType, "wireless");
										}
									}
									datacenterinface.savaTableData(map_Sava);
								}else{
									// row spans a column: reuse the cell from the previous full row
									Elements new_td = new Elements();
									for (int k = 0; k < tds.size(); k++) {
										if (k == cloumindex)
										{
											new_td.add(cloumValue);
										}
										
										new_td.add(tds.get(k));
									}
									
									for (int k = 0; k < new_td.size(); k++) {
										if (map_Value.containsKey(String.valueOf(k)))
										{
											map_Sava.put(map_Value.get(String.valueOf(k)), new_td.get(k).text());
										}
									}
									
									datacenterinface.savaTableData(map_Sava);
								}
							}
						}
					}else{
						Elements trs = tt.select("td");
						for (int k = 0; k < trs.size(); k++) {
							if (map_Value.containsKey(String.valueOf(k)))
							{
								map_Sava.put(map_Value.get(String.valueOf(k)), trs.get(k).text());
							}
						}
						
						datacenterinface.savaTableData(map_Sava);
					}
				}
			}
		}
		
	}
}
